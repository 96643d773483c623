/*
 * A one-argument function whose behaviour is fixed by the constructor used. Kind 0 turns a File
 * into an XFile carrying the pending lane's scheme, after checking that the lane and offset are
 * still recent. Kind 1 compares a numeric position with offset minus the viewer's last search size
 * and returns -1 or 1, never 0.
 */
package app.ui;

import app.fs2.XFile;
import com.dormeno.app.ui.HexViewerActivity;

import java.io.File;

public final class FileEntryMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    /**
     * 0 for the PendingLane constructor and 1 for the HexViewerActivity one; invoke switches on
     * it, and any value other than 0 takes the comparison branch.
     */
    public final int kind;

    /**
     * For kind 0 it is passed to the recency check; for kind 1 it is the value the search size is
     * subtracted from.
     */
    public final long offset;

    public final Object owner;

    public FileEntryMapper(
            PendingLane pendingLane,
            long j
    ) {
        super(1);
        this.kind = 0;
        this.owner = pendingLane;
        this.offset = j;
    }

    public FileEntryMapper(
            long j,
            HexViewerActivity hexViewerActivity
    ) {
        super(1);
        this.kind = 1;
        this.offset = j;
        this.owner = hexViewerActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                File file = (File) obj;
                T2.i.e("it", file);
                PendingLane pendingLane = (PendingLane) this.owner;
                // Throws IllegalStateException unless DirectoryCountCache.isRecent accepts this lane and
                // offset. This ensures files are only mapped for the lane they were requested for.
                if (!DirectoryCountCache.isRecent(pendingLane, this.offset)) {
                    throw new IllegalStateException("Check failed.");
                }
                XFile xFile = pendingLane.file;
                String path = file.getPath();
                T2.i.d("getPath(...)", path);
                boolean directory = file.isDirectory();
                // Only the path and the directory flag come from the File; size and lastModified
                // are 0.
                return new XFile(
                        xFile.scheme,
                        path,
                        directory,
                        0L,
                        0L,
                        false,
                        false,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        8184
                );
            default:
                long longValue = ((Number) obj).longValue();
                long inputLength = ((HexViewerActivity) this.owner).getLastSearchSize();
                // With offset 100 and a search size of 4, a value of 96 gives -1 and a value of 97
                // gives 1.
                return longValue <= this.offset - inputLength ? -1 : 1;
        }
    }
}
