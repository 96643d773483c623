package app.fs2;

/**
 * What FileCopy.planSize counted before a transfer: files, folders and their total size in bytes.
 */
public final class TransferResultSummary {
    public final int files;
    public final int directories;
    public final long totalBytes;

    public TransferResultSummary(int files, int directories, long totalBytes) {
        this.files = files;
        this.directories = directories;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "TransferResultSummary(files=" + files + ", directories=" + directories + ", totalBytes=" + totalBytes + ")";
    }
}
