/*
 * Shows a landscape page listing eleven subjects with their expiry dates. Each subject is marked
 * paid or free, and a dialog warns when one expires within a week. The whole screen is rebuilt in
 * onStart, so it is redrawn each time the page becomes visible again, for example after the logout
 * popup closes. Dates come from LogInOutSystem fields, and compareDate measures them against
 * LogInOutSystem.serverDate or, when that is null, the device clock. The home and logout buttons
 * share allBtLock, which blocks further presses until onResume clears it; onResume also closes the
 * page when LogInOutSystem.isMember is false.
 */
package com.calnetec.paidsubject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.inapp.G;

import com.google.analytics.tracking.android.EasyTracker;
import com.jalbemex.FlashCard.lib.DisplayInfor;
import com.calnetec.loginoutsystem.LogInOutPopup;
import com.calnetec.loginoutsystem.LogInOutSystem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PaiedSubjectPage extends Activity
{

	private final Activity mActivity = this;

	private RelativeLayout layout;
	private RelativeLayout.LayoutParams params;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			// If the orientation request throws IllegalStateException it is ignored, and the page
			// still opens.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		catch (IllegalStateException e)
		{

		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart()
	{
		EasyTracker.getInstance(this).activityStart(this);
		// Each onStart builds a fresh layout and replaces the content view, so views from an
		// earlier start are dropped.
		layout = new RelativeLayout(mActivity);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(Color.BLACK);
		setContentView(layout);

		ImageView bg = new ImageView(mActivity);
		bg.setBackgroundColor(Color.WHITE);
		// White canvas covering the 800x480 design area; cX and cY offset it by the display gaps.
		params = new RelativeLayout.LayoutParams(cWH(800), cWH(480));
		params.setMargins(cX(0), cY(0), 0, 0);
		bg.setLayoutParams(params);
		layout.addView(bg);

		ImageView stateBar = new ImageView(mActivity);
		stateBar.setBackgroundDrawable(G.getDrawableFromAssets("PaidSubject/TopBar.png"));
		params = new RelativeLayout.LayoutParams(cWH(800), cWH(66));
		params.setMargins(cX(0), cY(0), 0, 0);
		stateBar.setLayoutParams(params);
		layout.addView(stateBar);

		ImageButton homeBt = new ImageButton(mActivity);
		homeBt.setBackgroundDrawable(G.getDrawableFromAssets("PaidSubject/HomeBt_Normal.png"));
		params = new RelativeLayout.LayoutParams(cWH(118), cWH(66));
		params.setMargins(cX(0), cY(0), 0, 0);
		homeBt.setLayoutParams(params);
		layout.addView(homeBt);
		homeBt.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				// Pressed images are swapped only while the buttons are unlocked.
				if (!allBtLock)
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						v.setBackgroundDrawable(G.getDrawableFromAssets("PaidSubject/HomeBt_Down.png"));
					}
					else if (event.getAction() == MotionEvent.ACTION_UP)
					{
						v.setBackgroundDrawable(G.getDrawableFromAssets("PaidSubject/HomeBt_Normal.png"));
					}
				}
				return false;
			}
		});
		homeBt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (!allBtLock)
				{
					// Locks all buttons so a second tap cannot act before the page closes.
					allBtLock = true;
					finish();
				}

			}
		});

		ImageButton logOutBt = new ImageButton(mActivity);
		logOutBt.setBackgroundDrawable(G.getDrawableFromAssets("PaidSubject/LogOutBt_Normal.png"));
		params = new RelativeLayout.LayoutParams(cWH(154), cWH(66));
		params.setMargins(cX(646), cY(0), 0, 0);
		logOutBt.setLayoutParams(params);
		layout.addView(logOutBt);
		logOutBt.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				if (!allBtLock)
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						v.setBackgroundDrawable(G.getDrawableFromAssets("PaidSubject/LogOutBt_Down.png"));
					}
					else if (event.getAction() == MotionEvent.ACTION_UP)
					{
						v.setBackgroundDrawable(G.getDrawableFromAssets("PaidSubject/LogOutBt_Normal.png"));
					}
				}
				return false;
			}
		});

		logOutBt.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (!allBtLock)
				{
					// Stays locked while the popup is shown; onResume unlocks it when this page
					// returns to the front.
					allBtLock = true;
					Intent intent = new Intent(mActivity, LogInOutPopup.class);

					// Keys match LogInOutPopup's extras; false and false open the logout choice in
					// landscape.
					intent.putExtra("IsPortraitMode", false);
					intent.putExtra("IsLogIn", false);

					startActivity(intent);
				}

			}
		});
		// Top bar height in screen pixels, added after cY so the rows start below the bar.
		int statusBarHeight = cWH(66);
		// Row i starts i*70 design pixels below the bar, so the six backgrounds stack with no
		// gaps.
		for (int i = 0; i < 6; i++)
		{

			ImageView itemBg = new ImageView(mActivity);
			itemBg.setBackgroundDrawable(G.getDrawableFromAssets("PaidSubject/CellBg.png"));
			params = new RelativeLayout.LayoutParams(cWH(800), cWH(70));
			params.setMargins(cX(0), cY(i * 70) + statusBarHeight, 0, 0);
			itemBg.setLayoutParams(params);
			layout.addView(itemBg);
		}

		// subjectArr, dateArr, indent and height are parallel arrays of length 11, read with the
		// same index.
		String[] subjectArr = new String[]
		{ "아가깨비", "한글깨비", "수학깨비", "영어깨비", "동요깨비", "동화깨비", "창의깨비", "과학깨비", "월드깨비", "한자깨비", "초등준비" };
		String[] dateArr = new String[]
		{ LogInOutSystem.agaDate, LogInOutSystem.korDate, LogInOutSystem.numDate, LogInOutSystem.engDate,
				LogInOutSystem.songDate, LogInOutSystem.taleDate, LogInOutSystem.thinkDate, LogInOutSystem.scienceDate,
				LogInOutSystem.worldDate, LogInOutSystem.hanjaDate, LogInOutSystem.chodungDate };
		// Even indices go in the left column (x 16) and odd ones in the right column (x 416).
		// Heights step by 70 per row, so the eleventh item sits alone on the sixth row.
		int[] indent = new int[]
		{ 16, 416, 16, 416, 16, 416, 16, 416, 16, 416, 16 };
		int[] height = new int[]
		{ 72, 72, 142, 142, 212, 212, 282, 282, 352, 352, 422 };
		// Starts above the 7-day window, so the warning shows only if some date falls inside it.
		long minDay = 1000;
		for (int i = 0; i < 11; i++)
		{

			// A negative value means expired, 0 to 7 means it expires within a week, and a larger
			// value is further out.
			long diff = compareDate(dateArr[i]);

			if (0 <= diff && diff <= 7)
			{
				if (diff < minDay)
					minDay = diff;
			}

			ImageView checkIcon = new ImageView(mActivity);
			// Expired subjects get the free icon; every other subject gets the paid icon.
			if (diff < 0)
				checkIcon.setBackgroundDrawable(G.getDrawableFromAssets("PaidSubject/FreeIcon.png"));
			else
				checkIcon.setBackgroundDrawable(G.getDrawableFromAssets("PaidSubject/PaidIcon.png"));

			params = new RelativeLayout.LayoutParams(cWH(54), cWH(60));
			params.setMargins(cX(indent[i]), cY(height[i]), 0, 0);
			checkIcon.setLayoutParams(params);
			layout.addView(checkIcon);

			TextView subjectTx = new TextView(mActivity);
			subjectTx.setText(subjectArr[i]);
			subjectTx.setTextColor(Color.BLACK);
			subjectTx.setTextSize(0, cWH(22));
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The subject name sits 105 design pixels right of the icon and the date sits 245
			// right of it, both 10 lower.
			params.setMargins(cX(indent[i] + 105), cY(height[i] + 10), 0, 0);
			subjectTx.setLayoutParams(params);
			layout.addView(subjectTx);

			TextView dateTx = new TextView(mActivity);
			dateTx.setText(dateArr[i]);
			if (diff < 0)
				dateTx.setTextColor(Color.RED);
			else if (0 <= diff && diff <= 7)
				dateTx.setTextColor(Color.BLUE);
			else
				dateTx.setTextColor(Color.BLACK);

			dateTx.setTextSize(0, cWH(22));
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(cX(indent[i] + 245), cY(height[i] + 10), 0, 0);
			dateTx.setLayoutParams(params);
			layout.addView(dateTx);
		}

		// Warn when the nearest expiry date is within a week
		if (0 <= minDay && minDay <= 7)
		{

			// minDay is the smallest day count inside the window, e.g. subjects 3 and 5 days away
			// give 3.
			String cData = "만료일 " + Long.toString(minDay) + "일 전입니다. \n" +
					"연장을 원하시면 샘플스튜디오 홈페이지를 이용해 주세요.\n" +
					"고객센터 " + "0000-0000";

			AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
			// The button only closes the dialog.
			alert.setMessage(cData).setNegativeButton("확인", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{

				}
			});

			alert.show();


		}

		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume()
	{
		allBtLock = false;
		// Closes the page when LogInOutSystem no longer reports a member, e.g. after the logout
		// popup returns.
		if (!LogInOutSystem.isMember)
			finish();
		super.onResume();

	}

	@Override
	protected void onPause()
	{

		super.onPause();
	}

	// Days from the server date (or today) to the given yyyy-MM-dd date
	private static long compareDate(String str)
	{
		// Both dates are normalised to yyyyMMdd before parsing.
		SimpleDateFormat formatDB = new SimpleDateFormat("yyyyMMdd");
		String sDate;
		if (LogInOutSystem.serverDate != null)
			sDate = LogInOutSystem.serverDate.replace("-", "");
		else
		{
			long now = System.currentTimeMillis();
			sDate = formatDB.format(new Date(now));
		}

		// Takes characters 0-3, 5-6 and 8-9, so str must have at least 10 characters with one
		// separator after the year and one after the month.
		String datePr = str.substring(0, 4) + str.substring(5, 7) + str.substring(8, 10);

		long diff = 0;

		try
		{
			Date d1 = formatDB.parse(sDate);
			Date d2 = formatDB.parse(datePr);
			// Whole days from the reference date to the target, truncated toward zero. A target
			// three days later gives 3, and a past one gives a negative count.
			diff = (d2.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000);
		}
		catch (ParseException e)
		{
			// On a parse failure diff stays 0, which the caller treats as expiring today.
			e.printStackTrace();
		}

		return diff;
	}

	@Override
	protected void onDestroy()
	{
		G.recursiveRecycle(getWindow().getDecorView());
		System.gc();

		super.onDestroy();
	}

	private int cWH(int i)
	{
		return (int) (i * DisplayInfor.getUseableDisplayRatio());
	}

	private int cX(int i)
	{
		// Adds the horizontal gap after scaling, e.g. 646 at ratio 1.5 with a gap of 40 gives
		// 969+40=1009.
		return (int) (i * DisplayInfor.getUseableDisplayRatio()) + DisplayInfor.getDisplayWidthGap();
	}

	private int cY(int i)
	{
		// Same as cX but adds the vertical gap instead.
		return (int) (i * DisplayInfor.getUseableDisplayRatio()) + DisplayInfor.getDisplayHeightGap();
	}

	/**
	 * Shared by both buttons' click listeners; it is set on the first click and cleared in
	 * onResume.
	 */
	private boolean allBtLock = false;

	Handler logInOutHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Reacts only to what 6, which opens the logout choice popup in portrait.
			if (msg.what == 6)
			{
				Intent intent = new Intent(mActivity, LogInOutPopup.class);

				intent.putExtra("IsPortraitMode", true);
				intent.putExtra("IsLogIn", false);

				startActivity(intent);
			}
		}
	};
}
