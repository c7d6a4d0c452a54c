// Plain stand-in for AndEngine's texture manager: a marker, no texture is uploaded here.
package org.andengine.opengl.texture;

public class TextureManager {
}
