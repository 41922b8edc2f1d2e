// Stand-in for Google Mobile Ads' banner view (not served by any registry): an empty View that
// layouts inflate as the banner; it serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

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
