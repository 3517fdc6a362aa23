/*
 * Shows a menu of twelve flash-card category buttons in a three-by-four grid, with a title, a home
 * button, an option button and a free tag. The constructor picks the image ids for the selected
 * subject, and initResource then builds the images from them. A touch-down swaps the touched
 * button to its pressed image and remembers it. The touch-up acts only when the finger is released
 * over that same button, then resets every image. The chosen category index goes to FlashPlayAct,
 * or to a guide or login screen when the user may not open it.
 */
package com.jalbemex.FlashCard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalbemex.FlashCard.lib.CardContainer;
import com.jalbemex.FlashCard.lib.MyImage;
import com.calnetec.howtouse.HowToUsePage2;
import com.calnetec.loginoutsystem.LogInOutPopup;
import com.calnetec.loginoutsystem.LogInOutSystem;

public class FlashCardSelectMenuView extends View {

	/**
	 * Pixel origin of the top-left category button; BUTTON_INTERVAL_X and BUTTON_INTERVAL_Y give
	 * the step between columns and between rows.
	 */
	private static final int BUTTONSTART_X 			= 	29;
	private static final int BUTTONSTART_Y 			= 	150;

	private static final int BUTTON_INTERVAL_X 		= 	142;
	private static final int BUTTON_INTERVAL_Y		= 	150;
	
	/**
	 * Length of the button and image-id arrays; initResource lays the buttons out three per row,
	 * so twelve fill four rows.
	 */
	private static final int BUTTON_NUM 			=   12;
	
	private FlashCardSelectMenuAct m_Activity = null;
	private Context m_Context = null;
	
	private Resources m_Resources = null;
	
	private MyImage m_imgBackground = null;
	private MyImage [] m_imgCardButton = null;
	private MyImage m_imgFreeTag = null;

	/**
	 * Drawable ids for each button's resting (up) and pressed (down) look, indexed like
	 * m_imgCardButton.
	 */
	private int [] m_nUpBtnIndex = null;
	private int [] m_nDownBtnIndex = null;
	
	/**
	 * Index of the category button pressed on touch-down, or -1 when none; touch-up opens a
	 * category only if this matches the button under the finger.
	 */
	private int m_nClickNumber = -1;
	
	private MyImage m_imgTitle = null;
	private MyImage m_imgHome = null;
	/**
	 * m_bHomeClicked and m_bOptionClicked are set on touch-down, so a release over home or option
	 * acts only when the press also began there.
	 */
	private boolean m_bHomeClicked = false;
	
	private MyImage m_imgOption = null;
	private boolean m_bOptionClicked = false;
	
	public FlashCardSelectMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.m_Context = context;
		m_Resources = getResources();
		
		m_nUpBtnIndex = new int[BUTTON_NUM];
		m_nDownBtnIndex = new int[BUTTON_NUM];
		
		m_imgCardButton = new MyImage[BUTTON_NUM];
		
