/*
 * Ties the shared background sound to this screen's visibility, playing it in onResume and pausing
 * it in onPause. Start and stop are reported to analytics, and the view's memory is released on
 * destroy.
 */
package com.jalbemex.FlashCard;

import android.app.Activity;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Card category select screen hosting FlashCardSelectMenuView.
 */
public class FlashCardSelectMenuAct extends Activity
{
	private FlashCardSelectMenuView m_SelectMenuView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		m_SelectMenuView = new FlashCardSelectMenuView(FlashCardSelectMenuAct.this, null);
		m_SelectMenuView.setActivity(FlashCardSelectMenuAct.this);
		setContentView(m_SelectMenuView);

		overridePendingTransition(0, 0);
	}

	@Override
	protected void onStart()
	{
		EasyTracker.getInstance(this).activityStart(this);
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		// getSoundManager returns the manager that FlashCardDelegate made, so the launcher must
		// have run first in this process.
		FlashCardDelegate.getSoundManager().playBackgroundSound();
		super.onResume();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onPause()
	{
		FlashCardDelegate.getSoundManager().pauseBackgroundSound();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Set in onCreate, so the view is never null here.
		m_SelectMenuView.memoryRelease();
		super.onDestroy();
	}
}
