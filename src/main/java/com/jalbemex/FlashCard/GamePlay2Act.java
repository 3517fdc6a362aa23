/*
 * Hosts the GamePlay2View card game and feeds it the categories and voice setting from the
 * launching intent. onCreate reads these extras before wiring up the view. The fields the extras
 * fill are reused by retryBtClick to restart the same game. The lifecycle drives the question
 * voice: resume starts it, pause pauses it, and destroy stops it and frees the sound and handler
 * resources.
 */
package com.jalbemex.FlashCard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;

public class GamePlay2Act extends Activity {

	private GamePlay2View m_GameView = null;
	
	private int [] m_nSelectedIndex = null;
	
	public boolean oneSelectCategory;
	
	public boolean playSound = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.cardgame2);

		// Must run before the view is set up, since these calls fill m_nSelectedIndex and
		// playSound, which the view and retryBtClick use.
		getSelectCategory();
		boolean bPlaySound = isAblePlaySound();
		
		m_GameView = (GamePlay2View) findViewById(R.id.GameView2);
		
		m_GameView.setSelectedIndex(m_nSelectedIndex);

		m_GameView.setActivity(this);
		m_GameView.setVoiceOnOff(bPlaySound);
		
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onStart() {
		EasyTracker.getInstance(this).activityStart(this);
		
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// Stop the analytics tracking
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume() {
		m_GameView.startQuestionVoice();
		super.onResume();
	}

	@Override
	protected void onPause() {
		m_GameView.pauseQuestionVoice();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		
		m_GameView.stopQuestionVoice();
		m_GameView.soundMemoryRelease();
		m_GameView.handleRelease();
		super.onDestroy();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	/**
	 * Restarts this activity with the same extras, stopping the background sound first and
	 * finishing this instance so that game screens do not pile up.
	 */
	public void retryBtClick() {
		
		FlashCardDelegate.getSoundManager().stopBackgroundSound();
		Intent i = new Intent(this, GamePlay2Act.class);

		i.putExtra("OneSelectCategory", oneSelectCategory);
		i.putExtra("PlaySound", playSound);
		// getSelectCategory reads a single int in one-category mode and the array otherwise.
		if(oneSelectCategory == true)
			i.putExtra("CategoryIndexes", m_nSelectedIndex[0]);
		else
			i.putExtra("CategoryIndexes", m_nSelectedIndex);
		
		startActivity(i);
		
		overridePendingTransition(0, 0);
		
		finish();
	}
	
	private void getSelectCategory() {
		
		Intent intent = getIntent();
		
		// Without the extra the game runs in one-category mode with category index 0; otherwise
		// the whole index array is read.
		oneSelectCategory = intent.getBooleanExtra("OneSelectCategory", true);
		if(oneSelectCategory == true) {
			m_nSelectedIndex = new int[1];
			m_nSelectedIndex[0] = intent.getIntExtra("CategoryIndexes", 0);
		}
		else {
			
			m_nSelectedIndex = intent.getIntArrayExtra("CategoryIndexes");			
		}
		
	}
	
	private boolean isAblePlaySound() {
		
		Intent intent = getIntent();
		
		playSound = intent.getBooleanExtra("PlaySound", false);	
		
		return playSound;
	}

	// The back key is ignored during the game
	@Override
	public void onBackPressed() {
		
	}
}
