/*
 * Application that sets a static counter to zero whenever the process starts.
 */
package com.RalvoNix;

import android.app.Application;

public class UIApplication extends Application
{
	@Override
	public void onCreate() 
	{
		super.onCreate();
		brojacReklama=0;
	}
	public static int brojacReklama=0;
	
}
