/*
 * A quiz view that shows four captions drawn from a shuffled pool of cards, marks one as the
 * answer and plays that card's voice clip over and over. A tap on a caption starts a
 * frame-by-frame correct or fail animation driven by delayed Handler messages. A correct pick then
 * animates a heart, and ten hearts open a two-button finish dialog. The owner must call
 * setSelectedIndex before setActivity, which builds the pool and starts the first question. The
 * public voice methods let the activity pause, reset and resume the clip around home-key
 * interruptions.
 */
package com.jalbemex.FlashCard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalbemex.FlashCard.lib.CardContainer;
import com.jalbemex.FlashCard.lib.DisplayInfor;
import com.jalbemex.FlashCard.lib.MyImage;

import java.util.Random;

public class GamePlay2View extends View {

	/**
	 * Cleared by pauseQuestionVoice and set by startQuestionVoice; the repeat handler and
	 * playQuestionVioce only start playback while it is true.
	 */
	public boolean voicePlayEnabled = true;
	
	// TEXT COMPARE FIELD GAME MODE
	private static final int QUESTION_HEART_START_X = 83; // 정답하트 시작 위치 x좌표
	private static final int QUESTION_HEART_START_Y = 716; // 정답하트 시작위치 y좌표
	/**
	 * Hearts are laid out left to right in base units: heart i is drawn at x = i*34 + 83, so the
	 * tenth heart (i = 9) sits at 389.
	 */
	private static final int QUESTION_HEART_INTERVAL_X = 34; // 하트간격
	/**
	 * Reaching this many correct answers ends the game and shows the finish dialog instead of
	 * another question.
	 */
	private static final int QUESTION_COMPLETE_NUMBER = 10; // 한문제 완성 하트 갯수.
	/**
	 * The caption arrays are sized by this, and setAnswerString reads the first four shuffled
	 * indices, so the pool must hold at least four cards.
	 */
	private static final int CARD_NUM = 4; // 하나의 문제에 보여줄 카드 갯수
	
	// 멤버 변수들-----------------------------------------------------------------
	// GamePlayAct;
	private GamePlay2Act m_Activity = null;
	// Canvas Attribute.
	private Context m_Context = null;
	private Resources m_Resources = null;
	// image Obj
	private MyImage m_imgBackground = null;
	private MyImage m_imgTitle = null;
	private MyImage m_imgQuestionToken = null;
	private MyImage m_imgHeart = null;
	
	// MyImage Obj
	private MyImage m_imgHome = null;
	/**
	 * Set only by a down on the home button; the matching up leaves the screen only when it is
	 * set, so a drag onto the button does nothing.
	 */
	private boolean m_bHomeClicked = false;
	/**
	 * Gates the repeat handler, playQuestionVioce and startSoundHandler; while false, no repeated
	 * voice playback is started.
	 */
	private boolean m_bGameVoiceOnOff = false;
	/**
	 * Set by resetQuestionVoice and removeSoundHandler; playQuestionVioce and startSoundHandler
	 * act only while it is set.
	 */
	private boolean m_bHomeKeyClick = false;
	
	// CardManager Array.
	private int[] m_nSeletedIndex = null;
	// Data Index
	private int m_nCorrectCount = 0;
	/**
	 * Position 0..3 of the answer among the displayed captions; it stays -1 until
	 * selectCorrectQuestion first runs.
	 */
	private int m_nCorrectIndex = -1;

	// Game State
	private static final int VOICE_SOUND_DELAY = 3000;
	/**
	 * State 2 waits for a tap, 3 means a tap is being judged, and 4 means the result animation has
	 * finished; taps and voice repeats are only honoured in state 2.
	 */
	private int m_nGameState = 2;
	
	// Voice Attibute.
	private MediaPlayer m_playerVoice = null; 
	
	// Ani MyImage Obj
	private MyImage m_imgCorrectAni = null;
	private MyImage m_imgBorderAni = null;
	/**
	 * One overlay per wrong caption, which is CARD_NUM - 1.
	 */
	private MyImage[] m_imgFailAni = null;
	private boolean m_bShowCorrectAni = false;
	private boolean m_bShowHeartAni = false;
	private boolean m_bCorrect = false;
	/**
	 * Frame counter shared by the correct and fail animations; each animation resets it to 0 when
	 * it ends.
	 */
	private int m_nCorrectAniCount = 0;
	/**
	 * Heart frame counter; the last frame sets it to -1, and the increment at the end of the
	 * handler brings it back to 0.
	 */
	private int m_nHeartAniCount = 0;
	
