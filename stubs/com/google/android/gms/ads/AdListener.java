// Stand-in for Google Mobile Ads' AdListener (not served by any registry): the callbacks that
// AdManager overrides. The stand-in serves no ad, so none of them is ever called.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
