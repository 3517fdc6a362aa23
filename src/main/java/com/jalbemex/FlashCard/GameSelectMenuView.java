/*
 * Draws a menu of twelve category buttons in a four-column grid, each with a checkbox, plus
 * all-select, all-release and start buttons, a home button and a game-type overlay, and turns
 * touches on them into game launches. The constructor fills arrays of drawable ids and positioned
 * MyImage objects; onDraw paints them, and onTouchEvent swaps in the pressed bitmap on ACTION_DOWN
 * and acts on ACTION_UP only when the release lands on the button that was pressed. What the user
 * may check and open depends on the static LogInOutSystem flags and Global.isPayed, with the
 * category at Global.nCategoryFreeIndex open to everyone. A chosen game type starts GamePlayAct or
 * GamePlay2Act with either one category index or an array of checked indexes.
 */
package com.jalbemex.FlashCard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalbemex.FlashCard.lib.CardContainer;
import com.jalbemex.FlashCard.lib.MyImage;
import com.calnetec.howtouse.HowToUsePage2;
import com.calnetec.loginoutsystem.LogInOutPopup;
import com.calnetec.loginoutsystem.LogInOutSystem;

public class GameSelectMenuView extends View {
	// ==================================================
	// Static variable
	// ==================================================
	private static final int BUTTON_NUM = 15;
	
	// Button location
	private static final int BUTTONSTART_X = 26;
	/**
	 * Top-left of the first grid cell; cells step by BUTTON_INTERVAL_X across four columns and by
	 * BUTTON_INTERVAL_Y down.
	 */
	private static final int BUTTONSTART_Y = 147 - 10;	
	private static final int BUTTON_INTERVAL_X = 108;
	private static final int BUTTON_INTERVAL_Y = 180;
	
	// Button option
	private static final int BUTTON_OPTION_X1 = 24; // 전체 선택
	/**
	 * The all-select and release buttons share this y, while the start button uses X3 with its own
	 * y.
	 */
	private static final int BUTTON_OPTION_Y1 = 694;
	private static final int BUTTON_OPTION_X2 = 345; // 해제
	private static final int BUTTON_OPTION_X3 = 135; // 시작하기
	private static final int BUTTON_OPTION_Y2 = 689;
	
	// ==================================================
	// Variable
	// ==================================================
	private GameSelectMenuAct m_Activity = null;
	private Context m_Context = null;
	
	// Background
	private MyImage m_imgBackground = null;
	
	// Button
	private MyImage[] m_imgButton = null;
	/**
	 * Checkbox images exist only for the twelve categories; m_imgNoCheckBox holds the checkbox_no
	 * image drawn in place of a live checkbox for locked categories when the user has not paid.
	 */
	private MyImage[] m_imgCheckBox = null;
	private MyImage[] m_imgNoCheckBox = null;
	/**
	 * Checked state per category, indexed like m_imgButton 0 to 11; the matching m_imgCheckBox
	 * bitmap is switched alongside it.
	 */
	private boolean[] m_bChecked = null;
	/**
	 * Resting drawable id of each button, used by initImage and restored on every release;
	 * m_nDownBtnIndex holds the pressed id for the same index.
	 */
	private int[] m_nUpBtnIndex = null;
	private int[] m_nDownBtnIndex = null;
	/**
	 * Index of the button under the last ACTION_DOWN, or -1 when none; a release acts only if it
	 * lands on this same button.
	 */
	private int m_nClickNumber = -1;
	
	// Title
	private MyImage m_imgTitle = null;
	
	// Home
	private MyImage m_imgHome = null;
	/**
	 * Set on a home press so that ACTION_UP finishes the activity only when the press also began
	 * on home.
	 */
	private boolean m_bHomeClicked = false;
	
	// Free Image
	private MyImage m_imgFreeTag = null;
	
	/**
	 * Category sent as a single index when a category button, rather than the start button, opened
	 * the type overlay.
	 */
	private int m_nSelectCategoryIndex = -1;
	
	// Game select type
	private int m_nSelectType = 0;
	
