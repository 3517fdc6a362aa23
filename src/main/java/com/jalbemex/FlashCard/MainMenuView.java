/*
 * Draws the main menu as a custom View: a background, seven image buttons at fixed positions and,
 * when Global.isPayed is true, a full-version tag on top. A press records which button was hit,
 * plays a click sound and swaps that button to its pressed bitmap. A release on the same button
 * calls goToActivity, which sets the card subject where needed and starts the matching screen
 * through the Activity given to setActivity. All buttons then return to their up bitmaps. The
 * login flow reports back through logInOutHandler, which opens a popup or shows a dialog for each
 * result code.
 */
package com.jalbemex.FlashCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalbemex.FlashCard.lib.CardContainer;
import com.jalbemex.FlashCard.lib.MyImage;
import com.calnetec.howtouse.HowToUsePage1;
import com.calnetec.loginoutsystem.LogInOutPopup;
import com.calnetec.loginoutsystem.LogInOutSystem;
import com.calnetec.paidsubject.PaiedSubjectPage;

public class MainMenuView extends View
{
	/**
	 * Sizes the three parallel arrays; index i in each refers to the same button, in the order
	 * used by the switch cases in initResource and goToActivity.
	 */
	private static final int BUTTON_NUM				= 7;
	
	/**
	 * Each point is used only for the button with the matching index in initResource: 0 through 6
	 * run from KORCARD to OPTION.
	 */
	private static final PointF KORCARD_POINT 		= new PointF(19, 218);
	private static final PointF ENGCARD_POINT 		= new PointF(243, 218);
	private static final PointF KORGAME_POINT 		= new PointF(41, 501);
	private static final PointF ENGGAME_POINT 		= new PointF(246, 501);
	private static final PointF PAIDINFOR_POINT 	= new PointF(82, 728);
	private static final PointF PAYINFOR_POINT 		= new PointF(275, 728);
	private static final PointF OPTION_POINT 		= new PointF(427, 68);
	
	private Activity m_Activity 					= null;
	private Context m_Context 						= null;
	private Resources m_Resources 					= null;
	private MyImage m_imgBackground 				= null;
	private MyImage fullversion_tag_img				= null;
	private MyImage[] m_imgMenuBtns 				= null;
	/**
	 * Drawable IDs for the released and pressed look of each button, indexed like m_imgMenuBtns;
	 * onTouchEvent swaps between them.
	 */
	private int[] m_nUpBtnIndex 					= null;
	private int[] m_nDownBtnIndex 					= null;
	
	/**
	 * Index of the button hit by the last ACTION_DOWN, or -1 when none; ACTION_UP compares against
	 * it so only a release on the pressed button navigates.
	 */
	private int m_nClickNumber 						= -1;

	/**
	 * The Context is kept for building Intents; initImageIndex must run before initResource, which
	 * reads m_nUpBtnIndex to pick each button's first bitmap.
	 */
	public MainMenuView(Context _context, AttributeSet attrs)
	{
		super(_context, attrs);
		m_Context = _context;
		m_Resources = getResources();
	
		m_nUpBtnIndex = new int[BUTTON_NUM];
		m_nDownBtnIndex = new int[BUTTON_NUM];
		m_imgMenuBtns = new MyImage[BUTTON_NUM];
		// The tag is built in every case but onDraw shows it only for paid users.
		fullversion_tag_img = new MyImage(m_Resources, 0, 0, R.drawable.fullversion_tag);
		
		initImageIndex();
		initResource();
	}

