/*
 * Wraps an input stream and ties one extra object to it, with an integer kind choosing what
 * happens to that object. On close, the wrapped stream is closed first and the object is released
 * in a finally block, so it is released even when the inner close throws. For kinds 4 and 5, reads
 * also pass every byte returned into a MessageDigest or a Checksum. Constructors that take a
 * Socket or a Closeable fix the kind themselves; the others take it from the caller, who must pair
 * it with a resource of the matching type, because close and read cast without checking.
 */
package app.archive;

import java.util.zip.Checksum;
import java.io.Closeable;
import jcifs.smb.SmbFile;
import java.security.MessageDigest;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.zip.Inflater;

/** Releases an extra resource on close, or feeds every byte read to a digest (kinds 4 and 5). */
public final class ClosingInputStream extends FilterInputStream {
    /**
     * Kinds 4, 5 and any value without its own case only close the wrapped stream on close.
     */
    public final int kind;
    public final Object resource;
    public ClosingInputStream(FilterInputStream in, Object resource, int kind) {
        super(in); this.kind = kind; this.resource = resource;
    }
    public ClosingInputStream(AutoCloseable w, InputStream box, int armored) {
        super(box); kind = armored; resource = w;
    }
    public ClosingInputStream(Socket so, InputStream out) {
        super(out); kind = 7; resource = so;
    }
    public ClosingInputStream(InputStream in, Closeable w) {
        super(in); kind = 0; resource = w;
    }

    @Override public void close() throws IOException {
        switch (kind) {
            case 0: { Closeable w = (Closeable) resource; try { super.close(); } finally { w.close(); } break; }
            case 1: { Closeable z = (Closeable) resource; try { super.close(); } finally { z.close(); } break; }
            case 2: {
                net.schmizz.sshj.sftp.RemoteFile rf = (net.schmizz.sshj.sftp.RemoteFile) resource;
                // An exception from closing the remote file goes to T3.d_2.t instead of
                // propagating, so an exception from the inner close still surfaces unchanged.
                try { super.close(); } finally { try { rf.close(); } catch (Throwable e) { T3.d_2.t(e); } }
                break;
            }
            case 3: { SmbFile h = (SmbFile) resource; try { super.close(); } finally { h.close(); } break; }
            case 6: { Inflater inf = (Inflater) resource; try { super.close(); } finally { inf.end(); } break; }
            case 7: { Socket so = (Socket) resource; try { super.close(); } finally { so.close(); } break; }
            default: super.close(); break;
        }
    }
    @Override public int read() throws IOException {
        // Reads straight from the wrapped stream, and the end-of-stream value -1 never reaches the
        // digest or checksum.
        int b = in.read();
        switch (kind) {
            case 4: if (b >= 0) ((MessageDigest) resource).update((byte) b); break;
            case 5: if (b >= 0) ((Checksum) resource).update((byte) b); break;
        }
        return b;
    }

    @Override public int read(byte[] b, int off, int len) throws IOException {
        // FilterInputStream.read(byte[]) routes through this method, so whole-array reads are
        // digested too.
        int n = in.read(b, off, len);
        switch (kind) {
            case 4: if (n > 0) ((MessageDigest) resource).update(b, off, n); break;
            case 5: if (n >= 0) ((Checksum) resource).update(b, off, n); break;
        }
        return n;
    }
}