	// Card Data.
	private CardContainer [] m_DataPoint = null;
	/**
	 * Same length as m_DataPoint and always a permutation of its positions, because only swaps
	 * change it; its first four entries choose the captions.
	 */
	private int [] m_DataIndex = null;

	// Hanlder.
	private Handler m_SoundHandler = null;
	private Handler m_QuestionCompareHandler = null;
	private Handler m_HeartAniHandler = null;
	
	// PointF.
	private String[] m_sAnswer = null;
	private Paint[] m_paAnswer = null;
	private RectF[] m_rcAnswerAbs = null;
	/**
	 * Caption boxes in base layout units; m_rcAnswerAbs holds the same boxes scaled and offset to
	 * screen coordinates for hit testing.
	 */
	private RectF[] m_rcAnswer = null;
	/**
	 * Text origin per caption: the box centre and baseline, later shifted left by setAnswerPaint.
	 */
	private PointF[] m_pAnswer = null;
	// Font.
	private Typeface m_Font = null;
	
	// Click Number.
	private int m_nClickNumber = -1;
	
	private boolean m_bShowDialog = false;
	/**
	 * Up and down drawable ids per dialog button, swapped in on touch down and on release.
	 */
	private int[] m_nDialogButtonUpIndex = null;
	private int[] m_nDialogButtonDownIndex = null;
	private MyImage[] m_imgDialogButton = null;
	private MyImage m_imgDialogBack = null;
	private int m_nDialogClickNum = -1;	//다이얼로그에 있는 버튼을 클릭한 이후 안에서 또 숫자를 가림 
	
	
	// 생성자---------------------------------------------------------------------
	public GamePlay2View(Context context, AttributeSet attrs) { 
		// The pool and questions are not built here; that waits for setActivity, since the
		// selection and the activity assets are needed.
		super(context, attrs);
		
		m_Context = context;
		m_Resources = getResources();
		
		m_nGameState = 2;
		// initMemory must run first, because initResource stores the fail images into the array it
		// allocates.
		initMemory();
		initResource();
		// The handlers get their first message only once initQuestionData runs.
		setHanlder();
	}
	
	private void initMemory() {
		m_imgFailAni = new MyImage[3];
		m_playerVoice = new MediaPlayer();
		
		m_sAnswer = new String[CARD_NUM];
		m_paAnswer = new Paint[CARD_NUM];
		m_rcAnswerAbs = new RectF[CARD_NUM];
		m_rcAnswer = new RectF[CARD_NUM];
		m_pAnswer = new PointF[CARD_NUM];
	}
	
	private void initResource() {
		
		m_imgBackground = new MyImage(m_Resources, 0, 0, R.drawable.gameplay_back2);
		m_imgQuestionToken = new MyImage(m_Resources, QUESTION_HEART_START_X, QUESTION_HEART_START_Y, R.drawable.heart1);
		m_imgHeart = new MyImage(m_Resources, QUESTION_HEART_START_X, QUESTION_HEART_START_Y, R.drawable.heart1);
		
		m_imgCorrectAni = new MyImage(m_Resources, 0, 0, R.drawable.correct2_1);
		m_imgBorderAni = new MyImage(m_Resources, 0, 0, R.drawable.border2_1);
		for (int i = 0; i < 3; i++) {
			m_imgFailAni[i] = new MyImage(m_Resources, 0, 0, R.drawable.question_fail2_1);
		}
		
		m_imgHome = new MyImage(m_Resources, 9, 16, R.drawable.back1_up);
		// The title image depends on the selected subject string; any subject other than that one
		// gets the second title.
		if(CardContainer.getSelecedSubject().equals("한글")) {
			m_imgTitle = new MyImage(getResources(), 139,40, R.drawable.title_kor2);
		}
		else 
			m_imgTitle = new MyImage(getResources(), 139,40, R.drawable.title_eng2);
	}
	