	private void initImageIndex()
	{
		m_nUpBtnIndex[0] = R.drawable.main_kor_up;
		m_nUpBtnIndex[1] = R.drawable.main_eng_up;
		m_nUpBtnIndex[2] = R.drawable.main_korgame_up;
		m_nUpBtnIndex[3] = R.drawable.main_enggame_up;
		m_nUpBtnIndex[4] = R.drawable.main_paid_up;
		m_nUpBtnIndex[5] = R.drawable.main_infor_up;
		m_nUpBtnIndex[6] = R.drawable.main_option_up;
		
		m_nDownBtnIndex[0] = R.drawable.main_kor_down;
		m_nDownBtnIndex[1] = R.drawable.main_eng_down;
		m_nDownBtnIndex[2] = R.drawable.main_korgame_down;
		m_nDownBtnIndex[3] = R.drawable.main_enggame_down;
		m_nDownBtnIndex[4] = R.drawable.main_paid_down;
		m_nDownBtnIndex[5] = R.drawable.main_infor_down;
		m_nDownBtnIndex[6] = R.drawable.main_option_down;
	}
	
	private void initResource()
	{
		m_imgBackground = new MyImage(m_Resources, 0, 0, R.drawable.main_back);
		
		// Every index from 0 to BUTTON_NUM - 1 has a case, so the default branch is never taken
		// and every slot is filled.
		for (int i = 0; i < BUTTON_NUM; i++)
		{
			switch (i)
			{
				case 0 :
					m_imgMenuBtns[i] = new MyImage(m_Resources, KORCARD_POINT, m_nUpBtnIndex[i]);
					break;
					
				case 1 :
					m_imgMenuBtns[i] = new MyImage(m_Resources, ENGCARD_POINT, m_nUpBtnIndex[i]);
					break;
					
				case  2:
					m_imgMenuBtns[i] = new MyImage(m_Resources, KORGAME_POINT, m_nUpBtnIndex[i]);
					break;
					
				case 3 :
					m_imgMenuBtns[i] = new MyImage(m_Resources, ENGGAME_POINT, m_nUpBtnIndex[i]);
					break;
					
				case 4 :
					m_imgMenuBtns[i] = new MyImage(m_Resources, PAIDINFOR_POINT, m_nUpBtnIndex[i]);
					break;
					
				case 5 :
					m_imgMenuBtns[i] = new MyImage(m_Resources, PAYINFOR_POINT, m_nUpBtnIndex[i]);
					break;
					
				case 6 :
					m_imgMenuBtns[i] = new MyImage(m_Resources, OPTION_POINT, m_nUpBtnIndex[i]);
					break;
					
				default :
					break;
			}

		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Draw order sets the layering: background first, buttons over it, and the full-version
		// tag last so it lies on top.
		m_imgBackground.doDrawImage(canvas);
		for (int i = 0; i < BUTTON_NUM; i++)
		{
			m_imgMenuBtns[i].doDrawImage(canvas);
		}
		
		if(Global.isPayed)
		{
			fullversion_tag_img.doDrawImage(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float tempX = event.getX();
		float tempY = event.getY();

		// The first button whose rectangle holds the touch wins because of the break, so
		// overlapping areas go to the lower index; returning true keeps the following events of
		// the gesture coming to this view.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			for (int i = 0; i < BUTTON_NUM; i++)
			{
				if (m_imgMenuBtns[i].getAbsRectF().contains(tempX, tempY))
				{
					// Buttons 4 to 6 (paid, info, option) use the second click sound, buttons 0 to
					// 3 the first.
					if(i >= 4 && i <= 6)
						FlashCardDelegate.getSoundManager().playButton2_Sound();
					else
						FlashCardDelegate.getSoundManager().playButton1_Sound();
					
					m_imgMenuBtns[i].changeBitmap(m_nDownBtnIndex[i]);
					m_nClickNumber = i;
					break;
				}

			}

			invalidate();
			return true;
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			for (int i = 0; i < BUTTON_NUM; i++)
			{
				if ((m_nClickNumber == i) && (m_imgMenuBtns[i].getAbsRectF().contains(tempX, tempY)))
				{
					goToActivity(i);
				}

			}

			// The reset and the restore of every up bitmap happen whether or not a screen was
			// started, so the menu looks released when it is shown again.
			m_nClickNumber = -1;

			for (int i = 0; i < BUTTON_NUM; i++)
			{
				m_imgMenuBtns[i].changeBitmap(m_nUpBtnIndex[i]);
			}

			invalidate();
			return true;
		}
		
		// Actions other than down and up change nothing here.
		return false;
	}
	
	/**
	 * goToActivity starts every screen through this Activity, so the host must set it before any
	 * button is released.
	 */
	public void setActivity(Activity act)
	{
		m_Activity = act;
	}

	/**
	 * Buttons 0 and 2 set KorSubject, buttons 1 and 3 set EngSubject, before the card or game
	 * selection screen starts.
	 */
	private void goToActivity(int buttonNumber)
	{
		Intent intent = new Intent();
		switch (buttonNumber)
		{
			case 0 :
				CardContainer.setSelectedSubjectKind(CardContainer.KorSubject);
				intent.setClass(m_Context, FlashCardSelectMenuAct.class);
				m_Activity.startActivity(intent);
				break;

			case 1 :
				CardContainer.setSelectedSubjectKind(CardContainer.EngSubject);
				intent.setClass(m_Context, FlashCardSelectMenuAct.class);
				m_Activity.startActivity(intent);
				break;

			case 2 :
				CardContainer.setSelectedSubjectKind(CardContainer.KorSubject);
				intent.setClass(m_Context, GameSelectMenuAct.class);
				m_Activity.startActivity(intent);
				break;

			case 3 :
				CardContainer.setSelectedSubjectKind(CardContainer.EngSubject);
				intent.setClass(m_Context, GameSelectMenuAct.class);
				m_Activity.startActivity(intent);
				break;

			case 4 :
				// The paid page opens only for members; others are sent to the login screen in
				// portrait mode.
				if(LogInOutSystem.isMember)
				{
					intent.setClass(m_Context, PaiedSubjectPage.class);
					m_Activity.startActivity(intent);
				}
				else
				{
					// The handler is registered before the login screen starts so its result
					// messages reach this view.
					LogInOutSystem.resultHandler = logInOutHandler;
					
					Intent i = new Intent(m_Activity,LogInOutSystem.class);
		            i.putExtra("IsPortraitMode", true);
					m_Activity.startActivity(i);
				}
				break;

			case 5 :
				intent.setClass(m_Context, HowToUsePage1.class);
				m_Activity.startActivity(intent);
				break;

			case 6 :
				intent.setClass(m_Context, OptionAct.class);
				m_Activity.startActivity(intent);
				break;

			default :
				break;
		}
	}
	
	/**
	 * Frees the bitmaps of every image this view built: background, tag and all seven buttons.
	 */
	public void memoryRelease()
	{
		m_imgBackground.doBitmapMemoryRelease();
		fullversion_tag_img.doBitmapMemoryRelease();

		for (int i = 0; i < BUTTON_NUM; i++)
		{
			m_imgMenuBtns[i].doBitmapMemoryRelease();
		}
	}
	
	// Receives the result codes posted by LogInOutSystem
    Handler logInOutHandler = new Handler() 
    {
    	@Override
    	public void handleMessage(Message msg) 
    	{
    		// The handler is bound to the Looper of the thread that built this view, so this runs
    		// there; code 1 opens the login popup in login mode, codes 9, 4, 2, 7 and 3 each show
    		// their own LogInOutSystem dialog, and any other code is ignored.
    		switch (msg.what) 
    		{
    			case 1:
    				
    				Intent i = new Intent(m_Activity,LogInOutPopup.class);
    	            i.putExtra("IsPortraitMode", true);
        	        i.putExtra("IsLogIn",true);
        	        m_Activity.startActivity(i);
    				break;
    			case 9:
    				LogInOutSystem.showMaxUserMessageDialog();
    				break;
    			case 4:
    				LogInOutSystem.showWithdrawMessageDialog();
    				break;
    			case 2:
    				LogInOutSystem.showFailMessageDialog();
    				break;
    			case 7:
    				LogInOutSystem.showConnectErrorMessageDialog();
    				break;
    			case 3:
    				LogInOutSystem.showStopStateMessageDialog();
    				break;
    			
    		}
    	}
    };
}
