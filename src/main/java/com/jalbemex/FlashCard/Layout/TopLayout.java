/*
 * Draws a top bar made of a background image, one or two image buttons and a title string, with
 * every position scaled by the DisplayInfor ratio. The constructor chooses the drawable IDs from
 * the button count and the title, and fixes the title position once. A touch-down on a button
 * swaps in its pressed bitmap and stores its index in m_nClickNumber. A touch-up acts only when it
 * lands on that same button, and returnImageButton then clears the index and restores every
 * released bitmap.
 */
package com.jalbemex.FlashCard.Layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.jalbemex.FlashCard.R;
import com.jalbemex.FlashCard.lib.DisplayInfor;
import com.jalbemex.FlashCard.lib.MyImage;
import com.calnetec.loginoutsystem.LogInOutSystem;

public class TopLayout {

	/**
	 * Starts as the x at which the title is centred in design units, and initTitle replaces it
	 * with the scaled left edge of the text on screen.
	 */
	private float TITLE_X = 238;
	private float TITLE_Y = 43;
	private static final int BUTTON_TOP1_X = 10;
	private static final int BUTTON_TOP2_X = 392;
	private static final int BUTTON_TOP_Y = 14;

	/**
	 * Replaced by the constructor argument, and it bounds every loop over the button arrays.
	 */
	private int BUTTON_NUM = 2;
	
	private Activity m_Activity = null;
	private Context m_Context = null;
	private MyImage m_imgBack = null;
	private MyImage m_imgButton[] = null;
	
	private String m_sTitle = "";
	private Paint m_TitlePaint = null;

	/**
	 * Released and pressed drawable IDs, in the same index order as m_imgButton.
	 */
	private int m_nUpBtnIndex[] = null;
	private int m_nDownBtnIndex[] = null;
	
	/**
	 * -1 means no button is held, and 0 or 1 is the index recorded on touch-down.
	 */
	private int m_nClickNumber = -1;

	/**
	 * The steps must run in this order: arrays are sized first, drawable IDs are filled next, and
	 * the button images are built from those IDs. nButtonNum button images are created, the
	 * second one at BUTTON_TOP2_X.
	 */
	public TopLayout(Context context, int nButtonNum, String sTitle) {
		m_Context = context;
		BUTTON_NUM = nButtonNum;
		m_sTitle = sTitle;
		
		initResource();
		initResourceIndex();
		initImageCoordinaties();
		initTitle();
	}

	private void initResource() {
		m_nUpBtnIndex = new int[BUTTON_NUM];
		m_nDownBtnIndex = new int[BUTTON_NUM];
		m_imgButton = new MyImage[BUTTON_NUM];
	}

	private void initResourceIndex() {

		// Only counts 1 and 2 assign IDs.
		switch (BUTTON_NUM) {
		case 1:
			initOneBtnIndex();
			break;
		case 2:
			// With two buttons, the "수강내역" title gets a fixed home and logout set. Other titles
			// pick a login or logout drawable from LogInOutSystem.isMember at construction, so the
			// icon does not change later unless a new TopLayout is built.
			if (m_sTitle.equals("수강내역") == true) {
				initPaidTwoBtnIndex();
			} else {
				initPayTwoBtnIndex();
			}
			break;
		}
	}

	private void initOneBtnIndex() {
		m_nUpBtnIndex[0] = R.drawable.home1_up;
		m_nDownBtnIndex[0] = R.drawable.home1_down;
	}

	private void initPayTwoBtnIndex() {
		m_nUpBtnIndex[0] = R.drawable.home1_up;
		m_nDownBtnIndex[0] = R.drawable.home1_down;
		
		if (LogInOutSystem.isMember) {
			m_nUpBtnIndex[1] = R.drawable.logout1_up;
			m_nDownBtnIndex[1] = R.drawable.logout1_down;
		} else {
			m_nUpBtnIndex[1] = R.drawable.login1_up;
			m_nDownBtnIndex[1] = R.drawable.login1_down;
		}
	}

	private void initPaidTwoBtnIndex() {
		m_nUpBtnIndex[0] = R.drawable.home2_up;
		m_nDownBtnIndex[0] = R.drawable.home2_down;
		m_nUpBtnIndex[1] = R.drawable.logout2_up;
		m_nDownBtnIndex[1] = R.drawable.logout2_down;
	}

