package app.dialogs;

import android.content.Context;

import app.dialog.DateFormats;
import app.dialog.Formatter;
import app.fs2.XFile;

/**
 * The app.dialogs version's name of the format helper: each member gives the same text as
 * {@link app.dialog.Formatter}.
 */
public final class FormatUtils {
   /** The date formats of this thread (the same cache as Formatter's). */
   public static final ThreadLocal<DateFormats> formatCache = Formatter.cache;

   private FormatUtils() {
   }

   public static String formatSize(long size) {
      return Formatter.formatSize(size);
   }

   public static String formatDate(long time, Context ctx) {
      return Formatter.formatDate(time, ctx);
   }

   public static String formatTime(long ms) {
      return Formatter.formatTime(ms);
   }

   /** Size text of a file row; a directory has none (null). */
   public static String describe(XFile file) {
      return file.isDir ? null : Formatter.formatSize(file.size);
   }
}
