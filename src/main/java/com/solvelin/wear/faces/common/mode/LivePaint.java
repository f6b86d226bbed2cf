package com.solvelin.wear.faces.common.mode;

import android.graphics.Paint;

/**
 * A paint that drops anti-aliasing while the screen is in low-bit ambient mode.
 */
public class LivePaint extends Paint implements WatchFaceMode.IModeListener
{
	
	@Override
	public void onModeChanged(WatchFaceMode mode)
	{
		setAntiAlias(!mode.isSmoothingOff());
	}
	
}
