package com.jalbemex.FlashCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.inapp.G;

import com.jalbemex.FlashCard.lib.ContentsXMLData;
import com.jalbemex.FlashCard.lib.DisplayInfor;
import com.jalbemex.FlashCard.lib.FileManager;
import com.jalbemex.FlashCard.lib.MyImage;
import com.jalbemex.FlashCard.lib.SoundManager;

/**
 * Launcher. Prepares the display scale, the card data, the saved options and the sounds, then
 * opens the main menu and finishes.
 */
public class FlashCardDelegate extends Activity {

	private static SoundManager s_SoundManager = null;
	// The Global lists are appended to, so contents.xml is read once per process.
	private static boolean s_bContentsLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayInfor.setDisplayInfor(this);
		MyImage.setDisplayRatio(DisplayInfor.getUseableDisplayRatio());
		MyImage.setDisplayWidthGap(DisplayInfor.getDisplayWidthGap());
		MyImage.setDisplayHeightGap(DisplayInfor.getDisplayHeightGap());

		G.setContext(getApplicationContext());

		if (s_bContentsLoaded == false) {
			ContentsXMLData contents = new ContentsXMLData(this);
			contents.categoryFreeParsing();
			contents.dataParsing();
			s_bContentsLoaded = true;
		}

		// Slots 0 to 3: auto play, card image, caption, read aloud
		boolean[] bOption = new FileManager(this).parseOptionFile();
		OptionView.setAutoPlay(bOption[0]);
		OptionView.setCardImageVisible(bOption[1]);
		OptionView.setCaptionVisible(bOption[2]);
		OptionView.setReadPlay(bOption[3]);

		s_SoundManager = new SoundManager();
		s_SoundManager.setDelegateContext(getApplicationContext());
		s_SoundManager.initSoundResource();
		s_SoundManager.playAppStart();

		startActivity(new Intent(this, MainMenuAct.class));
		overridePendingTransition(0, 0);
		finish();
	}

	public static SoundManager getSoundManager() {
		return s_SoundManager;
	}
}
