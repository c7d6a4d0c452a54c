// Plain stand-in for AndEngine's ratio resolution policy: a marker, no surface is measured here.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
