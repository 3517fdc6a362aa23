package com.jalbemex.FlashCard.Layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.jalbemex.FlashCard.FlashCardDelegate;
import com.jalbemex.FlashCard.FlashCardSelectMenuAct;
import com.jalbemex.FlashCard.FlashPlayAct;
import com.jalbemex.FlashCard.OptionView;
import com.jalbemex.FlashCard.R;
import com.jalbemex.FlashCard.lib.CardContainer;
import com.jalbemex.FlashCard.lib.DisplayInfor;
import com.jalbemex.FlashCard.lib.MyImage;

/**
 * 애니메이션 슬라이드 쇼, 드래그에서 카드 한 장을 그리는 뷰
 * 좌표들은 기준 화면의 절대 좌표를 기준으로 설정하고 
 * 화면 사이즈에 따른 비율로 보정한다.
 */
public class FlipperSubView extends View
{
	private CardContainer m_CardData = null;
	private Context m_Context = null;

	// 카드 레이아웃 뒷판 이미지
	private static MyImage m_imgBackGround = null;

	// 카드 레이아웃 이미지
	private static MyImage m_imgCardLayout = null;

	// 현재 카드의 이미지
	private MyImage m_imgCard = null;

	// 카드 이미지, 사운드를 보여주지 않을 때 보여줄 이미지
	private static MyImage m_imgNoImage = null;
	/**
	 * Drawn only when read play is off, the same condition under which initStaticImage creates it;
	 * otherwise null.
	 */
	private static MyImage m_imgNoSound = null;

	// 현재 이미지에 대한 캡션
	private String m_sCaption = "";

	// 현재 카드에 대한 HomeButton
	private static MyImage m_imgHome = null;

	// 클릭된 메뉴 번호
	private static int m_nClickMenuNum = -1;

	// 폰트 관련 변수들
	private static final int CAPTION_TEXTSIZE = 65;
	/**
	 * Reference-screen coordinates, scaled in initCaptionPaint.
	 */
	private static final int CAPTION_X = 240;
	private static final int CAPTION_Y = 687;

	// 캡션 페인트 설정
	private Paint m_CaptionPaint = null;
	private Rect m_rcCaptionBounds = null;
	private float m_fCaptionX = 0.0f;
	private float m_fCaptionY = 0.0f;

	// 해당 페이지 유료 카테고리 결제 여부
	private static boolean PaidShow;

	// 카드 이미지 로드 여부
	private boolean m_bHaveImage = false;

	// 사운드 재생 플래그
	public static boolean m_bPlayingVoice = false;



	/**
	 * FlipperSubView 생성자
	 */
	public FlipperSubView(Context context, CardContainer cardData, int index)
	{
		super(context);
		m_CardData = cardData;
		m_Context = context;

		// 캡션 속성에 따라 분리
		if (OptionView.getCaptionVisible())
			m_sCaption = cardData.getCaption();
		else
			m_sCaption = "?";

		initCaptionPaint();
	}



	/**
	 * 캡션 페인트 설정 및 캡션 가운데 정렬
	 */
	private void initCaptionPaint()
	{
		// 캡션이 출력되는 정확한 너비, 높이를 구함
		m_rcCaptionBounds = new Rect(42, 647, 435, 720);

		// 타 단말기에 따른 적용률을 따질 Ratio
		float useableDisplayRatio = DisplayInfor.getUseableDisplayRatio();
		float fDisplayWidthGap = DisplayInfor.getDisplayWidthGap();
		float fDisplayHeightGap = DisplayInfor.getDisplayHeightGap();

		Rect rcTextBounds = new Rect();

		// 캡션 페인트 설정
		m_CaptionPaint = new Paint();
		m_CaptionPaint.setColor(Color.BLACK);
		m_CaptionPaint.setAntiAlias(true);

		m_CaptionPaint.setTypeface(FlashPlayAct.s_Font);
		m_CaptionPaint.setTextSize(CAPTION_TEXTSIZE);
		// Measured at the unscaled size 65, so it compares with the reference-size box.
		m_CaptionPaint.getTextBounds(m_sCaption, 0, m_sCaption.length(), rcTextBounds);

		// 캡션 영역을 넘지 않도록 텍스트 가로 비율을 설정
		float fScaleX = getCaptionWidthRatio(rcTextBounds);
		m_CaptionPaint.setTextScaleX(fScaleX);

		// 타 단말기 비율별 텍스트 중앙 x정렬
		if (fScaleX < 1.0f)
			m_fCaptionX = CAPTION_X - (m_rcCaptionBounds.width() / 2);
		else
			m_fCaptionX = CAPTION_X - (rcTextBounds.width() / 2);

		// 타 단말기 비율별 위치 설정
		m_fCaptionX = useableDisplayRatio * m_fCaptionX + fDisplayWidthGap;
		m_fCaptionY = useableDisplayRatio * CAPTION_Y + fDisplayHeightGap;

		// 화면 비율에 맞춘 텍스트 크기
		m_CaptionPaint.setTextSize(useableDisplayRatio * CAPTION_TEXTSIZE);
	}



	/**
	 * 현재 카드 이미지를 로드하는 메서드
	 * 이미 로드됐거나 카드 이미지 옵션이 꺼져 있으면 로드하지 않는다.
	 */
	public void setCardImageLoad()
	{
		// 현재 이미지의 인덱스 지정
		int cardImageID = m_CardData.getCardImageID();

		// m_bHaveImage prevents reloading; nothing loads while card images are hidden.
		if (!m_bHaveImage && OptionView.getCardImageVisible())
		{
			m_imgCard = new MyImage(getResources(), 37.7f, 163.0f, cardImageID);
			m_bHaveImage = true;
		}
	}



