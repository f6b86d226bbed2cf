package com.solvelin.wear.faces.components;

import com.solvelin.wear.faces.common.config.ConfigManager;

// An editor of one config key.
public interface ISetupable
{
	
	void setup(ConfigManager<?> configManager, String configKey);
	
}
