/*
 * Checks that the firefly settings choose the count and tint, that a touch drives nearby fireflies
 * away, and that switching them off and on or changing their number rebuilds them at the next
 * frame.
 */
package com.veldetro.tale.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParticleFirefliesTest {

	@Test
	public void firefliesFollowTheSettingsAndFleeATouch() {
		// These are set before the host is built, so the service starts with them: quantity 2
		// gives 48 fireflies and colour 2 gives the blue tint.
		WallpaperHost.prefs().edit().putString("firequantity", "2").putString("firecolor", "2").commit();
		WallpaperHost host = new WallpaperHost();
		ParticleFireflies fireflies = host.service.fireflies;
		assertEquals(48, fireflies.getChildCount());
		Entity first = fireflies.getChildByIndex(0);
		assertEquals(0.3f, first.getRed(), 0);
		assertEquals(0.6f, first.getGreen(), 0);
		assertEquals(1f, first.getBlue(), 0);

		// A touch just beside the firefly nearest the middle sends it and its neighbours away.
		Sprite nearest = null;
		// Picks the firefly whose centre is closest to the screen middle, (240, 400) on the
		// 480x800 surface.
		for (int i = 0; i < fireflies.getChildCount(); i++) {
			Sprite firefly = (Sprite) fireflies.getChildByIndex(i);
			if (nearest == null || distance(firefly, 240, 400) < distance(nearest, 240, 400))
				nearest = firefly;
		}
		// The touch is 5 pixels right of its centre, so the distance is above zero, which flee
		// requires.
		float touchX = nearest.getX() + nearest.getWidth() / 2 + 5;
		float touchY = nearest.getY() + nearest.getHeight() / 2;
		Map<Sprite, Float> near = new HashMap<>();
		for (int i = 0; i < fireflies.getChildCount(); i++) {
			Sprite firefly = (Sprite) fireflies.getChildByIndex(i);
			// Records the fireflies within 50 pixels, well inside the 120-pixel flee radius.
			if (distance(firefly, touchX, touchY) < 50)
				near.put(firefly, distance(firefly, touchX, touchY));
		}
		host.touch(MotionEvent.ACTION_DOWN, touchX, touchY);
		// In 100 ms at up to 150 pixels a second, a fleeing firefly can gain about 15 pixels, so a
		// margin of 5 leaves room for slowing and turning.
		host.frames(100);
		assertFalse(near.isEmpty());
		for (Map.Entry<Sprite, Float> entry : near.entrySet())
			assertTrue(distance(entry.getKey(), touchX, touchY) > entry.getValue() + 5);

		// Switching fireflies off leaves two layers after one frame; switching them on again
		// restores 48, since the quantity is still 2.
		WallpaperHost.prefs().edit().putBoolean("firepref", false).commit();
		host.frames(16);
		assertNull(host.service.fireflies);
		assertEquals(2, host.service.getEngine().getScene().getChildCount());
		WallpaperHost.prefs().edit().putBoolean("firepref", true).commit();
		host.frames(16);
		assertEquals(48, host.service.fireflies.getChildCount());

		WallpaperHost.prefs().edit().putString("firequantity", "0").commit();
		host.frames(16);
		assertEquals(12, host.service.fireflies.getChildCount());
	}

	private static float distance(Sprite firefly, float x, float y) {
		return (float) Math.hypot(firefly.getX() + firefly.getWidth() / 2 - x, firefly.getY() + firefly.getHeight() / 2 - y);
	}
}
