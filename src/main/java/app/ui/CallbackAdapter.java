/*
 * Lets a transfer worker ask how to handle a source/target pair and whether to stop, using one
 * TransferTask shared with the thread that answers. planTransfer returns the task's preset trigger
 * when there is one. Otherwise it publishes a ConflictRequest on the task, posts progress and
 * blocks for a reply, so it must not run on the thread that replies. A null reply sets the shared
 * cancelled flag, which isCancelled then reports.
 */
package app.ui;

import app.fs2.CancelSignal;
import app.fs2.TransferAction;
import app.fs2.TransferPlanner;
import app.fs2.XFile;

import java.util.concurrent.ArrayBlockingQueue;

// Answers the worker's transfer questions from state owned by the main thread.
public final class CallbackAdapter implements CancelSignal, TransferPlanner {
    public final int mode;
    public final TransferTask state;

    public CallbackAdapter(TransferTask state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public TransferAction planTransfer(XFile source, XFile target) {
        try {
            TransferTask task = this.state;
            // While trigger is non-null the call returns it at once, with no request and no
            // blocking.
            TransferAction choice = task.trigger;
            if (choice == null) {
                TransferQueue queue = TransferQueue.INSTANCE;
                ConflictRequest request = new ConflictRequest(source, target);
                // The request stays on outputQueue for the whole wait, so whoever handles the
                // progress post can reach it; it is cleared once an answer arrives.
                task.outputQueue = request;
                TransferQueue.postProgress(task);

                // Blocks until the main thread answers.
                choice = ((TransferAction[]) ((ArrayBlockingQueue) request.queue).take())[0];

                task.outputQueue = null;
                if (choice == null) {
                    // A null answer counts as a cancel: the flag is set before null is returned,
                    // so later isCancelled calls report true.
                    task.cancelled.set(true);
                }
            }
            return choice;
        } catch (Throwable thrown) {
            // take() can throw InterruptedException; rethrow passes it on unchanged instead of
            // wrapping it.
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isCancelled() {
        // Every branch reads the same cancelled flag, so the answer does not depend on mode.
        switch (mode) {
            case 0: {
                TransferTask task = this.state;
                return task.cancelled.get();
            }
            case 1: {
                TransferTask task = this.state;
                return task.cancelled.get();
            }
            case 2: {
                TransferTask task = this.state;
                return task.cancelled.get();
            }
            case 3: {
                TransferTask task = this.state;
                return task.cancelled.get();
            }
            case 4: {
                TransferTask task = this.state;
                return task.cancelled.get();
            }
            default: {
                TransferTask task = this.state;
                return task.cancelled.get();
            }
        }
    }

    /**
     * Throws any Throwable without declaring it because the cast to T is erased; the return type
     * only lets callers write throw rethrow(...) so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
