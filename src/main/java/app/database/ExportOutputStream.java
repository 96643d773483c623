package app.database;

import android.os.CancellationSignal;

import java.io.IOException;
import java.io.OutputStream;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * The output of a table export: each write first checks the cancellation signal, then adds the
 * bytes to written and reports the total so far to progress (a Long).
 */
public final class ExportOutputStream extends OutputStream {
    public final CancellationSignal signal;
    public final OutputStream output;
    public final Ref.LongRef written;
    public final Function1 progress;

    public ExportOutputStream(CancellationSignal signal, OutputStream output, Ref.LongRef written, Function1 progress) {
        this.signal = signal;
        this.output = output;
        this.written = written;
        this.progress = progress;
    }

    @Override
    public void write(int b) throws IOException {
        this.signal.throwIfCanceled();
        this.output.write(b);
        this.written.element++;
        this.progress.invoke(Long.valueOf(this.written.element));
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        this.signal.throwIfCanceled();
        this.output.write(b, off, len);
        this.written.element += len;
        this.progress.invoke(Long.valueOf(this.written.element));
    }

    @Override
    public void flush() throws IOException {
        this.output.flush();
    }
}
