package com.solvelin.wear.faces.common.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * How the watch shows the face now. Whatever is given to sync() follows each change.
 */
public class WatchFaceMode
{
	
	public interface IModeListener
	{
		void onModeChanged(WatchFaceMode mode);
	}
	
	
	protected boolean mIsInAmbientMode = false;
	protected boolean mIsLowBitAmbient = false;
	protected boolean mHasBurnInProtection = false;
	protected int mInterruptionFilter = 0;
	protected List<IModeListener> mListeners = new ArrayList<>();
	
	
	// Takes the current mode at once and every change after.
	public <T extends IModeListener> T sync(T listener)
	{
		mListeners.add(listener);
		listener.onModeChanged(this);
		return listener;
	}
	
	protected void changed()
	{
		for (IModeListener listener : mListeners)
			listener.onModeChanged(this);
	}
	
	
	public boolean isInAmbientMode()
	{
		return mIsInAmbientMode;
	}
	
	public void setInAmbientMode(boolean isInAmbientMode)
	{
		mIsInAmbientMode = isInAmbientMode;
		changed();
	}
	
	public boolean isLowBitAmbient()
	{
		return mIsLowBitAmbient;
	}
	
	public void setLowBitAmbient(boolean isLowBitAmbient)
	{
		mIsLowBitAmbient = isLowBitAmbient;
		changed();
	}
	
	public boolean hasBurnInProtection()
	{
		return mHasBurnInProtection;
	}
	
	public void setBurnInProtection(boolean hasBurnInProtection)
	{
		mHasBurnInProtection = hasBurnInProtection;
		changed();
	}
	
	public int getInterruptionFilter()
	{
		return mInterruptionFilter;
	}
	
	public void setInterruptionFilter(int interruptionFilter)
	{
		mInterruptionFilter = interruptionFilter;
		changed();
	}
	
	// A low-bit ambient screen shows few colours, so smoothing edges only blurs them.
	public boolean isSmoothingOff()
	{
		return mIsInAmbientMode && mIsLowBitAmbient;
	}
	
}
