/*
 * Runs one flash-card quiz round on a custom view: four cards from the selected categories are
 * laid out in a 2x2 grid, one of them is marked correct, and its caption is drawn and its voice
 * clip is repeated until the player taps a card. A tap starts a 70 ms frame animation on
 * m_QuestionCompareHandler. A right answer then chains into m_HeartAniHandler, which adds a heart
 * and either deals a new question or, after QUESTION_COMPLETE_NUMBER hearts, shows a finish
 * dialog; a wrong answer simply deals a new question. m_nGameState is shared by touch handling and
 * the handlers to decide when taps and voice playback are allowed. The host must call
 * setSelectedIndex before setActivity, because setActivity builds the card pool from the selected
 * categories and deals the first question.
 */
package com.jalbemex.FlashCard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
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

public class GamePlayView extends View {
	/**
	 * Number of answer cards per question; it sizes the card arrays and bounds the random choice
	 * of the correct slot.
	 */
	private static final int CARD_NUM = 4;
	/**
	 * Hearts needed to clear the game; reaching this count shows the finish dialog instead of a
	 * new question.
	 */
	private static final int QUESTION_COMPLETE_NUMBER = 10;
	/**
	 * Column and row steps of the 2x2 card grid, in the same layout units as the MyImage
	 * positions.
	 */
	private static final int CARD_INTERVAL_X = 217;
	private static final int CARD_INTERVAL_Y = 244;
	/**
	 * Horizontal step between earned heart tokens, so the third heart (index 2) sits at 83 + 2*34
	 * = 151.
	 */
	private static final int QUESTION_HEART_INTERVAL_X = 34;
	
	private static final int CARD_START_X = 29;
	private static final int CARD_START_Y = 227;
	private static final int QUESTION_HEART_START_X = 83;
	private static final int QUESTION_HEART_START_Y = 716;
	/**
	 * Caption anchor: X is the horizontal centre the text is placed around, Y the baseline, both
	 * before screen scaling.
	 */
	private static int TEXT_CAPTION_X = 240;
	private static int TEXT_CAPTION_Y = 174;
	
	/**
	 * Milliseconds of silence after the question voice finishes before it is replayed.
	 */
	private static final int VOICE_SOUND_DELAY = 3000;
	
	/**
	 * Cleared by pauseQuestionVoice and set by startQuestionVoice; while false the sound handler
	 * and playQuestionVioce do not start the voice.
	 */
	public boolean voicePlayEnabled = true;
	
	/***	액티비티	***/
	private GamePlayAct m_Activity = null;
	private Context m_Context = null;
	private Resources m_Resources = null;
	
	/***	이미지	***/
	private MyImage m_imgBackground = null;
	private MyImage m_imgTitle = null;
	private MyImage m_imgQuestionToken = null;
	private MyImage m_imgHeart = null;
	private MyImage m_imgHome = null;
	private boolean m_bHomeClicked = false;
	
	/***	사운드	***/
	private boolean m_bGameVoiceOnOff = false;
	/**
	 * Set when the voice was reset or its timer removed (leaving or pausing the screen);
	 * playQuestionVioce and startSoundHandler only act while it is set.
	 */
	private boolean m_bHomeKeyClick = false;
	
	/***	Data	***/
	private int[] m_nSeletedIndex = null;
	/**
	 * Hearts earned so far (0 to QUESTION_COMPLETE_NUMBER); onDraw draws this many tokens.
	 */
	private int m_nCorrectCount = 0;
	/**
	 * Grid slot (0 to 3) holding the correct card of the current question.
	 */
	private int m_nCorrectIndex = -1;
	
	/***	Text	***/
	private String m_CaptionText = "";
	private RectF m_rcCaptionBounds = null;
	private Paint m_CaptionPaint = null;
	private Typeface m_Font = null;
	private float m_fCaptionX = 0.0f;
	private float m_fCaptionY = 0.0f;
	
	/***	State	***/
	private int m_nGameState = 2;

	/***	음성	***/
	private MediaPlayer m_playerVoice = null;
	/**
	 * Started on each card tap alongside the result sound; it is created and released with the
	 * question player.
	 */
	private MediaPlayer m_resultVoice = null;
	
	/***	애니메이션	***/
	private MyImage m_imgCorrectAni = null;
	private MyImage m_imgBorderAni = null; 
	private MyImage[] m_imgFailAni = null;
	private boolean m_bShowCorrectAni = false;
	private boolean m_bShowHeartAni = false;
	private boolean m_bCorrect = false;
	/**
	 * Frame counter shared by the correct and wrong animations; frames 1 to 15 are shown and the
	 * sixteenth tick ends the animation and resets it to 0.
	 */
	private int m_nCorrectAniCount = 0;
	private int m_nHeartAniCount = 0;
	
	/***	기타	***/
	private CardContainer[] m_DataPoint = null;
	/**
	 * A permutation of the positions in m_DataPoint; its first CARD_NUM entries pick the cards of
	 * the current question and it is reshuffled for every question.
	 */
	private int[] m_DataIndex = null;
	private Handler m_SoundHandler = null;
	private Handler m_QuestionCompareHandler = null;
	private Handler m_HeartAniHandler = null;
	
