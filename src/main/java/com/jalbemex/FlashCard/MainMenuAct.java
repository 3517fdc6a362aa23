/*
 * Hosts the menu view and plays or pauses the shared background sound as the screen shows or
 * hides. It reports start and stop to analytics. As the screen the launcher opens, it also frees
 * the sounds the launcher loaded when it is destroyed.
 */
package com.jalbemex.FlashCard;

import android.app.Activity;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Root screen. It hosts MainMenuView and releases the sounds when it goes away.
 */
public class MainMenuAct extends Activity
{
	private MainMenuView m_MainMenuView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		m_MainMenuView = new MainMenuView(MainMenuAct.this, null);
		m_MainMenuView.setActivity(MainMenuAct.this);
		setContentView(m_MainMenuView);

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
		m_MainMenuView.memoryRelease();

		// The launcher loads these sounds in its onCreate, and this root screen is where they are
		// released: both the general resources and the app-start sound.
		FlashCardDelegate.getSoundManager().releaseResource();
		FlashCardDelegate.getSoundManager().releaseAppStart();

		super.onDestroy();
	}
}
