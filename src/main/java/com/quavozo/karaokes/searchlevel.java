/*
 * Searches for videos from a text box and shows the hits as a list of thumbnails and titles;
 * picking one opens prosespage with that video's id and title. Releasing Enter or tapping the
 * image view starts youtubequerysend, which runs the query on a new thread. It posts the result
 * list back through the Handler, where the list becomes sonucitemleri and feeds a fresh adapter.
 * The click listener reads both sonucitemleri and the static interstitial. Back goes to
 * MainActivity rather than to the previous screen.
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

public class searchlevel extends Activity {
private Context contetx;
	private EditText aramaedittext;
	/**
	 * Static, so one instance is shared per class; each onCreate replaces it with a newly loading
	 * ad.
	 */
	public static InterstitialAd interstitial;
	private ListView videodoldurmalistesi;

	/**
	 * Only the posted runnables write this, on the UI thread; the adapter and the click listener
	 * read it. It stays null until the first successful search.
	 */
	private List<videleman> sonucitemleri;
	SharedPreferences sharedPreferences;
	private Handler hand;
	private String snc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchlevel);

		// Must run before setitemclicklistener's listener can fire, since onItemClick dereferences
		// interstitial.
		reklamcagirici();
		AdView mAdView = findViewById(R.id.adView11);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// The "apz" entry in this private file holds the key handed to queryyoutube, and the
		// search thread rewrites it when a query fails.
		sharedPreferences = getApplicationContext().getSharedPreferences("karaokesarki", Context.MODE_PRIVATE);
		aramaedittext = findViewById(R.id.sarkiaramaedit1);
		ImageView goruntuyegit = findViewById(R.id.imageView1);
		videodoldurmalistesi = findViewById(R.id.sarkilistelemelistview1);

		// Created on the UI thread in onCreate, so its posted runnables run there, where the list
		// view may be touched.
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
	 * Runs up to three searches in sequence, each with the key stored under "apz" at that moment.
	 * Example: if the stored azp1 fails, azp2 is written and tried; if that fails, azp1 is written
	 * back and tried. If the stored key starts as azp2, the second try repeats azp2.
	 */
	private void youtubequerysend(final String arama) {

		new Thread() {
			public void run() {
				queryyoutube uyg = new queryyoutube(searchlevel.this, sharedPreferences.getString("apz", getString(R.string.azp1)));
				// This static field is set before every search; the other search screen sets "iki"
				// instead.
				queryyoutube.kimden = "bir";
				// Kept local here; the posted runnable stores it in the field on the UI thread,
				// together with the adapter built from it.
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
					// commit writes synchronously, so the getString on the next line already
					// returns azp2.
					editor.commit();
					queryyoutube uygg = new queryyoutube(searchlevel.this, sharedPreferences.getString("apz", getString(R.string.azp1)));
					queryyoutube.kimden = "bir";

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
						queryyoutube uyggg = new queryyoutube(searchlevel.this, sharedPreferences.getString("apz", getString(R.string.azp1)));
						queryyoutube.kimden = "bir";
						final List<videleman> sonuccc = uyggg.search(arama);
						// If this third search also returns null, nothing is posted and the list
						// keeps its previous contents.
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
	 * Builds a new adapter over the current sonucitemleri on each call instead of updating the old
	 * one.
	 */
	private void updatevideodoldurmalistesi() {

		ArrayAdapter<videleman> adapter = new ArrayAdapter<videleman>(getApplicationContext(), R.layout.listvideleman, sonucitemleri) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view;

				// Reuses the recycled row when the list supplies one and inflates a new row only
				// otherwise.
				if (convertView == null) {
					view = getLayoutInflater().inflate(R.layout.listvideleman, parent, false);
				} else {
					view = convertView;
				}

				ImageView sonucsahnesimage = view.findViewById(R.id.gelenresim);
				TextView sonucsahneyazi = view.findViewById(R.id.gelenbaslik);

				videleman gelenitem = sonucitemleri.get(position);
				// Picasso loads the thumbnail asynchronously into this row's image view.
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

				// When the ad is ready, navigation waits until the ad is closed; otherwise it
				// happens at once.
				if (interstitial.isLoaded()) {
					interstitial.show();
					interstitial.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();

							Intent intent = new Intent(getApplication(), prosespage.class);
							intent.putExtra("VIDEO_ID", sonucitemleri.get(position).getId());
							intent.putExtra("VIDEO_TİTLE", sonucitemleri.get(position).getTitle());
							// prosespage reads this static marker; this screen always sets
							// "level".
							prosespage.deger = "level";
							startActivity(intent);
							// Finishing removes this screen from the back stack.
							finish();

						}
					});
				} else {
					Intent intent = new Intent(getApplication(), prosespage.class);
					intent.putExtra("VIDEO_ID", sonucitemleri.get(position).getId());
					intent.putExtra("VIDEO_TİTLE", sonucitemleri.get(position).getTitle());
					prosespage.deger = "level";
					startActivity(intent);
					finish();
				}

			}
		});

	}

	/**
	 * Creates a new interstitial and starts loading it; isLoaded stays false until the load
	 * completes, so an early click skips the ad.
	 */
	public void reklamcagirici() {

		// Create the interstitial.
		interstitial = new InterstitialAd(searchlevel.this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Requests from the listed test devices receive test ads.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
				.build();
		interstitial.loadAd(adRequest);
	}
	/**
	 * Starts MainActivity and closes this screen instead of popping the back stack.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(searchlevel.this, MainActivity.class);

		startActivity(intent);
		finish();
	}
}
