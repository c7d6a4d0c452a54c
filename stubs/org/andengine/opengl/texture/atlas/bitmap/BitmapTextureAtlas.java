// Plain stand-in for AndEngine's bitmap texture atlas: keeps its size, its pictures and whether it is
// loaded; nothing is uploaded.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {
	private final int mWidth;
	private final int mHeight;
	private final List<String> mTextureAtlasSources = new ArrayList<>();
	private boolean mLoadedToHardware;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight,
			final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	/** The asset paths of the pictures placed on this atlas. */
	public List<String> getTextureAtlasSources() {
		return this.mTextureAtlasSources;
	}

	public void addTextureAtlasSource(final String pAssetPath) {
		this.mTextureAtlasSources.add(pAssetPath);
	}

	public void clearTextureAtlasSources() {
		this.mTextureAtlasSources.clear();
	}

	public boolean isLoadedToHardware() {
		return this.mLoadedToHardware;
	}

	public void load() {
		this.mLoadedToHardware = true;
	}

	public void unload() {
		this.mLoadedToHardware = false;
	}
}
