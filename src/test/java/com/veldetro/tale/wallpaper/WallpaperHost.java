package com.veldetro.tale.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Does what Android does for the wallpaper: binds the service, creates its engine and a 480x800 surface. */
final class WallpaperHost {
	final LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
	final WallpaperService.Engine engine = service.onCreateEngine();

	WallpaperHost() {
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		surface(480, 800);
		frames(0);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.veldetro.tale.wallpaper", Context.MODE_PRIVATE);
	}

	void surface(int width, int height) {
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
	}

	/** Lets the frames of this many milliseconds pass, one every 16. */
	void frames(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void touch(int action, float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}
