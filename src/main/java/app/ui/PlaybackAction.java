/*
 * Deferred action on one file and key: kind 0 marks the file as played under the key and any other
 * kind clears that mark, each through the file system FileSourceFactory.fileSystemOf resolves for
 * the file.
 */
package app.ui;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import java.util.Map;

public final class PlaybackAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final int kind;
   public final XFile item;
   public final String key;

   public PlaybackAction(XFile item, String key, int kind) {
      super(0);
      this.kind = kind;
      this.item = item;
      this.key = key;
   }

   @Override
   public final Object invoke() {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      String key = this.key;
      XFile item = this.item;
      switch (this.kind) {
         case 0:
            {
               Map registry = FileSourceFactory.registry;
               FileSourceFactory.fileSystemOf(item).markAsPlayed(item, key);
               // Returns Unit, the value of a Kotlin function with no result.
               return unit;
            }
         default:
            {
               Map registry = FileSourceFactory.registry;
               FileSourceFactory.fileSystemOf(item).clearMark(item, key);
               return unit;
            }
      }
   }
}
