/*
 * Runs both search screens end to end against local search servers, started as separate java
 * processes from stubs/youtube: one accepts AZP2 alone and one accepts no key. Each test writes
 * the server address, and sometimes the stored key "apz", into the preferences "karaokesarki". It
 * then opens a screen through MainActivityTest.open, types into the search box, and starts the
 * search with Enter or the search image. titles waits for the screen's worker threads and drains
 * the main looper, so the results those threads posted reach the ListView. The tests cover key
 * fallback, a search every key refuses, thumbnails, a row tapped while a newer search is pending,
 * and opening a row in prosespage and coming back.
 */
package com.quavozo.karaokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Searches and results through the screens that MainActivity opens, against stubs/youtube. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	static final String AZP1 = "placeholder-youtube-data-api-key-1", AZP2 = "placeholder-youtube-data-api-key-2";
	static final List<Process> standIns = new ArrayList<>();
	/** The addresses of a stand-in that accepts azp2 alone and of one that accepts no key. */
	static String azp2Only, noKey;

	@BeforeClass
	public static void startStandIns() throws Exception {
		azp2Only = startStandIn(AZP2);
		// Both servers are started once for the whole class and are shared by every test.
		noKey = startStandIn();
	}

	@AfterClass
	public static void stopStandIns() {
		standIns.forEach(Process::destroy);
	}

	/** The README's command for the stand-in, on a free port; its first line says it listens. */
	static String startStandIn(String... keys) throws Exception {
		int port;
		// Port 0 makes the system pick a free port; the socket is closed at once so the child
		// process can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// The java launcher runs a single .java source file directly, and the relative path needs
		// the project folder as the working directory.
		List<String> command = new ArrayList<>(Arrays.asList("java", "stubs/youtube/YouTubeStandIn.java", "" + port));
		command.addAll(Arrays.asList(keys));
		Process standIn = new ProcessBuilder(command).redirectErrorStream(true).start();
		standIns.add(standIn);
		// Blocks until the process prints its first line, which main prints only after
		// server.start(), so no test queries a server that is not yet listening.
		// redirectErrorStream means a startup error line also ends the wait.
		new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
		return "http://127.0.0.1:" + port + "/";
	}

	static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("karaokesarki", Context.MODE_PRIVATE);
	}

	/** Opens a search screen from MainActivity against the given stand-in and types the words. */
	static Activity type(String address, int button, String words) throws Exception {
		// commit writes synchronously, so the address is stored before the screen is built;
		// queryyoutube reads youtubeadres from these preferences when it is constructed.
		preferences().edit().putString("youtubeadres", address).commit();
		Activity screen = MainActivityTest.open(button);
		((EditText) screen.findViewById(R.id.sarkiaramaedit1)).setText(words);
		return screen;
	}

	static Activity search(String address, int button, String words) throws Exception {
		Activity screen = type(address, button, words);
		screen.findViewById(R.id.imageView1).performClick();
		return screen;
	}

	static void join(Activity screen) throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only threads whose own class is nested in the screen class match, for example
			// searchlevel$1. Each wait is capped at ten seconds.
			if (thread.getClass().getName().startsWith(screen.getClass().getName() + "$")) {
				thread.join(10000);
			}
		}
	}

	/** Waits for the screen's search threads, runs what they posted and reads the rows' titles. */
	static List<String> titles(Activity screen) throws InterruptedException {
		join(screen);
		// The worker threads post their results to the main looper, and Robolectric runs those
		// posts only when the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = screen.findViewById(R.id.sarkilistelemelistview1);
		List<String> titles = new ArrayList<>();
		// getChildCount counts only the rows the ListView has laid out, so a long list would be
		// read only in part.
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.gelenbaslik)).getText().toString());
		}
		return titles;
	}

	@Test
	public void enterOnKaraokeScreenListsKaraokeTitlesWithThumbnails() throws Exception {
		preferences().edit().putString("apz", AZP2).commit();
		Activity screen = type(azp2Only, R.id.karaokebuton, "queen");
		View edit = screen.findViewById(R.id.sarkiaramaedit1);
		// Enter is sent as a down and up pair, as a real key press is.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// queryyoutube appends " karaoke" on this screen, so the server gets "queen karaoke", and
		// each expected title holds both words.
		assertEquals(Arrays.asList("Bohemian Rhapsody - Queen | Karaoke Version", "Dancing Queen - ABBA | Karaoke"), titles(screen));

		// Picasso hands the stand-in's thumbnail to the main thread after a delay of its own.
		ListView list = screen.findViewById(R.id.sarkilistelemelistview1);
		ImageView thumbnail = list.getChildAt(0).findViewById(R.id.gelenresim);
		// Picasso's delay runs on real time as well as the looper, so each round sleeps 50 ms and
		// advances the looper 100 ms, for at most 50 rounds.
		for (int i = 0; i < 50 && thumbnail.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertNotNull(thumbnail.getDrawable());
	}

	@Test
	public void searchImageOnLyricsScreenListsLyricsTitles() throws Exception {
		preferences().edit().putString("apz", AZP2).commit();
		Activity screen = search(azp2Only, R.id.sozbuton, "imagine");
		// Here the query becomes "imagine lyrics", and both titles hold "imagine" and "lyrics".
		assertEquals(Arrays.asList("Imagine - John Lennon | Karaoke with Lyrics", "John Lennon - Imagine (Lyrics)"), titles(screen));
	}

	@Test
	public void refusedAzp1FallsBackToAzp2AndKeepsIt() throws Exception {
		// No "apz" is stored, so the screen starts with AZP1, which this server refuses with 403;
		// queryyoutube then returns null. The test expects a retry with AZP2 and that AZP2 is
		// stored.
		Activity screen = search(azp2Only, R.id.karaokebuton, "hallelujah");
		assertEquals(Arrays.asList("Hallelujah - Leonard Cohen | Karaoke"), titles(screen));
		assertEquals(AZP2, preferences().getString("apz", null));
	}

	@Test
	public void everyKeyRefusedLeavesTheListAsItWas() throws Exception {
		preferences().edit().putString("apz", AZP2).commit();
		// This server refuses both keys. The test expects no adapter to be set and the stored key
		// to end as AZP1.
		Activity screen = search(noKey, R.id.sozbuton, "imagine");
		titles(screen);
		assertNull(((ListView) screen.findViewById(R.id.sarkilistelemelistview1)).getAdapter());
		assertEquals(AZP1, preferences().getString("apz", null));
	}

	@Test
	public void rowTappedBeforeANewSearchIsShownOpensThatRow() throws Exception {
		Activity screen = search(azp2Only, R.id.karaokebuton, "queen");
		titles(screen);
		((EditText) screen.findViewById(R.id.sarkiaramaedit1)).setText("hallelujah");
		// The second search's threads are joined, but the main looper is not idled, so the rows
		// from "queen" stay on screen; row 1 is "Dancing Queen".
		screen.findViewById(R.id.imageView1).performClick();
		join(screen);
		ListView list = screen.findViewById(R.id.sarkilistelemelistview1);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("kr4Dancing004", shadowOf(screen).getNextStartedActivity().getStringExtra("VIDEO_ID"));
	}

	/** Taps the first row, checks the prosespage it starts and presses back there: gives what back starts. */
	static String openFirstRowAndGoBack(Activity screen, String id, String title) throws Exception {
		titles(screen);
		ListView list = screen.findViewById(R.id.sarkilistelemelistview1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The search screen finishes when a row is tapped; prosespage's back press starts it
		// again.
		assertTrue(screen.isFinishing());
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(id, intent.getStringExtra("VIDEO_ID"));
		assertEquals(title, intent.getStringExtra("VIDEO_T\u0130TLE"));

		prosespage page = Robolectric.buildActivity(prosespage.class, intent).setup().get();
		assertEquals(title, ((TextView) page.findViewById(R.id.videobaslik)).getText().toString());
		WebView player = page.findViewById(R.id.videooynatici);
		assertEquals("https://www.youtube.com/embed/" + id + "?autoplay=1", shadowOf(player).getLastLoadedUrl());
		assertTrue(player.getSettings().getJavaScriptEnabled());
		page.onBackPressed();
		assertTrue(page.isFinishing());
		// Which screen back starts depends on prosespage.deger, which is static and set by the
		// search screen before the row opens.
		return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tappedKaraokeResultPlaysInProsespageAndBackReturnsToKaraokeSearch() throws Exception {
		Activity screen = search(azp2Only, R.id.karaokebuton, "imagine");
		assertEquals(searchlevel.class.getName(), openFirstRowAndGoBack(screen, "kr2Imagine002", "Imagine - John Lennon | Karaoke with Lyrics"));
	}

	@Test
	public void tappedLyricsResultPlaysInProsespageAndBackReturnsToLyricsSearch() throws Exception {
		Activity screen = search(azp2Only, R.id.sozbuton, "yesterday");
		assertEquals(searchsozara.class.getName(), openFirstRowAndGoBack(screen, "ly3Yesterday3", "The Beatles - Yesterday (Lyrics)"));
	}
}
