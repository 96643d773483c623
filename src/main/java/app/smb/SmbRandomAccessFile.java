package app.smb;

import app.cifs.SmbException;
import app.cifs.SmbFile;
import app.cifs.SmbInputStream;
import app.fs2.RandomAccessSource;
import app.jvm.Intrinsics;

public final class SmbRandomAccessFile implements RandomAccessSource {

    public final SmbInputStream stream;

    public final SmbFile file;

    public SmbRandomAccessFile(SmbInputStream stream, SmbFile file) {
        this.stream = stream;
        this.file = file;
    }

    @Override
    public final synchronized void close() throws SmbException {
        try {
            this.stream.close();
        } finally {
            this.file.close();
        }
    }

    @Override
    public final synchronized long length() {
        return this.stream.file.length();
    }

    @Override
    public final synchronized int readAt(long j, byte[] bArr, int i, int i2) {
        Intrinsics.checkNotNullParameter("buffer", bArr);
        if (j < 0) {
            throw new IllegalArgumentException("Negative read offset");
        }
        SmbInputStream inputStream = this.stream;
        inputStream.position = j;
        return inputStream.read(bArr, i, i2);
    }
}
