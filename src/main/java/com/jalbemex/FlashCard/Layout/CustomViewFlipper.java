package com.jalbemex.FlashCard.Layout;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jalbemex.FlashCard.OptionView;

/**
 * 좌우 Dragging에 대한 Animation Class
 */
public class CustomViewFlipper extends ViewGroup
{
	// 페이지 관련 변수
	private ViewGroup m_Group = null;
	/**
	 * Index of the page on screen; its scroll target is always m_nCurrentScreen * getWidth().
	 */
	private int m_nCurrentScreen = 0;
	private int m_nLastScreen = 0;
	/**
	 * Horizontal scroll offset in pixels. It is a float so small easing steps add up before
	 * scrollTo truncates them to int.
	 */
	private float m_nGroupLayout_X = 0.0f;

	// 이미지 슬라이드 애니메이션 처리를 위한 변수들
	private boolean m_bAniPlay = false;
	/**
	 * True while an eased move is still more than 50 px from its target. The handlers keep
	 * rescheduling themselves only while it is set.
	 */
	private boolean m_bGoingTarget = false;
	private float m_fClickX = 0.0f;
	private float m_fLastTouchX = 0.0f;
	private int m_nAniState = 0;
	/**
	 * Each easing frame covers 20% of the remaining distance. For example, 480 px away gives steps
	 * of 96, 76.8, 61.4 … until within 50 px, then it snaps.
	 */
	private float m_Ratio = 0.2f;

	// HandleMessage를 받는 Handler
	private Handler m_hAutoAni = null;			// 슬라이드 쇼
	private Handler m_hFlipAni = null;			// 좌우 드래그
	private Handler m_hSoundPlay = null;		// Sound 재생

	// 애니메이션 재생을 위한 변수들
	private static final int AUTO_FLIPPING_TIME = 3500;
	private static final int FLIPPING_SPEED = 15;
	private static final int SOUNDPLAY_DELAY_TIME = 400;

	// 애니메이션 슬라이드 쇼가 1회 끝났는지 여부
	private boolean m_bAliveFinish = false;



	/**
	 * 애니메이션 슬라이드 생성자
	 */
	public CustomViewFlipper(Context context, AttributeSet attrs)
	{
		// setHandler must run before goToCurrentScreen. Before layout getWidth() is 0, so the
		// target and the offset are both 0, which takes the snap branch and posts to m_hSoundPlay.
		super(context, attrs);
		m_Group = this;
		setHandler();

		// 애니메이션 옵션에 해당하는 플레이어
		if (!OptionView.getAutoPlay() && OptionView.getReadPlay())
			goToCurrentScreen();
	}



	/**
	 * 자식 뷰들을 화면 너비 간격으로 가로로 나란히 배치
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		final int childCount = getChildCount();
		// Counts GONE children too. With no children this is -1.
		m_nLastScreen = childCount - 1;
		int left = 0;

		for (int i = 0; i < childCount; i++)
		{
			final View child = getChildAt(i);
			if (View.GONE != child.getVisibility())
			{
				// Every visible child is as wide as this group, so with none GONE page i starts at
				// i * width, matching the scroll target.
				final int childWidth = getWidth();
				child.layout(left, 0, left + childWidth, getHeight());
				left += childWidth;
			}
		}
	}



	/**
	 * 현재 화면 변수 설정
	 * 현재 보여지고 있는 페이지를 지정
	 */
	public void setCurrentScreen(int nCurrentScreen)
	{
		m_nCurrentScreen = nCurrentScreen;
	}



