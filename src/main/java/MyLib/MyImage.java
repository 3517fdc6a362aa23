/*
 * Wraps a bitmap that is scaled once, when loaded, by a shared display ratio. It keeps two
 * rectangles: one in reference layout coordinates, and one in screen pixels after scaling and
 * adding the centring gaps. The static ratio and gaps are set through the static setters,
 * separately from DisplayInfor. They must be set before images load, because existing bitmaps are
 * not rescaled when the values change. Drawing clips the canvas to the usable area read from
 * DisplayInfor and draws into the print rectangle, which is normally the screen rectangle itself
 * but can be replaced by a separately scaled one.
 */
package MyLib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

public class MyImage {

	/**
	 * Shared by all instances; the defaults leave images unscaled and unshifted.
	 */
	private static float m_fDisplayRatio = 1;
	private static int m_nDisplayWidthGap = 0;
	private static int m_nDisplayHeightGap = 0;

	private Resources m_Resources = null;
	private Bitmap m_bmpImage = null;
	private Paint m_Paint = null;

	private RectF m_ImageRectF = null;
	private RectF m_ImageAbsRectF = null;
	/**
	 * Source rectangle in scaled bitmap pixels; null draws the whole bitmap.
	 */
	private Rect m_ImageSrcRect = null;
	private RectF m_ImagePrintRectF = null;

	private int m_nImageWidth = 0;
	private int m_nImageHeight = 0;
	private int m_nImageAbsWidth = 0;
	private int m_nImageAbsHeight = 0;

	public MyImage(Resources res, float fX, float fY, int resImg) {
		m_Resources = res;

		m_Paint = new Paint();

		m_ImageRectF = new RectF();
		m_ImageAbsRectF = new RectF();

		// Aliases the screen rectangle, so later setX and setY calls also move the drawn position
		// until changeImageScale replaces it.
		m_ImagePrintRectF = m_ImageAbsRectF;

		setScaleImageInfor(BitmapFactory.decodeResource(m_Resources, resImg));
		this.setPoint(fX, fY);
	}

	public MyImage(Resources res, PointF pPoint, int resImg) {
		m_Resources = res;

		m_Paint = new Paint();

		m_ImageRectF = new RectF();
		m_ImageAbsRectF = new RectF();

		m_ImagePrintRectF = m_ImageAbsRectF;

		setScaleImageInfor(BitmapFactory.decodeResource(m_Resources, resImg));
		this.setPoint(pPoint.x, pPoint.y);
	}

	public void changeImageScale(RectF rectF) {
		RectF scaleRectF = new RectF();

		// Maps a layout rectangle to screen pixels the same way setX and setY do, and the new
		// rectangle no longer follows setPoint.
		scaleRectF.left = (rectF.left * m_fDisplayRatio) + m_nDisplayWidthGap;
		scaleRectF.right = (rectF.right * m_fDisplayRatio) + m_nDisplayWidthGap;
		scaleRectF.top = (rectF.top * m_fDisplayRatio) + m_nDisplayHeightGap;
		scaleRectF.bottom = (rectF.bottom * m_fDisplayRatio) + m_nDisplayHeightGap;

		m_ImagePrintRectF = scaleRectF;
	}

	public void changeBitmap(int nResImg) {
		m_bmpImage = null;
		// The old left and top are reapplied after the new size is known, so both rectangles
		// resize from the same corner.
		setScaleImageInfor(BitmapFactory.decodeResource(m_Resources, nResImg));
		this.setX(m_ImageRectF.left);
		this.setY(m_ImageRectF.top);
	}

	public void returnImageScale() {
		// Re-aliases the screen rectangle, undoing changeImageScale.
		m_ImagePrintRectF = m_ImageAbsRectF;
	}

	public void returnClipedImage() {
		m_ImageSrcRect = null;
	}

	private void setScaleImageInfor(Bitmap bmp) {
		int nOriginImageWidth = bmp.getWidth();
		int nOriginImageHeight = bmp.getHeight();

		m_nImageWidth = nOriginImageWidth;
		m_nImageHeight = nOriginImageHeight;

		// Example: a 61 by 40 bitmap at ratio 1.5 becomes (int)(91.5 + 0.5) = 92 by (int)(60 +
		// 0.5) = 60 pixels.
		int nScaleImageWidth = (int) (nOriginImageWidth * m_fDisplayRatio + 0.5f);
		int nScaleImageHeight = (int) (nOriginImageHeight * m_fDisplayRatio + 0.5f);

		m_nImageAbsWidth = nScaleImageWidth;
		m_nImageAbsHeight = nScaleImageHeight;

		try {
			m_bmpImage = Bitmap.createScaledBitmap(bmp, nScaleImageWidth,
					nScaleImageHeight, true);
		} catch (Exception e) {
			Log.v("Error", e.getMessage());
		}
	}

	public void setPoint(float fX, float fY) {
		this.setX(fX);
		this.setY(fY);
	}

	public void setX(float fX) {
		m_ImageRectF.left = fX;
		m_ImageRectF.right = fX + m_nImageWidth;

		// Example: with ratio 1.5 and width gap 0, layout x 100 becomes screen x 150, and the
		// right edge adds the scaled width.
		float fAbsX = (fX * m_fDisplayRatio) + m_nDisplayWidthGap;
		m_ImageAbsRectF.left = fAbsX;
		m_ImageAbsRectF.right = fAbsX + m_nImageAbsWidth;
	}

