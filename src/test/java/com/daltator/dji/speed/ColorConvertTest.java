/*
 * Builds synthetic YUV frames in four decoder layouts, each painted as a 4x2 grid of red, blue,
 * white and black regions. It feeds each frame to ColorConvert and checks every byte of
 * getRgbFrame against the colour expected at that pixel. The listener counts frames, so the test
 * also shows that each processFrame call reported exactly one.
 */
package com.daltator.dji.speed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorConvertTest {
    // BT.601 video-range Y, U, V of red, blue, white and black, and the RGB each must give.
    private static final int[][] YUV = {{81, 90, 240}, {41, 240, 110}, {235, 128, 128}, {16, 128, 128}};
    private static final int[][] RGB = {{255, 0, 0}, {0, 0, 255}, {255, 255, 255}, {0, 0, 0}};
    // Storage index of each 64x32 luma tile of a 256x64 QCOM tiled frame ([row][column], Z order);
    // its single row of chroma tiles follows the 8 KB-aligned luma plane left to right.
    private static final int[][] TILE_INDEX = {{0, 1, 6, 7}, {2, 3, 4, 5}};

    private int mFrames;

    @Test
    public void convertsEachDecoderLayoutToRgb() {
        convertAndCheck(1, 1, false, false, 8, 4);     // planar
        convertAndCheck(1, 1, true, false, 8, 4);      // semi-planar
        convertAndCheck(128, 32, true, true, 256, 64); // QCOM 64x32 tiled semi-planar
        convertAndCheck(128, 32, true, false, 8, 4);   // semi-planar, stride 128, plane height 32
        // One frame per convertAndCheck call, four calls in all.
        assertEquals(4, mFrames);
    }

    // Frame of 4 columns x 2 rows of colour regions in the given layout.
    private void convertAndCheck(int hAlign, int vAlign, boolean semiPlanar, boolean tiled, int w, int h) {
        // Rounds up to the alignment: w 8 with hAlign 128 gives stride 128, and h 4 with vAlign 32
        // gives slice 32.
        int stride = (w + hAlign - 1) / hAlign * hAlign, slice = (h + vAlign - 1) / vAlign * vAlign;
        // Tiled frames need 16384 bytes of luma plus the chroma row; other layouts get twice the
        // luma plane, more than the 1.5 planes they use.
        byte[] frame = new byte[tiled ? 3 * 8192 : stride * slice * 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] yuv = YUV[colour(x, y, w, h)];
                // Chroma is shared per 2x2 block: cx is x rounded down to even (one interleaved
                // U,V pair), and cy is the chroma row.
                int cx = x / 2 * 2, cy = y / 2, yo, uo, vo;
                if (tiled) {
                    yo = TILE_INDEX[y / 32][x / 64] * 2048 + y % 32 * 64 + x % 64;
                    // Chroma tiles start at 16384, after 8 luma tiles of 2048; cx 70 and cy 20
                    // give 16384 + 2048 + 1280 + 6 = 19718.
                    uo = 16384 + cx / 64 * 2048 + cy * 64 + cx % 64;
                    vo = uo + 1;
                } else if (semiPlanar) {
                    yo = y * stride + x;
                    uo = stride * slice + cy * stride + cx;
                    vo = uo + 1;
                } else {
                    yo = y * stride + x;
                    // Planar: a quarter-size U plane follows luma, then V. With stride 8 and slice
                    // 4, U starts at 32 and V at 40.
                    uo = stride * slice + cy * stride / 2 + cx / 2;
                    vo = uo + stride * slice / 4;
                }
                frame[yo] = (byte) yuv[0];
                frame[uo] = (byte) yuv[1];
                frame[vo] = (byte) yuv[2];
            }
        }
        ColorConvert colorConvert = new ColorConvert(null, new ColorConvert.ColorConvertListener() {
            @Override
            public void onVideoSizeChanged(int sizeX, int sizeY) {
            }

            @Override
            public void onFrameReceived() {
                mFrames++;
            }
        });
        colorConvert.setFrameFormat(hAlign, vAlign, semiPlanar, tiled);
        colorConvert.setFrameSize(w, h);
        colorConvert.processFrame(frame, frame.length, System.currentTimeMillis());

        byte[] rgb = colorConvert.getRgbFrame();
        for (int i = 0; i < w * h * 3; i++) {
            // i / 3 gives the pixel and so its x and y; i % 3 picks R, G or B; & 0xff reads the
            // byte as unsigned.
            assertEquals("byte " + i, RGB[colour(i / 3 % w, i / 3 / w, w, h)][i % 3], rgb[i] & 0xff);
        }
    }

    private static int colour(int x, int y, int w, int h) {
        // Four columns w/4 wide and two rows h/2 high; with w 8 and h 4, (5, 3) gives 2 + 2 = 4,
        // and 4 % 4 = 0, which is red.
        return (x / (w / 4) + 2 * (y / (h / 2))) % 4;
    }
}
