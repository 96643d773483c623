/*
 * Does two unrelated jobs behind one set of untyped fields, and the constructor used decides which
 * one an instance does. Built from a block cipher and two digests, it wraps that cipher with OAEP
 * padding: init picks the direction and randomness, processBlock pads or unpads, and xorBlocks
 * applies MGF1 masks. Built from a MediaCodec, it drives the codec in asynchronous mode:
 * configureAndStart must run before buffers are dequeued, and release ends the lifecycle. In that
 * role input goes through a MediaCodecBufferEnqueuer, while buffer indices and formats are read
 * from the callback's queues under its lock.
 */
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
import androidx.media3.common.util.CircularIntArray;
import androidx.media3.common.util.ThrowingRunnable;
import androidx.media3.decoder.CryptoInfo;
import androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecCallback;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;
import androidx.media3.exoplayer.mediacodec.MediaCodecBufferEnqueuer;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoServicesRegistrar;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.ExtendedDigest;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.Bytes;
import org.bouncycastle.util.Memoable;
import org.bouncycastle.util.Pack;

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
        implements AsymmetricBlockCipher, MediaCodecAdapter {

    // Lifecycle states of the codec adapter.
    private static final int STATE_INITED = 0;
    private static final int STATE_STARTED = 1;
    private static final int STATE_RELEASED = 2;

    /**
     * Holds the AsymmetricBlockCipher in the OAEP role and the MediaCodec in the codec role;
     * helper holds the MGF digest or the AsynchronousMediaCodecCallback.
     */
    public final Object base;
    public final Object helper;
    /**
     * In the OAEP role this is a seed length above which xorBlocks restores a copied digest state;
     * in the codec role it is one of the STATE_ constants.
     */
    public int state;
    /**
     * The hash of the encoding parameters in the OAEP role, or the MediaCodecBufferEnqueuer in the
     * codec role.
     */
    public Object payload;
    /**
     * The SecureRandom set by init for encryption (null for decryption), or the loudness
     * controller in the codec role.
     */
    public Object extra;
    /**
     * In the OAEP role true for encryption, which also changes both block sizes; in the codec role
     * it is set once the MediaCodec has been released, so release does not release it a second
     * time.
     */
    public boolean flag;

    public EncryptedCodec(AsymmetricBlockCipher cipher, ExtendedDigest hash, ExtendedDigest mgfHash, byte[] encodingParams)
    {
        this.base = cipher;
        this.helper = mgfHash;
        // Example: a Memoable digest with a byte length of 64 gives 63, so seeds of 64 bytes or
        // more take the copy-and-restore path in xorBlocks. Integer.MAX_VALUE keeps that path from
        // ever being taken, since no int length exceeds it.
        this.state = mgfHash instanceof Memoable ? (mgfHash.getByteLength() - 1) : Integer.MAX_VALUE;

        byte[] paramsHash = new byte[hash.getDigestSize()];
        this.payload = paramsHash;
        // The reset makes the stored hash cover only encodingParams; a null array yields the hash
        // of empty input.
        hash.reset();

        if (encodingParams != null)
        {
            hash.update(encodingParams, 0, encodingParams.length);
        }

        hash.doFinal(paramsHash, 0);
    }

    public EncryptedCodec(
            MediaCodec mediaCodec,
            HandlerThread callbackThread,
            MediaCodecBufferEnqueuer controller,
            androidx.media3.exoplayer.mediacodec.LoudnessCodecController loudnessController) {
        this.base = mediaCodec;
        this.helper = new AsynchronousMediaCodecCallback(callbackThread);
        this.payload = controller;
        this.extra = loudnessController;
        this.state = STATE_INITED;
    }

    @Override
    public void init(boolean enc, CipherParameters param)
    {
        // Only encryption needs randomness, for the OAEP seed; CryptoServicesRegistrar supplies a
        // default when the parameters carry no SecureRandom.
        SecureRandom random = param instanceof ParametersWithRandom ? ((ParametersWithRandom) param).getRandom() : null;
        this.extra = enc ? CryptoServicesRegistrar.getSecureRandom(random) : null;

        // init must precede processBlock and the block size queries, which read flag, and for
        // encryption extra.
        this.flag = enc;
        ((AsymmetricBlockCipher) base).init(enc, param);
    }

    @Override
    public void setParameters(Bundle params) {
        ((MediaCodecBufferEnqueuer) payload).setParameters(params);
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
        AsynchronousMediaCodecCallback callback = (AsynchronousMediaCodecCallback) encryptedCodec.helper;
        u.g_2.t(callback.handler == null);

        HandlerThread callbackThread = callback.callbackThread;
        // The thread is started and the callback registered with a handler on its looper before
        // configure, because asynchronous MediaCodec mode requires setCallback before configure.
        callbackThread.start();
        Handler handler = new Handler(callbackThread.getLooper());
        MediaCodec codec = (MediaCodec) encryptedCodec.base;
        codec.setCallback(callback, handler);
        callback.handler = handler;

        Trace.beginSection("configureCodec");
        codec.configure(format, surface, crypto, flags);
        Trace.endSection();
        ((MediaCodecBufferEnqueuer) encryptedCodec.payload).start();
        Trace.beginSection("startCodec");
        codec.start();
        Trace.endSection();
        // Loudness control is only tried on VANILLA_ICE_CREAM and later. The codec is recorded in
        // mediaCodecs when there is no platform controller or that controller accepted it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            androidx.media3.exoplayer.mediacodec.LoudnessCodecController loudnessHelper = (androidx.media3.exoplayer.mediacodec.LoudnessCodecController) encryptedCodec.extra;
            if (loudnessHelper != null) {
                LoudnessCodecController loudnessCodecController = loudnessHelper.loudnessCodecController;
                if (loudnessCodecController == null || loudnessCodecController.addMediaCodec(codec)) {
                    u.g_2.t(loudnessHelper.mediaCodecs.add(codec));
                }
            }
        }
        // Set last, so if any step above throws, release sees STATE_INITED and skips shutting down
        // the enqueuer and the callback.
        encryptedCodec.state = STATE_STARTED;
    }

    @Override
    public void subscribeToVendorParameters(ArrayList names) {
        ((MediaCodec) base).subscribeToVendorParameters(names);
    }

    @Override
    public void unsubscribeFromVendorParameters(ArrayList names) {
        ((MediaCodec) base).unsubscribeFromVendorParameters(names);
    }

    @Override
    public void setOutputSurface(Surface surface) {
        ((MediaCodec) base).setOutputSurface(surface);
    }

    @Override
    public void detachOutputSurface() {
        ((MediaCodec) base).detachOutputSurface();
    }

    @Override
    public void setVideoScalingMode(int scalingMode) {
        ((MediaCodec) base).setVideoScalingMode(scalingMode);
    }

    @Override
    public void setOnFrameRenderedListener(MediaCodecAdapter.OnFrameRenderedListener listener, Handler handler) {
        // Wraps the listener so that it receives this adapter rather than the raw MediaCodec.
        MediaCodec.OnFrameRenderedListener frameRenderedListener = (codec, presentationTimeUs, nanoTime) -> listener.onFrameRendered(this, presentationTimeUs, nanoTime);
        ((MediaCodec) base).setOnFrameRenderedListener(frameRenderedListener, handler);
    }

    @Override
    public boolean registerOnBufferAvailableListener(MediaCodecAdapter.OnBufferAvailableListener listener) {
        AsynchronousMediaCodecCallback callback = (AsynchronousMediaCodecCallback) helper;
        // The listener is stored under callback.lock, and the call reports true.
        synchronized (callback.lock) {
            callback.onBufferAvailableListener = listener;
            return true;
        }
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        return ((MediaCodec) base).getInputBuffer(index);
    }

    @Override
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs) {
        ((MediaCodecBufferEnqueuer) payload).queueInputBuffer(index, offset, size, presentationTimeUs);
    }

    @Override
    public void queueSecureInputBuffer(int index, CryptoInfo info, long presentationTimeUs, int flags) {
        ((MediaCodecBufferEnqueuer) payload).queueSecureInputBuffer(index, info, presentationTimeUs, flags);
    }

    /**
     * Returns the next dequeued input buffer index, or -1 when none is available.
     */
    @Override
    public int dequeueInputBufferIndex() {
        ((MediaCodecBufferEnqueuer) payload).maybeThrowException();
        AsynchronousMediaCodecCallback callback = (AsynchronousMediaCodecCallback) helper;
        int index;
        // Under callback.a, after callback.b(), an index is taken only when l is not positive and
        // m is false; otherwise, or when the queue is empty, the result is -1. Each call takes at
        // most one index.
        synchronized (callback.a) {
            callback.b();
            index = -1;
            if (callback.l <= 0L && !callback.m) {
                CircularIntArray inputIndices = callback.availableInputBuffers;
                int head = inputIndices.head;
                int tail = inputIndices.tail;
                if (head != tail) {
                    if (head == tail) {
                        throw new ArrayIndexOutOfBoundsException();
                    }
                    index = inputIndices.elements[head];
                    // head wraps through capacityBitmask: a mask of 15 turns head 15 into 0.
                    inputIndices.head = (head + 1) & inputIndices.capacityBitmask;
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
    public int dequeueOutputBufferIndex(MediaCodec.BufferInfo info) {
        ((MediaCodecBufferEnqueuer) payload).maybeThrowException();
        AsynchronousMediaCodecCallback callback = (AsynchronousMediaCodecCallback) helper;
        int index;
        synchronized (callback.a) {
            callback.b();
            index = -1;
            if (callback.l <= 0L && !callback.m) {
                CircularIntArray outputIndices = callback.availableOutputBuffers;
                int head = outputIndices.head;
                int tail = outputIndices.tail;
                if (head != tail) {
                    if (head == tail) {
                        throw new ArrayIndexOutOfBoundsException();
                    }
                    index = outputIndices.elements[head];
                    outputIndices.head = outputIndices.capacityBitmask & (head + 1);
                    // A non-negative index is a buffer whose BufferInfo is taken from the head of
                    // f and copied into info. -2, MediaCodec.INFO_OUTPUT_FORMAT_CHANGED, instead
                    // takes the next format from g and keeps it in h for getOutputFormat.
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
    public MediaFormat getOutputFormat() {
        AsynchronousMediaCodecCallback callback = (AsynchronousMediaCodecCallback) helper;
        MediaFormat format;
        synchronized (callback.a) {
            // Fails with IllegalStateException while h is null; in this class h is filled by
            // dequeueOutputBufferIndex when it returns -2.
            format = callback.h;
            if (format == null) {
                throw new IllegalStateException();
            }
        }
        return format;
    }

    @Override
    public ByteBuffer getOutputBuffer(int index) {
        return ((MediaCodec) base).getOutputBuffer(index);
    }

    @Override
    public void releaseOutputBuffer(int index) {
        ((MediaCodec) base).releaseOutputBuffer(index, false);
    }

    @Override
    public void releaseOutputBuffer(int index, long renderTimestampNs) {
        ((MediaCodec) base).releaseOutputBuffer(index, renderTimestampNs);
    }

    @Override
    public void flush() {
        ((MediaCodecBufferEnqueuer) payload).flush();
        ((MediaCodec) base).flush();
        AsynchronousMediaCodecCallback callback = (AsynchronousMediaCodecCallback) helper;
        synchronized (callback.a) {
            // While l is positive both dequeue methods return -1. The codec is started again below
            // because an asynchronous MediaCodec stays idle after flush until start is called.
            callback.l += 1L;
            Handler handler = callback.c;
            String ignored = a0.G_2.a;
            handler.post(callback::onFlushCompleted);
        }
        ((MediaCodec) base).start();
    }

    @Override
    public void useBuffer(ThrowingRunnable runnable) {
        // The wrapper first raises any pending enqueuer error, then runs the caller's code while
        // callback.a is held, after callback.b().
        ThrowingRunnable runnableWithLatestState =
                () -> { ((MediaCodecBufferEnqueuer) payload).maybeThrowException(); runnable.run(); };
        AsynchronousMediaCodecCallback callback = (AsynchronousMediaCodecCallback) helper;
        synchronized (callback.a) {
            callback.b();
            runnableWithLatestState.run();
        }
    }

    @Override
    public void release() {
        try {
            // The enqueuer and callback are shut down only when configureAndStart finished;
            // setting m makes later dequeue calls return -1.
            if (state == STATE_STARTED) {
                ((MediaCodecBufferEnqueuer) payload).shutdown();
                AsynchronousMediaCodecCallback callback = (AsynchronousMediaCodecCallback) helper;
                synchronized (callback.a) {
                    callback.m = true;
                    callback.b.quit();
                    callback.a();
                }
            }
            state = STATE_RELEASED;
        } finally {
            // Runs in finally, so the codec is still released when the shutdown above throws; flag
            // makes this happen at most once.
            if (!flag) {
                int sdkInt;
                try {
                    sdkInt = Build.VERSION.SDK_INT;
                    // On SDK levels 30 to 32 the codec is stopped before release. If stop throws,
                    // the codec is still removed from the loudness helper and released, flag is
                    // set, and the error is rethrown.
                    if (sdkInt >= 30 && sdkInt < 33) {
                        ((MediaCodec) base).stop();
                    }
                } catch (Throwable error) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        androidx.media3.exoplayer.mediacodec.LoudnessCodecController loudnessHelper = (androidx.media3.exoplayer.mediacodec.LoudnessCodecController) this.extra;
                        if (loudnessHelper != null) {
                            loudnessHelper.removeMediaCodec((MediaCodec) base);
                        }
                    }
                    ((MediaCodec) base).release();
                    flag = true;
                    throw error;
                }
                if (sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    androidx.media3.exoplayer.mediacodec.LoudnessCodecController loudnessHelper = (androidx.media3.exoplayer.mediacodec.LoudnessCodecController) this.extra;
                    if (loudnessHelper != null) {
                        loudnessHelper.removeMediaCodec((MediaCodec) base);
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
        // Each mask block is the digest of the seed followed by a 4-byte big-endian counter
        // starting at 0. Whole blocks are XORed while a full digest still fits before the end,
        // then a last, shorter block.
        Digest digest = (ExtendedDigest) this.helper;
        int n = digest.getDigestSize();
        byte[] encrypted = new byte[n];
        byte[] counter = new byte[4];
        int len3 = offset2 + len2;
        // Example: digest size 32, offset2 32 and len2 223 give len3 255 and sizeBlock0 223. Full
        // blocks go at 32, 64, ..., 192, the loop stops at offset 224 with index 6, and the last
        // block XORs 31 bytes, 223 in all.
        int sizeBlock0 = len3 - n;

        // The seed is absorbed once here, so the digest must be reset on entry, which processBlock
        // does; each doFinal below leaves it reset.
        digest.update(b, offset1, len1);
        int index;
        int offset = offset2;

        // Reached only with a Memoable digest and len1 above state; orig is the state with the
        // seed already absorbed.
        if (len1 > this.state)
        {
            // Restore the seeded digest state instead of hashing the seed again
            Memoable memoable = (Memoable) digest;
            Memoable orig = memoable.copy();
            index = 0;
            while (offset < sizeBlock0)
            {
                Pack.intToBigEndian(index, counter, 0);
                digest.update(counter, 0, 4);

                digest.doFinal(encrypted, 0);
                memoable.reset(orig);

                Bytes.xorTo(n, encrypted, 0, dst, offset);
                offset += n;
                index++;
            }
        }
        else
        {
            index = 0;
            while (offset < sizeBlock0)
            {
                Pack.intToBigEndian(index, counter, 0);
                digest.update(counter, 0, 4);

                digest.doFinal(encrypted, 0);
                // doFinal left the digest reset, so the seed is fed again to prepare the next
                // block's hash.
                digest.update(b, offset1, len1);
                Bytes.xorTo(n, encrypted, 0, dst, offset);
                offset += n;
                index++;
            }
        }

        // The last block runs even when the loop ran zero times and XORs only len3 - offset bytes,
        // never more than n.
        Pack.intToBigEndian(index, counter, 0);
        digest.update(counter, 0, 4);

        digest.doFinal(encrypted, 0);
        Bytes.xorTo(len3 - offset, encrypted, 0, dst, offset);
    }

    public static String describeTrackType(int trackType, String buffer)
    {
        // Appends a label to buffer: 1 gives Audio, 2 gives Video and anything else Unknown(n), so
        // (3, "track ") yields "track Unknown(3)".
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
    public byte[] processBlock(byte[] b, int offset, int len)
            throws InvalidCipherTextException
    {
        boolean forEncryption = this.flag;
        AsymmetricBlockCipher codec = (AsymmetricBlockCipher) this.base;
        Digest digest = (ExtendedDigest) this.helper;
        byte[] paramsHash = (byte[]) this.payload;

        if (forEncryption)
        {
            // plain is the longest message allowed: the cipher's input size less 1 and two hash
            // lengths, since flag is set here.
            int plain = getInputBlockSize();
            if (len > plain)
            {
                throw new DataLengthException("input data too long");
            }

            // Example with a 255-byte cipher input and a 32-byte hash: plain is 190 and blockSize
            // 64 + 191 = 255. Layout: seed in [0, 32), parameter hash in [32, 64), zeros, a 0x01
            // byte at blockLen - 1, then the message.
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

            // The data part is masked with MGF(seed) before the seed is masked with MGF of the
            // masked data; decryption undoes these in reverse.
            digest.reset();

            xorBlocks(0, seedLength, paramsHash.length, blockSize - paramsHash.length, seed, block);
            xorBlocks(paramsHash.length, blockSize - paramsHash.length, 0, paramsHash.length, block, block);

            return codec.processBlock(block, 0, blockSize);
        }
        else
        {
            // input is the cipher's output size; outputBlockSize is negative when that block
            // cannot hold 1 byte plus two hash lengths.
            int outputBlockSize = this.getOutputBlockSize();
            int input = codec.getOutputBlockSize();
            byte[] buffer = new byte[input];
            byte[] padding = codec.processBlock(b, offset, len);

            // wrong becomes -1 when the decrypted block is longer than input or outputBlockSize is
            // negative, else 0. Failures are gathered in wrong rather than thrown at once, so the
            // later steps still run.
            int wrong = (input - padding.length | outputBlockSize) >> 31;

            int copied = Math.min(input, padding.length);
            // Right-aligns the result, so a shorter result lands at the end of buffer with zeros
            // before it.
            System.arraycopy(padding, 0, buffer, input - copied, copied);
            Arrays.fill(padding, (byte) 0);

            digest.reset();

            // The seed is recovered first, with MGF of the masked data, then the data part is
            // unmasked with that seed.
            xorBlocks(paramsHash.length, input - paramsHash.length, 0, paramsHash.length, buffer, buffer);
            xorBlocks(0, paramsHash.length, paramsHash.length, input - paramsHash.length, buffer, buffer);

            for (int i = 0; i != paramsHash.length; i++)
            {
                // Any byte that differs from the stored parameter hash sets bits in wrong.
                wrong |= paramsHash[i] ^ buffer[paramsHash.length + i];
            }

            // Constant-time search for the 0x01 separator after the padding hash
            int start = -1;
            for (int i = paramsHash.length * 2; i != input; i++)
            {
                // While start is -1, a nonzero byte at i adds i, so start becomes i - 1; once
                // start is non-negative the added term is 0. Example: zeros at 64 to 99 and 0x01
                // at 100 leave start at 99.
                start += (-(buffer[i] & 0xff) & start) >> 31 & i;
            }

            // Rejects when no nonzero byte was found, a length or hash check failed, or the first
            // nonzero byte is not 0x01; buffer is cleared before the throw.
            if ((start >> 31 | wrong | buffer[start + 1] ^ 1) != 0)
            {
                Arrays.fill(buffer, (byte) 0);

                throw new InvalidCipherTextException("data wrong");
            }

            // Skips past the separator: in the example start becomes 101, and a 255-byte block
            // returns 154 message bytes.
            start += 2;

            int outputLength = input - start;
            byte[] output = new byte[outputLength];
            System.arraycopy(buffer, start, output, 0, outputLength);
            Arrays.fill(buffer, (byte) 0);

            return output;
        }
    }

    @Override
    public int getInputBlockSize() {
        // Encrypting shrinks the usable input by 1 + 2 hash lengths (255 becomes 190 with a
        // 32-byte hash); decrypting keeps the cipher's own size.
        int blockSize = ((AsymmetricBlockCipher) base).getInputBlockSize();
        if (flag) {
            blockSize--;
            blockSize -= ((byte[]) payload).length * 2;
        }
        return blockSize;
    }

    @Override
    public int getOutputBlockSize() {
        // Mirrors getInputBlockSize: decrypting shrinks the output by 1 + 2 hash lengths, while
        // encrypting returns the cipher's size.
        int blockSize = ((AsymmetricBlockCipher) base).getOutputBlockSize();
        if (flag) {
            return blockSize;
        }
        blockSize--;
        return blockSize - ((byte[]) payload).length * 2;
    }
}
