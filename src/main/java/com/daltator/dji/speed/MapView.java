/*
 * Google map view that shows drone and home markers, tracks the user's location through the fused
 * location API, and passes touches and camera changes to a CoursePlacementTool. Inflation calls
 * getMapAsync, and onMapReady then builds the markers and hands the map to the tool. The host must
 * call onStart and onStop to connect and disconnect the location client. updateDroneState stores
 * positions under the view's lock and posts marker work to the UI thread. The camera is centered
 * once, on the first drone or user position available.
 */
package com.daltator.dji.speed;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import dji.sdk.FlightController.DJIFlightControllerDataType;

public class MapView extends com.google.android.gms.maps.MapView implements OnMapReadyCallback {

    private static final String TAG = "MapView";
    /**
     * Target zoom when centering; zoomAndMoveMap keeps any closer zoom the user already has.
     */
    private static final float BROWSE_ZOOM_LEVEL = 18.0f;

    /**
     * Returned by the info window adapter for every marker in place of the default window.
     */
    private View mZeroDimensionInfoWindow;

    private Marker mHomeMarker;
    private BitmapDescriptor mHomeMarkerImageSmall;
    private Marker mDroneMarker;
    private BitmapDescriptor mDroneMarkerImageSmall;

    private LatLng mHomePosition;
    private LatLng mDronePosition;
    private LatLng mUserPosition;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set when the settings result arrives, so the settings check runs once per view even across
     * reconnects.
     */
    private boolean mLocationSettingsChecked = false;
    /**
     * True while camera changes keep arriving within 250 ms, or from the start of an animated
     * move; touches are not forwarded to the tool while it is set.
     */
    private boolean mIsCameraMoving = false;
    private boolean mCameraPositionInitialized = false;

