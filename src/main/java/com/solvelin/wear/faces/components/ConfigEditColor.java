/*
 * A color swatch bound to one config key. setup stores the manager and key, shows the current
 * value, and refreshes the swatch whenever that key changes. Clicking the swatch or giving it
 * focus opens a color picker. A picked color that differs from the current one is shown and
 * written back through updateConfig.
 */
package com.solvelin.wear.faces.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solvelin.appsupport.helper.AH;
import com.solvelin.wear.faces.common.config.ConfigManager;
import com.google.android.gms.wearable.DataMap;
import com.pcvirt.debug.D;

import de.devmil.common.ui.color.ColorSelectorDialog;

public class ConfigEditColor extends LinearLayout implements ISetupable
{
	
	protected ConfigManager<?> mConfigManager;
	protected String mConfigKey;
	
	/**
	 * Last color shown, compared against each pick so that unchanged picks are not written.
	 */
	protected int mColor;
	
	
	public ConfigEditColor(Context context)
	{
		super(context);
	}
	
	public ConfigEditColor(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ConfigEditColor(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ConfigEditColor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	
	@Override
	public void setup(ConfigManager<?> configManager, String configKey)
	{
		mConfigManager = configManager;
		mConfigKey = configKey;
		
		setFocusable(false);
		// The value under this key is cast to Integer, so it must be stored as one.
		setColor((Integer)mConfigManager.get(mConfigKey));
		setMinimumHeight(AH.px(this, 50f));
		configManager.addConfigChangedListener(new ConfigManager.ConfigChangedListener()
		{
			@Override
			public void onConfigDataChanged(DataMap data, boolean isSelf)
			{
				// Null data is treated as a change to every key.
				if (data == null || data.containsKey(mConfigKey))
					setColor((Integer)mConfigManager.get(mConfigKey));
			}
		});
		setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
					showColorDialog();
			}
		});
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showColorDialog();
			}
		});
	}
	
	
	protected void showColorDialog()
	{
		// The dialog opens on mColor, and the listener receives the picked color.
		ColorSelectorDialog.show(getContext(), "Choose color", mColor, new ColorSelectorDialog.OnColorChangedListener()
		{
			@Override
			public void colorSelected(int color)
			{
				D.e("#### colorSelected(), color=" + Integer.toHexString(color));
				D.e("    mColor=" + Integer.toHexString(mColor));
				if (color != mColor) {
					setColor(color);
					mConfigManager.updateConfig(mConfigKey, color);
				}
			}
		});
	}
	
	
	protected void setColor(int color)
	{
		mColor = color;
		setBackgroundColor(getVisibleColorOnWhiteBackground(color));
	}
	
	
	public static int getVisibleColorOnWhiteBackground(int color)
	{
		// Only exact opaque white (0xFFFFFFFF) is swapped for near-white 250,250,250 so the swatch
		// still shows on a white background; mColor keeps the real value, and white with any other
		// alpha passes through unchanged.
		if (color == Color.WHITE)
			return Color.rgb(250, 250, 250);
		else
			return color;
	}
	
}
