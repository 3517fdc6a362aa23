/*
 * Loads a drawable resource as a bitmap and tracks it in two rectangles: one in logical
 * coordinates and one on the screen, found by multiplying by a shared display ratio and adding
 * shared width and height gaps. The static ratio and gaps are read when a bitmap is sized and when
 * a position is set, so they must be set before images are built or moved, and images made earlier
 * keep their old sizes. Drawing uses a print rect, which normally is the screen rect and can be
 * swapped for a scaled one, plus an optional source clip and one paint whose alpha and color
 * filter can be changed.
 */
package com.jalbemex.FlashCard.lib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class MyImage {

	/**
	 * Shared by every instance: logical units times this ratio give screen pixels, and the two
	 * gaps then offset the result from the screen's left and top edges.
	 */
	private static float m_fDisplayRatio = 1.0f;
	private static int m_nDisplayWidthGap = 0;
	private static int m_nDisplayHeightGap = 0;
	
	private Resources	m_Resources = null;
	private Bitmap 		m_bmpImage = null;
	private Paint		m_Paint = null;
	
	private RectF	m_ImageRectF = null;
	private RectF	m_ImageAbsRectF = null;
	private Rect	m_ImageSrcRect = null;			// 부분 이미지 출력을 위한
	private RectF	m_ImagePrintRectF = null;

	private int		m_nImageWidth = 0;
	private int		m_nImageHeight = 0;
	private int		m_nImageAbsWidth = 0;
	private int		m_nImageAbsHeight = 0;
	
	private BitmapFactory.Options bitmapOptions;
	
	
	public MyImage(Resources resource, float fX, float fY, int nResourceID){
		
		m_Resources = resource;
		m_Paint = new Paint();
		
		m_ImageRectF = new RectF();
		m_ImageAbsRectF = new RectF();
		
		// The print rect starts as the same object as the screen rect, so later setX and setY
		// calls move what is drawn until changeImageScale replaces it.
		m_ImagePrintRectF = m_ImageAbsRectF;
		
		// 이미지 메모리 줄이기 위한 것
		bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		// With inScaled false the bitmap is decoded at the resource's own pixel size, so only the
		// display ratio decides the drawn size.
		bitmapOptions.inScaled = false;
		bitmapOptions.inSampleSize = 1;
		bitmapOptions.inPurgeable = true;
		bitmapOptions.inDither = true;
		
		Bitmap bmp = BitmapFactory.decodeResource(m_Resources, nResourceID, bitmapOptions);
		setScaleImageInfor(bmp);

		setPoint(fX, fY);
	}
	
	public MyImage(Resources resource, PointF pp, int nResourceID){
		
		m_Resources = resource;
		m_Paint = new Paint();
		
		m_ImageRectF = new RectF();
		m_ImageAbsRectF = new RectF();
		
		m_ImagePrintRectF = m_ImageAbsRectF;
		
		Bitmap bmp = BitmapFactory.decodeResource(m_Resources, nResourceID, bitmapOptions);
		setScaleImageInfor(bmp);
		
		setPoint(pp.x, pp.y);
	}
	
	
	// 화면 확대와 동시에 이미지 위치도 잡아 준다.
	public void changeImageScale(RectF rect){

		// A new rect is built rather than writing into the screen rect, so getAbsRectF keeps the
		// unscaled position and returnImageScale can bring it back.
		RectF tempImageAbsRectF = new RectF();
		
        tempImageAbsRectF.left	 = (rect.left) * MyImage.m_fDisplayRatio + MyImage.m_nDisplayWidthGap;
        tempImageAbsRectF.right	 = (rect.right) * MyImage.m_fDisplayRatio + MyImage.m_nDisplayWidthGap;
        tempImageAbsRectF.top 	 = (rect.top) * MyImage.m_fDisplayRatio + MyImage.m_nDisplayHeightGap;
        tempImageAbsRectF.bottom = (rect.bottom) * MyImage.m_fDisplayRatio + MyImage.m_nDisplayHeightGap;

        // 해당 스케일링 값 적용
		m_ImagePrintRectF = tempImageAbsRectF;
	}
	
	public void changeBitmap(int nResourceID){

		Bitmap bmp = BitmapFactory.decodeResource(m_Resources, nResourceID, bitmapOptions);
		setScaleImageInfor(bmp);
		
		// The position is applied again from the logical rect so that right and bottom follow the
		// new bitmap's size.
		setX(m_ImageRectF.left);
		setY(m_ImageRectF.top);
	}
	
	// 해당 이미지를 원본 크기로 돌린다.
	public void returnImageScale(){
		m_ImagePrintRectF = m_ImageAbsRectF;
	}
	
	public void returnClipedImage(){
		// With a null source rect, drawBitmap draws the whole bitmap.
		m_ImageSrcRect = null;
	}
	
	private void setScaleImageInfor(Bitmap bitmap){
		
		int nImageWidth = bitmap.getWidth();
		int nImageHeight = bitmap.getHeight();
		
		m_nImageWidth = nImageWidth;
		m_nImageHeight = nImageHeight;
		
        // The screen size is rounded to the nearest pixel by adding 0.5 and truncating: a width of
        // 101 at ratio 1.5 gives 151.5, plus 0.5 is 152.0, so 152 pixels.
        float FinalWidth = nImageWidth * MyImage.m_fDisplayRatio;
        float FinalHeight = nImageHeight * MyImage.m_fDisplayRatio;

        FinalWidth = FinalWidth + 0.5f;
        FinalHeight = FinalHeight + 0.5f;

        int actualWidth = (int)FinalWidth;
        int actualHeight = (int)FinalHeight;
        
		m_nImageAbsWidth = actualWidth;
        m_nImageAbsHeight = actualHeight;
        
        // The stored bitmap has the absolute size, so clip rects scaled by the ratio match it.
        m_bmpImage = Bitmap.createScaledBitmap(bitmap, actualWidth, actualHeight, true);
	}
		
	
	public void setPoint(float fX, float fY){
		setX(fX);
		setY(fY);
	}
	
	public void setX(float fX){
		m_ImageRectF.left = fX;
		m_ImageRectF.right = fX + m_nImageWidth;

		// Example: fX 10, ratio 1.5 and width gap 20 give a screen left of 35, and the right edge
		// is 35 plus the rounded screen width.
		float absX = fX * MyImage.m_fDisplayRatio + MyImage.m_nDisplayWidthGap;
		
		m_ImageAbsRectF.left = absX;
		m_ImageAbsRectF.right = absX + m_nImageAbsWidth;
	}
	
	public void setY(float fY){
		m_ImageRectF.top = fY;
		m_ImageRectF.bottom = fY + m_nImageHeight;
		
		float absY = fY * MyImage.m_fDisplayRatio + MyImage.m_nDisplayHeightGap;
		
		m_ImageAbsRectF.top = absY;
		m_ImageAbsRectF.bottom = absY + m_nImageAbsHeight;
	}
	
	public void setImageAlpha(int nAlpha){
		m_Paint.setAlpha(nAlpha);
	}
	
	
	public void setBlackFilterDensity(float fDensity){
		// Multiplies red, green and blue by fDensity and leaves alpha as it is: 1 keeps the
		// colors, 0.5 halves each channel, and 0 turns the image black.
		float[] f ={fDensity, 0.0f,0.0f,0.0f, 0.0f, 
		    		0.0f,fDensity,0.0f,0.0f, 0.0f, 
		    		0.0f,0.0f,fDensity,0.0f, 0.0f,
		    		0.0f,0.0f,0.0f,1.0f, 0.0f
		    	};
		
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(f);
		m_Paint.setColorFilter(colorFilter);
	}
	
	
	/**
	 * Later setImageAlpha and setBlackFilterDensity calls act on the paint given here.
	 */
	public void setPaint(Paint paint){
		m_Paint = paint;
	}
	
	
	/**
	 * The rect is in logical units of the unscaled bitmap and is scaled to the stored bitmap's
	 * pixels with the same rounding as the size; the caller's rect is rewritten in place and kept
	 * by reference.
	 */
	public void setClipImage(Rect rect){
		rect.left = (int) (rect.left * m_fDisplayRatio + 0.5f);
		rect.right = (int) (rect.right * m_fDisplayRatio + 0.5f);
		rect.top = (int) (rect.top * m_fDisplayRatio + 0.5f);
		rect.bottom = (int) (rect.bottom * m_fDisplayRatio + 0.5f);
		
		m_ImageSrcRect = rect;
	}
	
	
	public float getX()		 { return m_ImageRectF.left; 	}
	public float getY()		 { return m_ImageRectF.top; 	}

	public int getWidth()	 { return m_nImageWidth;		 }
	public int getHeight()	 { return m_nImageHeight;		 }
	/**
	 * Returns the live rect, so changing it alters the logical position without updating the
	 * screen rect.
	 */
	public RectF getRectF()	 { return m_ImageRectF; 		 }
	
	public float getAbsX() 		 { return m_ImageAbsRectF.left; 		}
	public float getAbsY() 		 { return m_ImageAbsRectF.top; 			}
	public float getAbsRight()	 { return m_ImageAbsRectF.right;		}
	public float getAbsBottom()	 { return m_ImageAbsRectF.bottom; 		}
	
	public int getAbsWidth() 	 { return m_nImageAbsWidth;		 }
	public int getAbsHeight() 	 { return m_nImageAbsHeight;		 }
	public RectF getAbsRectF() 	 { return m_ImageAbsRectF; 		 }
	
	public RectF getAbsScaleRectF() 	 { return m_ImagePrintRectF; }
	
	public Bitmap getBitmap()		 { return m_bmpImage;			 }	
	
	public void doBitmapMemoryRelease(){
		
		// After a release, getBitmap returns null.
		if(m_bmpImage == null) return;
		
		if(!m_bmpImage.isRecycled()){
			m_bmpImage.recycle();
			m_bmpImage = null;
		}
	}
	
	// 사용 가능한 화면 영역으로 잘라서 이미지 출력
	public void doDrawImage(Canvas canvas){
		// The clip is the usable display area offset by the gaps, so any part of the image over
		// the borders is not drawn.
		canvas.clipRect(MyImage.m_nDisplayWidthGap, MyImage.m_nDisplayHeightGap, MyImage.m_nDisplayWidthGap + DisplayInfor.getUseableDisplayWidth() , MyImage.m_nDisplayHeightGap+ DisplayInfor.getUseableDisplayHeight());
		canvas.drawBitmap(m_bmpImage, m_ImageSrcRect, m_ImagePrintRectF, m_Paint);
	}
	
	
	public static void setDisplayRatio(float fRatio) {
		MyImage.m_fDisplayRatio = fRatio;
	}

	public static void setDisplayWidthGap(int nWidthGap) {
		MyImage.m_nDisplayWidthGap = nWidthGap;
	}
	
	public static void setDisplayHeightGap(int nHeightGap) {
		MyImage.m_nDisplayHeightGap = nHeightGap;
	}
	
	
}
