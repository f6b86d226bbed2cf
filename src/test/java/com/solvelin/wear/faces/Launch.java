/*
 * Draws the companion activity from its decor view after one simulated second. The face engine
 * draws through a proxy SurfaceHolder that targets a 320x320 bitmap and counts lockCanvas calls.
 */
package com.solvelin.wear.faces;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.SurfaceHolder;
import android.view.View;

import com.solvelin.wear.faces.generic.GenericCompanionConfigActivity;
import com.solvelin.wear.faces.generic.GenericWearableService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * The hosts' part, with Robolectric as the host of both starts: the launcher opens the companion
 * screen, and the watch creates the watch face, shows it and turns it ambient. Each picture goes
 * to target/launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch
{
	
	@Test
	public void launch() throws Exception
	{
		GenericCompanionConfigActivity activity = Robolectric.buildActivity(GenericCompanionConfigActivity.class).setup().get();
		// idleFor advances the paused main looper's clock and runs the messages and delayed posts
		// that fall due within that second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		save(screen, "companion", 1);
		
		GenericWearableService service = Robolectric.buildService(GenericWearableService.class).create().get();
		CanvasWatchFaceService.Engine engine = service.onCreateEngine();
		Bitmap face = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		// A one-element array lets the proxy's lambda increment the count, since a lambda cannot
		// assign a captured local.
		int[] frames = {0};
		engine.onCreate(holder(face, frames));
		engine.onVisibilityChanged(true);
		// Advancing the looper runs whatever drawing the engine has posted, and frames[0] then
		// holds the number of lockCanvas calls.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		save(face, "watchface", frames[0]);
		engine.onAmbientModeChanged(true);
		// No looper time passes here, so this picture holds only what onAmbientModeChanged drew
		// directly, and the count may be unchanged.
		save(face, "ambient", frames[0]);
	}
	
	
	// A holder that hands out a canvas on the bitmap and counts the frames drawn.
	public static SurfaceHolder holder(final Bitmap bitmap, final int[] frames)
	{
		return (SurfaceHolder)Proxy.newProxyInstance(Launch.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
			(proxy, method, args) -> {
				switch (method.getName()) {
					case "lockCanvas":
						frames[0]++;
						return new Canvas(bitmap);
					case "getSurfaceFrame":
						return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
					default:
						// All other calls, such as unlockCanvasAndPost, return null and have no
						// effect.
						return null;
				}
			});
	}
	
	private static void save(Bitmap bitmap, String name, int frames) throws Exception
	{
		File file = new File("target/launch/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file + ": " + frames + " frame(s) drawn");
	}
	
}
