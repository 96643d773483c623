/*
 * Holds shared state for a download queue: a main and an IO executor, a dispatcher, a lock object,
 * an entries map and a SwitchedLruMap cache, plus playing and next targets and a sequence counter
 * that start as null, null and 0.
 */
package app.ui;

import app.dialog.FileActionFunction;
import app.sqlite.SwitchedLruMap;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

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
}
