/*
 * Renders an augmented racecourse for a drone: ring poses are read from a raw CSV resource and
 * built into a Rajawali game scene of rings, paired lights, path arrows, ground, skybox and a
 * drone model, which a camera driven by flight-controller and gimbal telemetry then flies through.
 * Telemetry callers pass data to updateDroneState and updateGimbalAttitude, which store a local
 * NED position and gimbal angles. onRender turns these into the drone camera pose, tests whether
 * the motion since the last frame crossed the current ring's plane, and advances the race. The
 * constructor loads the course before initScene builds the scenes, and initScene must finish
 * before connection changes can switch scenes. updateGameState drives the HOME and RACING views,
 * and the synchronized methods share one lock on the instance, while View changes made during
 * rendering are posted to the main looper.
 */
package com.daltator.dji.speed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.opencsv.CSVReader;
import com.daltator.mixpanel.Event;

import dji.sdk.FlightController.DJIFlightControllerDataType;
import dji.sdk.Gimbal.DJIGimbal;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.rajawali3d.Object3D;
import org.rajawali3d.animation.Animation;
import org.rajawali3d.animation.ColorAnimation3D;
import org.rajawali3d.animation.IAnimationListener;
import org.rajawali3d.animation.RotateAroundAnimation3D;
import org.rajawali3d.animation.RotateOnAxisAnimation;
import org.rajawali3d.animation.ScaleAnimation3D;
import org.rajawali3d.cameras.Camera;
import org.rajawali3d.curves.CatmullRomCurve3D;
import org.rajawali3d.lights.ALight;
import org.rajawali3d.lights.DirectionalLight;
import org.rajawali3d.lights.PointLight;
import org.rajawali3d.loader.LoaderOBJ;
import org.rajawali3d.loader.ParsingException;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.primitives.Plane;
import org.rajawali3d.primitives.Sphere;
import org.rajawali3d.primitives.Torus;
import org.rajawali3d.renderer.AFrameTask;
import org.rajawali3d.renderer.Renderer;
import org.rajawali3d.scene.Scene;
import org.rajawali3d.scenegraph.IGraphNode;

/**
 * The synchronized methods and the transition listener all lock this instance, so telemetry
 * updates from other threads never interleave with a frame's onRender; the lock is reentrant, so
 * the listener can run inside onRender without blocking.
 */
public class GameEngine extends Renderer {

    /**
     * Passed with PASSWORD2 to Utility.generatePassword when loadCourseGeometry opens the raw
     * course resource.
     */
    public static final String PASSWORD = "icanhazracecourse";
    public static final String PASSWORD2 = "lolthismakesitabitharder";
    private static final String TAG = "GameEngine";

    /**
     * onFinishedRace is called from setNextRingActive, inside the render loop, as soon as the ring
     * index moves past the last ring; it receives the race timer's elapsed time.
     */
    public interface GameEngineListener {
        public void onFinishedRace(long timeElapsed);
    }

    /**
     * Assigned only by updateGameState; until then it is null, and every check against RACING
     * treats the course as not in play.
     */
    private GameState mGameState;


    // Views on main
    private View mArrowLeft;
    private View mArrowRight;
    private View mArrowUp;
    private View mArrowDown;
    private View mWrongWay;
    /**
     * Restarted from zero when the first ring is passed and stopped after the last ring or on
     * resetCourse; its getTimeElapsed value is what onFinishedRace receives.
     */
    private Chronometer mTimer;
    /**
     * Shown only once the transition into RACING has finished (in the animation end listener), and
     * hidden again by updateGameState(HOME).
     */
    private View mRacingVisualElements;

    private int mCrashSoundId;

    private final SoundPool mSoundPool;


    /**
     * Converts latitude, longitude and altitude into a local NED position around its origin; the
     * origin comes from the first GPS-locked state or from setOrigin.
     */
    private LocalCartesian mLocalCartesian;
    private long mLastPosTime;
    private long mLastGimbalTime;
    /**
     * NED position relative to mLocalCartesian's origin; it is replaced only while
     * mUpdateCameraPosition is true, so with that preference off the drone camera stays where it
     * last was (at the start, the origin).
     */
    private double[] mLastPos;
    private double[] mLastVel;
    /**
     * Drone camera position from the previous connected frame; together with the current position
     * it forms the segment tested against the current ring's plane.
     */
    private Vector3 mLastPosOGL;
    /**
     * Once true, later GPS fixes leave the origin alone; only setOrigin can move it again.
     */
    private boolean mLocalCartesianInitialized;
    private boolean mUpdateCameraPosition;
    /**
     * Vertical offset (OpenGL y) applied to the course node, its lights, the preview camera and
     * the orbit centre; it is read from preferences as a string.
     */
    private double mSafeAltitude;

    /**
     * Raw gimbal angles as DJIGimbalAttitude delivers them; onRender feeds them to NED2OGL.rot to
     * orient the drone camera.
     */
    private float mGimbalRoll;
    private float mGimbalPitch;
    private float mGimbalYaw;

    /**
     * Counts frames that are skipped after a connect; it is reset to 0 on each connect and stops
     * mattering at 30.
     */
    private int mDelayCounter;

    /**
     * Follows the telemetry pose; it becomes the game scene's camera only when the transition to
     * RACING ends.
     */
    private Camera mDroneCamera;
    private Camera mPreviewCamera;
    /**
     * Moves mPreviewTransitionCamera from the orbiting preview pose to the live drone camera pose
     * over 2 s; its end listener completes the switch to racing.
     */
    private PoseTweenAnimation3D mPreviewTransitionAnimation;
    private Camera mPreviewTransitionCamera;

    private Camera mConnectCamera;
    private SceneSwitchableSkybox mGameScene;
    private Scene mConnectScene;
    private Object3D mDroneModel;
    /**
     * Parent of all rings, path markers and indicator rings; setSafeAltitude moves it vertically,
     * so each ring's world pose depends on this node.
     */
    private Object3D mCourseGeometry;
    private Plane mGroundPlane;

    // Points and orientations (position only matters) that the user is to pass through
    private Vector<Torus> mRings;
    /**
     * One entry per ring, in ring order: the world-frame centre and the world displacement of one
     * local z unit, used as the plane normal for hit tests and the arrow overlay.
     */
    private Vector<Pair<Vector3, Vector3>> mRingPlanesInWorld;
    /**
     * Curve parameter of each ring, ascending in file order from 0 for the first ring to 1 for the
     * last; findNextRingIdx searches it.
     */
    private Vector<Double> mRingsPathT;

    /**
     * Clones of the first ring that pulse outward from the current ring while racing; each has a
     * matching scale and colour animation at the same index.
     */
    private Vector<Object3D> mIndicatorRings;
    private Vector<ScaleAnimation3D> mIndicatorScaleAnimations;
    private Vector<ColorAnimation3D> mIndicatorColorAnimations;

    /**
     * A single texture shared by the last ring's material; setCurrentRingHighlight swaps its
     * bitmap in place.
     */
    private Texture mCheckerTexture;
    /**
     * Two point lights per ring: index 2i sits RING_LARGE_RADIUS along ring i's local +z and index
     * 2i+1 sits the same distance along -z.
     */
    private Vector<ALight> mLights;
    private ALight mGlobalLight;
    /**
     * Catmull-Rom curve through every ring centre, plus a lead-in point before the first ring and
     * a lead-out point after the last.
     */
    private CatmullRomCurve3D mPath;
    /**
     * One empty node per ring, holding the path arrows that lead up to that ring, so the arrows
     * show and hide together with their ring.
     */
    private Vector<Object3D> mPathMarkers;
    /**
     * Kept parallel to mLights, index for index; hidden unless updatePreferences finds debug mode
     * on.
     */
    private Vector<Sphere> mLightDebugSpheres;
    /**
     * Index of the ring to fly through next; after the last ring it equals mRings.size(), which
     * makes isCurrentRingValid false.
     */
    private int mCurrentRingIdx;
    private RotateAroundAnimation3DFixed mPreviewAnimation;

    /**
     * Bound to the main looper; View changes made from the render thread are posted through it.
     */
    private Handler mHandler;

