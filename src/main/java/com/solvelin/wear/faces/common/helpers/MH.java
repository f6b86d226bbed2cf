package com.solvelin.wear.faces.common.helpers;

// Math helpers
public class MH
{
	
	public static float clamp(float value, float min, float max)
	{
		// With min 0 and max 1, a value of 5 gives 1.
		return Math.max(min, Math.min(max, value));
	}
	
}