	private MyImage[] m_imgCard = null;
	/**
	 * m_rcImgAbs holds the on-screen card rectangles used for hit testing, m_rcImg the layout
	 * rectangles used to place cards and animations.
	 */
	private RectF[] m_rcImgAbs = null;
	private RectF[] m_rcImg = null;
	/**
	 * Grid slot of the last tapped card, compared with m_nCorrectIndex to judge the answer.
	 */
	private int m_nClickNumber = -1;
	
	/***	다이얼로그	***/
	private boolean m_bShowDialog = false;
	/**
	 * Bitmap ids for each dialog button's released and pressed look; index 0 is the home button, 1
	 * the retry button.
	 */
	private int[] m_nDialogButtonUpIndex = null;
	private int[] m_nDialogButtonDownIndex = null;
	private MyImage[] m_imgDialogButton = null;
	private MyImage m_imgDialogBack = null;
	/**
	 * Dialog button pressed on ACTION_DOWN, or -1; a button acts only if the release lands on the
	 * same one.
	 */
	private int m_nDialogClickNum = -1;
	
	
	/**
	 * Order matters: initMemory creates the arrays that initResource fills, and the handlers must
	 * exist before setActivity deals the first question and posts to m_SoundHandler.
	 */
	public GamePlayView(Context context, AttributeSet attr) {
		super(context, attr);
		
		m_Context = context;
		
		m_Resources = this.getResources();
		
		m_nGameState = 2;
		// Box the caption must fit into, 310 units wide, used to compute the horizontal text
		// squeeze.
		m_rcCaptionBounds = new RectF(90, 110, 400, 206);
		
		initMemory();
		this.initResource();
		setHanlder();
	    
	}

	
	/***	초기 리소스 적용		***/
	private void initMemory() {
		this.m_imgCard = new MyImage[CARD_NUM];
		this.m_rcImgAbs = new RectF[CARD_NUM];
		this.m_rcImg = new RectF[CARD_NUM];
		
		this.m_imgFailAni = new MyImage[3];
		
		this.m_playerVoice = new MediaPlayer();
		this.m_resultVoice = new MediaPlayer();
	}
	
	/**
	 * Copies each card's absolute scaled rectangle for touch tests, so it has to run after
	 * setCardImage has rescaled the cards.
	 */
	private void initImageRect() {
		for(int i=0; i<m_imgCard.length; i++)
			m_rcImgAbs[i] = new RectF(m_imgCard[i].getAbsScaleRectF());
	}

	
	private void initResource() {
		float fScreenRatio = DisplayInfor.getUseableDisplayRatio();
		
		this.m_imgBackground = new MyImage(m_Resources, 0, 0, R.drawable.gameplay_back1);
		this.m_imgQuestionToken = new MyImage(m_Resources, QUESTION_HEART_START_X, QUESTION_HEART_START_Y, R.drawable.heart1);
		this.m_imgHeart = new MyImage(m_Resources, QUESTION_HEART_START_X, QUESTION_HEART_START_Y, R.drawable.heart1);
		
		this.m_imgCorrectAni = new MyImage(m_Resources, 0, 0, R.drawable.correct1);
		this.m_imgBorderAni = new MyImage(m_Resources, 0, 0, R.drawable.border1);
		
		for(int i=0; i<this.m_imgFailAni.length; i++)
			this.m_imgFailAni[i] = new MyImage(m_Resources, 0, 0, R.drawable.question_fail1);
		
		
		this.m_imgHome = new MyImage(m_Resources, 9, 16, R.drawable.back1_up);
		
		/***	Option	***/
		Paint cornerPaint = new Paint();
		cornerPaint.setAntiAlias(true);
		// Rounded corners for the card pictures; the radius is scaled by the display ratio like
		// the rest of the layout.
		cornerPaint.setPathEffect(new CornerPathEffect(53 * fScreenRatio));
		
		/***	이미지 리소스	***/
		for(int i=0; i<CARD_NUM; i++) {
			// Slot i goes to column i % 2 and row i / 2, so slot 3 lands at x = 217 + 29 = 246, y
			// = 244 + 227 = 471.
			float posX = (i % 2) * CARD_INTERVAL_X + CARD_START_X;
			float posY = (i / 2) * CARD_INTERVAL_Y + CARD_START_Y;
			
			m_imgCard[i] = new MyImage(m_Resources, posX, posY, R.drawable.no_image);
			m_imgCard[i].setPaint(cornerPaint);
		}
		
		
		// The title image depends on the selected subject: the kor title drawable when it equals
		// this string, otherwise the eng one.
		if(CardContainer.getSelecedSubject().equals("한글")) {
			m_imgTitle = new MyImage(getResources(), 139, 40, R.drawable.title_kor2);
		} else {
			m_imgTitle = new MyImage(getResources(), 139, 40, R.drawable.title_eng2);
		}
		
	}
	
