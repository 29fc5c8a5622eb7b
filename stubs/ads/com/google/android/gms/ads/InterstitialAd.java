// Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad; the stand-in's never loads, so isLoaded() answers false and show() shows nothing. */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}

	public void setAdListener(AdListener listener) {
	}
}
