/*
 * Receives per-file start, done and skip events, byte and index progress, completion and a final
 * success flag.
 */
package app.fs2;

/**
 * Callbacks for file-operation progress.
 */
public interface TransferListener {

    void onFileStart(XFile source);

    void onFileDone(XFile source);

    void onFileSkipped(XFile source);

    void onBytes(long delta, long total);

    void onProgress(long index, long total);

    void onComplete();

    void onFinished(boolean succeeded);
}
