/*
 * Exercises the card category select screen, reached from the main menu by a tap at (100, 300) in
 * design coordinates. Category buttons are hit through the grid formulas x and y. Each tap's
 * outcome is read from the intent the screen started, without bringing that screen up. Access is
 * set through the static login and payment flags after openSelect, because the Host.launch inside
 * it clears them.
 */
package com.jalbemex.FlashCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calnetec.howtouse.HowToUsePage2;
import com.calnetec.loginoutsystem.LogInOutSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashCardSelectMenuTest {

	// Centre of category button i: a 3-column grid from (29, 150), 142 by 150 apart, 130x140 each
	private static float x(int i) {
		// Column is i % 3, and 94 is the first column's centre, 29 plus half of 130; for i = 5 the
		// column is 2, so x = 94 + 284 = 378.
		return 94 + 142 * (i % 3);
	}

	private static float y(int i) {
		// Row is i / 3; for i = 11 the row is 3, so y = 220 + 450 = 670.
		return 220 + 150 * (i / 3);
	}

	private static Activity openSelect() {
		Activity menu = Host.launch();
		// (100, 300) is the main menu's first card button.
		Host.tap(Host.content(menu), 100, 300);
		Activity select = Host.next(menu);
		assertEquals(FlashCardSelectMenuAct.class, select.getClass());
		return select;
	}

	private static Intent tapCategory(Activity select, int i) {
		Host.tap(Host.content(select), x(i), y(i));
		return shadowOf(select).getNextStartedActivity();
	}

	@Test
	public void freeCategoryOpensCardPlayForAGuest() {
		Activity select = openSelect();
		// A guest may open the free category, and the select screen finishes once it has started
		// the player.
		Intent play = tapCategory(select, Global.nCategoryFreeIndex);
		assertEquals(FlashPlayAct.class.getName(), play.getComponent().getClassName());
		assertEquals(Global.nCategoryFreeIndex, play.getIntExtra("SelectedCategory", -1));
		assertTrue(select.isFinishing());
	}

	@Test
	public void paidCategoryOpensByWhoIsAsking() {
		Activity select = openSelect();

		// A guest goes to login, with this screen's handler waiting for the result
		assertEquals(LogInOutSystem.class.getName(), tapCategory(select, 5).getComponent().getClassName());
		// The login is started with a handler left in place for its result.
		assertTrue(LogInOutSystem.resultHandler != null);

		// A member who has not paid sees how to pay
		LogInOutSystem.isMember = true;
		assertEquals(HowToUsePage2.class.getName(), tapCategory(select, 5).getComponent().getClassName());

		// A paid member, or the full version, plays it
		LogInOutSystem.isPaiedUser = true;
		Intent play = tapCategory(select, 11);
		assertEquals(FlashPlayAct.class.getName(), play.getComponent().getClassName());
		assertEquals(11, play.getIntExtra("SelectedCategory", -1));

		// A fresh openSelect runs Host.launch, which clears isMember and isPaiedUser, so here only
		// Global.isPayed lets paid category 3 through.
		Activity again = openSelect();
		Global.isPayed = true;
		assertEquals(FlashPlayAct.class.getName(), tapCategory(again, 3).getComponent().getClassName());
	}

	@Test
	public void optionAndHomeButtons() {
		Activity select = openSelect();
		// (424, 44) is the option button at the top right, and (60, 45) is home at the top left,
		// which closes the screen.
		Host.tap(Host.content(select), 424, 44);
		assertEquals(OptionAct.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		Host.tap(Host.content(select), 60, 45);
		assertTrue(select.isFinishing());
	}
}
