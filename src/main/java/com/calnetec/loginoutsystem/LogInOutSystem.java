/*
 * Builds the login form in code with G's scaled placement, then runs each login as a background
 * POST whose reply is read as properties and handled back on the main thread. A reply with code 1
 * fills the public static member fields that other screens read, and saves the id and password to
 * a private file. The next onCreate reads that file for auto login. logOut clears the fields but
 * keeps the file, so only deleteLogFile stops auto login. The static message methods draw on the
 * open login screen, so they show nothing once it is gone.
 */
package com.calnetec.loginoutsystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.inapp.G;

import com.calnetec.howtouse.HowToUsePage1;
import com.google.analytics.tracking.android.EasyTracker;
import com.jalbemex.FlashCard.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

import Dialog.DialogMgr;

/**
 * Login screen and the member state. It posts the id and password to the sign-in server off the
 * main thread and sends the result code to resultHandler: 1 logged in, 2 wrong id or password,
 * 3 stopped account, 4 withdrawn member, 9 too many users, 7 server not reached. It closes on 1
 * and stays otherwise, so the caller's message dialog shows here. A saved login logs in by itself.
 */
public class LogInOutSystem extends Activity
{
	/**
	 * Becomes true only in onLogInResult on code 1, and false again in logOut.
	 */
	public static boolean isMember = false;
	public static boolean isPaiedUser = false;
	public static String userName = "";
	/**
	 * The server's own date from the reply, used as today for the paid check; while it is null no
	 * subject counts as paid.
	 */
	public static String serverDate = null;

	/**
	 * Default for every subject date. It sorts before any real yyyy-MM-dd date, so a subject left
	 * at it fails the paid check.
	 */
	private static final String NOT_PAID = "0000-00-00";

	// Paid-until dates, yyyy-MM-dd
	public static String agaDate = NOT_PAID;
	public static String korDate = NOT_PAID;
	public static String numDate = NOT_PAID;
	public static String engDate = NOT_PAID;
	public static String songDate = NOT_PAID;
	public static String taleDate = NOT_PAID;
	public static String thinkDate = NOT_PAID;
	public static String scienceDate = NOT_PAID;
	public static String worldDate = NOT_PAID;
	public static String hanjaDate = NOT_PAID;
	public static String chodungDate = NOT_PAID;

	// Set by the calling screen before it starts this one
	public static Handler resultHandler = null;

	/**
	 * Holds the id, a newline and the password; if the file exists, onCreate logs in by itself.
	 */
	private static final String LOG_FILE = "LogInLog.k";
	/**
	 * Boolean intent extra; when it is absent the screen is locked to portrait.
	 */
	private static final String LOGINOUT_PORTRAIT = "IsPortraitMode";

	// The open login screen, where the message dialogs show
	private static Activity s_Activity = null;
	/**
	 * Lets the static deleteLogFile reach the app's files after the screen is gone; it stays null
	 * until the first onCreate.
	 */
	private static Context s_AppContext = null;

	private final Activity mActivity = this;
	private EditText idEdit;
	private EditText pwEdit;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		s_Activity = this;
		s_AppContext = getApplicationContext();

