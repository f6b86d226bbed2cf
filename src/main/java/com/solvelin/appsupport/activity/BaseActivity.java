/*
 * Subclasses supply the layout id, whether a drawer is used, and a preference class. onCreate lets
 * the superclass run first, then inflates that layout. The type parameters only tie the
 * application, drawer and state types together.
 */
package com.solvelin.appsupport.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity whose content view is the layout of getLayoutId().
 */
public abstract class BaseActivity<A extends BaseApplication, D extends BaseDrawerFragment<?>, S extends BaseActivityState>
	extends Activity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(getLayoutId());
	}
	
	
	protected abstract int getLayoutId();
	
	protected abstract boolean hasDrawer();
	
	public abstract Class<?> getPreferenceClass();
	
}
