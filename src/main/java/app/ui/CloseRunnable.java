/*
 * Closes a RandomAccessSource when run, so the close can be handed to whatever thread executes the
 * Runnable. Both kinds perform the same close, and kind 1 only reads
 * MediaPlayerActivity.DEFAULT_MODE first.
 */
package app.ui;

import java.io.Closeable;

import app.fs2.RandomAccessSource;
import com.dormeno.app.ui.MediaPlayerActivity;
import kotlin.ResultKt;

public final class CloseRunnable implements Runnable {
    public final int kind;
    public final RandomAccessSource closeable;

    public CloseRunnable(RandomAccessSource source) {
        this.kind = 0;
        this.closeable = source;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Closeable source = this.closeable;
        switch (this.kind) {
            case 0:
                // Any Throwable from close is wrapped by ResultKt.createFailure and the result is
                // discarded, so run never throws and a failed close cannot crash the executing
                // thread.
                try {
                    source.close();
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return;
            default: {
                int mode = MediaPlayerActivity.DEFAULT_MODE;
                try {
                    source.close();
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                }
                return;
            }
        }
    }

    public CloseRunnable(MediaPlayerActivity mediaPlayerActivity, RandomAccessSource source) {
        this.kind = 1;
        this.closeable = source;
    }
}