	/***	문제 데이터 세팅	***/
	private void initQuestionData() {
		/***	카드 데이터 세팅	***/
		sortAllDataIndex();
		// Deals a question: reshuffle the pool, show the first four cards, pick the correct one,
		// then build caption and voice from it; the caption must be chosen before setCaptionOption
		// measures it and the correct index before setVoice reads it.
		setCardImage();
		initImageRect();
		
		/***	정답 선택	***/
		selectCorrectQuestion();
		
		/***	음성 및 자막 세팅	***/
		setCaptionOption();
		setVoice();
		
		/***	이벤트 세팅	***/
		m_nGameState = 2;
		m_SoundHandler.sendEmptyMessageDelayed(0, 100);
		invalidate();
		
	}

	/***	OVERRIDE	***/
	@Override
	protected void onDraw(Canvas canvas) {
		// Drawn back to front, so later images cover earlier ones and the finish dialog ends up on
		// top of everything.
		this.m_imgBackground.doDrawImage(canvas);
		this.m_imgTitle.doDrawImage(canvas);
		
		m_imgHome.doDrawImage(canvas);
		
		for(int i=0; i<m_imgCard.length; i++)
			m_imgCard[i].doDrawImage(canvas);

		
		/***	정답이미지 출력	***/
		for(int i=0; i<m_nCorrectCount; i++) {
			// One shared token image is moved along before each draw; with two hearts it is drawn
			// at x 83 and 117.
			m_imgQuestionToken.setX(QUESTION_HEART_START_X + (i * QUESTION_HEART_INTERVAL_X));
			m_imgQuestionToken.doDrawImage(canvas);
		}
		
		canvas.drawText(this.m_CaptionText, m_fCaptionX, m_fCaptionY, m_CaptionPaint);

		// During the result animation a right answer shows the correct frame on the chosen card, a
		// wrong one shows fail frames on the other three cards; the border frame is drawn on the
		// correct card in both cases.
		if(this.m_bShowCorrectAni == true) {
			if(this.m_bCorrect)
				this.m_imgCorrectAni.doDrawImage(canvas);
			else {
				for(int i=0; i<this.m_imgFailAni.length; i++)
					this.m_imgFailAni[i].doDrawImage(canvas);
			}
			
			
			m_imgBorderAni.doDrawImage(canvas);
		}
		
		
		/***	정답이미지 출력	***/
		if(this.m_bShowHeartAni == true)
			m_imgHeart.doDrawImage(canvas);
		
		if(this.m_bShowDialog == true) {
			this.m_imgDialogBack.doDrawImage(canvas);
			
			for(int i=0; i<this.m_imgDialogButton.length; i++) 
				m_imgDialogButton[i].doDrawImage(canvas);
			
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float fTouchX = event.getX();
		float fTouchY = event.getY();
		
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
    		
			// The home button is checked first, so it responds even while the dialog is open or a
			// tap is being judged.
			if(m_imgHome.getAbsRectF().contains(fTouchX, fTouchY)) {
				FlashCardDelegate.getSoundManager().playButton2_Sound();
				this.m_imgHome.changeBitmap(R.drawable.back1_down);
				this.m_bHomeClicked = true;
				invalidate();
				return true;
			}
			
    		/***	다이얼로그 터치	***/
    		if(this.m_bShowDialog == true) {
    			// The pressed button is remembered so ACTION_UP can tell a complete press from a
    			// slide onto a button.
    			for(int i=0; i<this.m_imgDialogButton.length; i++) {
    				if(m_imgDialogButton[i].getAbsRectF().contains(fTouchX, fTouchY)) {
    					m_imgDialogButton[i].changeBitmap(m_nDialogButtonDownIndex[i]);
    					m_nDialogClickNum = i;
    					invalidate();
    					return true;
    				} 
    			}
    		}
			/***	게임 터치	***/
    		if(this.m_nGameState == 2) {
    			// Card taps count only in state 2; switching to state 3 right away ignores further
    			// taps until a new question is dealt.
    			if(doCardTouchDownEvent(fTouchX, fTouchY) == true) {
    				// 애니메이션 핸들러 실행
    				m_QuestionCompareHandler.sendEmptyMessageDelayed(0, 500);
    				// The compare animation starts 500 ms after the tap, and the pending voice
    				// replay is cancelled so it does not overlap the result sound.
    				m_SoundHandler.removeMessages(0);	// 비교중 사운드 중지
    				
    				m_nGameState = 3;
    				m_resultVoice.start();
    				// 정답음원 세팅
    				if(m_nClickNumber == m_nCorrectIndex) {
    					FlashCardDelegate.getSoundManager().setQuestion_Sound(true);
    				}
    				else {
    					FlashCardDelegate.getSoundManager().setQuestion_Sound(false);
    				}
    				FlashCardDelegate.getSoundManager().playQuestion_Sound();
    			}
    		}
    		invalidate();
    		return true;
    	} else if(event.getAction() == MotionEvent.ACTION_UP) {
    		
			
    		// Leaving requires that the press began on the home button too; the voice is reset
    		// before the activity finishes.
    		if(this.m_imgHome.getAbsRectF().contains(fTouchX, fTouchY)) {
    			if(this.m_bHomeClicked == true) {
    				resetQuestionVoice();
    				goToGameSelectMenu();
    			}
    		}
    		
    		/***	다이얼로그 종료	***/
    		if(this.m_bShowDialog == true) {
    			
    			
    			// Once the dialog is open, any release also pauses the question voice and clears
    			// voicePlayEnabled.
    			pauseQuestionVoice();
    			
    			for(int i=0; i<this.m_imgDialogButton.length; i++) {
    				
    				if(m_imgDialogButton[i].getAbsRectF().contains(fTouchX, fTouchY)) {
	    				// Button 0 returns to the main menu, button 1 asks the activity to retry;
	    				// the up bitmaps are not restored in this branch.
	    				if(m_nDialogClickNum == i) {
	    					switch(m_nDialogClickNum) {
	    					case 0:
	    						goToHome();
	    						break;
	    					case 1:
	    						m_Activity.retryBtClick();
	    						break;
	    					}
	    					
	    					invalidate();
	    					return true;
	    				}
    				}
    			}
    			
    			// A release off the pressed button cancels the press: both the home and dialog
    			// buttons go back to their up images and the remembered button is cleared.
    			this.m_bHomeClicked = false;
				m_imgHome.changeBitmap(R.drawable.back1_up);
    			for(int i=0; i<this.m_imgDialogButton.length; i++) {
    				m_imgDialogButton[i].changeBitmap(m_nDialogButtonUpIndex[i]);
    			}
    			m_nDialogClickNum = -1;
    			
    			invalidate();
    			return true;
    		}

			this.m_bHomeClicked = false;
			m_imgHome.changeBitmap(R.drawable.back1_up);
			invalidate();
    		return true;
    	}
		
		// Actions other than down and up, such as moves, are not consumed.
		return false;
	}
	
