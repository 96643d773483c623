package app.xfile;

import app.fs2.XFile;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.LongRef;

/**
 * The writer FileTransfer.copyEntry hands to writeFile for one file: pipes the source stream into
 * the output with FileTransfer.pipeStream and reports every chunk to the run's listener (the
 * file's bytes against its size, and the run's bytesDone against totalBytes). A cancelled run
 * throws SourceException, so writeFile drops the partial file and copyEntry counts the item as not
 * transferred.
 */
public final class StreamCopyWriter extends Lambda implements Function1 {
    public final InputStream input;
    public final TransferState state;
    public final XFile file;

    public StreamCopyWriter(InputStream input, TransferState state, XFile file) {
        super(1);
        this.input = input;
        this.state = state;
        this.file = file;
    }

    @Override
    public final Object invoke(Object obj) {
        OutputStream output = (OutputStream) obj;
        final LongRef copied = new LongRef();
        final TransferState s = this.state;
        final XFile src = this.file;
        Function1 progress = new Function1() {
            @Override
            public Object invoke(Object chunk) {
                long delta = ((Number) chunk).intValue();
                copied.element += delta;
                s.bytesDone += delta;
                TransferListener listener = s.listener;
                if (listener != null) {
                    listener.onFileProgress(copied.element, src.size);
                    listener.onProgress(s.bytesDone, s.totalBytes);
                }
                return Unit.INSTANCE;
            }
        };
        if (!FileTransfer.pipeStream(this.input, output, s.cancelSignal, progress)) {
            throw new SourceException();
        }
        return Unit.INSTANCE;
    }
}
