// Plain stand-in for AndEngine's screen orientation: a marker, nothing is rotated here.
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
