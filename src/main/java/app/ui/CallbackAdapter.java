package app.ui;

import app.anim.FileStorage;
import app.dialog.TaskRunnable;
import app.fs2.CancelSignal;
import app.fs2.TransferChoice;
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
    public TransferChoice withOption(XFile source, XFile target) {
        try {
            TransferTask task = this.state;
            TransferChoice choice = task.aborted;
            if (choice == null) {
                TransferQueue queue = TransferQueue.INSTANCE;
                FileStorage request = new FileStorage(source, target);
                // Exposes the outstanding request while waiting, and is cleared once the answer
                // arrives.
                task.deferredCancel = request;
                TransferQueue.postProgress(task);
                TransferQueue.mainHandler.post(new TaskRunnable(task, request));

                // Blocks until the main thread answers.
                choice = ((TransferChoice[]) ((ArrayBlockingQueue) request.replies).take())[0];

                task.deferredCancel = null;
                // A null reply means cancel. It sets the shared flag so that later isCancelled
                // checks stop the transfer.
                if (choice == null) {
                    task.cancelRequested.set(true);
                }
            }
            return choice;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isCancelled() {
        // Every mode reads the same cancel flag.
        switch (mode) {
            case 0: {
                TransferTask task = this.state;
                return task.cancelRequested.get();
            }
            case 1: {
                TransferTask task = this.state;
                return task.cancelRequested.get();
            }
            case 2: {
                TransferTask task = this.state;
                return task.cancelRequested.get();
            }
            case 3: {
                TransferTask task = this.state;
                return task.cancelRequested.get();
            }
            case 4: {
                TransferTask task = this.state;
                return task.cancelRequested.get();
            }
            default: {
                TransferTask task = this.state;
                return task.cancelRequested.get();
            }
        }
    }

    /**
     * Rethrows any throwable unchanged, including checked ones such as InterruptedException from
     * take, without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
