/*
 * Converts density-independent pixels to screen pixels using the display density of a context's
 * resources.
 */
package com.solvelin.appsupport.helper;

import android.content.Context;
import android.view.View;

// Android helpers
public class AH
{
	
	// dp to px, rounded
	public static int px(Context context, float dp)
	{
		// At density 1.5, 10.3 dp gives 15.45, which rounds to 15.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
	
	public static int px(View view, float dp)
	{
		return px(view.getContext(), dp);
	}
	
}
