package com.jalbemex.FlashCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import signin.SignInServer;

/**
 * The start: the sign-in server's stand-in, then the app from the manifest's launcher, run to
 * the main menu. The README starts the app with this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherLoadsCardsAndOpensMainMenu() throws Exception {
		SignInServer server = new SignInServer(SignInServer.DEFAULT_PORT, SignInServer.DEFAULT_ACCOUNTS);
		server.start();
		try {
			Activity front = Host.launch();
			System.out.println("Screen in front: " + front.getClass().getSimpleName());

			assertEquals(MainMenuAct.class, front.getClass());
			assertEquals(0, Global.nCategoryFreeIndex);
			assertTrue(Global.alCate1.size() >= 7 && Global.alCate12.size() >= 7);
			assertTrue(Global.alCate1.get(0).getCardImageID() != R.drawable.no_image);
			assertTrue(Global.alCate1.get(0).getKrVoiceID() != 0);
		} finally {
			server.stop();
		}
	}
}
