// Stand-in for Google's ad library, which no registry here serves: an interstitial with no ad content.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}
	public void setAdUnitId(String adUnitId) {
	}
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
	// as the real one, answers after the call returns, on the main thread
	public void loadAd(AdRequest request) {
		// Always succeeds, unlike a real load.
		loaded = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onAdLoaded();
			}
		});
	}
	public boolean isLoaded() {
		return loaded;
	}
	public void show() {
		loaded = false;
	}
}