	/***	Public	***/
	public void setActivity(GamePlayAct activity) {
		this.m_Activity = activity;
		sortAllDataPoint();
		
		initQuestionData();
	}
	
	public void setVoiceOnOff(boolean onOff) {
		this.m_bGameVoiceOnOff = onOff;
	}
	
	public void setSelectedIndex(int[] nSelectedIndex) {
		this.m_nSeletedIndex = nSelectedIndex;
	}

	/***	All Data Point	***/
	private void setAllDataPoint() {
		int allCategoryCount = m_nSeletedIndex.length;
		int dataIndex = 0;
		
		for(int i=0; i<allCategoryCount; i++) {
			switch(m_nSeletedIndex[i]) {
			case 0:
				for(int j=0; j<Global.alCate1.size(); j++) {
					this.m_DataPoint[dataIndex + j] = Global.alCate1.get(j); 
					this.m_DataIndex[dataIndex + j] = dataIndex + j;
				}
				
				dataIndex += Global.alCate1.size(); 
				break;
			case 1:
				for(int j=0; j<Global.alCate2.size(); j++) {
					this.m_DataPoint[dataIndex + j] = Global.alCate2.get(j); 
					this.m_DataIndex[dataIndex + j] = dataIndex + j;
				}
				
				dataIndex += Global.alCate2.size(); 
				break;
			case 2:
				for(int j=0; j<Global.alCate3.size(); j++) {
					this.m_DataPoint[dataIndex + j] = Global.alCate3.get(j); 
					this.m_DataIndex[dataIndex + j] = dataIndex + j;
				}
				
				dataIndex += Global.alCate3.size(); 
				break;
			case 3:
				for(int j=0; j<Global.alCate4.size(); j++) {
					this.m_DataPoint[dataIndex + j] = Global.alCate4.get(j); 
					this.m_DataIndex[dataIndex + j] = dataIndex + j;
				}
				
				dataIndex += Global.alCate4.size(); 
				break;
			case 4:
				for(int j=0; j<Global.alCate5.size(); j++) {
					this.m_DataPoint[dataIndex + j] = Global.alCate5.get(j); 
					this.m_DataIndex[dataIndex + j] = dataIndex + j;
				}
				
				dataIndex += Global.alCate5.size(); 
				break;
			case 5:
				for(int j=0; j<Global.alCate6.size(); j++) {
					this.m_DataPoint[dataIndex + j] = Global.alCate6.get(j); 
					this.m_DataIndex[dataIndex + j] = dataIndex + j;
				}
				
				dataIndex += Global.alCate6.size(); 
				break;
			case 6:
				for(int j=0; j<Global.alCate7.size(); j++) {
					this.m_DataPoint[dataIndex + j] = Global.alCate7.get(j); 
					this.m_DataIndex[dataIndex + j] = dataIndex + j;
				}
				
				dataIndex += Global.alCate7.size(); 
				break;
			case 7:
				for(int j=0; j<Global.alCate8.size(); j++) {
					this.m_DataPoint[dataIndex + j] = Global.alCate8.get(j); 
					this.m_DataIndex[dataIndex + j] = dataIndex + j;
				}
				
				dataIndex += Global.alCate8.size(); 
				break;
			case 8:
				for(int j=0; j<Global.alCate9.size(); j++) {
					this.m_DataPoint[dataIndex + j] = Global.alCate9.get(j); 
					this.m_DataIndex[dataIndex + j] = dataIndex + j;
				}
				
				dataIndex += Global.alCate9.size(); 
				break;
			case 9:
				for(int j=0; j<Global.alCate10.size(); j++) {
					this.m_DataPoint[dataIndex + j] = Global.alCate10.get(j); 
					this.m_DataIndex[dataIndex + j] = dataIndex + j;
				}
				
				dataIndex += Global.alCate10.size(); 
				break;
			case 10:
				for(int j=0; j<Global.alCate11.size(); j++) {
					this.m_DataPoint[dataIndex + j] = Global.alCate11.get(j); 
					this.m_DataIndex[dataIndex + j] = dataIndex + j;
				}
				
				dataIndex += Global.alCate11.size(); 
				break;
			case 11:
				for(int j=0; j<Global.alCate12.size(); j++) {
					this.m_DataPoint[dataIndex + j] = Global.alCate12.get(j); 
					this.m_DataIndex[dataIndex + j] = dataIndex + j;
				}
				
				dataIndex += Global.alCate12.size(); 
				break;
			}
		}
	}
	
