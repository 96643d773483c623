/*
 * Runnable whose mode picks its action: mode 0 asks TransferQueue to cancel the session's pending
 * work. Any other mode sends the session to the progress tracker, but only while it is still the
 * queue's pendingWork.
 */
package app.ui;

public final class SessionTask implements Runnable {
    public final int mode;
    public final TransferTask session;

    public SessionTask(TransferTask sessionTask, int runnableType) {
        this.mode = runnableType;
        this.session = sessionTask;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                TransferTask session = this.session;
                T2.i.e("$session", session);
                TransferQueue.cancelPending(session);
                break;
            }
            default: {
                TransferTask st = this.session;
                T2.i.e("$s", st);
                // Compared by identity, so an update for a session that is no longer pending is
                // dropped, and a null tracker is skipped.
                if (TransferQueue.pendingWork == st) {
                    ProgressHandle tp = TransferQueue.progressTracker;
                    if (tp != null) {
                        tp.update(st);
                    }
                }
                break;
            }
        }
    }
}
