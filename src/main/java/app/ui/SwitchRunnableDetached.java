/*
 * Looks up data for key in a cache directory and either delivers it to a DownloadQueue target or
 * schedules a load. The file read runs outside the queue's lock. The target check, the memory
 * cache and the pending map are then used together under downloadQueue.lock, so a result goes only
 * to a target still installed as primary or secondary, and a key gets at most one pending load.
 */
package app.ui;

import java.io.File;

import app.fs2.XFile;
import app.tasks.DeliverTask;

// The cache-read kind of SwitchRunnable (DownloadQueue, created through the File constructor):
// nothing in the program creates it. Moved here unchanged; this file stays out of the build.
public final class SwitchRunnableDetached implements Runnable {
    public final int kind;
    public final Object source;
    public final Object owner;
    public final Object activity;
    public final Object name;
    public final Object callback;

    @Override
    public final void run() {
        // Every kind takes the same branch; the constructor always sets kind 3.
        switch (this.kind) {
            default:
                {
                    File dir = (File) this.source;
                    String key = (String) this.name;
                    DownloadQueue downloadQueue = (DownloadQueue) this.owner;
                    LabeledTarget labeledTarget = (LabeledTarget) this.activity;
                    XFile xFile = (XFile) this.callback;
                    T2.i.e("this$0", downloadQueue);
                    File cacheFile = new File(dir, key);
                    Object read;
                    // A failed read is kept as a failed result instead of throwing, and the next
                    // step treats it as no data.
                    try {
                        read = P2.j_2.j0(cacheFile);
                    } catch (Throwable e) {
                        read = T3.d_2.t(e);
                    }
                    byte[] bytes = (byte[]) (read instanceof kotlin.Result.Failure ? null : read);
                    byte[] data = null;
                    // Only a file of exactly 240 bytes counts; any other length, e.g. 100 bytes,
                    // is treated as missing and leads to a load.
                    if (bytes != null && bytes.length == 240) {
                        data = bytes;
                    }
                    synchronized (downloadQueue.lock) {
                        // A target that was replaced while the file was read gets nothing.
                        if (downloadQueue.primaryTarget == labeledTarget || downloadQueue.secondaryTarget == labeledTarget) {
                            byte[] cached = (byte[]) downloadQueue.cache.get(key);
                            // An entry already in the memory cache takes precedence over what was
                            // just read from disk.
                            if (cached != null) {
                                data = cached;
                            }
                            // Found data is put in the memory cache and delivered on the UI
                            // thread.
                            if (data != null) {
                                downloadQueue.cache.put(key, data);
                                DeliverTask deliverTask = new DeliverTask(downloadQueue, data, labeledTarget, 15);
                                UiThread.dispatcher.invoke(deliverTask);
                            } else if (!downloadQueue.pending.containsKey(key)) {
                                PendingRequest request = new PendingRequest(downloadQueue.generation, key);
                                downloadQueue.pending.put(key, request);
                                downloadQueue.executor.execute(new LoadTask(downloadQueue, request, key, xFile, dir, cacheFile));
                            }
                        }
                    }
                    return;
                }
        }
    }

    public SwitchRunnableDetached(File file, String str, DownloadQueue downloadQueue, LabeledTarget labeledTarget, XFile xFile) {
        this.kind = 3;
        this.source = file;
        this.name = str;
        this.owner = downloadQueue;
        this.activity = labeledTarget;
        this.callback = xFile;
    }
}
