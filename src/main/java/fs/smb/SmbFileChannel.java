package fs.smb;

import app.fs2.RandomAccessSource;
import app.fs2.XFile;

import com.dormeno.fs.smb.NativeSmbClient;

/**
 * Positional reads of an open file handle through the native SMB client.
 */
public final class SmbFileChannel implements RandomAccessSource {
    public final NativeSmbClient client;
    public final long fileId;
    public final XFile info;

    public SmbFileChannel(NativeSmbClient client, long fileId, XFile info) {
        this.client = client;
        this.fileId = fileId;
        this.info = info;
    }

    @Override
    public long length() {
        return info.size;
    }

    @Override
    public int readAt(long j, byte[] dst, int off, int len) {
        T2.i.e("buffer", dst);
        int pread = client.pread(fileId, j, dst, off, len);
        // zero bytes read means end of file
        return pread != 0 ? pread : -1;
    }

    @Override
    public void close() {
        client.closeHard();
    }
}
