/*
 * Checks the card player, reached from the main menu through the card select, with the option
 * flags set on OptionView before that path is tapped. Swipes are sent to the main view as a down,
 * two moves and an up, and time is then passed so the flipper settles. The current page is the
 * flipper's index of its current view. Card fields are read through Host.field. openPlay clears
 * the static playing-voice flag, so each test sees only the voice that its own drag starts.
 */
package com.jalbemex.FlashCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.jalbemex.FlashCard.Layout.CustomViewFlipper;
import com.jalbemex.FlashCard.Layout.FlipperSubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashPlayTest {

	/** The free category's cards, opened from the card select with the options given. */
	private static Activity openPlay(boolean autoPlay, boolean caption, boolean readPlay) {
		// Card images stay on unless the four-argument form turns them off.
		return openPlay(autoPlay, true, caption, readPlay);
	}

	private static Activity openPlay(boolean autoPlay, boolean image, boolean caption, boolean readPlay) {
		Activity menu = Host.launch();
		// The options are set right after launch and before the tap path, so the player is built
		// with them in place.
		OptionView.setAutoPlay(autoPlay);
		OptionView.setCardImageVisible(image);
		OptionView.setCaptionVisible(caption);
		OptionView.setReadPlay(readPlay);
		FlipperSubView.m_bPlayingVoice = false;
		Host.tap(Host.content(menu), 100, 300);
		Activity select = Host.next(menu);
		// (94, 220) is the centre of the select grid's first category, the same point the select
		// test gets from x(0) and y(0).
		Host.tap(Host.content(select), 94, 220);
		Activity play = Host.next(select);
		assertEquals(FlashPlayAct.class, play.getClass());
		return play;
	}

	private static void drag(Activity play, float fromX, float toX) {
		View view = play.findViewById(R.id.mainview);
		Host.touch(view, MotionEvent.ACTION_DOWN, fromX, 400);
		// The middle move gives the view a step between the start and the end of the drag.
		Host.touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400);
		Host.touch(view, MotionEvent.ACTION_MOVE, toX, 400);
		Host.touch(view, MotionEvent.ACTION_UP, toX, 400);
	}

	private static int page(Activity play) {
		CustomViewFlipper flipper = play.findViewById(R.id.FlashPlayFlipper);
		// Page number is the child index of the flipper's current view, counted from 0.
		return flipper.indexOfChild(flipper.getCurrentView());
	}

	@Test
	public void cardsArePagesThatSwipeForwardAndBack() {
		Activity play = openPlay(false, true, true);
		CustomViewFlipper flipper = play.findViewById(R.id.FlashPlayFlipper);
		assertEquals(Global.alCate1.size(), flipper.getChildCount());

		// A 250 px drag to the left turns to page 1, and the scroll then rests at one full flipper
		// width.
		drag(play, 400, 150);
		Host.pass(1000);
		assertEquals(1, page(play));
		assertEquals(flipper.getWidth(), flipper.getScrollX());

		drag(play, 400, 150);
		Host.pass(1000);
		// After two forward turns (page 2), a 250 px drag to the right goes back to page 1.
		drag(play, 100, 350);
		Host.pass(1000);
		assertEquals(1, page(play));

		// A short drag bounces back, and the first card does not go further back
		drag(play, 300, 250);
		// The 50 px drag above is short, so the page stays at 1; the next two back drags reach 0
		// and then stay there.
		Host.pass(1000);
		assertEquals(1, page(play));
		drag(play, 100, 350);
		Host.pass(1000);
		drag(play, 100, 350);
		Host.pass(1000);
		assertEquals(0, page(play));
		assertEquals(0, flipper.getScrollX());
	}

	@Test
	public void readAloudAndCaptionFollowTheOptions() {
		Activity play = openPlay(false, true, true);
		// A 50 px drag bounces the card back, and with read aloud on the voice flag is set within
		// half a second.
		drag(play, 300, 250);
		Host.pass(500);
		assertTrue(FlipperSubView.m_bPlayingVoice);
		CustomViewFlipper flipper = play.findViewById(R.id.FlashPlayFlipper);
		assertEquals(Global.alCate1.get(0).getCaption(), Host.field(flipper.getChildAt(0), "m_sCaption"));

		// The first card holds its image when images are on.
		assertTrue((Boolean) Host.field(flipper.getChildAt(0), "m_bHaveImage"));

		// Read aloud off: a card that bounces back stays silent; caption off shows "?"; no pictures
		Activity quiet = openPlay(false, false, false, false);
		// The same short drag with read aloud off leaves the voice flag cleared.
		drag(quiet, 300, 250);
		Host.pass(500);
		assertFalse(FlipperSubView.m_bPlayingVoice);
		CustomViewFlipper quietFlipper = quiet.findViewById(R.id.FlashPlayFlipper);
		assertEquals("?", Host.field(quietFlipper.getChildAt(0), "m_sCaption"));
		assertFalse((Boolean) Host.field(quietFlipper.getChildAt(0), "m_bHaveImage"));
	}

	@Test
	public void autoPlayTurnsPagesAndKeepsGoingAfterTheEffectButton() {
		Activity play = openPlay(true, true, true);
		// Auto play turns one page within four seconds.
		Host.pass(4000);
		assertEquals(1, page(play));

		// (390, 115) is the effect button; after it, auto play still turns another page in the
		// next four seconds.
		Host.tap(play.findViewById(R.id.mainview), 390, 115);
		Host.pass(4000);
		assertEquals(2, page(play));
	}

	@Test
	public void homeAndBackReturnToTheCategorySelect() {
		Activity play = openPlay(false, true, true);
		// (60, 110) is home, which starts the category select and finishes the player.
		Host.tap(play.findViewById(R.id.mainview), 60, 110);
		assertEquals(FlashCardSelectMenuAct.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		assertTrue(play.isFinishing());

		Activity other = openPlay(false, true, true);
		// Back also starts the category select, but the player stays the one held in
		// FlashPlayAct.s_Activity.
		other.onBackPressed();
		assertEquals(FlashCardSelectMenuAct.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
		assertSame(other, FlashPlayAct.s_Activity);
	}
}
