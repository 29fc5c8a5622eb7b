package com.quavozo.karaokes;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * One call to the YouTube Data API v3 search list with one key. The API root is the string
 * youtubeadres, unless the preferences "karaokesarki" hold another under "youtubeadres".
 */
public class queryyoutube {
	/** Set by the search screens before each search: "bir" looks for karaoke, "iki" for lyrics. */
	public static String kimden;

	private final String adres;
	private final String key;

	public queryyoutube(Context context, String key) {
		this.key = key;
		adres = context.getSharedPreferences("karaokesarki", Context.MODE_PRIVATE).getString("youtubeadres", context.getString(R.string.youtubeadres));
	}

	/** The videos found for the words, or null when the call failed (refused, no connection, bad JSON). */
	public List<videleman> search(String arama) {
		String q = arama + ("iki".equals(kimden) ? " lyrics" : " karaoke");
		HttpURLConnection baglanti = null;
		try {
			URL url = new URL(adres + "search?part=snippet&type=video&q=" + URLEncoder.encode(q, "UTF-8")
					+ "&key=" + URLEncoder.encode(key, "UTF-8"));
			baglanti = (HttpURLConnection) url.openConnection();
			if (baglanti.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			JSONArray items = new JSONObject(oku(baglanti.getInputStream())).optJSONArray("items");
			List<videleman> sonuc = new ArrayList<videleman>();
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				JSONObject snippet = item.getJSONObject("snippet");
				videleman video = new videleman();
				video.setId(item.getJSONObject("id").getString("videoId"));
				video.setTitle(snippet.getString("title"));
				video.setThumbnailURL(snippet.getJSONObject("thumbnails").getJSONObject("default").getString("url"));
				sonuc.add(video);
			}
			return sonuc;
		} catch (IOException | JSONException e) {
			return null;
		} finally {
			if (baglanti != null) {
				baglanti.disconnect();
			}
		}
	}

	private static String oku(InputStream akis) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] tampon = new byte[4096];
			for (int n; (n = akis.read(tampon)) != -1; ) {
				bytes.write(tampon, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			akis.close();
		}
	}
}
