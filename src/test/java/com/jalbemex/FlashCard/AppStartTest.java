package com.jalbemex.FlashCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherLoadsCardsAndOpensMainMenu() {
		Activity front = Host.launch();
		System.out.println("Screen in front: " + front.getClass().getSimpleName());

		assertEquals(MainMenuAct.class, front.getClass());
		assertEquals(0, Global.nCategoryFreeIndex);
		assertTrue(Global.alCate1.size() >= 7 && Global.alCate12.size() >= 7);
		assertTrue(FlashCardDelegate.getSoundManager() != null);
	}
}
