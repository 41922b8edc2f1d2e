// Stand-in for Google Mobile Ads' AdRequest (not served by any registry): a request that the
// stand-in views accept and never send.
package com.google.android.gms.ads;

public class AdRequest {
	public static final String a = "emulator";

	public static class Builder {
		public Builder b(String testDevice) {
			return this;
		}

		public AdRequest a() {
			return new AdRequest();
		}
	}
}