	/**
	 * HandleMessage를 받는 Handler 인자들을 설정
	 */
	private void setHandler()
	{
		m_hAutoAni = new Handler()
		{
			public void handleMessage(Message msg)
			{
				// 재생 플래그가 꺼져 있으면 메서드를 종료한다.
				if (!m_bAniPlay)
					return;

				// 한 장의 재생이 끝났으면 다음 장으로 넘김
				if (m_bAliveFinish)
				{
					// After the last card the index wraps to 0, and the easing scrolls back across
					// all pages.
					m_nCurrentScreen++;

					if (m_nCurrentScreen == m_nLastScreen + 1)
						m_nCurrentScreen = 0;

					// The flag is set only after a card has settled, so the first message after
					// each pause advances one card.
					m_bAliveFinish = false;
				}

				goToNextScreen();
				scrollTo((int) m_nGroupLayout_X, 0);

				// Frames repeat every 15 ms while moving. Once settled, the next advance comes
				// after the 3500 ms pause.
				if (m_bGoingTarget)
					m_hAutoAni.sendEmptyMessageDelayed(0, FLIPPING_SPEED);
				else
				{
					Log.v("Counter", "CurrentScreen : " + m_nCurrentScreen);
					m_hAutoAni.sendEmptyMessageDelayed(0, AUTO_FLIPPING_TIME);
					m_bAliveFinish = true;
				}
			}
		};

		m_hFlipAni = new Handler()
		{
			public void handleMessage(Message msg)
			{
				// 1 returns to the current page, 2 goes to the previous one, 3 to the next. The
				// goTo methods reset it to 0 when they settle.
				switch (m_nAniState)
				{
					case 1:
						goToCurrentScreen();
						break;

					case 2:
						goToPreviousScreen();
						break;

					case 3:
						goToNextScreen();
						break;
				}

				if (m_bGoingTarget)
					m_hFlipAni.sendEmptyMessageDelayed(0, FLIPPING_SPEED);
			}
		};

		m_hSoundPlay = new Handler()
		{
			public void handleMessage(Message msg)
			{
				int nIndex = m_nCurrentScreen;

				// Every child must be a FlipperSubView or these casts throw.
				FlipperSubView subView = (FlipperSubView) getChildAt(nIndex);
				subView.playVoice();
			}
		};
	}



	/**
	 * Called from background threads; synchronized serializes the image load and release calls on
	 * this view. The UI thread moves the page meanwhile, so each reads the page index once.
	 */
	private synchronized void setCurrentCardImage()
	{
		FlipperSubView subView = (FlipperSubView) getChildAt(m_nCurrentScreen);
		subView.setCardImageLoad();
	}



	private synchronized void setLeftCardImage()
	{
		int nCurrent = m_nCurrentScreen;
		// Loads cards current-1 to current-3 only when current > 3, then the current one. For
		// example, current 5 loads 4, 3, 2, then 5.
		for (int i = 0; i < 3; i++)
		{
			// 3장을 띄우기 위한 사전 처리를 위해
			// 0장, 1장, 2장 
			if (nCurrent > 3)
			{
				int nIndex = nCurrent - i;

				FlipperSubView neighbourView = (FlipperSubView) getChildAt(nIndex - 1);
				long createtime = System.currentTimeMillis();
				neighbourView.setCardImageLoad();
				Log.v("Time", "Create : " + (System.currentTimeMillis() - createtime));
				Log.v("LoadImageIndex", "" + nIndex);
			}
		}

		FlipperSubView subView = (FlipperSubView) getChildAt(nCurrent);
		subView.setCardImageLoad();
	}



	private synchronized void setRightCardImage()
	{
		int nCurrent = m_nCurrentScreen;
		// Loads current to current+2 when current < last-1. For example, last 9 and current 6 load
		// 6, 7, 8. setCardImageLoad skips cards that are already loaded.
		for (int i = 0; i < 3; i++)
		{
			// 3장을 띄우기 위한 사전 처리를 위해
			// 0장, 1장, 2장 
			if (nCurrent < m_nLastScreen - 1)
			{
				int nIndex = nCurrent + i;

				FlipperSubView neighbourView = (FlipperSubView) getChildAt(nIndex);
				long createtime = System.currentTimeMillis();
				neighbourView.setCardImageLoad();
				Log.v("Time", "Create : " + (System.currentTimeMillis() - createtime));
				Log.v("LoadImageIndex", "" + nIndex);
			}
		}

		FlipperSubView subView = (FlipperSubView) getChildAt(nCurrent);
		subView.setCardImageLoad();
	}



	private synchronized void setLeftCardImageRelease()
	{
		int nCurrent = m_nCurrentScreen;
		// Frees the card three behind, e.g. current 5 frees card 2.
		if (nCurrent > 3)
		{
			FlipperSubView subView = (FlipperSubView) getChildAt(nCurrent - 3);
			subView.releaseCardImage();
		}
	}



	private synchronized void setRightCardImageRelease()
	{
		int nCurrent = m_nCurrentScreen;
		if (nCurrent < m_nLastScreen - 3)
		{
			if (nCurrent + 3 == m_nLastScreen)
				return;
			
			FlipperSubView subView = (FlipperSubView) getChildAt(nCurrent + 3);
			subView.releaseCardImage();
		}
	}



	public View getCurrentView()
	{
		return getChildAt(m_nCurrentScreen);
	}



	/**
	 * 해당 효과음 존재 유무 
	 */
	public boolean getExistEffect()
	{
		FlipperSubView subView = (FlipperSubView) getChildAt(m_nCurrentScreen);
		return subView.getExistEffect();
	}



