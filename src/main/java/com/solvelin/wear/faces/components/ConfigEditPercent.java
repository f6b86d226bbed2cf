/*
 * Shows the stored fraction times 100, rounded to a whole number, and divides typed numbers by 100
 * before saving.
 */
package com.solvelin.wear.faces.components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Edits a 0..1 value, shown and typed as 0..100.
 */
public class ConfigEditPercent extends ConfigEditFloat
{
	
	public ConfigEditPercent(Context context)
	{
		super(context);
	}
	
	public ConfigEditPercent(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	
	@Override
	protected String toText(Object value)
	{
		// 0.456 shows as "46", and typing "46" stores 0.46.
		return String.valueOf(Math.round((Float)value * 100));
	}
	
	@Override
	protected Object fromText(String text)
	{
		return Float.parseFloat(text) / 100f;
	}
	
}
