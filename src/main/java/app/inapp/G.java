package app.inapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalbemex.FlashCard.lib.DisplayInfor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for the screens that are built in code: views placed by size and left/top margin,
 * pictures from assets, design-to-screen scaling and a shared progress dialog.
 */
public class G {

	private static Context s_Context = null;
	private static ProgressDialog s_ProgressDialog = null;

	// The application context, given by the launcher, that assets are read through
	public static void setContext(Context context) {
		s_Context = context;
	}

	/**
	 * Width and height may be -1 (match parent) or -2 (wrap content); x and y become the left and
	 * top margins.
	 */
	private static RelativeLayout.LayoutParams getParams(int width, int height, int x, int y) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.setMargins(x, y, 0, 0);
		return params;
	}

	public static RelativeLayout getRelativeLayout(Activity activity, int width, int height, int x, int y) {
		RelativeLayout layout = new RelativeLayout(activity);
		layout.setLayoutParams(getParams(width, height, x, y));
		return layout;
	}

	public static ImageView getImageView(Activity activity, int width, int height, int x, int y) {
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(getParams(width, height, x, y));
		return imageView;
	}

	public static TextView getTextView(Activity activity, int width, int height, int x, int y) {
		TextView textView = new TextView(activity);
		textView.setLayoutParams(getParams(width, height, x, y));
		return textView;
	}

	public static Button getButton(Activity activity, int width, int height, int x, int y) {
		Button button = new Button(activity);
		button.setLayoutParams(getParams(width, height, x, y));
		return button;
	}

	public static WebView getWebView(Activity activity, int width, int height, int x, int y) {
		WebView webView = new WebView(activity);
		webView.setLayoutParams(getParams(width, height, x, y));
		return webView;
	}

	public static ScrollView getScrollView(Activity activity, int width, int height, int x, int y) {
		ScrollView scrollView = new ScrollView(activity);
		scrollView.setLayoutParams(getParams(width, height, x, y));
		return scrollView;
	}

	/**
	 * Returns null when the asset can't be read.
	 */
	public static Drawable getDrawableFromAssets(String path) {
		try {
			InputStream is = s_Context.getAssets().open(path);
			Drawable drawable = Drawable.createFromStream(is, path);
			is.close();
			return drawable;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static int cWH(int i) {
		return (int) (i * DisplayInfor.getUseableDisplayRatio());
	}

	public static int cX(int i) {
		return (int) (i * DisplayInfor.getUseableDisplayRatio()) + DisplayInfor.getDisplayWidthGap();
	}

	public static int cY(int i) {
		return (int) (i * DisplayInfor.getUseableDisplayRatio()) + DisplayInfor.getDisplayHeightGap();
	}

	public static void showProgressDialog(Activity activity, String message) {
		dismissProgressDialog();
		s_ProgressDialog = ProgressDialog.show(activity, null, message, true, true);
	}

	public static void dismissProgressDialog() {
		if (s_ProgressDialog != null && s_ProgressDialog.isShowing())
			s_ProgressDialog.dismiss();
		s_ProgressDialog = null;
	}

	/**
	 * Drops the drawables of a closing screen's views, children first, so their bitmaps can be
	 * freed.
	 */
	public static void recursiveRecycle(View root) {
		if (root == null)
			return;

		root.setBackgroundDrawable(null);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++)
				recursiveRecycle(group.getChildAt(i));

			if (!(root instanceof AdapterView))
				group.removeAllViews();
		}

		if (root instanceof ImageView)
			((ImageView) root).setImageDrawable(null);
	}
}
