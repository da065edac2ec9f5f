/*
 * Launch screen that plays a logo video and then opens MainActivity. On creation it forwards USB
 * accessory attachment to the DJI SDK. When started by an attach intent it does so directly.
 * Otherwise it requests permission for the first accessory already present and forwards from
 * mUsbReceiver once permission is granted. The splash shows only when this is the app's single
 * activity. onResume schedules the switch to MainActivity after the video is prepared, and onPause
 * cancels it.
 */
package com.daltator.dji.speed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

import com.daltator.libav.Avconv;
import com.daltator.mixpanel.Identity;
import com.daltator.mixpanel.MixpanelManager;

import dji.sdk.SDKManager.DJISDKManager;

public class SplashActivity extends FullscreenActivity {
	private static final String TAG = "SplashActivity";
	private VideoView mLogoAnim;
	/**
	 * Posted on the video view, so removeCallbacks in onPause can cancel it before it fires.
	 */
	private final Runnable mStartMainRunnable = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
			finish();
		}
	};

	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	private PendingIntent mPermissionIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String action = null;
		if(getIntent() != null) {
			action = getIntent().getAction();
		}
		// Launched by the system because an accessory was attached, so it is forwarded straight
		// away with no permission request.
		if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {
			sendUsbAttachedBroadcast();
		}
		else {
			UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
			UsbAccessory[] accessories = usbManager.getAccessoryList();
			// Only the first accessory is requested. The permission result is delivered as an
			// ACTION_USB_PERMISSION broadcast to mUsbReceiver.
			if (accessories != null && accessories.length > 0) {
				mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(
						ACTION_USB_PERMISSION), 0);

				IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);

				registerReceiver(mUsbReceiver, filter);
				usbManager.requestPermission(accessories[0], mPermissionIntent
						);
			}
		}

		// Calling finish() inside onCreate skips onResume and onPause, so the video view, which is
		// left unset on this path, is never touched.
		if (Application.getInstance().getActivityCount() != 1) {
			// Only show splash when starting app
			finish();
		} else {
			setContentView(R.layout.activity_splash);
			mLogoAnim = (VideoView) findViewById(R.id.logoVideo);
			Identity.init(getApplicationContext(), MixpanelManager.getMixpanel());
			Avconv.init(getApplicationContext());
		}
	}
	
	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_USB_PERMISSION.equals(action)) {
				synchronized (this) {
					UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);

					// Forwards only when permission is granted and the accessory is present in the
					// intent.
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						if (accessory != null) {
							sendUsbAttachedBroadcast();
						}
					} 
					else {
						Log.d(TAG, "permission denied for accessory " + accessory);
					}
				}
			}
		}
	};
	
	
	@Override
	protected void onResume() {
		super.onResume();
		mLogoAnim.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// MainActivity starts 1800 ms after the video is ready, not when playback ends.
				mLogoAnim.postDelayed(mStartMainRunnable, 1800);
			}
		});
		Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash_2);
		mLogoAnim.setVideoURI(video);
		mLogoAnim.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Replaces the listener so that a prepare finishing after the pause stops playback instead
		// of scheduling the switch to MainActivity.
		mLogoAnim.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mLogoAnim.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLogoAnim.pause();
						mLogoAnim.stopPlayback();
					}
				}, 1);
			}
		});
		mLogoAnim.pause();
		mLogoAnim.stopPlayback();
		// Cancels a pending switch, so an activity that is paused early does not launch
		// MainActivity from the background.
		mLogoAnim.removeCallbacks(mStartMainRunnable);
	}
	
	/**
	 * Re-sends the attach event under the DJI SDK's own action name.
	 */
	private void sendUsbAttachedBroadcast() {
		Intent attachedIntent = new Intent();
		attachedIntent.setAction(DJISDKManager.USB_ACCESSORY_ATTACHED);
		sendBroadcast(attachedIntent);
	}
}
