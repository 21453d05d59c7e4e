// Stand-in for Google's ad library, which no registry here serves: a banner that shows no ad content.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// as high as a banner, 50dp, so that it leaves the rest of the screen to the views below it
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize((int) (50 * getResources().getDisplayMetrics().density), heightMeasureSpec));
	}
	/**
	 * Requests nothing, so no listener is ever called.
	 */
	public void loadAd(AdRequest request) {
	}
	public void setAdListener(AdListener listener) {
	}
	public void pause() {
	}
	public void resume() {
	}
	public void destroy() {
	}
}