	// GameSelectType setting
	private boolean m_bShowTypeSelect = false;
	/**
	 * Overlay button pressed on ACTION_DOWN, or -1; entries 0 to 2 are game types and 3 is the
	 * close button.
	 */
	private int m_nTypeSelectClickIndex = -1;
	private MyImage[] m_imgGameType = null;
	private MyImage m_imgTypeBack = null;
	private int[] m_nUpTypeIndex = null;
	private int[] m_nDownTypeIndex = null;

	// ==================================================
	// Constructor
	// ==================================================
	public GameSelectMenuView(Context context) {
		super(context);

		// The cast requires the hosting Context to be a GameSelectMenuAct, otherwise it throws
		// ClassCastException.
		m_Activity = (GameSelectMenuAct) context;
		m_Context = context;
		
		// Init data
		this.initMemory(); // 메모리 공간을 확보한다.
		// Order matters: initData writes into arrays made by initMemory, and initImage reads both
		// the checked flags and the drawable ids filled by initResource.
		this.initData(); // 데이터를 초기화한다.
		this.initResource(); // 해당 카테고리를 출력하기위한 리소스를 찾는다.
		this.initImage(); // 이미지를 만든다.

	}

	// ==================================================
	// Init
	// ==================================================
	private void initMemory() { 
		// Button
		m_imgButton = new MyImage[BUTTON_NUM]; 
		m_imgCheckBox = new MyImage[12];
		m_imgNoCheckBox = new MyImage[12];
		m_bChecked = new boolean[12];
		
		m_nUpBtnIndex = new int[BUTTON_NUM];
		m_nDownBtnIndex = new int[BUTTON_NUM];

		// Game select type
		m_imgGameType = new MyImage[4];
		m_nUpTypeIndex = new int[4];
		m_nDownTypeIndex = new int[4];
		
	}

	private void initData() {
		// Java binds && tighter than ||, so this reads (member and paid user) or Global.isPayed;
		// the same test gates drawing, select-all, release-all and category access below.
		if (LogInOutSystem.isMember == true && LogInOutSystem.isPaiedUser == true || Global.isPayed) {
			for (int i = 0; i < m_bChecked.length; i++) 
				m_bChecked[i] = false;
		}
		else {
			// Users who have not paid start with the free category already checked, so pressing
			// start without changes opens the type overlay for it.
			for (int i = 0; i < m_bChecked.length; i++) { // 무료로 플레이가능한 카테고리를 표시해줍니다.
				if (i == Global.nCategoryFreeIndex)
					m_bChecked[i] = true;
				else
					m_bChecked[i] = false;
			}
		}

	}

	private void initKorResource() {
		// For the Korean subject the _down drawables serve as each category's resting image and
		// _up as the pressed one; initEngResource assigns them the other way round.
		m_nUpBtnIndex[0] = R.drawable.flash_category1_down;
		m_nUpBtnIndex[1] = R.drawable.flash_category2_down;
		m_nUpBtnIndex[2] = R.drawable.flash_category3_down;
		m_nUpBtnIndex[3] = R.drawable.flash_category4_down;
		m_nUpBtnIndex[4] = R.drawable.flash_category5_down;
		m_nUpBtnIndex[5] = R.drawable.flash_category6_down;
		m_nUpBtnIndex[6] = R.drawable.flash_category7_down;
		m_nUpBtnIndex[7] = R.drawable.flash_category8_down;
		m_nUpBtnIndex[8] = R.drawable.flash_category9_down;
		m_nUpBtnIndex[9] = R.drawable.flash_category10_down;
		m_nUpBtnIndex[10] = R.drawable.flash_category11_down;
		m_nUpBtnIndex[11] = R.drawable.flash_category12_down;

		m_nDownBtnIndex[0] = R.drawable.flash_category1_up;
		m_nDownBtnIndex[1] = R.drawable.flash_category2_up;
		m_nDownBtnIndex[2] = R.drawable.flash_category3_up;
		m_nDownBtnIndex[3] = R.drawable.flash_category4_up;
		m_nDownBtnIndex[4] = R.drawable.flash_category5_up;
		m_nDownBtnIndex[5] = R.drawable.flash_category6_up;
		m_nDownBtnIndex[6] = R.drawable.flash_category7_up;
		m_nDownBtnIndex[7] = R.drawable.flash_category8_up;
		m_nDownBtnIndex[8] = R.drawable.flash_category9_up;
		m_nDownBtnIndex[9] = R.drawable.flash_category10_up;
		m_nDownBtnIndex[10] = R.drawable.flash_category11_up;
		m_nDownBtnIndex[11] = R.drawable.flash_category12_up;
		
	}
	