		// An IllegalStateException from the orientation request is swallowed, so the form is still
		// built in whatever orientation the screen has.
		try
		{
			if (getIntent().getBooleanExtra(LOGINOUT_PORTRAIT, true))
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		catch (IllegalStateException e)
		{

		}

		RelativeLayout layout = G.getRelativeLayout(mActivity, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, 0, 0);
		layout.setBackgroundColor(Color.WHITE);
		setContentView(layout);

		// cWH only scales a design size, while cX and cY also add the display gap: design x 60
		// becomes 60 × ratio + width gap.
		TextView titleTx = G.getTextView(mActivity, G.cWH(360), G.cWH(60), G.cX(60), G.cY(120));
		titleTx.setText("로그인");
		titleTx.setTextColor(Color.BLACK);
		// Unit 0 is pixels, so the text size is scaled with the same ratio as the layout.
		titleTx.setTextSize(0, G.cWH(36));
		layout.addView(titleTx);

		// Both fields sit at design x 60 with the title's width, 90 design units apart.
		idEdit = getEditText(200, "아이디");
		layout.addView(idEdit);

		pwEdit = getEditText(290, "비밀번호");
		pwEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(pwEdit);

		// Log in and join share a row: 170 wide at x 60 and x 250, leaving a 20-unit gap.
		Button logInBt = G.getButton(mActivity, G.cWH(170), G.cWH(70), G.cX(60), G.cY(390));
		logInBt.setText("로그인");
		layout.addView(logInBt);
		logInBt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				logIn(idEdit.getText().toString(), pwEdit.getText().toString());
			}
		});

		// The membership page
		Button joinBt = G.getButton(mActivity, G.cWH(170), G.cWH(70), G.cX(250), G.cY(390));
		joinBt.setText("회원가입");
		layout.addView(joinBt);
		joinBt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mActivity, HowToUsePage1.class);
				// PageType 2 selects the membership page, the page the join test expects.
				intent.putExtra("PageType", 2);
				startActivity(intent);
			}
		});

		// Auto login with the saved id and password
		String[] savedLogIn = readLogFile();
		// Null when there is no file or it does not split into exactly two parts. The fields are
		// filled first, so after a failed auto login they stay ready to edit.
		if (savedLogIn != null)
		{
			idEdit.setText(savedLogIn[0]);
			pwEdit.setText(savedLogIn[1]);
			logIn(savedLogIn[0], savedLogIn[1]);
		}
	}

	private EditText getEditText(int y, String hint)
	{
		EditText edit = new EditText(mActivity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(G.cWH(360), G.cWH(70));
		params.setMargins(G.cX(60), G.cY(y), 0, 0);
		edit.setLayoutParams(params);
		edit.setHint(hint);
		edit.setSingleLine(true);
		return edit;
	}

	/**
	 * The URL resource is read on the main thread, the blocking request runs on a new thread for
	 * each call, and the result is posted back with runOnUiThread. That way the static fields, the
	 * handler and finish are always touched from the main thread.
	 */
	private void logIn(final String id, final String pw)
	{
		final String serverUrl = getString(R.string.login_server_url);

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final Properties answer = requestLogIn(serverUrl, id, pw);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						onLogInResult(answer, id, pw);
					}
				});
			}
		}).start();
	}

	/**
	 * The answer's "key=value" lines, or null when the server can't be reached.
	 */
	private static Properties requestLogIn(String serverUrl, String id, String pw)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
			// Connecting and reading may each take up to five seconds; a timeout raises an
			// IOException, which ends as code 7.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			// Each value is URL-encoded, so an & or = in the password does not split the form:
			// "a&b" is sent as "a%26b".
			String body = "id=" + URLEncoder.encode(id, "UTF-8") + "&pw=" + URLEncoder.encode(pw, "UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();

			Properties answer = new Properties();
			InputStream is = conn.getInputStream();
			// Properties.load reads the reply as key=value lines. An error status makes
			// getInputStream throw, which also lands in the catch below.
			answer.load(new InputStreamReader(is, "UTF-8"));
			is.close();
			conn.disconnect();
			return answer;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	private void onLogInResult(Properties answer, String id, String pw)
	{
		// Code 7 is also used when the reply has no code key or a non-numeric one; for example,
		// "code=abc" becomes 7. Any other number is passed to the handler unchanged.
		int code = 7;
		if (answer != null)
		{
			try
			{
				code = Integer.parseInt(answer.getProperty("code", "7"));
			}
			catch (NumberFormatException e)
			{
				code = 7;
			}
		}

		// Only code 1 changes the member state. A failed attempt leaves the earlier values as they
		// were.
		if (code == 1)
		{
			isMember = true;
			userName = answer.getProperty("name", "");
			serverDate = answer.getProperty("serverDate");

			agaDate = answer.getProperty("aga", NOT_PAID);
			korDate = answer.getProperty("kor", NOT_PAID);
			numDate = answer.getProperty("num", NOT_PAID);
			engDate = answer.getProperty("eng", NOT_PAID);
			songDate = answer.getProperty("song", NOT_PAID);
			taleDate = answer.getProperty("tale", NOT_PAID);
			thinkDate = answer.getProperty("think", NOT_PAID);
			scienceDate = answer.getProperty("science", NOT_PAID);
			worldDate = answer.getProperty("world", NOT_PAID);
			hanjaDate = answer.getProperty("hanja", NOT_PAID);
			chodungDate = answer.getProperty("chodung", NOT_PAID);

			// Paid when some subject runs until the server's date or later
			isPaiedUser = false;
			String[] dateArr = { agaDate, korDate, numDate, engDate, songDate, taleDate, thinkDate,
					scienceDate, worldDate, hanjaDate, chodungDate };
			for (String date : dateArr)
			{
				if (serverDate != null && date.compareTo(serverDate) >= 0)
					isPaiedUser = true;
			}

			// Credentials are saved only after a success, so a wrong password never starts auto
			// login.
			writeLogFile(id, pw);
		}

		// The code goes to the handler before finish; on failure the screen stays open, so the
		// handler's message dialog has s_Activity to show on.
		if (resultHandler != null)
			resultHandler.sendEmptyMessage(code);

		if (code == 1)
			finish();
	}

	/**
	 * MODE_PRIVATE overwrites any earlier file. An id or password containing a newline splits into
	 * more than two parts and is then skipped for auto login.
	 */
	private void writeLogFile(String id, String pw)
	{
		try
		{
			FileOutputStream fos = openFileOutput(LOG_FILE, Context.MODE_PRIVATE);
			fos.write((id + "\n" + pw).getBytes("UTF-8"));
			fos.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The saved id and password, or null when there is no log file.
	 */
	private String[] readLogFile()
	{
		try
		{
			FileInputStream fis = openFileInput(LOG_FILE);
			byte[] buffer = new byte[fis.available()];
			while (fis.read(buffer) != -1) {};
			fis.close();

			// split drops trailing empty strings, so a saved "id\n" with an empty password gives
			// one part and returns null.
			String[] savedLogIn = new String(buffer, "UTF-8").split("\n");
			if (savedLogIn.length == 2)
				return savedLogIn;
		}
		catch (IOException e)
		{

		}
		return null;
	}

	/**
	 * Resets every field to the values the class starts with, but leaves the saved login file and
	 * the open screen alone.
	 */
	public static void logOut()
	{
		isMember = false;
		isPaiedUser = false;
		userName = "";
		serverDate = null;

		agaDate = NOT_PAID;
		korDate = NOT_PAID;
		numDate = NOT_PAID;
		engDate = NOT_PAID;
		songDate = NOT_PAID;
		taleDate = NOT_PAID;
		thinkDate = NOT_PAID;
		scienceDate = NOT_PAID;
		worldDate = NOT_PAID;
		hanjaDate = NOT_PAID;
		chodungDate = NOT_PAID;
	}

	// Ends auto login
	public static void deleteLogFile()
	{
		// Does nothing if no login screen was created in this process.
		if (s_AppContext != null)
			s_AppContext.deleteFile(LOG_FILE);
	}

	/**
	 * These static message methods can be called from the result handler without a reference to
	 * the screen.
	 */
	public static void showFailMessageDialog()
	{
		showMessage("아이디 또는 비밀번호가 맞지 않습니다.");
	}

	public static void showStopStateMessageDialog()
	{
		showMessage("이용이 정지된 계정입니다.\n고객센터로 문의해 주세요.");
	}

	public static void showWithdrawMessageDialog()
	{
		showMessage("탈퇴한 회원입니다.");
	}

	public static void showConnectErrorMessageDialog()
	{
		showMessage("서버에 연결할 수 없습니다.\n잠시 후 다시 시도해 주세요.");
	}

	public static void showMaxUserMessageDialog()
	{
		showMessage("동시 접속자 수를 넘었습니다.\n잠시 후 다시 시도해 주세요.");
	}

	private static void showMessage(String sMessage)
	{
		if (s_Activity != null)
			DialogMgr.showDialogMessage(s_Activity, sMessage);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy()
	{
		// The reference is cleared only if it still points here, so a newer login screen created
		// before this one is destroyed keeps its dialogs.
		if (s_Activity == this)
			s_Activity = null;
		super.onDestroy();
	}
}
