// Plain stand-in for AndEngine's engine: runs the update handlers, the camera, the scene and the HUD each
// frame, and offers each touch to the HUD, then to the scene; no GL, no drawing.
package org.andengine.engine;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;

public class Engine {
	private final SmoothCamera mCamera;
	private final List<FPSLogger> mUpdateHandlers = new ArrayList<>();
	private Scene mScene;

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public SmoothCamera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void registerUpdateHandler(final FPSLogger pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (final FPSLogger updateHandler : this.mUpdateHandlers) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
		this.mScene.onUpdate(pSecondsElapsed);
		this.mCamera.getHUD().onUpdate(pSecondsElapsed);
	}

	/** The HUD gets the screen point, the scene the point moved by the camera's offset. */
	public void onTouch(final MotionEvent pMotionEvent) {
		final int action = pMotionEvent.getAction();
		final float x = pMotionEvent.getX();
		final float y = pMotionEvent.getY();
		if (!this.mCamera.getHUD().onSceneTouchEvent(new TouchEvent(action, x, y))) {
			this.mScene.onSceneTouchEvent(new TouchEvent(action, x + this.mCamera.getXMin(), y + this.mCamera.getYMin()));
		}
	}
}
