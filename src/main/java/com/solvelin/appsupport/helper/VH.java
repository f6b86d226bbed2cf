/*
 * Hands out a fresh view id from View.generateViewId().
 */
package com.solvelin.appsupport.helper;

import android.view.View;

// View helpers
public class VH
{
	
	public static int generateViewId()
	{
		return View.generateViewId();
	}
	
}