	/**
	 * MyImage receives design coordinates and resource IDs. The "수강내역" title uses the toplayout2
	 * background, and every other title uses toplayout1.
	 */
	private void initImageCoordinaties() {
		Resources res = m_Context.getResources();
		
		if (m_sTitle.equals("수강내역") == true) {
			m_imgBack = new MyImage(res, 0, 0, R.drawable.toplayout2);
			m_imgButton[0] = new MyImage(res, BUTTON_TOP1_X, BUTTON_TOP_Y,
					m_nUpBtnIndex[0]);
			m_imgButton[1] = new MyImage(res, BUTTON_TOP2_X, BUTTON_TOP_Y,
					m_nUpBtnIndex[1]);
		} else {
			if (m_sTitle.equals("이용안내") == true) {
				m_imgBack = new MyImage(res, 0, 0, R.drawable.toplayout1);
				m_imgButton[0] = new MyImage(res, BUTTON_TOP1_X, BUTTON_TOP_Y,
						m_nUpBtnIndex[0]);
			} else {
				m_imgBack = new MyImage(res, 0, 0, R.drawable.toplayout1);
				m_imgButton[0] = new MyImage(res, BUTTON_TOP1_X, BUTTON_TOP_Y,
						m_nUpBtnIndex[0]);
			}
			// With one button, m_imgButton[1] stays null, and loops bounded by BUTTON_NUM never
			// reach it.
			if (BUTTON_NUM == 2)
				m_imgButton[1] = new MyImage(res, BUTTON_TOP2_X, BUTTON_TOP_Y,
						m_nUpBtnIndex[1]);
		}
	}

	/**
	 * The text is measured at design size 30 and shifted left by half its width, so it centres on
	 * x = 238, and the position is scaled only after that. For example, a text 100 wide with ratio
	 * 1.5 and width gap 0 gives (238 - 50) * 1.5 = 282. rect.width() / 2 is integer division. The
	 * ratio and gaps are read once here, so a later call to DisplayInfor.setDisplayInfor does not
	 * move the title.
	 */
	private void initTitle() {
		float ratio = DisplayInfor.getUseableDisplayRatio();
		float fDisplayWidthGap = DisplayInfor.getDisplayWidthGap();
		float fDisplayHeightGap = DisplayInfor.getDisplayHeightGap();
		
		Rect rect = new Rect();

		m_TitlePaint = new Paint();
		m_TitlePaint.setColor(Color.WHITE);
		m_TitlePaint.setAntiAlias(true);
		m_TitlePaint.setTextSize(30);
		m_TitlePaint.getTextBounds(m_sTitle, 0,  m_sTitle.length(), rect);
		TITLE_X = TITLE_X - (rect.width() / 2);
		
		TITLE_X = (TITLE_X * ratio) + fDisplayWidthGap;
		TITLE_Y = (TITLE_Y * ratio) + fDisplayHeightGap;
		
		m_TitlePaint.setTextSize(30 * ratio);
	}

	/**
	 * Background first, then the buttons, then the title, so the text is painted on top. TITLE_Y
	 * is the text baseline.
	 */
	public void doDrawTopLayout(Canvas canvas) {
		m_imgBack.doDrawImage(canvas);
		for (int i = 0; i < BUTTON_NUM; i++) {
			m_imgButton[i].doDrawImage(canvas);
		}
		canvas.drawText(m_sTitle, TITLE_X, TITLE_Y, m_TitlePaint);
	}

	/**
	 * The touch point is tested against the absolute rectangles, and the first button that
	 * contains it wins. A miss leaves m_nClickNumber unchanged.
	 */
	public boolean doTouchDownEvent(float fX, float fY) {
		for (int i = 0; i < BUTTON_NUM; i++) {
			if (m_imgButton[i].getAbsRectF().contains(fX, fY)) {
				m_imgButton[i].changeBitmap(m_nDownBtnIndex[i]);
				m_nClickNumber = i;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Neither the pressed bitmap nor m_nClickNumber is reset here; returnImageButton does that.
	 * Button 0 finishes, and button 1 starts login for a guest from, the activity given to
	 * setActivity, so setActivity must be called first.
	 */
	public boolean doTouchUpEvent(float fX, float fY) {
		for (int i = 0; i < BUTTON_NUM; i++) {
			if ((m_imgButton[i].getAbsRectF().contains(fX, fY))
					&& (m_nClickNumber == i)) {
				switch (i) {
				case 0:
					// 메인 화면으로 복귀
					m_Activity.finish();
					break;
				case 1:
					// 로그아웃 처리
					if (LogInOutSystem.isMember) {
						LogInOutSystem.logOut();
					} else {
						m_Activity.startActivity(new Intent(m_Activity, LogInOutSystem.class));
					}
					break;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Every button is restored to its released bitmap, not only the one that was pressed.
	 */
	public void returnImageButton() {
		m_nClickNumber = -1;
		
		for (int i = 0; i < BUTTON_NUM; i++) {
			m_imgButton[i].changeBitmap(m_nUpBtnIndex[i]);
		}
	}
	
	public void setActivity(Activity activity) {
		m_Activity = activity;
	}

	public RectF getBackgroundAbsRect() {
		return m_imgBack.getAbsRectF();
	}

	public void memoryRelease() {
		m_imgBack.doBitmapMemoryRelease();
		for (int i = 0; i < BUTTON_NUM; i++) {
			m_imgButton[i].doBitmapMemoryRelease();
		}
	}

}
