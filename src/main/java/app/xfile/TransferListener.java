package app.xfile;

import app.fs2.XFile;

/**
 * Called from [FileTransfer] while a transfer runs.
 */
public interface TransferListener {
    /** A file is about to start writing; nothing has been written yet. */
    void onFileStart(XFile file);

    /** The whole transfer finished. */
    void onComplete();

    void onFileProgress(long bytes, long total);

    /** Bytes done so far across the whole transfer, against [totalBytes]. */
    void onProgress(long bytesDone, long totalBytes);

    /**
     * An item has finished or was skipped as a duplicate.
     *
     * @param isCreation `true` for a directory, `false` for a file.
     */
    void onDirectoryDone(boolean isCreation);

    /** An item was skipped because its name is not valid. */
    void onItemSkipped(XFile file);
}
