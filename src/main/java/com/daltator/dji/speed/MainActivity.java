/*
 * Runs the main screen of a drone racing game: it connects to the aircraft, feeds its live video
 * through a decoder and color converter into the 3D view, and shows telemetry, battery and link
 * status around a map and game controls. Drone SDK callbacks forward their data to GameEngine or
 * MapView and pass any view changes through runOnUiThread or mHandler. Game state moves one way:
 * clicks and the altitude dialog write mGameState, and mUpdateUIRunnable, repeating every 100 ms,
 * compares it with mPrevGameState, informs GameEngine and swaps button visibility.
 * onProductChanged runs at startup and on every connection broadcast and installs component
 * callbacks, which onDestroy clears. The video size reported by the decoder and the layout size of
 * the letterbox view together set padding that keeps the video's proportions.
 */
package com.daltator.dji.speed;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.daltator.mixpanel.Event;
import com.daltator.mixpanel.MixpanelManager;

import dji.midware.media.DJIVideoDecoderListener;
import dji.sdk.AirLink.DJIAirLink;
import dji.sdk.AirLink.DJIAuxLink;
import dji.sdk.AirLink.DJILBAirLink;
import dji.sdk.AirLink.DJISignalInformation;
import dji.sdk.Battery.DJIBattery;
import dji.sdk.Camera.DJICamera;
import dji.sdk.Camera.DJICameraSettingsDef;
import dji.sdk.Codec.DJICodecManager;
import dji.sdk.FlightController.DJIFlightController;
import dji.sdk.FlightController.DJIFlightControllerDataType;
import dji.sdk.FlightController.DJIFlightControllerDelegate;
import dji.sdk.Gimbal.DJIGimbal;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJICameraError;
import dji.sdk.base.DJIError;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.rajawali3d.view.SurfaceView;

/**
 * Acts as GameEngine's listener, so finished races come back through onFinishedRace.
 */
public class MainActivity extends FullscreenActivity implements GameEngine.GameEngineListener {
    private final static String TAG = "MainActivity";

    /**
     * Set once the activation dialog has been shown, so the 100 ms UI loop shows it only once per
     * activity instance while still rewriting the status text on every tick.
     */
    private boolean mActivationErrorAlerted = false;

    /**
     * CSV file names passed to Logger. Each gets a header line on resume when logging is enabled,
     * then one row per gimbal or flight-controller update.
     */
    private static final String GIMBAL_LOG_NAME = "gimbal_log.csv";
    private static final String DRONE_LOG_NAME = "drone_log.csv";
    /**
     * Read from preferences in onResume and checked by the gimbal and flight-controller callbacks
     * before each log row.
     */
    private boolean mEnableLogging = false;

    /**
     * Written by the gimbal callback and read by the flight-controller callback, which shows
     * "Gimbal near limit" when it is set and no higher-priority problem is present.
     */
    boolean mIsGimbalYawAtStop;
    /**
     * Latest result of the asynchronous battery warning query started on each flight-controller
     * update. The status text uses whatever value arrived last, so it can lag by one update, and
     * it stays null until the first success.
     */
    DJIBattery.DJIBatteryWarningInformation mBatteryWarning;

    /**
     * Period in milliseconds of mUpdateUIRunnable, so the game-state and play-button checks run
     * about ten times a second.
     */
    private static final int UPDATE_UI_INTERVAL = 100;
    private static final int RECORD_TIMER_INTERVAL = 1000;

    // The video decoder
    private DJICodecManager mCodecManager = null;

    private boolean mUpgradePromptShown = false;
    /**
     * Errors that onResult silences. They are compared by description text, not by identity, so
     * any error whose description matches one of these is dropped too.
     */
    private static final DJIError IGNORE_ERRORS[] = {
        DJIError.COMMON_UNKNOWN,
        DJIError.COMMON_TIMEOUT,
        DJIError.COMMON_DISCONNECTED,
        DJICameraError.CAMERA_PARAMETERS_GET_FAILED
    };

    /**
     * Chooses the video path in processBytes: true sends raw stream bytes to ColorConvert; false
     * sends them to mCodecManager, whose decoded frames reach ColorConvert through
     * mVideoDecoderListener.
     */
    private boolean mUseSoftwareDecode = false;

    private RelativeLayout mLetterboxLayout;
    /**
     * Both sizes are needed for letterboxing; while either is null, adjustLetterboxPadding clears
     * the padding.
     */
    private Size mLetterboxSize;
    private Size mVideoSize;

    private Logger mLogger = new Logger();

    /**
     * mGameState is the requested state and mPrevGameState the one the UI last applied. They start
     * different (HOME vs LOAD) so that the first initialized UI tick lays out the HOME screen.
     */
    private GameState mGameState = GameState.HOME;
    private GameState mPrevGameState = GameState.LOAD;

    /**
     * Gimbal mode preference. This default is replaced in onResume, and the value is applied
     * whenever a product connects or a race starts.
     */
    private boolean mFPVMode = false;

    /**
     * When true, the play button also waits for a GPS lock. It is read from preferences in
     * onResume.
     */
    private boolean mUpdateCameraPosition = true;