		// The subject decides which id table fills the arrays; this must run before initResource,
		// which reads m_nUpBtnIndex.
		if(CardContainer.getSelecedSubject().equals("한글"))
			initImageKorIndex();
		else
			initImageEngIndex();
		initResource();

	}
	
	private void initImageEngIndex() {
		
		m_nUpBtnIndex[0] =  R.drawable.flash_category1_up;
		m_nUpBtnIndex[1] =  R.drawable.flash_category2_up;
		m_nUpBtnIndex[2] =  R.drawable.flash_category3_up;
		m_nUpBtnIndex[3] =  R.drawable.flash_category4_up;
		m_nUpBtnIndex[4] =  R.drawable.flash_category5_up;
		m_nUpBtnIndex[5] =  R.drawable.flash_category6_up;
		m_nUpBtnIndex[6] =  R.drawable.flash_category7_up;
		m_nUpBtnIndex[7] =  R.drawable.flash_category8_up;
		m_nUpBtnIndex[8] =  R.drawable.flash_category9_up;
		m_nUpBtnIndex[9] =  R.drawable.flash_category10_up;
		m_nUpBtnIndex[10]=  R.drawable.flash_category11_up;
		m_nUpBtnIndex[11]=  R.drawable.flash_category12_up;
		
		m_nDownBtnIndex[0] =  R.drawable.flash_category1_down;
		m_nDownBtnIndex[1] =  R.drawable.flash_category2_down;
		m_nDownBtnIndex[2] =  R.drawable.flash_category3_down;
		m_nDownBtnIndex[3] =  R.drawable.flash_category4_down;
		m_nDownBtnIndex[4] =  R.drawable.flash_category5_down;
		m_nDownBtnIndex[5] =  R.drawable.flash_category6_down;
		m_nDownBtnIndex[6] =  R.drawable.flash_category7_down;
		m_nDownBtnIndex[7] =  R.drawable.flash_category8_down;
		m_nDownBtnIndex[8] =  R.drawable.flash_category9_down;
		m_nDownBtnIndex[9] =  R.drawable.flash_category10_down;
		m_nDownBtnIndex[10]=  R.drawable.flash_category11_down;
		m_nDownBtnIndex[11]=  R.drawable.flash_category12_down;
	}
	
	/**
	 * For the Korean subject the tables are swapped: the down images are shown at rest and the up
	 * images while pressed.
	 */
	private void initImageKorIndex() {
		
		m_nUpBtnIndex[0] =  R.drawable.flash_category1_down;
		m_nUpBtnIndex[1] =  R.drawable.flash_category2_down;
		m_nUpBtnIndex[2] =  R.drawable.flash_category3_down;
		m_nUpBtnIndex[3] =  R.drawable.flash_category4_down;
		m_nUpBtnIndex[4] =  R.drawable.flash_category5_down;
		m_nUpBtnIndex[5] =  R.drawable.flash_category6_down;
		m_nUpBtnIndex[6] =  R.drawable.flash_category7_down;
		m_nUpBtnIndex[7] =  R.drawable.flash_category8_down;
		m_nUpBtnIndex[8] =  R.drawable.flash_category9_down;
		m_nUpBtnIndex[9] =  R.drawable.flash_category10_down;
		m_nUpBtnIndex[10]=  R.drawable.flash_category11_down;
		m_nUpBtnIndex[11]=  R.drawable.flash_category12_down;
		
		m_nDownBtnIndex[0] =  R.drawable.flash_category1_up;
		m_nDownBtnIndex[1] =  R.drawable.flash_category2_up;
		m_nDownBtnIndex[2] =  R.drawable.flash_category3_up;
		m_nDownBtnIndex[3] =  R.drawable.flash_category4_up;
		m_nDownBtnIndex[4] =  R.drawable.flash_category5_up;
		m_nDownBtnIndex[5] =  R.drawable.flash_category6_up;
		m_nDownBtnIndex[6] =  R.drawable.flash_category7_up;
		m_nDownBtnIndex[7] =  R.drawable.flash_category8_up;
		m_nDownBtnIndex[8] =  R.drawable.flash_category9_up;
		m_nDownBtnIndex[9] =  R.drawable.flash_category10_up;
		m_nDownBtnIndex[10]=  R.drawable.flash_category11_up;
		m_nDownBtnIndex[11]=  R.drawable.flash_category12_up;
	}
	
	private void initResource() {
		m_imgBackground = new MyImage(m_Resources, 0, 0, R.drawable.cardselect_back);
		
		// Button 0 sits at the start point itself, and the loop places the rest by column i % 3
		// and row i / 3; for i = 4 that is (29 + 142, 150 + 150) = (171, 300), and for i = 11 it
		// is (29 + 284, 150 + 450) = (313, 600).
		m_imgCardButton[0] = new MyImage(m_Resources, BUTTONSTART_X, BUTTONSTART_Y, m_nUpBtnIndex[0]);
		for(int i = 1; i< BUTTON_NUM; i++) {
			int StartX = (BUTTONSTART_X + (i % 3) *  BUTTON_INTERVAL_X);
			int StartY = (BUTTONSTART_Y + (i / 3) *  BUTTON_INTERVAL_Y);
			m_imgCardButton[i] = new MyImage(m_Resources,StartX,StartY, m_nUpBtnIndex[i]);
		}

		// The free tag is placed 8 pixels right of and below the top-left of the button at
		// Global.nCategoryFreeIndex, so it must be created after the buttons.
		float fFreeImageX = m_imgCardButton[Global.nCategoryFreeIndex].getX() + 8;
		float fFreeImageY = m_imgCardButton[Global.nCategoryFreeIndex].getY() + 8;
		m_imgFreeTag = new MyImage(m_Resources, fFreeImageX, fFreeImageY, R.drawable.free_tag);
		
		if(CardContainer.getSelecedSubject().equals("한글"))
			m_imgTitle = new MyImage(m_Resources, 189, 56, R.drawable.title_kor1);
		else
			m_imgTitle = new MyImage(m_Resources, 189, 56, R.drawable.title_eng1);
		
		m_imgHome = new MyImage(m_Resources, 22, 15, R.drawable.go_home_up);
		m_imgOption = new MyImage(m_Resources, 400, 20, R.drawable.main_option_up);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawn back to front: background, then title and top buttons, then the card grid, and the
		// free tag last so that it lies over its button.
		m_imgBackground.doDrawImage(canvas);

		m_imgTitle.doDrawImage(canvas); 
		
		m_imgHome.doDrawImage(canvas);
		m_imgOption.doDrawImage(canvas);
		for(int i = 0; i < BUTTON_NUM; i++) {
			m_imgCardButton[i].doDrawImage(canvas);
		}
		
		// The free tag is only shown to users who have not paid
		if(LogInOutSystem.isMember == true && LogInOutSystem.isPaiedUser == true) {
			
		}
		else if(Global.isPayed == true) {
			
		}
		else {
			m_imgFreeTag.doDrawImage(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float fX = event.getX();
		float fY = event.getY();
		
		int i = 0;
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
	
			// Home and option are checked before the grid and return at once, so a press on them
			// never marks a card button.
			if(m_imgHome.getAbsRectF().contains(fX, fY) == true) {
				FlashCardDelegate.getSoundManager().playButton2_Sound();
				m_imgHome.changeBitmap(R.drawable.go_home_down);
				m_bHomeClicked = true;
				
				invalidate();
				
				return true;
			}
			
			if(m_imgOption.getAbsRectF().contains(fX, fY)) {
				FlashCardDelegate.getSoundManager().playButton2_Sound();
				m_imgOption.changeBitmap(R.drawable.main_option_down);
				m_bOptionClicked = true;
				
				invalidate();
				
				return true;
			}
			
			// The first button whose rectangle holds the point wins; a touch that hits nothing
			// still redraws and returns true, so the matching up event is still delivered here.
			for(i = 0; i < BUTTON_NUM; i++) {

				if(m_imgCardButton[i].getAbsRectF().contains(fX, fY) == true) {
					FlashCardDelegate.getSoundManager().playButton1_Sound();
					m_imgCardButton[i].changeBitmap(m_nDownBtnIndex[i]);
					m_nClickNumber = i;
					break;
				}
			}
			
			invalidate();
			return true;
		}
		else if(event.getAction() == MotionEvent.ACTION_UP) {
			// now is used only to log how long the touch-up handling takes.
			long now = System.currentTimeMillis();
			
			// Each action needs both a release over the control and the flag from touch-down;
			// without the flag, sliding onto home from elsewhere would close the screen.
			if(m_imgHome.getAbsRectF().contains(fX, fY) && m_bHomeClicked) {
				// m_Activity comes from setActivity, which must be called before any touch reaches
				// a path that finishes or starts an activity.
				m_Activity.finish();
			}
			
			if(m_imgOption.getAbsRectF().contains(fX, fY) && m_bOptionClicked) {
				goToOptionMenu();
			}

			for(i = 0; i < BUTTON_NUM; i++) {
				if((m_nClickNumber == i) && m_imgCardButton[i].getAbsRectF().contains(fX, fY)) {
					
					// The free category opens for everyone; other categories need a paid member or
					// Global.isPayed. Members who have not paid get the HowToUsePage2 screen, and
					// anyone else gets the login screen.
					if(m_nClickNumber == Global.nCategoryFreeIndex) {
						FlashCardDelegate.getSoundManager().stopBackgroundSound();
						goToFlashCardPlay(i);
					}
					else {
						if((LogInOutSystem.isMember == true && LogInOutSystem.isPaiedUser == true) || Global.isPayed == true) {
							FlashCardDelegate.getSoundManager().stopBackgroundSound();
							goToFlashCardPlay(i);
						}
						else if(LogInOutSystem.isMember == true) {
							
							Intent intent  = new Intent(m_Activity, HowToUsePage2.class);
							m_Activity.startActivity(intent);
							m_Activity.overridePendingTransition(0, 0);
							
						}
						else {
							// The handler is registered before the login screen starts so that its
							// result messages reach logInOutHandler.
							LogInOutSystem.resultHandler = logInOutHandler;
							
							Intent intent  = new Intent(m_Activity, LogInOutSystem.class);
							m_Activity.startActivity(intent);
							m_Activity.overridePendingTransition(0, 0);
						}
					}
				}
			}
			
			// Every touch-up resets all images and flags to the resting state, whether or not an
			// action ran, so a pressed look never stays after the finger lifts.
			m_imgHome.changeBitmap(R.drawable.go_home_up);
			m_bHomeClicked = false;
			
			m_imgOption.changeBitmap(R.drawable.main_option_up);
			m_bOptionClicked = false;
			
			m_nClickNumber = -1;
			for(i = 0; i < BUTTON_NUM  ;i++) {
				m_imgCardButton[i].changeBitmap(m_nUpBtnIndex[i]);
			}
			
			Log.v("Time", "PrintTime : "+ (System.currentTimeMillis() - now));
			invalidate();
			
			return true;
		}
		
		return false;
	}
	/**
	 * Handles results from the login screen by msg.what: 1 opens LogInOutPopup with IsLogIn set to
	 * true, 2, 3, 4, 7 and 9 each show the matching LogInOutSystem dialog, and any other code is
	 * ignored.
	 */
	private Handler logInOutHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			
			switch(msg.what) {
			
			case 1:
				{
					
					Intent intent  = new Intent(m_Activity, LogInOutPopup.class);
					intent.putExtra("IsLogIn", true);
					m_Activity.startActivity(intent);
				}
				break;
				
			case 2:
				LogInOutSystem.showFailMessageDialog();
				break;
				
			case 3:
				LogInOutSystem.showStopStateMessageDialog();
				break;
				
			case 4:
				LogInOutSystem.showWithdrawMessageDialog();
				break;
				
			case 7:
				LogInOutSystem.showConnectErrorMessageDialog();
				break;
			
			case 9:
				LogInOutSystem.showMaxUserMessageDialog();
				break;
			}
		}
	};
	public void setActivity(FlashCardSelectMenuAct activity) {
		this.m_Activity = activity;
	}
	
	/**
	 * Passes the grid index i as SelectedCategory, which FlashPlayAct maps to a card list, then
	 * finishes this menu; FlashPlayAct's back key starts the menu again.
	 */
	private void goToFlashCardPlay(int i) {

		Intent intent = new Intent(m_Context, FlashPlayAct.class);
		intent.putExtra("SelectedCategory", i);
		m_Context.startActivity(intent);
		
		m_Activity.finish();

	}
	
	private void goToOptionMenu() {
		
		Intent intent = new Intent(m_Context, OptionAct.class);
		m_Context.startActivity(intent);
	}

	/**
	 * Frees the bitmaps of every image made in initResource, including all twelve card buttons.
	 */
	public void memoryRelease() {
		m_imgBackground.doBitmapMemoryRelease();
		m_imgTitle.doBitmapMemoryRelease();
		m_imgFreeTag.doBitmapMemoryRelease();
		m_imgHome.doBitmapMemoryRelease();
		m_imgOption.doBitmapMemoryRelease();
		for(int i = 0; i< BUTTON_NUM; i++) {
			m_imgCardButton[i].doBitmapMemoryRelease();
		}
	}
}
