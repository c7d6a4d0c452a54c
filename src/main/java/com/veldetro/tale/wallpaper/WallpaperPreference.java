package com.veldetro.tale.wallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings, stored in the preferences file that LiveWallpaperService reads and
 * listens to.
 */
public class WallpaperPreference extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("com.veldetro.tale.wallpaper");
		addPreferencesFromResource(R.xml.wallpaper_settings);
	}
}
