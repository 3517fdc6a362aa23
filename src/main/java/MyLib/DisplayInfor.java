/*
 * Keeps process-wide screen metrics for fitting a fixed reference layout to the device: 480 by 800
 * in portrait or 800 by 480 in landscape. setDisplayInfor must be called with an activity before
 * the getters report device values. Until then the static block makes them return the reference
 * size, a ratio of 1 and zero gaps. The call measures the display and picks the smaller of the
 * width and height ratios, so the scaled layout fits both ways. It stores the scaled size and the
 * margins that centre it.
 */
package MyLib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class DisplayInfor {

	private static int m_nDisplay_Height;
	private static int m_nDisplay_Width;

	private static int m_nDevice_Height;
	private static int m_nDevice_Width;

	private static int m_nDisplay_Width_Gap;
	private static int m_nDisplay_Height_Gap;

	private static float m_fDisplay_Ratio;
	private static int DEFAULT_DISPLAY_WIDTH;
	private static int DEFAULT_DISPLAY_HEIGHT;


	static{
		m_fDisplay_Ratio = 1;
		DEFAULT_DISPLAY_WIDTH = 480;
		DEFAULT_DISPLAY_HEIGHT = 800;
		m_nDisplay_Height = DEFAULT_DISPLAY_HEIGHT;
		m_nDisplay_Width = DEFAULT_DISPLAY_WIDTH;
		m_nDevice_Height = DEFAULT_DISPLAY_HEIGHT;
		m_nDevice_Width = DEFAULT_DISPLAY_WIDTH;
	}

	public DisplayInfor(){
	}

	/**
	 * Example: a 720 by 1280 portrait screen gives ratios 1.5 and 1.6, so the ratio is 1.5 and the
	 * usable area is 720 by 1200. The width gap is 0 and the height gap is (1280 - 1200) / 2 = 40.
	 */
	public static void setDisplayInfor(Activity actMain){

		int nCurrentSdkVersion = Integer.parseInt(Build.VERSION.SDK);
		Display display = ((WindowManager)actMain.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		// Must run before the ratios below, which divide by the reference size for the current
		// orientation.
		setDefaultDisplay(actMain);

		int nDeviceWidth = display.getWidth();
		int nDeviceHeight;

		// API 11-13 (Honeycomb) reserve space for the system bar
		if(nCurrentSdkVersion == 11 || 
				nCurrentSdkVersion == 12 || 
				nCurrentSdkVersion == 13 
				) 
			nDeviceHeight = display.getHeight() - 50;
		else
			nDeviceHeight = display.getHeight();

		float fWidthRatio = (float)nDeviceWidth / DEFAULT_DISPLAY_WIDTH; 
		float fHeightRatio = (float)nDeviceHeight / DEFAULT_DISPLAY_HEIGHT;


		m_nDevice_Width = nDeviceWidth;
		m_nDevice_Height = nDeviceHeight;

		setUseableDisplayRatio(fWidthRatio, fHeightRatio);
		// Adding 0.5 before the int cast rounds to the nearest pixel.
		m_nDisplay_Width = (int)(DEFAULT_DISPLAY_WIDTH * m_fDisplay_Ratio + 0.5f);
		m_nDisplay_Height = (int)(DEFAULT_DISPLAY_HEIGHT * m_fDisplay_Ratio + 0.5f);

		setDisplayWidthGap(nDeviceWidth);
		setDisplayHeightGap(nDeviceHeight);
	}

	private static void setDisplayWidthGap(int nDeviceWidth){
		// Takes half the leftover space so the usable area is centred. When rounding makes the
		// usable size equal to or larger than the device, the gap is 0.
		if(m_nDisplay_Width < nDeviceWidth)
			m_nDisplay_Width_Gap = (nDeviceWidth - m_nDisplay_Width) / 2;
		else
			m_nDisplay_Width_Gap = 0;
	}

	private static void setDisplayHeightGap(int nDeviceHeight){
		if(m_nDisplay_Height < nDeviceHeight)
			m_nDisplay_Height_Gap = (nDeviceHeight - m_nDisplay_Height) / 2;
		else
			m_nDisplay_Height_Gap = 0;
	}

	private static void setUseableDisplayRatio(float fWidthRatio, float fHeightRatio){

		if(fWidthRatio <= fHeightRatio){
			m_fDisplay_Ratio = fWidthRatio;
		}else if(fWidthRatio > fHeightRatio){
			m_fDisplay_Ratio = fHeightRatio;
		}
	}


	private static void setDefaultDisplay(Activity actMain){
		int nDefaultOrientation = actMain.getResources().getConfiguration().orientation;

		// Any other orientation value keeps the reference size from the previous call or the
		// static block.
		if(nDefaultOrientation == Configuration.ORIENTATION_LANDSCAPE){
			DEFAULT_DISPLAY_WIDTH = 800;
			DEFAULT_DISPLAY_HEIGHT = 480;
			Log.v("Tag", "ORIENTATION_LANDSCAPE");
		}else if(nDefaultOrientation == Configuration.ORIENTATION_PORTRAIT){
			DEFAULT_DISPLAY_WIDTH = 480;
			DEFAULT_DISPLAY_HEIGHT = 800;
			Log.v("Tag", "ORIENTATION_PORTRAIT");
		}
	}

	public static float getUseableDisplayRatio(){
		return m_fDisplay_Ratio;
	}

	public static int getDisplayWidthGap(){
		return m_nDisplay_Width_Gap;
	}

	public static int getDisplayHeightGap(){
		return m_nDisplay_Height_Gap;
	}

	public static int getUseableDisplayWidth(){
		return m_nDisplay_Width;
	}

	public static int getUseableDisplayHeight(){
		return m_nDisplay_Height;
	}

	public static int getDeviceWidth(){
		return m_nDevice_Width;
	}

	public static int getDeviceHeight(){
		return m_nDevice_Height;
	}

	public static int getDefaultWidth(){
		return DEFAULT_DISPLAY_WIDTH;
	}

	public static int getDefaultHeight(){
		return DEFAULT_DISPLAY_HEIGHT;
	}
}
