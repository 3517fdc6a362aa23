/*
 * Taps the main menu's content view at design coordinates and checks which screen each press
 * starts, and which subject CardContainer then holds. The cases run in order on one menu, each tap
 * reading the next started intent. The other tests check a press released elsewhere, the
 * background image's drawn size and the background music pausing once another screen is brought
 * up.
 */
package com.jalbemex.FlashCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.calnetec.howtouse.HowToUsePage1;
import com.calnetec.loginoutsystem.LogInOutSystem;
import com.jalbemex.FlashCard.lib.CardContainer;
import com.jalbemex.FlashCard.lib.MyImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void buttonsOpenTheirScreensWithTheirSubject() {
		Activity menu = Host.launch();
		View view = Host.content(menu);
		// Each case is x, y, the screen expected, and the subject expected or null when none is
		// checked.
		Object[][] cases = {
				{ 100, 300, FlashCardSelectMenuAct.class, "한글" },
				{ 300, 300, FlashCardSelectMenuAct.class, "영어" },
				{ 100, 600, GameSelectMenuAct.class, "한글" },
				{ 300, 600, GameSelectMenuAct.class, "영어" },
				{ 100, 750, LogInOutSystem.class, null },
				{ 350, 750, HowToUsePage1.class, null },
				{ 450, 90, OptionAct.class, null } };
		for (Object[] c : cases) {
			Host.tap(view, (Integer) c[0], (Integer) c[1]);
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(((Class<?>) c[2]).getName(), started.getComponent().getClassName());
			// Only the card and game buttons are checked for a subject.
			if (c[3] != null)
				assertEquals(c[3], CardContainer.getSelecedSubject());
		}
		// A guest's paid-subjects press goes to login with this menu's handler waiting
		assertTrue(LogInOutSystem.resultHandler != null);
	}

	@Test
	public void releaseAwayFromThePressedButtonOpensNothing() {
		Activity menu = Host.launch();
		View view = Host.content(menu);
		Host.touch(view, MotionEvent.ACTION_DOWN, 100, 300);
		// A press on the first card button released over the second opens nothing, and (240, 150)
		// is not on any button.
		Host.touch(view, MotionEvent.ACTION_UP, 300, 300);
		Host.tap(view, 240, 150);
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void imagesKeepTheSizeTheyAreDrawnAt() {
		MyImage background = Host.field(Host.content(Host.launch()), "m_imgBackground");
		// The background bitmap is held at the width it is drawn at.
		assertEquals(background.getAbsWidth(), background.getBitmap().getWidth());
	}

	@Test
	public void backgroundMusicPlaysOnTheMenuAndPausesWhenItIsLeft() {
		Activity menu = Host.launch();
		// The music player is read from FlashCardDelegate's sound manager, not from the menu.
		MediaPlayer music = Host.field(FlashCardDelegate.getSoundManager(), "m_soundBackground");
		assertTrue(music.isPlaying());
		// (350, 750) opens the how-to-use page, and Host.next pauses the menu while bringing that
		// page up.
		Host.tap(Host.content(menu), 350, 750);
		Host.next(menu);
		assertFalse(music.isPlaying());
	}
}
