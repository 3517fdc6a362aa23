/*
 * Plays one category of flash cards as pages in a CustomViewFlipper, with FlashPlayView over it to
 * take touches. onCreate reads the category index from the SelectedCategory extra, takes the
 * matching card list from Global, and adds one FlipperSubView per card, preloading the images of
 * some pages. The lifecycle methods start auto-flipping on resume when that option is on, stop it
 * on pause, and free handlers and images on destroy. s_Activity and s_Font are static so that
 * other classes can reach the running screen and its font.
 */
package com.jalbemex.FlashCard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.jalbemex.FlashCard.Layout.CustomViewFlipper;
import com.jalbemex.FlashCard.Layout.FlipperSubView;
import com.jalbemex.FlashCard.lib.CardContainer;
import com.calnetec.loginoutsystem.LogInOutSystem;

import java.util.List;

public class FlashPlayAct extends Activity {
	
	public static Activity s_Activity = null;
	public static boolean s_bHomeKeyClick = false;
	private FlashPlayView m_FlashPlayView = null;

	private CustomViewFlipper m_ViewFlipper = null;
	private List<CardContainer> m_CategoryList = null;
	
	private FlipperSubView[] m_SubView = null;
	private int m_nTotalPage = 0;
	public static Typeface s_Font = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Set before anything else, since setFont and goToFlashCardSelectMenu both go through
		// s_Activity.
		s_Activity = this;
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.flashplay);
		setFont();
		m_ViewFlipper = (CustomViewFlipper) findViewById(R.id.FlashPlayFlipper);
		m_FlashPlayView = (FlashPlayView) findViewById(R.id.mainview);
		
		m_FlashPlayView.setActivity(this);
		m_FlashPlayView.setViewFlipper(m_ViewFlipper);

		// setCategoryList must run first, because setViewList reads m_CategoryList and the
		// m_nTotalPage it sets.
		setCategoryList();
		setViewList();

		overridePendingTransition(0, 0);
	}

	@Override
	public void onStop() {
	  super.onStop();

	  // Stop the analytics tracking
	  EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onStart() {
		
		EasyTracker.getInstance(this).activityStart(this);
		// Pauses the shared background sound while cards are shown.
		FlashCardDelegate.getSoundManager().pauseBackgroundSound();
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Auto-play is started again on every onResume, and onPause stops it.
		if(OptionView.getAutoPlay() == true) {
			m_ViewFlipper.startFlipping2();
		}
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		m_ViewFlipper.stopFlipping();
		super.onPause();
	}
	
	
	@Override
	public void onBackPressed() {

		
		Intent intent = new Intent(FlashPlayAct.this,FlashCardSelectMenuAct.class);
		goToFlashCardSelectMenu(intent);
		
	}
	
	@Override
	protected void onDestroy() {
		
		// Flipping stops before the handler and the card images are released; m_bPlayingVoice is
		// static, so it is cleared here for the next FlipperSubView.
		m_ViewFlipper.stopFlipping();
		
		m_ViewFlipper.handleRelease();
		
		m_FlashPlayView.memoryRelease();
		
		FlipperSubView.m_bPlayingVoice = false;
		super.onDestroy();


	}

	private void setFont() {
		
		s_Font = Typeface.createFromAsset(s_Activity.getAssets(), "sandol.ttf");
		
	}

	private void setViewList() {

		m_SubView = new FlipperSubView[m_nTotalPage];
		
		// Shared page images are set up once before any page is built; pages are numbered from 1.
		FlipperSubView.initStaticImage(this);
		for(int i = 0; i < m_nTotalPage; i++) {
			
			m_SubView[i] = new FlipperSubView(this, m_CategoryList.get(i), i + 1);
			m_ViewFlipper.addView(m_SubView[i]);
		}
		
		
		// Preload the card images of the first pages and the last page
		for(int i = 0; i < 7; i++)	{
			
			((FlipperSubView)m_ViewFlipper.getChildAt(i)).setCardImageLoad();
		}
		((FlipperSubView)m_ViewFlipper.getChildAt(m_nTotalPage - 1)).setCardImageLoad();
	}

	private void setCategoryList() { 
		int uCateNum = this.getIntent().getIntExtra("SelectedCategory"	, 0);
		// The zero-based index is shifted by one to pick a list, so SelectedCategory 4 selects
		// Global.alCate5; a value outside 0 to 11 leaves m_CategoryList unset.
		switch(uCateNum+1) {

		case 1:
			m_CategoryList = Global.alCate1;
			break;
		case 2:
			m_CategoryList = Global.alCate2;
			break;
		case 3:
			m_CategoryList = Global.alCate3;
			break;
		case 4:
			m_CategoryList = Global.alCate4;
			break;
		case 5:
			m_CategoryList = Global.alCate5;
			break;
		case 6:
			m_CategoryList = Global.alCate6;
			break;
		case 7:
			m_CategoryList = Global.alCate7;
			break;
		case 8:
			m_CategoryList = Global.alCate8;
			break;
		case 9:
			m_CategoryList = Global.alCate9;
			break;
		case 10:
			m_CategoryList = Global.alCate10;
			break;
		case 11:
			m_CategoryList = Global.alCate11;
			break;
		case 12:
			m_CategoryList = Global.alCate12;
			break;		
		default:
			break;
		}

		// The paid marker is hidden for the free category or for a paid user, and shown otherwise.
		if((uCateNum == Global.nCategoryFreeIndex) || (LogInOutSystem.isPaiedUser)) {

			FlipperSubView.setPaidShow(false);
		}
		else {
			
			FlipperSubView.setPaidShow(true);
		}
		
		m_nTotalPage = m_CategoryList.size();
	}

	/**
	 * Static so that other classes can leave the play screen: it starts the given intent from the
	 * current play activity and then finishes that activity.
	 */
	public static void goToFlashCardSelectMenu(Intent intent) {
		s_Activity.startActivity(intent);
		
		s_Activity.finish();
		
	}
	
	

}
