// Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members the app calls.
package com.google.android.gms.ads;

/** Receives an ad's events; the stand-in's ads never load, so none is sent. */
public abstract class AdListener {
	public void onAdClosed() {
	}
}