	/**
	 * Reads the first four entries of m_DataIndex, so the pool must hold at least CARD_NUM cards.
	 */
	private void setCardImage() {
		int padding = 14;
		RectF rcPaddingCardImage = new RectF();
		
		// Layout rectangles of the four grid cells; cards, border and fail animations are scaled
		// into these.
		m_rcImg[0] = new RectF(29,227,232,444);
		m_rcImg[1] = new RectF(245,227,449,444);
		m_rcImg[2] = new RectF(29,471,232,688);
		m_rcImg[3] = new RectF(245,471,449,688);
		
		for(int i=0; i<CARD_NUM; i++) {
			Log.v("DataIndex", "" + m_DataIndex[i]);
			Log.v("DataIndex", "" + m_DataPoint[m_DataIndex[i]].getCaption());
			
			// Each picture is inset 14 units on every side, so cell 0 (29,227)-(232,444) shows its
			// image in (43,241)-(218,430).
			rcPaddingCardImage.left = m_rcImg[i].left + padding;
			rcPaddingCardImage.top = m_rcImg[i].top + padding;
			rcPaddingCardImage.right = m_rcImg[i].right - padding;
			rcPaddingCardImage.bottom = m_rcImg[i].bottom - padding;
			
			m_imgCard[i].changeBitmap(m_DataPoint[m_DataIndex[i]].getCardImageID());
			m_imgCard[i].changeImageScale(rcPaddingCardImage);
		}
		
		Log.v("QuestionData", "1:" + m_DataPoint[m_DataIndex[0]].getFileName() + " 2:" + m_DataPoint[m_DataIndex[1]].getFileName() + " 3:" + m_DataPoint[m_DataIndex[2]].getFileName() + " 4:" + m_DataPoint[m_DataIndex[3]].getFileName());
	}
	
	private void setCaptionOption() {
		float fDisplayAdjustRatio = DisplayInfor.getUseableDisplayRatio();
    	float fScreenWidthGap = DisplayInfor.getDisplayWidthGap();
    	float fScreenHeightGap = DisplayInfor.getDisplayHeightGap();
		
    	Rect rcCaption = new Rect();
    	m_Font = Typeface.createFromAsset(m_Activity.getAssets(), "sandol.ttf");
    	m_CaptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	m_CaptionPaint.setColor(Color.BLACK);
    	m_CaptionPaint.setTypeface(m_Font);
    	
    	m_CaptionPaint.setTextSize(55);
    	// The caption is measured at size 55 in layout units, the same units as m_rcCaptionBounds,
    	// before any screen scaling.
    	m_CaptionPaint.getTextBounds(this.m_CaptionText, 0, m_CaptionText.length(), rcCaption);
    	
    	float fScaleX = getCaptionWidthRatio(rcCaption);
    	m_CaptionPaint.setTextScaleX(fScaleX);
    	
    	// Text that fits is centred on TEXT_CAPTION_X, e.g. a width of 200 gives 240 - 100 = 140;
    	// squeezed text starts at the box's left edge, 240 - 155 = 85.
    	if(fScaleX < 1.0f)
    		m_fCaptionX = TEXT_CAPTION_X - (m_rcCaptionBounds.width()/2);
    	else
    		m_fCaptionX = TEXT_CAPTION_X - (rcCaption.width()/2);
    	// Layout coordinates become screen pixels by the display ratio plus the letterbox gap,
    	// truncated to whole pixels; the text size is scaled last so the measurement above stays
    	// in layout units.
    	m_fCaptionX = (int)(m_fCaptionX * fDisplayAdjustRatio + fScreenWidthGap);
        m_fCaptionY = (int)(TEXT_CAPTION_Y * fDisplayAdjustRatio + fScreenHeightGap);
    	m_CaptionPaint.setTextSize(fDisplayAdjustRatio * 55);
	}
	

