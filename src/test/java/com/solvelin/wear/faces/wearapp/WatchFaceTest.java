/*
 * Runs the generic wearable service's engine the way the host would, drawing into a 320 × 320
 * bitmap through Launch.holder, with frames[0] as the frame count the timer checks read. The tests
 * check the background, the image and text colours, and the demo time. They also check that
 * settings survive a new engine, ambient and low-bit ambient drawing, and how often the timer
 * redraws under visibility, ambient mode, the interruption filter, smooth mode and destroy.
 */
package com.solvelin.wear.faces.wearapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.solvelin.wear.faces.Launch;
import com.solvelin.wear.faces.common.config.ConfigManager;
import com.solvelin.wear.faces.generic.GenericWearableService;
import com.solvelin.wear.faces.generic.common.GenericConfig;
import com.solvelin.wear.faces.generic.common.GenericEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceTest
{
	
	/**
	 * These are the colours expected at a top-left corner pixel, at the bottom centre and for the
	 * default text.
	 */
	static final int BACKGROUND = 0xFF263238, BG_IMAGE = 0xFF0D3B4C, TEXT = 0xFF838383;
	
	Bitmap face = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
	int[] frames = {0};
	BaseWatchFaceService.Engine<GenericConfig, GenericEngine> engine;
	
	
	// The watch as the host drives it: the service, its engine and a surface.
	@Before
	public void createEngine()
	{
		// The service is created first, and its engine is cast to the project's Engine type to
		// reach mEngine.
		engine = (BaseWatchFaceService.Engine<GenericConfig, GenericEngine>)Robolectric.buildService(GenericWearableService.class).create().get().onCreateEngine();
		engine.onCreate(Launch.holder(face, frames));
	}
	
	void idle(long ms)
	{
		// idleFor moves the main looper's clock forward and runs every message that falls due, so
		// timer posts fire without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
	
	// The pixels of the hour (left) and minute (right) text boxes
	int count(int color, boolean hour)
	{
		int n = 0;
		// The hour box is x 60–129, y 40–89 and the minute box is x 120–169, y 95–129; only exact
		// colour matches are counted.
		for (int x = hour ? 60 : 120; x < (hour ? 130 : 170); x++)
			for (int y = hour ? 40 : 95; y < (hour ? 90 : 130); y++)
				if (face.getPixel(x, y) == color)
					n++;
		return n;
	}
	
	ConfigManager<GenericConfig> config()
	{
		return engine.mEngine.getConfigManager();
	}
	
	
	@Test
	public void drawsTheBackgroundAndTheTimeAsText()
	{
		// invalidate draws one frame at once into face.
		engine.invalidate();
		
		assertEquals(BACKGROUND, face.getPixel(2, 2));
		assertEquals(BG_IMAGE, face.getPixel(160, 300));
		assertTrue(count(TEXT, true) > 20);
		assertTrue(count(TEXT, false) > 20);
		// The hands are hidden: none of their colours shows.
		for (int x = 0; x < 320; x++)
			for (int y = 0; y < 320; y++)
				assertFalse(Arrays.asList(0xFFFFA726, 0xFF4FC3F7, 0xFFE53935).contains(face.getPixel(x, y)));
	}
	
	@Test
	public void demoShowsTenThirteen()
	{
		// Each update redraws into face, so after these two the bitmap shows the literal texts
		// "10" and "13".
		config().updateConfig("ot_HOUR_TEXT", "10");
		config().updateConfig("ot_MINUTE_TEXT", "13");
		Bitmap literal = face.copy(Bitmap.Config.ARGB_8888, false);
		
		config().updateConfig("ot_HOUR_TEXT", "'HH'");
		config().updateConfig("ot_MINUTE_TEXT", "'mm'");
		config().updateConfig("DEMO", true);
		// With the time patterns and DEMO on, the frame must equal the literal one, so demo mode
		// draws 10:13.
		assertTrue(face.sameAs(literal));
	}
	
	@Test
	public void keptSettingsAreDrawnAfterARestart()
	{
		config().updateConfig("ot_HOUR_COLOR", Color.GREEN);
		assertTrue(count(Color.GREEN, true) > 20);
		// A second engine on the same bitmap must read the saved green, and no default text colour
		// may remain.
		createEngine();
		engine.invalidate();
		assertTrue(count(Color.GREEN, true) > 20);
		assertEquals(0, count(TEXT, true));
		
		// Half white over the background
		config().updateConfig("BRIGHTNESS", 0.5f);
		// Half brightness blends white over the background: red 0x26 = 38 becomes 38 + (255 − 38)
		// / 2 = 146, within 1.
		assertEquals(Color.red(BACKGROUND) + (255 - Color.red(BACKGROUND)) / 2, Color.red(face.getPixel(2, 2)), 1);
	}
	
	@Test
	public void ambientModeShowsOnlyTheKeptTextsInTheirAmbientColours()
	{
		// The ambient change redraws by itself: the background and the image turn black, the hour
		// text is white and the minute text is 0xFF888888.
		engine.onAmbientModeChanged(true);
		
		assertEquals(Color.BLACK, face.getPixel(2, 2));
		assertEquals(Color.BLACK, face.getPixel(160, 300));
		assertTrue(count(Color.WHITE, true) > 20);
		assertTrue(count(0xFF888888, false) > 20);
		
		engine.onAmbientModeChanged(false);
		assertEquals(BG_IMAGE, face.getPixel(160, 300));
		assertTrue(count(TEXT, true) > 20);
	}
	
	@Test
	public void lowBitAmbientDrawsWithoutAntiAliasing()
	{
		Bundle properties = new Bundle();
		properties.putBoolean(CanvasWatchFaceService.PROPERTY_LOW_BIT_AMBIENT, true);
		// Low-bit ambient is set through the host's properties before ambient mode begins.
		engine.onPropertiesChanged(properties);
		engine.onAmbientModeChanged(true);
		
		// Only black and the two ambient colours, no blended edge pixel
		for (int x = 0; x < 320; x++)
			for (int y = 0; y < 320; y++) {
				int pixel = face.getPixel(x, y);
				assertTrue(pixel == Color.BLACK || pixel == Color.WHITE || pixel == 0xFF888888);
			}
	}
	
	@Test
	public void timerRedrawsWhileVisibleAndNotAmbient()
	{
		engine.onVisibilityChanged(true);
		// idle(0) runs whatever becoming visible posted before the counter is cleared.
		idle(0);
		frames[0] = 0;
		idle(2000);
		// Four frames in 2000 ms means one frame every 500 ms.
		assertEquals(4, frames[0]);
		
		// No interruptions let through: every 30 s
		engine.onInterruptionFilterChanged(NotificationManager.INTERRUPTION_FILTER_NONE);
		idle(29000);
		assertEquals(5, frames[0]);
		idle(1000);
		assertEquals(6, frames[0]);
		// The filter is restored so the ambient and visibility checks below run at the normal
		// rate.
		engine.onInterruptionFilterChanged(NotificationManager.INTERRUPTION_FILTER_ALL);
		
		engine.onAmbientModeChanged(true);
		frames[0] = 0;
		idle(2000);
		assertEquals(0, frames[0]);
		
		engine.onAmbientModeChanged(false);
		engine.onVisibilityChanged(false);
		frames[0] = 0;
		idle(2000);
		assertEquals(0, frames[0]);
		
		engine.onVisibilityChanged(true);
		// Destroying stops the timer even while the engine is visible.
		engine.onDestroy();
		frames[0] = 0;
		idle(2000);
		assertEquals(0, frames[0]);
		
		// onTimeTick redraws
		engine.onTimeTick();
		assertEquals(1, frames[0]);
	}
	
	@Test
	public void smoothTicksThirtyTimesASecond()
	{
		engine.onVisibilityChanged(true);
		// Smooth mode raises the rate; the window stops short of a full second so a tick at the
		// one-second mark is not counted, leaving exactly 30.
		config().updateConfig("SMOOTH", true);
		idle(0);
		frames[0] = 0;
		idle(990);
		assertEquals(30, frames[0]);
	}
	
}
