// Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members the app calls.
package com.google.android.gms.ads;

/** An ad request; the stand-in sends none. */
public class AdRequest {

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
