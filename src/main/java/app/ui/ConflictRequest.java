package app.ui;

import java.util.concurrent.ArrayBlockingQueue;

import app.fs2.XFile;

/**
 * One name conflict of a running transfer (TransferTask.outputQueue) waiting for the user's
 * answer. The transfer thread blocks on queue; the main thread offers a one-element
 * app.fs2.TransferAction array (the queue cannot hold null, so a null element inside the array
 * means cancel). TransferTask.cancel offers such a null entry to wake the waiting thread.
 */
public final class ConflictRequest {
    public final XFile source;
    public final XFile target;
    public final ArrayBlockingQueue queue = new ArrayBlockingQueue(1);

    public ConflictRequest(XFile source, XFile target) {
        this.source = source;
        this.target = target;
    }
}