	private void initQuestionData() {
	
		// setAnswerPoint must come before setAnswerPaint, because the paint step shifts each
		// recreated point; fresh points each question keep the shift from building up. setVoice
		// needs m_nCorrectIndex, so it follows selectCorrectQuestion.
		sortAllDataIndex();
		setAnswerString();
		setAnswerPoint();
		setAnswerPaint();
		
		selectCorrectQuestion();
		setVoice();
		
		m_nGameState = 2;
		// First playback after 100 ms; each completed playback then schedules the next one after
		// VOICE_SOUND_DELAY.
		m_SoundHandler.sendEmptyMessageDelayed(0, 100);
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// Drawn back to front, so the overlays and the dialog cover the captions.
		m_imgBackground.doDrawImage(canvas);
		m_imgTitle.doDrawImage(canvas);
		
		m_imgHome.doDrawImage(canvas);
		
		for (int i = 0; i < CARD_NUM; i++) {
			canvas.drawText(m_sAnswer[i], m_pAnswer[i].x, m_pAnswer[i].y, m_paAnswer[i]);
		}
		
		// One heart per answer already counted; the heart being animated is drawn separately
		// below.
		for (int i = 0; i < m_nCorrectCount; i++) {
			m_imgQuestionToken.setX(i * QUESTION_HEART_INTERVAL_X + QUESTION_HEART_START_X);
			m_imgQuestionToken.doDrawImage(canvas);
		}
		
		if (m_bShowCorrectAni) {
			if (m_bCorrect) {
				m_imgCorrectAni.doDrawImage(canvas);
			}
			
			else {
				for (int i = 0; i < 3; i++) {
					m_imgFailAni[i].doDrawImage(canvas);
				}
			}
			
			m_imgBorderAni.doDrawImage(canvas);
		}
		
		if (m_bShowHeartAni) {
			m_imgHeart.doDrawImage(canvas);
		}		
		
	
		// Drawn last so the dialog covers everything else.
		if (m_bShowDialog) {
			m_imgDialogBack.doDrawImage(canvas);
			for(int i=0; i<m_imgDialogButton.length; i++){
				m_imgDialogButton[i].doDrawImage(canvas);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		float fTouchX = event.getX();
		float fTouchY = event.getY();
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The home button is checked before the dialog, so it still responds while the dialog
			// is shown.
			if (m_imgHome.getAbsRectF().contains(fTouchX, fTouchY)) {
				FlashCardDelegate.getSoundManager().playButton2_Sound();
				m_imgHome.changeBitmap(R.drawable.back1_down);
				m_bHomeClicked = true;
				invalidate();
				return true;	//버튼이 눌림으로 변환 
			}
			
			//다이얼로그가 보일때의 다운처리 
			else if (m_bShowDialog) {
				for(int i=0; i<m_imgDialogButton.length; i++) {
					if (m_imgDialogButton[i].getAbsRectF().contains(fTouchX, fTouchY)) {
						m_imgDialogButton[i].changeBitmap(m_nDialogButtonDownIndex[i]);
						m_nDialogClickNum = i;		//다이얼로그안에서 클릭한 버튼의 인덱스 
						invalidate();
						return true;
					}
				}
			}
			//문제푸는 상태일때 
			if (m_nGameState == 2) {
				if (doCardTouchDownEvent(fTouchX, fTouchY)) {
					
					// The answer is judged 500 ms later; state 3 blocks further taps meanwhile,
					// and removing the queued repeat stops the voice from being scheduled again.
					m_QuestionCompareHandler.sendEmptyMessageDelayed(0, 500);
					
					m_SoundHandler.removeMessages(0);
					m_nGameState = 3;
					// The sound manager is told whether the tap was right before the question
					// sound plays.
					if (m_nClickNumber == m_nCorrectIndex)
						FlashCardDelegate.getSoundManager().setQuestion_Sound(true);
					else
						FlashCardDelegate.getSoundManager().setQuestion_Sound(false);
					FlashCardDelegate.getSoundManager().playQuestion_Sound();
				}
				
			}
			
			invalidate();
			return true;
		}
		
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			
			// Leaves only if the press also started on the home button.
			if (m_imgHome.getAbsRectF().contains(fTouchX, fTouchY)) {
				if (m_bHomeClicked) {
					resetQuestionVoice();
					goToGameSelectMenu();
				}
			}
			//다이얼로그가 떠 있을때(finishDialog가 뜰때의 업 처리)
			if(m_bShowDialog) {	
				// While the dialog is shown, any release pauses the voice clip.
				pauseQuestionVoice();
				
				for(int i=0; i<m_imgDialogButton.length; i++) {
					if (m_imgDialogButton[i].getAbsRectF().contains(fTouchX, fTouchY)) {
						//클릭이 일어난 Up이벤트의 위치와 다운 받아인 위치가 같을때 
						if(m_nDialogClickNum == i) {
							
							if (m_nDialogClickNum == 0) {		//처음으로 버튼 누름 
								goToHome();
							}
							else if (m_nDialogClickNum == 1) {
								m_Activity.retryBtClick();
							}
							
							invalidate();
							return true;
						}
					}
				}
				//Up이벤트 위치가 다이얼로그 버튼이 아닐때 이 위치를 초기화 
				m_bHomeClicked = false;
				m_imgHome.changeBitmap(R.drawable.back1_up);
				for(int i=0; i<m_imgDialogButton.length; i++) {
					m_imgDialogButton[i].changeBitmap(m_nDialogButtonUpIndex[i]);
				}
				m_nDialogClickNum = -1;
				
				invalidate();
				return true;
			}
			
			// A release anywhere restores the home button's up image and cancels a pending home
			// press.
			m_bHomeClicked = false;
			m_imgHome.changeBitmap(R.drawable.back1_up);
			invalidate();
			return true;
		}
		
		// Other actions, such as moves, are not consumed.
		return false;
	}

