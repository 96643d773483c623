package app.ui;

import app.webdav.task.DavTask;

// The completion dispatch of DownloadQueue (PendingDownload, DavTask, LambdaFunctions.postAction of
// the other version): nothing in the program creates a DownloadQueue. Moved here unchanged; this
// file stays out of the build.
public final class DownloadQueueDetached {
   public LabeledTarget playing;
   public LabeledTarget next;
   public Object lock;
   public java.util.HashMap entries;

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
