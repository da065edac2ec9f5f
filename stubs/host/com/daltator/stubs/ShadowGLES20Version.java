// Stand-in for the device's GL ES driver: glGetString answers a GL ES 2.0 version string, the other
// GL calls do nothing as in Robolectric's own ShadowGLES20.
package com.daltator.stubs;

import android.opengl.GLES20;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowGLES20Version extends ShadowGLES20 {
    @Implementation
    protected static String glGetString(int name) {
        // name is ignored: GL_VENDOR, GL_RENDERER and GL_EXTENSIONS get this same string too,
        // unlike a real driver.
        return "OpenGL ES 2.0";
    }
}