	/**
	 * 드래그시 터치 다운이 발생될 때 처리하는 메서드
	 */
	public void doTouchDown(float fX, float fY)
	{
		int nLeft = getLeft();
		int nRight = getRight();
		int nTop = getTop();
		int nBottom = getBottom();

		RectF rect = new RectF(nLeft, nTop, nRight, nBottom);
		// getLeft/getTop are in parent coordinates, so points are tested in that space; touches
		// outside are ignored.
		if (!rect.contains(fX, fY))
			return;

		// 자동 재생 옵션 적용
		if (OptionView.getAutoPlay())
		{
			// A drag pauses the slideshow, and the pending advance is dropped so it cannot fire
			// mid-drag.
			m_bAniPlay = false;

			// 대기 중인 슬라이드 쇼 메시지 제거
			m_hAutoAni.removeMessages(0);
		}

		// m_fClickX keeps the start for the total drag at touch up. m_fLastTouchX tracks the
		// last point for per-move deltas.
		m_fClickX = fX;
		m_fLastTouchX = m_fClickX;
	}



	/**
	 * 드래그시 터치 무브가 발생될 때 처리하는 메서드
	 */
	public void doTouchMove(float fX, float fY)
	{
		int nLeft = getLeft();
		int nRight = getRight();
		int nTop = getTop();
		int nBottom = getBottom();

		RectF rect = new RectF(nLeft, nTop, nRight, nBottom);
		if (!rect.contains(fX, fY))
			return;

		// 이전 터치 위치로부터 이동한 거리
		float fOneSpace = m_fLastTouchX - fX;
		m_fLastTouchX = fX;

		// Animation 이동
		m_nGroupLayout_X += fOneSpace;
		scrollTo((int) m_nGroupLayout_X, 0);
	}



	/**
	 * 드래그시 터치 업이 발생될 때 처리하는 메서드 
	 */
	public void doTouchUp(float fX, float fY)
	{
		int nLeft = getLeft();
		int nRight = getRight();
		int nTop = getTop();
		int nBottom = getBottom();

		RectF rect = new RectF(nLeft, nTop, nRight, nBottom);
		if (!rect.contains(fX, fY))
			return;

		// 자동 재생 옵션이 설정되면 재생
		if (OptionView.getAutoPlay())
		{
			// The slideshow resumes after release with a full 3500 ms wait.
			m_bAniPlay = true;

			// 현재 화면이 마이너스 값으로 지정이 됐을 때
			if (m_nCurrentScreen < 0)
				m_nCurrentScreen = 0;

			startFlipping();
		}

		// 인접한 페이지 넘김 화면 지정
		float fMove = m_fClickX - fX;
		// A flip needs a quarter-width drag, e.g. 120 px on a 480 px view. Shorter drags bounce
		// back.
		int nFlipperDistance = getWidth() / 4;

		// 어느 쪽으로 이동이 됐는가?
		if (fMove <= -nFlipperDistance)
		{
			// 현재 카드가 0번 장일 때 현재 카드로 돌아오게 조치
			if (m_nCurrentScreen == 0)
				m_nAniState = 1;
			else
			{
				m_nAniState = 2;
				m_nCurrentScreen--;
			}
		}
		else if (fMove >= nFlipperDistance)
		{
			// 현재 카드가 최대값 장일 때 현재 카드로 돌아오게 조치
			if (m_nCurrentScreen == m_nLastScreen)
				m_nAniState = 1;
			else
			{
				m_nAniState = 3;
				m_nCurrentScreen++;
			}
		}
		else
			// 다음, 전 카드로 도달하지 못하고 현재 카드로 돌아오게 조치하는 부분
			m_nAniState = 1;

		// State를 받을 수 있도록 handler를 호출
		m_hFlipAni.sendEmptyMessage(0);
	}



	/**
	 * 터치 다운이 발생될 때의 처리 메서드 
	 */
	public boolean doSubViewTouchDown(float fX, float fY)
	{
		FlipperSubView subView = (FlipperSubView) getChildAt(m_nCurrentScreen);
		return subView.doTouchDown(fX, fY);
	}



	/**
	 * 터치 업이 발생될 때의 처리 메서드 
	 */
	public boolean doSubViewTouchUp(float fX, float fY)
	{
		FlipperSubView subView = (FlipperSubView) getChildAt(m_nCurrentScreen);
		return subView.doTouchUp(fX, fY);
	}



	/**
	 * doSubViewTouchUp에서 touch down이 발생되고 해당 영역을 벗어나서 
	 * touch up이 발생됐을 때의 자원 반납을 위한 처리 메서드 
	 */
	public void returnSubImage()
	{
		FlipperSubView subView = (FlipperSubView) getChildAt(m_nCurrentScreen);
		subView.returnImage();
	}



