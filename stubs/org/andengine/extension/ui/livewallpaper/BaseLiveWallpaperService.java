// Plain stand-in for AndEngine's live-wallpaper base service: Android's wallpaper callbacks drive the
// engine's life cycle, frames tick on the main Looper, touches reach the engine; no GL, no drawing.
package org.andengine.extension.ui.livewallpaper;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * When the surface is created, the stub chains resource loading, scene creation and scene
 * population, then starts a main-Looper loop that calls the engine's update every 16 ms with a
 * fixed 0.016 s step until the surface is destroyed. AndEngine instead updates on its own thread
 * with measured elapsed time, and draws through GL.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService {
	private static final long FRAME_MILLIS = 1000 / 60;

	protected org.andengine.engine.Engine mEngine;
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final GLState mGLState = new GLState();

	public interface OnCreateResourcesCallback {
		void onCreateResourcesFinished() throws Exception;
	}

	public interface OnCreateSceneCallback {
		void onCreateSceneFinished(Scene pScene) throws Exception;
	}

	public interface OnPopulateSceneCallback {
		void onPopulateSceneFinished() throws Exception;
	}

	public abstract EngineOptions onCreateEngineOptions();

	public abstract void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception;

	public abstract void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception;

	public abstract void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception;

	@Override
	public void onCreate() {
		super.onCreate();
		this.mEngine = new org.andengine.engine.Engine(this.onCreateEngineOptions());
	}

	public org.andengine.engine.Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public void onSurfaceChanged(final GLState pGLState, final int pWidth, final int pHeight) {
	}

	public void _onTouch(final MotionEvent pMotionEvent) {
		this.mEngine.onTouch(pMotionEvent);
	}

	@Override
	public Engine onCreateEngine() {
		return new Engine() {
			private final Handler mHandler = new Handler(Looper.getMainLooper());
			private final Runnable mFrame = new Runnable() {
				@Override
				public void run() {
					BaseLiveWallpaperService.this.mEngine.onUpdate(FRAME_MILLIS / 1000f);
					mHandler.postDelayed(this, FRAME_MILLIS);
				}
			};

			@Override
			public void onSurfaceCreated(final SurfaceHolder pHolder) {
				super.onSurfaceCreated(pHolder);
				try {
					onCreateResources(() -> onCreateScene(pScene -> {
						BaseLiveWallpaperService.this.mEngine.setScene(pScene);
						onPopulateScene(pScene, () -> mHandler.post(mFrame));
					}));
				} catch (final Exception e) {
					throw new IllegalStateException(e);
				}
			}

			@Override
			public void onSurfaceChanged(final SurfaceHolder pHolder, final int pFormat, final int pWidth, final int pHeight) {
				super.onSurfaceChanged(pHolder, pFormat, pWidth, pHeight);
				BaseLiveWallpaperService.this.onSurfaceChanged(BaseLiveWallpaperService.this.mGLState, pWidth, pHeight);
			}

			@Override
			public void onTouchEvent(final MotionEvent pEvent) {
				_onTouch(pEvent);
			}

			@Override
			public void onSurfaceDestroyed(final SurfaceHolder pHolder) {
				mHandler.removeCallbacks(mFrame);
				super.onSurfaceDestroyed(pHolder);
			}
		};
	}
}
