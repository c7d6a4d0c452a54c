// Plain stand-in for AndEngine's HUD: a scene fixed to the screen, whatever the camera's centre.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
