/*
 * Converts north-east-down positions and rotations into OpenGL axes, where x is east, y is up and
 * z points south.
 */
package com.daltator.dji.speed;

import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;

/**
 * Converts from NorthEastDown to OpenGL coordinate system
 */
public class NED2OGL {
    static public final Quaternion ogl2ned = new Quaternion(0.5, 0.5, 0.5, -0.5);
    static public final Quaternion ned2ogl = ogl2ned.invertAndCreate();
    
    static public Vector3 pos(double n, double e, double d) {
	// Example: pos(1, 2, 3) gives (2, -3, -1).
	return new Vector3(e, -d, -n);
    }
    
    static public Quaternion rot(double rollRadians, double pitchRadians, double yawRadians) {
	return new Quaternion().fromEuler(-yawRadians, pitchRadians, -rollRadians);
    }
    
    static public Quaternion rot(Quaternion rotationQuat) {
	// Conjugates the rotation as ogl2ned × q × ned2ogl, expressing it in the other frame's axes.
	return ogl2ned.clone().multiply(rotationQuat.clone().multiply(ned2ogl));
    }
}
