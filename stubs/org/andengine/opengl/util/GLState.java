// Plain stand-in for AndEngine's GL state: a marker, there is no GL here.
package org.andengine.opengl.util;

public class GLState {
}
