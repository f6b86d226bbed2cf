package com.solvelin.appsupport.activity;

import android.app.Application;

// The application type of a BaseActivity.
public class BaseApplication extends Application
{
}
