/*
 * Plays both games from the game select. openGame taps the first category at (81, 192), which
 * opens the type overlay, then taps the row for the game type. Each answer reads the game view's
 * m_nCorrectIndex and taps that card's centre, or the next card round for a wrong answer. Three
 * seconds then pass so the view moves on to its next question. Hearts are counted by the view's
 * m_nCorrectCount. Ten right answers bring up the finish dialog, whose buttons are tapped on the
 * game view itself.
 */
package com.jalbemex.FlashCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The picture game (GamePlayAct) and the word game (GamePlay2Act), started from the game select. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

	// Centres of the four cards: the picture game's 2x2 grid, the word game's four rows
	private static final float[][] PICTURE_CARDS = { { 130, 335 }, { 347, 335 }, { 130, 579 }, { 347, 579 } };
	/**
	 * The word game's rows are 122 apart down one column at x 235.
	 */
	private static final float[][] WORD_CARDS = { { 235, 286 }, { 235, 408 }, { 235, 530 }, { 235, 652 } };

	/**
	 * The select screen is kept so the home test can check that it finishes as well.
	 */
	private Activity select;

	/** The free category's game: overlay button y 325 picture with voice, 389 picture, 453 word. */
	private Activity openGame(float typeY) {
		Activity menu = Host.launch();
		// (100, 600) is the main menu's first game button.
		Host.tap(Host.content(menu), 100, 600);
		select = Host.next(menu);
		Host.tap(Host.content(select), 81, 192);
		Host.tap(Host.content(select), 240, typeY);
		return Host.next(select);
	}

	private static View gameView(Activity game) {
		// The two games use different ids for their game view.
		return game.findViewById(game instanceof GamePlayAct ? R.id.GameView : R.id.GameView2);
	}

	private static void answer(Activity game, boolean right) {
		View view = gameView(game);
		int correct = Host.field(view, "m_nCorrectIndex");
		// (correct + 1) % 4 always differs from correct and stays within 0 to 3; correct 3 gives
		// pick 0.
		int pick = right ? correct : (correct + 1) % 4;
		float[] at = (game instanceof GamePlayAct ? PICTURE_CARDS : WORD_CARDS)[pick];
		Host.tap(view, at[0], at[1]);
		// Three seconds let the answer's feedback run and the next question come up.
		Host.pass(3000);
	}

	private static int hearts(Activity game) {
		return Host.field(gameView(game), "m_nCorrectCount");
	}

	private void tenRightAnswersThenRetry(Activity game, Class<?> type) {
		assertEquals(type, game.getClass());
		for (int i = 1; i <= 10; i++) {
			answer(game, true);
			assertEquals(i, hearts(game));
		}
		// After the tenth heart the view raises its finish dialog flag.
		assertTrue((Boolean) Host.field(gameView(game), "m_bShowDialog"));

		// (343, 469) is the dialog's right button, which restarts the same game on the category
		// just played.
		Host.tap(gameView(game), 343, 469);
		Intent retry = shadowOf(game).getNextStartedActivity();
		assertEquals(type.getName(), retry.getComponent().getClassName());
		assertTrue(retry.getBooleanExtra("OneSelectCategory", false));
		assertEquals(Global.nCategoryFreeIndex, retry.getIntExtra("CategoryIndexes", -1));
		assertTrue(game.isFinishing());

		// The retried game plays the same category
		Activity again = Host.start(retry);
		assertEquals(type, again.getClass());
		assertEquals(0, hearts(again));
	}

	@Test
	public void pictureGameTenRightAnswersFinishAndRetry() {
		tenRightAnswersThenRetry(openGame(325), GamePlayAct.class);
	}

	@Test
	public void wordGameTenRightAnswersFinishAndRetry() {
		tenRightAnswersThenRetry(openGame(453), GamePlay2Act.class);
	}

	@Test
	public void wrongAnswerGivesNoHeartAndANewQuestion() {
		// 325 is the picture game with voice and 453 is the word game.
		for (float type : new float[] { 325, 453 }) {
			Activity game = openGame(type);
			answer(game, false);
			assertEquals(0, hearts(game));
			assertEquals(2, (int) (Integer) Host.field(gameView(game), "m_nGameState"));
			answer(game, true);
			assertEquals(1, hearts(game));
		}
	}

	@Test
	public void finishDialogHomeGoesToTheMainMenu() {
		Activity game = openGame(453);
		for (int i = 0; i < 10; i++)
			answer(game, true);
		// (193, 469) is the dialog's left button; it goes to the main menu with
		// FLAG_ACTIVITY_CLEAR_TOP and finishes both the game and the select screen.
		Host.tap(gameView(game), 193, 469);
		Intent home = shadowOf(game).getNextStartedActivity();
		assertEquals(MainMenuAct.class.getName(), home.getComponent().getClassName());
		assertNotEquals(0, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(game.isFinishing());
		assertTrue(select.isFinishing());
	}

	@Test
	public void questionVoicePlaysOnlyInTheGamesWithVoice() {
		Activity withVoice = openGame(325);
		// The game with voice is already playing its question once it is set up.
		assertTrue(((MediaPlayer) Host.field(gameView(withVoice), "m_playerVoice")).isPlaying());

		Activity silent = openGame(389);
		assertFalse(((MediaPlayer) Host.field(gameView(silent), "m_playerVoice")).isPlaying());
		// Even after five seconds the game without voice has played nothing.
		Host.pass(5000);
		assertFalse(((MediaPlayer) Host.field(gameView(silent), "m_playerVoice")).isPlaying());

		// The home button leaves the game for the game select
		Host.tap(gameView(silent), 40, 40);
		assertTrue(silent.isFinishing());
	}
}