	private void initEngResource() {
		m_nUpBtnIndex[0] = R.drawable.flash_category1_up;
		m_nUpBtnIndex[1] = R.drawable.flash_category2_up;
		m_nUpBtnIndex[2] = R.drawable.flash_category3_up;
		m_nUpBtnIndex[3] = R.drawable.flash_category4_up;
		m_nUpBtnIndex[4] = R.drawable.flash_category5_up;
		m_nUpBtnIndex[5] = R.drawable.flash_category6_up;
		m_nUpBtnIndex[6] = R.drawable.flash_category7_up;
		m_nUpBtnIndex[7] = R.drawable.flash_category8_up;
		m_nUpBtnIndex[8] = R.drawable.flash_category9_up;
		m_nUpBtnIndex[9] = R.drawable.flash_category10_up;
		m_nUpBtnIndex[10] = R.drawable.flash_category11_up;
		m_nUpBtnIndex[11] = R.drawable.flash_category12_up;

		m_nDownBtnIndex[0] = R.drawable.flash_category1_down;
		m_nDownBtnIndex[1] = R.drawable.flash_category2_down;
		m_nDownBtnIndex[2] = R.drawable.flash_category3_down;
		m_nDownBtnIndex[3] = R.drawable.flash_category4_down;
		m_nDownBtnIndex[4] = R.drawable.flash_category5_down;
		m_nDownBtnIndex[5] = R.drawable.flash_category6_down;
		m_nDownBtnIndex[6] = R.drawable.flash_category7_down;
		m_nDownBtnIndex[7] = R.drawable.flash_category8_down;
		m_nDownBtnIndex[8] = R.drawable.flash_category9_down;
		m_nDownBtnIndex[9] = R.drawable.flash_category10_down;
		m_nDownBtnIndex[10] = R.drawable.flash_category11_down;
		m_nDownBtnIndex[11] = R.drawable.flash_category12_down;
	}
	
	/**
	 * Chooses the category id tables by subject, then sets the ids for the three option buttons
	 * and the four overlay buttons; must run before initImage.
	 */
	private void initResource() {
		// Subject 에따라 리소스가 다르다.
		if(CardContainer.getSelecedSubject().equals("한글"))
			initKorResource();
		else
			initEngResource();
				
		// Ids 12 to 14 are the all-select, all-release and start buttons, the same for every
		// subject.
		m_nUpBtnIndex[12] = R.drawable.game_allselect_btn_up;
		m_nUpBtnIndex[13] = R.drawable.game_allrelease_btn_up;
		m_nUpBtnIndex[14] = R.drawable.game_start_btn_up;

		m_nDownBtnIndex[12] = R.drawable.game_allselect_btn_down;
		m_nDownBtnIndex[13] = R.drawable.game_allrelease_btn_down;
		m_nDownBtnIndex[14] = R.drawable.game_start_btn_down;
		
		// Game select type
		m_nUpTypeIndex[0] = R.drawable.gametype1_up;
		m_nUpTypeIndex[1] = R.drawable.gametype2_up;
		m_nUpTypeIndex[2] = R.drawable.gametype3_up;
		// Slot 3 of the overlay is the close button; its release only hides the overlay, since the
		// launch switch has no case for it.
		m_nUpTypeIndex[3] = R.drawable.dialog_close_up;
		
		m_nDownTypeIndex[0] = R.drawable.gametype1_down;
		m_nDownTypeIndex[1] = R.drawable.gametype2_down;
		m_nDownTypeIndex[2] = R.drawable.gametype3_down;
		m_nDownTypeIndex[3] = R.drawable.dialog_close_down;
	}

