/*
 * Downmixes interleaved 16-bit PCM with more than two channels to stereo. onConfigure builds a
 * weight matrix for the input channel count, normalises it and stores it in filterMatrix.
 * queueInput then reads each frame, sums every channel times its left and right weights, and
 * writes one clamped stereo frame. Inputs of two channels or fewer get NOT_SET and no new matrix,
 * so queueInput depends on onConfigure having accepted a multichannel format first.
 */
package app.media;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.compat2.AppHelpers;
import app.twig.AudioFormatSpec;
import app.twig.AudioProcessorBase;
import app.twig.UnsupportedFormatException;
import collect.ByteArrays;
import runtime.Intrinsics;

public final class ChannelMixer extends AudioProcessorBase {
    /**
     * Starts empty and is replaced only by onConfigure, with one two-column row per input channel.
     */
    public float[][] filterMatrix = new float[0][];

    @Override
    public final void queueInput(ByteBuffer byteBuffer) {
        int length = this.filterMatrix.length;
        // Only whole frames are read, at channels times two bytes each. With 6 channels and 25
        // bytes remaining there are 2 frames, and the last byte stays unread in the input.
        int remaining = byteBuffer.order(ByteOrder.nativeOrder()).remaining() / (length * 2);
        if (remaining == 0) {
            return;
        }
        // Each output frame is two 16-bit samples, so it takes 4 bytes.
        ByteBuffer outputBuffer = replaceOutputBuffer(remaining * 4);
        Intrinsics.checkNotNullExpressionValue("replaceOutputBuffer(...)", outputBuffer);
        for (int frame = 0; frame < remaining; frame++) {
            float left = 0.0f;
            float right = 0.0f;
            for (int channel = 0; channel < length; channel++) {
                float sample = byteBuffer.getShort();
                float[][] matrix = this.filterMatrix;
                left += sample * matrix[channel][0];
                right += sample * matrix[channel][1];
            }
            // Sums are truncated toward zero and then clamped to the short range, so a left sum of
            // 40000.7 is written as 32767.
            outputBuffer.putShort((short) AppHelpers.coerceInInt((int) left, -32768, 32767));
            outputBuffer.putShort((short) AppHelpers.coerceInInt((int) right, -32768, 32767));
        }
        ((Buffer) outputBuffer).flip();
    }

    @Override
    public final AudioFormatSpec onConfigure(AudioFormatSpec inputFormat) throws UnsupportedFormatException {
        if (inputFormat.encoding != 2) {
            throw new UnsupportedFormatException(inputFormat);
        }
        int channelCount = inputFormat.channelCount;
        if (channelCount <= 2) {
            AudioFormatSpec notSet = AudioFormatSpec.NOT_SET;
            Intrinsics.checkNotNullExpressionValue("NOT_SET", notSet);
            return notSet;
        }
        // One row per input channel: column 0 is its weight in the left output, column 1 in the right.
        float[][] matrix = new float[channelCount][];
        for (int row = 0; row < channelCount; row++) {
            matrix[row] = new float[2];
        }
        // The first two input channels pass straight to left and right. The branches below give
        // channel 2 a weight of 0.7071 in both outputs and send some later channels to one side.
        // Rows they leave out stay zero, so those channels are dropped, for example row 3 at six
        // channels.
        matrix[0][0] = 1.0f;
        matrix[1][1] = 1.0f;
        if (channelCount != 3) {
            if (channelCount != 4) {
                if (channelCount != 5) {
                    if (channelCount != 6) {
                        if (channelCount != 7) {
                            ByteArrays.fill(matrix[2], 0.7071f);
                            matrix[4][0] = 0.7071f;
                            matrix[5][1] = 0.7071f;
                            // Only eight or more channels reach this branch, and rows from index 8
                            // upward stay zero.
                            if (channelCount >= 8) {
                                matrix[6][0] = 0.7071f;
                                matrix[7][1] = 0.7071f;
                            }
                        } else {
                            ByteArrays.fill(matrix[2], 0.7071f);
                            ByteArrays.fill(matrix[4], 0.5f);
                            matrix[5][0] = 0.7071f;
                            matrix[6][1] = 0.7071f;
                        }
                    } else {
                        ByteArrays.fill(matrix[2], 0.7071f);
                        matrix[4][0] = 0.7071f;
                        matrix[5][1] = 0.7071f;
                    }
                } else {
                    ByteArrays.fill(matrix[2], 0.7071f);
                    matrix[3][0] = 0.7071f;
                    matrix[4][1] = 0.7071f;
                }
            } else {
                ByteArrays.fill(matrix[2], 0.7071f);
                ByteArrays.fill(matrix[3], 0.7071f);
            }
        } else {
            ByteArrays.fill(matrix[2], 0.7071f);
        }
        // Worked case, six channels: each column sums to 1 + 0.7071 + 0.7071 = 2.4142, so every
        // weight is scaled by about 0.4142. A full-scale sample on all channels then sums to
        // exactly full scale in each output.
        double rightSum = 0.0;
        double leftSum = 0.0;
        for (int row = 0; row < channelCount; row++) {
            leftSum += (double) matrix[row][0];
        }
        float f = (float) leftSum;
        for (int row = 0; row < channelCount; row++) {
            rightSum += (double) matrix[row][1];
        }
        // Scale down so that neither output can exceed full scale.
        float reciprocal = 1.0f / Math.max(f, Math.max((float) rightSum, 1.0f));
        for (int row = 0; row < channelCount; row++) {
            float[] weights = matrix[row];
            weights[0] = weights[0] * reciprocal;
            weights[1] = weights[1] * reciprocal;
        }
        AudioFormatSpec outputFormat = new AudioFormatSpec(inputFormat.sampleRate, 2, 2);
        // The matrix is stored only once the format is accepted, so a throw or a NOT_SET return
        // leaves the previous matrix in place.
        this.filterMatrix = matrix;
        return outputFormat;
    }
}
