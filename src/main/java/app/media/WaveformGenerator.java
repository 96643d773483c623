/*
 * Builds a compact waveform for an audio file and manages background requests for it. `compute`
 * opens the file with `MediaExtractor`, picks the first track whose mime is audio, and feeds
 * samples into a `WaveformAccumulator` along one of three decode paths: the FFmpeg decoder, a
 * platform `MediaCodec`, or a direct read of raw 16-bit PCM. It then normalises the buckets into
 * bytes and always logs a timing profile. `requestWaveform` derives a cache key from file
 * metadata, records the request in the shared `DispatchQueue` under its lock, and either delivers
 * cached bytes or hands the work to the cache executor.
 */
package app.media;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.media3.decoder.ffmpeg.FfmpegLibrary;

import app.dialogs.FileActions;
import app.ui.AudioCache;
import app.fs2.XFile;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WaveformGenerator {

    /**
     * Handler bound to the main looper, created once when the class loads.
     */
    public static final Handler mainHandler;
    /**
     * Shared loader built in the static block; `requestWaveform` reads and mutates its fields
     * under its `lock`.
     */
    public static final DispatchQueue waveformLoader;

    static {
        WaveformGenerator waveformGenerator = new WaveformGenerator();
        // Two separate single-thread executors are created, so work on each runs serially but
        // independently of the other.
        ExecutorService executor = Executors.newSingleThreadExecutor(new app.dialog.NamedThreadFactory(19));
        Looper mainLooper = Looper.getMainLooper();
        mainHandler = new Handler(mainLooper);
        ExecutorService cacheExecutor = Executors.newSingleThreadExecutor(new app.dialog.NamedThreadFactory(20));
        // Hands the loader a callable reference to `compute`, so queued work can run the decode
        // without holding a `WaveformGenerator` instance.
        ForwardingFunctionReference forwardingFunctionReference = new ForwardingFunctionReference(2, waveformGenerator, WaveformGenerator.class, "compute", "compute(Lcom/dormeno/core/XFile;Lkotlin/jvm/functions/Function0;)Lcom/dormeno/app/ui/WaveformResult;", 0);
        waveformLoader = new DispatchQueue(cacheExecutor, executor, forwardingFunctionReference);
    }

    /**
     * Returns null on cancellation, when there is no usable audio track, on zero or unknown
     * duration, when no bucket gets data, and on any `Exception`. The `isActive` callback is
     * polled repeatedly so a caller can abandon a long decode.
     */
    public static WaveformResult compute(XFile file, kotlin.jvm.functions.Function0 isActive) {
        long nanoTime = System.nanoTime();
        boolean isLocal = FileActions.isLocalFile(file);
        MediaExtractor extractor = new MediaExtractor();
        // These stay at their defaults if an early return happens, and the finally block logs
        // whatever they hold at that point.
        String codecName = "unknown";
        String status = "unfinished";
        MediaCodec codec = null;
        long durationUs = 0L;
        long samples = 0L;
        long buffers = 0L;
        long setupNs = 0L;
        long inputNs = 0L;
        long extractNs = 0L;
        long outputNs = 0L;
        long rmsNs = 0L;
        long normalizeNs = 0L;
        try {
            if (isLocal) {
                extractor.setDataSource(file.getPath());
            } else {
                // Non-local files are read through the audio cache wrapped as an extractor data
                // source, rather than by path.
                extractor.setDataSource(new DataSourceAdapter(AudioCache.obtain(file)));
            }
            int trackCount = extractor.getTrackCount();
            int trackIndex = -1;
            MediaFormat trackFormat = null;
            // Stops at the first matching track, so later audio tracks are never examined.
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String trackMime = format.getString("mime");
                if (trackMime != null && t2.r_2.E0(trackMime, "audio/")) {
                    trackIndex = i;
                    trackFormat = format;
                    break;
                }
            }
            if (trackIndex < 0 || trackFormat == null) {
                return null;
            }
            extractor.selectTrack(trackIndex);
            // Duration is needed to place each buffer's timestamp among the buckets, so a track
            // without one is rejected.
            durationUs = trackFormat.containsKey("durationUs") ? trackFormat.getLong("durationUs") : 0L;
            if (durationUs <= 0L) {
                return null;
            }
            String mime = trackFormat.getString("mime");
            if (mime == null) {
                return null;
            }
            WaveformAccumulator accumulator = new WaveformAccumulator();
            // Encoding 2 is 16-bit PCM; a missing key is treated the same way.
            boolean pcm16 = !trackFormat.containsKey("pcm-encoding") || trackFormat.getInteger("pcm-encoding") == 2;

            boolean useFfmpeg = false;
            // Raw PCM never goes to FFmpeg; for other mimes the library must be both loaded and
            // able to handle the format.
            if (!l2.h_2.a(mime, "audio/raw")) {
                Object available;
                try {
                    available = FfmpegLibrary.isAvailable() && FfmpegLibrary.supportsFormat(mime);
                } catch (Throwable e) {
                    available = l3.d_2.E(e);
                }
                // If the check threw, `available` holds a `Result.Failure`, which counts as false.
                useFfmpeg = (Boolean) (available instanceof kotlin.Result.Failure ? Boolean.FALSE : available);
            }

            DecodedWaveform ffmpegResult = null;
            if (useFfmpeg) {
                Object decoded;
                try {
                    decoded = ColorUtils.decodeAudioWaveform(extractor, trackFormat, durationUs, isActive);
                } catch (Throwable e) {
                    decoded = l3.d_2.E(e);
                }
                // A failed FFmpeg decode is only logged; `ffmpegResult` ends up null and the
                // platform decoder below is tried instead.
                Throwable ffmpegError = W1.e_2.a(decoded);
                if (ffmpegError != null) {
                    Log.w("twig", "waveform: ffmpeg failed, retrying platform: " + file.getName() + ": " + ffmpegError);
                }
                ffmpegResult = (DecodedWaveform) (W1.e_2.b(decoded) ? null : decoded);
            }

            if (!(Boolean) isActive.invoke()) {
                return null;
            }

            // With a successful FFmpeg decode, its accumulator and timing counters replace the
            // local ones wholesale.
            if (ffmpegResult != null) {
                codecName = "ffmpeg-" + mime;
                accumulator = ffmpegResult.getAccumulator();
                setupNs = ffmpegResult.getSetupNanos();
                inputNs = ffmpegResult.getInputNanos();
                extractNs = ffmpegResult.getExtractNanos();
                outputNs = ffmpegResult.getOutputNanos();
                rmsNs = ffmpegResult.getRmsNanos();
                samples = ffmpegResult.getSampleCount();
                buffers = ffmpegResult.getBufferCount();
            } else if (!l2.h_2.a(mime, "audio/raw") || !pcm16) {
                // The failed ffmpeg attempt may have consumed samples.
                if (useFfmpeg) {
                    extractor.seekTo(0L, 0);
                }
                codec = MediaCodec.createDecoderByType(mime);
                codecName = codec.getName();
                codec.configure(trackFormat, null, null, 0);
                codec.start();
                // Setup time is measured from the start of `compute`, so it includes opening the
                // source and any failed FFmpeg attempt.
                setupNs = System.nanoTime() - nanoTime;
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                boolean inputDone = false;
                boolean outputDone = false;
                while (!outputDone) {
                    if (!(Boolean) isActive.invoke()) {
                        return null;
                    }
                    long inputStart = System.nanoTime();
                    int queued = 0;
                    boolean fedInput = false;
                    // Each pass queues at most 8 input buffers without blocking, and stops early
                    // once no input buffer is free.
                    while (!inputDone && queued < 8 && (Boolean) isActive.invoke()) {
                        int inputIndex = codec.dequeueInputBuffer(0L);
                        if (inputIndex < 0) {
                            break;
                        }
                        queued++;
                        ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                        long readStart = System.nanoTime();
                        int size = extractor.readSampleData(inputBuffer, 0);
                        extractNs += System.nanoTime() - readStart;
                        // A negative size means the extractor has no more samples; an empty buffer
                        // is queued with the end-of-stream flag, value 4, instead.
                        if (size < 0) {
                            codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inputIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                        fedInput = true;
                    }
                    inputNs += System.nanoTime() - inputStart;

                    long outputStart = System.nanoTime();
                    // If no input went in this pass, the first output wait blocks up to 10000 µs
                    // (10 ms) instead of spinning; after one dequeue the timeout drops back to
                    // zero.
                    long timeoutUs = fedInput ? 0L : 10000L;
                    long rmsBefore = rmsNs;
                    int drained = 0;
                    // At most 32 output buffers are drained per pass, so the loop goes back to
                    // feeding input regularly.
                    while (!outputDone && drained < 32) {
                        if (!(Boolean) isActive.invoke()) {
                            break;
                        }
                        int outputIndex = codec.dequeueOutputBuffer(info, timeoutUs);
                        // -1 means no output is ready yet. Other negative codes, such as a format
                        // change, are skipped without counting toward the 32.
                        if (outputIndex == -1) {
                            break;
                        }
                        if (outputIndex >= 0) {
                            drained++;
                            if (info.size > 0) {
                                ByteBuffer outputBuffer = codec.getOutputBuffer(outputIndex);
                                long rmsStart = System.nanoTime();
                                accumulator.accumulate(outputBuffer, info.offset, info.size, info.presentationTimeUs, durationUs);
                                rmsNs += System.nanoTime() - rmsStart;
                                // Counts two bytes per sample value; for example, a 4096-byte
                                // buffer adds 2048.
                                samples += (long) (info.size / 2);
                                buffers += 1L;
                            }
                            // Each output buffer is returned to the codec even when it holds no
                            // data, otherwise the codec would run out of buffers.
                            codec.releaseOutputBuffer(outputIndex, false);
                            // Flag 4 marks the end of the stream.
                            if ((info.flags & 4) != 0) {
                                outputDone = true;
                            }
                        }
                        timeoutUs = 0L;
                    }
                    // Output time without the time spent accumulating samples.
                    outputNs += System.nanoTime() - outputStart - (rmsNs - rmsBefore);
                }
            } else {
                codecName = "extractor-pcm16";
                int maxInputSize = trackFormat.containsKey("max-input-size") ? trackFormat.getInteger("max-input-size") : 0;
                // The read buffer is at least 1048576 bytes, or the track's declared max input
                // size if that is larger.
                ByteBuffer buffer = ByteBuffer.allocateDirect(Math.max(maxInputSize, 1048576));
                setupNs = System.nanoTime() - nanoTime;
                while ((Boolean) isActive.invoke()) {
                    long readStart = System.nanoTime();
                    // `getSampleSize` needs API 28. On older versions the buffer never grows, so a
                    // sample larger than its capacity is not resized here.
                    if (Build.VERSION.SDK_INT >= 28 && extractor.getSampleSize() > buffer.capacity()) {
                        long sampleSize = extractor.getSampleSize();
                        if (sampleSize > 2147483647L) {
                            // Sizes beyond `int` range cannot be allocated; the exception is
                            // caught below and `compute` returns null.
                            throw new IllegalArgumentException("PCM sample too large");
                        }
                        buffer = ByteBuffer.allocateDirect((int) sampleSize);
                    }
                    ((Buffer) buffer).clear();
                    // The timestamp is read before `readSampleData` and `advance`, so it belongs
                    // to the buffer being read.
                    long sampleTime = extractor.getSampleTime();
                    int size = extractor.readSampleData(buffer, 0);
                    inputNs += System.nanoTime() - readStart;
                    if (size < 0) {
                        break;
                    }
                    long rmsStart = System.nanoTime();
                    accumulator.accumulate(buffer, 0, size, sampleTime, durationUs);
                    rmsNs += System.nanoTime() - rmsStart;
                    // Each 16-bit value is two bytes, so a 1000-byte read adds 500 samples.
                    samples += (long) (size / 2);
                    buffers += 1L;
                    long advanceStart = System.nanoTime();
                    extractor.advance();
                    inputNs += System.nanoTime() - advanceStart;
                }
            }

            if (!(Boolean) isActive.invoke()) {
                return null;
            }
            long[] bins = (long[]) accumulator.getBuckets();
            int filledBins = 0;
            // Only buckets with a positive value count as filled; this count decides both
            // rejection and completeness.
            for (long bin : bins) {
                if (bin > 0L) {
                    filledBins++;
                }
            }
            if (filledBins == 0) {
                Log.w("twig", "waveform: no samples decoded: " + file.getName());
                return null;
            }
            long normalizeStart = System.nanoTime();
            byte[] bytes = WaveformAccumulator.computeWaveform(accumulator);
            // The result is marked complete only when at least 216 buckets received data; with
            // fewer it is still returned but marked incomplete.
            WaveformResult result = new WaveformResult(bytes, filledBins >= 216.0);
            normalizeNs = System.nanoTime() - normalizeStart;
            // Status is set only here, so every null return leaves "unfinished" in the profile
            // log.
            status = result.isComplete() ? "complete" : "incomplete";
            return result;
        } catch (Exception e) {
            Log.w("twig", "waveform: failed " + file.getName() + ": " + e);
            return null;
        } finally {
            // Runs on every exit, including early returns and exceptions. Each release step is
            // wrapped separately so a failing `stop` does not prevent `release`.
            long releaseStart = System.nanoTime();
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Throwable e) {
                    l3.d_2.E(e);
                }
                try {
                    codec.release();
                } catch (Throwable e) {
                    l3.d_2.E(e);
                }
            }
            try {
                extractor.release();
            } catch (Throwable e) {
                l3.d_2.E(e);
            }
            long releaseNs = System.nanoTime() - releaseStart;
            String name = file.getName();
            // Integer division truncates; for example, 183500900 µs logs as 183500 ms.
            long durationMs = durationUs / 1000;
            long totalNs = System.nanoTime() - nanoTime;
            long nanosPerMilli = 1000000;
            StringBuilder builder = new StringBuilder("waveform profile: ");
            builder.append(name);
            builder.append(" local=");
            builder.append(isLocal);
            builder.append(" status=");
            builder.append(status);
            builder.append(" codec=");
            builder.append(codecName);
            builder.append(" durationMs=");
            builder.append(durationMs);
            builder.append(" samples=").append(samples);
            builder.append(" buffers=").append(buffers);
            // All nanosecond counters are truncated to whole milliseconds, so phases shorter than
            // 1 ms log as 0.
            builder.append(" totalMs=").append(totalNs / nanosPerMilli);
            builder.append(" setupMs=").append(setupNs / nanosPerMilli);
            builder.append(" inputMs=").append(inputNs / nanosPerMilli);
            builder.append(" extractMs=").append(extractNs / nanosPerMilli);
            builder.append(" outputMs=").append(outputNs / nanosPerMilli);
            builder.append(" rmsMs=").append(rmsNs / nanosPerMilli);
            builder.append(" normalizeMs=").append(normalizeNs / nanosPerMilli);
            builder.append(" releaseMs=").append(releaseNs / nanosPerMilli);
            Log.d("twig", builder.toString());
        }
    }

    /**
     * `priority` picks which loader slot the request fills; `callback` is wrapped together with
     * the file and start time before being queued or delivered.
     */
    public static void requestWaveform(Context context, XFile file, boolean priority, kotlin.jvm.functions.Function1 callback) {
        try {
            AudioCache.init(context);
            long nanoTime = System.nanoTime();
            DispatchQueue loader = WaveformGenerator.waveformLoader;
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The key depends only on name, size and modification time, e.g. "song.mp3:1000:5". A
            // renamed or modified file gets a new key, while two files matching on all three share
            // one.
            byte[] bytes = new StringBuilder().append(file.getName()).append(":").append(file.size).append(":").append(file.lastModified).toString().getBytes(kotlin.text.Charsets.UTF_8);
            byte[] digest = messageDigest.digest(bytes);
            String key = X1.g_2.m0(digest, WaveformLambdas.HEX_FORMAT);
            // Cache directory passed to the background task; it is only handed on here, not read
            // or created.
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "waves2");
            app.ui.WaveformReadyCallback requestCallback = new app.ui.WaveformReadyCallback(file, priority, nanoTime, callback);
            app.ui.LabeledTarget pathEntry = new app.ui.LabeledTarget(key, requestCallback);
            byte[] cached;
            // The slot update and the memory-cache lookup happen under one lock, so the loader
            // state and the cache check stay consistent with each other.
            synchronized (loader.lock) {
                if (priority) {
                    // A priority request overwrites any earlier priority request.
                    loader.primary = pathEntry;
                } else {
                    app.ui.LabeledTarget current = loader.secondary;
                    // The sequence is bumped only when a non-priority request names a different
                    // key than the current secondary one; repeating the same key leaves it
                    // unchanged.
                    if (!l2.h_2.a(current != null ? current.label : null, key)) {
                        loader.sequence += 1L;
                    }
                    loader.secondary = pathEntry;
                }
                cached = (byte[]) loader.cache.get(key);
            }
            // A memory-cache hit is delivered through the dispatcher. Otherwise the work goes to
            // the cache executor with the directory, key and file.
            if (cached != null) {
                WaveformDelivery task = new WaveformDelivery(loader, cached, pathEntry);
                WaveformLambdas.DISPATCHER.invoke(task);
            } else {
                loader.cacheExecutor.execute(new PrivTerminalTask(cacheDir, key, loader, pathEntry, file));
            }
        } catch (Throwable thrown) {
            // Any failure, including a checked `NoSuchAlgorithmException`, is rethrown unchanged
            // without a declared `throws`.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
