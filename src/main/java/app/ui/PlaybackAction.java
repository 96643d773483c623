package app.ui;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import java.util.Map;

public final class PlaybackAction extends T2.j_2 implements S2.a_2 {
   public final int kind;
   public final XFile item;
   public final String key;

   public PlaybackAction(XFile item, String key, int kind) {
      super(0);
      this.kind = kind;
      this.item = item;
      this.key = key;
   }

   /**
    * Kind 0 marks the item as played, and any other kind clears the mark. Both go through the
    * source that matches the item.
    */
   @Override
   public final Object a() {
      E2.k_2 unit = E2.k_2.a;
      String key = this.key;
      XFile item = this.item;
      switch (this.kind) {
         case 0:
            {
               Map registry = FileSourceFactory.registry;
               FileSourceFactory.forFile(item).markAsPlayed(item, key);
               return unit;
            }
         default:
            {
               Map registry = FileSourceFactory.registry;
               FileSourceFactory.forFile(item).clearMark(item, key);
               return unit;
            }
      }
   }
}
