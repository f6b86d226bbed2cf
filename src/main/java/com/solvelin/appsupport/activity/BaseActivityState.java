package com.solvelin.appsupport.activity;

// The saved state type of a BaseActivity.
public class BaseActivityState
{
}
