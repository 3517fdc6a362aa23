/*
 * Shows a scrollable image guide on a black screen, with a fixed top bar that holds a pay button
 * and a close button, and a second pay button inside the scrolled content. Both pay buttons call
 * showPayWebPage, which opens HowToUsePage1 with page type 1 and finishes this screen. The close
 * button leaves through onBackPressed. The shared allBtLock flag is set by the first click on any
 * button and blocks further clicks and pressed-image swaps until onResume clears it.
 */
package com.calnetec.howtouse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.inapp.G;

import com.google.analytics.tracking.android.EasyTracker;

public class HowToUsePage2 extends Activity {
	
	private RelativeLayout layout;
	/**
	 * Set by the first click on any of the three buttons and cleared only in onResume, so a second
	 * tap cannot start another page or finish twice.
	 */
	private boolean allBtLock = false;
	private final Activity mActivity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		layout = G.getRelativeLayout(mActivity, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 0, 0);
		layout.setBackgroundColor(Color.BLACK);
		setContentView(layout);
		
		ScrollView scrollView = G.getScrollView(mActivity, G.cWH(800), G.cWH(421), G.cX(0), G.cY(59));
		scrollView.setVerticalScrollBarEnabled(false);
		layout.addView(scrollView);
		
		RelativeLayout scrollL = G.getRelativeLayout(mActivity, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
		scrollView.addView(scrollL);
		
		ImageView topBarImgView = G.getImageView(mActivity, G.cWH(800), G.cWH(66), G.cX(0), G.cY(0));
		topBarImgView.setBackgroundDrawable(G.getDrawableFromAssets("HowToUse2/TopBar.png"));
		layout.addView(topBarImgView);
		
		
		Button payBt1 = G.getButton(mActivity, G.cWH(171), G.cWH(47), G.cX(510),
				G.cY(7));
		payBt1.setBackgroundDrawable(G.getDrawableFromAssets("HowToUse2/PayBt1_Normal.png"));
		layout.addView(payBt1);		
		payBt1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				// While locked, the pressed image is not swapped, so the button keeps its current
				// image.
				if(allBtLock==false){
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundDrawable(G.getDrawableFromAssets("HowToUse2/PayBt1_Down.png"));
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundDrawable(G.getDrawableFromAssets("HowToUse2/PayBt1_Normal.png"));
					}
				}
				// Returning false lets the click listener run after the image swap.
				return false;
			}
		});
		payBt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checking and setting the flag in one step on the UI thread ignores a second tap
				// that arrives before finish takes effect.
				if(allBtLock==false){
					allBtLock = true;
					showPayWebPage();
				}
			}
		});
		
		
		Button closeBt = G.getButton(mActivity, G.cWH(76), G.cWH(47), G.cX(709), G.cY(7));
		closeBt.setBackgroundDrawable(G.getDrawableFromAssets("HowToUse2/CloseBt_Normal.png"));
		layout.addView(closeBt);		
		closeBt.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if(allBtLock==false){
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundDrawable(G.getDrawableFromAssets("HowToUse2/CloseBt_Down.png"));
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundDrawable(G.getDrawableFromAssets("HowToUse2/CloseBt_Normal.png"));
					}
				}
				return false;
			}
		});
		closeBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(allBtLock==false){
					allBtLock = true;
					// Goes through the overridden onBackPressed, so the close button and the Back
					// key leave the same way.
					onBackPressed();
				}
			}
		});
		
		
		ImageView infoImgView = G.getImageView(mActivity, G.cWH(800), G.cWH(1276), 0, 0);
		infoImgView.setBackgroundDrawable(G.getDrawableFromAssets("HowToUse2/InfoImg.png"));
		scrollL.addView(infoImgView);
		
		
		// Added to the scrolled content at design row 1196 of the 1276-row guide image, so it is
		// reached only by scrolling.
		Button payBt2 = G.getButton(mActivity, G.cWH(313), G.cWH(67), G.cX(244), G.cY(1196));
		payBt2.setBackgroundDrawable(G.getDrawableFromAssets("HowToUse2/PayBt2_Normal.png"));
		scrollL.addView(payBt2);		
		payBt2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if(allBtLock==false){
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundDrawable(G.getDrawableFromAssets("HowToUse2/PayBt2_Down.png"));
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundDrawable(G.getDrawableFromAssets("HowToUse2/PayBt2_Normal.png"));
					}
				}
				return false;
			}
		});
		payBt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(allBtLock==false){
					allBtLock = true;
					showPayWebPage();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		// Re-enables every button whenever the screen returns to the foreground.
		allBtLock = false;
		super.onResume();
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
	protected void onDestroy() {
		G.recursiveRecycle(this.getWindow().getDecorView());		
		System.gc();
		
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed(){
		// Without the super call, finishing here and passing 0, 0 closes the screen with no
		// animation.
		finish();
		overridePendingTransition(0, 0);
	}
	
	/**
	 * Finishing after the start means Back from the web page skips this screen.
	 */
	private void showPayWebPage(){
		Intent intent = new Intent(mActivity, HowToUsePage1.class);
		intent.putExtra("PageType", 1);
		mActivity.startActivity(intent);
		finish();
		mActivity.overridePendingTransition(0, 0);
	}
}
