/*
 * Builds a fixed number of tinted sprites as children and moves each one inside the strip from
 * xMin to xMax and from 0 to height. Each frame, a firefly eases any flee speed back toward the
 * drift speed, turns by a small random angle, moves, bounces off the strip's edges and pulses its
 * alpha. The touch method casts every child to Firefly, so nothing else may be attached.
 */
package com.veldetro.tale.wallpaper;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Fireflies that drift inside an area, glowing in and out, and flee from a touch near them.
 */
public class ParticleFireflies extends Entity {
	/** By the quantity setting: few, more, most. */
	private static final int[] QUANTITIES = {12, 24, 48};
	/** By the colour setting: yellow-green, yellow, blue, white. */
	private static final float[][] COLORS = {{0.6f, 1f, 0.2f}, {1f, 1f, 0.2f}, {0.3f, 0.6f, 1f}, {1f, 1f, 1f}};
	private static final float DRIFT_SPEED = 20f;
	private static final float FLEE_SPEED = 150f;
	private static final float FLEE_RADIUS = 120f;

	private final Random random = new Random();
	private final float xMin;
	private final float xMax;
	private final float height;

	public ParticleFireflies(int color, int quantity, float xMin, float xMax, float height,
			ITextureRegion region, VertexBufferObjectManager vertexBufferObjectManager) {
		this.xMin = xMin;
		this.xMax = xMax;
		this.height = height;
		// Out-of-range settings fall back: a colour of 7 gives yellow-green, and a quantity of -1
		// or 5 gives 24 fireflies.
		float[] tint = COLORS[color >= 0 && color < COLORS.length ? color : 0];
		int count = QUANTITIES[quantity >= 0 && quantity < QUANTITIES.length ? quantity : 1];
		for (int i = 0; i < count; i++) {
			Firefly firefly = new Firefly(region, vertexBufferObjectManager);
			firefly.setColor(tint[0], tint[1], tint[2]);
			attachChild(firefly);
		}
	}

	/** Sends the fireflies near the point away from it; pY is counted from the bottom. */
	public void touch(float pX, float pY) {
		// Flips to a y counted from the top: with height 800, a touch at 100 becomes 700.
		float y = height - pY;
		for (int i = 0; i < getChildCount(); i++)
			((Firefly) getChildByIndex(i)).flee(pX, y);
	}

	private class Firefly extends Sprite {
		private float velocityX;
		private float velocityY;
		private float glow;

		Firefly(ITextureRegion region, VertexBufferObjectManager vertexBufferObjectManager) {
			// Places the whole sprite inside the strip: x runs from xMin up to xMax minus its
			// width, and y from 0 up to height minus its height.
			super(xMin + random.nextFloat() * (xMax - xMin - region.getWidth()), random.nextFloat() * (height - region.getHeight()),
					region.getWidth(), region.getHeight(), region, vertexBufferObjectManager);
			double angle = random.nextDouble() * 2 * Math.PI;
			velocityX = (float) Math.cos(angle) * DRIFT_SPEED;
			velocityY = (float) Math.sin(angle) * DRIFT_SPEED;
			glow = random.nextFloat() * 6f;
		}

		void flee(float pX, float pY) {
			float dx = getX() + getWidth() / 2 - pX;
			float dy = getY() + getHeight() / 2 - pY;
			float distance = (float) Math.hypot(dx, dy);
			// Skips a touch on the exact centre so there is no division by zero; dx 30 and dy 40
			// give distance 50 and a velocity of (90, 120).
			if (distance > 0 && distance < FLEE_RADIUS) {
				velocityX = dx / distance * FLEE_SPEED;
				velocityY = dy / distance * FLEE_SPEED;
			}
		}

		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			super.onManagedUpdate(pSecondsElapsed);
			// A fleeing firefly slows back to drifting, and a drifting one wanders a little.
			float speed = (float) Math.hypot(velocityX, velocityY);
			// At speed 150 and a 0.016 s frame, slow is max(0.133, 0.984) = 0.984; the first term
			// keeps one long frame from dropping the speed below DRIFT_SPEED.
			float slow = speed > DRIFT_SPEED ? Math.max(DRIFT_SPEED / speed, 1 - pSecondsElapsed) : 1;
			double turn = (random.nextFloat() - 0.5f) * pSecondsElapsed * 2;
			float vx = velocityX * slow, vy = velocityY * slow;
			velocityX = (float) (vx * Math.cos(turn) - vy * Math.sin(turn));
			velocityY = (float) (vx * Math.sin(turn) + vy * Math.cos(turn));
			float x = getX() + velocityX * pSecondsElapsed;
			float y = getY() + velocityY * pSecondsElapsed;
			if (x < xMin || x > xMax - getWidth()) {
				velocityX = -velocityX;
				x = Math.max(xMin, Math.min(xMax - getWidth(), x));
			}
			if (y < 0 || y > height - getHeight()) {
				velocityY = -velocityY;
				y = Math.max(0, Math.min(height - getHeight(), y));
			}
			setPosition(x, y);
			glow += pSecondsElapsed * 2;
			// Alpha swings between 0.2 and 1 with a period of about 3.1 s.
			setAlpha(0.6f + 0.4f * (float) Math.sin(glow));
		}
	}
}