	private void initImage() {
		// Local variable
		int x = 0;
		int y = 0;

		// Background
		m_imgBackground = new MyImage(getResources(), 0, 0, R.drawable.gameselect_back);

		RectF rectF = new RectF();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		// Button
		for (int i = 0; i < BUTTON_NUM - 3; i++) { // 게임 버튼 생성 
			// Row-major grid of four columns: for i = 5, x = 26 + 1*108 = 134 and y = 137 + 1*180
			// = 317.
			x = BUTTONSTART_X + (i % 4) * BUTTON_INTERVAL_X;
			y = BUTTONSTART_Y + (i / 4) * BUTTON_INTERVAL_Y;
			m_imgButton[i] = new MyImage(getResources(), x, y, m_nUpBtnIndex[i]);
			
			rectF.left = x;
			rectF.top = y;
			// Each category image is scaled into a 110 by 110 box at its cell, which is why touch
			// tests on these buttons use getAbsScaleRectF.
			rectF.right = rectF.left + 110;
			rectF.bottom = rectF.top + 110;
			m_imgButton[i].changeImageScale( rectF );
			m_imgButton[i].setPaint( paint );
		}
		
		// 선택버튼 생성
		m_imgButton[12] = new MyImage(getResources(), BUTTON_OPTION_X1, BUTTON_OPTION_Y1, m_nUpBtnIndex[12]);
		m_imgButton[13] = new MyImage(getResources(), BUTTON_OPTION_X2, BUTTON_OPTION_Y1, m_nUpBtnIndex[13]);
		m_imgButton[14] = new MyImage(getResources(), BUTTON_OPTION_X3, BUTTON_OPTION_Y2, m_nUpBtnIndex[14]);	
		
		// Check box
		for (int i = 0; i < m_imgCheckBox.length; i++) {
			// The checkbox sits 27 px right of the button's x and 25 px above the bottom of its
			// rectangle; its first bitmap follows the flag set by initData.
			x = (int) m_imgButton[i].getX() + 27;
			y = (int) m_imgButton[i].getRectF().bottom - 25;
		
			if (m_bChecked[i])
				m_imgCheckBox[i] = new MyImage(getResources(), x, y, R.drawable.checkbox_touch);
			else
				m_imgCheckBox[i] = new MyImage(getResources(), x, y, R.drawable.checkbox);
			
			m_imgNoCheckBox[i] = new MyImage(getResources(), x, y, R.drawable.checkbox_no);
			
		}
		
		// Title
		if (CardContainer.getSelecedSubject().equals("한글"))
			m_imgTitle = new MyImage(getResources(), 139, 40, R.drawable.title_kor2);
		else
			m_imgTitle = new MyImage(getResources(), 139, 40, R.drawable.title_eng2);
		
		// Home
		m_imgHome = new MyImage(getResources(), 22, 15, R.drawable.go_home_up);
		
		// Free Image
		float x1 = m_imgButton[Global.nCategoryFreeIndex].getX() + 5;
		float y1 = m_imgButton[Global.nCategoryFreeIndex].getY() + 5;
		m_imgFreeTag = new MyImage(getResources(), x1, y1, R.drawable.free_tag);
		
		// Game select type
		m_imgTypeBack = new MyImage(getResources(), 0, 0, R.drawable.gametype_back);
		
		// Game types 0 to 2 stack at x = 101, starting at y = 297 in 64 px steps (297, 361, 425);
		// the close button is placed on its own.
		for (int i = 0; i < m_imgGameType.length - 1; i++)
			m_imgGameType[i] = new MyImage(getResources(), 101, 297 + (i*64), m_nUpTypeIndex[i]);
		m_imgGameType[3] = new MyImage(getResources(), 190, 495, m_nUpTypeIndex[3]);
		
	}

