/*
 * Configures a watch face whose hour, minute and second hand tints are set to TINT_INVISIBLE, and
 * which shows the time through two text overlays, HOUR and MINUTE. The overlay array is transient,
 * and only the fields marked UserConfigurable are flagged for the user to change.
 */
package com.solvelin.wear.faces.generic.common;

import android.graphics.Color;

import com.solvelin.wear.faces.common.config.TextOverlay;
import com.solvelin.wear.faces.common.config.UserConfigurable;

@SuppressWarnings( {"WeakerAccess", "unused"})
public class Config extends GenericConfig
{
	
	// Text overlay configs
	public transient TextOverlay[] TEXT_OVERLAYS = new TextOverlay[] {new HOUR(), new MINUTE()};


	// Hand tints (transparent - hand disabled)
	int HOUR_TINT = TINT_INVISIBLE;
	int MINUTE_TINT = TINT_INVISIBLE;
	int SECOND_TINT = TINT_INVISIBLE;

	@UserConfigurable
	// Background with translucency. 0 - no overlay, 1 - full opacity overlay
	float BRIGHTNESS = 0f;
	// Background with opacity. 0 - screen background 255 - overlay
	int BACKGROUND_COLOR = TINT_ORIGINAL;

	// Enable smooth second hand
	boolean SMOOTH = false;
	// Demo time
	boolean DEMO = false;
	
	
	// Overlay for the hour text, bigger than MINUTE (40 vs 30 dp) and placed above and left of it
	// (0.3, 0.2 vs 0.45, 0.35).
	public static class HOUR extends TextOverlay
	{
		public transient int titleResId = com.oajoo.wear.faces.cat.common.R.string.Hours;
		boolean VISIBLE = true;
		String TEXT = "'HH'";
		String FONT_FAMILY_NAME = "sans-serif";
		float FONT_SIZE_DP = 40f;
		/**
		 * COLOR is the only field in this overlay marked as user-adjustable; the rest are fixed
		 * defaults.
		 */
		@UserConfigurable
		int COLOR = 0xFF838383;
		boolean BOLD = true;
		boolean ITALIC = false;
		float POS_X = 0.3f;
		float POS_Y = 0.2f;
		boolean keepInAmbientMode = true;
	}
	
	
	public static class MINUTE extends TextOverlay
	{
		public transient int titleResId = com.oajoo.wear.faces.cat.common.R.string.Minutes;
		boolean VISIBLE = true;
		String TEXT = "'mm'";
		String FONT_FAMILY_NAME = "sans-serif";
		float FONT_SIZE_DP = 30f;
		@UserConfigurable
		int COLOR = 0xFF838383;
		boolean BOLD = true;
		boolean ITALIC = false;
		float POS_X = 0.45f;
		float POS_Y = 0.35f;
		boolean keepInAmbientMode = true;
		/**
		 * Only MINUTE sets an ambient-mode colour; HOUR keeps just its normal COLOR setting.
		 */
		int AMBIENT_MODE_COLOR = Color.GRAY;
	}
	
}
