package com.veldetro.tale.wallpaper;

import org.andengine.entity.Entity;

/** A touch effect on the wallpaper's scene: it answers each touch at a scene point. */
public abstract class Touch extends Entity {

	public abstract void touch(float pX, float pY);
}
