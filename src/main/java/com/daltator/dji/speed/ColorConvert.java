/*
 * Wraps a native colour-conversion library: the static block loads it when the class is first
 * used, and the constructor creates a native instance whose handle lives in cdata until finalize
 * releases it. Frame data goes in through processBytes and processFrame, and the two public
 * callbacks pass video-size and frame events on to the listener.
 */
package com.daltator.dji.speed;

import android.content.Context;

public class ColorConvert {
    static {
        System.loadLibrary("color_convert");
    }

    public interface ColorConvertListener {
        public void onVideoSizeChanged(int sizeX, int sizeY);
        public void onFrameReceived();
    }

    private final ColorConvertListener mListener;

    public ColorConvert(Context context, ColorConvertListener listener) {
        mListener = listener;
        // Called last, so the listener field is already assigned when the native instance is
        // created.
        native_init();
    }

    @Override
    protected void finalize() throws Throwable {
        native_finalize();
        super.finalize();
    }

    public void onVideoSizeChanged(int sizeX, int sizeY) {
        // Forwards to the listener unchanged; there is no null check, so a null listener passed to
        // the constructor fails only here or in onFrameReceived.
        mListener.onVideoSizeChanged(sizeX, sizeY);
    }

    public void onFrameReceived() {
        mListener.onFrameReceived();
    }

    /**
     * @param horizontalAlignment Alignment of the decoder's row stride (the frame size is set by setFrameSize)
     * @param verticalAlignment Alignment of the decoder's luma plane height
     * @param semiPlanar Whether the chroma is one interleaved UV plane (else separate U and V planes)
     * @param tiled Whether the semi-planar frame is QCOM 64x32-tiled
     */
    public native void setFrameFormat(int horizontalAlignment, int verticalAlignment, boolean semiPlanar, boolean tiled);

    public native boolean processBytes(byte[] bytes, int length, long sysMillis, boolean sei);

    public native void processFrame(byte[] frame, int size, long sysMillis);

    public native void native_on_draw_frame();
    public native void native_on_surface_created();
    public native void native_on_surface_changed(int width, int height);

    // Allow users to set frame size
    public native void setFrameSize(int x, int y);

    // Latest frame converted by processFrame as RGB888 rows (x*y*3 bytes), null before the first
    native byte[] getRgbFrame();

    // Create and finalize native instance
    private native void native_init();
    private native void native_finalize();

    // Handle to the native instance
    private long cdata;
}
