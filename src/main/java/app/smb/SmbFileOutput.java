package app.smb;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import jcifs.smb.SmbFile;

/**
 * The output stream of a jcifs [SmbFile]; closing it also releases the file.
 */
public final class SmbFileOutput extends FilterOutputStream {
    public final SmbFile file;

    public SmbFileOutput(SmbFile file, OutputStream out) {
        super(out);
        this.file = file;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            file.close();
        }
    }
}
