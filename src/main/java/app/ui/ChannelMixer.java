/*
 * Converts interleaved 16-bit PCM with three or more channels to stereo through a per-channel gain
 * matrix. onConfigure builds the matrix for the input channel count and declares stereo output,
 * and queueInput then applies it frame by frame. The matrix row count must therefore match the
 * channel count of the audio being queued. Inputs with one or two channels get NOT_SET, which
 * leaves the processor inactive.
 */
package app.ui;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.BaseAudioProcessor;

import T2.Intrinsics;
import app.actions.ArrayUtil;

// Downmixes 16-bit PCM with more than two channels to stereo.
public final class ChannelMixer extends BaseAudioProcessor {
    /**
     * One row per input channel: index 0 is the gain into left, index 1 the gain into right. The
     * array is empty until onConfigure replaces it.
     */
    public float[][] matrix = new float[0][];

    @Override
    public final void queueInput(ByteBuffer byteBuffer) {
        int length = this.matrix.length;
        ByteBuffer order = byteBuffer.order(ByteOrder.nativeOrder());
        // The matrix row count serves as the input channel count, and each frame holds one 2-byte
        // sample per channel. For example, 1200 bytes of 6-channel audio give 100 frames and a
        // 400-byte stereo output.
        int remaining = order.remaining() / (length * 2);
        if (remaining == 0) {
            return;
        }
        ByteBuffer bufferL = replaceOutputBuffer(remaining * 4);
        Intrinsics.d("replaceOutputBuffer(...)", bufferL);
        for (int i2 = 0; i2 < remaining; i2++) {
            float f = 0.0f;
            float f2 = 0.0f;
            for (int i3 = 0; i3 < length; i3++) {
                // getShort advances the buffer, so each pass of the inner loop reads exactly one
                // input frame.
                float sample = order.getShort();
                float[] fArr = this.matrix[i3];
                f2 += fArr[0] * sample;
                f += sample * fArr[1];
            }
            // Left is written before right, which matches the interleaved stereo layout.
            bufferL.putShort((short) u.g_2.C((int) f2, -32768, 32767));
            bufferL.putShort((short) u.g_2.C((int) f, -32768, 32767));
        }
        bufferL.flip();
    }

    @Override
    public final AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat inputFormat) throws AudioProcessor.UnhandledAudioFormatException {
        if (inputFormat.encoding != 2) {
            throw new AudioProcessor.UnhandledAudioFormatException(inputFormat);
        }
        int i = inputFormat.channelCount;
        if (i <= 2) {
            AudioProcessor.AudioFormat notSet = AudioProcessor.AudioFormat.NOT_SET;
            Intrinsics.d("NOT_SET", notSet);
            return notSet;
        }
        // Per input channel: gains into the left and right output channels.
        float[][] fArr = new float[i][];
        for (int i2 = 0; i2 < i; i2++) {
            fArr[i2] = new float[2];
        }
        // Channels 0 and 1 pass straight to left and right. Rows not set below stay zero, so those
        // input channels are dropped, for example row 3 in the 6-channel case.
        fArr[0][0] = 1.0f;
        fArr[1][1] = 1.0f;
        switch (i) {
            case 3:
                ArrayUtil.fill(fArr[2], 0.7071f);
                break;
            case 4:
                ArrayUtil.fill(fArr[2], 0.7071f);
                ArrayUtil.fill(fArr[3], 0.7071f);
                break;
            case 5:
                ArrayUtil.fill(fArr[2], 0.7071f);
                fArr[3][0] = 0.7071f;
                fArr[4][1] = 0.7071f;
                break;
            case 6:
                ArrayUtil.fill(fArr[2], 0.7071f);
                fArr[4][0] = 0.7071f;
                fArr[5][1] = 0.7071f;
                break;
            case 7:
                ArrayUtil.fill(fArr[2], 0.7071f);
                ArrayUtil.fill(fArr[4], 0.5f);
                fArr[5][0] = 0.7071f;
                fArr[6][1] = 0.7071f;
                break;
            // Only counts of 8 or more reach this branch. Rows beyond index 7 keep zero gain.
            default:
                ArrayUtil.fill(fArr[2], 0.7071f);
                fArr[4][0] = 0.7071f;
                fArr[5][1] = 0.7071f;
                if (i >= 8) {
                    fArr[6][0] = 0.7071f;
                    fArr[7][1] = 0.7071f;
                    break;
                }
                break;
        }
        // Scale so neither output channel can exceed full range.
        double d = 0.0;
        double d2 = 0.0;
        for (int i3 = 0; i3 < i; i3++) {
            d += fArr[i3][0];
        }
        for (int i4 = 0; i4 < i; i4++) {
            d2 += fArr[i4][1];
        }
        // The larger column sum, never below 1, becomes the divisor. With 6 channels each column
        // sums to 1 + 0.7071 + 0.7071 = 2.4142, so every gain is multiplied by about 0.4142 and
        // the center gain becomes about 0.293.
        float fMax = 1.0f / Math.max((float) d, Math.max((float) d2, 1.0f));
        for (int i5 = 0; i5 < i; i5++) {
            float[] fArr2 = fArr[i5];
            fArr2[0] = fArr2[0] * fMax;
            fArr2[1] = fArr2[1] * fMax;
        }
        this.matrix = fArr;
        // Output is stereo at the input sample rate, using the same encoding 2 as the input.
        return new AudioProcessor.AudioFormat(inputFormat.sampleRate, 2, 2);
    }
}
