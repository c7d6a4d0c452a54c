/*
 * Drives the wallpaper service through the test host on a 480x800 surface and checks its scene
 * layers and HUD icon, the forePref background, panning by drag, the spinning settings icon that
 * opens WallpaperPreference, and a rebuild on a new surface size.
 */
package com.veldetro.tale.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import java.util.List;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

	@Test
	public void startBuildsTheSceneInZOrderAndTheIconOnTheHud() {
		WallpaperHost host = new WallpaperHost();
		LiveWallpaperService service = host.service;
		Scene scene = service.getEngine().getScene();

		assertEquals(3, scene.getChildCount());
		assertSame(service.spriteBkg_back, scene.getChildByIndex(0));
		assertSame(service.touchEffect, scene.getChildByIndex(1));
		assertSame(service.fireflies, scene.getChildByIndex(2));
		assertEquals(50, scene.getChildByIndex(0).getZIndex());
		assertEquals(55, scene.getChildByIndex(1).getZIndex());
		assertEquals(70, scene.getChildByIndex(2).getZIndex());
		assertEquals(1, service.mhud.getChildCount());
		assertSame(service.sprite_sett, service.mhud.getChildByIndex(0));
	}

	@Test
	public void forePrefChangeRefillsTheBackgroundAtlasAndFallsBackOutOfRange() {
		WallpaperHost host = new WallpaperHost();
		BitmapTextureAtlas background = host.service.spriteBkg_back.getTextureRegion().getTexture();
		// The same atlas object is read after each change, so the picture is swapped inside it
		// rather than replaced; a commit takes effect without a frame passing.
		assertEquals(List.of("gfx/magic_touch_wallpaper13.jpg"), background.getTextureAtlasSources());

		WallpaperHost.prefs().edit().putString("forePref", "2").commit();
		assertEquals(List.of("gfx/magic_touch_wallpaper15.jpg"), background.getTextureAtlasSources());
		assertTrue(background.isLoadedToHardware());

		WallpaperHost.prefs().edit().putString("forePref", "42").commit();
		assertEquals(List.of("gfx/magic_touch_wallpaper24.jpg"), background.getTextureAtlasSources());
	}

	@Test
	public void dragPansAQuarterWidthAtTheCameraSpeedAndAShortMoveDoesNot() {
		WallpaperHost host = new WallpaperHost();
		SmoothCamera camera = host.service.getEngine().getCamera();

		// A 5-pixel move from the down point does not pan, so the centre stays at half the 480
		// width.
		host.touch(MotionEvent.ACTION_DOWN, 300, 400);
		host.touch(MotionEvent.ACTION_MOVE, 295, 300);
		host.frames(1000);
		assertEquals(240, camera.getCenterX(), 0.01f);

		// A 105-pixel leftward drag pans right by a quarter of the width, 120; after one second
		// the centre is near 310, so it glides at about 70 pixels a second.
		host.touch(MotionEvent.ACTION_MOVE, 195, 300);
		host.frames(1000);
		assertEquals(240 + 70, camera.getCenterX(), 1.5f);
		host.frames(1000);
		assertEquals(240 + 480 / 4, camera.getCenterX(), 0.01f);
		assertEquals(400, camera.getCenterY(), 0.01f);

		// Back within 5 pixels of the down point, the centre returns to 240; the 120-pixel way
		// back takes about 1.7 s at 70 a second, inside the 2 s waited.
		host.touch(MotionEvent.ACTION_MOVE, 295, 300);
		host.frames(2000);
		assertEquals(240, camera.getCenterX(), 0.01f);
	}

	@Test
	public void settingsIconSpinsADegreeAFrameAndATapOnItOpensTheSettings() {
		WallpaperHost host = new WallpaperHost();
		Sprite icon = host.service.sprite_sett;
		float angle = icon.getRotation();
		// At one frame every 16 ms, this is one frame and so one degree.
		host.frames(16);
		assertEquals(angle + 1, icon.getRotation(), 0);
		// About 437 frames later the angle must still lie in [0, 360), so it wraps instead of
		// growing.
		host.frames(7000);
		assertTrue(icon.getRotation() >= 0 && icon.getRotation() < 360);

		host.touch(MotionEvent.ACTION_DOWN, 300, 600);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		host.touch(MotionEvent.ACTION_DOWN, icon.getX() + 5, icon.getY() + 5);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(WallpaperPreference.class.getName(), started.getComponent().getClassName());
		// The service is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK to start one
		// from its context.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void aNewSurfaceSizeRebuildsOnceAndRecentresTheCamera() {
		WallpaperHost host = new WallpaperHost();
		Sprite oldIcon = host.service.sprite_sett;
		host.surface(600, 900);
		Scene scene = host.service.getEngine().getScene();
		Sprite background = host.service.spriteBkg_back;

		assertEquals(3, scene.getChildCount());
		assertEquals(1, host.service.mhud.getChildCount());
		assertEquals(900, background.getWidth(), 0);
		host.frames(1500);
		SmoothCamera camera = host.service.getEngine().getCamera();
		// After 1.5 s the centre sits at half the new size, 300 by 450.
		assertEquals(300, camera.getCenterX(), 0.01f);
		assertEquals(450, camera.getCenterY(), 0.01f);

		// The replaced icon's former corner no longer opens the settings.
		host.touch(MotionEvent.ACTION_DOWN, oldIcon.getX() + 0.5f, oldIcon.getY() + 0.5f);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// The same size again rebuilds nothing: the background sprite is kept and the scene still
		// holds three children.
		host.surface(600, 900);
		assertSame(background, host.service.spriteBkg_back);
		assertEquals(3, scene.getChildCount());
	}
}
