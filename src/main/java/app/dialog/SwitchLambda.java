/*
 * Bundles many unrelated one-argument functions into one class. The switchId chosen at
 * construction selects the branch that invoke runs, and the static constants are the shared
 * instances. The branches format bytes as hex, pick fields from pairs and records, parse status
 * lines and resolve links. Others wrap scripts and queue storage paths for a debounced batch flush
 * through ScanState.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;

import app.changes.ChangeType;
import app.changes.FileChange;
import kotlin.Pair;
import kotlin.Unit;
import app.fs2.XFile;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.text.StringMatching;
import app.text.StringUtils;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;

public final class SwitchLambda extends Lambda implements Function1 {
    public static final SwitchLambda HEX_UPPER_FORMATTER = new SwitchLambda(1, 0);
    public static final SwitchLambda UNIT_CONSUMER = new SwitchLambda(1, 1);
    public static final SwitchLambda COUNT_SELECTOR = new SwitchLambda(1, 2);
    public static final SwitchLambda VALUE_SELECTOR = new SwitchLambda(1, 3);
    public static final SwitchLambda KEY_SELECTOR = new SwitchLambda(1, 4);
    public static final SwitchLambda STRING_TRANSFORM = new SwitchLambda(1, 6);
    public static final SwitchLambda STORAGE_PATH_QUEUER = new SwitchLambda(1, 7);
    public static final SwitchLambda TOKEN_SELECTOR = new SwitchLambda(1, 8);
    public static final SwitchLambda ITEM_VALUE_SELECTOR = new SwitchLambda(1, 9);
    public static final SwitchLambda PRIVATE_LOGGER = new SwitchLambda(1, 10);
    public static final SwitchLambda HEX_BYTE_FORMATTER = new SwitchLambda(1, 11);
    public static final SwitchLambda HEX_DIGEST_FORMAT = new SwitchLambda(1, 12);
    public static final SwitchLambda SIZE_SELECTOR = new SwitchLambda(1, 13);
    public static final SwitchLambda STATUS_LINE_PARSER = new SwitchLambda(1, 14);
    public static final SwitchLambda READLINK_READER = new SwitchLambda(1, 15);
    public static final SwitchLambda BYTES_TO_STRING = new SwitchLambda(1, 16);
    public static final SwitchLambda PATH_NORMALIZER = new SwitchLambda(1, 17);
    public static final SwitchLambda NON_EMPTY_CHECK = new SwitchLambda(1, 18);
    public static final SwitchLambda SCRIPT_WRAPPER = new SwitchLambda(1, 19);
    public static final SwitchLambda IDENTITY_TRANSFORM = new SwitchLambda(1, 20);
    public static final SwitchLambda DEFAULT_IDENTITY = new SwitchLambda(1, 21);
    /**
     * Selects the branch in invoke; an id with no case of its own falls to the default branch,
     * which returns the string unchanged.
     */
    public final int switchId;

    public SwitchLambda(int arity, int switchId) {
        super(arity);
        this.switchId = switchId;
    }

    @Override
    public final Object invoke(Object value) {
        switch (switchId) {
            case 0:
                // Formats the byte as two uppercase hex digits. Negative bytes wrap, so -1 gives
                // "FF" and 10 gives "0A".
                Object[] args = Arrays.copyOf(new Object[]{Byte.valueOf(((Number) value).byteValue())}, 1);
                return String.format("%02X", args);
            case 1:
                return Unit.INSTANCE;
            case 2:
                Pair pair = (Pair) value;
                // Reads the count of the Counter in the pair's second slot and gives 0 when the
                // count is null.
                Integer num = ((Counter) pair.getSecond()).count;
                return num == null ? Integer.valueOf(0) : num;
            case 3:
                Pair pair2 = (Pair) value;
                return ((Counter) pair2.getSecond()).value;
            case 4:
                Pair pair3 = (Pair) value;
                return ((XFile) pair3.getFirst()).name();
            case 6:
                String str2 = (String) value;
                return StringUtils.take(7, str2);
            case 7:
                String str3 = (String) value;
                // Only paths under /storage/ or /sdcard/ are queued; any other path returns Unit
                // with no effect.
                if (StringMatching.startsWith(str3, "/storage/", false) || StringMatching.startsWith(str3, "/sdcard/", false)) {
                    String appDir = null;
                    Context context = ScanState.context;
                    // Without a context or an external files directory, appDir stays null and no
                    // path is excluded.
                    if (context != null) {
                        File externalFilesDir = context.getExternalFilesDir(null);
                        if (externalFilesDir != null) {
                            appDir = externalFilesDir.getAbsolutePath();
                        }
                    }
                    // Paths inside the app's own external files directory are not queued.
                    if (appDir == null || !StringMatching.startsWith(str3, appDir, false)) {
                        boolean flushNow = false;
                        LinkedHashSet pendingPaths = ScanState.pendingPaths;
                        // The set is shared with the flush task, so adds happen under its lock,
                        // and a repeated path is stored only once. Reaching 500 entries marks the
                        // batch for an immediate flush.
                        synchronized (pendingPaths) {
                            pendingPaths.add(str3);
                            if (pendingPaths.size() >= 500) {
                                flushNow = true;
                            }
                        }
                        // Flush at once when the batch is full, otherwise after a short delay.
                        Handler handler = ScanState.handler;
                        ScanFlushTask flushTask = ScanState.flushTask;
                        // Removing the pending task first makes this a debounce: a burst of calls
                        // keeps pushing the flush 800 ms later until the set reaches 500.
                        handler.removeCallbacks(flushTask);
                        if (flushNow) {
                            handler.post(flushTask);
                        } else {
                            handler.postDelayed(flushTask, 800L);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 8:
                Entry entry = (Entry) value;
                return entry.value;
            case 9:
                Item item = (Item) value;
                return item.value;
            case 10:
                String str4 = (String) value;
                Log.w("twig-priv", str4);
                return Unit.INSTANCE;
            case 11:
                Object[] args3 = Arrays.copyOf(new Object[]{Byte.valueOf(((Number) value).byteValue())}, 1);
                // The lowercase form turns byte 10 into "0a"; case 12 produces the same output and
                // is the format used for digests.
                return String.format("%02x", args3);
            case 12:
                Object[] args4 = Arrays.copyOf(new Object[]{Byte.valueOf(((Number) value).byteValue())}, 1);
                return String.format("%02x", args4);
            case 13:
                XFile fileItem = (XFile) value;
                return Long.valueOf(fileItem.size);
            case 14:
                String str5 = (String) value;
                // Accepts a status letter, a tab and a path: "M\tsrc/a.txt" gives a MODIFIED
                // change for "src/a.txt". Lines shorter than 3 characters, lines without the tab
                // and lines with other letters give null.
                if (str5.length() < 3 || str5.charAt(1) != '\t') {
                    return null;
                }
                char status = str5.charAt(0);
                if (status == 'A') {
                    return new FileChange(str5.substring(2), ChangeType.ADDED);
                }
                // T is reported as MODIFIED, the same as M.
                if (status != 'M' && status != 'T') {
                    if (status == 'D') {
                        return new FileChange(str5.substring(2), ChangeType.DELETED);
                    }
                    return null;
                }
                return new FileChange(str5.substring(2), ChangeType.MODIFIED);
            case 15:
                String str6 = (String) value;
                try {
                    // Returns the link target, or null when the call fails with an errno, for
                    // example on a path that is not a symbolic link.
                    return Os.readlink(str6);
                } catch (ErrnoException unused) {
                    return null;
                }
            case 16:
                byte[] bytes = (byte[]) value;
                // Only the decoded text from the returned pair is kept.
                return (String) CharsetDetector.decodeBytes(bytes, 0, 14).getFirst();
            case 17:
                String str7 = (String) value;
                return StringUtils.trim(str7).toString();
            case 18:
                String str8 = (String) value;
                // Gives true for any non-empty string and false for "".
                return Boolean.valueOf(str8.length() > 0);
            case 19:
                String str9 = (String) value;
                // The script runs inside a function called with window as this, so its top-level
                // declarations stay local, and any exception is caught and logged to the console
                // with a fixed prefix.
                return "try { (function() {\n" + str9 + "\n}).call(window); } catch (error) { console.error('Twig custom script:', error); }";
            case 20:
                String str10 = (String) value;
                return str10;
            default:
                String str11 = (String) value;
                return str11;
        }
    }
}
