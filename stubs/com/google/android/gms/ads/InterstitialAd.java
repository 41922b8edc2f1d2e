// Stand-in for Google Mobile Ads' interstitial (not served by any registry): it serves no ad, so
// nothing is ever loaded and isLoaded() is always false. a() keeps its given name: its callers
// (AdManager.showInterstitial on resume and on pause) do not show which call it stands for.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void a() {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