    Runnable mResetCameraMovingFlag = new Runnable() {
	    @Override
	    public void run() {
		// If we get two camera change callbacks within 250ms, we assume
		// the camera is still moving.
		mIsCameraMoving = false;
	    }
    };
    /**
     * Each change cancels the pending reset and posts a new one, so the flag clears 250 ms after
     * the last change. The tool gets the new projection before the camera position.
     */
    GoogleMap.OnCameraChangeListener mOnCameraChangeListener = new GoogleMap.OnCameraChangeListener() {
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	    Log.d(TAG, "Camera change");
	    removeCallbacks(mResetCameraMovingFlag);
	    mIsCameraMoving = true;
	    postDelayed(mResetCameraMovingFlag, 250);
	    mCoursePlacementTool.onProjectionChange(mGoogleMap.getProjection());
	    mCoursePlacementTool.onCameraChange(cameraPosition);
	}
    };
    GoogleApiClient.ConnectionCallbacks mGoogleApiConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

	@Override
	public void onConnected(Bundle connectionHint) {
	    Log.d(TAG, "location API client ready");
	    LocationRequest locationRequest = new LocationRequest();
	    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	    locationRequest.setInterval(5000);

	    if (!mLocationSettingsChecked) {
		// Ensure that location services has been activated
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
			.addLocationRequest(locationRequest)
			.setAlwaysShow(true);

		PendingResult<LocationSettingsResult> result =
			LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
				builder.build());

		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
		    @Override
		    public void onResult(LocationSettingsResult result) {
			mLocationSettingsChecked = true;
			final Status status = result.getStatus();
			switch (status.getStatusCode()) {

			    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
				try {
				    // We need to ask the user to enable location services.
		                    // Show the dialog by calling startResolutionForResult().
		                    status.startResolutionForResult((Activity)getContext(), 1);
				} catch (IntentSender.SendIntentException e) {
				    // Ignore the error.
				}
				break;
				default:
				    break;
			}
		    }
		});
	    }
	    // Runs without waiting for the asynchronous settings check to finish.
	    LocationServices.FusedLocationApi.requestLocationUpdates(
		    mGoogleApiClient, locationRequest, mLocationListener);
	}

	@Override
	public void onConnectionSuspended(int cause) {
	    LocationServices.FusedLocationApi.removeLocationUpdates(
		    mGoogleApiClient, mLocationListener);
	    // Clears the user position so centering cannot use a stale fix while updates are stopped.
	    mUserPosition = null;
	}
    };

    GoogleApiClient.OnConnectionFailedListener mGoogleApiConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	    mUserPosition = null;
	}
    };
    LocationListener mLocationListener = new LocationListener() {
	@Override
	public void onLocationChanged(Location location) {
	    if (location == null) {
		mUserPosition = null;
	    } else {
		mUserPosition = new LatLng(location.getLatitude(), location.getLongitude());
	    }
	    // Each fix retries the initial centering until one succeeds.
	    initializeCameraPositionIfNeeded();
	}
    };

    private CoursePlacementTool mCoursePlacementTool;
    private GoogleMap mGoogleMap;

    public MapView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
    }

    public MapView(Context context) {
	super(context);
	init(context);
    }

    /**
     * Builds the client without connecting; connection waits for onStart.
     */
    private void init(Context context) {
	Log.d(TAG, "init");
	mCoursePlacementTool = new CoursePlacementTool(context);
	LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	mZeroDimensionInfoWindow = li.inflate(R.layout.zero_dimension_info_window, null);

	mGoogleApiClient = new GoogleApiClient.Builder(context)
		.addConnectionCallbacks(mGoogleApiConnectionCallbacks)
		.addOnConnectionFailedListener(mGoogleApiConnectionFailedListener)
		.addApi(LocationServices.API)
		.build();
    }

    public void onStart() {
	mGoogleApiClient.connect();
    }

    public void onStop() {
	mGoogleApiClient.disconnect();
    }

    @Override
    protected void onFinishInflate() {
	super.onFinishInflate();

	// The map is requested only here, so onMapReady follows inflation from a layout.
	getMapAsync(this);
    }

    @Override
    public synchronized void onMapReady(GoogleMap googleMap) {
	Log.d(TAG, "map ready");
	mGoogleMap = googleMap;
	mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
	mGoogleMap.setOnMarkerClickListener(mOnMarkerClickListener);
	mGoogleMap.setOnCameraChangeListener(mOnCameraChangeListener);
	mGoogleMap.setInfoWindowAdapter(mInfoWindowAdapter);

	// Start with the camera zoomed way out.
	mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(2.0f));

	mDroneMarkerImageSmall = BitmapDescriptorFactory
		.fromBitmap(Utility.loadBitmapFromResource(getResources(), R.drawable.drone_marker_small));
	mHomeMarkerImageSmall = BitmapDescriptorFactory
		.fromBitmap(Utility.loadBitmapFromResource(getResources(), R.drawable.home_marker_small));

	mDroneMarker = mGoogleMap.addMarker(new MarkerOptions()
	        .icon(mDroneMarkerImageSmall)
		.position(new LatLng(0, 0)).rotation(0).anchor(0.5f, 0.5f)
		.draggable(false).flat(true).visible(false));
	mHomeMarker = mGoogleMap.addMarker(new MarkerOptions()
	        .icon(mHomeMarkerImageSmall)
		.position(new LatLng(0, 0)).anchor(0.5f, 0.5f)
		.draggable(false).flat(true).visible(false));

	UiSettings uiSettings = mGoogleMap.getUiSettings();
	uiSettings.setMyLocationButtonEnabled(false);
	uiSettings.setZoomControlsEnabled(false); // No +/- buttons
	uiSettings.setTiltGesturesEnabled(false);
	uiSettings.setRotateGesturesEnabled(false);
	uiSettings.setCompassEnabled(false);
	uiSettings.setZoomGesturesEnabled(true);
	uiSettings.setScrollGesturesEnabled(true);
	mGoogleMap.setMyLocationEnabled(true);
	mGoogleMap.setIndoorEnabled(false);

	mCoursePlacementTool.setGoogleMap(mGoogleMap);
	mCoursePlacementTool.onStartEdit();
	mCoursePlacementTool.onProjectionChange(mGoogleMap.getProjection());

	initializeCameraPositionIfNeeded();
    }

    /**
     * Called from onMapReady, each location fix and each posted drone update. Once a position is
     * found it stops, so later fixes never recenter. Example: no drone GPS lock but a user fix
     * arrives, so the camera centers on the user and the tool gets that as its initial position.
     */
    private void initializeCameraPositionIfNeeded() {
	if (!mCameraPositionInitialized) {
	    LatLng cameraLocation = centerOnMyLocation(false, false);
	    mCameraPositionInitialized = (cameraLocation != null);
	    if (mCameraPositionInitialized) {
                mCoursePlacementTool.setInitialCameraPosition(cameraLocation);
	    }
	}
    }

    /**
     * A position becomes null when its validity check fails, which hides that marker. Positions
     * are still stored before the map is ready; only the UI work is skipped then.
     */
    public synchronized void updateDroneState(final DJIFlightControllerDataType.DJIFlightControllerCurrentState state) {
	if (Utility.isHomeLocationValid(state)) {
	    mHomePosition = new LatLng(state.getHomeLocation().getLatitude(),
		    state.getHomeLocation().getLongitude());
	} else {
	    mHomePosition = null;
	}

	if (Utility.isDroneGPSLocked(state)) {
	    mDronePosition = new LatLng(state.getAircraftLocation().getLatitude(),
		    state.getAircraftLocation().getLongitude());
	} else {
	    mDronePosition = null;
	}

	if (mGoogleMap != null) {
	    // Marker and camera calls on the Google map must run on the UI thread, so they are posted.
	    post(new Runnable() {
		@Override
		public void run() {
		    mCoursePlacementTool.onUpdateMarkers();
		    updateMapMarkers(state.getAttitude().yaw);
		    initializeCameraPositionIfNeeded();
		}
	    });
	}
    }

    GoogleMap.OnMarkerClickListener mOnMarkerClickListener =
	    new GoogleMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(final Marker marker) {
		    // Returning true consumes the click, suppressing the map's default centering and info
		    // window.
		    return true;
		}
	    };

    private synchronized void updateMapMarkers(double aircraftYaw) {
	if (mGoogleMap != null) {
	    if (mHomePosition != null) {
		mHomeMarker.setPosition(mHomePosition);
		mHomeMarker.setVisible(true);
	    } else {
		mHomeMarker.setVisible(false);
	    }
	    if (mDronePosition != null) {
		// Yaw is passed straight through as the marker's rotation.
		mDroneMarker.setRotation((float)aircraftYaw);
		mDroneMarker.setPosition(mDronePosition);
		mDroneMarker.setVisible(true);
		// Reopened on each update, showing the adapter's view above the drone.
		mDroneMarker.showInfoWindow();
	    } else {
		mDroneMarker.setVisible(false);
	    }
	}
    }

    GoogleMap.InfoWindowAdapter mInfoWindowAdapter =
            new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            // A non-null window here means getInfoContents is never consulted.
            return mZeroDimensionInfoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
	if (mGoogleMap != null) {
	   if (mIsCameraMoving) {
	       Log.d(TAG, "Camera is moving, ignoring touch");
	   } else {
	       mCoursePlacementTool.onTouchEvent(event);
	   }
	}
	return false;
    }

    /**
     * Prefers the drone over the user. Returns null, with no camera change, when the map is not
     * ready or neither position is known; the toast appears only on request.
     */
    public synchronized LatLng centerOnMyLocation(boolean animate, boolean showErrorToast) {
	LatLng centerLocation = null;
	if (mGoogleMap != null) {
	    if (mDronePosition != null) {
		centerLocation = mDronePosition;
	    } else if (mUserPosition != null) {
		centerLocation = mUserPosition;
	    }
	    if (centerLocation != null) {
		zoomAndMoveMap(BROWSE_ZOOM_LEVEL, centerLocation, true, animate);
	    } else {
		if (showErrorToast) {
		    ToastManager.showToast("No user or aircraft location available", Toast.LENGTH_LONG);
		}
	    }
	}
	return centerLocation;
    }

    private void zoomAndMoveMap(float zoomLevel, LatLng centerPos, boolean requireAtLeast, boolean animate) {
	if (mGoogleMap != null) {
	    // A null center position means "don't move the center", we just
	    // are only performing a zoom.
	    if (centerPos == null) {
		centerPos = mGoogleMap.getCameraPosition().target;
	    }

	    // Example: a current zoom of 19 with a requested 18 keeps 19, while a current zoom of 2
	    // goes to 18.
	    if (requireAtLeast) {
		float currentZoom = mGoogleMap.getCameraPosition().zoom;
		if (currentZoom > zoomLevel) {
		    zoomLevel = currentZoom;
		}
	    }

	    if (animate) {
		// Set up front because the animation's own camera callbacks arrive only after it starts.
		mIsCameraMoving = true;
		mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerPos, zoomLevel));
	    } else {
		mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerPos, zoomLevel));
	    }
	}
    }

    public LatLng getCourseOrigin() {
	return mCoursePlacementTool.getCourseOrigin();
    }

    public void setCourseRadius(double radius) {
	mCoursePlacementTool.setCourseRadius(radius);
    }
}
