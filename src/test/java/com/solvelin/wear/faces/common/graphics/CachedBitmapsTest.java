/*
 * Checks the cached bitmap wrappers on a small hand image, drawn with native graphics. Tinting
 * recolours only the opaque pixels, and a tint of 0 returns the source untouched. The rotated,
 * scaled copy turns around the image centre and is rebuilt only when an argument or the watch-face
 * mode changes. The sized background stretches to the requested size and reports a fully
 * transparent image as empty.
 */
package com.solvelin.wear.faces.common.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.solvelin.wear.faces.common.mode.WatchFaceMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CachedBitmapsTest
{
	
	// A hand: a red bar from the centre up on a transparent 10 x 10 square
	Bitmap hand()
	{
		// A new ARGB_8888 bitmap is fully transparent, so only the 2 × 5 block at x 4–5, y 0–4 is
		// opaque.
		Bitmap hand = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 5; y++)
			for (int x = 4; x < 6; x++)
				hand.setPixel(x, y, Color.RED);
		return hand;
	}
	
	
	@Test
	public void tintColoursOnlyOpaquePixelsAndZeroKeepsTheImage()
	{
		Bitmap source = hand();
		CachedTintedBitmap cached = new CachedTintedBitmap(source);
		assertSame(source, cached.getBitmap(0));
		
		Bitmap blue = cached.getBitmap(Color.BLUE);
		assertEquals(Color.BLUE, blue.getPixel(4, 0));
		assertEquals(0, Color.alpha(blue.getPixel(0, 0)));
		// The same tint asked for again returns the cached instance, not a new bitmap.
		assertSame(blue, cached.getBitmap(Color.BLUE));
	}
	
	@Test
	public void handsTurnAroundTheirCentreAndAreRemadeOnlyOnChange()
	{
		WatchFaceMode mode = new WatchFaceMode();
		// sync ties the cached bitmap to the mode, so the ambient changes at the end of the test
		// force a new bitmap.
		CachedRotatedScaledTintedBitmap cached = mode.sync(new CachedRotatedScaledTintedBitmap(hand()));
		// A scale of 2 makes the image 20 × 20, and the bar becomes x 8–11, y 0–9; turning it 90°
		// about (10, 10) moves it to x 10–19, y 8–11, which covers (17, 10) and leaves (10, 3)
		// clear.
		Bitmap right = cached.getBitmap(2f, 2f, 90f, Color.GREEN);
		
		assertEquals(20, right.getWidth());
		assertEquals(Color.GREEN, right.getPixel(17, 10));
		assertEquals(0, Color.alpha(right.getPixel(10, 3)));
		assertSame(right, cached.getBitmap(2f, 2f, 90f, Color.GREEN));
		assertNotSame(right, cached.getBitmap(2f, 2f, 91f, Color.GREEN));
		
		Bitmap smooth = cached.getBitmap(2f, 2f, 91f, Color.GREEN);
		mode.setLowBitAmbient(true);
		mode.setInAmbientMode(true);
		assertNotSame(smooth, cached.getBitmap(2f, 2f, 91f, Color.GREEN));
	}
	
	@Test
	public void backgroundScalesToTheScreenAndNothingShowsWhenTransparent()
	{
		CachedSizedTintedBitmap background = new CachedSizedTintedBitmap(hand());
		// The scale is the target width over the source width: 320 / 10 = 32.
		assertEquals(32f, background.getScaleX(320), 0f);
		// Stretched to 20 × 40, the bar spans x 8–11, y 0–19, so (9, 0) stays red, since a tint of
		// 0 keeps the source colours.
		assertEquals(Color.RED, background.getBitmap(20, 40, 0).getPixel(9, 0));
		assertEquals(40, background.getBitmap(20, 40, 0).getHeight());
		assertFalse(background.isEmpty());
		assertTrue(new CachedSizedTintedBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).isEmpty());
	}
	
}
