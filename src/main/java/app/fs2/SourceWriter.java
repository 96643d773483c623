package app.fs2;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes [input] (the content of [source]) to the output stream FileCopy.writeAtomically hands
 * it, with progress reported to [executor]; a cancelled copy ends in CopyAborted.
 */
public final class SourceWriter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final XFile source;
    public final InputStream input;
    public final TransferExecutor executor;

    public SourceWriter(XFile source, InputStream input, TransferExecutor executor) {
        super(1);
        this.source = source;
        this.input = input;
        this.executor = executor;
    }

    @Override
    public Object invoke(Object output) {
        long written = FileCopy.copyWithProgress(input, (OutputStream) output, executor, source.size, 0L);
        if (written < 0L) {
            throw new CopyAborted();
        }
        return kotlin.Unit.INSTANCE;
    }
}
