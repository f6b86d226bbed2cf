/*
 * Stand-in for the Wear OS watch-face host: the wearable support library is not served, so this
 * gives only what the project's watch face calls. The real host calls these callbacks from the
 * watch; here whoever hosts the service (Robolectric, a test) calls them directly.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WallpaperService {

	public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";
	public static final String PROPERTY_BURN_IN_PROTECTION = "burn_in_protection";

	@Override
	public abstract Engine onCreateEngine();

	public class Engine extends WallpaperService.Engine {

		private SurfaceHolder mHolder;
		private boolean mIsVisible, mIsInAmbientMode;

		@Override
		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);
			mHolder = holder;
		}

		// WallpaperService's own isVisible() does not follow a direct call, so this keeps it.
		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			mIsVisible = visible;
		}

		@Override
		public boolean isVisible() {
			return mIsVisible;
		}

		public void onAmbientModeChanged(boolean inAmbientMode) {
			mIsInAmbientMode = inAmbientMode;
		}

		public boolean isInAmbientMode() {
			return mIsInAmbientMode;
		}

		public void onPropertiesChanged(Bundle properties) {
		}

		public void onInterruptionFilterChanged(int interruptionFilter) {
		}

		public void onTimeTick() {
		}

		public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
			// The host would apply the style to its system UI; there is none here.
		}

		// Draws a frame at once on the holder's canvas, when it gives one.
		public void invalidate() {
			Canvas canvas = mHolder == null ? null : mHolder.lockCanvas();
			if (canvas != null)
				try {
					onDraw(canvas, mHolder.getSurfaceFrame());
				} finally {
					mHolder.unlockCanvasAndPost(canvas);
				}
		}

		public void onDraw(Canvas canvas, Rect bounds) {
		}
	}

}