	/**
	 * CurrentScreen으로 가는 Animation을 담당하는 메서드 
	 */
	private void goToCurrentScreen()
	{
		// 현재 화면의 시작 X축 위치
		float fMoveDestination = m_nCurrentScreen * getWidth();

		if (Math.abs(fMoveDestination - m_nGroupLayout_X) > 50.0f)
		{
			m_bGoingTarget = true;
			m_nGroupLayout_X += (fMoveDestination - m_nGroupLayout_X) * m_Ratio;

			// Only in auto-play does returning to the current page load its image.
			if (OptionView.getAutoPlay())
				backgroundCurrent();

			invalidate();
		}
		else
		{
			m_bGoingTarget = false;
			m_nAniState = 0;
			m_nGroupLayout_X = m_nCurrentScreen * getWidth();

			if (OptionView.getReadPlay())
				m_hSoundPlay.sendEmptyMessageDelayed(0, SOUNDPLAY_DELAY_TIME);
		}

		scrollTo((int) m_nGroupLayout_X, 0);
	}



	/**
	 * PreviousScreen으로 가는 Animation을 담당하는 메서드 
	 */
	private void goToPreviousScreen()
	{
		// 현재 화면의 시작 X축 위치
		float fMoveDestination = m_nCurrentScreen * getWidth();

		if (Math.abs(fMoveDestination - m_nGroupLayout_X) > 50.0f)
		{
			m_bGoingTarget = true;
			m_nGroupLayout_X += (fMoveDestination - m_nGroupLayout_X) * m_Ratio;

			// Starts a new loading thread on every easing frame, not once per flip.
			backgroundLeft();

			invalidate();
		}
		else
		{
			m_bGoingTarget = false;
			m_nAniState = 0;

			m_nGroupLayout_X = m_nCurrentScreen * getWidth();

			if (OptionView.getReadPlay())
				m_hSoundPlay.sendEmptyMessageDelayed(0, SOUNDPLAY_DELAY_TIME);
		}

		scrollTo((int) m_nGroupLayout_X, 0);
	}



	/**
	 * NextScreen으로 가는 Animation을 담당하는 메서드 
	 */
	private void goToNextScreen()
	{
		// 현재 화면의 시작 X축 위치
		float fMoveDestination = m_nCurrentScreen * getWidth();

		if (Math.abs(fMoveDestination - m_nGroupLayout_X) > 50.0f)
		{
			m_bGoingTarget = true;
			m_nGroupLayout_X += (fMoveDestination - m_nGroupLayout_X) * m_Ratio;

			backgroundRight();

			invalidate();
		}
		else
		{
			m_bGoingTarget = false;
			m_nAniState = 0;

			m_nGroupLayout_X = m_nCurrentScreen * getWidth();

			if (OptionView.getReadPlay())
				m_hSoundPlay.sendEmptyMessageDelayed(0, SOUNDPLAY_DELAY_TIME);
		}

		scrollTo((int) m_nGroupLayout_X, 0);
	}



	/**
	 * 자동 슬라이드 메서드 
	 */
	public void startFlipping()
	{
		m_bAniPlay = true;
		// Re-reads the child count, since children may change after the last layout.
		m_nLastScreen = m_Group.getChildCount() - 1;

		m_hAutoAni.sendEmptyMessageDelayed(0, AUTO_FLIPPING_TIME);
	}



	/**
	 * 애니메이션 슬라이드 쇼 바로 재생 
	 */
	public void startFlipping2()
	{
		m_bAniPlay = true;
		m_nLastScreen = m_Group.getChildCount() - 1;

		// Sends the first message at once instead of after 3500 ms.
		m_hAutoAni.sendEmptyMessage(0);
	}



	/**
	 * 자동 슬라이드 중지 
	 */
	public void stopFlipping()
	{
		m_bAniPlay = false;

		// 플래그가 존재해도 기존의 송신 이미지에 대한 handler 메시지는 막음
		m_hAutoAni.removeMessages(0);
	}



	private void backgroundCurrent()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				setCurrentCardImage();
			}
		}).start();
	}



	private void backgroundRight()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				setRightCardImage();
				setLeftCardImageRelease();
			}
		}).start();
	}



	private void backgroundLeft()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				setLeftCardImage();
				setRightCardImageRelease();
			}
		}).start();
	}



	/**
	 * 자원 반납과 관련된 메서드
	 */
	public void handleRelease()
	{
		// Drops pending messages from all three loops.
		m_hAutoAni.removeMessages(0);
		m_hFlipAni.removeMessages(0);
		m_hSoundPlay.removeMessages(0);
	}
}
