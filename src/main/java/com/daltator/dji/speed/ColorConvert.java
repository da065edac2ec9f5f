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
        native_init();
    }

    @Override
    protected void finalize() throws Throwable {
        native_finalize();
        super.finalize();
    }

    public void onVideoSizeChanged(int sizeX, int sizeY) {
        mListener.onVideoSizeChanged(sizeX, sizeY);
    }

    public void onFrameReceived() {
        mListener.onFrameReceived();
    }

    /**
     * @param videoSizeX New video x size, used to setup decoder size
     * @param videoSizeY New video y size, used to setup decoder size
     * @param nv21 Whether the frame should be in nv21 format or rgb565
     */
    public native void setFrameFormat(int videoSizeX, int videoSizeY, boolean nv21, boolean flipped);

    public native boolean processBytes(byte[] bytes, int length, long sysMillis, boolean sei);

    public native void processFrame(byte[] frame, int size, long sysMillis);

    public native void native_on_draw_frame();
    public native void native_on_surface_created();
    public native void native_on_surface_changed(int width, int height);

    // Allow users to set frame size
    public native void setFrameSize(int x, int y);

    // Create and finalize native instance
    private native void native_init();
    private native void native_finalize();

    // Handle to the native instance
    private long cdata;
}
