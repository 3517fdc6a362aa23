/*
 * Sits over the card flipper in FlashPlayAct and forwards touches to it. Touches away from the
 * home and effect button rectangles drive paging through doTouchDown, doTouchMove and doTouchUp.
 * Every down and up also goes to the current page through the subview touch methods.
 * setViewFlipper must be called before the first touch arrives.
 */
package com.jalbemex.FlashCard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalbemex.FlashCard.Layout.CustomViewFlipper;
import com.jalbemex.FlashCard.Layout.FlipperSubView;
import com.jalbemex.FlashCard.lib.MyImage;

public class FlashPlayView extends View {
	private static final int BUTTON_TOP1_X 			=	40;
	private static final int BUTTON_TOP2_X 			=	350;
	private static final int BUTTON_TOP_Y 			=	85;
	
	
	private FlashPlayAct m_Activity = null;
	private Context m_Context = null;
	private MyImage m_imgHome = null;
	
	private MyImage m_imgEffectSound = null;
	
	private int m_nClickNum = -1;
	
	private CustomViewFlipper m_ViewFlipper = null;
	
	public FlashPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.m_Context = context;
		initResource();
		
	}
	
	private void initResource() {


		Resources res = m_Context.getResources();

		m_imgHome = new MyImage(res,BUTTON_TOP1_X, BUTTON_TOP_Y, R.drawable.back2_up);
		
		m_imgEffectSound = new MyImage(res,BUTTON_TOP2_X, BUTTON_TOP_Y, R.drawable.effect_up);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float fX = event.getX();
		float fY = event.getY();
		
		// Every event goes to the flipper's own onTouchEvent first, before this method's own
		// handling.
		m_ViewFlipper.onTouchEvent(event);
		if(event.getAction() == MotionEvent.ACTION_DOWN) {

			// A press on the home or effect rectangle starts no page drag, but the page under the
			// finger still gets doSubViewTouchDown.
			if(m_imgHome.getAbsRectF().contains(fX, fY) == false && m_imgEffectSound.getAbsRectF().contains(fX, fY) == false) {
				m_ViewFlipper.doTouchDown(event.getX(), event.getY());
			}
			
			if(m_ViewFlipper.doSubViewTouchDown(event.getX(), event.getY())) {
				invalidate();
				return true;
			}
			
			invalidate();
			return true;
			
		}
		if(event.getAction() == MotionEvent.ACTION_UP) {
			
			// A page turn on release also requires m_nClickNum to be -1, the same guard used for
			// moves.
			if(m_imgHome.getAbsRectF().contains(fX, fY) == false && m_imgEffectSound.getAbsRectF().contains(fX, fY) == false && m_nClickNum == -1) {
				m_ViewFlipper.doTouchUp(event.getX(), event.getY());
			}
			
			m_ViewFlipper.doSubViewTouchUp(event.getX(), event.getY());
			m_ViewFlipper.returnSubImage();
			

			// Both buttons return to their resting images on every release.
			m_imgHome.changeBitmap(R.drawable.back2_up);
			
			m_imgEffectSound.changeBitmap(R.drawable.effect_up);
			m_nClickNum = -1;
			
			invalidate();
			
			return true;
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			
			if(m_imgHome.getAbsRectF().contains(fX, fY) == false && m_imgEffectSound.getAbsRectF().contains(fX, fY) == false && m_nClickNum == -1) {
				m_ViewFlipper.doTouchMove(event.getX(), event.getY());
			}
			
			return true;
		}
		return false;
	}

	public void setActivity(FlashPlayAct activity) {
		this.m_Activity = activity;
	}

	public void setViewFlipper(CustomViewFlipper viewFlipper) {
		this.m_ViewFlipper = viewFlipper;
	}

	public Activity getViewsActivity() {
		return this.m_Activity;
	}

	/**
	 * Casts each flipper child to FlipperSubView, so only such pages may be added to the flipper.
	 */
	public void memoryRelease() {
		
		for(int i = 0; i < m_ViewFlipper.getChildCount(); i++) {
			((FlipperSubView)m_ViewFlipper.getChildAt(i)).releaseCardImage();
		}
	}
	public void setAutoRelease() {
		
	}
}
