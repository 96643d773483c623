package app.archive;

import app.checksum.RunningChecksum;
import app.compress.Resource;
import app.compress.SourceStream;
import app.factory.FactoryHandle;
import app.fsutil.FsAdapters;
import app.hash.Digester;
import app.util3.RemoteFile;
import app.util3.RemoteHandle;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.zip.Inflater;

/** Releases an extra resource on close, or feeds every byte read to a digest (kinds 4 and 5). */
public final class ClosingInputStream extends FilterInputStream {
    public final int kind;
    public final Object resource;
    /**
     * The kind picks what close releases and whether reads are digested. The resource must match
     * the type that kind casts to.
     */
    public ClosingInputStream(FilterInputStream in, Object resource, int kind) {
        super(in); this.kind = kind; this.resource = resource;
    }
    public ClosingInputStream(AutoCloseable w, InputStream box, int armored) {
        super(box); kind = armored; resource = w;
    }
    public ClosingInputStream(Socket so, InputStream out) {
        super(out); kind = 7; resource = so;
    }
    public ClosingInputStream(SourceStream in, Resource w) {
        super(in); kind = 0; resource = w;
    }

    @Override public void close() throws IOException {
        switch (kind) {
            // Each resource is released in finally, so it is freed even when closing the wrapped
            // stream throws.
            case 0: { Resource w = (Resource) resource; try { super.close(); } finally { w.close(); } break; }
            case 1: { ZipReader z = (ZipReader) resource; try { super.close(); } finally { z.close(); } break; }
            case 2: {
                RemoteHandle rf = (RemoteFile) resource;
                // A failure closing the remote file is handed to createFailure and is not
                // rethrown.
                try { super.close(); } finally { try { rf.close(); } catch (Throwable e) { FsAdapters.createFailure(e); } }
                break;
            }
            case 3: { FactoryHandle h = (FactoryHandle) resource; try { super.close(); } finally { h.close(); } break; }
            // end() frees the inflater's native memory. The inflater cannot be used afterwards.
            case 6: { Inflater inf = (Inflater) resource; try { super.close(); } finally { inf.end(); } break; }
            case 7: { super.close(); ((Socket) resource).close(); break; }
            default: super.close(); break;
        }
    }
    @Override public int read() throws IOException {
        int b = in.read();
        switch (kind) {
            // Only bytes actually returned are fed to the digest, in read order, so it covers
            // exactly what the caller consumed.
            case 4: if (b >= 0) ((Digester) resource).update((byte) b); break;
            case 5: if (b >= 0) ((RunningChecksum) resource).update((byte) b); break;
        }
        return b;
    }

    @Override public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        switch (kind) {
            case 4: if (n > 0) ((Digester) resource).update(b, off, n); break;
            case 5: if (n >= 0) ((RunningChecksum) resource).update(b, off, n); break;
        }
        return n;
    }
}