    private boolean mIsDroneGPSLocked;
    private boolean mIsDroneConnected;
    private boolean mIsInitialized;

    private boolean mSizeChanged;

    /**
     * Largest horizontal (NED x, y) distance of any ring from the origin, plus a margin of 2 ×
     * RING_LARGE_RADIUS; it sizes the ground plane and the preview orbit.
     */
    private double mCourseRadius;
    /**
     * Largest ring height, taken as -z because NED z points down; it starts at 0, so it never goes
     * negative.
     */
    private double mCourseMaxHeight;




    private Bitmap mCheckerNormalBitmap;
    private Bitmap mCheckerHighlightBitmap;

    private final int RING_HIGHLIGHT_COLOR;
    private final int RING_INDICATOR_COLOR;
    private final int RING_NORMAL_COLOR;

    /**
     * The vertical field of view is derived as this value × height / width; for example 60 on a
     * 1920×1080 viewport gives 33.75.
     */
    private final float CAMERA_HORIZONTAL_FOV;
    /**
     * The integer constants below are read from TypedValue.data, the raw resource value; the radii
     * are read with getFloat.
     */
    private final int INDICATORS_NUM;
    private final int INDICATORS_ANIM_LENGTH;  // Length of one indicator animation in milliseconds
    private final float RING_LARGE_RADIUS;
    private final float RING_SMALL_RADIUS;
    private final int VISIBLE_WINDOW_SIZE;    // How many rings, starting at the current one,
                                              // to show

    private final GameEngineListener mListener;

    private final ColorConvert mColorConvert;

    /**
     * Requires the activity layout to hold all the looked-up views, since each one is used
     * straight away; a course resource that cannot be read ends in a RuntimeException from
     * loadCourseGeometry.
     */
    public GameEngine(Activity activity, ColorConvert colorConvert,
                      GameEngineListener listener) {

        super(activity);

        mColorConvert = colorConvert;
        mListener = listener;

        // At most two sounds play at once; the crash sound loaded below is replayed each time a
        // ring is passed.
        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        mDelayCounter = 0;

        mHandler = new Handler(Looper.getMainLooper());

        mRings = new Vector<Torus>();
        mRingPlanesInWorld = new Vector<Pair<Vector3, Vector3>>();
        mRingsPathT = new Vector<Double>();

        mIndicatorRings = new Vector<Object3D>();
        mIndicatorScaleAnimations = new Vector<ScaleAnimation3D>();
        mIndicatorColorAnimations = new Vector<ColorAnimation3D>();

        mLights = new Vector<ALight>();
        mLightDebugSpheres = new Vector<Sphere>();
        mPathMarkers = new Vector<Object3D>();

        mCurrentRingIdx = 0;
        mLocalCartesianInitialized = false;
        mLastPosTime = 0;
        mLastGimbalTime = 0;
        mLastPos = new double[] {0., 0., 0.};
        mLastVel = new double[] {0., 0., 0.};
        mLastPosOGL = new Vector3();
        mUpdateCameraPosition = true;
        mSafeAltitude = 0.;
        mGimbalRoll = 0f;
        mGimbalPitch = 0f;
        mGimbalYaw = 0f;

        mIsDroneGPSLocked = false;
        mIsDroneConnected = false;
        mIsInitialized = false;
        mSizeChanged = false;

        mCourseRadius = 0.;
        mCourseMaxHeight = 0.;

        mArrowLeft = activity.findViewById(R.id.arrowLeft);
        mArrowRight = activity.findViewById(R.id.arrowRight);
        mArrowUp = activity.findViewById(R.id.arrowUp);
        mArrowDown = activity.findViewById(R.id.arrowDown);
        mWrongWay = activity.findViewById(R.id.wrongWay);

        mArrowLeft.setVisibility(View.INVISIBLE);
        mArrowRight.setVisibility(View.INVISIBLE);
        mArrowUp.setVisibility(View.INVISIBLE);
        mArrowDown.setVisibility(View.INVISIBLE);
        mWrongWay.setVisibility(View.INVISIBLE);

        mTimer = (Chronometer) activity.findViewById(R.id.timer);

        mRacingVisualElements = activity.findViewById(R.id.racingVisualElementsLayout);
        mRacingVisualElements.setVisibility(View.INVISIBLE);

        mCrashSoundId = mSoundPool.load(activity, R.raw.glass_break, 1);

        mLocalCartesian = new LocalCartesian();

        // Both bitmaps must exist before createCourseGeometry builds the checker texture from the
        // normal one; the highlight bitmap is swapped in later by setCurrentRingHighlight.
        mCheckerNormalBitmap = Utility.loadBitmapFromResource(mContext.getResources(),
                R.drawable.checker_normal);
        mCheckerHighlightBitmap = Utility.loadBitmapFromResource(mContext.getResources(),
                R.drawable.checker_highlight);

        RING_HIGHLIGHT_COLOR = mContext.getResources().getColor(R.color.ring_highlight_color);
        // Mask the alpha channel down to at most 0x46
        RING_INDICATOR_COLOR = RING_HIGHLIGHT_COLOR & 0x46ffffff;
        RING_NORMAL_COLOR = mContext.getResources().getColor(R.color.ring_normal_color);

        // A single TypedValue is reused; each getValue call overwrites it, so each value is copied
        // out before the next read.
        TypedValue temp = new TypedValue();
        mContext.getResources().getValue(R.dimen.course_camera_horizontal_fov, temp, true);
        CAMERA_HORIZONTAL_FOV = temp.getFloat();

        mContext.getResources().getValue(R.dimen.course_indicators_num, temp, true);
        INDICATORS_NUM = temp.data;

        mContext.getResources().getValue(R.dimen.course_indicators_anim_length, temp, true);
        INDICATORS_ANIM_LENGTH = temp.data;

        mContext.getResources().getValue(R.dimen.course_ring_large_radius, temp, true);
        RING_LARGE_RADIUS = temp.getFloat();

        mContext.getResources().getValue(R.dimen.course_ring_small_radius, temp, true);
        RING_SMALL_RADIUS = temp.getFloat();

        mContext.getResources().getValue(R.dimen.course_visible_window_size, temp, true);
        VISIBLE_WINDOW_SIZE = temp.data;

        // Has to run after the ring radii are set, because the tori and the course-radius margin
        // use them, and before initScene, which places cameras and lights using the course radius
        // and height.
        loadCourseGeometry(activity);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                 int xPixelOffset, int yPixelOffset) {
    }

    /**
     * Forwards the new size to the native colour converter before Rajawali's own handling; the
     * cameras are rebuilt later on the render thread, under the lock.
     */
    @Override
    public synchronized void onRenderSurfaceSizeChanged(GL10 gl, int width, int height) {
        mColorConvert.native_on_surface_changed(width, height);

        super.onRenderSurfaceSizeChanged(gl, width, height);

        // Projection matrices are updated on the next onRender
        mSizeChanged = true;
        Log.d(TAG, "Size changed: " + width + ", " + height);
    }

    /**
     * The native surface setup runs first, then Rajawali's; the flag makes the next onRender
     * rebuild all four projection matrices.
     */
    @Override
    public synchronized void onRenderSurfaceCreated(EGLConfig config, GL10 gl, int width,
                                                    int height) {
        mColorConvert.native_on_surface_created();

        super.onRenderSurfaceCreated(config, gl, width, height);

        // Projection matrices are updated on the next onRender
        mSizeChanged = true;
        Log.d(TAG, "Size changed: " + width + ", " + height);
    }

