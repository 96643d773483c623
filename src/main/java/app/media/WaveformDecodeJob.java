package app.media;

import android.util.Log;

import app.fs2.XFile;
import app.ui.LabeledTarget;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The decode of one track on DispatchQueue.decodeExecutor (one waveform at a time). The decode
 * goes on only while its request is still the pending one for its key and the track is still the
 * priority or the current request; a complete result is written to the disk cache under its key
 * and kept in the memory cache, and every result is delivered to the matching requests.
 */
public final class WaveformDecodeJob implements Runnable {
    public final DispatchQueue queue;
    public final WaveformRequest request;
    public final String key;
    public final XFile file;
    public final File cacheDir;
    public final File cacheFile;

    public WaveformDecodeJob(DispatchQueue queue, WaveformRequest request, String key, XFile file, File cacheDir, File cacheFile) {
        this.queue = queue;
        this.request = request;
        this.key = key;
        this.file = file;
        this.cacheDir = cacheDir;
        this.cacheFile = cacheFile;
    }

    /** True while this decode is still wanted. */
    public boolean isActive() {
        synchronized (this.queue.lock) {
            if (this.queue.pending.get(this.key) != this.request) {
                return false;
            }
            LabeledTarget priority = this.queue.primary;
            if (priority != null && this.key.equals(priority.label)) {
                return true;
            }
            LabeledTarget current = this.queue.secondary;
            return current != null && this.key.equals(current.label);
        }
    }

    @Override
    public void run() {
        try {
            if (!isActive()) {
                return;
            }
            Function0 active = new Function0() {
                @Override
                public Object invoke() {
                    return isActive();
                }
            };
            WaveformResult result = (WaveformResult) ((Function2) this.queue.callback).invoke(this.file, active);
            if (result == null) {
                return;
            }
            byte[] bytes = result.getBytes();
            if (result.isComplete()) {
                writeCache(bytes);
                synchronized (this.queue.lock) {
                    this.queue.cache.put(this.key, bytes);
                }
            }
            this.queue.deliver(this.request, bytes);
        } catch (Throwable e) {
            Log.w("twig", "waveform: decode failed " + this.file.getName() + ": " + e);
        } finally {
            synchronized (this.queue.lock) {
                if (this.queue.pending.get(this.key) == this.request) {
                    this.queue.pending.remove(this.key);
                }
            }
        }
    }

    /** Writes to a temporary file first, so a reader never sees a half-written entry. */
    private void writeCache(byte[] bytes) {
        File tmp = new File(this.cacheDir, this.key + ".tmp");
        try {
            this.cacheDir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(bytes);
            }
            if (!tmp.renameTo(this.cacheFile)) {
                tmp.delete();
            }
        } catch (Exception e) {
            tmp.delete();
            Log.w("twig", "waveform: cache write failed " + this.cacheFile + ": " + e);
        }
    }
}
