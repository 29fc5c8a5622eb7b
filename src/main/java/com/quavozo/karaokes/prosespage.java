package com.quavozo.karaokes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows the title of the result tapped in a search screen and plays its video in a WebView.
 */
public class prosespage extends Activity {
	/** The search screen that opened this one: "level" (searchlevel) or "sozara" (searchsozara). */
	public static String deger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prosespage);

		TextView baslik = findViewById(R.id.videobaslik);
		baslik.setText(getIntent().getStringExtra("VIDEO_TİTLE"));

		WebView oynatici = findViewById(R.id.videooynatici);
		oynatici.getSettings().setJavaScriptEnabled(true);
		oynatici.getSettings().setMediaPlaybackRequiresUserGesture(false);
		oynatici.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("VIDEO_ID") + "?autoplay=1");
	}

	@Override
	public void onBackPressed() {
		// The search screen finished when it opened this one, so it is started again.
		Intent intent = new Intent(prosespage.this, "sozara".equals(deger) ? searchsozara.class : searchlevel.class);

		startActivity(intent);
		finish();
	}
}