    /**
     * Created while the activity is constructed, so it posts to the main thread. It is used by the
     * UI loop and by the gimbal failure toast.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // letterbox layout
        mLetterboxLayout = (RelativeLayout) findViewById(R.id.letterboxLayout);
        // Recomputes the letterbox size on every layout that gives non-zero bounds; an all-zero
        // layout leaves the last size in place.
        mLetterboxLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left != 0 || top != 0 || right != 0 || bottom != 0) {
                    mLetterboxSize = new Size(right-left, bottom-top);
                    // Adjust the padding after the current layout pass.
                    mLetterboxLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            adjustLetterboxPadding();
                        }
                    });
                }
            }
        });

        // google Maps view
        mMapLayout = (RelativeLayout)findViewById(R.id.mapLayout);
        mMapView = (MapView)findViewById(R.id.mapView);
        // MapView needs the activity lifecycle forwarded to it; this class forwards onCreate,
        // onStart, onResume, onPause, onStop, onDestroy, onLowMemory and onSaveInstanceState.
        mMapView.onCreate(savedInstanceState);

        // buttons
        mPlayButton = (Button)findViewById(R.id.playButton);
        mLeaderboardButton = (Button)findViewById(R.id.leaderboardButton);
        mSettingsButton = (Button)findViewById(R.id.settingsButton);
        mHomeButton = (Button) findViewById(R.id.homeButton);
        mBackButton = (Button) findViewById(R.id.backButton);
        mNextButton = (Button) findViewById(R.id.nextButton);
        mReplayButton = (Button) findViewById(R.id.replayButton);

        // battery status
        mBatteryIcon = (ImageView)findViewById(R.id.batteryIcon);
        mBatteryPercentageText = (TextView)findViewById(R.id.batteryPercentageText);

        // telemetry displays on the right
        mTelemLayout = (RelativeLayout) findViewById(R.id.telemLayout);
        mTelem2Layout = (RelativeLayout) findViewById(R.id.telem2Layout);

        // status bar at the bottom
        mStatusLayout = (LinearLayout)findViewById(R.id.statusLayout);
        mCacheMapLayout = (LinearLayout)findViewById(R.id.cacheMapLayout);
        mVehicleStatusText = (TextView)findViewById(R.id.vehicleStatusText);
        mGpsCountText = (TextView)findViewById(R.id.gpsNumText);
        mHeightText = (TextView)findViewById(R.id.heightNumText);
        mDistanceText = (TextView)findViewById(R.id.distanceNumText);
        mRcLinkText = (TextView)findViewById(R.id.rcLinkNumText);

        // scale up and down animation
        mScaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setDuration(100);
        mScaleAnimation.setInterpolator(new LinearInterpolator());
        mScaleAnimation.setRepeatCount(Animation.INFINITE);
        mScaleAnimation.setRepeatMode(Animation.REVERSE);

        // fade animation used for errors on the status bar
        mAlphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        // One-second fade between half and full opacity, reversing forever; setStatusColor
        // attaches it only while the bar is red.
        mAlphaAnimation.setDuration(1000);
        mAlphaAnimation.setInterpolator(new LinearInterpolator());
        mAlphaAnimation.setRepeatCount(Animation.INFINITE);
        mAlphaAnimation.setRepeatMode(Animation.REVERSE);

        // white to green text color animation used for the enabled play button
        mColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), Color.WHITE, Color.GREEN);
        mColorAnimation.setDuration(500);
        mColorAnimation.setRepeatCount(ValueAnimator.INFINITE);
        mColorAnimation.setRepeatMode(ValueAnimator.REVERSE);
        // Each animation frame sets the interpolated color on the play button text. The UI loop
        // starts this when the button becomes enabled, and cancels it and restores white when the
        // button is disabled.
        mColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mPlayButton.setTextColor((Integer)animator.getAnimatedValue());
            }
        });


        // color bar constants
        mWarnYellow = getResources().getColor(R.color.status_bar_warn_dark_yellow);
        mErrorRed = getResources().getColor(R.color.status_bar_error_dark_red);
        mOkTransparent = getResources().getColor(R.color.status_bar_ok_transparent);
        // Starting as transparent means a first request for transparent changes nothing.
        mPrevColor = mOkTransparent;

        mLocalScore = new LocalScore(this);
        mColorConvert = new ColorConvert(this, mColorConvertListener);
        // GameEngine receives the color converter as its video source and this activity as its
        // listener, and it is also the renderer of the 3D view below.
        mGameEngine = new GameEngine(this, mColorConvert, this);
        // The map draws the course with the radius the engine uses.
        mMapView.setCourseRadius(mGameEngine.getCourseRadius());
        mSurfaceView3D = (SurfaceView)findViewById(R.id.rajaView);
        mSurfaceView3D.setTransparent(false);
        mSurfaceView3D.setFrameRate(30.0);
        // With RENDERMODE_WHEN_DIRTY a frame is drawn only on request; mColorConvertListener
        // requests one for each converted video frame.
        mSurfaceView3D.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Keeping the EGL context across pauses lets the renderer resume without rebuilding its GL
        // resources.
        mSurfaceView3D.setPreserveEGLContextOnPause(true);
        mSurfaceView3D.setSurfaceRenderer(mGameEngine);

        mLeaderboard = new Leaderboard(this, mLocalScore);

        // check if we're running on a mobile network, hide map cache button if we do
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // Only the availability of the mobile network is checked, once, here. The result hides the
        // map-cache controls on the HOME screen.
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        mMobileNetworkDetected = netInfo != null && netInfo.isAvailable();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // SharedPreferences holds listeners only weakly, so the listener is kept in a field of
        // this activity to stay registered.
        sp.registerOnSharedPreferenceChangeListener(mPrefChangeListener);

        // Runs after mGameEngine exists, because an already connected product is handled at once
        // and onProductChanged calls into the engine.
        connectToDrone();

        new Event(getString(R.string.event_main_activity_started)).send();

        // init the state of the UI
       mHandler.postDelayed(mUpdateUIRunnable, UPDATE_UI_INTERVAL);
    }

    /**
     * Registers for connection-change broadcasts first and only then checks for a product that is
     * already connected, so a connection made at startup is not missed. mReceiverRegistered lets
     * onDestroy unregister only what was registered.
     */
    private void connectToDrone() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Application.CONNECTION_CHANGE_ACTION);
        registerReceiver(mReceiver, filter);
        mReceiverRegistered = true;

        DJIBaseProduct product = Utility.getProductInstance();
        if (product != null) {
            onProductChanged(product);
        }
    }

    /**
     * Rebuilds the link to the current product. A null product or model clears the engine's drone
     * state and shows disconnected. Otherwise it reports analytics, creates a new codec manager,
     * picks a video source, configures the camera, and attaches the gimbal, battery,
     * flight-controller and remote-controller signal callbacks that onDestroy later clears.
     */
    private void onProductChanged(DJIBaseProduct product) {
        DJIBaseProduct.Model model = null;
        if (product != null) {
            model = product.getModel();
        }

        if (model == null) {
            Log.i(TAG, "new drone type: null");
            mGameEngine.updateDroneState(null, System.currentTimeMillis());
            // View changes are posted to the UI thread so that this branch works from whichever
            // thread calls it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateVehicleStatusText(getString(R.string.disconnected));
                    setStatusColor(mOkTransparent);
                }
            });
        } else {
            Log.i(TAG, "new drone type: " + model.getDisplayName());
            new Event(getString(R.string.event_drone_connected))
                .put("Drone Type", model.getDisplayName())
                .send();
            // Also records the model on the user's Mixpanel profile, in addition to the one-off
            // event above.
            MixpanelManager.getMixpanel().getPeople().set("Drone Type", model.getDisplayName());
            ToastManager.showToast("Connected to "+model.getDisplayName(), Toast.LENGTH_SHORT);
            DJICamera camera = product.getCamera();
            // A new codec manager is created on each connection that has a model. It decodes into
            // mVideoDecoderListener and is what processBytes feeds on the hardware path.
            mCodecManager = new DJICodecManager(this, mVideoDecoderListener);

            // Known aircraft stream video through the camera callback. An UnknownAircraft product
            // gets video from the LB air link instead when one exists, and otherwise gets no video
            // callback.
            if (model != DJIBaseProduct.Model.UnknownAircraft) {
                Log.i(TAG, "Setting up mReceivedVideoDataCallBack");
                camera.setDJICameraReceivedVideoDataCallback(mReceivedVideoDataCallBack);
            } else {
                if (product.getAirLink().getLBAirLink() != null) {
                    Log.i(TAG, "Setting up mOnReceivedVideoCallback");
                    product.getAirLink().getLBAirLink().setDJIOnReceivedVideoCallback(mOnReceivedVideoCallback);
                }
            }

            // Metering is set only from inside the exposure callback, so the two camera commands
            // run in order. Metering is attempted whatever the exposure result, and only its own
            // error is reported, through mExecuteResultCallback.
            camera.setExposureMode(DJICameraSettingsDef.CameraExposureMode.Program, new DJIBaseComponent.DJICompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    camera.setMeteringMode(DJICameraSettingsDef.CameraMeteringMode.Average, mExecuteResultCallback);
                }
            });
            changeCameraMode(DJICameraSettingsDef.CameraMode.RecordVideo);

            DJIGimbal gimbal = product.getGimbal();
            // Gimbal updates feed the attitude to the engine and the yaw-at-stop flag to the
            // status text.
            gimbal.setGimbalStateUpdateCallback(mGimbalUpdateStateCallBack);

            DJIBattery battery = Utility.getBattery();
            if (battery != null) {
                battery.setBatteryStateUpdateCallback(mBatteryUpdateInfoCallback);
            }
            DJIFlightController flightController = Utility.getFlightController();
            if (flightController != null) {
                flightController.setUpdateSystemStateCallback(mFlightControllerUpdateStateCallback);
            }

            // Applies the gimbal mode preference loaded in onResume to the new product.
            setFPVMode(mFPVMode);

            DJIAirLink airlink = Utility.getAirlink();
            // Remote controller signal strength comes from the LB air link when there is one,
            // otherwise from the aux link. Both callbacks show the weakest channel's percentage.
            if (airlink != null && airlink.getLBAirLink() != null) {
                airlink.getLBAirLink().setLBAirLinkUpdatedRemoteControllerSignalInformationCallback(mLbRcSignalInformationCallback);
            } else if (airlink != null && airlink.getAuxLink() != null){
                airlink.getAuxLink().setAuxLinkUpdatedRemoteControllerSignalInformationCallback(mAuxSignalInformationCallback);
            }
        }
    }


    /**
     * Does nothing when no camera is connected. Errors go through onResult tagged "SCM", which
     * hides null and ignored errors.
     */
    private void changeCameraMode(final DJICameraSettingsDef.CameraMode newCameraMode) {
        DJICamera camera = Utility.getCamera();
        if (camera != null && camera.isConnected()) {
            camera.setCameraMode(newCameraMode, new DJIBaseComponent.DJICompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    MainActivity.this.onResult(djiError, "SCM");
                }
            });
        }
    }

    /**
     * Reads a whole raw resource into memory, sizing the buffer from available(), and sends it
     * with the pps_sps_data flag set. A short read or any other IOException is logged and toasted
     * instead of being passed to the decoder.
     */
    private void initializeDecoder(int resourceId) {
        try {
            InputStream h264Init = getResources().openRawResource(resourceId);
            int size = h264Init.available();
            byte[] buffer = new byte[size];
            int read = h264Init.read(buffer);
            if (read != size) {
                throw new IOException("Failed to read entire raw file");
            }
            processBytes(buffer, size, System.currentTimeMillis(), true);
        } catch (IOException e) {
            String errStr = "Error initializing decoder: " + e.getMessage();
            Log.e(TAG, errStr);
            ToastManager.showToast(errStr, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Single entry point for compressed video from the camera and LB air link callbacks and from
     * initializeDecoder. The software path gives ColorConvert a timestamp and the flag that marks
     * parameter-set data. The hardware path passes only the bytes and size, and it needs
     * mCodecManager, which onProductChanged creates.
     */
    private void processBytes(byte[] bytes, int size, long ts, boolean pps_sps_data) {
        if (mUseSoftwareDecode) {
            mColorConvert.processBytes(bytes, size, ts, pps_sps_data);
        } else {
            mCodecManager.sendDataToDecoder(bytes, size);
        }
    }

    /**
     * letterboxAspect holds the width scale from video to view and videoAspect the height scale.
     * The smaller scale fits the video, and the leftover space on the other axis becomes padding.
     * Equal scales, as with a 1920x1080 view and 1280x720 video, give no padding. Example: a
     * 2000x1000 view and 1280x720 video give scales 1.5625 and 1.389, so scaledWidth is 1777 and
     * each side gets 111 pixels.
     */
    private void adjustLetterboxPadding() {
        if (mLetterboxSize != null && mVideoSize != null) {
            float letterboxAspect = (float)mLetterboxSize.getWidth()/mVideoSize.getWidth();
            float videoAspect = (float)mLetterboxSize.getHeight()/mVideoSize.getHeight();
            int horizontalPadding = 0;
            int verticalPadding = 0;
            if (letterboxAspect > videoAspect) {
                // Our letter boxed aspect is wider than our video aspect, add horizontal
                // padding.
                int scaledWidth = (int)(mVideoSize.getWidth()*videoAspect);
                horizontalPadding = (mLetterboxSize.getWidth() - scaledWidth)/2;
            } else if (videoAspect > letterboxAspect) {
                // Our letter boxed aspect is narrower than our video aspect, add vertical
                // padding.
                int scaledHeight = (int)(mVideoSize.getHeight()*letterboxAspect);
                // Example: a 1600x1200 view and 1280x720 video give scales 1.25 and 1.667,
                // scaledHeight 900 and verticalPadding 150. All 300 pixels go on the bottom, which
                // keeps the video against the top edge.
                verticalPadding = (mLetterboxSize.getHeight() - scaledHeight)/2;
            }
            mLetterboxLayout.setPadding(horizontalPadding, 0, horizontalPadding, verticalPadding*2);
        } else {
            mLetterboxLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * The dialog is not cancelable, so only its OK button, which cancels it, closes it.
     */
    public void showMessage(String title, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(msg)
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        boolean handled = false;
        // The leaderboard gets the first chance at every result; only results it does not claim
        // reach the superclass.
        if (!handled && mLeaderboard != null) {
            handled = mLeaderboard.handleActivityResult(requestCode, resultCode, data);
            if (handled) {
                Log.i(TAG, "onActivityResult handled by Leaderboard.");
            }
        }
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Engine and leaderboard re-read preferences on each resume, so changes made in the
        // settings screen apply on return.
        mGameEngine.updatePreferences(this);
        mLeaderboard.updatePreferences(this);
        mSurfaceView3D.onResume();
        mMapView.onResume();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Units default to "0", which selects feet and mph: 3.28084 converts metres to feet and
        // 2.23694 converts metres per second to mph. Any other stored value selects metric.
        String units = sp.getString(getString(R.string.pref_key_units), "0");
        if (units.equals("0")) {
            mPosUnitScale = 3.28084;
            mPosUnitText = "ft";
            // Step size passed to the safe-altitude dialog together with the unit text and scale.
            mPosUnitPickerInterval = 5;
            mSpdUnitScale = 2.23694;
            mSpdUnitText = "mph";
        } else {
            mPosUnitText = "m";
            mPosUnitScale = 1.0;
            mPosUnitPickerInterval = 2;
            mSpdUnitText = "m/s";
            mSpdUnitScale = 1.0;
        }

        // set the visibility of the telemetry display
        if (sp.getBoolean(getString(R.string.pref_key_show_telemetry), true)) {
            mTelemLayout.setVisibility(View.VISIBLE);
            mTelem2Layout.setVisibility(View.VISIBLE);
        } else {
            mTelemLayout.setVisibility(View.GONE);
            mTelem2Layout.setVisibility(View.GONE);
        }

        mEnableLogging = sp.getBoolean(getString(R.string.pref_key_enable_logging), false);
        // Headers are appended on every resume while logging is on, with the last Logger argument
        // true, unlike the per-sample rows, which pass false.
        if (mEnableLogging) {
            mLogger.appendLog(GIMBAL_LOG_NAME, "time, roll, pitch, yaw", true);
            mLogger.appendLog(DRONE_LOG_NAME, "time, lat, lon, alt, roll, pitch, yaw, hlat, hlon, vx, vy, vz", true);
        }

        // defaults to FPV mode
        mFPVMode = sp.getBoolean(getString(R.string.pref_key_gimbal_fpv_mode), true);
        // Pushed to the gimbal only when the engine reports a connected drone; otherwise
        // onProductChanged applies mFPVMode on the next connection.
        if (mGameEngine.isDroneConnected()) {
            setFPVMode(mFPVMode);
        }

        // Checked by the UI loop: when false, the play button no longer waits for a GPS lock.
        mUpdateCameraPosition = sp.getBoolean(getString(R.string.pref_key_ar_update_camera_position), true);
    }

    /**
     * Maps the boolean to FpvMode or YawFollowMode and passes a message that prefixes any failure
     * toast.
     */
    private void setFPVMode(boolean fpvMode) {
        if (fpvMode) {
            setGimbalWorkMode(DJIGimbal.DJIGimbalWorkMode.FpvMode, "Gimbal in FPV Mode");
        } else {
            setGimbalWorkMode(DJIGimbal.DJIGimbalWorkMode.YawFollowMode, "Gimbal in Yaw Follow Mode");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The GL view and the map pause with the activity; the EGL context kept by
        // setPreserveEGLContextOnPause survives this.
        mSurfaceView3D.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mReceiverRegistered)
            unregisterReceiver(mReceiver);
        // Stops the 100 ms loop so that no tick touches views after destruction.
        mHandler.removeCallbacks(mUpdateUIRunnable);
        // The drone's components outlive this activity, so the callbacks that onProductChanged set
        // are cleared.
        DJICamera camera = Utility.getCamera();
        if (camera != null)
            camera.setDJICameraReceivedVideoDataCallback(null);
        DJIGimbal gimbal = Utility.getGimbal();
        if (gimbal != null)
            gimbal.setGimbalStateUpdateCallback(null);
        DJIBattery battery = Utility.getBattery();
        if (battery != null)
            battery.setBatteryStateUpdateCallback(null);
        DJIFlightController flightController = Utility.getFlightController();
        if (flightController != null)
            flightController.setUpdateSystemStateCallback(null);
        DJIAirLink airlink = Utility.getAirlink();
        if (airlink != null && airlink.getLBAirLink() != null) {
            // Both LB air link callbacks are cleared, the video one included, since
            // onProductChanged may have set either.
            airlink.getLBAirLink().setDJIOnReceivedVideoCallback(null);
            airlink.getLBAirLink().setLBAirLinkUpdatedRemoteControllerSignalInformationCallback(null);
        }
        if (airlink != null && airlink.getAuxLink() != null)
            airlink.getAuxLink().setAuxLinkUpdatedRemoteControllerSignalInformationCallback(null);
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();
        // Leaderboard preferences are refreshed here as well as in onResume, before the
        // leaderboard's onStart.
        mLeaderboard.updatePreferences(this);
        mLeaderboard.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
        // The leaderboard is started and stopped with the activity's visibility, alongside the
        // map.
        mLeaderboard.onStop();
    }

    /**
     * Records the shown text so the flight-controller callback can skip posting an unchanged
     * status. It must run on the UI thread, as its callers ensure through runOnUiThread.
     */
    private void updateVehicleStatusText(final CharSequence text) {
        mVehicleStatusText.setText(text);
        mPrevDisplayText = text.toString();
    }

    /**
     * Called from decoder and converter callbacks. The size field and the padding are updated on
     * the UI thread, where the layout listener's adjustment also runs.
     */
    private void onVideoSizeChanged(final int width, final int height) {
        Log.i(TAG, String.format("onVideoSizeChanged: %dx%d", width, height));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoSize = new Size(width, height);
                adjustLetterboxPadding();
            }
        });
    }

    /**
     * Shows an error toast for a DJI result unless there is no error or it is one of the ignored errors.
     */
    private void onResult(DJIError djiError, String context) {

        // A null error means success, so it is treated like an ignored one.
        boolean ignore = false;
        if (djiError != null) {
            for (DJIError ignoreError : IGNORE_ERRORS) {
                if (djiError.getDescription().equals(ignoreError.getDescription())) {
                    ignore = true;
                    break;
                }
            }
        } else {
            ignore = true;
        }
        if (ignore) {
            return;
        }

        // Display an error toast
        ToastManager.showToast(String.format("%s: %s", context, djiError.getDescription()), Toast.LENGTH_SHORT);
    }

    /**
     * Confirming the altitude only requests PREVIEW; the UI loop applies the new layout on its
     * next tick. The course origin is taken from the map when the map has one, and the altitude
     * goes to the engine with the flag true.
     */
    private SafeAltitudeDialog.OnAltitudeSetListener mOnAltitudeSetListener = new SafeAltitudeDialog.OnAltitudeSetListener() {
        @Override
        public void onAltitudeSet(double altitude) {
            mGameState = GameState.PREVIEW;
            LatLng origin = mMapView.getCourseOrigin();
            if (origin != null) {
                mGameEngine.setOrigin(origin);
            }
            mGameEngine.setSafeAltitude(altitude, true);
        }
    };

    /**
     * Passed to each FinishedRaceDialog so that the dialog can open the leaderboard.
     */
    FinishedRaceDialog.OnShowLeaderboardListener mOnShowLeaderboardListener =
        new FinishedRaceDialog.OnShowLeaderboardListener() {
            @Override
            public void onShowLeadeboard() {
                mLeaderboard.show();
            }
        };

    /**
     * Sends an analytics event with the key and its new value for every preference change,
     * including changes made in the settings screen. prefs.getAll().get(key) yields null when the
     * key was removed.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mPrefChangeListener =
        new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            new Event(getString(R.string.event_pref_changed))
                .put("Key", key)
                .put("Value", prefs.getAll().get(key))
                .send();
        }
    };

    /**
     * Posts to the UI thread, where mPrevColor is both read and written. Nothing happens when the
     * color is unchanged. Switching to red starts the fade, switching away from red clears it, and
     * yellow to transparent only changes the background.
     */
    private void setStatusColor(final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (color != mPrevColor) {
                    mStatusLayout.setBackgroundColor(color);
                    if (color == mErrorRed) {
                        mStatusLayout.setAnimation(mAlphaAnimation);
                    } else if (mPrevColor == mErrorRed) {
                        mStatusLayout.clearAnimation();
                    }
                    mPrevColor = color;
                }
            }
        });
    }

    /* GAME ENGINE INTERFACE ********************************************************************/

    @Override
    public void onFinishedRace(long time) {
        // A negative stored time means no record yet. Example: with 45000 stored, a 42000 race is
        // stored and shown as best, while a 48000 race keeps 45000. The dialog is built on the UI
        // thread with both values.
        long best;
        long current = mLocalScore.getTime();
        if (current < 0 || time < current) {
            best = time;
            mLocalScore.setTime(time);
        } else {
            best = current;
        }
        Log.d(TAG, "Finished race!");
        final long bestTime = best;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Showing finished race dialog");
                FinishedRaceDialog frd = new FinishedRaceDialog(MainActivity.this, time, bestTime, mOnShowLeaderboardListener);
                frd.show();
            }
        });
    }

    /* OnClick METHODS ********************************************************************/

    public void onMapMyLocationClick(View view) {
        mMapView.centerOnMyLocation(true, true);
    }

    public void onDebugClick(View view) {
        mGameEngine.setNextRingActiveExternal();
    }

    public void onPlayClick(View view) {
        // An alpha of exactly 1.0 is the enabled marker set by the UI loop. A dimmed button still
        // receives clicks and shows a toast explaining why play is blocked.
        if (mPlayButton.getAlpha() == 1.0f) {
            new Event(getString(R.string.event_play_button_pressed)).send();
            SafeAltitudeDialog sad = new SafeAltitudeDialog(this, 0, 100.0,
                mGameEngine.getSafeAltitude(), mPosUnitText, mPosUnitScale, mPosUnitPickerInterval,
                mOnAltitudeSetListener);
            sad.show();
        } else {
            ToastManager.showToast("Need connected drone with warm IMU and GPS locked in order to play", Toast.LENGTH_LONG);
        }
    }

    public void onLeaderboardClick(View view) {
        mLeaderboard.show();
    }

    public void onSettingsClick(View view) {
        // Opens the settings screen directly on the general preference fragment, without the
        // header list.
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        settingsIntent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        settingsIntent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsActivity.GeneralPreferenceFragment.class.getName());
        startActivity(settingsIntent);
    }

    public void onHomeClick(View view) {
        // The UI loop resets the course and restores the home layout on its next tick.
        mGameState = GameState.HOME;
    }

    public void onNextClick(View view) {
        // don't allow movement to racing state unless we're in the preview state
        if (mGameState == GameState.PREVIEW) {
            mGameState = GameState.RACING;
        }
    }

    public void onReplayClick(View view) {
        // Resets the course in place; the game state stays RACING.
        mGameEngine.resetCourse();
        ToastManager.showToast("Fly through the flashing ring to start the race", Toast.LENGTH_LONG);
    }


    /**
     * With a 3D gimbal, the gimbal is reset first, without waiting for that reset to finish.
     * Failures other than COMMON_TIMEOUT are toasted on the main thread through mHandler, with
     * toast_msg naming the attempted mode.
     */
    public void setGimbalWorkMode(final DJIGimbal.DJIGimbalWorkMode newMode, final String toast_msg) {
        DJIGimbal gimbal = Utility.getGimbal();
        if (gimbal == null) {
            ToastManager.showToast("Failed on to set gimbal work mode, drone disconnected", Toast.LENGTH_LONG);
        } else {
            if (Utility.has3DGimbal()) {
                gimbal.resetGimbal(null);
            }
            gimbal.setGimbalWorkMode(newMode, new DJIBaseComponent.DJICompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null && djiError != DJIError.COMMON_TIMEOUT) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.showToast("Failed on " + toast_msg + ": " + djiError.getDescription(), Toast.LENGTH_LONG);
                            }
                        });
                    }
                }
            });
        }
    }


    /* PRIVATE TYPES **************************************************************************/

    private static class ColorFormatInfo {
        /**
         * Describes one decoder output color format for ColorConvert.setFrameFormat: the two
         * alignment values, whether the frame is semi-planar, and whether it is tiled.
         */
        public final int colorFormat;
        public final int horizontalAlignment;
        public final int verticalAlignment;
        public final boolean semiPlanar;
        public final boolean tiled;

        public ColorFormatInfo(int colorFormat, int horizontalAlignment, int verticalAlignment, boolean semiPlanar, boolean tiled) {
            this.colorFormat = colorFormat;
            this.horizontalAlignment = horizontalAlignment;
            this.verticalAlignment = verticalAlignment;
            this.semiPlanar = semiPlanar;
            this.tiled = tiled;
        }
    }

    /* UI COMPONENTS **************************************************************************/

    // container for 3D rendering
    private SurfaceView mSurfaceView3D;

    // map overlay components
    private RelativeLayout mMapLayout;
    private MapView mMapView;
    private Button mPlayButton;
    private Button mLeaderboardButton;
    private Button mSettingsButton;
    private Button mHomeButton;
    private Button mBackButton;
    private Button mNextButton;
    private Button mReplayButton;
    /**
     * Shown on HOME only when no mobile network was detected at startup.
     */
    private LinearLayout mCacheMapLayout;

    // battery status components
    private ImageView mBatteryIcon;
    private TextView mBatteryPercentageText;

    // telemetry layouts
    private RelativeLayout mTelemLayout;
    private RelativeLayout mTelem2Layout;

    // components for the status bar
    private LinearLayout mStatusLayout;
    private TextView mVehicleStatusText;
    private TextView mGpsCountText;
    private TextView mHeightText;
    private TextView mDistanceText;
    private TextView mRcLinkText;

    // animations used for the status bar and the play button
    private ScaleAnimation mScaleAnimation;
    private AlphaAnimation mAlphaAnimation;
    private ValueAnimator mColorAnimation;

    /**
     * Set in onResume: the unit suffix, the metres-to-display factor and the altitude picker step
     * for positions.
     */
    private String mPosUnitText;
    private double mPosUnitScale;
    private int mPosUnitPickerInterval;

    private String mSpdUnitText;
    private double mSpdUnitScale;

    /**
     * Status bar colors resolved in onCreate. mPrevColor is the color currently shown, maintained
     * by setStatusColor.
     */
    private int mWarnYellow;
    private int mErrorRed;
    private int mOkTransparent;
    private int mPrevColor;

    private ColorConvert mColorConvert;

    private LocalScore mLocalScore;
    private Leaderboard mLeaderboard;

    /**
     * Last status text shown, used to skip redundant updates. The activation-error path writes it
     * directly.
     */
    private String mPrevDisplayText;

    private GameEngine mGameEngine;

    /**
     * Forwards GL surface creation, resize and draw calls to ColorConvert's native drawing code.
     */
    private class MyRenderer implements GLSurfaceView.Renderer {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            mColorConvert.native_on_surface_created();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            mColorConvert.native_on_surface_changed(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            mColorConvert.native_on_draw_frame();
        }
    }

    private final GLSurfaceView.Renderer mRenderer = new MyRenderer();

    /**
     * Links the color converter back to the activity: size changes go to the letterbox handling,
     * and each converted frame requests one redraw of the 3D view.
     */
    private final ColorConvert.ColorConvertListener mColorConvertListener =
        new ColorConvert.ColorConvertListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                MainActivity.this.onVideoSizeChanged(width, height);
            }
            @Override
            public void onFrameReceived() {
                mSurfaceView3D.requestRenderUpdate();
            }
        };

    /**
     * Every connection-change broadcast re-reads the current product and runs onProductChanged,
     * whether the product connected, changed or went away.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onProductChanged(Utility.getProductInstance());
        }
    };
    private boolean mReceiverRegistered = false;

    private boolean mMobileNetworkDetected = false;


    /* UI UPDATE METHODS **********************************************************************/

    Runnable mUpdateUIRunnable = new Runnable() {
        // Runs on mHandler every UPDATE_UI_INTERVAL ms and reposts itself at the end of every
        // path, so it keeps running until onDestroy removes it.
        @Override
        public void run() {
            long time = System.currentTimeMillis();

            // The activation check runs on every tick, even before the engine is initialized; the
            // dialog appears once, but the status text is rewritten each time.
            if (!Application.getInstance().isActivated()) {
                if (!mActivationErrorAlerted) {
                    // show the user an error message if we aren't activated
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(getString(R.string.activation_error_dialog_message))
                        .setNeutralButton(getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // do nothing
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    mActivationErrorAlerted = true;
                }
                // show the user that we've got an activation error
                mVehicleStatusText.setText(getString(R.string.activation_error_message));
                mPrevDisplayText = getString(R.string.activation_error_message);
            }

            // if we're still not initialized, hang on and repost ourselves
            if (!mGameEngine.isInitialized()) {
                // Returns before mPrevGameState is updated, so any state change waits until the
                // engine is initialized.
                mHandler.postDelayed(this, UPDATE_UI_INTERVAL);
                return;
            }

            // we're initialized from here on

            // check to see whether we should enable the play button
            boolean enablePlayButton = mGameEngine.isDroneConnected() &&
                (!mUpdateCameraPosition || mGameEngine.isDroneGPSLocked());
            // Enabling needs a connected drone and, unless camera position updates are off, a GPS
            // lock. Alpha doubles as the enabled flag that onPlayClick reads, and testing it first
            // starts or stops the color animation only on a transition.
            if (enablePlayButton) {
                if (mPlayButton.getAlpha() != 1.0f) {
                    mPlayButton.setAlpha(1.0f);
                    mColorAnimation.start();
                }
            } else {
                if (mPlayButton.getAlpha() == 1.0f) {
                    mPlayButton.setAlpha(0.5f);
                    mPlayButton.setTextColor(Color.WHITE);
                    mColorAnimation.cancel();
                }
            }

            // Losing the drone forces HOME, which the switch below applies by resetting the
            // course.
            if (!mGameEngine.isDroneConnected()) {
                mGameState = GameState.HOME;
            }

            // check to see if gamestate has changed, and fix up the UI components if so
            if (mGameState != mPrevGameState) {
                // The engine learns of each state change once, before the layout changes.
                mGameEngine.updateGameState(mGameState);
                switch (mGameState) {
                    case HOME:
                        mGameEngine.resetCourse();
                        mMapLayout.setVisibility(View.VISIBLE);
                        mPlayButton.setVisibility(View.VISIBLE);
                        mLeaderboardButton.setVisibility(View.VISIBLE);
                        mSettingsButton.setVisibility(View.VISIBLE);
                        mHomeButton.setVisibility(View.GONE);
                        mBackButton.setVisibility(View.GONE);
                        mNextButton.setVisibility(View.GONE);
                        mReplayButton.setVisibility(View.GONE);
                        mCacheMapLayout.setVisibility(mMobileNetworkDetected ? View.GONE : View.VISIBLE);
                        break;
                    case PREVIEW:
                        mMapLayout.setVisibility(View.GONE);
                        mPlayButton.setVisibility(View.GONE);
                        mLeaderboardButton.setVisibility(View.GONE);
                        mSettingsButton.setVisibility(View.GONE);
                        mHomeButton.setVisibility(View.VISIBLE);
                        mNextButton.setVisibility(View.VISIBLE);
                        mReplayButton.setVisibility(View.GONE);
                        mCacheMapLayout.setVisibility(View.GONE);
                        break;
                    case RACING:
                        mPlayButton.setVisibility(View.GONE);
                        mLeaderboardButton.setVisibility(View.GONE);
                        mSettingsButton.setVisibility(View.GONE);
                        mHomeButton.setVisibility(View.VISIBLE);
                        mBackButton.setVisibility(View.GONE);
                        mNextButton.setVisibility(View.GONE);
                        mReplayButton.setVisibility(View.VISIBLE);
                        mCacheMapLayout.setVisibility(View.GONE);
                        // Starting a race re-applies the gimbal mode preference.
                        setFPVMode(mFPVMode);
                        break;
                    default:
                        // Only HOME, PREVIEW and RACING are laid out; any other state reaching
                        // here throws.
                        throw new RuntimeException("Bad game state "+mGameState.toString()+", should never happen!");
                }
            }

            // Updated after the switch so that a state change is acted on exactly once.
            mPrevGameState = mGameState;

            mHandler.postDelayed(this, UPDATE_UI_INTERVAL);
        }
    };

    /* DJI MANAGER METHODS ********************************************************************/

    private DJIBattery.DJIBatteryStateUpdateCallback mBatteryUpdateInfoCallback = new DJIBattery.DJIBatteryStateUpdateCallback() {
        // Starts at -1 so the first report always updates the display; later reports with the same
        // percentage return early without posting to the UI.
        int mLastBatterPercentage = -1;
        @Override
        public void onResult(final DJIBattery.DJIBatteryState djiBatteryProperty) {
            if (djiBatteryProperty.getBatteryEnergyRemainingPercent() == mLastBatterPercentage) return;
            mLastBatterPercentage = djiBatteryProperty.getBatteryEnergyRemainingPercent();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBatteryPercentageText.setText(String.format("%d%%", djiBatteryProperty.getBatteryEnergyRemainingPercent()));
                    // Above 30% is green; 30% and below is red.
                    int color = getResources().getColor(djiBatteryProperty.getBatteryEnergyRemainingPercent() > 30 ?
                        android.R.color.holo_green_light : android.R.color.holo_red_light);
                    mBatteryIcon.setColorFilter(color);
                    mBatteryPercentageText.setTextColor(color);
                }
            });
        }
    };

    private DJILBAirLink.DJILBAirLinkUpdatedRemoteControllerSignalInformationCallback mLbRcSignalInformationCallback = new DJILBAirLink.DJILBAirLinkUpdatedRemoteControllerSignalInformationCallback() {
        @Override
        public void onResult(ArrayList<DJISignalInformation> signalInfos) {
            // Shows the weakest reported channel. Starting at 100, [80, 65] gives "65%"; an empty
            // list shows "100%".
            int min_percent = 100;
            for(DJISignalInformation signalInformation: signalInfos) {
                min_percent = Math.min(min_percent, signalInformation.getPercent());
            }
            final String rcLinkText = min_percent + "%";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRcLinkText.setText(rcLinkText);
                }
            });

        }
    };

    private DJIAuxLink.DJIAuxLinkUpdatedRemoteControllerSignalInformationCallback mAuxSignalInformationCallback = new DJIAuxLink.DJIAuxLinkUpdatedRemoteControllerSignalInformationCallback() {
        @Override
        public void onResult(ArrayList<DJISignalInformation> signalInfos) {
            // Same minimum-percent rule as the LB air link callback.
            int min_percent = 100;
            for(DJISignalInformation signalInformation: signalInfos) {
                min_percent = Math.min(min_percent, signalInformation.getPercent());
            }
            final String rcLinkText = min_percent + "%";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRcLinkText.setText(rcLinkText);
                }
            });

        }
    };

    private DJILBAirLink.DJIOnReceivedVideoCallback mOnReceivedVideoCallback = new DJILBAirLink.DJIOnReceivedVideoCallback() {
        @Override
        public void onResult(byte[] bytes, int size) {
            // Stream bytes from the LB air link carry no parameter-set flag and are stamped with
            // their arrival time.
            processBytes(bytes, size, System.currentTimeMillis(), false);
        }
    };

    /**
     * Decoder output formats that ColorConvert can handle, each with its alignment and layout
     * flags. The last two ids are the int constants declared in this class, not MediaCodecInfo
     * values. For a format missing here, setFrameFormat is not called and the format is logged as
     * unsupported.
     */
    private final ColorFormatInfo[] SUPPORTED_FORMATS = {
        new ColorFormatInfo(
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,     // colorFormat
            1,      // horizontalAlignment
            1,      // verticalAlignment
            false,  // semiPlanar
            false   // tiled
        ),
        new ColorFormatInfo(
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, // colorFormat
            1,      // horizontalAlignment
            1,      // verticalAlignment
            true,   // semiPlanar
            false   // tiled
        ),
        new ColorFormatInfo(
            OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar64x32Tile2m8ka,     // colorFormat
            128,    // horizontalAlignment
            32,     // verticalAlignment
            true,   // semiPlanar
            true    // tiled
        ),

        new ColorFormatInfo(
            COLOR_QCOM_FormatYUV420SemiPlanar32m,   // colorFormat
            128,    // horizontalAlignment
            32,     // verticalAlignment
            true,   // semiPlanar
            false   // tiled
        )
    };

    private final DJICamera.CameraReceivedVideoDataCallback mReceivedVideoDataCallBack = new DJICamera.CameraReceivedVideoDataCallback() {
        @Override
        public void onResult(byte[] data, int length) {
            // Camera video takes the same path as LB air link video.
            processBytes(data, length, System.currentTimeMillis(), false);
        }
    };

    public static final int OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar64x32Tile2m8ka = 0x7FA30C03;
    public static final int COLOR_QCOM_FormatYUV420SemiPlanar32m = 0x7FA30C04;

    private final DJIVideoDecoderListener mVideoDecoderListener = new DJIVideoDecoderListener() {
        // Last color format, buffer length and frame size seen. The -1 and 0 starting values make
        // the first real report count as a change.
        private int mColorFormat = -1;
        private int mBufferSize = -1;
        private int mVideoWidth = 0;
        private int mVideoHeight = 0;

        @Override
        public void onReceivedInputBuffer(byte[] bytes, int length, boolean isIframe) {
        }

        @Override
        public void onOutputFormatChanged(MediaFormat mediaFormat) {
            int colorFormat = mediaFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
            // The supported-format lookup and the analytics event happen only when the reported
            // color format differs from the last one.
            if (colorFormat != mColorFormat) {
                boolean supported = false;
                mColorFormat = colorFormat;
                for (ColorFormatInfo formatInfo : SUPPORTED_FORMATS) {
                    if (formatInfo.colorFormat == colorFormat) {
                        supported = true;
                        mColorConvert.setFrameFormat(
                            formatInfo.horizontalAlignment, formatInfo.verticalAlignment,
                            formatInfo.semiPlanar, formatInfo.tiled);
                        break;
                    }
                }
                new Event(getString(R.string.event_output_format_changed))
                    .putValue(colorFormat)
                    .put("Supported", supported)
                    .send();
                // An unsupported format is only logged; decoded frames still flow to the
                // converter.
                if (!supported) {
                    Log.e(TAG, "Unsupported color format: " + colorFormat);
                }
            }
            int videoWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
            int videoHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
            // A zero width or height is ignored; a real size change is pushed to both the
            // converter and the letterbox.
            if (videoWidth != 0 && videoHeight != 0) {
                if (videoWidth != mVideoWidth || videoHeight != mVideoHeight) {
                    mVideoWidth = videoWidth;
                    mVideoHeight = videoHeight;
                    mColorConvert.setFrameSize(mVideoWidth, mVideoHeight);
                    MainActivity.this.onVideoSizeChanged(mVideoWidth, mVideoHeight);
                }
            }
        }

        @Override
        public void onReceivedVideoFrame(byte[] bytes, int length) {
            // Watch for changes in frame size.
            if (length != mBufferSize) {
                mBufferSize = length;
                // The event records the new length with the last known frame size, and it fires
                // once per length change, not once per frame.
                new Event(getString(R.string.event_output_size_changed))
                    .putValue(length)
                    .putSize(mVideoWidth, mVideoHeight)
                    .send();
            }
            // Send the decoded frame to the color converter.
            mColorConvert.processFrame(bytes, length, System.currentTimeMillis());
        }
    };

    private final DJIGimbal.GimbalStateUpdateCallback mGimbalUpdateStateCallBack = new DJIGimbal.GimbalStateUpdateCallback() {
        @Override
        public void onGimbalStateUpdate(DJIGimbal djiGimbal, DJIGimbal.DJIGimbalState djiGimbalState) {
            // One timestamp is shared by the log row and the engine update.
            long ts = System.currentTimeMillis();
            if (mEnableLogging) {
                String logString = ts+", "
                    +djiGimbalState.getAttitudeInDegrees().roll + ", "
                    +djiGimbalState.getAttitudeInDegrees().pitch + ", "
                    +djiGimbalState.getAttitudeInDegrees().yaw;
                mLogger.appendLog(GIMBAL_LOG_NAME, logString, false);
            }

            // Kept for the flight-controller callback's status text.
            mIsGimbalYawAtStop = djiGimbalState.isYawAtStop();
            mGameEngine.updateGimbalAttitude(djiGimbalState.getAttitudeInDegrees(), ts);
        }
    };

    private final DJIFlightControllerDelegate.FlightControllerUpdateSystemStateCallback mFlightControllerUpdateStateCallback = new DJIFlightControllerDelegate.FlightControllerUpdateSystemStateCallback() {
        @Override
        public void onResult(DJIFlightControllerDataType.DJIFlightControllerCurrentState djiFlightControllerCurrentState) {

            // One timestamp is shared by the log row and the engine update.
            long now = System.currentTimeMillis();

            if(mEnableLogging) {
                // Columns follow the header written in onResume: time, aircraft latitude,
                // longitude and altitude, roll, pitch, yaw, home latitude and longitude, then
                // velocity x, y and z.
                String logString = now+", "
                    +djiFlightControllerCurrentState.getAircraftLocation().getLatitude()+", "
                    +djiFlightControllerCurrentState.getAircraftLocation().getLongitude()+", "
                    +djiFlightControllerCurrentState.getAircraftLocation().getAltitude()+", "
                    +djiFlightControllerCurrentState.getAttitude().roll+", "
                    +djiFlightControllerCurrentState.getAttitude().pitch+", "
                    +djiFlightControllerCurrentState.getAttitude().yaw+", "
                    +djiFlightControllerCurrentState.getHomeLocation().getLatitude()+", "
                    +djiFlightControllerCurrentState.getHomeLocation().getLongitude()+", "
                    +djiFlightControllerCurrentState.getVelocityX()+", "
                    +djiFlightControllerCurrentState.getVelocityY()+", "
                    +djiFlightControllerCurrentState.getVelocityZ();
                mLogger.appendLog(DRONE_LOG_NAME, logString, false);
            }

            // Map and engine receive the raw state before any status work.
            mMapView.updateDroneState(djiFlightControllerCurrentState);
            mGameEngine.updateDroneState(djiFlightControllerCurrentState, now);

            DJIBattery battery = Utility.getBattery();
            if (null != battery){
                // The warning query is asynchronous, so the checks below use the answer from an
                // earlier update. Failures go through onResult tagged "BCWI".
                battery.getCurrentWarningInformation(new DJIBaseComponent.DJICompletionCallbackWith<DJIBattery.DJIBatteryWarningInformation>() {
                    @Override
                    public void onSuccess(DJIBattery.DJIBatteryWarningInformation djiBatteryWarningInformation) {
                        mBatteryWarning = djiBatteryWarningInformation;
                    }

                    @Override
                    public void onFailure(DJIError djiError) {
                        MainActivity.this.onResult(djiError, "BCWI");
                    }
                });
            }

            // Position values are copied into finals for the UI runnables and the distance
            // calculation.
            final double droneLocationAlt = djiFlightControllerCurrentState.getAircraftLocation().getAltitude();
            final double droneLatitude = djiFlightControllerCurrentState.getAircraftLocation().getLatitude();
            final double droneLongitude = djiFlightControllerCurrentState.getAircraftLocation().getLongitude();

            DJIFlightController flightController = Utility.getFlightController();


            CharSequence displayText;
            // Checks run in priority order, and the first match sets both text and color: unknown
            // flight mode first, then battery faults and compass error in red, then IMU warm-up,
            // missing GPS lock and gimbal yaw stop in yellow. Example: with the IMU warming up and
            // no GPS lock, only "IMU warming up" is shown.
            if (djiFlightControllerCurrentState.getFlightMode() == DJIFlightControllerDataType.DJIFlightControllerFlightMode.Unknown) {
                displayText = getString(R.string.disconnected);
                setStatusColor(mOkTransparent);
            } else if (mBatteryWarning != null && mBatteryWarning.getDamagedBatteryCellIndex() > 0) {
                displayText = "Cell "+mBatteryWarning.getDamagedBatteryCellIndex()+" damaged";
                setStatusColor(mErrorRed);
            } else if (mBatteryWarning != null && mBatteryWarning.isDischargeDueToCurrentOverload()) {
                displayText = "Current level warning";
                setStatusColor(mErrorRed);
            } else if (mBatteryWarning != null && mBatteryWarning.isDischargeDueToLowTemperature()) {
                displayText = "Battery too cold";
                setStatusColor(mErrorRed);
            } else if (mBatteryWarning != null && mBatteryWarning.isDischargeDueToOverHeating()) {
                displayText = "Battery overheated";
                setStatusColor(mErrorRed);
            } else if (mBatteryWarning != null && mBatteryWarning.getUnderVoltageBatteryCellIndex() > 0) {
                displayText = "Cell "+mBatteryWarning.getUnderVoltageBatteryCellIndex()+" low voltage";
                setStatusColor(mErrorRed);
            } else if (flightController != null && flightController.getCompass().hasError()) {
                displayText = "Recalibrate compass";
                setStatusColor(mErrorRed);
            } else if (djiFlightControllerCurrentState.isIMUPreheating()) {
                displayText = "IMU warming up";
                setStatusColor(mWarnYellow);
            } else if (!Utility.isDroneGPSLocked(djiFlightControllerCurrentState)) {
                displayText = "No GPS lock";
                setStatusColor(mWarnYellow);
            } else if (mIsGimbalYawAtStop) {
                displayText = "Gimbal near limit";
                setStatusColor(mWarnYellow);
            } else {
                displayText = "GPS locked";
                setStatusColor(mOkTransparent);
            }

            // The text is posted only when it differs from what is shown, but the color request is
            // made on every update, and setStatusColor filters repeats itself.
            if (!displayText.toString().equals(mPrevDisplayText)) {
                final CharSequence s = displayText;
                runOnUiThread(new Runnable() {
                    public void run() {
                        updateVehicleStatusText(s);
                    }
                });
            }

            runOnUiThread(new Runnable() {
                public void run() {
                    // The satellite count is cast to double and printed with no decimals.
                    mGpsCountText.setText(String.format("%.0f", (double) djiFlightControllerCurrentState.getSatelliteCount()));
                    // Example in feet: an altitude of 30 m prints "98.4ft".
                    mHeightText.setText(String.format("%.1f"+mPosUnitText, droneLocationAlt*mPosUnitScale));
                }
            });

            // Distance to home needs both a GPS lock and a valid home point; otherwise "?" with
            // the unit is shown.
            if (!Utility.isDroneGPSLocked(djiFlightControllerCurrentState)) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        mDistanceText.setText("? "+mPosUnitText);
                    }
                });
            } else if (Utility.isHomeLocationValid(djiFlightControllerCurrentState)) {
                // Great-circle distance in metres from SphericalUtil; 100 m shows as "328.1ft" in
                // imperial units.
                final double distanceFromHome = SphericalUtil.computeDistanceBetween(new LatLng(droneLatitude, droneLongitude), new LatLng(djiFlightControllerCurrentState.getHomeLocation().getLatitude(), djiFlightControllerCurrentState.getHomeLocation().getLongitude()));
                runOnUiThread(new Runnable() {
                    public void run() {
                        mDistanceText.setText(String.format("%.1f"+mPosUnitText, distanceFromHome*mPosUnitScale));
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        mDistanceText.setText("? "+mPosUnitText);
                    }
                });
            }
        }
    };

    /**
     * Reports camera metering errors under the tag "ERC".
     */
    private final DJIBaseComponent.DJICompletionCallback mExecuteResultCallback = new DJIBaseComponent.DJICompletionCallback() {
        @Override
        public void onResult(DJIError djiError) {
            MainActivity.this.onResult(djiError, "ERC");
        }
    };

}
