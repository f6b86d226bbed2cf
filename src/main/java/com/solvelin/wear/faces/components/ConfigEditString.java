/*
 * Binds an EditText to one config key. setup() shows the stored value, each edit is parsed by
 * fromText() and written through updateConfig(), and any change to the key reloads the text.
 * mIsLoading marks text set by load(), so the text watcher does not write it back. Subclasses
 * override only toText() and fromText().
 */
package com.solvelin.wear.faces.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.solvelin.wear.faces.common.config.ConfigManager;
import com.google.android.gms.wearable.DataMap;

/**
 * Edits a text value. Subclasses change how the value is shown and read back.
 */
public class ConfigEditString extends EditText implements ISetupable
{
	
	protected ConfigManager<?> mConfigManager;
	protected String mConfigKey;
	protected boolean mIsLoading;
	
	
	public ConfigEditString(Context context)
	{
		super(context);
	}
	
	public ConfigEditString(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	
	@Override
	public void setup(ConfigManager<?> configManager, String configKey)
	{
		mConfigManager = configManager;
		mConfigKey = configKey;
		
		load();
		addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				if (!mIsLoading)
					save(s.toString());
			}
		});
		configManager.addConfigChangedListener(new ConfigManager.ConfigChangedListener()
		{
			@Override
			public void onConfigDataChanged(DataMap data, boolean isSelf)
			{
				if (data == null || data.containsKey(mConfigKey))
					load();
			}
		});
	}
	
	
	// Shows the value, unless the text already reads as it, so typing is not disturbed.
	protected void load()
	{
		Object value = mConfigManager.get(mConfigKey);
		try {
			// Parsed values are compared rather than strings, so a reload after the user's own
			// edit leaves the text and cursor alone; for example, "1.50" parses to 1.5, which
			// matches a stored 1.5. Text that does not parse falls through and is replaced.
			if (value.equals(fromText(getText().toString())))
				return;
		} catch (NumberFormatException e) {
		}
		// The flag is raised around setText because setText calls afterTextChanged before it
		// returns.
		mIsLoading = true;
		setText(toText(value));
		mIsLoading = false;
	}
	
	// A text that does not parse writes nothing.
	protected void save(String text)
	{
		try {
			mConfigManager.updateConfig(mConfigKey, fromText(text));
		} catch (NumberFormatException e) {
		}
	}
	
	protected String toText(Object value)
	{
		return (String)value;
	}
	
	protected Object fromText(String text)
	{
		return text;
	}
	
}
