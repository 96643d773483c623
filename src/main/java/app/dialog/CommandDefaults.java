/*
 * One-argument functions kept as shared singletons, where the kind fixed at construction picks the
 * behaviour in invoke: formatting a byte as hex, pulling fields out of pairs of an XFile and an
 * EpisodeRef, logging, readlink, parsing a status line into a FileChange, wrapping a script, or
 * passing the value through. Kind 7 touches shared state: it adds shared-storage paths to
 * AppState.pendingItems and schedules the AppState.cache runnable on AppState.mainHandler. A kind
 * that matches no case falls out of the switch and behaves like kind 21.
 */
package app.dialog;

import app.changes.ChangeType;
import app.changes.FileChange;
import app.fs2.XFile;

import android.content.Context;
import android.os.Handler;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;

public final class CommandDefaults extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
  /**
   * The second constructor argument picks the case in invoke, so each field name is only a label;
   * hexUpper is case 0 and identityDefault is case 21.
   */
  public static final CommandDefaults hexUpper = new CommandDefaults(1, 0);
  public static final CommandDefaults ignoreString = new CommandDefaults(1, 1);
  public static final CommandDefaults countOf = new CommandDefaults(1, 2);
  public static final CommandDefaults fieldOf = new CommandDefaults(1, 3);
  public static final CommandDefaults resolveResource = new CommandDefaults(1, 4);
  public static final CommandDefaults hexLower = new CommandDefaults(1, 5);
  public static final CommandDefaults readPathSafe = new CommandDefaults(1, 6);
  public static final CommandDefaults markForScan = new CommandDefaults(1, 7);
  public static final CommandDefaults logPrivate = new CommandDefaults(1, 8);
  public static final CommandDefaults hexLowerAlt = new CommandDefaults(1, 9);
  public static final CommandDefaults logPrivileged = new CommandDefaults(1, 10);
  public static final CommandDefaults quoteUriPart = new CommandDefaults(1, 11);
  public static final CommandDefaults hexDigitsLower = new CommandDefaults(1, 12);
  public static final CommandDefaults pathKeyOf = new CommandDefaults(1, 13);
  public static final CommandDefaults parseStatusLine = new CommandDefaults(1, 14);
  public static final CommandDefaults readLinkTarget = new CommandDefaults(1, 15);
  public static final CommandDefaults decodeHeader = new CommandDefaults(1, 16);
  public static final CommandDefaults normalizeName = new CommandDefaults(1, 17);
  public static final CommandDefaults isNonEmpty = new CommandDefaults(1, 18);
  public static final CommandDefaults wrapScript = new CommandDefaults(1, 19);
  public static final CommandDefaults identity = new CommandDefaults(1, 20);
  public static final CommandDefaults identityDefault = new CommandDefaults(1, 21);
  public final int kind;

  public CommandDefaults(int arity, int kind) {
    super(arity);
    this.kind = kind;
  }

  public final Object invoke(Object param1Object) {
    boolean bool = false;
    switch (this.kind) {
      case 0:
        // Takes the low byte and prints it as two uppercase hex digits, so both 255 and -1 give
        // "FF" and 10 gives "0A".
        return String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(((Number)param1Object).byteValue())}, 1));
      case 1:
        T2.i.e("it", (String)param1Object);
        // The string is ignored and E2.k_2.a is returned.
        return E2.k_2.a;
      case 2: {
        kotlin.Pair pair = (kotlin.Pair)param1Object;
        T2.i.e("it", pair);
        // A season of null is mapped to 0, so callers always get a number.
        Integer season = ((EpisodeRef)pair.getSecond()).season;
        if (season == null)
          return Integer.valueOf(0); 
        return season;
      }
      case 3: {
        kotlin.Pair pair = (kotlin.Pair)param1Object;
        T2.i.e("it", pair);
        // Unlike case 2, a null episode is returned unchanged.
        return ((EpisodeRef)pair.getSecond()).episode;
      }
      case 4: {
        kotlin.Pair pair = (kotlin.Pair)param1Object;
        T2.i.e("it", pair);
        return ((XFile)pair.getFirst()).getName();
      }
      case 5:
        // Same as case 0 but lowercase, so 10 gives "0a"; cases 11 and 12 repeat this format.
        return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number)param1Object).byteValue())}, 1));
      case 6:
        T2.i.e("it", (String)param1Object);
        return b3.j_2.o1(7, (String)param1Object);
      case 7: {
        // Paths on shared storage outside the app's own files dir are batched; a large batch is flushed at once.
        String path = (String)param1Object;
        T2.i.e("path", path);
        Handler handler = AppState.mainHandler;
        if (!b3.r_2.B0(path, "/storage/", false) && !b3.r_2.B0(path, "/sdcard/", false))
          return E2.k_2.a; 
        // With no context or no external files dir, no shared-storage path is excluded.
        String filesDir = null;
        Context context = AppState.context;
        if (context != null) {
          File externalFilesDir = context.getExternalFilesDir((String)null);
          if (externalFilesDir != null)
            filesDir = externalFilesDir.getAbsolutePath();
        } 
        if (filesDir != null && b3.r_2.B0(path, filesDir, false))
          return E2.k_2.a; 
        LinkedHashSet pendingItems = AppState.pendingItems;
        // The set is changed under its own lock; a path already present is kept once, yet the
        // flush below is still rescheduled.
        synchronized (pendingItems) {
          pendingItems.add(path);
          // Reaching 500 entries makes the flush post at once instead of after 800 ms.
          if (pendingItems.size() >= 500)
            bool = true; 
        } 
        handler = AppState.mainHandler;
        Runnable flush = AppState.cache;
        // Removing first leaves at most one pending flush, so a steady stream of paths keeps
        // pushing it back by 800 ms until the set holds 500.
        handler.removeCallbacks(flush);
        if (bool) {
          handler.post(flush);
        } else {
          handler.postDelayed(flush, 800L);
        } 
        return E2.k_2.a;
      }
      case 8:
        T2.i.e("it", param1Object);
        return ((NavItem)param1Object).id;
      case 9:
        T2.i.e("it", param1Object);
        return ((MenuItem2)param1Object).itemId;
      case 10:
        T2.i.e("it", (String)param1Object);
        Log.w("twig-priv", (String)param1Object);
        return E2.k_2.a;
      case 11:
        return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number)param1Object).byteValue())}, 1));
      case 12:
        return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number)param1Object).byteValue())}, 1));
      case 13:
        T2.i.e("it", param1Object);
        // Boxes the item's lastModified time as a Long.
        return Long.valueOf(((XFile)param1Object).lastModified);
      case 14: {
        // A status letter, a tab and the path, e.g. "M\tsrc/file".
        String line = (String)param1Object;
        T2.i.e("line", line);
        // A line shorter than three characters or with no tab after the first character gives
        // null, so "A\t" with an empty path is rejected.
        if (line.length() < 3 || line.charAt(1) != '\t')
          return null; 
        ChangeType changeType;
        // T counts as a modification; any other letter, such as R, gives null instead of a
        // FileChange.
        switch (line.charAt(0)) {
          default:
            return null;
          case 'A':
            changeType = ChangeType.ADDED;
            break;
          case 'M':
          case 'T':
            changeType = ChangeType.MODIFIED;
            break;
          case 'D':
            changeType = ChangeType.DELETED;
            break;
        } 
        // The path is everything after the tab, kept as is, including any further tabs.
        return new FileChange(line.substring(2), changeType);
      }
      case 15:
        T2.i.e("path", param1Object);
        try {
          // Any readlink failure, such as a path that is not a symbolic link, returns null instead
          // of throwing.
          return Os.readlink((String)param1Object);
        } catch (ErrnoException e) {
          return null;
        } 
      case 16:
        T2.i.e("it", (byte[])param1Object);
        // Only the first element of the pair from decodeBytes is kept.
        return (String)CharsetDetector.decodeBytes((byte[])param1Object, 0, 14).getFirst();
      case 17:
        T2.i.e("it", (String)param1Object);
        return b3.j_2.q1((String)param1Object).toString();
      case 18:
        T2.i.e("it", (String)param1Object);
        // True for any string of length one or more, even one made only of spaces.
        return (((String)param1Object).length() > 0);
      case 19:
        T2.i.e("it", (String)param1Object);
        // The script runs as a function with window as this, and the try/catch sends any error to
        // console.error, so it does not propagate.
        return "try { (function() {\n" + (String)param1Object + "\n}).call(window); }"
          + " catch (error) { console.error('Twig custom script:', error); }";
      case 20:
        T2.i.e("it", (String)param1Object);
        return param1Object;
      case 21:
        break;
    } 
    T2.i.e("it", (String)param1Object);
    return param1Object;
  }
}
