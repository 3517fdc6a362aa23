/*
 * Shows four checkbox switches and a home button. Switch states are read from the option file
 * through FileManager at construction and written back when the home button is released or the
 * host calls updateOptionFile. Each switch mirrors a static flag (auto play, card image, caption,
 * read play), so other code can read the current settings through the static getters without an
 * instance. A touch flips the flag and the checkbox image at once, but the file changes only on
 * save. The constructor fills image IDs, then loads data, then builds images, because initResource
 * reads m_bSwitchOn to choose on or off bitmaps.
 */
package com.jalbemex.FlashCard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalbemex.FlashCard.lib.FileManager;
import com.jalbemex.FlashCard.lib.MyImage;

public class OptionView extends View
{
    /**
     * Static, so the settings are shared across the process; they start true and initData
     * overwrites them from the file each time an OptionView is built.
     */
    private static boolean OPTION_AUTOPLAY          	= true;
    private static boolean OPTION_IMAGEVIEW      		= true;
    private static boolean OPTION_CAPTIONVIEW      		= true;
    private static boolean OPTION_READPLAY          	= true;
	
	/**
	 * Switch i is drawn at x 290 and y 210 + 94 * i: switch 0 at 210, 1 at 304, 2 at 398, 3 at
	 * 492.
	 */
	private static final int SWITCHSTART_X      		= 290;
    private static final int SWITCHSTART_Y      		= 210;
    private static final int SWITCH_NUM     			= 4;
    private static final int SWITCH_INTERVAL_Y      	= 94;

    private Activity m_Activity                     	= null;
    private Context m_Context                       	= null;
    private Resources m_Resources                     	= null;
    private MyImage m_imgBackground                    = null;
    private MyImage[] m_imgSwitch                      = null;
    private MyImage m_imgHome                          = null;

    private boolean m_bHomeClicked                  	= false;
    /**
     * Current state per switch, indexed like the cases of setChangeSwitchTF; this array is what
     * updateOptionFile writes.
     */
    private boolean[] m_bSwitchOn                   	= null;
    private int[] m_nOnSwitchIndex                  	= null;
    private int[] m_nOffSwitchIndex                 	= null;
	
	private FileManager m_optionFile					= null;
	
	public OptionView(Context _context, AttributeSet attrs)
    {
    	super(_context, attrs);
        m_Context = _context;
        m_Resources = getResources();

        m_imgSwitch = new MyImage[SWITCH_NUM];
        m_nOnSwitchIndex = new int[SWITCH_NUM];
        m_nOffSwitchIndex = new int[SWITCH_NUM];
        m_bSwitchOn = new boolean[SWITCH_NUM];
		
		// The cast requires the Context to be an Activity; OptionAct passes itself.
		m_optionFile = new FileManager((Activity)m_Context);

        initImageIndex();
		initData();
        initResource();
    }
	
	/**
	 * Every switch uses the same on and off drawables, though the IDs are stored per switch.
	 */
	private void initImageIndex()
	{
		for (int i = 0; i < SWITCH_NUM; i++)
        {
            m_nOnSwitchIndex[i] = R.drawable.checkbox_touch;
            m_nOffSwitchIndex[i] = R.drawable.checkbox;
        }
	}
	
	private void initData()
	{
		// Replaces the array made in the constructor with the parsed one, then pushes each value
		// into its static flag.
		m_bSwitchOn = m_optionFile.parseOptionFile();
		
		for (int i = 0; i < m_bSwitchOn.length; i++)
        {
			setChangeSwitchTF(i, m_bSwitchOn[i]);
        }
	}
	
	private void initResource()
    {
		m_imgBackground = new MyImage(m_Resources, 0, 0, R.drawable.option_back);

        m_imgSwitch[0] = new MyImage(m_Resources, SWITCHSTART_X, SWITCHSTART_Y, m_nOnSwitchIndex[0]);

        for (int i = 0; i < SWITCH_NUM; i++)
        {
            int tempY = (SWITCH_INTERVAL_Y * i) + SWITCHSTART_Y;

            // Picks the bitmap from the loaded state so the first frame matches the saved
            // settings.
            if (m_bSwitchOn[i])
            {
                m_imgSwitch[i] = new MyImage(m_Resources, SWITCHSTART_X, tempY, m_nOnSwitchIndex[i]);
            }
            else
            {
               m_imgSwitch[i] = new MyImage(m_Resources, SWITCHSTART_X, tempY, m_nOffSwitchIndex[i]);
            }
        }

		m_imgHome = new MyImage(m_Resources, 9, 16, R.drawable.back1_up);
    }
	
