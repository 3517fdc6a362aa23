/*
 * Under Robolectric, these tests check that the option switches are written to the private file
 * OptionLog.k and read back on the next start. Two tests open the options screen from the menu,
 * tap switches and leave by home or back. The other test drives FileManager.parseOptionFile
 * directly on a missing file, a flag-written file and an empty file. The four booleans come back
 * in the order auto play, card image, caption, read play.
 */
package com.jalbemex.FlashCard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalbemex.FlashCard.lib.FileManager;

import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionTest {

	@Test
	public void switchesAreSavedAndUsedAtTheNextStart() {
		Activity menu = Host.launch();
		Host.tap(Host.content(menu), 450, 90);
		Activity options = Host.next(menu);
		assertEquals(OptionAct.class, options.getClass());

		// Auto play (first switch) and caption (third) off, then home saves and closes
		Host.tap(Host.content(options), 315, 235);
		Host.tap(Host.content(options), 315, 423);
		assertFalse(OptionView.getAutoPlay());
		Host.tap(Host.content(options), 40, 40);
		assertTrue(options.isFinishing());

		// A new start reads the saved file, not the defaults
		OptionView.setAutoPlay(true);
		// Setting the flags on first means the false results below can only come from the saved
		// file.
		OptionView.setCaptionVisible(true);
		Host.launch();
		assertFalse(OptionView.getAutoPlay());
		assertTrue(OptionView.getCardImageVisible());
		assertFalse(OptionView.getCaptionVisible());
		assertTrue(OptionView.getReadPlay());
	}

	@Test
	public void optionFileIsReadByItsFlagsAndMadeWithAllOnWhenMissing() throws Exception {
		Activity menu = Host.launch();
		// Deleting the file first makes the parse take its missing-file path, which also creates
		// the file.
		menu.deleteFile("OptionLog.k");
		assertArrayEquals(new boolean[] { true, true, true, true }, new FileManager(menu).parseOptionFile());
		assertTrue(menu.getFileStreamPath("OptionLog.k").exists());

		FileOutputStream fos = menu.openFileOutput("OptionLog.k", Activity.MODE_PRIVATE);
		// The flags appear in result order, so a false, i true, c true, r false gives false, true,
		// true, false.
		fos.write("/a_false/i_true/c_true/r_false".getBytes());
		fos.close();
		assertArrayEquals(new boolean[] { false, true, true, false }, new FileManager(menu).parseOptionFile());

		// An empty file, as a failed write leaves it, is read as all on, without hanging
		menu.openFileOutput("OptionLog.k", Activity.MODE_PRIVATE).close();
		// Parsing on another thread lets a hang fail through the five-second timeout instead of
		// stalling the runner.
		FutureTask<boolean[]> parse = new FutureTask<boolean[]>(() -> new FileManager(menu).parseOptionFile());
		new Thread(parse).start();
		assertArrayEquals(new boolean[] { true, true, true, true }, parse.get(5, TimeUnit.SECONDS));
	}

	@Test
	public void backSavesTheSwitchesToo() {
		Activity menu = Host.launch();
		Host.tap(Host.content(menu), 450, 90);
		Activity options = Host.next(menu);
		Host.tap(Host.content(options), 315, 517);
		options.onBackPressed();
		// Only the fourth flag was switched off, so reading the file right after back shows that
		// back saved it.
		assertArrayEquals(new boolean[] { true, true, true, false }, new FileManager(menu).parseOptionFile());
	}
}