	public void setY(float fY) {
		m_ImageRectF.top = fY;
		m_ImageRectF.bottom = fY + m_nImageHeight;

		float fAbsY = (fY * m_fDisplayRatio) + m_nDisplayHeightGap;
		m_ImageAbsRectF.top = fAbsY;
		m_ImageAbsRectF.bottom = fAbsY + m_nImageAbsHeight;
	}

	public void setImageAlpha(int nAlpha) {
		m_Paint.setAlpha(nAlpha);
	}

	/**
	 * Multiplies RGB by fDensity and leaves alpha unchanged. A value of 1 keeps the colours, 0.5
	 * halves them and 0 gives black.
	 */
	public void setBlackFilterDensity(float fDensity) {
		float[] mat = new float[] { 
				fDensity, 0, 0, 0, 0, 
				0, fDensity, 0, 0, 0, 
				0, 0, fDensity, 0, 0,
				0, 0, 0, 1, 0,
		};

		ColorFilter matFilter = new ColorMatrixColorFilter(mat);
		m_Paint.setColorFilter(matFilter);
	}

	/**
	 * Replaces the paint outright, dropping any alpha or colour filter set before.
	 */
	public void setPaint(Paint paint) {
		m_Paint = paint;
	}

	public void setClipImage(Rect rectClipArea) {

		// Scaled because the bitmap is scaled; the passed Rect is changed in place and kept, so
		// callers should not reuse it.
		rectClipArea.left = (int) (rectClipArea.left * m_fDisplayRatio + 0.5f);
		rectClipArea.right = (int) (rectClipArea.right * m_fDisplayRatio + 0.5f);
		rectClipArea.top = (int) (rectClipArea.top * m_fDisplayRatio + 0.5f);
		rectClipArea.bottom = (int) (rectClipArea.bottom * m_fDisplayRatio + 0.5f);

		m_ImageSrcRect = rectClipArea;
	}

	public float getX() {
		return m_ImageRectF.left;
	}

	public float getY() {
		return m_ImageRectF.top;
	}

	public int getWidth() {
		return m_nImageWidth;
	}

	public int getHeight() {
		return m_nImageHeight;
	}

	public RectF getRectF() {
		return m_ImageRectF;
	}

	public float getAbsX() {
		return m_ImageAbsRectF.left;
	}

	public float getAbsY() {
		return m_ImageAbsRectF.top;
	}

	public float getAbsRight() {
		return m_ImageAbsRectF.right;
	}

	public float getAbsBottom() {
		return m_ImageAbsRectF.bottom;
	}

	public int getAbsWidth() {
		return m_nImageAbsWidth;
	}

	public int getAbsHeight() {
		return m_nImageAbsHeight;
	}

	public RectF getAbsRectF() {
		return m_ImageAbsRectF;
	}

	public RectF getAbsScaleRectF() {
		return m_ImagePrintRectF;
	}

	public Bitmap getBitmap() {
		return m_bmpImage;
	}

	public void doBitmapMemoryRelease() {
		if (m_bmpImage == null)
			return;
		if (!m_bmpImage.isRecycled()) {
			// The field is cleared only when this call recycles the bitmap; an already recycled
			// bitmap stays referenced.
			m_bmpImage.recycle();
			m_bmpImage = null;
		}
	}

	public void doDrawImage(Canvas canvas) {

		int nClipWidth = m_nDisplayWidthGap
				+ DisplayInfor.getUseableDisplayWidth();
		int nClipHeight = m_nDisplayHeightGap
				+ DisplayInfor.getUseableDisplayHeight();

		// The clip intersects the canvas's current clip and stays in place after return unless the
		// caller saves and restores the canvas.
		canvas.clipRect(m_nDisplayWidthGap, m_nDisplayHeightGap, nClipWidth,
				nClipHeight);

		canvas.drawBitmap(m_bmpImage, m_ImageSrcRect, m_ImagePrintRectF,
				m_Paint);

	}

	public void doDrawImage(Canvas canvas, RectF rectF) {

		int nClipWidth = m_nDisplayWidthGap
				+ DisplayInfor.getUseableDisplayWidth();

		int nClipHeight = m_nDisplayHeightGap
				+ DisplayInfor.getUseableDisplayHeight();

		canvas.clipRect(m_nDisplayWidthGap, m_nDisplayHeightGap, nClipWidth,
				nClipHeight);

		// rectF is used as given, with no scaling or gap, so it must already be in screen pixels.
		canvas.drawBitmap(m_bmpImage, m_ImageSrcRect, rectF, m_Paint);
	}

	public void doDrawImage(Canvas canvas, float fX, float fY) {
		// Moves the image first; after changeImageScale the drawn rectangle is separate and does
		// not follow this move.
		this.setPoint(fX, fY);

		int nClipWidth = m_nDisplayWidthGap
				+ DisplayInfor.getUseableDisplayWidth();

		int nClipHeight = m_nDisplayHeightGap
				+ DisplayInfor.getUseableDisplayHeight();

		canvas.clipRect(m_nDisplayWidthGap, m_nDisplayHeightGap, nClipWidth,
				nClipHeight);

		canvas.drawBitmap(m_bmpImage, m_ImageSrcRect, m_ImagePrintRectF,
				m_Paint);
	}

	public static void setDisplayRatio(float fDisplayRatio) {
		m_fDisplayRatio = fDisplayRatio;
	}

	public static void setDisplayWidthGap(int nDisplayWidthGap) {
		m_nDisplayWidthGap = nDisplayWidthGap;
	}

	public static void setDisplayHeightGap(int nDisplayHeightGap) {
		m_nDisplayHeightGap = nDisplayHeightGap;
	}
}