	/**
	 * 현재 카드의 효과음 존재 여부
	 */
	public boolean getExistEffect()
	{
		return m_CardData.getExistSound();
	}



	/**
	 * 텍스트 비율을 위한 Ratio값
	 */
	private float getCaptionWidthRatio(Rect textBounds)
	{
		float fScaleX = ((float) m_rcCaptionBounds.width()) / ((float) textBounds.width());

		if (fScaleX > 1.0f)
			fScaleX = 1.0f;

		return fScaleX;
	}



	/**
	 * 터치 다운 이벤트 발생을 처리하는 메서드
	 * CustomViewFlipper -> 현재 뷰에서 실행 시작
	 */
	public boolean doTouchDown(float fX, float fY)
	{
		// Requires initStaticImage to have run, as do onDraw and returnImage.
		if (m_imgHome.getAbsRectF().contains(fX, fY))
		{
			FlashCardDelegate.getSoundManager().playButton2_Sound();
			m_imgHome.changeBitmap(R.drawable.back2_down);

			m_nClickMenuNum = 0;

			invalidate();

			return true;
		}

		return false;
	}



	/**
	 * 터치 업 이벤트 발생을 처리하는 메서드
	 * CustomViewFlipper -> 현재 뷰에서 실행 시작
	 */
	public boolean doTouchUp(float fX, float fY)
	{
		// Goes home only if both press and release hit the button.
		if (m_nClickMenuNum == 0 && m_imgHome.getAbsRectF().contains(fX, fY))
			goToHome();

		return false;
	}



	/**
	 * 터치 업이 발생했는데 내용이 없는 곳에서 업이 발생됐을 때 자원 반납을 위한 처리
	 * CustomViewFlipper -> 현재 뷰에서 실행 시작
	 */
	public void returnImage()
	{
		m_nClickMenuNum = -1;
		m_imgHome.changeBitmap(R.drawable.back2_up);
	}



	/**
	 * 홈 버튼 이벤트 
	 */
	private void goToHome()
	{
		Intent intent = new Intent(m_Context, FlashCardSelectMenuAct.class);

		FlashPlayAct.goToFlashCardSelectMenu(intent);
	}



	/**
	 * 음성 재생 영역 
	 */
	public void playVoice()
	{
		// The flag is static, so it gates voice for every card at once; this class only ever sets
		// it to true.
		if (!m_bPlayingVoice)
		{
			m_bPlayingVoice = true;

			FlashCardDelegate.getSoundManager().playSubViewVoice(m_CardData.getCurrentVoiceID());
		}
	}



	/**
	 * 플리퍼 애니메이션 화면에서 실제로 보여지는 화면의 paint동작에 대한 처리
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// 카드 레이아웃 배경
		m_imgBackGround.doDrawImage(canvas);

		// 카드 이미지 로드 및 처리 부분
		if (OptionView.getCardImageVisible() && m_bHaveImage)
			m_imgCard.doDrawImage(canvas);
		else if (OptionView.getCardImageVisible() && !m_bHaveImage)
		{
			Log.v("NoImage", "true");
			// Requests another draw each frame until a background thread has loaded the image.
			invalidate();
		}

		if (!OptionView.getCardImageVisible())
			m_imgNoImage.doDrawImage(canvas);

		// Sound 재생 부분
		if (!OptionView.getReadPlay())
			m_imgNoSound.doDrawImage(canvas);

		// 카드 테두리
		m_imgCardLayout.doDrawImage(canvas);

		// 카드 홈버튼
		m_imgHome.doDrawImage(canvas);

		// 카드 캡션 삽입 부분
		canvas.drawText(m_sCaption, m_fCaptionX, m_fCaptionY, m_CaptionPaint);
	}



	/**
	 * 로드된 카드 이미지의 메모리를 해제
	 */
	public void releaseCardImage()
	{
		//로드된 이미지가 할당(bitmap=Image)일 경우
		if (m_bHaveImage)
		{
			//bitmap memory release
			m_bHaveImage = false;
			m_imgCard.doBitmapMemoryRelease();
		}
	}



	/**
	 * 해당 페이지 유료 버전 여부 설정
	 */
	public static void setPaidShow(boolean paidShow)
	{
		PaidShow = paidShow;
	}



	/**
	 * 해당 페이지 유료 버전 여부
	 */
	public static boolean getPaidShow()
	{
		return PaidShow;
	}



	public static void initStaticImage(Context context)
	{
		m_imgBackGround = new MyImage(context.getResources(), 0.0f, 0.0f, R.drawable.flashplay_back);

		m_imgCardLayout = new MyImage(context.getResources(), 29.0f, 155.0f, R.drawable.card_layout);

		m_imgHome = new MyImage(context.getResources(), 28.0f, 83.0f, R.drawable.back2_up);

		m_imgNoImage = new MyImage(context.getResources(), 37.7f, 163.0f, R.drawable.no_image2);

		if (!OptionView.getReadPlay())
			m_imgNoSound = new MyImage(context.getResources(), 385.0f, 96.0f, R.drawable.no_sound);
		else
			m_imgNoSound = null;
	}



	/**
	 * Frees only three shared images; m_imgNoImage and m_imgNoSound are not freed here.
	 */
	public static void releaseCommonImage()
	{
		m_imgBackGround.doBitmapMemoryRelease();
		m_imgCardLayout.doBitmapMemoryRelease();
		m_imgHome.doBitmapMemoryRelease();
	}
}
