/*
 * Replaces the library's orbit step with one that reads mCenter on every frame, so a center moved
 * with setCenter moves the orbit mid-animation. Each frame maps the interpolated time 0..1 to
 * 0..360 degrees. It then places the object at center plus distance times cos and sin on the two
 * axes other than the orbit axis.
 */
package com.daltator.dji.speed;

import org.rajawali3d.animation.RotateAroundAnimation3D;
import org.rajawali3d.math.vector.Vector3;

/**
 * Orbits the transformable on a circle of the given distance around a movable center, in the
 * plane normal to the axis. The coordinate along the axis is left as it is. With lookAtCenter the
 * transformable keeps facing the center.
 */
public class RotateAroundAnimation3DFixed extends RotateAroundAnimation3D {
    private final boolean mLookAtCenter;

    public RotateAroundAnimation3DFixed(Vector3 center, Vector3.Axis axis, double distance,
                                        boolean lookAtCenter) {
        super(center, axis, distance);
        mLookAtCenter = lookAtCenter;
    }

    public Vector3 getCenter() {
        // Returns the vector the animation itself uses, so changing its coordinates moves the
        // orbit too.
        return mCenter;
    }

    public void setCenter(Vector3 center) {
        // Keeps the caller's vector by reference; later edits to it take effect on the next frame.
        mCenter = center;
    }

    @Override
    protected void applyTransformation() {
        // Example: interpolated time 0.25 gives 90 degrees, pi/2 radians; with distance 10 and
        // axis Y the object sits at x = center.x + 0, z = center.z + 10.
        final double radians = 360.0 * mInterpolatedTime * Math.PI / 180.0;
        final double cos = Math.cos(radians) * mDistance;
        final double sin = Math.sin(radians) * mDistance;

        // The first axis of each pair gets cos and the second gets sin, so at time 0 the object
        // starts distance units along the first axis.
        switch (mAxis) {
            case X:
                mTransformable3D.setY(mCenter.y + cos);
                mTransformable3D.setZ(mCenter.z + sin);
                break;
            case Y:
                mTransformable3D.setX(mCenter.x + cos);
                mTransformable3D.setZ(mCenter.z + sin);
                break;
            case Z:
                mTransformable3D.setX(mCenter.x + cos);
                mTransformable3D.setY(mCenter.y + sin);
                break;
        }

        // Called after the position is set, so the facing follows the new position.
        if (mLookAtCenter) {
            mTransformable3D.setLookAt(mCenter);
        }
    }
}
