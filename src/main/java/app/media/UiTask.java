/*
 * Reads an input stream on a worker thread into reusable buffers and hands each filled buffer on
 * to a consumer. Empty buffers are taken from the pool queue and put on the filled queue together
 * with their byte count, and any read error is stored in the shared reference. Every kind runs
 * this same loop.
 */
package app.media;


import java.io.InputStream;
import java.io.Serializable;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;


public final class UiTask implements Runnable {
    public final Object owner;
    public final Object subject;
    public final Object extra;
    public final int kind;
    public final Serializable value;

    /**
     * owner is the pool of free buffers, subject the input stream, value the error holder, and
     * extra the queue of filled buffers.
     */
    public UiTask(Object obj, Object obj2, Serializable serializable, Object obj3, int i) {
        this.kind = i;
        this.owner = obj;
        this.subject = obj2;
        this.value = serializable;
        this.extra = obj3;
    }

    // Kinds 0-5 (their constructors and cases) moved to UiTaskDetached: nothing in the program creates them.

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                ArrayBlockingQueue pool = (ArrayBlockingQueue) this.owner;
                l2.h_2.e("$pool", pool);
                InputStream inputStream = (InputStream) this.subject;
                l2.h_2.e("$input", inputStream);
                AtomicReference atomicReference = (AtomicReference) this.value;
                l2.h_2.e("$err", atomicReference);
                ArrayBlockingQueue filled = (ArrayBlockingQueue) this.extra;
                l2.h_2.e("$filled", filled);
                try {
                    byte[] bArr;
                    int read;
                    Integer count;
                    // keeps filling free buffers until end of stream, an error, or a stalled consumer
                    do {
                        // Blocks until a free buffer is in the pool, which bounds how far reading
                        // can run ahead.
                        bArr = (byte[]) pool.take();
                        try {
                            read = inputStream.read(bArr, 0, bArr.length);
                        } catch (Throwable th) {
                            atomicReference.set(th);
                            // An error is passed on as a count of -1, the same as end of stream,
                            // with the Throwable left in the error holder.
                            read = -1;
                        }
                        // The -1 pair is still offered, so the consumer sees the end, and then the
                        // loop stops. If the consumer takes nothing for 30 seconds, offer fails
                        // and reading also stops. A read of 0 bytes keeps the loop going.
                        count = read;
                    } while (filled.offer(new kotlin.Pair(bArr, count), 30L, TimeUnit.SECONDS) && read >= 0);
                } catch (InterruptedException unused) {
                    // interrupted: stop reading
                }
                return;
            }
        }
    }
}
