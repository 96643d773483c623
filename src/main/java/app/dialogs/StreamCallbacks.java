/*
 * Bundles several unrelated one-argument callbacks in one class, selected by caseIndex, with
 * shared instances ACTION_0 to ACTION_10 for the indexes. The cases read values out of pairs,
 * format bytes as hex, log messages, parse change-status lines into FileChange objects, and queue
 * storage paths into PathBatcher's pending set. That set is flushed on PathBatcher's handler.
 * Every case casts its argument to the type it expects, so each instance must only receive that
 * type.
 */
package app.dialogs;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.fs2.XFile;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.git.FileChange;
import app.git.ChangeKind;
import kotlin.Pair;
import kotlin.Unit;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;

public final class StreamCallbacks extends Lambda implements Function1 {
    /**
     * Each shared instance declares arity 1, matching the single argument invoke takes, and its
     * case index equals its number.
     */
    public static final StreamCallbacks ACTION_0 = new StreamCallbacks(1, 0);
    public static final StreamCallbacks ACTION_1 = new StreamCallbacks(1, 1);
    public static final StreamCallbacks ACTION_2 = new StreamCallbacks(1, 2);
    public static final StreamCallbacks ACTION_3 = new StreamCallbacks(1, 3);
    public static final StreamCallbacks ACTION_4 = new StreamCallbacks(1, 4);
    public static final StreamCallbacks ACTION_5 = new StreamCallbacks(1, 5);
    public static final StreamCallbacks ACTION_6 = new StreamCallbacks(1, 6);
    public static final StreamCallbacks ACTION_7 = new StreamCallbacks(1, 7);
    public static final StreamCallbacks ACTION_8 = new StreamCallbacks(1, 8);
    public static final StreamCallbacks ACTION_9 = new StreamCallbacks(1, 9);
    public static final StreamCallbacks ACTION_10 = new StreamCallbacks(1, 10);
    public final int caseIndex;

    public StreamCallbacks(int arity, int caseIndex) {
        super(arity);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                l2.Intrinsics.e("it", (String) obj);
                return Unit.INSTANCE;
            case 1: {
                Pair pair = (Pair) obj;
                l2.Intrinsics.e("it", pair);
                Integer number = ((ItemDetails) pair.getSecond()).number;
                // Callers never get null here: a missing number becomes 0.
                return number == null ? Integer.valueOf(0) : number;
            }
            case 2: {
                Pair pair = (Pair) obj;
                l2.Intrinsics.e("it", pair);
                return ((ItemDetails) pair.getSecond()).detail;
            }
            case 3: {
                Pair pair = (Pair) obj;
                l2.Intrinsics.e("it", pair);
                return ((XFile) pair.getFirst()).getDisplayName();
            }
            case 4:
                // Formats one byte as two lowercase hex digits. Formatter treats a negative Byte
                // as unsigned, so -1 gives "ff" and 10 gives "0a".
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
            case 5: {
                String str = (String) obj;
                l2.Intrinsics.e("it", str);
                return t2.j_2.n1(7, str);
            }
            case 6: {
                String path = (String) obj;
                l2.Intrinsics.e("path", path);
                if (t2.r_2.D0(path, "/storage/", false) || t2.r_2.D0(path, "/sdcard/", false)) {
                    String ownDir = null;
                    Context appContext = PathBatcher.appContext;
                    // When PathBatcher.appContext is null, no own directory is known, so no path
                    // is excluded on that ground.
                    if (appContext != null) {
                        File externalFilesDir = appContext.getExternalFilesDir(null);
                        if (externalFilesDir != null) {
                            ownDir = externalFilesDir.getAbsolutePath();
                        }
                    }
                    // Paths inside the app's own external files directory are skipped.
                    if (ownDir == null || !t2.r_2.D0(path, ownDir, false)) {
                        boolean flushNow = true;
                        LinkedHashSet pendingPaths = PathBatcher.pendingPaths;
                        // The add and the size check happen under the set's lock, so both see the
                        // same contents; the Handler calls stay outside the lock.
                        synchronized (pendingPaths) {
                            pendingPaths.add(path);
                            // Because the set drops duplicates, only new paths raise its size.
                            // Example: the 499th distinct path schedules a delayed flush, and the
                            // 500th posts the flush at once.
                            if (pendingPaths.size() < 500) {
                                flushNow = false;
                            }
                        }
                        Handler handler = PathBatcher.handler;
                        PathBatchFlush flushTask = PathBatcher.flushTask;
                        // Removing any queued flush first leaves exactly one pending flush, so
                        // each new path restarts the 800 ms wait until 500 paths build up.
                        handler.removeCallbacks(flushTask);
                        if (flushNow) {
                            handler.post(flushTask);
                        } else {
                            handler.postDelayed(flushTask, 800L);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 7: {
                String str = (String) obj;
                l2.Intrinsics.e("it", str);
                Log.w("twig-priv", str);
                return Unit.INSTANCE;
            }
            case 8:
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
            case 9: {
                // Parses a status line of the form "<code>\t<path>".
                String line = (String) obj;
                l2.Intrinsics.e("line", line);
                // The line must hold a code char, a tab and at least one path char. Example:
                // "M\tsrc/a.txt" yields FileChange("src/a.txt", MODIFIED), while "R\tx" or a line
                // with no tab at index 1 yields null.
                if (line.length() >= 3 && line.charAt(1) == '\t') {
                    char code = line.charAt(0);
                    ChangeKind kind;
                    if (code == 'A') {
                        kind = ChangeKind.ADDED;
                    } else if (code == 'M' || code == 'T') {
                        kind = ChangeKind.MODIFIED;
                    } else {
                        if (code != 'D') {
                            return null;
                        }
                        kind = ChangeKind.DELETED;
                    }
                    String entryPath = line.substring(2);
                    l2.Intrinsics.d("substring(...)", entryPath);
                    return new FileChange(entryPath, kind);
                }
                return null;
            }
            default: {
                byte[] bytes = (byte[]) obj;
                l2.Intrinsics.e("it", bytes);
                return (String) CharsetDetector.detect(bytes, 0, 14).text;
            }
        }
    }
}
