/*
 * Runs the same search flow as the level search screen, but tags queryyoutube with "iki" and
 * prosespage with "sozara". The query text goes to a background thread, the results come back
 * through the Handler, and a new adapter lists each result's thumbnail and title. Selecting a row
 * shows the interstitial if it has loaded, either after it closes or straight away. It then opens
 * prosespage with VIDEO_ID and VIDEO_TİTLE extras and finishes. The API key stored under "apz"
 * lives in the same preferences file the other search screen uses.
 */
package com.quavozo.karaokes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.List;

public class searchsozara extends Activity {
private Context contetx;
	private EditText aramaedittext;
	/**
	 * Static per class, and reassigned on each onCreate.
	 */
	public static InterstitialAd interstitial;
	private ListView videodoldurmalistesi;

	/**
	 * Replaced as a whole on the UI thread after each successful search; getView and the item
	 * click listener read it.
	 */
	private List<videleman> sonucitemleri;
	SharedPreferences sharedPreferences;
	private Handler hand;
	private String snc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchsozara);

		// Runs first so interstitial is set before any row click can reach onItemClick.
		reklamcagirici();
		AdView mAdView = findViewById(R.id.adView11);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Same file and "apz" key as the other search screen, so a key switch made here carries
		// over there.
		sharedPreferences = getApplicationContext().getSharedPreferences("karaokesarki", Context.MODE_PRIVATE);

		ImageView goruntuyegit = findViewById(R.id.imageView1);
		aramaedittext = findViewById(R.id.sarkiaramaedit1);
		videodoldurmalistesi = findViewById(R.id.sarkilistelemelistview1);

		// Bound to the main thread's looper because onCreate creates it.
		hand = new Handler();

		aramaedittext.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Enter is consumed on both press and release; the search runs on release
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						youtubequerysend(aramaedittext.getText().toString());
					}
					return true;
				}
				return false;
			}
		});
		goruntuyegit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				youtubequerysend(aramaedittext.getText().toString());

			}
		});
		setitemclicklistener();

	}

	/**
	 * Tries the stored key, then azp2, then azp1, saving each before use. The next search
	 * therefore starts from the last key tried.
	 */
	private void youtubequerysend(final String arama) {
		new Thread() {
			public void run() {
				queryyoutube uyg = new queryyoutube(searchsozara.this, sharedPreferences.getString("apz", getString(R.string.azp1)));
				queryyoutube.kimden = "iki";
				// Held in a final local so the posted runnable can capture it; the field is only
				// assigned on the UI thread.
				final List<videleman> sonuc = uyg.search(arama);
				if (sonuc != null) {
					hand.post(new Runnable() {
						@Override
						public void run() {
							sonucitemleri = sonuc;
							updatevideodoldurmalistesi();

						}
					});
				} else {
					// The stored key failed: retry with the second key, then fall back to the first
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("apz", getString(R.string.azp2));
					// commit completes before returning, so the following read sees azp2.
					editor.commit();
					queryyoutube uygg = new queryyoutube(searchsozara.this, sharedPreferences.getString("apz", getString(R.string.azp1)));
					queryyoutube.kimden = "iki";

					final List<videleman> sonucc = uygg.search(arama);
					if (sonucc != null) {
						hand.post(new Runnable() {
							public void run() {
								sonucitemleri = sonucc;
								updatevideodoldurmalistesi();
							}
						});
					} else {
						SharedPreferences.Editor editorr = sharedPreferences.edit();
						editorr.putString("apz", getString(R.string.azp1));
						editorr.commit();
						queryyoutube uyggg = new queryyoutube(searchsozara.this, sharedPreferences.getString("apz", getString(R.string.azp1)));
						queryyoutube.kimden = "iki";
						final List<videleman> sonuccc = uyggg.search(arama);
						// A null here ends the attempt without any update; the list is left as it
						// was.
						if (sonuccc != null) {
							hand.post(new Runnable() {
								@Override
								public void run() {
									sonucitemleri = sonuccc;
									updatevideodoldurmalistesi();

								}
							});
						}
					}
				}
			}
		}.start();
	}
	/**
	 * Each call wraps the current list in a new ArrayAdapter and swaps it into the ListView.
	 */
	private void updatevideodoldurmalistesi() {

		ArrayAdapter<videleman> adapter = new ArrayAdapter<videleman>(getApplicationContext(), R.layout.listvideleman, sonucitemleri) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view;

				if (convertView == null) {
					view = getLayoutInflater().inflate(R.layout.listvideleman, parent, false);
				} else {
					view = convertView;
				}

				ImageView sonucsahnesimage = view.findViewById(R.id.gelenresim);
				TextView sonucsahneyazi = view.findViewById(R.id.gelenbaslik);

				// Reads the field rather than getItem; both refer to the same list because the
				// field and the adapter are replaced together.
				videleman gelenitem = sonucitemleri.get(position);
				Picasso.with(getApplicationContext()).load(gelenitem.getThumbnailURL()).into(sonucsahnesimage);
				sonucsahneyazi.setText(gelenitem.getTitle());

				return view;
			}
		};
		videodoldurmalistesi.setAdapter(adapter);

	}

	private void setitemclicklistener() {
		videodoldurmalistesi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {


				if (interstitial.isLoaded()) {
					interstitial.show();
					// The listener navigates once the ad is dismissed; position is final so this
					// later call can use it.
					interstitial.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							Intent intent = new Intent(getApplication(), prosespage.class);
							intent.putExtra("VIDEO_ID", sonucitemleri.get(position).getId());
							intent.putExtra("VIDEO_TİTLE", sonucitemleri.get(position).getTitle());
							// prosespage reads this static marker; here it is "sozara".
							prosespage.deger = "sozara";
							startActivity(intent);
							finish();

						}
					});
				} else {
					// No ad is ready, so navigation happens immediately with the same extras.
					Intent intent = new Intent(getApplication(), prosespage.class);
					intent.putExtra("VIDEO_ID", sonucitemleri.get(position).getId());
					intent.putExtra("VIDEO_TİTLE", sonucitemleri.get(position).getTitle());
					prosespage.deger = "sozara";
					startActivity(intent);
					finish();
				}

			}
		});

	}

	/**
	 * Each call builds a new interstitial and starts loading it with a request that names test
	 * devices.
	 */
	public void reklamcagirici() {

		// Create the interstitial.
		interstitial = new InterstitialAd(searchsozara.this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
				.build();
		interstitial.loadAd(adRequest);
	}

	/**
	 * Back opens MainActivity and finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(searchsozara.this, MainActivity.class);

		startActivity(intent);
		finish();
	}
}
