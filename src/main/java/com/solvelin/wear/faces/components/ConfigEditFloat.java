/*
 * Edits a float key. The keyboard is limited to decimal numbers, the value is shown with
 * String.valueOf, and typed text is read back with Float.parseFloat.
 */
package com.solvelin.wear.faces.components;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Edits a float value.
 */
public class ConfigEditFloat extends ConfigEditString
{
	
	public ConfigEditFloat(Context context)
	{
		super(context);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}
	
	public ConfigEditFloat(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}
	
	
	@Override
	protected String toText(Object value)
	{
		return String.valueOf(value);
	}
	
	@Override
	protected Object fromText(String text)
	{
		// An empty field or a lone "." throws NumberFormatException, which load() and save() in
		// ConfigEditString catch.
		return Float.parseFloat(text);
	}
	
}