	/***********************************************************/
	public void setActivity(GamePlay2Act parent) {
		m_Activity = parent;
		sortAllDataPoint();
		initQuestionData();
	}	
	public void setVoiceOnOff(boolean bFlag) {
		m_bGameVoiceOnOff = bFlag;
	}
	
	public void setSelectedIndex(int[] nSelectedIndex) {
		m_nSeletedIndex = nSelectedIndex;
	}
	
	/***********************************************************/
	private void setAllDataPoint() {
		int nStartIndex = 0;
	
		for (int i = 0; i < m_nSeletedIndex.length; i++) 
		{
			switch (m_nSeletedIndex[i]) 
			{
				case 0:
					for (int j = 0; j < Global.alCate1.size(); j++) 
					{
						m_DataPoint[nStartIndex + j] = Global.alCate1.get(j);
						m_DataIndex[nStartIndex + j] = nStartIndex + j;
					}
					nStartIndex += Global.alCate1.size();
					break;
				case 1:
					for	(int j = 0; j < Global.alCate2.size(); j++)
					{
						m_DataPoint[nStartIndex + j] = Global.alCate2.get(j);
						m_DataIndex[nStartIndex + j] = nStartIndex + j;
					}
					nStartIndex += Global.alCate2.size();		
					break;
				case 2:
					for	(int j = 0; j < Global.alCate3.size(); j++)
					{
						m_DataPoint[nStartIndex + j] = Global.alCate3.get(j);
						m_DataIndex[nStartIndex + j] = nStartIndex + j;
					}
					nStartIndex += Global.alCate3.size();		
					break;
				case 3:
					for	(int j = 0; j < Global.alCate4.size(); j++)
					{
						m_DataPoint[nStartIndex + j] = Global.alCate4.get(j);
						m_DataIndex[nStartIndex + j] = nStartIndex + j;
					}
					nStartIndex += Global.alCate4.size();		
					break;
				case 4:
					for	(int j = 0; j < Global.alCate5.size(); j++)
					{
						m_DataPoint[nStartIndex + j] = Global.alCate5.get(j);
						m_DataIndex[nStartIndex + j] = nStartIndex + j;
					}
					nStartIndex += Global.alCate5.size();		
					break;
				case 5:
					for	(int j = 0; j < Global.alCate6.size(); j++)
					{
						m_DataPoint[nStartIndex + j] = Global.alCate6.get(j);
						m_DataIndex[nStartIndex + j] = nStartIndex + j;
					}
					nStartIndex += Global.alCate6.size();		
					break;
				case 6:
					for	(int j = 0; j < Global.alCate7.size(); j++)
					{
						m_DataPoint[nStartIndex + j] = Global.alCate7.get(j);
						m_DataIndex[nStartIndex + j] = nStartIndex + j;
					}
					nStartIndex += Global.alCate7.size();		
					break;
				case 7:
					for	(int j = 0; j < Global.alCate8.size(); j++)
					{
						m_DataPoint[nStartIndex + j] = Global.alCate8.get(j);
						m_DataIndex[nStartIndex + j] = nStartIndex + j;
					}
					nStartIndex += Global.alCate8.size();		
					break;
				case 8:
					for	(int j = 0; j < Global.alCate9.size(); j++)
					{
						m_DataPoint[nStartIndex + j] = Global.alCate9.get(j);
						m_DataIndex[nStartIndex + j] = nStartIndex + j;
					}
					nStartIndex += Global.alCate9.size();		
					break;
				case 9:
					for	(int j = 0; j < Global.alCate10.size(); j++)
					{
						m_DataPoint[nStartIndex + j] = Global.alCate10.get(j);
						m_DataIndex[nStartIndex + j] = nStartIndex + j;
					}
					nStartIndex += Global.alCate10.size();		
					break;
				case 10:
					for	(int j = 0; j < Global.alCate11.size(); j++)
					{
						m_DataPoint[nStartIndex + j] = Global.alCate11.get(j);
						m_DataIndex[nStartIndex + j] = nStartIndex + j;
					}
					nStartIndex += Global.alCate11.size();		
					break;
				case 11:
					for	(int j = 0; j < Global.alCate12.size(); j++)
					{
						m_DataPoint[nStartIndex + j] = Global.alCate12.get(j);
						m_DataIndex[nStartIndex + j] = nStartIndex + j;
					}
					nStartIndex += Global.alCate12.size();		
					break;
			}
		}
	}
	
