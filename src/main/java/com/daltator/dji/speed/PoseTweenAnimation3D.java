package com.daltator.dji.speed;

import android.util.Log;

import org.rajawali3d.ATransformable3D;
import org.rajawali3d.animation.Animation3D;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;

/**
 * Animates a three dimensional reference from its current position to a target
 * reference which is specified with {@link #setTarget(ATransformable3D)}
 */
public class PoseTweenAnimation3D extends Animation3D {

    private static final String TAG = "PoseTweenAnimation3D";
    /**
     * The start pose is captured in eventStart and the end pose in setTarget.
     */
    protected final Vector3 mPosFrom = new Vector3();
    protected final Quaternion mRotFrom = new Quaternion();
    protected final Vector3 mPosTo = new Vector3();
    protected final Quaternion mRotTo = new Quaternion();
    protected Vector3 mDiffPosition;
    /**
     * Scratch objects reused on every frame instead of allocating new ones.
     */
    protected final Vector3 mTmpVec1 = new Vector3();
    protected final Vector3 mTmpVec2 = new Vector3();
    protected final Quaternion mTmpQuat = new Quaternion();

    /**
     * Sets the target for the animation. The position and orientation of the
     * given {@link ATransformable3D} are copied as the end pose.
     *
     * @param object {@link ATransformable3D}
     */
    public void setTarget(ATransformable3D object) {
        mPosTo.setAll(object.getPosition());
        mRotTo.setAll(object.getOrientation());
        if (isPlaying()) {
    	    Log.d(TAG, "Target position: " + mPosTo.toString() + "  rotation: " + mRotTo.toString());
        }
        // Forces the position delta to be recomputed on the next frame, so a target changed
        // mid-play takes effect. Interpolation still runs from the pose captured at start.
        mDiffPosition = null;
    }
    
    @Override
    protected void eventStart() {
	// The start pose is read when the animation begins, not when it is created.
	mPosFrom.setAll(mTransformable3D.getPosition());
	mRotFrom.setAll(mTransformable3D.getOrientation());
	// The delta is measured again from the new start pose.
	mDiffPosition = null;
	Log.d(TAG, "Start position: " + mPosFrom.toString() + "  rotation: " + mRotFrom.toString());
	super.eventStart();
    }

    @Override
    protected void applyTransformation() {
        // Computed once per target and start. At t = 0.25 from (0,0,0) to (4,0,0), the position is (1,0,0).
        if (mDiffPosition == null) {
            mDiffPosition = Vector3.subtractAndCreate(mPosTo, mPosFrom);
        }
        mTmpVec1.scaleAndSet(mDiffPosition, mInterpolatedTime);
        mTmpVec2.addAndSet(mPosFrom, mTmpVec1);
        mTransformable3D.setPosition(mTmpVec2);
        // Orientation uses spherical interpolation, so rotation speed stays even across the tween.
        mTmpQuat.slerp(mRotFrom, mRotTo, mInterpolatedTime);
        mTransformable3D.setOrientation(mTmpQuat);
        Log.d(TAG, "Animated position: " + mTransformable3D.getPosition().toString() + "  rotation: " + mTransformable3D.getOrientation().toString());
    }
}