    /**
     * Order matters here: createCourseGeometry creates mGlobalLight and mCourseGeometry, which
     * createRingIndicators and createDroneModel then use, and createPreviewAnimation must exist
     * before updateGameState or setSafeAltitude touches it.
     */
    @Override
    public synchronized void initScene() {
        int width = getViewportWidth();
        int height = getViewportHeight();

        // Same derivation as in onRender; for example a horizontal value of 60 at 1080×1920
        // portrait gives 60 × 1920 / 1080 ≈ 106.7.
        double verticalFOV = CAMERA_HORIZONTAL_FOV * height / width;

        setOverrideViewportDimensions(width, height);

        mConnectScene = new Scene(this, IGraphNode.GRAPH_TYPE.OCTREE);

        // Separate scenes for the connect screen and the game
        mGameScene = new SceneSwitchableSkybox(this, IGraphNode.GRAPH_TYPE.OCTREE);

        mDroneCamera = new Camera();

        mPreviewCamera = new Camera();
        mPreviewTransitionCamera = new Camera();

        mConnectCamera = new Camera();

        mConnectScene.switchCamera(mConnectCamera);
        mGameScene.switchCamera(mPreviewCamera);

        mDroneCamera.setProjectionMatrix(verticalFOV, width, height);
        mPreviewCamera.setProjectionMatrix(verticalFOV, width, height);
        mPreviewTransitionCamera.setProjectionMatrix(verticalFOV, width, height);
        mConnectCamera.setProjectionMatrix(verticalFOV, width, height);

        // Far plane set high so the whole course stays in view
        mDroneCamera.setFarPlane(1000);
        mPreviewCamera.setFarPlane(1000);
        mPreviewTransitionCamera.setFarPlane(1000);
        mConnectCamera.setFarPlane(1000);

        createConnectScene();

        // Placed at the current safe altitude: if updatePreferences ran earlier, setSafeAltitude
        // only stored the value because mCourseGeometry was still null, so it takes effect here.
        createCourseGeometry(new Vector3(0., mSafeAltitude, 0.), new Quaternion());

        createRingIndicators();

        createPreviewAnimation();

        createSkybox();

        createDroneModel();

        // Colour clearing stays off for the game scene until updateGameState(HOME) turns it on;
        // the transition end listener turns it off again.
        mGameScene.alwaysClearColorBuffer(false);
        mGameScene.setBackgroundColor(.5f, .9f, 1.f, 1.f);
        mConnectScene.setBackgroundColor(.5f, 0f, 0f, 1f);

        // The connect scene is shown until setDroneConnected(true) switches to the game scene.
        switchScene(mConnectScene);

        Log.d(TAG, "Finished initScene");
        // Set last, because setDroneConnected ignores calls until this is true; telemetry that
        // arrives earlier leaves mIsDroneConnected false, so the first state after init still
        // triggers the switch.
        mIsInitialized = true;
    }

    /**
     * The safe altitude is stored as a string; a value that does not parse makes Double.valueOf
     * throw NumberFormatException. It is applied with storeInPrefs false, so nothing is written
     * back, and the debug spheres are only turned on here, never off.
     */
    public synchronized void updatePreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        mUpdateCameraPosition = sp.getBoolean(
                context.getString(R.string.pref_key_ar_update_camera_position), true);

        mSafeAltitude = Double.valueOf(sp.getString(
                context.getString(R.string.pref_key_ar_safe_altitude), "0"));

        setSafeAltitude(mSafeAltitude, false);

