package app.media;

import app.fs2.XFile;
import app.ui.LabeledTarget;
import kotlin.Result.Failure;
import l2.Intrinsics;
import l3.ResultKt;

import java.io.File;

/**
 * One task class covering four jobs, picked by the constructor used: kind 0 builds the shell
 * environment and starts a launcher, kind 1 attaches a pty descriptor to a tab, kind 2 attaches a
 * session handle to a tab, and kind 3 loads a cached entry. The fields hold different types per
 * kind, and run() casts them back. Kinds 0 to 2 stand in PrivTerminalTaskDetached, which stays out.
 */
public final class PrivTerminalTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object handle;
    public final Object host;
    public final Object extra;
    public final String text;

    public PrivTerminalTask(File file, String str, DispatchQueue dispatchQueue, LabeledTarget pathEntry, XFile xFile) {
        this.kind = 3;
        this.target = file;
        this.text = str;
        this.handle = dispatchQueue;
        this.host = pathEntry;
        this.extra = xFile;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                File file = (File) this.target;
                String name = this.text;
                DispatchQueue dispatchQueue = (DispatchQueue) this.handle;
                LabeledTarget pathEntry = (LabeledTarget) this.host;
                XFile xFile = (XFile) this.extra;
                Intrinsics.e("this$0", dispatchQueue);
                File file2 = new File(file, name);
                Object read;
                try {
                    read = kotlin.io.FilesKt.readBytes(file2);
                } catch (Throwable th3) {
                    read = ResultKt.E(th3);
                }
                // Any read failure becomes null, so a missing or unreadable file counts as a cache
                // miss.
                if (read instanceof Failure) {
                    read = null;
                }
                byte[] fromFile = (byte[]) read;
                // Only a file of exactly 240 bytes is taken as a cached entry
                if (fromFile == null || fromFile.length != 240) {
                    fromFile = null;
                }
                // All checks and updates below happen under the queue's lock. The work goes ahead
                // only while this entry is still the primary or secondary one.
                synchronized (dispatchQueue.lock) {
                    boolean z = true;
                    if (dispatchQueue.primary != pathEntry && dispatchQueue.secondary != pathEntry) {
                        z = false;
                    }
                    if (z) {
                        // An entry already in memory wins over the bytes read from disk. Disk
                        // bytes are put into the memory cache before dispatch.
                        byte[] bytes = (byte[]) dispatchQueue.cache.get(name);
                        if (bytes == null) {
                            bytes = fromFile;
                        }
                        if (bytes != null) {
                            dispatchQueue.cache.put(name, bytes);
                            WaveformDelivery queuedCall = new WaveformDelivery(dispatchQueue, bytes, pathEntry);
                            WaveformLambdas.DISPATCHER.invoke(queuedCall);
                            return;
                        } else if (!dispatchQueue.pending.containsKey(name)) {
                            WaveformRequest bitTrackingInput = new WaveformRequest(dispatchQueue.sequence, name);
                            dispatchQueue.pending.put(name, bitTrackingInput);
                            dispatchQueue.decodeExecutor.execute(new WaveformDecodeJob(dispatchQueue, bitTrackingInput, name, xFile, file, file2));
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                }
        }
    }
}
