/*
 * Supplies the watch face's drawing engine. Each Engine wraps a GenericEngine built with a config
 * manager from GenericConfigFactory, sends the GenericEngine's ticks back to the base Engine's
 * tick, which invalidates the face, and lets it draw into the canvas in onDraw. The GenericEngine
 * is told its timer should run only while the face is visible and not in ambient mode.
 */
package com.solvelin.wear.faces.generic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.SurfaceHolder;

import com.solvelin.wear.faces.generic.common.GenericConfig;
import com.solvelin.wear.faces.generic.common.GenericConfigFactory;
import com.solvelin.wear.faces.generic.common.GenericEngine;
import com.solvelin.wear.faces.wearapp.BaseWatchFaceService;

public class GenericWearableService extends BaseWatchFaceService {

	@Override
	public CanvasWatchFaceService.Engine onCreateEngine() {
		return new GenericWearableService.Engine();
	}

	protected class Engine extends BaseWatchFaceService.Engine<GenericConfig, GenericEngine> {

		public Engine() {
			Context context = GenericWearableService.this;
			// The anonymous subclass closes over this Engine, so the GenericEngine's timer
			// callbacks reach the watch face's own invalidate and visibility state.
			mEngine = new GenericEngine(context,
					GenericConfigFactory.createManager(context)) {
				@Override
				public void tick() {
					Engine.this.tick();
				}

				@Override
				public boolean shouldTimerBeRunning() {
					return Engine.this.isVisible() && !Engine.this.isInAmbientMode();
				}
			};
		}

		@Override
		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);

			setWatchFaceStyle(new WatchFaceStyle.Builder(GenericWearableService.this)
					.setCardPeekMode(0)
					.setBackgroundVisibility(0)
					.setShowSystemUiTime(false)
					.build());

			mEngine.create();
		}

		@Override
		public void onDraw(Canvas canvas, Rect bounds) {
			mEngine.draw(canvas, bounds);
		}

	}

}
