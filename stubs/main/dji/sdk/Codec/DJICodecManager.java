// Stands in for the DJI SDK's DJICodecManager: the device's hardware video decoder that the
// camera's video data is sent to. There is no decoder here: the output format is the one a test
// or a try sets with setOutputFormat, and each buffer sent counts as one decoded frame in it.
package dji.sdk.Codec;

import android.content.Context;
import android.media.MediaFormat;

import dji.midware.media.DJIVideoDecoderListener;

public class DJICodecManager {
    private static MediaFormat sOutputFormat;

    private final DJIVideoDecoderListener mListener;
    private MediaFormat mReportedFormat;

    public DJICodecManager(Context context, DJIVideoDecoderListener listener) {
        mListener = listener;
    }

    /**
     * Sets the decoder's output: a MediaCodecInfo.CodecCapabilities colour format (or a vendor
     * one) and the frame size. Reported to the listener before the next decoded frame.
     */
    public static void setOutputFormat(int colorFormat, int width, int height) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        sOutputFormat = format;
    }

    public void sendDataToDecoder(byte[] data, int size) {
        MediaFormat format = sOutputFormat;
        if (format != null && format != mReportedFormat) {
            mReportedFormat = format;
            mListener.onOutputFormatChanged(format);
        }
        mListener.onReceivedVideoFrame(data, size);
    }
}
