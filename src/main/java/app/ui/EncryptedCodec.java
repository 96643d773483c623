package app.ui;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Trace;
import android.view.Surface;

import app.actions.DispatchingLambda;

import com.dormeno.app.ui.WebsiteWebView;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;

/**
 * Shared holder for OAEP padding over an asymmetric cipher, an asynchronous
 * {@link MediaCodec} adapter, a page inspector script builder and a query.
 */
public final class EncryptedCodec
        implements O4.a_2, j0.j_2 {

    // Lifecycle states of the codec adapter.
    private static final int STATE_INITED = 0;
    private static final int STATE_STARTED = 1;
    private static final int STATE_RELEASED = 2;

    /**
     * Field roles depend on the constructor. For OAEP, base is the cipher, helper the mask digest,
     * payload the parameter hash, extra the SecureRandom and flag the direction. For the codec
     * adapter, base is the MediaCodec, helper the callback, payload the buffer controller and
     * extra the loudness helper, and flag turns true once the codec is released.
     */
    public final Object base;
    public final Object helper;
    public int state;
    public Object payload;
    public Object extra;
    public boolean flag;

    public EncryptedCodec(O4.a_2 cipher, O4.x_2 hash, O4.x_2 mgfHash, byte[] encodingParams)
    {
        this.base = cipher;
        this.helper = mgfHash;
        // Seeds longer than this value take the saved-state path in xorBlocks. Integer.MAX_VALUE
        // keeps digests that are not H6.g_2 on the rehash path.
        this.state = mgfHash instanceof H6.g_2 ? (mgfHash.k() - 1) : Integer.MAX_VALUE;

        // The parameter hash is computed once here, and null params hash no input. Its length
        // (hLen) sizes both the seed and the hash slot of every block.
        byte[] paramsHash = new byte[hash.h()];
        this.payload = paramsHash;
        hash.b();

        if (encodingParams != null)
        {
            hash.e(encodingParams, 0, encodingParams.length);
        }

        hash.d(paramsHash, 0);
    }

    public EncryptedCodec(
            MediaCodec mediaCodec,
            HandlerThread callbackThread,
            j0.k_2 controller,
            D.m_2 loudnessController) {
        this.base = mediaCodec;
        this.helper = new j0.e(callbackThread);
        this.payload = controller;
        this.extra = loudnessController;
        this.state = STATE_INITED;
    }

    @Override
    public void a(boolean enc, O4.h_2 param)
    {
        // Only an O4.h_2 that is an e5.P_2 supplies a random source. Decryption clears extra
        // because it needs no seed.
        SecureRandom random = param instanceof e5.P_2 ? ((e5.P_2) param).X : null;
        this.extra = enc ? O4.p_2.c(random) : null;

        this.flag = enc;
        ((O4.a_2) base).a(enc, param);
    }

    @Override
    public void e(Bundle params) {
        ((j0.k_2) payload).e(params);
    }

    /**
     * Configures and starts the codec, delivering its callbacks on the callback thread.
     */
    public static void configureAndStart(
            EncryptedCodec encryptedCodec,
            MediaFormat format,
            Surface surface,
            MediaCrypto crypto,
            int flags) {
        j0.e callback = (j0.e) encryptedCodec.helper;
        // The handler is only set further down, so a second start fails this check.
        u.g_2.t(callback.c == null);

        HandlerThread callbackThread = callback.b;
        callbackThread.start();
        Handler handler = new Handler(callbackThread.getLooper());
        MediaCodec codec = (MediaCodec) encryptedCodec.base;
        // In asynchronous mode MediaCodec needs the callback before configure().
        codec.setCallback(callback, handler);
        callback.c = handler;

        Trace.beginSection("configureCodec");
        codec.configure(format, surface, crypto, flags);
        Trace.endSection();
        ((j0.k_2) encryptedCodec.payload).a();
        Trace.beginSection("startCodec");
        codec.start();
        Trace.endSection();
        // Loudness control exists only from API 35.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            D.m_2 loudnessHelper = (D.m_2) encryptedCodec.extra;
            if (loudnessHelper != null) {
                LoudnessCodecController loudnessCodecController = (LoudnessCodecController) loudnessHelper.w1;
                // With no controller the codec is still recorded. With a controller it is recorded
                // only if the controller accepted it.
                if (loudnessCodecController == null || loudnessCodecController.addMediaCodec(codec)) {
                    u.g_2.t(((HashSet) loudnessHelper.Y_3).add(codec));
                }
            }
        }
        // release() only tears down the callback thread in this state.
        encryptedCodec.state = STATE_STARTED;
    }

    @Override
    public void x(ArrayList names) {
        ((MediaCodec) base).subscribeToVendorParameters(names);
    }

    @Override
    public void A(ArrayList names) {
        ((MediaCodec) base).unsubscribeFromVendorParameters(names);
    }

    @Override
    public void p(Surface surface) {
        ((MediaCodec) base).setOutputSurface(surface);
    }

    @Override
    public void n() {
        ((MediaCodec) base).detachOutputSurface();
    }

    @Override
    public void i(int scalingMode) {
        ((MediaCodec) base).setVideoScalingMode(scalingMode);
    }

    @Override
    public void k(androidx.media3.exoplayer.video.m_2 listener, Handler handler) {
        j0.a_2 frameRenderedListener = new j0.a_2(this, listener, 0);
        ((MediaCodec) base).setOnFrameRenderedListener(frameRenderedListener, handler);
    }

    @Override
    public boolean z(h0.c_2 listener) {
        j0.e callback = (j0.e) helper;
        synchronized (callback.a) {
            callback.o = listener;
            return true;
        }
    }

    @Override
    public ByteBuffer o(int index) {
        return ((MediaCodec) base).getInputBuffer(index);
    }

    @Override
    public void d(int index, int offset, int size, long presentationTimeUs) {
        ((j0.k_2) payload).d(index, offset, size, presentationTimeUs);
    }

    @Override
    public void b(int index, d0.b_2 info, long presentationTimeUs, int flags) {
        ((j0.k_2) payload).b(index, info, presentationTimeUs, flags);
    }

    /**
     * Returns the next dequeued input buffer index, or -1 when none is available.
     */
    @Override
    public int w() {
        ((j0.k_2) payload).n();
        j0.e callback = (j0.e) helper;
        int index;
        synchronized (callback.a) {
            callback.b();
            index = -1;
            // Dequeue returns -1 while a flush is pending (l > 0) or after release (m).
            if (callback.l <= 0L && !callback.m) {
                d1.u_2 inputIndices = callback.d;
                int head = inputIndices.b;
                int tail = inputIndices.c;
                // This is a ring buffer: head equal to tail means empty, and head wraps with mask
                // d.
                if (head != tail) {
                    if (head == tail) {
                        throw new ArrayIndexOutOfBoundsException();
                    }
                    index = inputIndices.a[head];
                    inputIndices.b = (head + 1) & inputIndices.d;
                }
            }
        }
        return index;
    }

    /**
     * Returns the next dequeued output buffer index and fills {@code info}, or -1 when
     * none is available.
     */
    @Override
    public int f(MediaCodec.BufferInfo info) {
        ((j0.k_2) payload).n();
        j0.e callback = (j0.e) helper;
        int index;
        synchronized (callback.a) {
            callback.b();
            index = -1;
            if (callback.l <= 0L && !callback.m) {
                d1.u_2 outputIndices = callback.e;
                int head = outputIndices.b;
                int tail = outputIndices.c;
                if (head != tail) {
                    if (head == tail) {
                        throw new ArrayIndexOutOfBoundsException();
                    }
                    index = outputIndices.a[head];
                    outputIndices.b = outputIndices.d & (head + 1);
                    // Each non-negative index consumes one BufferInfo from f, and each -2 (format
                    // changed) consumes one format from g. These queues must stay in step with the
                    // index queue.
                    if (index >= 0) {
                        Objects.requireNonNull(callback.h);
                        MediaCodec.BufferInfo newInfo = (MediaCodec.BufferInfo) callback.f.remove();
                        info.set(
                                newInfo.offset,
                                newInfo.size,
                                newInfo.presentationTimeUs,
                                newInfo.flags);
                    } else if (index == -2) {
                        callback.h = (MediaFormat) callback.g.remove();
                    }
                }
            }
        }
        return index;
    }

    @Override
    public MediaFormat l() {
        j0.e callback = (j0.e) helper;
        MediaFormat format;
        synchronized (callback.a) {
            format = callback.h;
            if (format == null) {
                // There is no format until a -2 index has been dequeued.
                throw new IllegalStateException();
            }
        }
        return format;
    }

    @Override
    public ByteBuffer s(int index) {
        return ((MediaCodec) base).getOutputBuffer(index);
    }

    @Override
    public void h(int index) {
        ((MediaCodec) base).releaseOutputBuffer(index, false);
    }

    @Override
    public void v(int index, long renderTimestampNs) {
        ((MediaCodec) base).releaseOutputBuffer(index, renderTimestampNs);
    }

    @Override
    public void flush() {
        ((j0.k_2) payload).flush();
        ((MediaCodec) base).flush();
        // Async mode needs start() again after flush(), so it runs last.
        j0.e callback = (j0.e) helper;
        synchronized (callback.a) {
            // While this counter is above zero, both dequeue methods return -1.
            callback.l += 1L;
            Handler handler = callback.c;
            String ignored = a0.G_2.a;
            handler.post(new b.i(8, callback));
        }
        ((MediaCodec) base).start();
    }

    @Override
    public void t(androidx.media3.exoplayer.video.H_2 runnable) {
        androidx.media3.exoplayer.video.H_2 runnableWithLatestState =
                new androidx.media3.exoplayer.video.H_2(this, 17, runnable);
        j0.e callback = (j0.e) helper;
        synchronized (callback.a) {
            callback.b();
            runnableWithLatestState.run();
        }
    }

    @Override
    public void release() {
        try {
            // Only a started codec has a running callback thread to quit.
            if (state == STATE_STARTED) {
                ((j0.k_2) payload).i();
                j0.e callback = (j0.e) helper;
                synchronized (callback.a) {
                    callback.m = true;
                    callback.b.quit();
                    callback.a();
                }
            }
            state = STATE_RELEASED;
        } finally {
            // flag is set once the codec is released, so a second call skips this block.
            if (!flag) {
                int sdkInt;
                // If stop() throws, the codec is still released and flag is set before the error
                // propagates.
                try {
                    sdkInt = Build.VERSION.SDK_INT;
                    // stop() before release() is done only on API 30 to 32.
                    if (sdkInt >= 30 && sdkInt < 33) {
                        ((MediaCodec) base).stop();
                    }
                } catch (Throwable error) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        D.m_2 loudnessHelper = (D.m_2) this.extra;
                        if (loudnessHelper != null) {
                            loudnessHelper.V((MediaCodec) base);
                        }
                    }
                    ((MediaCodec) base).release();
                    flag = true;
                    throw error;
                }
                if (sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    D.m_2 loudnessHelper = (D.m_2) this.extra;
                    if (loudnessHelper != null) {
                        loudnessHelper.V((MediaCodec) base);
                    }
                }
                ((MediaCodec) base).release();
                flag = true;
            }
        }
    }

    /**
     * MGF1 mask generation: XORs the mask derived from {@code b[offset1, offset1 + len1)}
     * into {@code dst[offset2, offset2 + len2)}.
     */
    public void xorBlocks(int offset1, int len1, int offset2, int len2, byte[] b, byte[] dst)
    {
        O4.w_2 digest = (O4.x_2) this.helper;
        int n = digest.h();
        byte[] encrypted = new byte[n];
        byte[] counter = new byte[4];
        int len3 = offset2 + len2;
        // Full hash blocks are written while offset < end - n, and the last block writes the 1..n
        // bytes left. For example, with n = 20 and len2 = 45, blocks go at offsets 0 and 20, then
        // 5 bytes.
        int sizeBlock0 = len3 - n;

        digest.e(b, offset1, len1);
        int index;
        int offset = offset2;

        // The digest must be reset before the call, because the seed is fed here first.
        if (len1 > this.state)
        {
            // Restore the seeded digest state instead of hashing the seed again
            H6.g_2 memoable = (H6.g_2) digest;
            H6.g_2 orig = memoable.g();
            index = 0;
            while (offset < sizeBlock0)
            {
                H6.f_2.v(counter, index, 0);
                digest.e(counter, 0, 4);

                digest.d(encrypted, 0);
                // Restoring the state leaves only the seed hashed, ready for the next counter.
                memoable.i(orig);

                H6.f_2.J(encrypted, n, 0, dst, offset);
                offset += n;
                index++;
            }
        }
        else
        {
            index = 0;
            while (offset < sizeBlock0)
            {
                H6.f_2.v(counter, index, 0);
                digest.e(counter, 0, 4);

                digest.d(encrypted, 0);
                // doFinal cleared the digest, so the seed is fed again for the next counter.
                digest.e(b, offset1, len1);
                H6.f_2.J(encrypted, n, 0, dst, offset);
                offset += n;
                index++;
            }
        }

        H6.f_2.v(counter, index, 0);
        digest.e(counter, 0, 4);

        digest.d(encrypted, 0);
        H6.f_2.J(encrypted, len3 - offset, 0, dst, offset);
    }

    /**
     * Appends "Audio" for 1, "Video" for 2, else "Unknown(n)" to the given prefix.
     */
    public static String describeTrackType(int trackType, String buffer)
    {
        StringBuilder stringBuilder = new StringBuilder(buffer);

        if (trackType == 1) {
            stringBuilder.append("Audio");
        } else if (trackType == 2) {
            stringBuilder.append("Video");
        } else {
            stringBuilder.append("Unknown(");
            stringBuilder.append(trackType);
            stringBuilder.append(")");
        }

        return stringBuilder.toString();
    }

    /**
     * OAEP encodes and encrypts, or decrypts and decodes, a block of data.
     */
    @Override
    public byte[] c(byte[] b, int offset, int len)
            throws O4.y_2
    {
        boolean forEncryption = this.flag;
        O4.a_2 codec = (O4.a_2) this.base;
        O4.w_2 digest = (O4.x_2) this.helper;
        byte[] paramsHash = (byte[]) this.payload;

        if (forEncryption)
        {
            int plain = g();
            if (len > plain)
            {
                throw new O4.r_2("input data too long");
            }

            // blockSize equals base.g(). Layout: seed(hLen), paramHash(hLen), zeros, 0x01,
            // message. For example, with base.g() = 127, hLen = 20 and a 10-byte message, 0x01
            // sits at 116 and the message at 117..126.
            int blockSize = paramsHash.length * 2 + (plain + 1);
            byte[] block = new byte[blockSize];
            int blockLen = blockSize - len;

            System.arraycopy(b, offset, block, blockLen, len);
            block[blockLen - 1] = 1;

            System.arraycopy(paramsHash, 0, block, paramsHash.length, paramsHash.length);

            int seedLength = paramsHash.length;
            byte[] seed = new byte[seedLength];
            ((SecureRandom) this.extra).nextBytes(seed);

            System.arraycopy(seed, 0, block, 0, paramsHash.length);

            digest.b();

            // First the data is masked with MGF(seed), then the seed with MGF(masked data).
            // Decryption undoes this in reverse order.
            xorBlocks(0, seedLength, paramsHash.length, blockSize - paramsHash.length, seed, block);
            xorBlocks(paramsHash.length, blockSize - paramsHash.length, 0, paramsHash.length, block, block);

            return codec.c(block, 0, blockSize);
        }
        else
        {
            int outputBlockSize = this.j();
            int input = codec.j();
            byte[] buffer = new byte[input];
            byte[] padding = codec.c(b, offset, len);

            // This is -1 when the output size is negative or the decrypted block is longer than
            // input.
            int wrong = (input - padding.length | outputBlockSize) >> 31;

            int copied = Math.min(input, padding.length);
            // Left-padding restores leading zero bytes that the cipher output may drop.
            System.arraycopy(padding, 0, buffer, input - copied, copied);
            Arrays.fill(padding, (byte) 0);

            digest.b();

            xorBlocks(paramsHash.length, input - paramsHash.length, 0, paramsHash.length, buffer, buffer);
            xorBlocks(0, paramsHash.length, paramsHash.length, input - paramsHash.length, buffer, buffer);

            for (int i = 0; i != paramsHash.length; i++)
            {
                // All differences are OR-ed together, with no early exit.
                wrong |= paramsHash[i] ^ buffer[paramsHash.length + i];
            }

            // Constant-time search for the 0x01 separator after the padding hash
            int start = -1;
            for (int i = paramsHash.length * 2; i != input; i++)
            {
                // start stays -1 until the first non-zero byte at i, then becomes i - 1 and stays
                // fixed. The loop always visits every byte.
                start += (-(buffer[i] & 0xff) & start) >> 31 & i;
            }

            // This fails if no non-zero byte was found, the hash differs, or the first non-zero
            // byte is not 0x01.
            if ((start >> 31 | wrong | buffer[start + 1] ^ 1) != 0)
            {
                Arrays.fill(buffer, (byte) 0);

                throw new O4.y_2("data wrong");
            }

            // Skips the 0x01 to reach the first message byte.
            start += 2;

            int outputLength = input - start;
            byte[] output = new byte[outputLength];
            System.arraycopy(buffer, start, output, 0, outputLength);
            Arrays.fill(buffer, (byte) 0);

            return output;
        }
    }

    @Override
    public int g() {
        // For encryption, the maximum message is base.g() - 1 - 2*hLen, e.g. 127 - 1 - 40 = 86.
        int blockSize = ((O4.a_2) base).g();
        if (flag) {
            blockSize--;
            blockSize -= ((byte[]) payload).length * 2;
        }
        return blockSize;
    }

    @Override
    public int j() {
        // For decryption, the maximum output is base.j() - 1 - 2*hLen.
        int blockSize = ((O4.a_2) base).j();
        if (flag) {
            return blockSize;
        }
        blockSize--;
        return blockSize - ((byte[]) payload).length * 2;
    }
}
