/*
 * Shows the options screen by building an OptionView in code and passing it this Activity so the
 * view can finish it. The lifecycle methods pair up: EasyTracker start and stop in onStart and
 * onStop, background sound play and pause in onResume and onPause. A back press saves the switch
 * states before leaving, and onDestroy frees the view's bitmaps.
 */
package com.jalbemex.FlashCard;

import android.app.Activity;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

public class OptionAct extends Activity
{
    private OptionView m_OptionView = null;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		m_OptionView = new OptionView(OptionAct.this, null);
		m_OptionView.setActivity(OptionAct.this);
		setContentView(m_OptionView);
		
        // Zero animation IDs turn off the transition into this screen.
        overridePendingTransition(0, 0);
    }
	
	@Override
    protected void onStart()
    {
        EasyTracker.getInstance(this).activityStart(this);
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        FlashCardDelegate.getSoundManager().playBackgroundSound();
        super.onResume();
    }
    
    @Override
    public void onStop() 
    {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
	
    @Override
    protected void onPause()
    {
    	FlashCardDelegate.getSoundManager().pauseBackgroundSound();
    	
        super.onPause();
    }
    
    @Override
	public void onBackPressed() 
	{
    	// Saving comes before super.onBackPressed, which finishes the Activity.
    	m_OptionView.updateOptionFile();
    	
        super.onBackPressed();
	}
    
    @Override
    protected void onDestroy() 
    {
    	m_OptionView.memoryRelease();
    	
    	super.onDestroy();
    }
}