	private void setAnswerString() {
		// Because m_DataIndex is a permutation, the four captions come from four distinct pool
		// positions.
		for(int i = 0; i < CARD_NUM; i++) {
			m_sAnswer[i] = m_DataPoint[ m_DataIndex[i] ].getCaption();
		}
	}
	
	private void setAnswerPaint() {
		// Measures each caption at size 55 in base units and compresses it horizontally when it is
		// wider than its box minus 30. It then moves the origin left so the text is centred or
		// left-aligned, and finally scales the size to the display.
		Rect rc = new Rect();
		float fDisplayRatio = DisplayInfor.getUseableDisplayRatio();
		float fCaptionWidthRatio;
		
		m_Font = Typeface.createFromAsset(m_Activity.getAssets(), "sandol.ttf");
		
		for(int i = 0; i < CARD_NUM; i++) {
			m_paAnswer[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
			m_paAnswer[i].setTypeface(m_Font);
			m_paAnswer[i].setColor(Color.BLACK);
			m_paAnswer[i].setTextSize(55);
			
			// Text Compare MOde Test Start.-----------------------------------------------
			m_paAnswer[i].getTextBounds(m_sAnswer[i], 0, m_sAnswer[i].length(), rc);
			fCaptionWidthRatio = getCaptionWidthRatio(rc, i);
			
			m_paAnswer[i].setTextScaleX(fCaptionWidthRatio);
			
			// ScaleX가 1보다 작으면 좌표 수정.
			if (fCaptionWidthRatio< 1.0f) {
				m_pAnswer[i].x -= m_rcAnswerAbs[i].width()/2.0f;
				m_pAnswer[i].x +=15.0f;
			}
			else {
				float fWidth = rc.width() * fDisplayRatio;
				m_pAnswer[i].x -= fWidth/2.0f;
			}
			// Text Compare MOde Test END.-------------------------------------------------
			
			m_paAnswer[i].setTextSize(55 * fDisplayRatio);
		} 
		
		
	}
	
	/**
	 * Four fixed boxes in base layout units map to the screen as base * ratio + gap. Example: with
	 * ratio 2 and no gap, box 0 gets text centre x (53 + 182.5) * 2 = 471 and baseline (235 + 68)
	 * * 2 = 606.
	 */
	private void setAnswerPoint() {
		float fDisplayRatio = DisplayInfor.getUseableDisplayRatio();
		float fX_Gap = DisplayInfor.getDisplayWidthGap();
		float fY_Gap = DisplayInfor.getDisplayHeightGap();
		RectF rcDst = new RectF();
		
		m_rcAnswer[0] = new RectF(53,235,418,337);
		m_rcAnswer[1] = new RectF(53,357,418,459);
		m_rcAnswer[2] = new RectF(53,479,418,582);
		m_rcAnswer[3] = new RectF(53,601,418,704);
		
		for(int i = 0; i < m_rcAnswer.length; i++) {
			float textX = (m_rcAnswer[i].left + (m_rcAnswer[i].width()/2.0f) )* fDisplayRatio + fX_Gap;
			float textY = (m_rcAnswer[i].top + 68) * fDisplayRatio + fY_Gap;
			m_pAnswer[i] = new PointF(textX, textY);
			
			rcDst.left = m_rcAnswer[i].left * fDisplayRatio + fX_Gap;
			rcDst.top = m_rcAnswer[i].top * fDisplayRatio + fY_Gap;
			rcDst.right = m_rcAnswer[i].right * fDisplayRatio + fX_Gap;
			rcDst.bottom = m_rcAnswer[i].bottom * fDisplayRatio + fY_Gap; 
			
			m_rcAnswerAbs[i] = new RectF(rcDst);
		}
	}
	
	
	/**
	 * Built only after the tenth correct answer, so the dialog arrays are null until then.
	 */
	private void setFinishDialog() {
		Resources res = getResources();
		m_imgDialogButton = new MyImage[2];
		
		m_imgDialogBack = new MyImage(res, 0, 0, R.drawable.dialog_back);
		m_imgDialogButton[0] = new MyImage(res, 123, 439, R.drawable.dialog_button1_up);
		m_imgDialogButton[1] = new MyImage(res, 273, 439, R.drawable.dialog_button2_up);
		
		setDialogButtonResource();
		invalidate();
	}
	
	private void setDialogButtonResource() {
		m_nDialogButtonUpIndex = new int[2];
		m_nDialogButtonDownIndex = new int [2];
		
		m_nDialogButtonUpIndex[0] = R.drawable.dialog_button1_up;
		m_nDialogButtonUpIndex[1] = R.drawable.dialog_button2_up;
		
		m_nDialogButtonDownIndex[0] = R.drawable.dialog_button1_down;
		m_nDialogButtonDownIndex[1] = R.drawable.dialog_button2_down;
		
	}
	
	private void setVoice() {
		// Loads the answer card's clip as a resource URI in this app's package.
		int nID = m_DataPoint[ m_DataIndex[m_nCorrectIndex]].getCurrentVoiceID();
		
		// reset returns the player to idle, which MediaPlayer requires before a new setDataSource;
		// a failed load is only logged, and the player is then left unprepared.
		m_playerVoice.reset();
		
		try {
			Uri myUri = Uri.parse("android.resource://com.jalbemex.FlashCard/"+nID);
			m_playerVoice.setDataSource(this.m_Context, myUri);
			m_playerVoice.prepare();
		} catch (Exception e) {
			Log.v("VoiceError",e.getMessage());
		}
		
		// Each completed playback re-arms the repeat message, forming the repeat loop while the
		// state stays 2.
		m_playerVoice.setOnCompletionListener( new MediaPlayer.OnCompletionListener(){
			public void onCompletion(MediaPlayer mp) {
				m_SoundHandler.sendEmptyMessageDelayed(0, VOICE_SOUND_DELAY);
			}
		});
	}
	
	private void setHanlder() {
		// Sound Handler.
		m_SoundHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// With voice off, repeat messages are dropped; outside state 2, the loop stops
				// until the next question re-arms it.
				if (!m_bGameVoiceOnOff)
					return;
				
				// 한번 발음 후 다시 발음내기!
				if (m_nGameState == 2 && voicePlayEnabled) {
					m_playerVoice.start();
				}
			}
		};
		
