// Stand-in for the device's GL thread: Robolectric never hands Rajawali's SurfaceView a GL surface,
// so a test or the start plays that part by calling the renderer's surface and frame callbacks.
package com.daltator.stubs;

import android.app.Activity;

import org.rajawali3d.renderer.ISurfaceRenderer;
import org.robolectric.util.ReflectionHelpers;

public final class GlHost {
    private GlHost() {
    }

    /** The renderer MainActivity handed to its SurfaceView. */
    public static ISurfaceRenderer renderer(Activity mainActivity) {
        return ReflectionHelpers.getField(mainActivity, "mGameEngine");
    }

    /** The surface is created, then sized, as the GL thread does: the renderer builds its scenes. */
    public static void surfaceCreated(Activity mainActivity, int width, int height) {
        ISurfaceRenderer renderer = renderer(mainActivity);
        // The config and GL arguments are null here, whereas a device's GL thread passes real
        // ones.
        renderer.onRenderSurfaceCreated(null, null, width, height);
        renderer.onRenderSurfaceSizeChanged(null, width, height);
    }

    /** Draws the given number of frames. */
    public static void frames(Activity mainActivity, int count) {
        ISurfaceRenderer renderer = renderer(mainActivity);
        for (int i = 0; i < count; ++i) {
            renderer.onRenderFrame(null);
        }
    }
}
