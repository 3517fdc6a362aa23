/*
 * Shows one of three help web pages in a WebView, chosen by the PageType intent extra, under an
 * image top bar with a home button. onCreate scales a 480x800 design grid to the screen by one
 * ratio and centres it, and places the web view, top bar and button through cWH, cX and cY. Tapped
 * links open in an external app through an ACTION_VIEW intent, while other navigation stays in the
 * view. A progress dialog shown before loading is closed when progress reaches 100. Cookie syncing
 * follows pause and resume, and onDestroy removes all cookies and clears the WebView cache.
 */
package com.calnetec.howtouse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.inapp.G;

import com.google.analytics.tracking.android.EasyTracker;

public class HowToUsePage1 extends Activity {
	
	private RelativeLayout layout;
	private WebView webView;

	private int pageType = 0;	//0:사용방법, 1:충전하기, 2:회원가입약관	
	private final String webPageURL = "https://www.help-portal.example/help/mobile/card_help_google.htm";
	private final String payPageURL = "https://www.help-portal.example/office/fee_method_mobile.asp";
	private final String joinPageURL = "https://www.help-portal.example/office/join_mobile.asp";
	
	private int standardWidth;
	private int standardHeight;
	private int displayWidth;
	private int displayHeight;
	
	/**
	 * Scale from the 480x800 design grid to the screen; lrMargin and tbMargin are the pixel
	 * offsets that centre the scaled grid.
	 */
	private float displayRatio;
	private float lrMargin;
	private float tbMargin;
	
	private final Activity mActivity = this;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		standardWidth = 480;
		standardHeight = 800;
		
		float widthRatio = (float) metrics.widthPixels / standardWidth;
		float heightRatio = (float) metrics.heightPixels / standardHeight;

		// Taking the smaller ratio keeps the whole grid on screen: for 720x1280 the ratios are 1.5
		// and 1.6, so displayRatio is 1.5, lrMargin is 0 and tbMargin is (1280 - 1200) / 2 = 40.
		if (widthRatio > heightRatio) {
			displayRatio = heightRatio;
		} else {
			displayRatio = widthRatio;
		}

		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		lrMargin = (int) ((displayWidth - standardWidth * displayRatio) / 2);
		tbMargin = (int) ((displayHeight - standardHeight * displayRatio) / 2);
		
		// Must run before the CookieSyncManager.getInstance calls in onResume, onPause and
		// onProgressChanged.
		CookieSyncManager.createInstance(this);
		
		pageType = getIntent().getIntExtra("PageType", 0);
		
		layout = G.getRelativeLayout(mActivity, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 0, 0);
		setContentView(layout);

		// Fills grid rows 65 to 800; the top bar, added later, draws over its first 5 rows. In the
		// 720x1280 example it starts at y = 65 * 1.5 + 40 = 137.
		webView = G.getWebView(mActivity, cWH(480), cWH(735), cX(0), cY(65));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
								
				view.stopLoading(); // 중지하고
				
				// A non-zero hit-test type means a touched element such as a link started the
				// navigation, so it goes to an external app; type 0 (unknown, as for redirects) or
				// no result keeps the page in this view.
				if (view.getHitTestResult() != null) {
					if (view.getHitTestResult().getType() > 0) {
		 
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(i);
					} else {
						view.loadUrl(url); 
					}
				}else{
					view.loadUrl(url); 
				}
				
				// The URL was handled above, so the WebView does not load it again.
				return true;
			}			
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					CookieSyncManager.getInstance().sync();
					G.dismissProgressDialog();
				}
			}

			@Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                Toast.makeText(HowToUsePage1.this, message, Toast.LENGTH_SHORT).show();
                // Confirming releases the page script waiting on alert(); returning true keeps the
                // WebView from showing its own dialog.
                result.confirm();
                return true;
            }
		});
		layout.addView(webView);

		G.showProgressDialog(mActivity, "로딩중...");

		// Any PageType other than 0, 1 or 2 loads no page.
		if(pageType == 0){
			webView.loadUrl(webPageURL);
		}else if(pageType == 1){
			webView.loadUrl(payPageURL);
		}else if(pageType == 2){
			webView.loadUrl(joinPageURL);
		}
		
		ImageView topBarImgView = G.getImageView(mActivity, cWH(480), cWH(70),
				cX(0), cY(0));
		topBarImgView.setBackgroundDrawable(G.getDrawableFromAssets("HowToUse/TopBar.png"));
		layout.addView(topBarImgView);
		
		Button homeBt = G.getButton(mActivity, cWH(90), cWH(70), cX(0),
				cY(0));
		homeBt.setBackgroundDrawable(G.getDrawableFromAssets("HowToUse/HomeBt_Normal.png"));
		layout.addView(homeBt);		
		// Returning false leaves the touch unconsumed, so the click listener below still fires.
		homeBt.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(G.getDrawableFromAssets("HowToUse/HomeBt_Down.png"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(G.getDrawableFromAssets("HowToUse/HomeBt_Normal.png"));
				}
				return false;
			}
		});
		
		homeBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing 0, 0 right after finish turns off the closing animation.
				finish();
				mActivity.overridePendingTransition(0, 0);
			}
		});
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
	protected void onPause() {
		// Pairs with startSync in onResume, so syncing runs only while the screen is in the
		// foreground.
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

	@Override
	protected void onResume() {
		CookieSyncManager.getInstance().startSync();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		
		// CookieManager is process-wide, so this clears cookies for every WebView in the app;
		// clearCache(true) also deletes cached files on disk.
		CookieManager.getInstance().removeAllCookie();
		webView.clearCache(true);

		G.recursiveRecycle(this.getWindow().getDecorView());
		System.gc();
		
		super.onDestroy();
	}
	
	/**
	 * cWH scales a grid length; cX and cY also add the centring margin, so cX(0) is lrMargin.
	 */
	private int cWH(int width) {
		return (int) (width * displayRatio);
	}

	private int cX(int x) {
		return (int) (x * displayRatio + lrMargin);
	}

	private int cY(int y) {
		return (int) (y * displayRatio + tbMargin);
	}
}
