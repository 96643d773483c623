/*
 * Closeable store read by integer blob id, either through a suspending value read or as raw bytes
 * from an offset.
 */
package app.ui;

import java.io.Closeable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface BlobStore extends Closeable {
    Object readValue(int blobId, kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);

    boolean isOpen();

    byte[] readBytes(int blobId, long offset);
}
