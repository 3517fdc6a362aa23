package com.jalbemex.FlashCard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Game category select screen hosting GameSelectMenuView, which starts the games and asks for
 * dialogs 1 to 3.
 */
public class GameSelectMenuAct extends Activity
{
	// The open instance, so that a game can close it before going home
	private static GameSelectMenuAct s_Activity = null;

	private GameSelectMenuView m_GameSelectMenuView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		s_Activity = this;

		// GameSelectMenuView casts its context to this activity.
		m_GameSelectMenuView = new GameSelectMenuView(GameSelectMenuAct.this);
		setContentView(m_GameSelectMenuView);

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
		m_GameSelectMenuView.memoryRelease();
		if (s_Activity == this)
			s_Activity = null;

		super.onDestroy();
	}

	/**
	 * 1: a member without payment chose paid categories, 2: nothing is chosen, 3: a guest chose
	 * more than the free category.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		String sMessage;
		switch (id)
		{
			case 1:
				sMessage = "유료 카테고리는 결제한 회원만 선택할 수 있습니다.";
				break;
			case 2:
				sMessage = "게임할 카테고리를 선택해 주세요.";
				break;
			case 3:
				sMessage = "비회원은 무료 카테고리만 선택할 수 있습니다.";
				break;
			default:
				return super.onCreateDialog(id);
		}

		return new AlertDialog.Builder(this)
				.setTitle("알 림")
				.setMessage(sMessage)
				.setPositiveButton("확인", null)
				.create();
	}

	public static void finishActivity()
	{
		if (s_Activity != null)
			s_Activity.finish();
	}
}
