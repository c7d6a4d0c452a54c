// Plain stand-in for AndEngine's vertex buffer manager: a marker, nothing is drawn here.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
