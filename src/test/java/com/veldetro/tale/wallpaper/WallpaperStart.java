/*
 * Runs the wallpaper through a short session on the test host and prints its state instead of
 * asserting it: a second of frames, a drag, another second, then a tap on the centre of the
 * settings icon.
 */
package com.veldetro.tale.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: runs the wallpaper on the Robolectric host, touches it and prints what it holds. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

	@Test
	public void start() {
		WallpaperHost host = new WallpaperHost();
		host.frames(1000);
		host.touch(MotionEvent.ACTION_DOWN, 300, 400);
		// A 120-pixel leftward drag and then a lift; the following second lets the camera glide.
		host.touch(MotionEvent.ACTION_MOVE, 180, 400);
		host.touch(MotionEvent.ACTION_UP, 180, 400);
		host.frames(1000);
		Sprite icon = host.service.sprite_sett;
		host.touch(MotionEvent.ACTION_DOWN, icon.getX() + icon.getWidth() / 2, icon.getY() + icon.getHeight() / 2);

		LiveWallpaperService service = host.service;
		SmoothCamera camera = service.getEngine().getCamera();
		// The next activity started since the host was built, or null when the tap opened none.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("background picture: " + service.spriteBkg_back.getTextureRegion().getTexture().getTextureAtlasSources());
		System.out.println("touch effect: " + service.touchEffect.getClass().getSimpleName() + ", shines showing: " + service.touchEffect.getChildCount());
		System.out.println("fireflies: " + service.fireflies.getChildCount());
		System.out.println("camera centre: " + camera.getCenterX() + ", " + camera.getCenterY());
		// The icon turns about a degree each 16 ms frame, so this angle depends on how many frames
		// have run.
		System.out.println("settings icon angle: " + icon.getRotation());
		System.out.println("activity started: " + (started == null ? "none" : started.getComponent().getClassName()));
	}
}
