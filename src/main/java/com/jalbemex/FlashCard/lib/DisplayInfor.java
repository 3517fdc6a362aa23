/*
 * Computes one uniform scale from a 480x800 portrait or 800x480 landscape design space to the
 * device screen, plus the offsets that centre the scaled area. All state is static and shared
 * across the app. Until setDisplayInfor runs, readers such as TopLayout get ratio 1 and gaps of 0.
 */
package com.jalbemex.FlashCard.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class DisplayInfor {
	private static int DEFAULT_DISPLAY_WIDTH = 480;
	private static int DEFAULT_DISPLAY_HEIGHT = 800;
	
	private static float m_fDisplay_Ratio = 1;
	
	private static int m_nDisplay_Width = DEFAULT_DISPLAY_WIDTH;
	private static int m_nDisplay_Height = DEFAULT_DISPLAY_HEIGHT;
	
	private static int m_nDisplay_Width_Gap = 0;
	private static int m_nDisplay_Height_Gap = 0;
	
	private static int m_nDevice_Width = DEFAULT_DISPLAY_WIDTH;
	private static int m_nDevice_Height = DEFAULT_DISPLAY_HEIGHT;
	
	
	
	public static void setDisplayInfor(Activity activity) {
		float fWidth_Ratio = 0;
		float fHeight_Ratio = 0;
		WindowManager manager;
		
		// The SDK string is parsed to an int, and on levels 11 to 13 the height used is 50 pixels
		// less than the display reports.
		int nOSVersion = Integer.parseInt(Build.VERSION.SDK);
		
		manager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		
		// This must run before the ratios are computed, because the design dimensions depend on
		// the orientation.
		setDefaultDisplay(activity);
		
		int w = display.getWidth(); 
		int h; 
		
		if (nOSVersion == 11 || nOSVersion == 12 || nOSVersion == 13) {
			h = display.getHeight() - 50;
		} else {
			h = display.getHeight();
		}
		
		fWidth_Ratio = (float)w / DEFAULT_DISPLAY_WIDTH;
		fHeight_Ratio = (float)h / DEFAULT_DISPLAY_HEIGHT;
		
		m_nDevice_Width = w;
		m_nDevice_Height = h;
		
		// The smaller ratio is used so the design fits in both directions. For example, a 720x1280
		// portrait screen gives 1.5 and 1.6, so 1.5 is used. The design then becomes 720x1200,
		// with a width gap of 0 and a height gap of (1280 - 1200) / 2 = 40.
		setUseableDisplayRatio(fWidth_Ratio, fHeight_Ratio);
		
		// Adding 0.5 before the int cast rounds to the nearest pixel.
		m_nDisplay_Width = (int)((DEFAULT_DISPLAY_WIDTH * m_fDisplay_Ratio) + 0.5f);
		m_nDisplay_Height = (int)((DEFAULT_DISPLAY_HEIGHT * m_fDisplay_Ratio) + 0.5f);
		
		setDisplayWidthGap(w);
		setDisplayHeightGap(h);
		
	}

	/**
	 * The gap is half of the leftover width, using integer division, and 0 when nothing is left
	 * over.
	 */
	private static void setDisplayWidthGap(int nDeviceWidth) {
		if (m_nDisplay_Width < nDeviceWidth) {
			m_nDisplay_Width_Gap = (nDeviceWidth - m_nDisplay_Width) / 2;
		} else {
			m_nDisplay_Width_Gap = 0;
		}
	}

	private static void setDisplayHeightGap(int nDeviceHeight) {
		if (m_nDisplay_Height < nDeviceHeight) {
			m_nDisplay_Height_Gap = (nDeviceHeight - m_nDisplay_Height) / 2;
		} else {
			m_nDisplay_Height_Gap = 0;
		}
	}

	private static void setUseableDisplayRatio(float fWidth_Ratio, float fHeight_Ratio) {
		if (fWidth_Ratio <= fHeight_Ratio) {
			m_fDisplay_Ratio = fWidth_Ratio;
		} else if (fWidth_Ratio > fHeight_Ratio) {
			m_fDisplay_Ratio = fHeight_Ratio;
		}		
	}
	
	private static void setDefaultDisplay(Activity activity) {
		
		int nConfiguration = activity.getResources().getConfiguration().orientation;
		
		// Orientation values other than landscape and portrait keep the previous design
		// dimensions.
		if(nConfiguration == Configuration.ORIENTATION_LANDSCAPE)
		{
			DEFAULT_DISPLAY_WIDTH = 800;
			DEFAULT_DISPLAY_HEIGHT = 480;
			
			Log.v("Tag", "ORIENTATION_LANDSCAPE");
		}
		else if(nConfiguration == Configuration.ORIENTATION_PORTRAIT)
		{
			DEFAULT_DISPLAY_WIDTH = 480;
			DEFAULT_DISPLAY_HEIGHT = 800;

			Log.v("Tag", "ORIENTATION_PORTRAIT");
		}	
	}

	
	public static float getUseableDisplayRatio() {
		return m_fDisplay_Ratio;
	}
	
	
	public static int getDisplayWidthGap() {
		return m_nDisplay_Width_Gap;
	}
	
	public static int getDisplayHeightGap() {
		return m_nDisplay_Height_Gap;
	}
	
	public static int getUseableDisplayWidth() {
		return m_nDisplay_Width;
	}

	public static int getUseableDisplayHeight() {
		return m_nDisplay_Height;
	}
	
	public static int getDeviceWidth() {
		return m_nDevice_Width;
	}

	public static int getDeviceHeight() {
		return m_nDevice_Height;
	}
	
	public static int getDefaultWidth() {
		return DEFAULT_DISPLAY_WIDTH;
	}
	
	public static int getDefaultHeight() {
		return DEFAULT_DISPLAY_HEIGHT;
	}
}
