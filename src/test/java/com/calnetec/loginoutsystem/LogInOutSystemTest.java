/*
 * Robolectric tests that drive the login screen end to end against a local SignInServer, which is
 * started before each test and stopped after it. The screen is reached through the main menu's
 * paid-subjects button. The tests cover a successful login and the state it leaves, each failure
 * message, auto login from the saved file, its removal by a full logout, and the join button.
 * Within a test, later steps depend on LogInOutSystem's static fields and saved file left by
 * earlier steps.
 */
package com.calnetec.loginoutsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnetec.howtouse.HowToUsePage1;
import com.calnetec.paidsubject.PaiedSubjectPage;
import com.jalbemex.FlashCard.Host;
import com.jalbemex.FlashCard.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import signin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class LogInOutSystemTest {

	private SignInServer server;
	private Activity mainMenu;

	@Before
	public void setUp() throws Exception {
		// The accounts used below, for ok, stopped, withdrawn and busy cases, are expected among
		// the server's default accounts.
		server = new SignInServer(SignInServer.DEFAULT_PORT, SignInServer.DEFAULT_ACCOUNTS);
		server.start();
		mainMenu = Host.launch();
	}

	@After
	public void tearDown() {
		// One test stops the server itself and sets the field to null, so it is not stopped twice.
		if (server != null)
			server.stop();
	}

	/** The main menu's paid-subjects button. */
	private void tapPaidSubjects() {
		// The same spot is expected to open the login screen when logged out and the paid-subjects
		// page when logged in.
		Host.tap(Host.content(mainMenu), 100, 750);
	}

	private Activity openLogIn() {
		tapPaidSubjects();
		Activity logIn = Host.next(mainMenu);
		assertEquals(LogInOutSystem.class, logIn.getClass());
		return logIn;
	}

	private static Button button(Activity activity, String text) {
		for (Button button : Host.views(activity, Button.class))
			if (button.getText().toString().equals(text))
				return button;
		throw new AssertionError("no button " + text);
	}

	private static void logIn(Activity logIn, String id, String pw) {
		List<EditText> fields = Host.views(logIn, EditText.class);
		// Index 0 is the id field and index 1 the password field, in the order onCreate adds them.
		fields.get(0).setText(id);
		fields.get(1).setText(pw);
		button(logIn, "로그인").performClick();
	}

	/** Logs in and returns the message that the failure shows on the login screen, which stays. */
	private static String failWith(Activity logIn, String id, String pw) {
		// Cleared so that getLatestDialog can only return the dialog from this attempt.
		ShadowDialog.reset();
		logIn(logIn, id, pw);
		// The request runs on a background thread, so the test polls until the result's dialog
		// appears.
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(logIn.isFinishing());
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_Dialog_Notify)).getText().toString();
	}

	@Test
	public void knownAccountLogsInShowsItsNameAndOpensUnpaidSubjects() {
		Activity logIn = openLogIn();
		logIn(logIn, "kid01", "pass01");
		// Only code 1 finishes the screen, so finishing marks a successful login.
		Host.waitFor(logIn::isFinishing);

		assertTrue(LogInOutSystem.isMember);
		assertFalse(LogInOutSystem.isPaiedUser);
		assertEquals("김하늘", LogInOutSystem.userName);
		// This account has no paid subjects: every date keeps the default, so isPaiedUser stays
		// false.
		assertEquals("0000-00-00", LogInOutSystem.agaDate);

		// Code 1 reaches the main menu's handler, which opens the popup with the user's name
		Activity popup = Host.next(mainMenu);
		assertEquals(LogInOutPopup.class, popup.getClass());
		List<String> texts = new ArrayList<String>();
		for (TextView tv : Host.views(popup, TextView.class))
			texts.add(tv.getText().toString());
		assertTrue(texts.contains("김하늘"));
		// The popup is expected to close after three seconds have passed.
		Host.pass(3000);
		assertTrue(popup.isFinishing());

		// The same button now opens the paid subjects, every one shown as not paid
		tapPaidSubjects();
		Activity page = Host.next(mainMenu);
		assertEquals(PaiedSubjectPage.class, page.getClass());
		int dates = 0;
		for (TextView tv : Host.views(page, TextView.class))
			if (tv.getText().toString().equals("0000-00-00")) {
				assertEquals(Color.RED, tv.getCurrentTextColor());
				dates++;
			}
		// One red date for each of the eleven subject fields.
		assertEquals(11, dates);
	}

	@Test
	public void failedLoginsShowTheirMessageOnTheLoginScreen() {
		Activity logIn = openLogIn();
		assertTrue(failWith(logIn, "kid01", "wrong").contains("비밀번호"));
		assertTrue(failWith(logIn, "nobody", "pass01").contains("비밀번호"));
		assertTrue(failWith(logIn, "stop01", "pass01").contains("정지"));
		assertTrue(failWith(logIn, "gone01", "pass01").contains("탈퇴"));
		assertTrue(failWith(logIn, "busy01", "pass01").contains("접속자"));

		// With the server gone, the request fails, the screen gets code 7 and shows the connection
		// message, and no member state is set.
		server.stop();
		server = null;
		assertTrue(failWith(logIn, "kid01", "pass01").contains("연결"));
		assertFalse(LogInOutSystem.isMember);
	}

	@Test
	public void savedLoginLogsInByItselfUntilFullLogout() {
		Activity logIn = openLogIn();
		logIn(logIn, "kid02", "pass02");
		Host.waitFor(logIn::isFinishing);
		Host.next(mainMenu);

		// A plain logout keeps the saved login: the next login screen logs in by itself
		LogInOutSystem.logOut();
		Activity again = openLogIn();
		Host.waitFor(again::isFinishing);
		assertEquals("이바다", LogInOutSystem.userName);
		Host.next(mainMenu);

		// Full logout in the popup deletes it: the next login screen waits for the id
		Intent logOut = new Intent(mainMenu, LogInOutPopup.class).putExtra("IsLogIn", false);
		Activity popup = Host.start(logOut);
		List<Button> choices = Host.views(popup, Button.class);
		// The second choice of the logout popup is expected to be the full logout that deletes the
		// saved login.
		choices.get(1).performClick();
		assertFalse(LogInOutSystem.isMember);

		Activity third = openLogIn();
		// One second passes without the screen finishing, and the id field is empty, because no
		// saved login was read.
		Host.pass(1000);
		assertFalse(third.isFinishing());
		assertEquals("", Host.views(third, EditText.class).get(0).getText().toString());
	}

	@Test
	public void joinOpensTheMembershipPage() {
		Activity logIn = openLogIn();
		button(logIn, "회원가입").performClick();
		Intent join = shadowOf(logIn).getNextStartedActivity();
		assertEquals(HowToUsePage1.class.getName(), join.getComponent().getClassName());
		// PageType 2 is the value the help page maps to the membership page.
		assertEquals(2, join.getIntExtra("PageType", 0));
	}
}
