/*
 * Drives the paid-subjects page under Robolectric, with login state written straight into
 * LogInOutSystem's static fields. Host.launch clears those fields, so the fields are only set once
 * it has run. Each test first calls member to put a logged-in paid member in place, then builds
 * the page. Date texts are found by their yyyy-MM-dd pattern and judged by their text colour.
 * Image buttons are picked by their order in the window. The logout test goes from the page to the
 * popup and back, and expects the page to finish once it is resumed without a member.
 */
package com.calnetec.paidsubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calnetec.loginoutsystem.LogInOutPopup;
import com.calnetec.loginoutsystem.LogInOutSystem;
import com.jalbemex.FlashCard.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaiedSubjectPageTest {

	/** The date texts, by the colour that tells their state. */
	private static List<Integer> dateColours(Activity page) {
		// Views come back in drawing order, so index 0 is the first date text the page draws; only
		// texts of exactly four digits, dash, two digits, dash, two digits are counted.
		List<Integer> colours = new ArrayList<Integer>();
		for (TextView tv : Host.views(page, TextView.class))
			if (tv.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"))
				colours.add(tv.getCurrentTextColor());
		return colours;
	}

	/** A member as a login leaves one, with the aga subject paid until the given date. */
	private static void member(String agaDate) {
		// Host.launch resets LogInOutSystem and Global, so these fields have to be set after it;
		// set before, they would be cleared again.
		Host.launch();
		LogInOutSystem.isMember = true;
		LogInOutSystem.serverDate = "2026-12-10";
		LogInOutSystem.agaDate = agaDate;
		LogInOutSystem.isPaiedUser = true;
	}

	@Test
	public void elevenSubjectsWithTheirStateAndTheSevenDayWarning() {
		// With the server date 2026-12-10 and the aga subject paid until 2026-12-13, three days
		// remain, which falls inside the seven-day warning; the first date is expected in blue
		// with a warning dialog and the ten other subjects in red.
		member("2026-12-13");
		// Drops dialogs left from earlier work, so the latest alert dialog can only be one this
		// page showed.
		ShadowDialog.reset();
		Activity page = Robolectric.buildActivity(PaiedSubjectPage.class).setup().get();

		List<Integer> colours = dateColours(page);
		assertEquals(11, colours.size());
		assertEquals(Color.BLUE, (int) colours.get(0));
		for (int i = 1; i < 11; i++)
			assertEquals(Color.RED, (int) colours.get(i));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// Paid further ahead: black, and no warning
		member("2027-03-01");
		// Reset again so that the null check below proves the second page opened no dialog at all.
		ShadowDialog.reset();
		Activity later = Robolectric.buildActivity(PaiedSubjectPage.class).setup().get();
		assertEquals(Color.BLACK, (int) dateColours(later).get(0));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void logoutThroughThePopupClosesThePage() {
		// These tests do not look at the dates, only at the buttons.
		member("0000-00-00");
		ActivityController<PaiedSubjectPage> controller = Robolectric.buildActivity(PaiedSubjectPage.class).setup();
		Activity page = controller.get();

		List<ImageButton> buttons = Host.views(page, ImageButton.class);
		// The second image button opens LogInOutPopup; with a member logged in it asks for logout,
		// so IsLogIn comes out false.
		buttons.get(1).performClick();
		Intent popupIntent = shadowOf(page).getNextStartedActivity();
		assertEquals(LogInOutPopup.class.getName(), popupIntent.getComponent().getClassName());
		assertFalse(popupIntent.getBooleanExtra("IsLogIn", true));

		// The page is paused before the popup is built, in the order Android uses; it is resumed
		// only after the popup has logged out.
		controller.pause();
		Activity popup = Host.start(popupIntent);
		Host.views(popup, Button.class).get(0).performClick();
		assertFalse(LogInOutSystem.isMember);
		// Three seconds on the main looper let the popup's posted work run until it finishes.
		Host.pass(3000);
		assertTrue(popup.isFinishing());

		controller.resume();
		assertTrue(page.isFinishing());
	}

	@Test
	public void homeClosesThePage() {
		member("0000-00-00");
		Activity page = Robolectric.buildActivity(PaiedSubjectPage.class).setup().get();
		// The first image button in drawing order is home.
		Host.views(page, ImageButton.class).get(0).performClick();
		assertTrue(page.isFinishing());
	}
}
