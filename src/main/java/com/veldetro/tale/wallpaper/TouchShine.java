package com.veldetro.tale.wallpaper;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Shows a tinted picture at each touch point, sized to the screen width, that fades out and is
 * detached once gone.
 */
public class TouchShine extends Touch {
	/** White, yellow, orange, red, pink, violet, blue, green: the order of the touch colour setting. */
	private static final float[][] COLORS = {
		{1f, 1f, 1f}, {1f, 1f, 0f}, {1f, 0.5f, 0f}, {1f, 0f, 0f},
		{1f, 0.4f, 0.7f}, {0.6f, 0.2f, 1f}, {0f, 0.4f, 1f}, {0f, 1f, 0f}};
	private static final float FADE_SECONDS = 1f;

	private final float size;
	private final ITextureRegion region;
	private final VertexBufferObjectManager vertexBufferObjectManager;
	private final float[] color;

	public TouchShine(int screenWidth, ITextureRegion region, VertexBufferObjectManager vertexBufferObjectManager, int color) {
		this.size = screenWidth / 10f;
		this.region = region;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
		this.color = COLORS[color];
	}

	@Override
	public void touch(float pX, float pY) {
		Sprite shine = new Sprite(pX - size / 2, pY - size / 2, size, size, region, vertexBufferObjectManager) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				setAlpha(getAlpha() - pSecondsElapsed / FADE_SECONDS);
				if (getAlpha() <= 0)
					detachSelf();
			}
		};
		shine.setColor(color[0], color[1], color[2]);
		attachChild(shine);
	}
}
