// Stand-in for Google's ad library (Play services), which no registry here serves.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS, unlike the real check.
		return ConnectionResult.SUCCESS;
	}
}
