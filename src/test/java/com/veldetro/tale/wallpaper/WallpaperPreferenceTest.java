/*
 * Checks that the wallpaper's metadata names WallpaperPreference as its settings screen, that the
 * screen offers all seven keys, and that choices made on it reach a wallpaper already running.
 */
package com.veldetro.tale.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreferenceTest {

	@Test
	public void thePickerOpensTheSettingsWhoseChoicesReachTheRunningWallpaper() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// Finds the wallpaper service the package declares for SERVICE_INTERFACE; WallpaperInfo
		// reads the settings activity from its metadata.
		ResolveInfo service = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
		assertEquals(WallpaperPreference.class.getName(), new WallpaperInfo(context, service).getSettingsActivity());

		WallpaperHost host = new WallpaperHost();
		// The host is built first, so the service is already running when values change.
		WallpaperPreference settings = Robolectric.buildActivity(WallpaperPreference.class).setup().get();
		for (String key : List.of("forePref", "touchPref", "touchcolor", "touchonoff", "firepref", "firequantity", "firecolor"))
			assertNotNull(key, settings.findPreference(key));

		((ListPreference) settings.findPreference("forePref")).setValue("5");
		// Setting a value through the preference writes the shared file, and the background
		// switches to wallpaper18 with no frame passing.
		assertEquals(List.of("gfx/magic_touch_wallpaper18.jpg"),
				host.service.spriteBkg_back.getTextureRegion().getTexture().getTextureAtlasSources());

		((CheckBoxPreference) settings.findPreference("touchonoff")).setChecked(false);
		// Unlike the background, the touch switch applies only at the next frame.
		host.frames(16);
		assertNull(host.service.touchEffect);
	}
}
