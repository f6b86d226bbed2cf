/*
 * Base for companion settings screens, generic over the config type, whose subclass supplies
 * mConfigManager. autoSetupConfigViews binds each config field to a layout view found by
 * reflection on the given id class, and hides the rows of fields that are not configurable.
 * addResetButton appends a button that resets the config. The manager is connected in onStart and
 * disconnected in onStop, so it must be assigned before onStart.
 */
package com.solvelin.wear.faces.companionapp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import com.solvelin.appsupport.activity.BaseActivity;
import com.solvelin.appsupport.activity.BaseActivityState;
import com.solvelin.appsupport.activity.BaseApplication;
import com.solvelin.appsupport.activity.BaseDrawerFragment;
import com.solvelin.wear.faces.base.companionapp.R;
import com.solvelin.wear.faces.common.config.BaseConfig;
import com.solvelin.wear.faces.common.config.Config;
import com.solvelin.wear.faces.common.config.ConfigManager;
import com.solvelin.wear.faces.components.ISetupable;
import com.pcvirt.debug.D;

import java.lang.reflect.Field;

public abstract class BaseCompanionConfigActivity<BC extends BaseConfig>
	extends BaseActivity<BaseApplication, BaseDrawerFragment<?>, BaseActivityState>
{
	
	/**
	 * Left null here, yet onStart and onStop dereference it.
	 */
	protected ConfigManager<BC> mConfigManager;
	
	
	/*--------------------
	 Life cycle
	 --------------------*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		D.Activate(this);
		
		super.onCreate(savedInstanceState);
	}
	
	
	protected void autoSetupConfigViews(Class<?> R_id, View configRows)
	{
		for (Config.FieldInfo fieldInfo : mConfigManager.getConfig().getFields().values()) {
			try {
				String key = fieldInfo.key;
				// A key such as FONT_SIZE becomes config_font_size, which must match a public
				// static field of R_id.
				String viewIdName = "config_" + key.toLowerCase();
				Field fid = R_id.getField(viewIdName);
				// get(null) reads the static id value; keys without a matching field throw
				// NoSuchFieldException and are skipped.
				View v = findViewById((Integer)fid.get(null));
				
				if (fieldInfo.configurable) {
					if (v instanceof ISetupable)
						((ISetupable)v).setup(mConfigManager, key);
				} else {
					// Field is not configurable: hide the view's ancestor that sits directly inside configRows
					for (ViewParent parent = v.getParent(); parent != null; parent = parent.getParent())
						if (parent.getParent() == configRows) {
							((View)parent).setVisibility(View.GONE);
							break;
						}
				}
				
				
			} catch (NoSuchFieldException e) {
				
			} catch (IllegalAccessException e) {
			}
		}
	}
	
	
	protected void addResetButton(ViewGroup parent)
	{
		Button resetButton = new Button(this);
		resetButton.setText(R.string.Reset_changes);
		resetButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mConfigManager.resetConfig();
			}
		});
		parent.addView(resetButton);
	}
	
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		mConfigManager.connect();
	}
	
	
	@Override
	protected void onStop()
	{
		mConfigManager.disconnect();
		
		super.onStop();
	}
	
	
	@Override
	protected boolean hasDrawer()
	{
		return false;
	}
	
	@Override
	public Class<?> getPreferenceClass()
	{
		return null;
	}
	
}
