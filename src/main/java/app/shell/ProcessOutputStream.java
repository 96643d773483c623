/*
 * Wraps a process's stdin so that closing it finishes the write. The stream is closed, the process
 * is awaited and destroyed, and a non-zero exit code becomes an IOException.
 */
package app.shell;

import app.process.ProcessReleaser;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ProcessOutputStream extends FilterOutputStream {
    public boolean finished;
    public final ProcessWrapper process;
    public final ProcessReleaser errors;

    public ProcessOutputStream(ProcessWrapper processWrapper, ProcessReleaser certificateStore, OutputStream outputStream) {
        super(outputStream);
        this.process = processWrapper;
        this.errors = certificateStore;
    }

    @Override // java.io.FilterOutputStream, java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        ProcessWrapper processWrapper = this.process;
        if (this.finished) {
            return;
        }
        // Marked before any work, so a second close returns at once and never waits or throws
        // again.
        this.finished = true;
        try {
            super.close();
        } catch (Throwable error) {
            T3.d_2.t(error);
        }
        Object exitCode;
        try {
            exitCode = processWrapper.process.waitFor();
        } catch (Throwable error) {
            exitCode = T3.d_2.t(error);
        }
        // If waitFor failed, the code is taken as -1, so the process is still destroyed and the
        // close then reports a failure.
        if (exitCode instanceof kotlin.Result.Failure) {
            exitCode = -1;
        }
        int code = ((Number) exitCode).intValue();
        processWrapper.destroy();
        if (code != 0) {
            throw new IOException(this.errors.exitMessage(code, "write"));
        }
    }

    @Override // java.io.FilterOutputStream, java.io.OutputStream
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        T2.Intrinsics.e("b", buffer);
        // Writes the whole range to the wrapped stream in one call; the inherited
        // FilterOutputStream version writes it one byte at a time.
        this.out.write(buffer, offset, length);
    }
}
