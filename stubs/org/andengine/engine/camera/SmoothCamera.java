// Plain stand-in for AndEngine's smooth camera: its centre glides to the target at the max velocity,
// kept so that the view stays inside the bounds when they are enabled; nothing is drawn.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class SmoothCamera {
	private final float mMaxVelocityX;
	private final float mMaxVelocityY;
	private float mWidth;
	private float mHeight;
	private float mCenterX;
	private float mCenterY;
	private float mTargetCenterX;
	private float mTargetCenterY;
	private boolean mResizeOnSurfaceSizeChanged;
	private boolean mBoundsEnabled;
	private float mBoundsXMin;
	private float mBoundsYMin;
	private float mBoundsXMax;
	private float mBoundsYMax;
	private HUD mHUD;

	/**
	 * The zoom factor change is ignored and this stub has no zoom, unlike AndEngine's
	 * SmoothCamera, which limits how fast the zoom moves.
	 */
	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight,
			final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
		this.setCenterDirect(pX + pWidth / 2, pY + pHeight / 2);
	}

	public float getCenterX() {
		return this.mCenterX;
	}

	public float getCenterY() {
		return this.mCenterY;
	}

	public float getXMin() {
		return this.mCenterX - this.mWidth / 2;
	}

	public float getYMin() {
		return this.mCenterY - this.mHeight / 2;
	}

	/** Sets the target that the centre glides to in the following updates. */
	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mTargetCenterX = pCenterX;
		this.mTargetCenterY = pCenterY;
	}

	public void setCenterDirect(final float pCenterX, final float pCenterY) {
		this.mCenterX = this.mTargetCenterX = pCenterX;
		this.mCenterY = this.mTargetCenterY = pCenterY;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
	}

	public void setBounds(final float pXMin, final float pYMin, final float pXMax, final float pYMax) {
		this.mBoundsXMin = pXMin;
		this.mBoundsYMin = pYMin;
		this.mBoundsXMax = pXMax;
		this.mBoundsYMax = pYMax;
	}

	public void setResizeOnSurfaceSizeChanged(final boolean pResizeOnSurfaceSizeChanged) {
		this.mResizeOnSurfaceSizeChanged = pResizeOnSurfaceSizeChanged;
	}

	public void setSurfaceSize(final int pSurfaceX, final int pSurfaceY, final int pSurfaceWidth, final int pSurfaceHeight) {
		if (this.mResizeOnSurfaceSizeChanged) {
			this.mWidth = pSurfaceWidth;
			this.mHeight = pSurfaceHeight;
		}
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	/**
	 * AndEngine's camera also updates its HUD here; in these stubs, the Engine stub does that
	 * instead.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		this.mCenterX = approach(this.mCenterX, this.mTargetCenterX, this.mMaxVelocityX * pSecondsElapsed);
		this.mCenterY = approach(this.mCenterY, this.mTargetCenterY, this.mMaxVelocityY * pSecondsElapsed);
		if (this.mBoundsEnabled) {
			this.mCenterX = limitToBounds(this.mCenterX, this.mBoundsXMin, this.mBoundsXMax, this.mWidth);
			this.mCenterY = limitToBounds(this.mCenterY, this.mBoundsYMin, this.mBoundsYMax, this.mHeight);
		}
	}

	/** Keeps the view inside the bounds; bounds narrower than the view hold it at their middle. */
	private static float limitToBounds(final float pCenter, final float pMin, final float pMax, final float pSize) {
		if (pMax - pMin <= pSize) {
			return (pMin + pMax) / 2;
		}
		return Math.max(pMin + pSize / 2, Math.min(pMax - pSize / 2, pCenter));
	}

	private static float approach(final float pFrom, final float pTo, final float pMaxStep) {
		return pFrom + Math.max(-pMaxStep, Math.min(pMaxStep, pTo - pFrom));
	}
}
