package com.solvelin.wear.faces.generic.common;

import android.graphics.Color;
import android.support.annotation.NonNull;

import com.solvelin.wear.faces.common.config.BaseConfig;
import com.solvelin.wear.faces.common.config.BitmapOverlay;
import com.solvelin.wear.faces.common.config.TextOverlay;
import com.solvelin.wear.faces.common.config.UserConfigurable;

@SuppressWarnings( {"WeakerAccess"})
public class GenericConfig extends BaseConfig
{

	// Special constants
	final static int TINT_INVISIBLE = 0x01000000;
	// TINT_INVISIBLE is black with alpha 1, so it differs from TINT_ORIGINAL (0). The engine
	// compares tints by exact value, so only this value hides a hand.
	final static int TINT_ORIGINAL = 0;

	
	// --- ADDITIONAL elements ---
	// Order is important as well, to be draw correctly


	public transient TextOverlay[] TEXT_OVERLAYS = new TextOverlay[0];
    // Null by default, and every engine use checks for null. TEXT_OVERLAYS must stay non-null,
    // because updateVars iterates it without a check.
    public transient BitmapOverlay[] BITMAP_OVERLAYS;
	
	
	// --- HANDS ---
	
	// Position is a % of the available space ( 0,0 is up left corner )
	// The actual pixel offset depends on the bitmap width x height in px and also on the screen size on which the bitmap is drawn
	float HOUR_CENTER_X = 0.5f, HOUR_CENTER_Y = 0.5f;
	// If tint is TINT_ORIGINAL should show the original hand image
	// If tint is TINT_INVISIBLE should hide/not draw the hand image
	@SuppressWarnings("WeakerAccess")
	@UserConfigurable
	int HOUR_TINT =  TINT_ORIGINAL;
	// Used instead of HOUR_TINT in ambient mode. A HOUR_TINT of TINT_INVISIBLE still hides the
	// hand there.
	int HOUR_AMBIENT_MODE_TINT = Color.WHITE;
	// Same for minute and second hands
	float MINUTE_CENTER_X = 0.5f, MINUTE_CENTER_Y = 0.5f;
	@UserConfigurable
	int MINUTE_TINT = TINT_ORIGINAL;
	int MINUTE_AMBIENT_MODE_TINT = Color.GRAY;
	float SECOND_CENTER_X = 0.5f, SECOND_CENTER_Y = 0.5f;
	@UserConfigurable
	int SECOND_TINT = TINT_ORIGINAL;


	// Hands are drawn in this order, so the last one listed is painted on top.
	HandsOrder HANDS_ORDER = HandsOrder.SECOND_HOUR_MINUTE;

	enum Hand
	{
		HOUR,
		MINUTE,
		SECOND
	}

	public enum HandsOrder
	{
		SECOND_HOUR_MINUTE(Hand.SECOND, Hand.HOUR, Hand.MINUTE),
		SECOND_MINUTE_HOUR(Hand.SECOND, Hand.MINUTE, Hand.HOUR),
		HOUR_MINUTE_SECOND(Hand.HOUR, Hand.MINUTE, Hand.SECOND);

		private Hand[] hands;

		HandsOrder( @NonNull Hand... hands )
		{
			this.hands = hands;
		}
		
		public Hand[] getHands()
		{
			return hands;
		}
	}

    // --- BACKGROUND ---

	@UserConfigurable
	// 0 no background ... 1 full background
	float BRIGHTNESS = 0;
	
	// A colour with alpha 0 falls back to the resource default background colour.
	@UserConfigurable
	// Background with opacity. 0 - screen background 255 - overlay
	int BACKGROUND_COLOR	= Color.BLACK;

	@UserConfigurable
	boolean SMOOTH = false;

    @UserConfigurable
    boolean DEMO = false;



    // Reports only the text overlay count.
    @Override
    public String toString()
    {
        return "{GenericConfig TOL="+TEXT_OVERLAYS.length+"}";
    }

}
