/*
 * Checks that a shine is centred on the touch and fades away, that a settings change rebuilds the
 * effect at the next frame, and that no effect is in the scene when it is switched off.
 */
package com.veldetro.tale.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchShineTest {

	@Test
	public void aTouchShowsAShineThatFadesAndASettingChangeRebuildsTheEffectAtTheNextFrame() {
		WallpaperHost host = new WallpaperHost();
		Touch effect = host.service.touchEffect;

		// The asserted tint, (1, 1, 0), is index 1 of TouchShine's colours.
		host.touch(MotionEvent.ACTION_DOWN, 100, 300);
		Sprite shine = (Sprite) effect.getChildByIndex(0);
		assertEquals(100, shine.getX() + shine.getWidth() / 2, 0.01f);
		assertEquals(300, shine.getY() + shine.getHeight() / 2, 0.01f);
		assertColor(shine, 1, 1, 0);
		// 1.1 s is past the 1 s FADE_SECONDS, so alpha has reached zero or below and the shine has
		// detached itself.
		host.frames(1100);
		assertEquals(0, effect.getChildCount());

		WallpaperHost.prefs().edit().putString("touchPref", "1").putString("touchcolor", "9").commit();
		// The commit alone does not swap the effect; the swap waits for the next frame.
		assertSame(effect, host.service.touchEffect);
		host.frames(16);
		Touch rebuilt = host.service.touchEffect;
		assertNotSame(effect, rebuilt);
		Scene scene = host.service.getEngine().getScene();
		assertEquals(3, scene.getChildCount());
		// Only membership is checked, not the rebuilt effect's place among the three.
		assertTrue(List.of(scene.getChildByIndex(0), scene.getChildByIndex(1), scene.getChildByIndex(2)).contains(rebuilt));
		host.touch(MotionEvent.ACTION_DOWN, 200, 500);
		Sprite heart = (Sprite) rebuilt.getChildByIndex(0);
		assertEquals(List.of("gfx/heart.png"), heart.getTextureRegion().getTexture().getTextureAtlasSources());
		// With touchPref 1 the asserts expect the heart picture, tinted green for touch colour 9.
		assertColor(heart, 0, 1, 0);
	}

	@Test
	public void withTheTouchEffectOffTheSceneHoldsNone() {
		// Set before the host is built, so no effect is attached and the touch meets none.
		WallpaperHost.prefs().edit().putBoolean("touchonoff", false).commit();
		WallpaperHost host = new WallpaperHost();
		host.touch(MotionEvent.ACTION_DOWN, 100, 300);
		assertNull(host.service.touchEffect);
		assertEquals(2, host.service.getEngine().getScene().getChildCount());
	}

	private static void assertColor(Entity entity, float red, float green, float blue) {
		assertEquals(red, entity.getRed(), 0);
		assertEquals(green, entity.getGreen(), 0);
		assertEquals(blue, entity.getBlue(), 0);
	}
}
