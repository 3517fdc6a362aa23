/*
 * Robolectric tests for the help pages, reached from the main menu or started directly with an
 * intent. They check which page the WebView loads for the help button and each PageType, how the
 * page handles its own navigation, and which intent each button of the info page sends and whether
 * that page closes.
 */
package com.calnetec.howtouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.jalbemex.FlashCard.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HowToUsePageTest {

	/**
	 * Reads the first WebView in the activity; callers compare only the end of the URL, so the
	 * base address does not matter.
	 */
	private static String loadedPage(Activity help) {
		WebView web = Host.views(help, WebView.class).get(0);
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void helpButtonShowsTheHelpPageAndHomeCloses() {
		Activity menu = Host.launch();
		// Taps the main menu's content at (350, 750), where the test expects the help button.
		Host.tap(Host.content(menu), 350, 750);
		Activity help = Host.next(menu);
		assertEquals(HowToUsePage1.class, help.getClass());
		assertTrue(loadedPage(help).endsWith("card_help_google.htm"));

		// A navigation in the page is loaded once, by the page's own handler
		WebView web = Host.views(help, WebView.class).get(0);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, loadedPage(help)));

		Host.views(help, Button.class).get(0).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void pageTypeChoosesThePage() {
		Activity menu = Host.launch();
		// Each PageType starts its own activity: 1 is expected to load the pay page and 2 the
		// membership page.
		Activity pay = Host.start(new Intent(menu, HowToUsePage1.class).putExtra("PageType", 1));
		assertTrue(loadedPage(pay).endsWith("fee_method_mobile.asp"));
		Activity join = Host.start(new Intent(menu, HowToUsePage1.class).putExtra("PageType", 2));
		assertTrue(loadedPage(join).endsWith("join_mobile.asp"));
	}

	@Test
	public void infoPagePayButtonsOpenThePayPageAndCloseCloses() {
		Activity menu = Host.launch();
		// Both of the first two buttons should lead to the pay page. A new info page is started on
		// each pass because the click finishes the previous one.
		for (int button : new int[] { 0, 1 }) {
			Activity info = Host.start(new Intent(menu, HowToUsePage2.class));
			Host.views(info, Button.class).get(button).performClick();
			Intent pay = shadowOf(info).getNextStartedActivity();
			assertEquals(HowToUsePage1.class.getName(), pay.getComponent().getClassName());
			assertEquals(1, pay.getIntExtra("PageType", 0));
			assertTrue(info.isFinishing());
		}

		Activity info = Host.start(new Intent(menu, HowToUsePage2.class));
		// The third button is only expected to close the page.
		Host.views(info, Button.class).get(2).performClick();
		assertTrue(info.isFinishing());
	}
}
