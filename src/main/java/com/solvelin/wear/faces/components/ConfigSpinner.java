/*
 * Binds a spinner to one string key. mList backs both the adapter and the values written, so
 * position n stands for mList[n]. setup() selects the stored value and writes the chosen entry on
 * each selection. It selects again when a change to the key arrives.
 */
package com.solvelin.wear.faces.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.solvelin.wear.faces.common.config.ConfigManager;
import com.google.android.gms.wearable.DataMap;

import java.util.Arrays;

/**
 * Edits a text value chosen from a list; setList() comes before setup().
 */
public class ConfigSpinner extends Spinner implements ISetupable
{
	
	protected ConfigManager<?> mConfigManager;
	protected String mConfigKey;
	protected String[] mList;
	
	
	public ConfigSpinner(Context context)
	{
		super(context);
	}
	
	public ConfigSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	
	public void setList(String[] list)
	{
		mList = list;
		setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, list));
	}
	
	
	@Override
	public void setup(ConfigManager<?> configManager, String configKey)
	{
		mConfigManager = configManager;
		mConfigKey = configKey;
		
		load();
		setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// The spinner can report a selection after setup, including the one load() just
				// made. That entry equals the stored value, so apply finds nothing that differs.
				mConfigManager.updateConfig(mConfigKey, mList[position]);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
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
	
	
	// A value that is not in the list leaves the selection as it is.
	protected void load()
	{
		// indexOf uses equals, so only an exact string match selects an entry.
		int position = Arrays.asList(mList).indexOf(mConfigManager.get(mConfigKey));
		if (position >= 0)
			setSelection(position);
	}
	
}
