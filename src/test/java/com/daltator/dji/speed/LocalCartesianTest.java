/*
 * Checks that LocalCartesian converts between latitude, longitude and height and local
 * north-east-down metres about an origin set by reset. A point 0.001 degree north and east of 47N
 * 8E and 100 m up must give the hand-computed offsets within 5 mm, and reverse must return the
 * original point.
 */
package com.daltator.dji.speed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalCartesianTest {
    @Test
    public void forwardGivesNorthEastDownAndReverseGivesThePointBack() {
        LocalCartesian localCartesian = new LocalCartesian();
        // Sets the origin (latitude, longitude, height); forward and reverse are both relative to
        // it.
        localCartesian.reset(47, 8, 0);
        // By hand, WGS84 (a = 6378137 m, e^2 = 0.00669438) at 47 deg: meridian radius
        // M = a(1-e^2)/(1-e^2 sin^2 47)^1.5 = 6369620.0 m, prime vertical N = a/sqrt(1-e^2 sin^2 47)
        // = 6389586.8 m; 0.001 deg = 1.7453293e-5 rad. A point 0.001 deg north, 0.001 deg east and
        // 100 m up: n = (M+100)*dLat = 111.173, e = (N+100)*cos 47*dLon = 76.057, d = -100 (the
        // earth's curvature adds under 2 mm to each).
        double[] ned = localCartesian.forward(47.001, 8.001, 100);
        assertEquals(111.173, ned[0], 0.005);
        assertEquals(76.057, ned[1], 0.005);
        // Down is negative for a point above the origin.
        assertEquals(-100, ned[2], 0.005);

        double[] point = localCartesian.reverse(ned[0], ned[1], ned[2]);
        // 1e-9 degree of latitude is about 0.1 mm, so the round trip must be close to exact.
        assertEquals(47.001, point[0], 1e-9);
        assertEquals(8.001, point[1], 1e-9);
        assertEquals(100, point[2], 1e-6);
    }
}
