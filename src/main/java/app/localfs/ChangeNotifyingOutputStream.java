package app.localfs;

import app.dialog.CommandDefaults;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes writes through and reports the file's absolute path once after closing (LocalFileSystem's
 * output streams while a change listener is set; was mode 1 of app.archive.EncryptingOutputStream).
 */
public final class ChangeNotifyingOutputStream extends FilterOutputStream {
    public boolean finished;
    public final File buffer;
    public final OutputStream cipherKeys;
    public final CommandDefaults authenticator;

    public ChangeNotifyingOutputStream(OutputStream stream, CommandDefaults onClosed, File file) {
        super(stream);
        cipherKeys = stream;
        authenticator = onClosed;
        buffer = file;
    }

    @Override public void close() throws IOException {
                // The callback runs after the stream closes, at most once even if close is
                // repeated.
                super.close(); if (!finished) { finished = true; ((CommandDefaults) authenticator).invoke(((File) buffer).getAbsolutePath()); }
    }
    @Override public void write(int value) throws IOException {
            super.write(value);
    }
    @Override public void write(byte[] sourceBytes, int sourceOffset, int length) throws IOException {
            // Writes the whole range straight to the stream instead of using FilterOutputStream's
            // byte-by-byte default.
            ((OutputStream) cipherKeys).write(sourceBytes, sourceOffset, length);
    }
}
