// Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner a layout holds; the stand-in loads nothing and stays empty. */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
