/*
 * Builds three helper parts directly on a launched main menu and checks what they report:
 * TopLayout's button bar, MyButton's press and check states, and ContentKind's subject check.
 * Touches are sent as separate down and up calls in the parts' own coordinates. A release counts
 * only on the button its down pressed, so each down has to come before its up. Everything is drawn
 * on one shared 480x800 canvas, which is never inspected.
 */
package com.jalbemex.FlashCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.calnetec.loginoutsystem.LogInOutSystem;
import com.jalbemex.FlashCard.Layout.TopLayout;
import com.jalbemex.FlashCard.lib.ContentKind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import MyLib.MyButton;

/** Parts that no screen uses yet, built the way a caller would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

	/**
	 * One 480x800 canvas is shared by every draw call.
	 */
	private static final Canvas CANVAS = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

	@Test
	public void topLayoutDrawsAndRunsItsButtons() {
		// Both titles are expected to behave the same.
		for (String title : new String[] { "이용안내", "수강내역" }) {
			Activity menu = Host.launch();
			// The count 2 gives the bar a second button at the right; with 1, as below, that spot
			// does not respond.
			TopLayout top = new TopLayout(menu, 2, title);
			top.setActivity(menu);
			top.doDrawTopLayout(CANVAS);

			// The second button, at the right, logs out
			LogInOutSystem.isMember = true;
			assertTrue(top.doTouchDownEvent(430, 36));
			assertTrue(top.doTouchUpEvent(430, 36));
			assertFalse(LogInOutSystem.isMember);
			// returnImageButton is called after the logout press and before the next press.
			top.returnImageButton();

			// A release on another button than the pressed one does nothing; the first goes home
			assertTrue(top.doTouchDownEvent(50, 36));
			// A release on the right button after a press on the left returns false and leaves the
			// press in place, so the later release at (50, 36) still counts.
			assertFalse(top.doTouchUpEvent(430, 36));
			assertTrue(top.doTouchUpEvent(50, 36));
			assertTrue(menu.isFinishing());
		}

		// For a guest the second button starts the login
		Activity menu = Host.launch();
		TopLayout guest = new TopLayout(menu, 2, "이용안내");
		guest.setActivity(menu);
		guest.doTouchDownEvent(430, 36);
		guest.doTouchUpEvent(430, 36);
		// Host.next brings up the login screen that the bar started.
		assertEquals(LogInOutSystem.class, Host.next(menu).getClass());

		TopLayout one = new TopLayout(Host.launch(), 1, "이용안내");
		one.doDrawTopLayout(CANVAS);
		// In a one-button bar, (430, 36) is not a button.
		assertFalse(one.doTouchDownEvent(430, 36));
	}

	@Test
	public void myButtonSpringsBackOrKeepsItsCheck() {
		Activity menu = Host.launch();
		MyButton normal = new MyButton(menu, "back1", MyButton.NORMAL_BUTTON, 100, 100);
		normal.drawButton(CANVAS);
		// (20, 20) is outside the button placed at (100, 100), so only the press at (120, 120)
		// hits it.
		assertFalse(normal.doTouchDown(20, 20));
		assertTrue(normal.doTouchDown(120, 120));
		assertEquals(1, normal.getButtonState());
		assertTrue(normal.doTouchUp(120, 120));
		assertEquals(0, normal.getButtonState());
		// A second release with no press before it returns false.
		assertFalse(normal.doTouchUp(120, 120));

		MyButton check = new MyButton(menu, "back1", MyButton.TWO_CHECK_BUTTON, 100, 100);
		check.doTouchDown(120, 120);
		check.doTouchUp(120, 120);
		assertEquals(1, check.getButtonState());
		check.doTouchDown(120, 120);
		// A check button keeps state 1 after its release, and the next press clears it to 0.
		assertEquals(0, check.getButtonState());
	}

	@Test
	public void contentKindChecksBySubjectPrefix() {
		// With m_bEng and m_bChodung set, "eng_apple" and "chodung" pass, while "kor_apple" and an
		// unknown name fail.
		ContentKind kind = new ContentKind();
		kind.m_bEng = true;
		kind.m_bChodung = true;
		assertTrue(kind.UseableCheck("eng_apple"));
		assertTrue(kind.UseableCheck("chodung"));
		assertFalse(kind.UseableCheck("kor_apple"));
		assertFalse(kind.UseableCheck("xyz"));
	}
}
