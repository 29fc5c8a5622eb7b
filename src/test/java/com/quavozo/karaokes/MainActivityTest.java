/*
 * Drives MainActivity under Robolectric. open clicks a launcher button, reads the Intent that the
 * click recorded, and builds the screen that Intent names using that same Intent; SearchTest
 * reuses it to reach either search screen. The test checks that each button reaches its own screen
 * and that both screens fill their static interstitial and hold an AdView banner. It also checks
 * that back on each screen starts MainActivity and finishes the screen.
 */
package com.quavozo.karaokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Clicks a button of a new MainActivity and starts the screen that it asks for. */
	static Activity open(int button) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The recorded Intent holds only a class name. Class.forName turns it back into a class to
		// build, and asSubclass throws at once if that class is not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void eachButtonOpensItsSearchScreenWithAdsAndBackReturnsToMain() throws Exception {
		Activity karaoke = open(R.id.karaokebuton);
		Activity lyrics = open(R.id.sozbuton);
		assertEquals(searchlevel.class, karaoke.getClass());
		assertEquals(searchsozara.class, lyrics.getClass());
		assertNotNull(searchlevel.interstitial);
		assertNotNull(searchsozara.interstitial);

		// Each screen has its own shadow, so getNextStartedActivity here reads only what that
		// screen's back press started.
		for (Activity screen : new Activity[] {karaoke, lyrics}) {
			assertTrue(screen.findViewById(R.id.adView11) instanceof AdView);
			screen.onBackPressed();
			assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			assertTrue(screen.isFinishing());
		}
	}
}
