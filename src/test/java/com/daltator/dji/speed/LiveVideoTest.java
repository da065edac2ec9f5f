/*
 * Feeds one decoded camera frame through the DJI video stream and checks that ColorConvert turns
 * it into RGB and that the letterbox keeps the video's aspect. The frame is planar YUV 4:2:0:
 * 160*90 = 14400 luma bytes, then 3600 U bytes at 14400..18000 and 3600 V bytes at 18000..21600.
 * The renderer then draws one frame on a 320x470 surface, and the last RGB pixel must be pure red.
 */
package com.daltator.dji.speed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.daltator.stubs.GlHost;

import java.util.Arrays;

import dji.midware.data.model.P3.DataCameraVideoStream;
import dji.sdk.Codec.DJICodecManager;
import dji.sdk.Products.DJIAircraft;
import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseProduct;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {
    /**
     * Disconnects the product after every test, so it does not carry over into other tests.
     */
    @After
    public void disconnect() {
        DJISDKManager.getInstance().disconnectProduct();
    }

    @Test
    public void cameraVideoReachesColorConvertAndTheLetterboxTakesItsAspect() {
        DJISDKManager.getInstance().connectProduct(new DJIAircraft(DJIBaseProduct.Model.Phantom_3_Professional));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The decoder gives 160x90 planar frames; this one is red (BT.601 video range Y 81, U 90, V 240).
        DJICodecManager.setOutputFormat(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, 160, 90);
        // 160 * 90 * 3 / 2 = 21600 bytes: a full luma plane plus two quarter-size chroma planes.
        byte[] frame = new byte[160 * 90 * 3 / 2];
        Arrays.fill(frame, 0, 14400, (byte) 81);
        Arrays.fill(frame, 14400, 18000, (byte) 90);
        Arrays.fill(frame, 18000, 21600, (byte) 240);
        DataCameraVideoStream.getInstance().setData(frame, frame.length).post();
        shadowOf(Looper.getMainLooper()).idle();
        // The renderer draws it (no GL context on the host: the GL calls do nothing).
        GlHost.surfaceCreated(activity, 320, 470);
        GlHost.frames(activity, 1);

        ColorConvert colorConvert = ReflectionHelpers.getField(activity, "mColorConvert");
        byte[] rgb = colorConvert.getRgbFrame();
        // Three bytes per pixel: 160 * 90 * 3 = 43200.
        assertEquals(160 * 90 * 3, rgb.length);
        // The last three bytes are the R, G, B of the last pixel; bytes are signed, so 255 needs
        // the 0xff mask or it reads as -1.
        assertEquals(255, rgb[rgb.length - 3] & 0xff);
        assertEquals(0, rgb[rgb.length - 2]);
        assertEquals(0, rgb[rgb.length - 1]);
        // What the letterbox's padding leaves has the video's 16:9 aspect.
        View letterbox = activity.findViewById(R.id.letterboxLayout);
        // The inner size the padding leaves; 160 / 90 is about 1.778, and 0.02 allows for
        // whole-pixel rounding.
        double width = letterbox.getWidth() - letterbox.getPaddingLeft() - letterbox.getPaddingRight();
        double height = letterbox.getHeight() - letterbox.getPaddingTop() - letterbox.getPaddingBottom();
        assertEquals(160.0 / 90, width / height, 0.02);
    }
}