	// ==================================================
	// Draw
	// ==================================================
	@Override
	protected void onDraw(Canvas canvas) {
		// Draw background
		m_imgBackground.doDrawImage(canvas);
		
		// Draw title
		m_imgTitle.doDrawImage(canvas);
		
		// Home
		m_imgHome.doDrawImage(canvas);
		
		// Draw button, check box
		for (int i = 0; i < BUTTON_NUM; i++)
			m_imgButton[i].doDrawImage(canvas);

		// 회원이 아닌사람은 버튼을 누를수 없도록 한다.
		// 체크박스
		if (LogInOutSystem.isMember == true && LogInOutSystem.isPaiedUser == true || Global.isPayed) {
			// Paying users see each category checkbox in its current checked or unchecked bitmap.
			if (LogInOutSystem.isPaiedUser || Global.isPayed)
				for (int i = 0; i < m_imgCheckBox.length; i++) {
					m_imgCheckBox[i].doDrawImage(canvas);
				}
		}
		else {
			// Users who have not paid see checkbox_no on locked categories and the live checkbox
			// only on the free one.
			for (int i = 1; i < m_imgNoCheckBox.length; i++) {
				if (i != Global.nCategoryFreeIndex)
					m_imgNoCheckBox[i].doDrawImage(canvas);
			}
					
			m_imgCheckBox[Global.nCategoryFreeIndex].doDrawImage(canvas);
		}
		
		// Draw free image
		if (!(LogInOutSystem.isMember == true && LogInOutSystem.isPaiedUser == true) && !Global.isPayed)
			m_imgFreeTag.doDrawImage(canvas);
		
		// Game select type
		if (m_bShowTypeSelect) {
			// The overlay is drawn last so it covers the menu, with its background first and then
			// its four buttons.
			m_imgTypeBack.doDrawImage(canvas);
			
			for (int i = 0; i < m_imgGameType.length; i++)
				m_imgGameType[i].doDrawImage(canvas);
		}
	}

	// ==================================================
	// Override Function
	// ==================================================
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Local variable
		float x = event.getX();
		float y = event.getY();
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// While the overlay is shown, touches outside its buttons return false, so the menu
			// underneath cannot be pressed.
			if (m_bShowTypeSelect) {
				for (int i = 0; i < m_imgGameType.length; i++) {
					if (m_imgGameType[i].getAbsRectF().contains(x, y)) {
						FlashCardDelegate.getSoundManager().playButton2_Sound();
						m_imgGameType[i].changeBitmap(m_nDownTypeIndex[i]);
						
						m_nTypeSelectClickIndex = i;
						
						invalidate();
						return true;
					}
				}
				
				return false;
			}
			
			// Home
			if (m_imgHome.getAbsRectF().contains(x, y)) {
				FlashCardDelegate.getSoundManager().playButton2_Sound();
				m_imgHome.changeBitmap(R.drawable.go_home_down);
				m_bHomeClicked = true;
				invalidate();
				return true;
			}
			
			// Button
			for (int i = 0; i < BUTTON_NUM; i++) {
				// Option buttons 12 to 14 play the second button sound, and category buttons play
				// the first.
				if (m_imgButton[i].getAbsScaleRectF().contains(x, y)) {
					if (i >= 12 && i <= 14)
						FlashCardDelegate.getSoundManager().playButton2_Sound();
					else
						FlashCardDelegate.getSoundManager().playButton1_Sound();
					
					m_imgButton[i].changeBitmap(m_nDownBtnIndex[i]);
					m_nClickNumber = i;
					invalidate();
					return true;					
				}
			}
			
