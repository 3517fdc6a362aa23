/*
 * A touch button drawn as one MyImage whose bitmap is swapped by state. Its drawables are found by
 * name: name_up for state 0, name_down for state 1, and name_no for state 2 on three-state
 * buttons. A touch-down inside the image advances the state, and a matching touch-up reports a
 * click. On release a normal button drops back to state 0, while check buttons keep the new state.
 */
package MyLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

public class MyButton {

	/**
	 * nButtonKind must be one of these, because initResourceID allocates the resource array only
	 * for them.
	 */
	public final static int NORMAL_BUTTON = 1;
	public final static int TWO_CHECK_BUTTON = 2;
	public final static int THREE_CHECK_BUTTON = 3;

	private Context m_Context = null;
	private MyImage m_imgButton = null;


	private String m_sButtonName = "";
	private PointF m_pBtnPosition = null;
	private int m_nCurrentState = 0;

	private int[] m_nBtnResourceID = null;

	private int m_nButtonKind = 0;
	/**
	 * Set by a touch-down inside the image and cleared on every touch-up, so a click needs both
	 * events to hit the button.
	 */
	private boolean m_bClicked = false;

	public MyButton(Context context, String strBtnName, int nButtonKind, float fX, float fY) {
		m_Context = context;
		m_sButtonName = strBtnName;
		m_nButtonKind = nButtonKind;
		m_pBtnPosition = new PointF(fX, fY);
		this.initResourceID();
		this.initImage();
	}

	private void initResourceID() {
		switch (m_nButtonKind) {
		case NORMAL_BUTTON:
		case TWO_CHECK_BUTTON:
		{	
			m_nBtnResourceID = new int[2];
			this.initTowButtonID();
		}break;
		case THREE_CHECK_BUTTON:
		{	
			m_nBtnResourceID = new int[3];
			this.initThreeButtonID();
		}break;
		}
	}

	private void initImage() {
		// The image starts at state 0, and the position is given in layout coordinates that
		// MyImage scales to the screen.
		m_imgButton = new MyImage(
				m_Context.getApplicationContext().getResources(),
				m_pBtnPosition, m_nBtnResourceID[0]);
	}

	private void initTowButtonID() {
		String pkName = m_Context.getApplicationInfo().packageName;

		m_nBtnResourceID[0] = m_Context.getApplicationContext().getResources()
				.getIdentifier(m_sButtonName + "_up", "drawable", pkName);
		m_nBtnResourceID[1] = m_Context.getApplicationContext().getResources()
				.getIdentifier(m_sButtonName + "_down", "drawable", pkName);
	}

	private void initThreeButtonID() {

		this.initTowButtonID();

		String pkName = m_Context.getApplicationInfo().packageName;

		m_nBtnResourceID[2] = m_Context.getApplicationContext().getResources()
				.getIdentifier(m_sButtonName + "_no", "drawable", pkName);
	}

	public void setButtonState(int nState) {
		this.setButtonImage(nState);
	}

	private void setButtonImage(int nState) {
		// nState indexes the resource array, so it must be below 2 for two-state kinds and below 3
		// for three-state ones.
		m_imgButton.changeBitmap(m_nBtnResourceID[nState]);
		m_nCurrentState = nState;
	}

	public void setButtonPosition(float fX, float fY) {
		m_imgButton.setPoint(fX, fY);
	}

	public int getButtonKind() {
		return m_nButtonKind;
	}

	public int getButtonState() {
		return m_nCurrentState;
	}

	public Bitmap getButtonImgae() {
		return m_imgButton.getBitmap();
	}

	public float getButtonPositionY() {
		return m_imgButton.getY();
	}

	public boolean doTouchDown(float fX, float fY) {
		// Hit-testing uses the scaled screen rectangle, so fX and fY are screen touch coordinates.
		if (m_imgButton.getAbsRectF().contains(fX, fY)) {
			m_bClicked = true;
			this.changeImage();
			return true;
		}
		return false;
	}

	public boolean doTouchUp(float fX, float fY) {
		boolean isClick = false;

		// A release inside the button counts only if the press also started inside it.
		if (m_imgButton.getAbsRectF().contains(fX, fY) && m_bClicked) {
			isClick = true;
		}
		this.returnToButton();
		return isClick;
	}

	public void drawButton(Canvas canvas) {
		m_imgButton.doDrawImage(canvas);
	}

	public void changeImage() {
		// Two-image kinds alternate between 0 and 1, while three-state buttons go 0, 1, 2 and back
		// to 0.
		switch (m_nButtonKind) {
		case NORMAL_BUTTON:
		case TWO_CHECK_BUTTON: {
			if (m_nCurrentState == 0) {
				this.setButtonImage(1);
			} else if (m_nCurrentState == 1) {
				this.setButtonImage(0);
			}
		}
			break;
		case THREE_CHECK_BUTTON: {
			if (m_nCurrentState == 0) {
				this.setButtonImage(1);
			} else if (m_nCurrentState == 1) {
				this.setButtonImage(2);
			} else if (m_nCurrentState == 2) {
				this.setButtonImage(0);
			}
		}
		break;
		}
	}

	public void changeButtonImage(String strBtnName) {
		m_sButtonName = strBtnName;
		// Looks up the resource IDs again under the new name, then reloads state 0 at the current
		// position.
		this.initResourceID();
		this.setButtonState(0);
	}

	private void returnToButton() {
		if (m_nButtonKind == NORMAL_BUTTON) {
			m_imgButton.changeBitmap(m_nBtnResourceID[0]);
			m_nCurrentState = 0;
		}
		m_bClicked = false;
	}

	public void releaseMemory() {
		m_imgButton.doBitmapMemoryRelease();
	}
}
