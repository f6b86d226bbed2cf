package com.pcvirt.debug;

import android.content.Context;
import android.util.Log;

/**
 * Debug logging through android.util.Log, tagged with the package of the activated context.
 */
public class D
{
	
	protected static String sTag = "D";
	
	
	public static void Activate(Context context)
	{
		sTag = context.getPackageName();
	}
	
	
	// Logs where it is called from: the calling class and method.
	public static void w()
	{
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.d(sTag, caller.getClassName() + "." + caller.getMethodName() + "()");
	}
	
	public static void d(String message)
	{
		Log.d(sTag, message);
	}
	
	public static void e(String message)
	{
		Log.e(sTag, message);
	}
	
}
