package com.pcvirt.messagers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Calls the controller's tick() on the main thread every updateRateMs() milliseconds while
 * shouldTimerBeRunning() is true.
 */
public class TimerHandler extends Handler
{
	
	public interface ITimerController
	{
		void tick();
		
		boolean shouldTimerBeRunning();
	}
	
	
	protected static final int MSG_TICK = 0;
	
	protected int updateRateMs = 1000;
	protected ITimerController mController;
	
	
	public TimerHandler(ITimerController controller)
	{
		super(Looper.getMainLooper());
		mController = controller;
	}
	
	
	protected int updateRateMs()
	{
		return updateRateMs;
	}
	
	
	// Starts the ticks at once when the timer should run, else stops them.
	public void update()
	{
		removeMessages(MSG_TICK);
		if (mController.shouldTimerBeRunning())
			sendEmptyMessage(MSG_TICK);
	}
	
	public void stop()
	{
		removeMessages(MSG_TICK);
	}
	
	
	@Override
	public void handleMessage(Message msg)
	{
		mController.tick();
		if (mController.shouldTimerBeRunning())
			sendEmptyMessageDelayed(MSG_TICK, updateRateMs());
	}
	
}
