/*
 * Shows a dimmed full-screen popup that either confirms a login or lets the user pick one of two
 * logout modes. The caller picks the mode and orientation through the boolean extras named by
 * LOGINOUT_SIGN and LOGINOUT_PORTRAIT, and both default to true when missing. In login mode the
 * box shows LogInOutSystem.userName and closes itself after AUTO_CLOSE_TIME. In logout mode the
 * timer starts only after a button calls showLogOutMessage, which logs out through LogInOutSystem
 * and swaps the box image. Tapping the dimmed background closes the popup at any time.
 */
package com.calnetec.loginoutsystem;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.inapp.G;

import com.google.analytics.tracking.android.EasyTracker;
import com.jalbemex.FlashCard.lib.DisplayInfor;

public class LogInOutPopup extends Activity 
{

	private Activity mActivity = this;
	
	private RelativeLayout layout;
	private ImageView messageImg;
	
	private Handler autoClose;
	/**
	 * Milliseconds before the delayed message 0 reaches autoClose and finishes the activity.
	 */
	private final int AUTO_CLOSE_TIME = 3000;
	
	private RelativeLayout.LayoutParams params;
	/**
	 * Created only in logout mode and left null in login mode, which is why showLogOutMessage
	 * checks it before removing it.
	 */
	private RelativeLayout logOutTypeSelectLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		boolean isportrait = this.getIntent().getBooleanExtra(LOGINOUT_PORTRAIT, true);
		
