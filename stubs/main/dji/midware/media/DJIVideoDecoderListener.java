// Stands in for the DJI SDK's DJIVideoDecoderListener: what the SDK's hardware video decoder
// (DJICodecManager) reports to the app.
package dji.midware.media;

import android.media.MediaFormat;

public interface DJIVideoDecoderListener {
    void onReceivedInputBuffer(byte[] bytes, int length, boolean isIframe);

    void onOutputFormatChanged(MediaFormat mediaFormat);

    void onReceivedVideoFrame(byte[] bytes, int length);
}
