package com.quavozo.karaokes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher screen: one button opens the karaoke search (searchlevel), the other the lyrics search
 * (searchsozara).
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ekranac(R.id.karaokebuton, searchlevel.class);
		ekranac(R.id.sozbuton, searchsozara.class);
	}

	private void ekranac(int buton, final Class<? extends Activity> ekran) {
		findViewById(buton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MainActivity.this, ekran));
			}
		});
	}
}