        if (Application.getInstance().inDebugMode()) {
            for (Sphere sphere : mLightDebugSpheres) {
                sphere.setVisible(true);
            }
        }
    }



    /**
     * The native frame is drawn on every call, including during the post-connect delay; while
     * disconnected the connect scene renders without any delay.
     */
    @Override
    public void onRenderFrame(GL10 gl) {
        mColorConvert.native_on_draw_frame();

        // After the drone connects, hold off rendering the scene for 30 frames
        // so the scene switch can settle.
        if (!mIsDroneConnected || mDelayCounter >= 30)
            super.onRenderFrame(gl);
        else
            ++mDelayCounter;
    }

    /**
     * Copying the preview pose into the transition camera each frame, before super.onRender runs
     * the animations, keeps that camera matching the orbiting preview until the tween to the drone
     * takes over.
     */
    @Override
    public synchronized void onRender(long elapsedTime, double deltaTime) {
        mPreviewTransitionCamera.setPosition(mPreviewCamera.getPosition());
        mPreviewTransitionCamera.setOrientation(mPreviewCamera.getOrientation());

        // Apply a pending viewport size change
        if (mSizeChanged) {
            int width = getViewportWidth();
            int height = getViewportHeight();

            double verticalFOV = CAMERA_HORIZONTAL_FOV * height / width;

            setOverrideViewportDimensions(width, height);

            Log.d(TAG, "Acting on size changed: " + width + ", " + height + ", " + verticalFOV);

            mDroneCamera.setProjectionMatrix(verticalFOV, width, height);
            mPreviewCamera.setProjectionMatrix(verticalFOV, width, height);
            mPreviewTransitionCamera.setProjectionMatrix(verticalFOV, width, height);
            mConnectCamera.setProjectionMatrix(verticalFOV, width, height);

            Log.d(TAG, "size changed projection matrix: " +
                    mDroneCamera.getProjectionMatrix().toString());

            mSizeChanged = false;
        }

        // The camera pose comes straight from the latest stored NED position and gimbal angles.
        if (mIsDroneConnected) {
            long currTime = System.currentTimeMillis();
            double dtPos = (currTime - mLastPosTime) * 1e-3;
            double dtGimbal = (currTime - mLastGimbalTime) * 1e-3;
            double xaircraftPred = mLastPos[0];
            double yaircraftPred = mLastPos[1];
            double zaircraftPred = mLastPos[2];
            double rollCameraPred = mGimbalRoll;
            double pitchCameraPred = mGimbalPitch;
            double yawCameraPred = mGimbalYaw;

            mDroneCamera.setPosition(NED2OGL.pos(xaircraftPred,
                    yaircraftPred, zaircraftPred));

            // The attitude quaternion is inverted before use, just as loadCourseGeometry inverts
            // each ring's orientation from the CSV.
            mDroneCamera.setRotation(NED2OGL.rot(rollCameraPred,
                    pitchCameraPred, yawCameraPred).inverse());
            // The tween target is refreshed every frame, so a transition in progress ends on the
            // drone's current pose.
            mPreviewTransitionAnimation.setTarget(mDroneCamera);

            // The model copies the camera pose; it is hidden while racing and visible in the HOME
            // view.
            mDroneModel.setPosition(mDroneCamera.getPosition());
            mDroneModel.setOrientation(mDroneCamera.getOrientation());

            updateArrows();

            // Only the segment travelled since the last frame is tested, so a fast pass through a
            // ring is still caught as long as the crossing falls between two frames.
            if (mLastPosOGL != null &&
                    isCurrentRingHit(mLastPosOGL, mDroneCamera.getPosition()))
                setNextRingActive();

            // A clone is needed because Rajawali hands back the camera's own position vector;
            // storing that vector itself would make the last and current positions always equal.
            mLastPosOGL = mDroneCamera.getPosition().clone();
        }

        super.onRender(elapsedTime, deltaTime);
    }

    /**
     * A null state or an Unknown flight mode counts as a disconnect. Without a GPS lock the drone
     * counts as connected but its position is not updated. Only a locked fix moves mLastPos and
     * mLastPosTime.
     */
    public synchronized void updateDroneState(DJIFlightControllerDataType.DJIFlightControllerCurrentState state,
                                              long ts) {
        // No state means the connection is lost
        if (state == null) {
            setDroneConnected(false);
        }
        // Unknown flight mode is treated as a disconnect
        else if (state.getFlightMode() ==
                DJIFlightControllerDataType.DJIFlightControllerFlightMode.Unknown)
            setDroneConnected(false);
        else {
            setDroneConnected(true);

            // Don't update positions if GPS not locked yet
            if (!Utility.isDroneGPSLocked(state)) {
                mIsDroneGPSLocked = false;
                return;
            }

            mIsDroneGPSLocked = true;
            double droneLatitude = state.getAircraftLocation().getLatitude();
            double droneLongitude = state.getAircraftLocation().getLongitude();
            double droneAltitude = state.getAircraftLocation().getAltitude();

            // The first locked fix becomes the origin at zero altitude, unless setOrigin already
            // set one.
            if (!mLocalCartesianInitialized) {
                mLocalCartesian.reset(droneLatitude, droneLongitude, 0.);
                mLocalCartesianInitialized = true;
            }

            double[] posNED = mLocalCartesian.forward(droneLatitude,
                    droneLongitude, droneAltitude);
            // With camera updates disabled by preference, the NED position is still computed but
            // the camera keeps its previous position.
            if (mUpdateCameraPosition) {
                mLastPos = posNED;
            }

            mLastPosTime = ts;
        }
    }

    /**
     * Stores the angles without checks; onRender picks them up on the next frame.
     */
    public synchronized void updateGimbalAttitude(DJIGimbal.DJIGimbalAttitude gimbal, long ts) {
        mGimbalYaw = gimbal.yaw;
        mGimbalPitch = gimbal.pitch;
        mGimbalRoll = gimbal.roll;
        mLastGimbalTime = ts;
    }

    /**
     * Each CSV row must hold exactly seven numbers: NED position x, y, z, then quaternion x, y, z,
     * w. A wrong column count, a bad number, an empty course or a read failure all end in
     * RuntimeException("CSV").
     */
    private void loadCourseGeometry(Context context) {
        mPath = new CatmullRomCurve3D();

        Log.d(TAG, "Opening CSV file");
        try (CSVReader reader = Utility.getCSVDecryptor(getContext().getResources().
                    openRawResource(R.raw.course), Utility.generatePassword(PASSWORD, PASSWORD2),
                    ',', 1)) {
            String[] nextLine;

            while ((nextLine = reader.readNext()) != null) {
                Log.d(TAG, "Reading CSV line");
                if (nextLine.length != 7)
                    throw new IOException("Invalid CSV");

                double posNEDx = Double.valueOf(nextLine[0]);
                double posNEDy = Double.valueOf(nextLine[1]);
                double posNEDz = Double.valueOf(nextLine[2]);

                double rotNEDx = Double.valueOf(nextLine[3]);
                double rotNEDy = Double.valueOf(nextLine[4]);
                double rotNEDz = Double.valueOf(nextLine[5]);
                double rotNEDw = Double.valueOf(nextLine[6]);

                // Example: a ring at NED (3, 4, -6) is 5 from the origin horizontally and 6 high,
                // so the radius becomes at least 5 and the maximum height at least 6.
                double distFromOrigin = new Vector3(posNEDx, posNEDy, 0.).length();
                if (distFromOrigin > mCourseRadius)
                    mCourseRadius = distFromOrigin;
                if (-posNEDz > mCourseMaxHeight)
                    mCourseMaxHeight = -posNEDz;

                Vector3 posOGL = NED2OGL.pos(posNEDx, posNEDy, posNEDz);
                // Rajawali's Quaternion constructor takes w first, hence the reordering from the
                // file's x, y, z, w columns.
                Quaternion q = new Quaternion(rotNEDw, rotNEDx, rotNEDy, rotNEDz);
                q.normalize();
                Quaternion rotOGL = NED2OGL.rot(q);
                Torus ring = new Torus(RING_LARGE_RADIUS, RING_SMALL_RADIUS, 64, 64);
                ring.setPosition(posOGL);
                ring.setOrientation(rotOGL.invertAndCreate());
                mRings.add(ring);
                mPathMarkers.add(new Object3D());

                Log.d(TAG, "Ring pos: " + ring.getPosition().toString());

                // 5 meters before the first ring and after the last ring for the
                // sake of the mPath.

                if (mPath.getPoints().isEmpty())
                    mPath.addPoint(zPlaneOffset(ring, 5., false));
                // The lead-in point is computed in the ring's own frame because the ring has no
                // parent yet; the course node's altitude offset is applied later through the scene
                // graph.
                mPath.addPoint(posOGL);

                // Two lights are queued per ring; createCourseGeometry positions them at indices
                // 2i and 2i+1 once the ring sits in the scene graph.
                ALight light = new PointLight();
                light.setColor(1.f, 1.f, 1.f);
                light.setPower(0.5f);

                mLights.add(light);

                light = new PointLight();
                light.setColor(1.f, 1.f, 1.f);
                light.setPower(0.5f);

                mLights.add(light);

                // For debugging the light source bindings
                mLightDebugSpheres.add(new Sphere(0.3f, 6, 6));
                mLightDebugSpheres.lastElement().setVisible(false);

                mLightDebugSpheres.add(new Sphere(0.3f, 6, 6));
                mLightDebugSpheres.lastElement().setVisible(false);
            }

            if (mRings.isEmpty())
                throw new IOException("No rings found in CSV");

            Object3D ring = mRings.lastElement();
            // Lead-out point 5 units along the last ring's local -z, mirroring the lead-in before
            // the first ring.
            mPath.addPoint(zPlaneOffset(ring, -5., false));
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("CSV");
        }

        // Add an extra safety for camera placement of preview
        mCourseRadius += 2. * RING_LARGE_RADIUS;

        // Resamples the curve so the parameter advances at an even distance rate; the ring t
        // values and arrow spacing below depend on it.
        mPath.reparametrizeForUniformDistribution(1000);

        for (Object3D ring : mRings) {
            // selectPoint returns the index of the nearest control point. With N rings the points
            // are lead-in 0, rings 1..N and lead-out N+1, so t = (index - 1) / (N - 1). Example
            // with 5 rings: the third ring has index 3, giving 2 / 4 = 0.5.
            double t = (double)(mPath.selectPoint(ring.getPosition()) - 1) /
                    (mPath.getNumPoints() - 3);
            mRingsPathT.add(t);

            Log.d(TAG, "Ring path t: " + t);
        }

        // The ground covers the course diameter, and the texture tiles once per 10 units; for
        // example a radius of 23 gives side 46 and 4 tiles.
        float groundPlaneDim = (float)mCourseRadius * 2f;
        mGroundPlane = new Plane(groundPlaneDim, groundPlaneDim, 1, 1, Vector3.Axis.Y,
                true, false, (int)(groundPlaneDim * 0.1));
    }

    public double getCourseRadius() {
        return mCourseRadius;
    }

    /**
     * Builds the waiting screen: the connect text model lit from both sides, swinging back and
     * forth every 2 s, while the camera circles in front of it.
     */
    private void createConnectScene() {
        LoaderOBJ parser = new LoaderOBJ(mContext.getResources(),
                mTextureManager, R.raw.connect_text);
        try {
            parser.parse();
        } catch (ParsingException e) {
            e.printStackTrace();
            throw new RuntimeException("Could not parse connect text object");
        }

        Material textMaterial = new Material();
        textMaterial.enableLighting(true);
        textMaterial.setDiffuseMethod(new DiffuseMethod.Lambert());
        textMaterial.setColor(Color.GREEN);

        Object3D textObject = parser.getParsedObject();
        textObject.setMaterial(textMaterial);
        mConnectScene.addChild(textObject);

        ALight light = new PointLight();
        light.setColor(1.f, 1.f, 1.f);
        light.setPower(1.0f);
        light.setPosition(0.0, 0.0, 5.0);
        mConnectScene.addLight(light);

        light = new PointLight();
        light.setColor(1.f, 1.f, 1.f);
        light.setPower(1.0f);
        light.setPosition(0.0, 0.0, -5.0);
        mConnectScene.addLight(light);

        // Text flutter
        RotateOnAxisAnimation animation3D = new RotateOnAxisAnimation(Vector3.Axis.Y,
                -30f, 60f);
        animation3D.setTransformable3D(textObject);
        animation3D.setDurationMilliseconds(2000);
        animation3D.setInterpolator(new DecelerateInterpolator());
        animation3D.setRepeatMode(Animation.RepeatMode.REVERSE_INFINITE);
        mConnectScene.registerAnimation(animation3D);
        animation3D.play();

        // Circle around the text
        mConnectCamera.setPosition(0., .5, 10.);
        // The camera circles a point on the z axis at radius 0.5 and repeats every 4.321 s, so it
        // wobbles while staying about 10 units from the text.
        RotateAroundAnimation3D anim3D = new RotateAroundAnimation3D(
                new Vector3(0.f, 0.f, 10.f), Vector3.Axis.Z, 0.5f);
        anim3D.setTransformable3D(mConnectCamera);
        anim3D.setDurationMilliseconds(4321);
        anim3D.setRepeatMode(Animation.RepeatMode.INFINITE);
        mConnectScene.registerAnimation(anim3D);
        anim3D.play();
    }

    /**
     * Relies on loadCourseGeometry's index-parallel lists (rings, markers, lights, debug spheres).
     * Each ring is added to the course node before its world-frame plane and lights are computed,
     * because getPoseInWorld walks up the parents; computing them earlier would leave out the
     * course node's altitude offset.
     */
    private void createCourseGeometry(Vector3 position, Quaternion orientation) {
        mCourseGeometry = new Object3D();
        mCourseGeometry.setPosition(position);
        mCourseGeometry.setOrientation(orientation);

        // Checker texture marks the final ring
        mCheckerTexture = new Texture("checker", mCheckerNormalBitmap);
        mCheckerTexture.setRepeat(1.f, 6.f);

        mGlobalLight = new DirectionalLight();
        mGlobalLight.setColor(1.f, 1.f, 1.f);
        mGlobalLight.setPower(2.f);
        // The global light sits above the course at the safe altitude plus twice the tallest ring
        // height, pointing at the origin.
        mGlobalLight.setPosition(0., mSafeAltitude + 2. * mCourseMaxHeight, 0.);
        mGlobalLight.setLookAt(new Vector3(0., 0., 0.));

        mGameScene.addLight(mGlobalLight);

        Material emptyMaterial = new Material();

        int i;
        for (i = 0; i < mRings.size(); ++i) {
            Material ringMaterial = new Material();
            ringMaterial.enableLighting(true);
            ringMaterial.setDiffuseMethod(new DiffuseMethod.Lambert());

            // The last ring gets the checker texture with colour influence 0, so its look comes
            // only from the texture, which is why highlighting it swaps the bitmap instead of the
            // colour.
            if (i == mRings.size() - 1) {
                try {
                    ringMaterial.addTexture(mCheckerTexture);
                    ringMaterial.setColorInfluence(0.0f);
                } catch (ATexture.TextureException e) {
                    e.printStackTrace();
                    throw new RuntimeException("Failed loading checker texture for final ring");
                }
            }

            Torus ring = mRings.elementAt(i);

            ring.setColor(RING_NORMAL_COLOR);
            ring.setMaterial(ringMaterial);
            ring.setDoubleSided(true);

            mCourseGeometry.addChild(ring);

            mCourseGeometry.addChild(mPathMarkers.elementAt(i));

            Log.d(TAG, "Added ring to course geometry");

            // Store pose in world frame (space of GL context) to compute
            // whether the user passed through the ring

            Vector3 centerPosInWorld = zPlaneOffset(ring, 0., true);

            // Subtracting the centre gives the world direction of the ring's local z axis, which
            // hit tests and the arrow overlay use as the plane normal.
            Vector3 normalInWorld = zPlaneOffset(ring, 1., true).subtract(
                    centerPosInWorld);

            mRingPlanesInWorld.add(new Pair<Vector3, Vector3>(centerPosInWorld, normalInWorld));

            ALight firstLight = mLights.elementAt(2 * i);
            // The two lights sit on either side of the ring plane, one outer radius away along the
            // normal.
            firstLight.setPosition(zPlaneOffset(ring, RING_LARGE_RADIUS, true));
            mGameScene.addLight(firstLight);

            Log.d(TAG, "Placed first light at " + firstLight.getPosition().toString());

            ALight secondLight = mLights.elementAt(2 * i + 1);
            secondLight.setPosition(zPlaneOffset(ring, -RING_LARGE_RADIUS, true));
            mGameScene.addLight(secondLight);

            Log.d(TAG, "Placed second light at " + secondLight.getPosition().toString());

            // Each ring's material is lit only by its own two lights and the global light.
            Vector<ALight> ringLights = new Vector<ALight>();
            ringLights.add(firstLight);
            ringLights.add(secondLight);
            ringLights.add(mGlobalLight);

            ringMaterial.setLights(ringLights);

            // For debugging

            Sphere firstLightSphere = mLightDebugSpheres.elementAt(2 * i);
            firstLightSphere.setPosition(firstLight.getPosition());
            firstLightSphere.setMaterial(emptyMaterial);
            firstLightSphere.setColor(Color.YELLOW);
            mGameScene.addChild(firstLightSphere);

            Sphere secondLightSphere = mLightDebugSpheres.elementAt(2 * i + 1);
            secondLightSphere.setPosition(secondLight.getPosition());
            secondLightSphere.setMaterial(emptyMaterial);
            secondLightSphere.setColor(Color.YELLOW);
            mGameScene.addChild(secondLightSphere);
        }

        double t;
        int nextRingIdx;

        LoaderOBJ parser = new LoaderOBJ(mContext.getResources(), mTextureManager,
                R.raw.arrow_large);
        try {
            parser.parse();
        } catch (ParsingException e) {
            e.printStackTrace();
            throw new RuntimeException("Could not parse arrow object");
        }

        Object3D pathArrow = parser.getParsedObject();

        // One arrow every 4 units along the curve; for example a length of 50 gives ceil(12.5) =
        // 13, and the loop places 14 arrows at t = 0/13 … 13/13.
        double unitsBetweenPathIndicators = 4.;
        double pathLength = mPath.getLength(1000);
        int numIndicators = (int)Math.ceil(pathLength / unitsBetweenPathIndicators);

        mPath.setCalculateTangents(true);

        Vector<ALight> lights = new Vector<ALight>();
        lights.add(mGlobalLight);

        Material material = new Material();
        material.enableLighting(true);
        material.setDiffuseMethod(new DiffuseMethod.Lambert());
        material.setColor(Color.WHITE);
        material.setLights(lights);

        for (i = 0; i <= numIndicators; ++i) {
            Vector3 point = new Vector3();
            t = (double)i / numIndicators;
            // Keep the last arrow just short of the curve's end
            if (t == 1.) t = .999;
            mPath.calculatePoint(point, t);

            Vector3 tangent = mPath.getCurrentTangent();
            Object3D arrow = pathArrow.clone();
            arrow.setPosition(point);
            arrow.setLookAt(point.add(tangent));
            arrow.setMaterial(material);
            arrow.setDoubleSided(false);

            // Each arrow is attached to the marker of the ring it leads to. Example with ring t
            // values 0, 0.5 and 1: an arrow at t = 0.3 goes to ring 1 and one at 0.999 to ring 2.
            // The marker of ring 0 gets no arrows because t = 0 already maps to ring 1.
            nextRingIdx = findNextRingIdx(t);
            mPathMarkers.elementAt(nextRingIdx).addChild(arrow);
        }

        mGameScene.addChild(mCourseGeometry);

        try {
            Material groundMaterial = new Material();

            groundMaterial.addTexture(new Texture("grass", R.drawable.grass_texture));
            groundMaterial.setColorInfluence(0.0f);

            mGroundPlane.setMaterial(groundMaterial);
        } catch (ATexture.TextureException e) {
            e.printStackTrace();
            throw new RuntimeException("Failed loading grass texture for ground plane");
        }

        mGroundPlane.setDoubleSided(true);

        // Inserted at child index 0, so the ground is the scene's first child.
        mGameScene.addChildAt(mGroundPlane, 0);
    }

    /**
     * Returns i + 1 for the first interval [t_i, t_{i+1}) that holds t, meaning the ring reached
     * next; it returns -1 when t lies before the first ring or at or beyond the last.
     */
    private int findNextRingIdx(double t) {
        for (int i = 0; i < mRingsPathT.size() - 1; ++i) {
            if (t >= mRingsPathT.elementAt(i) && t < mRingsPathT.elementAt(i + 1))
                return i + 1;
        }

        return -1;
    }

    /**
     * Needs at least one ring, which loadCourseGeometry guarantees. Each clone grows to 10× while
     * fading from the indicator colour to 0, repeating forever; start times are staggered evenly
     * over one animation length so the pulses overlap.
     */
    private void createRingIndicators() {
        Torus firstRing = mRings.firstElement();
        Material emptyMaterial = new Material();

        for (int i = 0; i < INDICATORS_NUM; ++i) {
            Object3D newIndicator = firstRing.clone();
            newIndicator.setPosition(firstRing.getPosition());
            newIndicator.setMaterial(emptyMaterial);
            newIndicator.setTransparent(true);
            newIndicator.setColor(RING_INDICATOR_COLOR);

            mIndicatorRings.add(newIndicator);

            mCourseGeometry.addChild(newIndicator);

            ScaleAnimation3D scaleAnim = new ScaleAnimation3D(new Vector3(10., 10., 10.));
            scaleAnim.setDurationMilliseconds(INDICATORS_ANIM_LENGTH);
            scaleAnim.setRepeatMode(Animation.RepeatMode.INFINITE);
            scaleAnim.setTransformable3D(newIndicator);

            // Integer arithmetic, with the multiply done first: for example 1000 ms with 3
            // indicators gives offsets 0, 333 and 666.
            long animOffset = INDICATORS_ANIM_LENGTH * i / INDICATORS_NUM;
            Log.d(TAG, "Setting animation delay of " + animOffset + "msec");

            scaleAnim.setStartTime(animOffset);
            mIndicatorScaleAnimations.add(scaleAnim);
            mGameScene.registerAnimation(scaleAnim);

            ColorAnimation3D colorAnim = new ColorAnimation3D(RING_INDICATOR_COLOR, 0);
            colorAnim.setDurationMilliseconds(INDICATORS_ANIM_LENGTH);
            colorAnim.setRepeatMode(Animation.RepeatMode.INFINITE);
            colorAnim.setTransformable3D(newIndicator);
            colorAnim.setStartTime(animOffset);
            colorAnim.setInterpolator(new AccelerateInterpolator());
            mIndicatorColorAnimations.add(colorAnim);
            mGameScene.registerAnimation(colorAnim);
        }

        // Playback starts only after every animation has been registered.
        for (int i = 0; i < INDICATORS_NUM; ++i) {
            mIndicatorScaleAnimations.elementAt(i).play();
            mIndicatorColorAnimations.elementAt(i).play();
        }
    }

    /**
     * The preview camera starts 1.5 × course radius from the centre and 1.5 × the tallest ring
     * height above the safe altitude, then orbits the course centre about the y axis once every 20
     * s.
     */
    private void createPreviewAnimation() {
        double circumscribeDist = 1.5 * mCourseRadius;

        mPreviewCamera.setPosition(0., mSafeAltitude + 1.5 * mCourseMaxHeight, circumscribeDist);

        mPreviewAnimation = new RotateAroundAnimation3DFixed(
                new Vector3(0., mSafeAltitude, 0.), Vector3.Axis.Y, circumscribeDist, true);

        mPreviewAnimation.setTransformable3D(mPreviewCamera);
        mPreviewAnimation.setDurationMilliseconds(20000);
        mPreviewAnimation.setRepeatMode(Animation.RepeatMode.INFINITE);
        mGameScene.registerAnimation(mPreviewAnimation);
        mPreviewAnimation.play();

        // The transition tween is registered but not started; updateGameState(RACING) plays it.
        mPreviewTransitionAnimation = new PoseTweenAnimation3D();
        mPreviewTransitionAnimation.setTransformable3D(mPreviewTransitionCamera);
        mPreviewTransitionAnimation.setDurationMilliseconds(2000);
        mPreviewTransitionAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        mPreviewTransitionAnimation.registerListener(new IAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs during the render loop's animation update while onRender already holds this
                // lock; the lock is reentrant, so this only keeps the state changes atomic.
                synchronized (GameEngine.this) {
                    // Resetting lets the next RACING request play the tween again from the start.
                    mPreviewTransitionAnimation.reset();

                    // The switch completes only if the state is still RACING; if HOME was chosen
                    // during the 2 s tween, the preview view stays.
                    if (mGameState == GameState.RACING) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mRacingVisualElements.setVisibility(View.VISIBLE);
                            }
                        });

                        // Puts the race back at ring 0 with that ring highlighted before the drone
                        // camera takes over.
                        resetCourse();

                        mGameScene.alwaysClearColorBuffer(false);
                        mGameScene.switchCamera(mDroneCamera);
                        mGameScene.setSkyboxVisible(false);

                        // Ground plane and drone model are hidden while racing
                        mGroundPlane.setVisible(false);
                        mDroneModel.setVisible(false);

                        ToastManager.showToast("Fly through the flashing ring to start the race",
                                Toast.LENGTH_LONG);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationUpdate(Animation animation, double interpolatedTime) {

            }
        });
        mGameScene.registerAnimation(mPreviewTransitionAnimation);
    }

    private void createSkybox() {
        try {
            mGameScene.setSkybox(R.drawable.bluecloud_rt_compressed,
                    R.drawable.bluecloud_lf_compressed, R.drawable.bluecloud_up_compressed,
                    R.drawable.bluecloud_dn_compressed, R.drawable.bluecloud_bk_compressed,
                    R.drawable.bluecloud_ft_compressed);
        } catch (ATexture.TextureException e) {
            e.printStackTrace();
            throw new RuntimeException("Can't create skybox");
        }
    }

    /**
     * Needs mGlobalLight from createCourseGeometry. If the parsed model has a material, the global
     * light is bound to it and to its direct children's materials; otherwise the model gets a
     * plain lit white material.
     */
    private void createDroneModel() {
        LoaderOBJ parser = new LoaderOBJ(mContext.getResources(),
                mTextureManager, R.raw.phantom_lowres);
        try {
            parser.parse();
        } catch (ParsingException e) {
            e.printStackTrace();
            throw new RuntimeException("Could not parse drone model object");
        }

        mDroneModel = parser.getParsedObject();

        mDroneModel.setScale(2.5);

        Log.d(TAG, "Object: " + mDroneModel.toString());

        Vector<ALight> lights = new Vector<ALight>();
        lights.add(mGlobalLight);

        // Bind the global light to the model's materials, or give it a lit material

        if (mDroneModel.getMaterial() != null) {
            mDroneModel.getMaterial().setLights(lights);

            for (int i = 0; i < mDroneModel.getNumChildren(); ++i) {
                if (mDroneModel.getChildAt(i).getMaterial() != null)
                    mDroneModel.getChildAt(i).getMaterial().setLights(lights);
            }
        }
        else {
            Material material = new Material();
            material.setColor(Color.WHITE);
            material.enableLighting(true);
            material.setDiffuseMethod(new DiffuseMethod.Lambert());
            material.setLights(lights);
            mDroneModel.setMaterial(material);
        }

        mGameScene.addChild(mDroneModel);

        Log.d(TAG, "Finished creating drone model");
    }

    /**
     * Moves all pulse rings onto the current ring's pose; this works because the indicators and
     * rings share the course node as parent. The pulses are hidden when no ring is current or the
     * race is not on.
     */
    private void updateRingIndicators() {
        if (!isCurrentRingValid() || mGameState != GameState.RACING) {
            setIndicatorRingsVisible(false);
            return;
        }

        Torus currRing = mRings.elementAt(mCurrentRingIdx);

        for (Object3D ring : mIndicatorRings) {
            ring.setVisible(true);
            ring.setPosition(currRing.getPosition());
            ring.setOrientation(currRing.getOrientation());
        }
    }

    /**
     * While racing, only rings from the current index up to VISIBLE_WINDOW_SIZE ahead are shown,
     * together with their arrows; for example index 2 with a window of 3 shows rings 2, 3 and 4.
     * In any other state every ring and marker is shown.
     */
    private void updateRingWindow() {
        if (!isCurrentRingValid() || mGameState != GameState.RACING) {
            for (Object3D ring : mRings) {
                ring.setVisible(true);
            }
            for (Object3D markers : mPathMarkers) {
                markers.setVisible(true);
            }
            return;
        }

        for (int i = 0; i < mRings.size(); ++i) {
            if (i < mCurrentRingIdx || i >= mCurrentRingIdx + VISIBLE_WINDOW_SIZE) {
                mRings.elementAt(i).setVisible(false);
                mPathMarkers.elementAt(i).setVisible(false);
            }
            else {
                mRings.elementAt(i).setVisible(true);
                mPathMarkers.elementAt(i).setVisible(true);
            }
        }
    }

    /**
     * Works out which guidance overlay to show from the camera's pose relative to the current
     * ring. Only the render-thread math runs here; the computed angles are copied into final
     * locals and applied to Views on the main thread.
     */
    private void updateArrows() {
        if (!isCurrentRingValid()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mArrowLeft.setVisibility(View.INVISIBLE);
                    mArrowRight.setVisibility(View.INVISIBLE);
                    mArrowUp.setVisibility(View.INVISIBLE);
                    mArrowDown.setVisibility(View.INVISIBLE);
                    mWrongWay.setVisibility(View.INVISIBLE);
                }
            });

            return;
        }

        // Hide all arrows while the camera is near the ring and not far in front of its plane
        Vector3 camPos = mDroneCamera.getPosition().clone();
        // dist is the straight-line distance to the ring centre. normalOffset is the signed offset
        // along the ring normal.
        Vector3 cameraFromRing = camPos.subtract(mRingPlanesInWorld.elementAt(mCurrentRingIdx).first);
        double dist = cameraFromRing.length();

        double normalOffset = cameraFromRing.dot(mRingPlanesInWorld.elementAt(mCurrentRingIdx).second);

        // The arrows are hidden when the camera is within one outer radius of the centre and less
        // than half a radius in front of the plane, which is the moment of flying through.
        if (dist < RING_LARGE_RADIUS
                && normalOffset < 0.5 * RING_LARGE_RADIUS) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mArrowLeft.setVisibility(View.INVISIBLE);
                    mArrowRight.setVisibility(View.INVISIBLE);
                    mArrowUp.setVisibility(View.INVISIBLE);
                    mArrowDown.setVisibility(View.INVISIBLE);
                    mWrongWay.setVisibility(View.INVISIBLE);
                }
            });

            return;
        }

        // Builds an orientation that looks along the ring-to-camera direction with world +y as up;
        // comparing it with the camera's orientation gives the turn needed.
        Quaternion targetRot = new Quaternion().lookAt(cameraFromRing, new Vector3(0., 1., 0.));
        Quaternion rotToTargetRing = mDroneCamera.getOrientation().clone()
                .multiply(targetRot.invertAndCreate());

        // Angles in degrees
        final double yaw = Math.toDegrees(rotToTargetRing.getRotationY());
        final double pitch = Math.toDegrees(rotToTargetRing.getRotationX());

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Beyond 135 degrees of yaw only the wrong-way sign is shown; for example yaw -150
                // hides all four arrows.
                if (Math.abs(yaw) > 135.) {
                    mWrongWay.setVisibility(View.VISIBLE);

                    mArrowLeft.setVisibility(View.INVISIBLE);
                    mArrowRight.setVisibility(View.INVISIBLE);
                    mArrowUp.setVisibility(View.INVISIBLE);
                    mArrowDown.setVisibility(View.INVISIBLE);

                    return;
                }

                mWrongWay.setVisibility(View.INVISIBLE);

                // Yaw within ±55 degrees needs no sideways hint; yaw 70 shows the left arrow and
                // -70 the right one.
                if (Math.abs(yaw) <= 55.) {
                    mArrowLeft.setVisibility(View.INVISIBLE);
                    mArrowRight.setVisibility(View.INVISIBLE);
                }
                else if (yaw > 55.) {
                    mArrowLeft.setVisibility(View.VISIBLE);
                    mArrowRight.setVisibility(View.INVISIBLE);
                }
                else if (yaw < -55.) {
                    mArrowLeft.setVisibility(View.INVISIBLE);
                    mArrowRight.setVisibility(View.VISIBLE);
                }

                // Pitch uses a narrower ±40 degree band than yaw before the up or down arrow
                // appears.
                if (Math.abs(pitch) < 40.) {
                    mArrowUp.setVisibility(View.INVISIBLE);
                    mArrowDown.setVisibility(View.INVISIBLE);
                }
                else if (pitch > 40.) {
                    mArrowUp.setVisibility(View.VISIBLE);
                    mArrowDown.setVisibility(View.INVISIBLE);
                }
                else if (pitch < -40.) {
                    mArrowUp.setVisibility(View.INVISIBLE);
                    mArrowDown.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Composes the object's own position, scale and orientation with each parent's, recursing up
     * until an object has no parent; the result maps local coordinates to the world frame.
     */
    private Matrix4 getPoseInWorld(Object3D obj) {
        Matrix4 objModelMatrix = new Matrix4();
        objModelMatrix.setAll(obj.getPosition(), obj.getScale(), obj.getOrientation());

        Object3D parent = obj.getParent();
        if (parent != null) {
            Matrix4 parentModelMatrix = getPoseInWorld(parent);
            objModelMatrix = objModelMatrix.leftMultiply(parentModelMatrix);
        }

        return objModelMatrix;
    }

    /**
     * Returns the point at local (0, 0, distance) in the object's frame, either relative to its
     * parent (inWorldFrame false) or in world space. Example: a ring at (0, 5, 0) with no rotation
     * and distance 5 gives (0, 5, 5).
     */
    private Vector3 zPlaneOffset(Object3D obj, double distance, boolean inWorldFrame) {
        Matrix4 objModelMatrix = new Matrix4();
        if (inWorldFrame)
            objModelMatrix = getPoseInWorld(obj);
        else
            objModelMatrix.setAll(obj.getPosition(), obj.getScale(),
                    obj.getOrientation());

        return projectVector(objModelMatrix, new Vector3(0., 0., distance));
    }

    /**
     * Multiplies the point (x, y, z, 1) by Rajawali's column-major matrix (translation in elements
     * 12–14) and divides by the resulting w, which is 1 for the rigid transforms used here.
     */
    private Vector3 projectVector(Matrix4 mat, Vector3 vec) {
        double[] matData = mat.getDoubleValues();
        double wInv = 1. / (matData[3] * vec.x + matData[7] * vec.y +
                matData[11] * vec.z + matData[15]);
        double xNew = (matData[0] * vec.x + matData[4] * vec.y + matData[8]
                * vec.z + matData[12]) * wInv;
        double yNew = (matData[1] * vec.x + matData[5] * vec.y + matData[9]
                * vec.z + matData[13]) * wInv;
        double zNew = (matData[2] * vec.x + matData[6] * vec.y + matData[10]
                * vec.z + matData[14]) * wInv;
        return new Vector3(xNew, yNew, zNew);
    }

    /**
     * Plays the pass sound on every ring. Passing ring 0 sends the start event and starts the
     * timer; passing the last ring sends the finish event, reports the elapsed time and stops the
     * timer.
     */
    private void setNextRingActive() {
        mSoundPool.play(mCrashSoundId, 1.f, 1.f, 1, 0, 1.f);

        if (mCurrentRingIdx == 0) {
            new Event(getContext().getString(R.string.event_started_race)).send();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTimer.setBase(SystemClock.elapsedRealtime());
                    mTimer.start();
                }
            });
        }

        // The old ring is un-highlighted before the index moves; afterwards the new ring is
        // highlighted, which does nothing once the index is past the end.
        setCurrentRingHighlight(false);
        ++mCurrentRingIdx;
        if (mCurrentRingIdx >= mRings.size()) {
            new Event(getContext().getString(R.string.event_finished_race)).send();

            // The elapsed time is read here on the render thread, before the posted stop runs on
            // the main thread.
            mListener.onFinishedRace(mTimer.getTimeElapsed());

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTimer.stop();
                }
            });
        }
        setCurrentRingHighlight(true);

        updateRingIndicators();
        updateRingWindow();
    }

    // Highlights or un-highlights the current ring
    private void setCurrentRingHighlight(boolean val) {
        // After the last ring the index is out of range and nothing changes.
        if (!isCurrentRingValid()) {
            return;
        }

        // Final ring uses the checker texture
        if (mCurrentRingIdx == mRings.size() - 1) {
            // replaceTexture re-uploads the swapped bitmap; changing the ring's colour would have
            // no visible effect because this material's colour influence is 0.
            mCheckerTexture.setBitmap(val?
                    mCheckerHighlightBitmap:mCheckerNormalBitmap);
            mTextureManager.replaceTexture(mCheckerTexture);
        }
        else {
            Torus ring = mRings.elementAt(mCurrentRingIdx);

            ring.setColor(val?RING_HIGHLIGHT_COLOR:RING_NORMAL_COLOR);
        }
    }

    /**
     * Returns true only while racing, when the segment from lastPos to currPos crosses the current
     * ring's plane within RING_LARGE_RADIUS of its centre; either direction of crossing counts.
     */
    private boolean isCurrentRingHit(Vector3 lastPos, Vector3 currPos) {
        if (!isCurrentRingValid() || mGameState != GameState.RACING)
            return false;

        Vector3 p0 = mRingPlanesInWorld.elementAt(mCurrentRingIdx).first;
        Vector3 n = mRingPlanesInWorld.elementAt(mCurrentRingIdx).second;
        Vector3 l0 = lastPos.clone();
        Vector3 l = currPos.clone().subtract(l0);

        // Plane and line intersect if there is t such that
        // p0 . n = (l0 + t l) . n

        // i.e., if there is t such that
        // (p0 - l0) . n = (t l) . n

        // Assuming l . n =/= 0, then
        // t = ((p0 - l0) . n) / (l . n)

        double t1 = Vector3.dot(p0.clone().subtract(l0), n);
        double t2 = Vector3.dot(l, n);

        // Motion almost parallel to the plane, or no motion at all, is never counted as a hit.
        if (Math.abs(t2) < 1e-3)
            return false;

        double t = t1 / t2;

        // t outside [0, 1] means the plane crossing lies beyond this frame's segment.
        if (t < 0.)
            return false;

        if (t > 1.)
            return false;

        // Example: centre (0, 0, 0), normal (0, 0, 1), movement from (0.5, 0, 2) to (0.5, 0, -2).
        // Then t1 = -2 and t2 = -4, so t = 0.5 and the hit is (0.5, 0, 0), 0.5 from the centre,
        // which counts when the radius is larger.
        Vector3 hit = l.clone().multiply(t).add(l0);
        Vector3 hitRelPlaneOrigin = hit.clone().subtract(p0);

        if (hitRelPlaneOrigin.length() < RING_LARGE_RADIUS)
            return true;

        return false;
    }

    public boolean isDroneConnected() {
        return mIsDroneConnected;
    }

    // Drone currently connected
    private void setDroneConnected(boolean val) {
        // Calls before initScene are ignored, and repeated values do nothing, so scenes switch
        // only on a real change.
        if (!mIsInitialized)
            return;

        if (val == mIsDroneConnected)
            return;

        mIsDroneConnected = val;
        if (mIsDroneConnected) {
            // Switching to the game scene also restarts the 30-frame hold-off in onRenderFrame.
            switchScene(mGameScene);
            setFrameRate(0);
            mDelayCounter = 0;
        }
        else {
            switchScene(mConnectScene);
            setFrameRate(30);
        }
    }

    /**
     * Resets the NED origin and marks it set, so updateDroneState will not replace it with the
     * next GPS fix.
     */
    public synchronized void setOrigin(LatLng origin) {
        mLocalCartesian.reset(origin.latitude, origin.longitude, 0.);
        Log.d(TAG, "Reset local cartesian");
        mLocalCartesianInitialized = true;
    }

    public double getSafeAltitude() {
        return mSafeAltitude;
    }

    /**
     * Moves the course node to (0, safeAltitude, 0), then shifts by the same difference everything
     * that was cached in world coordinates. Example: going from 0 to 10 shifts the lights, debug
     * spheres, ring centres, preview camera and orbit centre up by 10. Before initScene only the
     * value is stored.
     */
    public synchronized void setSafeAltitude(double safeAltitude, boolean storeInPrefs) {
        mSafeAltitude = safeAltitude;

        if (storeInPrefs) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(getContext().getString(R.string.pref_key_ar_safe_altitude),
                    Double.toString(mSafeAltitude));
            editor.commit();
        }

        if (mCourseGeometry != null) {
            Vector3 oldGeometryPos = mCourseGeometry.getPosition().clone();
            mCourseGeometry.setPosition(0., safeAltitude, 0.);
            Vector3 deltaPos = mCourseGeometry.getPosition().clone().subtract(oldGeometryPos);

            int i;
            // Move all the lights
            for (i = 0; i < mLights.size(); ++i) {
                ALight light = mLights.elementAt(i);
                Vector3 p = light.getPosition().clone();
                light.setPosition(p.add(deltaPos));

                // mLightDebugSpheres has the same length and order as mLights, so each sphere
                // follows its light.
                Sphere s = mLightDebugSpheres.elementAt(i);
                s.setPosition(light.getPosition());
            }

            Vector3 p = mGlobalLight.getPosition().clone();
            mGlobalLight.setPosition(p.add(deltaPos));

            // Move ring plane centers
            for (i = 0; i < mRingPlanesInWorld.size(); ++i) {
                // The centre vector inside the pair is updated in place; the normals are
                // differences of two world points, so a translation leaves them unchanged.
                mRingPlanesInWorld.elementAt(i).first.add(deltaPos);
            }

            // Translate camera coords
            mPreviewCamera.setPosition(mPreviewCamera.getPosition().clone().add(deltaPos));

            // Re-center the rotation animation
            mPreviewAnimation.setCenter(mPreviewAnimation.getCenter().clone().add(deltaPos));
        }
    }

    /**
     * Stops and zeroes the timer on the main thread, moves the highlight from the current ring (if
     * any) to ring 0, and refreshes the indicators and the visible window.
     */
    public synchronized void resetCourse() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTimer.stop();
                mTimer.setBase(SystemClock.elapsedRealtime());
            }
        });

        setCurrentRingHighlight(false);
        mCurrentRingIdx = 0;
        setCurrentRingHighlight(true);

        updateRingIndicators();
        updateRingWindow();
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * In HOME the preview is restored with everything visible. PREVIEW changes nothing. RACING
     * only starts the camera tween; its end listener finishes the switch. HOME changes a View
     * directly, so it must be called on the main thread.
     */
    public synchronized void updateGameState(GameState state) {
        mGameState = state;

        switch (mGameState) {
            case HOME:
                mRacingVisualElements.setVisibility(View.INVISIBLE);

                mGameScene.alwaysClearColorBuffer(true);
                mGameScene.switchCamera(mPreviewCamera);

                mCourseGeometry.setVisible(true);
                mGroundPlane.setVisible(true);
                mDroneModel.setVisible(true);
                mGameScene.setSkyboxVisible(true);

                break;
            case PREVIEW:
                break;
            case RACING:
                mGameScene.switchCamera(mPreviewTransitionCamera);
                mPreviewTransitionAnimation.play();
                break;
            default:
                throw new RuntimeException("Bad game state " +
                        mGameState.toString() + ", should never happen!");
        }
    }

    /**
     * False both before any course exists and after the last ring has been passed.
     */
    public boolean isCurrentRingValid() {
        return mCurrentRingIdx >= 0 && mCurrentRingIdx < mRings.size();
    }

    public boolean isDroneGPSLocked() {
        return mIsDroneGPSLocked;
    }

    /**
     * After a finished race this resets the course straight away on the calling thread. Otherwise
     * the advance is queued as a frame task, so it runs on the render thread like a real ring
     * pass.
     */
    public void setNextRingActiveExternal() {
        if (!isCurrentRingValid())
            resetCourse();
        else {
            AFrameTask task = new AFrameTask() {
                @Override
                protected void doTask() {
                    setNextRingActive();
                }
            };
            internalOfferTask(task);
        }
    }

    private void setIndicatorRingsVisible(boolean val) {
        for (Object3D ring : mIndicatorRings) {
            ring.setVisible(val);
        }
    }
}
