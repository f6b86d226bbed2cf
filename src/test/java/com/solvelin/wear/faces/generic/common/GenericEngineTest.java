/*
 * Draws whole GenericEngine frames and collects the colours that appear, to see which hands show.
 * Demo mode shows the three default tints, and a new minute tint replaces its default. Ambient
 * mode draws the hands in other colours and leaves out the second hand and its tint. An invisible
 * hour tint then removes the hour hand.
 */
package com.solvelin.wear.faces.generic.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.solvelin.wear.faces.common.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

// The hands, which this face's Config hides, as GenericConfig draws them.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenericEngineTest
{
	
	/**
	 * These are the default hand tints the checks look for.
	 */
	static final int HOUR = 0xFFFFA726, MINUTE = 0xFF4FC3F7, SECOND = 0xFFE53935;
	
	Context context = RuntimeEnvironment.getApplication();
	ConfigManager<GenericConfig> config = new ConfigManager<GenericConfig>(context, new GenericConfig(), false);
	/**
	 * Overriding tick and shouldTimerBeRunning keeps any timer out, so frames are drawn only by
	 * colors().
	 */
	GenericEngine engine = new GenericEngine(context, config)
	{
		@Override
		public void tick()
		{
		}
		
		@Override
		public boolean shouldTimerBeRunning()
		{
			return false;
		}
	};
	
	
	Set<Integer> colors()
	{
		// One frame is drawn at 320 × 320, and the set of every distinct pixel colour in it is
		// returned.
		Bitmap frame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		engine.draw(new Canvas(frame), new Rect(0, 0, 320, 320));
		Set<Integer> colors = new HashSet<>();
		for (int x = 0; x < 320; x++)
			for (int y = 0; y < 320; y++)
				colors.add(frame.getPixel(x, y));
		return colors;
	}
	
	
	@Test
	public void handsShowInTheirTintsAndTheSecondHandNotInAmbientMode()
	{
		engine.create();
		config.updateConfig("DEMO", true);
		Set<Integer> colors = colors();
		assertTrue(colors.contains(HOUR) && colors.contains(MINUTE) && colors.contains(SECOND));
		
		config.updateConfig("MINUTE_TINT", Color.YELLOW);
		colors = colors();
		assertTrue(colors.contains(Color.YELLOW) && !colors.contains(MINUTE));
		
		engine.setInAmbientMode(true);
		colors = colors();
		// In ambient mode the hands use white and 0xFF888888, and none of the tinted colours
		// appear.
		assertTrue(colors.contains(Color.WHITE) && colors.contains(0xFF888888));
		assertTrue(!colors.contains(HOUR) && !colors.contains(SECOND) && !colors.contains(Color.YELLOW));
		
		// White disappears once the hour tint is invisible, so the white in ambient mode belonged
		// to the hour hand.
		config.updateConfig("HOUR_TINT", GenericConfig.TINT_INVISIBLE);
		assertTrue(!colors().contains(Color.WHITE));
	}
	
}