		m_QuestionCompareHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Correct branch: 15 frames 70 ms apart; the tick image steps through frames 1..5
				// and then holds, while the border runs frames 1..15. After that the heart
				// animation starts and the state becomes 4.
				m_bShowCorrectAni = true;
				if (m_nClickNumber == m_nCorrectIndex) {
					m_bCorrect = true;
					m_nCorrectAniCount++;
					
					if (m_nCorrectAniCount <= 15) {
						if (m_nCorrectAniCount <= 5) {
							int resId = m_Context.getResources().getIdentifier("correct2_" + m_nCorrectAniCount, "drawable", "com.jalbemex.FlashCard");
							m_imgCorrectAni.changeBitmap(resId);
						}
						
						int resId = m_Context.getResources().getIdentifier("border2_" + m_nCorrectAniCount, "drawable", "com.jalbemex.FlashCard");
						m_imgBorderAni.changeBitmap(resId);
						invalidate();
						
						m_QuestionCompareHandler.sendEmptyMessageDelayed(0, 70);
					
					}
					else {
						m_bCorrect = false;
						m_HeartAniHandler.sendEmptyMessage(0);
						FlashCardDelegate.getSoundManager().playHeart_Sound();
						m_nGameState = 4;
						m_nCorrectAniCount = 0;
						m_bShowCorrectAni = false;
						invalidate();
					}
				} 
				else {
					m_nCorrectAniCount++;
					
					if (m_nCorrectAniCount <= 15) {
						int resId = m_Context.getResources().getIdentifier("border2_" + m_nCorrectAniCount, "drawable", "com.jalbemex.FlashCard");
						m_imgBorderAni.changeBitmap(resId);
						
						if (m_nCorrectAniCount <= 6) {
							for (int i = 0; i < 3; i++) {
								resId = m_Context.getResources().getIdentifier("question_fail2_" + m_nCorrectAniCount, "drawable", "com.jalbemex.FlashCard");
								m_imgFailAni[i].changeBitmap(resId);
							}
						}
						
						invalidate();
						
						m_QuestionCompareHandler.sendEmptyMessageDelayed(0, 70);
					} 
					else {
						m_nGameState = 4;
						m_nCorrectAniCount = 0;
						m_bShowCorrectAni = false;
						
						initQuestionData();
					}
				}
			}
		};
	
		// Quest Token Handler.
		m_HeartAniHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The heart is placed in the next free slot, for example slot 3 at x = 3*34 + 83 =
				// 185; counts 0..7 show frames heart1..heart8 at 70 ms each.
				float fX = m_nCorrectCount * QUESTION_HEART_INTERVAL_X + QUESTION_HEART_START_X;
				m_imgHeart.setX(fX);
				m_bShowHeartAni = true;
				if(m_nHeartAniCount <= 7) {
					String szName = "heart" + (m_nHeartAniCount + 1);
					int resId = m_Context.getResources().getIdentifier(szName, "drawable", "com.jalbemex.FlashCard");
					
					m_imgHeart.changeBitmap(resId);
					invalidate();
					
					m_HeartAniHandler.sendEmptyMessageDelayed(0, 70);
				}
				else {
					m_bShowHeartAni = true;
					m_nCorrectCount++;
					m_nHeartAniCount = -1;
					
					// Below ten correct answers a new question follows; the tenth plays the clear
					// sound and opens the finish dialog.
					if (m_nCorrectCount < QUESTION_COMPLETE_NUMBER) {
						initQuestionData();
					}
					else {
						FlashCardDelegate.getSoundManager().playGameClear();
						m_bShowHeartAni = false;
						m_bShowDialog = true;
						setFinishDialog();
					}
				}	
				m_nHeartAniCount++;
			}
		};
	}
	
	/***********************************************************/
	private boolean doCardTouchDownEvent(float x, float y) {
		// The first box containing the point wins; the four boxes do not overlap.
		for (int i = 0; i < CARD_NUM; i++) {
			if (m_rcAnswerAbs[i].contains(x, y)) {
				m_nClickNumber = i;
				return true;
			}
		}
	
		return false;
	}
	
	/***********************************************************/
	private int getAllDataCount() {
		int nCount = 0;
		for (int i = 0; i < m_nSeletedIndex.length; i++) 
		{
			switch (m_nSeletedIndex[i]) 
			{
				case 0:
					nCount += Global.alCate1.size();
					break;
				case 1:
					nCount += Global.alCate2.size();
					break;
				case 2:
					nCount += Global.alCate3.size();
					break;
				case 3:
					nCount += Global.alCate4.size();
					break;
				case 4:
					nCount += Global.alCate5.size();
					break;
				case 5:
					nCount += Global.alCate6.size();
					break;
				case 6:
					nCount += Global.alCate7.size();
					break;
				case 7:
					nCount += Global.alCate8.size();
					break;
				case 8:
					nCount += Global.alCate9.size();
					break;
				case 9:
					nCount += Global.alCate10.size();
					break;
				case 10:
					nCount += Global.alCate11.size();
					break;
				case 11:
					nCount += Global.alCate12.size();
					break;
			}
		}
		return nCount;
	}
	
	private float getCaptionWidthRatio(Rect rc, int i) {
		// Width available to the caption, the box width minus 30 px, over its measured width,
		// capped at 1. Example: 335/400 = 0.8375, while 335/200 is capped to 1.
		float fRatio = (m_rcAnswer[i].width()-30.0f) / (float)rc.width();
		if (fRatio > 1.0f) {
			fRatio = 1.0f;
		}
		return fRatio;
	}
	
	/***********************************************************/
	private void sortAllDataPoint() {
		// Allocates both arrays from the total, fills them, then makes one random swap per card.
		// Each swap exchanges the same pair of positions in both arrays, so they move together;
		// with zero cards the loop does nothing.
		int DataCount = getAllDataCount();
		m_DataPoint = new CardContainer[DataCount];
		m_DataIndex = new int[DataCount];
		
		Random generator = new Random();
		// The second generator is seeded from the clock plus one, so the two position streams
		// differ.
		Random generator2 = new Random(System.currentTimeMillis() + 1);
		int random = 0;
		int random2 = 0;
		int nTempIndex = 0;
		CardContainer Temp = null;
		
		setAllDataPoint();
		
		for (int i = 0; i < DataCount; i++) {
			random = generator.nextInt(DataCount);
			random2 = generator2.nextInt(DataCount);
			
			Temp = m_DataPoint[random];
			m_DataPoint[random] = m_DataPoint[random2];
			m_DataPoint[random2] = Temp;
			
			nTempIndex = m_DataIndex[random];
			m_DataIndex[random] = m_DataIndex[random2];
			m_DataIndex[random2] = nTempIndex;
		}
	}
	
	/**
	 * Each question reshuffles only the index array, so a new set of four positions is chosen from
	 * the same pool.
	 */
	private void sortAllDataIndex() {
		Random generator = new Random();
		Random generator2 = new Random(System.currentTimeMillis() + 1);
		int random = 0;
		int random2 = 0;
		
		int nTempIndex = 0;
	
		for (int i = 0; i < m_DataIndex.length; i++) {
			random = generator.nextInt(m_DataIndex.length);
			random2 = generator2.nextInt(m_DataIndex.length);
	
			nTempIndex = m_DataIndex[random];
			m_DataIndex[random] = m_DataIndex[random2];
			m_DataIndex[random2] = nTempIndex;
		}
	}
	
	private void selectCorrectQuestion() {
		// The border is sized to the answer's base box, and the 92x92 tick sits at (140, 5) inside
		// it. The fail overlays take the remaining boxes in order; for example, an answer at 2
		// gives them boxes 0, 1 and 3.
		m_nCorrectIndex = new Random().nextInt(CARD_NUM);
		m_imgBorderAni.changeImageScale(m_rcAnswer[m_nCorrectIndex]);
		
		RectF rcDst = new RectF();
		rcDst.left = m_rcAnswer[m_nCorrectIndex].left + 140;
		rcDst.top = m_rcAnswer[m_nCorrectIndex].top + 5;
		rcDst.right = rcDst.left + 92;
		rcDst.bottom = rcDst.top + 92;
		
		m_imgCorrectAni.changeImageScale(rcDst);
		
		int failidx = 0;
		for(int i = 0; i < CARD_NUM; i++) {
			if(i != m_nCorrectIndex) {
				m_imgFailAni[failidx].changeImageScale(m_rcAnswer[i]);
				failidx++;
			}
		}
		
	}
	/**
	 * Runs only after a home-key reset with voice on; it reloads the clip through setVoice because
	 * reset cleared the player, and it clears the flag so this one-shot replay happens once.
	 */
	public void playQuestionVioce(){
		if(this.m_bGameVoiceOnOff) {
			if(this.m_bHomeKeyClick){
			setVoice();
			if((this.m_playerVoice != null) && (this.voicePlayEnabled)) {
				// 홈키를 누르고 돌아왔으면 반복발음내기를 한번만 발음낸다.
				this.m_bHomeKeyClick=false;
				
				m_playerVoice.start();
			}
		}
		}
	}
	
	/**
	 * Forces voice on and starts the already prepared player directly, without the repeat delay.
	 */
	public void startQuestionVoice(){
		voicePlayEnabled = true;		
		
		setVoiceOnOff(true);
		this.m_playerVoice.start();
	}
	
	/**
	 * Clearing the flag also stops the repeat handler from restarting playback.
	 */
	public void pauseQuestionVoice(){
		voicePlayEnabled = false;
		
		m_playerVoice.pause();
	}
	
	public void stopQuestionVoice(){
		m_playerVoice.stop();
	}
	
	/**
	 * Pauses and resets the player and sets the flag, so a later playQuestionVioce reloads the
	 * clip.
	 */
	public void resetQuestionVoice(){
		// 홈키를 누르면..
		if(m_playerVoice != null) {
			pauseQuestionVoice();
			m_playerVoice.reset();
			this.m_bHomeKeyClick = true;
		}
	}
	
	/**
	 * Restarts the repeat loop immediately, but only after a home-key flag with voice on.
	 */
	public void startSoundHandler(){
		if(this.m_bGameVoiceOnOff){
			if(this.m_bHomeKeyClick) {
				m_SoundHandler.sendEmptyMessage(0);
			}
		}
	}
	
	/**
	 * Drops any queued repeat and sets the flag, so startSoundHandler can restart the loop later.
	 */
	public void removeSoundHandler() {
		m_SoundHandler.removeMessages(0);
		this.m_bHomeKeyClick = true;
	}

	/**
	 * Returns to the main menu with clear-top and single-top flags, closes the game select screen
	 * through its static call, then finishes this activity.
	 */
	private void goToHome() {
		resetQuestionVoice();
		Intent intent = new Intent(m_Context, MainMenuAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		GameSelectMenuAct.finishActivity();
		m_Activity.startActivity(intent);
		m_Activity.finish();
	}
	
	private void goToGameSelectMenu() {
		m_Activity.finish();
	}
	
	/**
	 * Releases only the heart token bitmap through MyImage.
	 */
	public void memoryRelease() {
		m_imgQuestionToken.doBitmapMemoryRelease();
	}
	public void soundMemoryRelease() {
		// After this the player cannot be used, so callers should stop the handlers first.
		m_playerVoice.release();
	}
	
	public void handleRelease() {
		// Drops pending messages from all three handlers, so no voice, judging or heart step runs
		// afterwards.
		m_SoundHandler.removeMessages(0);
		m_QuestionCompareHandler.removeMessages(0);
		m_HeartAniHandler.removeMessages(0);
	}

}
