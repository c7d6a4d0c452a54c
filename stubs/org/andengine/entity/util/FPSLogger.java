// Plain stand-in for AndEngine's FPS logger: an update handler that the caller overrides; it logs nothing.
package org.andengine.entity.util;

public class FPSLogger {
	public void onUpdate(final float pSecondsElapsed) {
	}

	public void reset() {
	}
}
