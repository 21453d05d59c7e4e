// Stand-in for Google's ad library (Play services), which no registry here serves.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
