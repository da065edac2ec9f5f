// Stand-in for the device's GL ES driver as Rajawali's Capabilities sees it: Robolectric has no EGL,
// so the GL ES version is answered as 2, the capability queries are skipped and the texture units a
// material may use are those of a common GL ES 2 device.
package com.daltator.stubs;

import org.rajawali3d.util.Capabilities;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Capabilities.class)
public class ShadowCapabilities {
    @Implementation
    protected static int getGLESMajorVersion() {
        return 2;
    }

    @Implementation
    protected void initialize() {
    }

    @Implementation
    protected int getMaxTextureImageUnits() {
        return 8;
    }
}
