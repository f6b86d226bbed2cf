/*
 * Base watch face service whose Engine forwards the system's lifecycle callbacks to an engine
 * object held in mEngine, which a subclass assigns. Visibility connects or disconnects the config
 * manager, and both visibility and ambient changes prompt the update timer to update. Device
 * properties and the interruption filter are copied into the engine's mode. Both onTimeTick and
 * timer ticks end in invalidate, which leads to a redraw.
 */
package com.solvelin.wear.faces.wearapp;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.solvelin.wear.faces.common.config.BaseConfig;
import com.solvelin.wear.faces.common.engine.BaseEngine;
import com.pcvirt.debug.D;
import com.pcvirt.messagers.TimerHandler;

public abstract class BaseWatchFaceService extends CanvasWatchFaceService {

	protected abstract class Engine<CD extends BaseConfig, WFE extends BaseEngine<CD>> extends CanvasWatchFaceService.Engine implements TimerHandler.ITimerController {

		protected WFE mEngine;

		public Engine() {
			D.Activate(BaseWatchFaceService.this);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);

			if(mEngine != null) {
				if(visible)
					mEngine.getConfigManager().connect();
				else
					mEngine.getConfigManager().disconnect();

				// Called after connect or disconnect, so the timer can react to the new
				// visibility.
				mEngine.getUpdateTimer().update();
			}
		}

		@Override
		public void onAmbientModeChanged(boolean inAmbientMode) {
			super.onAmbientModeChanged(inAmbientMode);

			mEngine.setInAmbientMode(inAmbientMode);

			mEngine.getUpdateTimer().update();
			invalidate();
		}

		@Override
		public void onPropertiesChanged(Bundle properties) {
			super.onPropertiesChanged(properties);

			mEngine.getMode().setLowBitAmbient(properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false));
			mEngine.getMode().setBurnInProtection(properties.getBoolean(PROPERTY_BURN_IN_PROTECTION, false));
		}

		@Override
		public void onInterruptionFilterChanged(int interruptionFilter) {
			super.onInterruptionFilterChanged(interruptionFilter);

			mEngine.getMode().setInterruptionFilter(interruptionFilter);

			// Rare updates are on only while no interruption is let through; any other filter turns
			// them off.
			boolean isRare = interruptionFilter == NotificationManager.INTERRUPTION_FILTER_NONE;
			mEngine.getUpdateTimer().setIsRare(isRare);
		}

		@Override
		public void onTimeTick() {
			super.onTimeTick();

			D.d("onTimeTick: ambient = " + isInAmbientMode());

			tick();
		}

		@Override
		public void onDestroy() {
			mEngine.getUpdateTimer().stop();

			super.onDestroy();
		}

		// region *** TimerHandler.ITimerController
		@Override
		public void tick() {
			invalidate();
		}

		@Override
		public boolean shouldTimerBeRunning() {
			// Always true here, so without an override the timer is meant to run in every
			// visibility and ambient state.
			return true;
		}
		// endregion

	}

}
