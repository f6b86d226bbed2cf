/*
 * Binds a checkbox to one boolean key of a ConfigManager. setup() shows the stored value and
 * writes each user toggle through updateConfig(). It re-reads the value whenever a change that
 * touches the key arrives.
 */
package com.solvelin.wear.faces.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solvelin.wear.faces.common.config.ConfigManager;
import com.google.android.gms.wearable.DataMap;

/**
 * Edits a boolean value.
 */
public class ConfigCheckBox extends CheckBox implements ISetupable
{
	
	protected ConfigManager<?> mConfigManager;
	protected String mConfigKey;
	
	
	public ConfigCheckBox(Context context)
	{
		super(context);
	}
	
	public ConfigCheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	
	@Override
	public void setup(ConfigManager<?> configManager, String configKey)
	{
		mConfigManager = configManager;
		mConfigKey = configKey;
		
		setChecked((Boolean)mConfigManager.get(mConfigKey));
		// The listener is attached after the first setChecked, so showing the stored value does
		// not write it back.
		setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				mConfigManager.updateConfig(mConfigKey, isChecked);
			}
		});
		configManager.addConfigChangedListener(new ConfigManager.ConfigChangedListener()
		{
			@Override
			public void onConfigDataChanged(DataMap data, boolean isSelf)
			{
				// A remote change already updated the config, so the checked listener this
				// triggers calls updateConfig with the same value, and apply finds nothing that
				// differs.
				if (data == null || data.containsKey(mConfigKey))
					setChecked((Boolean)mConfigManager.get(mConfigKey));
			}
		});
	}
	
}