			// Check box
			for (int i = 0; i < m_imgCheckBox.length; i++) {
				if (i != Global.nCategoryFreeIndex && !LogInOutSystem.isPaiedUser && !Global.isPayed)
					return false;
				else if (m_imgCheckBox[i].getAbsRectF().contains(x, y)) {
					
						FlashCardDelegate.getSoundManager().playButton1_Sound();
						
						// Flipping the flag and swapping the bitmap together keeps the drawing in
						// step with m_bChecked.
						m_bChecked[i] = !m_bChecked[i];
						if (m_bChecked[i])
							m_imgCheckBox[i].changeBitmap(R.drawable.checkbox_touch);
						else
							m_imgCheckBox[i].changeBitmap(R.drawable.checkbox);	

						invalidate();
						return true;
						
				}
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A game launches only when the release lands on the same overlay button that was
			// pressed; every release then restores the overlay bitmaps and clears the pressed
			// index, but the overlay stays up unless a matching release hid it.
			if (m_bShowTypeSelect) {
				for (int i = 0; i < m_imgGameType.length; i++) {
					if (m_imgGameType[i].getAbsRectF().contains(x, y) && m_nTypeSelectClickIndex == i) {
						m_bShowTypeSelect = false;
						// Cases 0 and 1 both start GamePlayAct, with PlaySound true and false;
						// case 2 starts GamePlay2Act; close (3) only leaves the overlay hidden.
						switch (m_nTypeSelectClickIndex) {
						case 0:
							goToGameType1();
							break;
							
						case 1:
							goToGameType2();
							break;
							
						case 2:
							goToGameType3();
							break;
						}
					}
				}
				
				for (int i = 0; i < m_imgGameType.length; i++)
					m_imgGameType[i].changeBitmap(m_nUpTypeIndex[i]);
				m_nTypeSelectClickIndex = -1;
				
				invalidate();
				return true;
			}
			
			// Finishing needs both the press and the release on home, which m_bHomeClicked
			// records.
			if (m_imgHome.getAbsRectF().contains(x, y)) {
				if (m_bHomeClicked) {
					m_Activity.finish();
				}
			}
			
			for (int i = 0; i < BUTTON_NUM; i++) {
				if (m_imgButton[i].getAbsScaleRectF().contains(x, y)) {
					if (m_nClickNumber == i) {
						// Any matching release first sets select type 1; the start case below
						// raises it to 2.
						m_nSelectType = 1;
						// The free category always opens the type overlay, even for guests; other
						// categories need payment, otherwise members go to the how-to page and
						// guests to the login screen, whose result returns through
						// logInOutHandler.
						if (m_nClickNumber == Global.nCategoryFreeIndex) {
							m_nSelectCategoryIndex = i;
							m_bShowTypeSelect = true;
						}
						// 유로버전처럼 보여주기 위해 회원이 무료버전 카테고리 버튼을 누를 경우 로그인 사용방법화면으로 이동한다.
						else if (m_nClickNumber >= 0 && m_nClickNumber < 12) {
							if (LogInOutSystem.isMember == true && LogInOutSystem.isPaiedUser == true || Global.isPayed) {
								m_nSelectCategoryIndex = i;
								m_bShowTypeSelect = true;
							}
							else {
								if (LogInOutSystem.isMember) {
									Intent intent = new Intent(m_Activity, HowToUsePage2.class);
									m_Activity.startActivity(intent);
									m_Activity.overridePendingTransition(0, 0);
								}
								else {
									// The handler is stored on LogInOutSystem before it starts, so
									// its login results reach this view.
									LogInOutSystem.resultHandler = logInOutHandler;
									Intent intent = new Intent(m_Activity, LogInOutSystem.class);
									m_Activity.startActivity(intent);
									m_Activity.overridePendingTransition(0, 0);
								}
							}
						}
						
						switch (m_nClickNumber) {
						// All on
						case 12:
							setAllCheckedOn();
							break;
							
						// All release
						case 13:
							setAllChekedRelease();
							break;
							
						// Start
						case 14:
							// Outcomes are tried in order: nothing checked shows dialog 2; a
							// non-buying guest with only the free category checked opens the
							// overlay; such a guest with more checked gets dialog 3; a member or
							// buyer who is not a paid user with only the free one opens the
							// overlay; an unpaid member otherwise gets dialog 1; a paying user
							// opens the overlay.
							int selectedCount = getSelectedCounter();
							m_nSelectType = 2;
							
							if (selectedCount == 0)
								m_Activity.showDialog(2);
							else if (LogInOutSystem.isMember == false && selectedCount == 1 && m_bChecked[Global.nCategoryFreeIndex] && !Global.isPayed)
								m_bShowTypeSelect = true;
							else if ((LogInOutSystem.isMember == false && Global.isPayed == false) && selectedCount > 1) // 비회원이면서 무료버전을 구매 안한경우
								m_Activity.showDialog(3);
							else if ((LogInOutSystem.isMember == true || Global.isPayed) && (!LogInOutSystem.isPaiedUser && selectedCount == 1 && m_bChecked[Global.nCategoryFreeIndex])) // 회원이거나 무료버전을 구매한 경우 무료카드만 선택하면 게임을 플레이하게한다.
								m_bShowTypeSelect = true;
							else if (LogInOutSystem.isMember == true && LogInOutSystem.isPaiedUser == false && Global.isPayed == false)
								m_Activity.showDialog(1);
							else if (LogInOutSystem.isMember == true && LogInOutSystem.isPaiedUser == true || Global.isPayed) {
								m_bShowTypeSelect = true;
							}
							break;
						}
					}
				}
			}
			
			// Each release resets home, the pressed index and all fifteen button bitmaps, whether
			// or not an action ran.
			m_imgHome.changeBitmap(R.drawable.go_home_up);
			m_bHomeClicked = false;
			
			m_nClickNumber = -1;
			
			for (int i = 0; i < BUTTON_NUM; i++)
				m_imgButton[i].changeBitmap(m_nUpBtnIndex[i]);
			
			invalidate();
			return true;
		}