		// If the orientation request throws IllegalStateException it is ignored, and the popup
		// still opens in the current orientation.
		try
		{
			if(isportrait)				
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);			
		}
		catch(IllegalStateException e) {

		}
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		
		boolean isLogIn = this.getIntent().getBooleanExtra(LOGINOUT_SIGN, true);
		
		
		layout = G.getRelativeLayout(mActivity, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, 0, 0);				
		layout.setGravity(Gravity.CENTER);
		// Alpha 150 of 255 leaves the screen behind partly visible.
		layout.setBackgroundColor(Color.argb(150, 0, 0, 0));
		
		layout.setOnClickListener(new View.OnClickListener() 
		{			
			public void onClick(View v) 
			{
				// Drops a pending auto-close so finish is not called a second time later.
				// autoClose is assigned further down in onCreate, before any click can arrive.
				autoClose.removeMessages(0);
				finish();			
			}
		});
		setContentView(layout);


		// Sizes are design pixels scaled by cWH, e.g. 459 at ratio 1.5 becomes 688.
		messageImg = G.getImageView(mActivity, cWH(459), cWH(291), 0, 0);
				
		if(isLogIn)
		{
			messageImg.setBackgroundDrawable(G.getDrawableFromAssets(path+"LogInBox.png"));			
		}
		else
		{
			// The selection panel is added before messageImg, so messageImg sits above it. In
			// logout mode messageImg has no image until showLogOutMessage sets one.
			logOutTypeSelectLayout = G.getRelativeLayout(mActivity, cWH(468), cWH(225), 0, 0);
			layout.addView(logOutTypeSelectLayout);			
			

			ImageView logoutTypeBox = new ImageView(mActivity);
			params = new RelativeLayout.LayoutParams(cWH(468), cWH(225));
			logoutTypeBox.setLayoutParams(params);			
			logoutTypeBox.setBackgroundDrawable(G.getDrawableFromAssets(path+"LogOutTypeBox.png"));	
			logOutTypeSelectLayout.addView(logoutTypeBox);
			
			/*
			<로그아웃 방법 선택 팝업>
			1. 로그아웃
			2. 완전 로그아웃(자동로그인 해제)
			*/
			
			//로그아웃 선택1
			Button logOutButton = new Button(mActivity);
			params = new RelativeLayout.LayoutParams(cWH(145), cWH(106));
			// Left offsets 74 and 252 place the two 145-wide buttons side by side inside the
			// 468-wide panel.
			params.setMargins(cWH(74), cWH(56), 0, 0);
			logOutButton.setBackgroundDrawable(G.getDrawableFromAssets(path+"LogOutTypeBt1_Normal.png"));
			logOutButton.setLayoutParams(params);
			logOutTypeSelectLayout.addView(logOutButton);
			logOutButton.setOnTouchListener(new View.OnTouchListener() 
			{				
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						v.setBackgroundDrawable(G.getDrawableFromAssets(path+"LogOutTypeBt1_Down.png"));
					}
					else if(event.getAction() == MotionEvent.ACTION_UP)
					{
						v.setBackgroundDrawable(G.getDrawableFromAssets(path+"LogOutTypeBt1_Normal.png"));
					}
					// Returning false leaves the event to the button, so the click listener below
					// still fires.
					return false;
				}
			});
			logOutButton.setOnClickListener(new View.OnClickListener() 
			{	
				@Override
				public void onClick(View arg0) 
				{	
					// First choice logs out and keeps the log file.
					showLogOutMessage(false);
				}
			});
			
			//로그아웃 선택2
			Button autoLogInStop = new Button(mActivity);
			params = new RelativeLayout.LayoutParams(cWH(145), cWH(106));
			params.setMargins(cWH(252), cWH(56), 0, 0);
			autoLogInStop.setBackgroundDrawable(G.getDrawableFromAssets(path+"LogOutTypeBt2_Normal.png"));
			autoLogInStop.setLayoutParams(params);
			logOutTypeSelectLayout.addView(autoLogInStop);
			autoLogInStop.setOnTouchListener(new View.OnTouchListener() 
			{				
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						v.setBackgroundDrawable(G.getDrawableFromAssets(path+"LogOutTypeBt2_Down.png"));
					}
					else if(event.getAction() == MotionEvent.ACTION_UP)
					{
						v.setBackgroundDrawable(G.getDrawableFromAssets(path+"LogOutTypeBt2_Normal.png"));
					}
					return false;
				}
			});
			autoLogInStop.setOnClickListener(new View.OnClickListener() 
			{	
				@Override
				public void onClick(View arg0) 
				{	
					// Second choice also deletes the log file.
					showLogOutMessage(true);
				}
			});		
		}
		
		layout.addView(messageImg);

		
		if(isLogIn)
		{
			// The name field is built only in login mode and is filled from the shared
			// LogInOutSystem.userName.
			TextView userNameTx = G.getTextView(mActivity, cWH(136), cWH(42), cWH(76), cWH(97));
			userNameTx.setTextColor(Color.BLACK);
			userNameTx.setTextSize(0, cWH(24));
			userNameTx.setGravity(Gravity.RIGHT);			
			layout.addView(userNameTx); 
			userNameTx.setText(LogInOutSystem.userName);
		}
		
		autoClose = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				// Any message finishes the popup; only what 0 is ever sent here.
				finish();
				super.handleMessage(msg);
			}			
		};
		
		if(isLogIn)
		{
			// Logout mode does not start the timer here; it waits for a button press.
			autoClose.sendEmptyMessageDelayed(0, AUTO_CLOSE_TIME);	
		}
		
	}

	private void showLogOutMessage(boolean isDeleteLogFile)
	{
		// Removes both choice buttons once a choice is made.
		if(logOutTypeSelectLayout != null)
			layout.removeView(logOutTypeSelectLayout);
		messageImg.setBackgroundDrawable(G.getDrawableFromAssets(path+"LogOutBox.png"));	
		
		// The shared handler is cleared before logOut runs.
		LogInOutSystem.resultHandler = null;
		LogInOutSystem.logOut();
		
		if(isDeleteLogFile)
			LogInOutSystem.deleteLogFile();
		
		// The logout message stays for AUTO_CLOSE_TIME unless the background is tapped first.
		autoClose.sendEmptyMessageDelayed(0, AUTO_CLOSE_TIME);	
	}
	
	@Override
	public void onStart() {

		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);

	}
	@Override
	public void onStop() {

		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}

	
	
	
	@Override
	protected void onDestroy() 
	{
		G.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		
		super.onDestroy();
	}
	
	/**
	 * Extra keys; PaiedSubjectPage passes the same literal strings.
	 */
	private static final String LOGINOUT_PORTRAIT = "IsPortraitMode";
	private static final String LOGINOUT_SIGN = "IsLogIn";
	/**
	 * Asset folder prefix for every image this popup loads.
	 */
	private static final String path = "LogInOutSystem/";

	/**
	 * Scales a design-pixel size by the usable display ratio and truncates, e.g. 291 at ratio 1.5
	 * gives 436.
	 */
	private int cWH(int i)
	{
		return (int) (i * DisplayInfor.getUseableDisplayRatio());
	}
}
