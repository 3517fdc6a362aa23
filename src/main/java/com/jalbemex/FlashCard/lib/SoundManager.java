/*
 * Plays the game's sounds: background music and the button, heart, start and clear effects through
 * separate MediaPlayer objects, random correct or wrong answer clips through a SoundPool, and
 * per-choice voice clips loaded by raw resource id. The context must be given with
 * setDelegateContext before initSoundResource, which creates the players and the pool that the
 * play and release methods use. When a voice clip ends, the voice player clears the static
 * FlipperSubView.m_bPlayingVoice flag, which tells other code that the voice is over.
 */
package com.jalbemex.FlashCard.lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;

import com.jalbemex.FlashCard.Layout.FlipperSubView;
import com.jalbemex.FlashCard.R;

import java.util.Random;

public class SoundManager {

	private MediaPlayer m_soundBackground = null;
	/**
	 * Marks a stop() so that the next play rebuilds the player, since a stopped MediaPlayer cannot
	 * start again until it is prepared.
	 */
	private boolean m_bBackgroundStop = false;
	private MediaPlayer m_soundBtn1 = null;
	private MediaPlayer m_soundBtn2 = null;
	private MediaPlayer m_soundQuestion = null;
	private MediaPlayer m_soundSubViewVoice = null;
	private MediaPlayer m_soundHeart = null;
	private MediaPlayer m_soundAppStart = null;
	private MediaPlayer m_soundGameClear = null;

	private SoundPool sp;
	private int[] correctSounds;
	private int[] wrongSounds;

	private Context m_Context = null;

