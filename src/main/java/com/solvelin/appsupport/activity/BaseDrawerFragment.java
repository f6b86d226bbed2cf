package com.solvelin.appsupport.activity;

import android.app.Fragment;

// The drawer type of a BaseActivity whose hasDrawer() is true.
public abstract class BaseDrawerFragment<A extends BaseActivity<?, ?, ?>> extends Fragment
{
}
