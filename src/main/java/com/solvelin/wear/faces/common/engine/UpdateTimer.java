/*
 * Chooses the timer period from two flags, with rare mode overriding smooth, and recomputes it
 * then calls update() whenever a flag is set.
 */
package com.solvelin.wear.faces.common.engine;

import com.pcvirt.messagers.TimerHandler;

public class UpdateTimer extends TimerHandler
{
	
	protected boolean mIsRare = false;
	protected boolean mIsSmooth = false;
	
	
	public UpdateTimer(ITimerController timerActivator)
	{
		super(timerActivator);
		updateRateMs();
	}
	
	
	public void setIsRare(boolean isRare)
	{
		mIsRare = isRare;
		updateRateMs();
		update();
	}
	
	public void setIsSmooth(boolean isSmooth)
	{
		mIsSmooth = isSmooth;
		updateRateMs();
		update();
	}
	
	
	// In rare mode only the returned rate changes; the stored rate is kept
	protected int updateRateMs()
	{
		if (mIsRare)
			return 30 * 1000;
		else if (mIsSmooth)
			updateRateMs = 33;
		else
			updateRateMs = 500;
		return updateRateMs;
	}
	
	
	public float getFPS()
	{
		// Uses the stored field, so 33 ms gives about 30.3 and 500 ms gives 2, while rare mode
		// leaves the last of these in place.
		return 1000f / updateRateMs;
	}
	
}