	/* 외부인터페이스 */
	public SoundManager() {

		m_soundQuestion = new MediaPlayer();

		// 보기별 음성 재생을 위해
		m_soundSubViewVoice = new MediaPlayer();
		m_soundSubViewVoice
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						Log.v("EndVoice", "Voice ture");
						// reset returns the player to its idle state, which setDataSource needs
						// before the next voice can be loaded.
						m_soundSubViewVoice.reset();

						FlipperSubView.m_bPlayingVoice = false;

					}
				});
	}

	// 사운드 리소스 생성
	public void initSoundResource() {

		// MediaPlayer.create returns null when it fails, which the null checks in the play methods
		// guard against.
		m_soundBackground = MediaPlayer.create(m_Context, R.raw.sound_bgm);
		m_soundBackground.setLooping(true);

		m_soundBtn1 = MediaPlayer.create(m_Context, R.raw.sound_btn1);
		m_soundBtn2 = MediaPlayer.create(m_Context, R.raw.sound_btn2);

		m_soundHeart = MediaPlayer.create(m_Context, R.raw.sound_heart);

		m_soundAppStart = MediaPlayer.create(m_Context, R.raw.app_start);

		m_soundGameClear = MediaPlayer.create(m_Context, R.raw.sound_gameclear);

		correctSounds = new int[3];
		wrongSounds = new int[3];
		// With a single stream, at most one of these answer clips sounds at a time; each load
		// returns the id that play takes later.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		correctSounds[0] = sp.load(m_Context, R.raw.sound_question_correct1,
				1);
		correctSounds[1] = sp.load(m_Context, R.raw.sound_question_correct2,
				1);
		correctSounds[2] = sp.load(m_Context, R.raw.sound_question_correct3,
				1);
		wrongSounds[0] = sp.load(m_Context, R.raw.sound_question_wrong1, 1);
		wrongSounds[1] = sp.load(m_Context, R.raw.sound_question_wrong2, 1);
		wrongSounds[2] = sp.load(m_Context, R.raw.sound_question_wrong3, 1);
	}

	public void setDelegateContext(Context _context) {
		m_Context = _context;
	}

	public void setQuestion_Sound(boolean cor) {

		// An index from 0 to 2 picks one of the three clips loaded for the chosen result.
		int i = new Random().nextInt(3);

		// 1. 참고로 play 함수에 넣는 첫번째 파라메터는 load 가 리턴하는 soundID1 이다.
		// 2. 두번째 파라메터는 왼쪽 vol 0~1.0
		// 3. 세번째 파라메터는 오른쪽 vol 0~1.0
		// 4. 네번째 파라메터는 우선 순위 , 0 이 낮은 우선 순위이다.
		// 5. loop 값은 1이상의 값은 loop 횟수 -1 값을 갖게 된다. 즉 3을 주면 총 4번 plying
		// 6. 0은 no loop
		// 7. -1은 infinite loop
		// 8. rate 는 재생주파수로 0.5~2.0 값을 가질 수 있고 보통값은 1이다.

		if (cor)
			sp.play(correctSounds[i], 1, 1, 0, 0, 1f);
		else
			sp.play(wrongSounds[i], 1, 1, 0, 0, 1f);
	}

	private void setBackgroundSound() {
		// The stopped player is released and a new one is created, and looping must be set again
		// on the new one.
		m_soundBackground.release();
		m_soundBackground = MediaPlayer.create(m_Context, R.raw.sound_bgm);
		m_soundBackground.setLooping(true);
	}

	// 보기별 거기에 설정된 mp3로 음성이 설정된다.
	private boolean setSubViewVoice(int nVoiceID) {

		boolean bSetVoice = false;

		// Builds an android.resource URI from the package name and the raw resource id.
		Uri mediaPath = Uri.parse("android.resource://"
				+ "com.jalbemex.FlashCard" + "/" + nVoiceID);

		if (nVoiceID != 0 && mediaPath != null) {
			try {
				// If the previous voice has not finished, the player is not idle, so setDataSource
				// throws, the error is logged, false is returned and the new voice is skipped.
				m_soundSubViewVoice.setDataSource(m_Context, mediaPath);
				m_soundSubViewVoice.prepare();
				bSetVoice = true;
			} catch (Exception e) {
				Log.v("VoiceError", e.getMessage());
			}
		}
		return bSetVoice;
	}

	/* 외부인터페이스 */
	public void playBackgroundSound() {

		// After stopBackgroundSound the player is replaced before it starts, and after
		// pauseBackgroundSound it resumes from where it paused.
		if (m_bBackgroundStop) {
			setBackgroundSound();
			m_bBackgroundStop = false;
		}

		if (m_soundBackground != null && m_soundBackground.isPlaying() == false) {
			m_soundBackground.start();
		}

	}

	public void playButton1_Sound() {

		if (m_soundBtn1 != null && m_soundBtn1.isPlaying() == false) {
			m_soundBtn1.start();
		}
	}

	public void playButton2_Sound() {

		if (m_soundBtn2 != null && m_soundBtn2.isPlaying() == false) {
			m_soundBtn2.start();
		}

	}

	public void playQuestion_Sound() {

		if (m_soundQuestion.isPlaying() == false) {
			m_soundQuestion.start();
		}
	}

	public void playHeart_Sound() {

		if (m_soundHeart.isPlaying() == false) {
			m_soundHeart.start();
		}
	}

	public void playSubViewVoice(int nVoiceID) {

		// 음성파일이 없으면 여기서 바로 리턴
		if (nVoiceID == 0)
			return;

		if (setSubViewVoice(nVoiceID) == false) {
			return;
		}

		if (m_soundSubViewVoice != null) {
			m_soundSubViewVoice.start();
		}
	}

	public void playAppStart() {

		if (m_soundAppStart != null) {
			m_soundAppStart.start();
		}
	}

	public void playGameClear() {
		if (m_soundGameClear != null) {
			m_soundGameClear.start();
		}
	}

	public void pauseBackgroundSound() {
		if (m_soundBackground.isPlaying()) {
			m_soundBackground.pause();
		}
	}

	public void stopBackgroundSound() {
		if (m_soundBackground.isPlaying()) {
			m_soundBackground.stop();
			// The flag is set only when music was playing, so a stop while paused leaves the
			// player as it is.
			m_bBackgroundStop = true;
		}
	}

	/**
	 * The start sound is freed by releaseAppStart, not here; sp exists only after
	 * initSoundResource, so that must have run first.
	 */
	public void releaseResource() {

		if (m_soundBackground != null) {
			m_soundBackground.release();
		}

		if (m_soundBtn1 != null) {
			m_soundBtn1.release();
		}
		if (m_soundBtn2 != null) {
			m_soundBtn2.release();
		}

		if (m_soundSubViewVoice != null) {
			m_soundSubViewVoice.release();
		}

		if (m_soundGameClear != null) {
			m_soundGameClear.release();
		}

		if (m_soundHeart != null) {
			m_soundHeart.release();
		}
		m_soundQuestion.release();
		sp.release();
	}

	public void releaseAppStart() {
		if (m_soundAppStart != null) {
			m_soundAppStart.release();
		}
	}
}
