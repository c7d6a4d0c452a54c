// Plain stand-in for AndEngine's texture options: a marker, no texture is filtered here.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