	@Override
    protected void onDraw(Canvas canvas)
    {
        // Draw order: background, then the switches, then the home button on top.
        m_imgBackground.doDrawImage(canvas);

        for (int i = 0; i < SWITCH_NUM; i++)
        {
            m_imgSwitch[i].doDrawImage(canvas);
        }

		m_imgHome.doDrawImage(canvas);
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float tempX = event.getX();
        float tempY = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
			// The home button is tested before the switches; m_bHomeClicked lets the release act
			// only if the press began on it.
			if(m_imgHome.getAbsRectF().contains(tempX, tempY))
			{
				FlashCardDelegate.getSoundManager().playButton2_Sound();
				
				m_imgHome.changeBitmap(R.drawable.back1_down);	
                m_bHomeClicked = true;

                invalidate();
                return true;
			}
			
            for (int i = 0; i < SWITCH_NUM; i++)
            {
                if (m_imgSwitch[i].getAbsRectF().contains(tempX, tempY))
                {
                    // Reads the current value from the static flag; it matches m_bSwitchOn because
                    // setChangeSwitchTF writes both. Example: switch 1 on gives tempB false, so
                    // OPTION_IMAGEVIEW and m_bSwitchOn[1] become false and the plain checkbox is
                    // shown.
                    boolean tempB = !getChangeSwitchTF(i);
                    setChangeSwitchTF(i, tempB);
                    changeCheckImage(i, tempB);

                    invalidate();
                    return true;
                }
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
			// Saves and closes only when the press began on home and the release is still inside
			// it; the image and flag are reset in every case.
			if (m_imgHome.getAbsRectF().contains(tempX, tempY) && m_bHomeClicked)
            {
				updateOptionFile();
				
				m_Activity.finish();
            }

			m_imgHome.changeBitmap(R.drawable.back1_up);
			m_bHomeClicked = false;

            invalidate();
            return true;
        }

        // A down that hits neither home nor a switch also ends here, so the view declines the rest
        // of that gesture.
        return false;
    }
	
	public void setActivity(Activity act)
    {
        m_Activity = act;
    }
	
	/**
	 * Keeps m_bSwitchOn and the static flag for the index in step: 0 auto play, 1 card image, 2
	 * caption, 3 read play.
	 */
	private void setChangeSwitchTF(int switchIndex, boolean switchTF)
    {
        m_bSwitchOn[switchIndex] = switchTF;
        
        switch(switchIndex)
        {
            case 0:
                setAutoPlay(switchTF);
                break;
                
            case 1:
                setCardImageVisible(switchTF);
                break;
                
            case 2:
                setCaptionVisible(switchTF);
                break;
                
            case 3:
                setReadPlay(switchTF);
                break;
        }
    }
	
	/**
	 * Returns false for any index outside 0 to 3.
	 */
	private boolean getChangeSwitchTF(int switchIndex)
    {
        boolean returnValue = false;
        
        switch(switchIndex)
        {
            case 0:
                returnValue = getAutoPlay();
                break;
                
            case 1:
                returnValue = getCardImageVisible();
                break;
                
            case 2:
                returnValue = getCaptionVisible();
                break;
                
            case 3:
                returnValue = getReadPlay();
                break;
        }
        
        return returnValue;
    }
	
	/**
	 * Changes only the image; callers keep m_bSwitchOn and the flags in step themselves.
	 */
	public void changeCheckImage(int switchIndex, boolean changeON)
    {
        if (changeON)
        {
            m_imgSwitch[switchIndex].changeBitmap(R.drawable.checkbox_touch);
        }
        else
        {
            m_imgSwitch[switchIndex].changeBitmap(R.drawable.checkbox);
        }
    }
	
	/**
	 * Writes m_bSwitchOn; the static flags already hold the same values.
	 */
	public void updateOptionFile()
    {
		m_optionFile.updateOptionFile(m_bSwitchOn);
    }
	
	/**
	 * A static setter call changes only the flag, not m_bSwitchOn of a live view or the file.
	 */
	public static void setAutoPlay(boolean autoPlayTF)
    {
        OPTION_AUTOPLAY = autoPlayTF;
    }

    public static void setCardImageVisible(boolean imageViewTF)
    {
        OPTION_IMAGEVIEW = imageViewTF;
    }
    
    public static void setCaptionVisible(boolean captionViewTF)
    {
        OPTION_CAPTIONVIEW = captionViewTF;
    }

    public static void setReadPlay(boolean readPlayTF)
    {
        OPTION_READPLAY = readPlayTF;
    }

    public static boolean getAutoPlay()
    {
        return OPTION_AUTOPLAY;
    }

    public static boolean getCardImageVisible()
    {
        return OPTION_IMAGEVIEW;
    }
    
    public static boolean getCaptionVisible()
    {
        return OPTION_CAPTIONVIEW;
    }

    public static boolean getReadPlay()
    {
        return OPTION_READPLAY;
    }
	
	/**
	 * Frees the bitmaps of the background, the home button and all four switches.
	 */
	public void memoryRelease()
    {
        m_imgBackground.doBitmapMemoryRelease();
        m_imgHome.doBitmapMemoryRelease();

		for (int i = 0; i < SWITCH_NUM; i++)
        {
             m_imgSwitch[i].doBitmapMemoryRelease();
        }
    }
}
