package app.ui;

import app.dialog.FileActionFunction;
import app.sqlite.SwitchedLruMap;
import app.webdav.task.DavTask;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * Sends finished downloads to whichever of the playing and next targets still wants them.
 */
public final class DownloadQueue {
   public LabeledTarget playing;
   public LabeledTarget next;
   public long sequence;
   public final ExecutorService mainExecutor;
   public final ExecutorService ioExecutor;
   public final FileActionFunction dispatcher;
   public final Object lock;
   public final HashMap entries;
   public final SwitchedLruMap cache;

   public DownloadQueue(ExecutorService mainExecutor, ExecutorService ioExecutor, FileActionFunction dispatcher) {
      this.mainExecutor = mainExecutor;
      this.ioExecutor = ioExecutor;
      this.dispatcher = dispatcher;
      this.lock = new Object();
      this.entries = new HashMap();
      this.cache = new SwitchedLruMap(16, 0.75F, true, 9);
   }

   /**
    * Both targets receive the data when both labels equal the key. A download replaced in entries
    * under the same key is dropped.
    */
   public final void dispatchCompletion(PendingDownload pending, byte[] data) {
      // Holding the lock keeps entries, playing and next consistent while they are checked.
      synchronized (this.lock) {
         // Only the download still registered for its key is delivered.
         if (this.entries.get((String) pending.key) == pending) {
            LabeledTarget playing = this.playing;
            if (playing != null) {
               if (!playing.label.equals((String) pending.key)) {
                  playing = null;
               }

               if (playing != null) {
                  LambdaFunctions.postAction.invoke(new DavTask(this, data, playing, 15));
               }
            }

            LabeledTarget next = this.next;
            if (next != null) {
               LabeledTarget target;
               if (next.label.equals((String) pending.key)) {
                  target = next;
               } else {
                  target = null;
               }

               if (target != null) {
                  LambdaFunctions.postAction.invoke(new DavTask(this, data, target, 15));
               }
            }
         }
      }
   }
}