		return false;
	}
	
	// Set all checked on
	private void setAllCheckedOn() {
		// Paying users get every category checked; others get only the free category checked, and
		// the other flags stay as they were.
		if (LogInOutSystem.isMember == true && LogInOutSystem.isPaiedUser == true || Global.isPayed) {
			for (int i = 0; i < m_bChecked.length; i++) {
				m_bChecked[i] = true;
				m_imgCheckBox[i].changeBitmap(R.drawable.checkbox_touch);
			}
		}
		else {
			m_bChecked[Global.nCategoryFreeIndex] = true;
			m_imgCheckBox[Global.nCategoryFreeIndex].changeBitmap(R.drawable.checkbox_touch);
		}
	}
	
	// Set all checked release
	private void setAllChekedRelease() {
		if (LogInOutSystem.isMember == true && LogInOutSystem.isPaiedUser == true || Global.isPayed){  
			for (int i = 0; i < m_bChecked.length; i++) {
				m_bChecked[i] = false;
				m_imgCheckBox[i].changeBitmap(R.drawable.checkbox);
			}
		}
		else {
			m_bChecked[Global.nCategoryFreeIndex] = false;
			m_imgCheckBox[Global.nCategoryFreeIndex].changeBitmap(R.drawable.checkbox);
		}
	}
	
	// Get selected counter
	private int getSelectedCounter() {
		// Returns 0 to 12, and getSelectedIndexes uses it to size its result array.
		int selectedCount = 0;
		
		for (int i = 0; i < m_bChecked.length; i++)
			if (m_bChecked[i])
				selectedCount++;
			
		return selectedCount;
	}
	
	// Game select type start
	private void goToGameType1() {
		// Select type 1 sends the one category from a category button and 2 sends the checked set
		// from the start button; both type-1 and type-2 overlay choices land here or in
		// goToGameType2 with a different PlaySound flag.
		if (m_nSelectType == 1)
			goToCardGameDirectSelectedType1(true);
		else if (m_nSelectType == 2)
			goToCardGameType1(true);
	}
	
	private void goToGameType2() {
		if (m_nSelectType == 1)
			goToCardGameDirectSelectedType1(false);
		else if (m_nSelectType == 2)
			goToCardGameType1(false);
	}
	
	private void goToGameType3() {
		if (m_nSelectType == 1)
			goToCardGameDirectSelectedType3();
		else if (m_nSelectType == 2)
			goToCardGameType3();
	}
	
	private void goToCardGameDirectSelectedType1(boolean bPlaySound) {
		FlashCardDelegate.getSoundManager().stopBackgroundSound();
		
		// CategoryIndexes is a single int here but an int array in goToCardGameType1, and
		// OneSelectCategory tells the receiver which form it gets.
		Intent intent = new Intent(m_Context, GamePlayAct.class);
		intent.putExtra("OneSelectCategory", true);
		intent.putExtra("PlaySound", bPlaySound);
		intent.putExtra("CategoryIndexes", m_nSelectCategoryIndex);
		
		m_Activity.startActivity(intent);
	}

	private void goToCardGameDirectSelectedType3() {
		FlashCardDelegate.getSoundManager().stopBackgroundSound();
		
		Intent intent = new Intent(m_Context, GamePlay2Act.class);
		intent.putExtra("OneSelectCategory", true);
		intent.putExtra("PlaySound", true);
		intent.putExtra("CategoryIndexes", m_nSelectCategoryIndex);
		
		m_Activity.startActivity(intent);
	}
	
	private void goToCardGameType1(boolean bPlaySound) {
		FlashCardDelegate.getSoundManager().stopBackgroundSound();
		
		// The indexes are read from m_bChecked at launch time, so they match the boxes checked
		// when the game type was picked.
		int selectedCount = getSelectedCounter();
		int[] indexes = getSelectedIndexes(selectedCount);
		
		Intent intent = new Intent(m_Context, GamePlayAct.class);
		intent.putExtra("OneSelectCategory", false);
		intent.putExtra("PlaySound", bPlaySound);
		intent.putExtra("CategoryIndexes", indexes);

		m_Activity.startActivity(intent);
	} 
	
	private void goToCardGameType3() {
		FlashCardDelegate.getSoundManager().stopBackgroundSound();
		
		int selectedCount = getSelectedCounter();
		int[] indexes = getSelectedIndexes(selectedCount);
		
		Intent intent = new Intent(m_Context, GamePlay2Act.class);
		intent.putExtra("OneSelectCategory", false);
		intent.putExtra("PlaySound", true);
		intent.putExtra("CategoryIndexes", indexes);

		m_Activity.startActivity(intent);
	}
	
	// Get selected indexes
	private int[] getSelectedIndexes(int selectedCount) {
		// selectedCount must equal the number of true flags: for flags at 2 and 5 with a count of
		// 2, the result is {2, 5}.
		int[] indexes = new int[selectedCount];
		
		int index = 0;
		
		for (int i = 0; i < m_bChecked.length; i++) {
			if (m_bChecked[i] == true) {
				Log.v("SelectedCategory", "" + i);
				indexes[index++] = i;
			}
		}
		return indexes;
	}

	// ==================================================
	// User function
	// ==================================================
	public void memoryRelease() {
		// Calls doBitmapMemoryRelease on each MyImage field and array entry; all of them are built
		// in the constructor, so none is null here.
		m_imgBackground.doBitmapMemoryRelease();
		m_imgTitle.doBitmapMemoryRelease();
		m_imgHome.doBitmapMemoryRelease();
		for (int i = 0; i < BUTTON_NUM; i++) 
			m_imgButton[i].doBitmapMemoryRelease();
		for (int i = 0; i < m_imgCheckBox.length; i++) 
			m_imgCheckBox[i].doBitmapMemoryRelease();
		for (int i = 0; i < m_imgNoCheckBox.length; i++) 
			m_imgNoCheckBox[i].doBitmapMemoryRelease();
		m_imgFreeTag.doBitmapMemoryRelease();
		m_imgTypeBack.doBitmapMemoryRelease();
		for (int i = 0; i < m_imgGameType.length; i++) 
			m_imgGameType[i].doBitmapMemoryRelease();
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that built the view; code 1 opens LogInOutPopup with IsLogIn true, codes 2, 3, 4, 7 and 9
	 * each show the matching LogInOutSystem message dialog, and other codes are ignored.
	 */
	private Handler logInOutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(m_Activity, LogInOutPopup.class);
				intent.putExtra("IsLogIn", true);
				m_Activity.startActivity(intent);
				break;

			case 2:
				LogInOutSystem.showFailMessageDialog();
				break;

			case 9:
				LogInOutSystem.showMaxUserMessageDialog();
				break;

			case 7:
				LogInOutSystem.showConnectErrorMessageDialog();
				break;

			case 4:
				LogInOutSystem.showWithdrawMessageDialog();
				break;

			case 3:
				LogInOutSystem.showStopStateMessageDialog();
				break;
			}
		}
	};
}
