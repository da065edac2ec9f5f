/*
 * Static helpers. They turn a drawable resource into a Bitmap, and look up the connected DJI
 * product and its components through DJISDKManager, returning null when there is no product or it
 * is the wrong kind. They also test flight-controller state for a valid home point and a GPS lock.
 * Finally, they wrap streams and files as CSV readers and writers over AES/CFB8, with the key
 * derived by generatePassword from two strings XORed and hashed.
 */
package com.daltator.dji.speed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;

import dji.sdk.AirLink.DJIAirLink;
import dji.sdk.Battery.DJIBattery;
import dji.sdk.Camera.DJICamera;
import dji.sdk.FlightController.DJIFlightController;
import dji.sdk.FlightController.DJIFlightControllerDataType;
import dji.sdk.Gimbal.DJIGimbal;
import dji.sdk.Gimbal.AircraftGimbal;
import dji.sdk.HandheldController.DJIHandheldController;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.Products.DJIHandHeld;
import dji.sdk.RemoteController.DJIRemoteController;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseProduct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utility {
	/**
	 * Returns the drawable's own bitmap when it is a BitmapDrawable. Otherwise it draws the
	 * drawable into a new ARGB_8888 bitmap at its intrinsic size. The result is null when that
	 * size is not positive.
	 */
	public static Bitmap loadBitmapFromResource(Resources resources, int id) {
		Drawable drawable = resources.getDrawable(id);
		Bitmap bitmap = null;
		if(drawable instanceof BitmapDrawable){
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if(bitmapDrawable.getBitmap() != null) {
				bitmap = bitmapDrawable.getBitmap();
			}
		}
		else if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			bitmap = Bitmap.createBitmap(
					drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);                  
		}
		return bitmap;
	}
	
	/**
	 * Synchronized on the Utility class, so calls from different threads are serialized.
	 */
	public static synchronized DJIBaseProduct getProductInstance() {
		return DJISDKManager.getInstance().getDJIProduct();
	}

	/**
	 * Reads a yaw-adjustable gimbal as 3D. The result is false when there is no product, no
	 * gimbal, or a non-AircraftGimbal with null constraints.
	 */
	public static boolean has3DGimbal() {
		DJIGimbal gimbal = getGimbal();
		if(gimbal != null) {
			if (gimbal instanceof AircraftGimbal) {
				return ((AircraftGimbal)gimbal).getConstraints().isYawAdjustable();
			}
			else if (gimbal.getDjiGimbalConstraints() != null){
				return gimbal.getDjiGimbalConstraints().isYawAdjustable();
			}
		}
		return false;
	}
	
	/**
	 * Returns null for a handheld product, just as for no product.
	 */
	public static DJIAircraft getAircraftInstance() {
		DJIBaseProduct product = getProductInstance();
		if(product == null || !(product instanceof DJIAircraft)) {
			return null;
		}
		else {
			return (DJIAircraft) product;
		}
	}
	
	public static DJIHandHeld getHandHeldInstance() {
		DJIBaseProduct product = getProductInstance();
		if(product == null || !(product instanceof DJIHandHeld)) {
			return null;
		}
		else {
			return (DJIHandHeld) product;
		}
	}
		
	public static boolean isAircraftConnected() {
		DJIAircraft aircraft = getAircraftInstance();
		return aircraft != null && aircraft.isConnected(); 
	}
	
	public static boolean isHandHeldConnected() {
		DJIHandHeld handheld = getHandHeldInstance();
		return handheld != null && handheld.isConnected(); 
	}
	
	public static boolean isHomeLocationValid(DJIFlightControllerDataType.DJIFlightControllerCurrentState FCState) {
		// A NaN latitude or longitude is read as no home point set.
		return !Double.isNaN(FCState.getHomeLocation().getLatitude()) && 
				!Double.isNaN(FCState.getHomeLocation().getLongitude());
	}
	
	public static boolean isDroneGPSLocked(DJIFlightControllerDataType.DJIFlightControllerCurrentState FCState) {
		// Requires the IMU to have finished preheating, at least four satellites, and a non-NaN
		// aircraft position.
		return !FCState.isIMUPreheating() && 
				FCState.getSatelliteCount() >= 4.0 &&
				!Double.isNaN(FCState.getAircraftLocation().getLatitude()) &&
				!Double.isNaN(FCState.getAircraftLocation().getLongitude());

	}
	
	public static DJICamera getCamera() {
		DJIBaseProduct product = getProductInstance();
		if(product == null) {
			return null;
		}
		else {
			return product.getCamera();
		}
	}
	
	public static DJIGimbal getGimbal() {
		DJIBaseProduct product = getProductInstance();
		if(product == null) {
			return null;
		}
		else {
			return product.getGimbal();
		}
	}
	
	/**
	 * Only an aircraft has these, so a connected handheld gives null here and in
	 * getFlightController.
	 */
	public static DJIRemoteController getRemoteController() {
		DJIAircraft product = getAircraftInstance();
		if(product == null) {
			return null;
		}
		else {
			return product.getRemoteController();
		}
	}
	
	public static DJIFlightController getFlightController() {
		DJIAircraft product = getAircraftInstance();
		if(product == null) {
			return null;
		}
		else {
			return product.getFlightController();
		}
	}
	
	public static DJIBattery getBattery() {
		DJIBaseProduct product = getProductInstance();
		if(product == null) {
			return null;
		}
		else {
			return product.getBattery();
		}
	}
	
	public static DJIAirLink getAirlink() {
		DJIBaseProduct product = getProductInstance();
		if(product == null) {
			return null;
		}
		else {
			return product.getAirLink();
		}
	}
	
	public static DJIHandheldController getHandheldController() {
		DJIHandHeld handheld = getHandHeldInstance();
		if(handheld == null) {
			return null;
		}
		else {
			return handheld.getHandHeldController();
		}
	}
	
	/**
	 * With CFB8 and no padding, each ciphertext byte decrypts to one plaintext byte. The key must
	 * be 16 bytes, because the same bytes also serve as the AES block-sized IV, and other lengths
	 * make init throw. The text is decoded with the platform default charset. skip gives the
	 * number of leading CSV lines to drop. Closing the reader closes the whole stream chain.
	 */
	public static CSVReader getCSVDecryptor(InputStream in, byte[] key, char separator, int skip) 
			throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
		SecretKeySpec sks = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
		// Initialization vector is same as key
		cipher.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(key));
		CipherInputStream cis = new CipherInputStream(in, cipher);
		InputStreamReader isw = new InputStreamReader(cis);
		CSVReader reader = new CSVReader(isw, separator, '"', skip);
		return reader;
	}
	
	public static CSVWriter getCSVEncryptor(File outputFile, byte[] key, char separator)
			throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
		// Creates or truncates the file before any cipher setup.
		FileOutputStream out = new FileOutputStream(outputFile);
		SecretKeySpec sks = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
		// Initialization vector is same as key
		cipher.init(Cipher.ENCRYPT_MODE, sks, new IvParameterSpec(key));
		CipherOutputStream cos = new CipherOutputStream(out, cipher);
		OutputStreamWriter osw = new OutputStreamWriter(cos);
		// Text reaches the file only as the writer is flushed or closed. Closing it also finishes
		// the cipher and closes the file.
		CSVWriter writer = new CSVWriter(osw, separator);
		return writer;
	}

	/**
	 * Returns a new array as long as the longer input, with the inputs left unchanged. Bytes past
	 * the shorter array are copied as they are. For example, {1,2,3} xor {3} gives {2,2,3}. With
	 * equal lengths, b is the array that gets cloned.
	 */
	public static byte[] xor(byte[] a, byte[] b) {
		byte longest[];
		byte shortest[];
		if (a.length > b.length) {
			longest = a.clone();
			shortest = b;
		} else {
			longest = b.clone();
			shortest = a;
		}

		for (int i = 0; i < shortest.length; i++) {
			longest[i] = (byte) (longest[i] ^ shortest[i]);
		}

		return longest;
	}
	
	public static byte[] generatePassword(String secret1, String secret2) {
		byte[] password = null;
		try {
			// A null secret, or any other failure here, ends in the RuntimeException below.
			byte[] xorSecrets = Utility.xor(secret1.getBytes("UTF-8"), secret2.getBytes("UTF-8"));
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			password = sha.digest(xorSecrets);
			// SHA-1 yields 20 bytes, and truncating to 16 matches the AES-128 key size that the
			// CSV helpers need.
			password = Arrays.copyOf(password, 16); // use only first 128 bit
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Failed getting course password");
		}
		return password;
	}
}
