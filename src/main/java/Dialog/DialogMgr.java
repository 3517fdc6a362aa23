/*
 * Shows a one-button notice dialog whose body is the dialog_notify layout, with the message placed
 * in its text view. The two overloads differ only in how the dialog is dismissed. The first can be
 * cancelled with back, and its button just closes it. The second cannot be cancelled, and its
 * button may also finish the calling activity.
 */
package Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbemex.FlashCard.R;

public class DialogMgr {

	
	public static void showDialogMessage(final Activity activity, String strMsg){
		LayoutInflater li = LayoutInflater.from(activity);
		View convertView = li.inflate(R.layout.dialog_notify,null);

		TextView tv_Message = (TextView)convertView.findViewById(R.id.tv_Dialog_Notify);
		tv_Message.setText(strMsg);
		
		new AlertDialog.Builder(activity)
		.setTitle("알 림")
		.setView(convertView)
		.setCancelable(true)
		.setPositiveButton("확인", new DialogInterface.OnClickListener() { //버튼의 메세지
			public void onClick(DialogInterface dialog, int which){
				return;
			}
		
		})
		.show();
	}
	
	public static void showDialogMessage(final Activity activity, String strMsg, final boolean bFishishAct){
		LayoutInflater li = LayoutInflater.from(activity);
		View convertView = li.inflate(R.layout.dialog_notify, null);

		TextView tv_Message = (TextView)convertView.findViewById(R.id.tv_Dialog_Notify);
		tv_Message.setText(strMsg);
		
		new AlertDialog.Builder(activity)
		.setTitle("알 림")
		.setView(convertView)
		.setCancelable(false)
		.setPositiveButton("확인", new DialogInterface.OnClickListener() { //버튼의 메세지
			public void onClick(DialogInterface dialog, int which){
				if(bFishishAct) activity.finish();
				return;
			}
		
		})
		.show();
	}
}