	/**
	 * Runs in the same handler message that sets m_bShowDialog, so the dialog images and id arrays
	 * exist before the next draw or touch reads them.
	 */
	private void setFinishDialog() {
		Resources res = this.getResources();
		
		m_imgDialogButton = new MyImage[2];
		
		m_imgDialogBack = new MyImage(res, 0, 0, R.drawable.dialog_back);
		m_imgDialogButton[0] = new MyImage(res, 123, 439,  R.drawable.dialog_button1_up);
		m_imgDialogButton[1] = new MyImage(res, 273, 439,  R.drawable.dialog_button2_up);
		
		setDialogButtonResource();
		invalidate();
	}
	
	private void setDialogButtonResource() {
		m_nDialogButtonUpIndex = new int[2];
		m_nDialogButtonDownIndex = new int[2];
		
		m_nDialogButtonUpIndex[0] = R.drawable.dialog_button1_up;
		m_nDialogButtonUpIndex[1] = R.drawable.dialog_button2_up;
		
		m_nDialogButtonDownIndex[0] = R.drawable.dialog_button1_down;
		m_nDialogButtonDownIndex[1] = R.drawable.dialog_button2_down;
	}
	
	/***	Sound Control	***/
	private void setVoice() {
		
		// The voice of the card in the correct slot, loaded as an app resource URI built from its
		// resource id.
		int voiceID = this.m_DataPoint[this.m_DataIndex[this.m_nCorrectIndex]].getCurrentVoiceID();
		
	    // Reset returns the player to its idle state so a new data source can be set for each
	    // question.
	    m_playerVoice.reset();
	    
	    try{
	        Uri voiceUri = Uri.parse("android.resource://com.jalbemex.FlashCard/" + voiceID);
	        m_playerVoice.setDataSource(m_Context, voiceUri);
	        m_playerVoice.prepare();
	    }
	    catch(Exception e){
	        // If loading fails the error is only logged and the player stays unprepared.
	        Log.v("VoiceError", e.getMessage());
	    }
	    
	    // Each time the voice ends, a replay is scheduled VOICE_SOUND_DELAY ms later, which
	    // repeats the question until a tap removes the pending message.
	    m_playerVoice.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				m_SoundHandler.sendEmptyMessageDelayed(0, VOICE_SOUND_DELAY);
			}
		});
	}
	
	/***	Handler	***/
	private void setHanlder() {
		// Plays the question voice only when voice is switched on, taps are open (state 2) and
		// playback is not paused.
		m_SoundHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(m_bGameVoiceOnOff == false)
					return;
				
				if(m_nGameState == 2 && voicePlayEnabled == true)
					m_playerVoice.start();
			}
		};
		
		// Each tick advances one animation frame and reposts itself 70 ms later; frame images are
		// looked up by name plus the frame number. A full run is 15 visible frames, about 1 s
		// after the initial 500 ms delay.
		m_QuestionCompareHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				m_bShowCorrectAni = true;
				m_SoundHandler.removeMessages(0);
				
				int resoureID = 0;
				
				/***	정답	***/
				if(m_nClickNumber == m_nCorrectIndex) {
					m_bCorrect = true;
					m_nCorrectAniCount++;
					if(m_nCorrectAniCount > 15) {
						m_bCorrect = false;
						
						m_HeartAniHandler.sendEmptyMessage(0);
						FlashCardDelegate.getSoundManager().playHeart_Sound();	// 하트 사운드 재생
						m_nGameState = 4; 	// 이벤트 차단
						m_nCorrectAniCount = 0;
						m_bShowCorrectAni = false;
						invalidate();
						return;
					}
					
					if(m_nCorrectAniCount <= 6) {
						resoureID = m_Context.getResources().getIdentifier("correct" + m_nCorrectAniCount, "drawable", "com.jalbemex.FlashCard");
						m_imgCorrectAni.changeBitmap(resoureID);
					}
					
					resoureID = m_Context.getResources().getIdentifier("border" + m_nCorrectAniCount, "drawable", "com.jalbemex.FlashCard");
					m_imgBorderAni.changeBitmap(resoureID);
					invalidate();
					m_QuestionCompareHandler.sendEmptyMessageDelayed(0, 70);
				}
				/***	오답	***/
				else {
					// Wrong answer: fifteen border frames and eight fail frames on the other
					// cards, then a new question is dealt, which sets the state back to 2.
					m_nCorrectAniCount++;
					if(m_nCorrectAniCount > 15) {
						m_nGameState = 4; 	// 이벤트 차단
						m_nCorrectAniCount = 0;
						m_bShowCorrectAni = false;
						initQuestionData();
						return;
					}

					if(m_nCorrectAniCount <= 15) {
						resoureID = m_Context.getResources().getIdentifier("border" + m_nCorrectAniCount, "drawable", "com.jalbemex.FlashCard");
						m_imgBorderAni.changeBitmap(resoureID);
					}
					
					if(m_nCorrectAniCount <= 8) {
						for(int i=0; i<m_imgFailAni.length; i++) {
							resoureID = m_Context.getResources().getIdentifier("question_fail" + m_nCorrectAniCount, "drawable", "com.jalbemex.FlashCard");
							m_imgFailAni[i].changeBitmap(resoureID);
						}
					}
					invalidate();
					m_QuestionCompareHandler.sendEmptyMessageDelayed(0, 70);
				}
				
			}
		};
		
		m_HeartAniHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The new heart flies to the next free token slot, e.g. with 3 hearts earned it is
				// at 83 + 3*34 = 185.
				float x = QUESTION_HEART_START_X + (m_nCorrectCount * QUESTION_HEART_INTERVAL_X);
				m_imgHeart.setX(x);
				m_bShowHeartAni = true;
				
				// Frames heart1 to heart8 are shown for counts 0 to 7; on the ninth tick the heart
				// is counted and the counter ends at 0 (-1 then incremented) for the next run.
				if(m_nHeartAniCount > 7) {
					m_bShowHeartAni = true;
					m_nCorrectCount++;	// 정답개수 증가
					m_nHeartAniCount = -1;
					// Below the target a new question is dealt, otherwise the game-clear sound
					// plays and the finish dialog opens; the state stays 4 then, so cards ignore
					// taps under the dialog.
					if(m_nCorrectCount < QUESTION_COMPLETE_NUMBER)
						initQuestionData();
					else  {
						FlashCardDelegate.getSoundManager().playGameClear();	// 클리어 사운드 재생
						m_bShowHeartAni = false;
						m_bShowDialog = true;
						setFinishDialog();
					}
					
					m_nHeartAniCount++;
					return;
				}
				
				String resourceName = "heart" + (m_nHeartAniCount+1);
				int resourceID = m_Context.getResources().getIdentifier(resourceName, "drawable", "com.jalbemex.FlashCard");
				m_imgHeart.changeBitmap(resourceID);
				
				invalidate();
				m_HeartAniHandler.sendEmptyMessageDelayed(0, 70);
				m_nHeartAniCount++;
			}
		};
	}
	
	/***	Private Method	***/
	private boolean doCardTouchDownEvent(float fTouchX, float fTouchY) {
		// Returns the first card whose on-screen rectangle contains the touch, storing its slot in
		// m_nClickNumber.
		for(int i=0; i<m_rcImgAbs.length; i++) {
			if(m_rcImgAbs[i].contains(fTouchX, fTouchY)) {
				this.m_nClickNumber = i;
				return true;
			}
		}
		return false;
	}

	/**
	 * Sums the card counts of the selected categories with the same category mapping as
	 * setAllDataPoint, so the two stay consistent; a category selected twice is counted twice.
	 */
	private int getAllDataCount() {
		int count = 0;
		
		for(int i=0; i<m_nSeletedIndex.length; i++) {
			switch(m_nSeletedIndex[i]) {
			case 0:
				count += Global.alCate1.size();
				break;
			case 1:
				count += Global.alCate2.size();
				break;
			case 2:
				count += Global.alCate3.size();
				break;
			case 3:
				count += Global.alCate4.size();
				break;
			case 4:
				count += Global.alCate5.size();
				break;
			case 5:
				count += Global.alCate6.size();
				break;
			case 6:
				count += Global.alCate7.size();
				break;
			case 7:
				count += Global.alCate8.size();
				break;
			case 8:
				count += Global.alCate9.size();
				break;
			case 9:
				count += Global.alCate10.size();
				break;
			case 10:
				count += Global.alCate11.size();
				break;
			case 11:
				count += Global.alCate12.size();
				break;
			}
		}
		
		return count;
	}
	
	private float getCaptionWidthRatio(Rect rcCaption) {
		// The squeeze factor is the box width over the measured text width, capped at 1, so a
		// 400-wide caption gets 310/400 = 0.775 and a 200-wide one stays at 1. An empty caption
		// measures 0 wide, the float division gives infinity, and the cap returns 1.
		float fScaleX =  m_rcCaptionBounds.width() / (float)rcCaption.width();
		
		return fScaleX > 1.0f ? 1.0f : fScaleX;
	}

	
	/***	문제 추출&결정	***/
	private void sortAllDataPoint() {
		int totalCount = getAllDataCount();
		m_DataPoint = new CardContainer[totalCount];
		m_DataIndex = new int[totalCount];
		
		Random random = new Random();
	    // A second generator picks the other swap position; seeding it from the clock only makes
	    // it differ from the first one.
	    Random rdSwap = new Random(System.currentTimeMillis()+1);
		
	    /***	전체 데이터 풀링	***/
	    setAllDataPoint();
	    
	    /***	데이터 무작위 섞기	***/
		for(int i=0; i<totalCount; i++) {
			int indexA = random.nextInt(totalCount);
			int indexB = rdSwap.nextInt(totalCount);
		
			CardContainer temp = m_DataPoint[indexA];
			
			m_DataPoint[indexA] = m_DataPoint[indexB];
			m_DataPoint[indexB] = temp;
			
			int nTemp = m_DataIndex[indexA];
			m_DataIndex[indexA] = m_DataIndex[indexB];
			m_DataIndex[indexB] = nTemp;
		}
    
	}
	
	/**
	 * Random swaps keep m_DataIndex a permutation, so the four cards dealt from its first entries
	 * are always distinct pool positions.
	 */
	private void sortAllDataIndex() {
		Random random = new Random();
	    Random rdSwap = new Random(System.currentTimeMillis()+1);
		
	    /***	데이터 무작위 섞기	***/
		for(int i=0; i<m_DataIndex.length; i++) {
			int indexA = random.nextInt(m_DataIndex.length);
			int indexB = rdSwap.nextInt(m_DataIndex.length);
		
			int temp = m_DataIndex[indexA];
			m_DataIndex[indexA] = m_DataIndex[indexB];
			m_DataIndex[indexB] = temp;
			
		}
		
	}
	

	private void selectCorrectQuestion() {
		/***	CARD_NUM중에 1개 뽑기	***/
		Random rdIndex = new Random();
		// Picks the correct slot, then takes its caption and places the correct and border
		// animations on that card.
		m_nCorrectIndex = rdIndex.nextInt(CARD_NUM);
		m_CaptionText = m_DataPoint[m_DataIndex[m_nCorrectIndex]].getCaption();
		
		m_imgBorderAni.changeImageScale(m_rcImg[m_nCorrectIndex]);
		m_imgCorrectAni.changeImageScale(m_rcImg[m_nCorrectIndex]);
		
		// The three fail images go onto the remaining slots in order; with slot 2 correct they
		// land on slots 0, 1 and 3.
		int cnt = 0;
		for(int i=0; i<CARD_NUM; i++) {
			if(i == m_nCorrectIndex)
				continue;
			
			m_imgFailAni[cnt].changeImageScale(m_rcImg[i]);
			cnt++;
		}
	}
	
	/**
	 * Resumes the voice after a pause; setVoice is rerun because resetQuestionVoice cleared the
	 * player's data source, and the flag is cleared so a second call does nothing.
	 */
	public void playQuestionVioce() {
		if(m_bGameVoiceOnOff == false || m_bHomeKeyClick == false)
			return;
		
		setVoice();
		if(m_playerVoice == null || voicePlayEnabled == false)
			return;
		
		this.m_bHomeKeyClick = false;
		m_playerVoice.start();
	}
	
	/**
	 * Turns voice back on and plays at once; the player must still hold a prepared clip.
	 */
	public void startQuestionVoice() {
		voicePlayEnabled = true;
		setVoiceOnOff(true);
		m_playerVoice.start();
	}
	
	/**
	 * Clearing voicePlayEnabled also stops the sound handler from restarting the voice until
	 * startQuestionVoice sets it again.
	 */
	public void pauseQuestionVoice() {
		voicePlayEnabled = false;
		m_playerVoice.pause();
	}
	
	public void stopQuestionVoice() {
		m_playerVoice.stop();
	}
	
	/**
	 * Pauses, empties the player and marks it as interrupted so playQuestionVioce reloads the clip
	 * later.
	 */
	public void resetQuestionVoice() {
		if(m_playerVoice == null)
			return;
		
		pauseQuestionVoice();
		m_playerVoice.reset();
		this.m_bHomeKeyClick = true;
	}
	
	/**
	 * Restarts the replay timer only after removeSoundHandler or resetQuestionVoice and while
	 * voice is on.
	 */
	public void startSoundHandler() {
		if(m_bGameVoiceOnOff == false || m_bHomeKeyClick == false)
			return;
		
		m_SoundHandler.sendEmptyMessageDelayed(0, VOICE_SOUND_DELAY);
	}
	
	public void removeSoundHandler() {
		m_SoundHandler.removeMessages(0);
		this.m_bHomeKeyClick = true;
	}
	
	public void goToHome() {
		resetQuestionVoice();
		
		Intent goIntent = new Intent(m_Context, MainMenuAct.class);
		// CLEAR_TOP removes activities stacked above an existing MainMenuAct and SINGLE_TOP reuses
		// that instance instead of creating a new one.
		goIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		GameSelectMenuAct.finishActivity();
		
		m_Activity.startActivity(goIntent);
		m_Activity.finish();
	}
	
	private void goToGameSelectMenu() {
		m_Activity.finish();
	}
	
	/**
	 * Frees the bitmap of the heart token image.
	 */
	public void memoryRelease() {
		m_imgQuestionToken.doBitmapMemoryRelease();
	}

	/**
	 * After release neither player can be used, so pending handler messages should be removed
	 * first with handleRelease.
	 */
	public void soundMemoryRelease() {
		m_playerVoice.release();
		m_resultVoice.release();
	}
	
	/**
	 * Cancels pending sound, compare and heart messages so no callback runs on the view after it
	 * is torn down.
	 */
	public void handleRelease() {
		m_SoundHandler.removeMessages(0);
		m_QuestionCompareHandler.removeMessages(0);
		m_HeartAniHandler.removeMessages(0);
	}
}
