/*
 * Links a transfer worker to the UI. As a ConflictResolver it blocks the worker thread while a
 * DuplicateQuestion is posted to the main handler, and as a CancelSignal it reports the transfer's
 * shared cancelled flag. Both roles read and write the same TransferState.
 */
package app.media;

import java.util.concurrent.ArrayBlockingQueue;

import app.net.TaskRunnable;
import app.fs2.CancelSignal;
import app.xfile.ConflictResolver;
import app.xfile.DuplicateAction;
import app.fs2.XFile;

public final class CancellableTask implements CancelSignal, ConflictResolver {
  public final int kind;

  public final TransferState task;

  public CancellableTask(TransferState task, int index) {
    this.kind = index;
    this.task = task;
  }

  @Override
  public app.xfile.DuplicateAction resolve(XFile source, XFile target) {
    try {
      TransferState e = this.task;
      DuplicateAction duplicateAction = e.detail;
      // A stored detail action is reused without asking. Only when none is set does the worker
      // post the question and wait.
      if (duplicateAction == null) {
        TransferManager transferManager = TransferManager.INSTANCE;
        DuplicateQuestion multiRoleHolder = new DuplicateQuestion(source, target);
        // The pending question is stored on the state while the worker waits, and it is cleared
        // again once an answer arrives.
        e.renderer = multiRoleHolder;
        TransferManager.finishTransfer(e);
        TransferManager.mainHandler.post(new TaskRunnable(e, multiRoleHolder));
        // take() blocks until an array is put into the question's queue. An interrupt surfaces as
        // InterruptedException and is rethrown unchecked below.
        DuplicateAction[] duplicateActionArr = (DuplicateAction[]) ((ArrayBlockingQueue) multiRoleHolder.tertiary).take();
        e.renderer = null;
        duplicateAction = duplicateActionArr[0];
        // A null answer marks the whole transfer cancelled, and null is then returned to the
        // caller.
        if (duplicateAction == null) e.cancelled.set(true);
      }
      return duplicateAction;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isCancelled() {
    TransferState transferState;
    // All three kinds read the same flag, so kind does not change the result.
    switch (this.kind) {
      case 0:
        transferState = this.task;
        return transferState.cancelled.get();
      case 1:
        transferState = this.task;
        return transferState.cancelled.get();
      default:
        transferState = this.task;
        return transferState.cancelled.get();
    }
  }

  // Rethrows checked exceptions (such as InterruptedException) without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
