package com.solvelin.wear.faces.generic.common;

import android.content.Context;

import com.solvelin.wear.faces.common.config.ConfigManager;

/**
 * Makes the ConfigManager over this face's Config.
 */
public class GenericConfigFactory
{
	
	// The watch's side
	public static ConfigManager<GenericConfig> createManager(Context context)
	{
		return createManager(context, false);
	}
	
	public static ConfigManager<GenericConfig> createManager(Context context, boolean isCompanion)
	{
		// Copies this face's defaults into the GenericConfig fields that the engine reads.
		Config config = new Config();
		config.initialize();
		return new ConfigManager<GenericConfig>(context, config, isCompanion);
	}
	
}
