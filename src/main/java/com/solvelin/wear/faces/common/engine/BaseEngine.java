package com.solvelin.wear.faces.common.engine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.pcvirt.messagers.TimerHandler;
import com.solvelin.appsupport.helper.AH;
import com.solvelin.wear.faces.common.config.BaseConfig;
import com.solvelin.wear.faces.common.config.ConfigManager;
import com.solvelin.wear.faces.common.mode.WatchFaceMode;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * What a face needs beside its drawing: its config, its mode and its timer, which calls tick().
 */
public abstract class BaseEngine<C extends BaseConfig> implements TimerHandler.ITimerController
{
	
	protected Context mContext;
	protected ConfigManager<C> mConfigManager;
	protected C mConfig;
	protected WatchFaceMode mMode = new WatchFaceMode();
	protected UpdateTimer mUpdateTimer;
	
	protected long mCpuTotal, mCpuIdle;
	
	
	public BaseEngine(Context context, ConfigManager<C> configManager)
	{
		mContext = context;
		mConfigManager = configManager;
		mConfig = configManager.getConfig();
		mUpdateTimer = new UpdateTimer(this);
	}
	
	
	public float getFPS()
	{
		return mUpdateTimer.getFPS();
	}
	
	public float px(float dp)
	{
		return AH.px(mContext, dp);
	}
	
	
	// 0..1 from the last battery broadcast; negative when it is unknown.
	public float getBatteryLevel()
	{
		Intent battery = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null)
			return -1;
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		return level >= 0 && scale > 0 ? (float)level / scale : -1;
	}
	
	
	// 0..1: the busy share of the CPU time since the last call, from /proc/stat; 0 when unreadable.
	public float getCpuUsage()
	{
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
			// cpu  user nice system idle iowait irq softirq ...
			String[] times = reader.readLine().trim().split("\\s+");
			long total = 0;
			for (int i = 1; i < times.length; i++)
				total += Long.parseLong(times[i]);
			long idle = Long.parseLong(times[4]) + Long.parseLong(times[5]);
			long totalSpent = total - mCpuTotal, idleSpent = idle - mCpuIdle;
			mCpuTotal = total;
			mCpuIdle = idle;
			return totalSpent > 0 ? (float)(totalSpent - idleSpent) / totalSpent : 0;
		} catch (Exception e) {
			return 0;
		}
	}
	
	
	public void setInAmbientMode(boolean inAmbientMode)
	{
		mMode.setInAmbientMode(inAmbientMode);
	}
	
	public ConfigManager<C> getConfigManager()
	{
		return mConfigManager;
	}
	
	public UpdateTimer getUpdateTimer()
	{
		return mUpdateTimer;
	}
	
	public WatchFaceMode getMode()
	{
		return mMode;
	}
	
}
