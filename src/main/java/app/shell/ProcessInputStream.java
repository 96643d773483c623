/*
 * Wraps a process's stdout so that reaching its end also checks how the process ended. The first
 * read that returns end of stream waits for the process and throws IOException when the exit code
 * is not zero. Closing the stream destroys the process without waiting for it.
 */
package app.shell;

import app.process.ProcessReleaser;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ProcessInputStream extends FilterInputStream {
    public boolean finished;
    public final ProcessWrapper process;
    public final ProcessReleaser errors;

    public ProcessInputStream(ProcessWrapper processWrapper, ProcessReleaser certificateStore, InputStream inputStream) {
        super(inputStream);
        this.process = processWrapper;
        this.errors = certificateStore;
    }

    public final void waitForExit() throws IOException {
        try {
            if (this.finished) {
                return;
            }
            // Set before waiting, so the exit is checked at most once; a wait that fails or is
            // interrupted is not tried again by later reads.
            this.finished = true;
            ProcessWrapper processWrapper = this.process;
            int exitCode = processWrapper.process.waitFor();
            if (exitCode != 0) {
                // Example: exit code 1 makes the end-of-stream read throw this, with text from
                // errors for the "read" direction, instead of returning -1.
                throw new IOException(this.errors.exitMessage(exitCode, "read"));
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override // java.io.FilterInputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        try {
            super.close();
        } catch (Throwable error) {
            // A close failure is swallowed so the process below is still destroyed.
            T3.d_2.t(error);
        }
        this.process.destroy();
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        int value = super.read();
        if (value < 0) {
            waitForExit();
        }
        return value;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        T2.Intrinsics.e("b", buffer);
        int count = super.read(buffer, offset, length);
        if (count < 0) {
            waitForExit();
        }
        return count;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
