/*
 * Drives the game select screen by tapping named design points on its content view. These are the
 * All, Start and Clear buttons in one row at y 724, the rows of the game-type overlay and a
 * 4-column grid of category tiles. Start or a tile opens the overlay, and a type row then starts
 * the game. Each test reads the intent the screen started and its extras: CategoryIndexes is an
 * int array after Start and a single int after a tile, and OneSelectCategory tells which. Access
 * is set through the static login flags after openSelect, because Host.launch clears them.
 */
package com.jalbemex.FlashCard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.calnetec.howtouse.HowToUsePage2;
import com.calnetec.loginoutsystem.LogInOutSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameSelectMenuTest {

	/**
	 * Bottom row, left to right: ALL at 79, START at 235, CLEAR at 400.
	 */
	private static final float[] ALL = { 79, 724 };
	private static final float[] CLEAR = { 400, 724 };
	private static final float[] START = { 235, 724 };
	/**
	 * Overlay rows are 64 apart, with CLOSE below the three game types.
	 */
	private static final float[] PICTURE_VOICE = { 240, 325 };
	private static final float[] PICTURE = { 240, 389 };
	private static final float[] WORD = { 240, 453 };
	private static final float[] CLOSE = { 240, 520 };

	private static Activity openSelect() {
		Activity menu = Host.launch();
		Host.tap(Host.content(menu), 100, 600);
		Activity select = Host.next(menu);
		assertEquals(GameSelectMenuAct.class, select.getClass());
		return select;
	}

	private static void tap(Activity select, float[] at) {
		Host.tap(Host.content(select), at[0], at[1]);
	}

	// Category i's 110x110 button on a 4-column grid from (26, 137), 108 by 180 apart
	private static void tapCategory(Activity select, int i) {
		// For i = 6 the column is 2 and the row is 1, so the tap lands at (297, 372).
		Host.tap(Host.content(select), 81 + 108 * (i % 4), 192 + 180 * (i / 4));
	}

	private static Intent started(Activity select, Class<?> expected) {
		Intent intent = shadowOf(select).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void guestStartsTheFreeCategoryAsWordGame() {
		Activity select = openSelect();
		// For a guest Start takes only the checked free category, so the array holds just that one
		// index.
		tap(select, START);
		tap(select, WORD);
		Intent game = started(select, GamePlay2Act.class);
		assertFalse(game.getBooleanExtra("OneSelectCategory", true));
		assertArrayEquals(new int[] { Global.nCategoryFreeIndex }, game.getIntArrayExtra("CategoryIndexes"));
		assertTrue(game.getBooleanExtra("PlaySound", false));
	}

	@Test
	public void categoryTileStartsItsPictureGameWithOrWithoutVoice() {
		Activity select = openSelect();
		// A tile starts its game alone, with its index as a single int.
		tapCategory(select, 0);
		tap(select, PICTURE_VOICE);
		Intent game = started(select, GamePlayAct.class);
		assertTrue(game.getBooleanExtra("OneSelectCategory", false));
		assertEquals(0, game.getIntExtra("CategoryIndexes", -1));
		assertTrue(game.getBooleanExtra("PlaySound", false));

		tapCategory(select, 0);
		tap(select, PICTURE);
		assertFalse(started(select, GamePlayAct.class).getBooleanExtra("PlaySound", true));

		// Close hides the overlay without starting anything
		tapCategory(select, 0);
		// After CLOSE, a tap where WORD was hits nothing.
		tap(select, CLOSE);
		tap(select, WORD);
		assertNull(shadowOf(select).getNextStartedActivity());
	}

	@Test
	public void startWithNothingCheckedAsksForACategory() {
		Activity select = openSelect();
		// With every box cleared, Start shows a dialog instead of the overlay, so the WORD tap
		// that follows starts nothing.
		tap(select, CLEAR);
		tap(select, START);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("선택해"));
		tap(select, WORD);
		assertNull(shadowOf(select).getNextStartedActivity());

		// The free check box turns it back on
		Host.tap(Host.content(select), 78, 277);
		// Once the free box is checked again, Start and WORD start the word game.
		tap(select, START);
		tap(select, WORD);
		started(select, GamePlay2Act.class);
	}

	@Test
	public void paidCategoryByWhoIsAsking() {
		Activity select = openSelect();
		// Tile 6 is paid, so a guest is sent to login and a member who has not paid is sent to
		// HowToUsePage2.
		tapCategory(select, 6);
		started(select, LogInOutSystem.class);

		LogInOutSystem.isMember = true;
		tapCategory(select, 6);
		started(select, HowToUsePage2.class);

		// A paid member selects all twelve and plays them together
		Activity paid = openSelect();
		// openSelect cleared the flags, so they are set again for the new screen.
		LogInOutSystem.isMember = true;
		LogInOutSystem.isPaiedUser = true;
		tap(paid, ALL);
		tap(paid, START);
		tap(paid, PICTURE);
		Intent game = started(paid, GamePlayAct.class);
		// ALL checks all twelve categories, 0 to 11 in order.
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }, game.getIntArrayExtra("CategoryIndexes"));
	}

	@Test
	public void dialogsAndHome() {
		Activity select = openSelect();
		// Dialog ids 1 and 3 are checked only by a phrase in their message text.
		select.showDialog(1);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("결제"));
		select.showDialog(3);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("비회원"));

		// (60, 45) is home, which finishes the screen.
		Host.tap(Host.content(select), 60, 45);
		assertTrue(select.isFinishing());
	}
}
