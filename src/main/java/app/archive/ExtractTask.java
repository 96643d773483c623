/*
 * Holds the state of one extraction: byte totals, entries, target paths and bookkeeping sets.
 * copyTo streams one source file into an output through FileCopy.copyStreamPipelined, passing the
 * codec and an ExtractProgress listener, and throws CancelledException when the copy reports it
 * did not complete. The single-argument constructor only stores config and leaves the collections
 * and codec null.
 */
package app.archive;

import app.fs2.FileCopy;
import app.fs2.XFile;
import app.fs2.FileSourceFactory;
import app.common.CloseableUtil;
import app.lang.Checks;
import app.ui.CallbackAdapter;
import app.fs2.TransferListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class ExtractTask {
    public long totalSize;
    public long extractedBytes;
    public Object entries;
    public Object targetPaths;
    public Object seen;
    public Serializable visited;
    public Object codec;
    public final Object config;

    public ExtractTask(Object host) {
        totalSize = 0L;
        // Starts at -1 here, whereas the full constructor leaves it at 0.
        extractedBytes = -1L;
        codec = null;
        entries = null;
        targetPaths = null;
        seen = null;
        visited = null;
        config = host;
    }

    public void copyTo(XFile file, OutputStream out) {
        Checks.checkParam("out", out);
        // Mutable counter handed to ExtractProgress together with this task for the length of this
        // copy.
        kotlin.jvm.internal.Ref.LongRef ref = new kotlin.jvm.internal.Ref.LongRef();
        InputStream stream = FileSourceFactory.fileSystemOf(file).openInputStream(file);
        boolean completed;
        try {
            completed = FileCopy.copyStreamPipelined(
                    stream,
                    out, (CallbackAdapter) codec, new ExtractProgress(file, ref, this));
        } catch (Throwable th) {
            // The stream is closed with the failure attached before the original is rethrown.
            CloseableUtil.closeFinally(stream, th);
            throw th;
        }
        CloseableUtil.closeFinally(stream, (Throwable) null);
        if (!completed)
            throw new CancelledException();
    }

    public ExtractTask(TransferListener config, CallbackAdapter codec, long totalSize, List entries,
            Map targetPaths) {
        Checks.checkParam("targetPaths", targetPaths);
        this.config = config;
        this.codec = codec;
        this.totalSize = totalSize;
        this.entries = entries;
        this.targetPaths = targetPaths;
        this.seen = new HashMap();
        this.visited = new HashSet();
    }
}
