/*
 * setup() builds a GenericEngine over the given ConfigManager, and each engine tick invalidates
 * this view. onDraw then hands the canvas and the view's bounds to the engine. The timer is
 * started on attach and stopped on detach, and it reschedules only while the view is attached and
 * shown.
 */
package com.solvelin.wear.faces.generic.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.solvelin.wear.faces.common.config.ConfigManager;
import com.solvelin.wear.faces.generic.common.GenericConfig;
import com.solvelin.wear.faces.generic.common.GenericEngine;
import com.solvelin.wear.faces.generic.companionapp.R;

/**
 * A live preview of the watch face: its engine draws in this view on each tick and config change.
 */
public class EngineSurfaceView extends SurfaceView
{
	
	protected GenericEngine mEngine;
	
	
	public EngineSurfaceView(Context context)
	{
		super(context);
	}
	
	public EngineSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	
	public void setup(ConfigManager<GenericConfig> configManager)
	{
		mEngine = new GenericEngine(getContext(), configManager)
		{
			@Override
			public void tick()
			{
				invalidate();
			}
			
			@Override
			public boolean shouldTimerBeRunning()
			{
				// isShown() also checks the visibility of ancestors, so a hidden preview stops
				// ticking after its next tick.
				return isAttachedToWindow() && isShown();
			}
		};
		mEngine.setPreviewMode(true);
		mEngine.setIsRound(!getResources().getBoolean(R.bool.digital_config_preview_square));
		mEngine.create();
		// The frame is drawn in onDraw, so it shows in the window.
		setWillNotDraw(false);
	}
	
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// setup() itself does not start the timer, so a view attached before setup() gets no ticks
		// until it is attached again.
		if (mEngine != null)
			mEngine.getUpdateTimer().update();
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		if (mEngine != null)
			mEngine.getUpdateTimer().stop();
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		mEngine.draw(canvas, new Rect(0, 0, getWidth(), getHeight()));
	}
	
}
