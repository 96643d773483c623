/*
 * Collects static helpers used across the app. They normalize paths and find repository roots
 * through caller-supplied exists and read callbacks, convert between XFile and ConnectionInfo,
 * keep playback positions as a JSON array in shared preferences, and parse cookie-style dates.
 * They also interleave bits, pack little-endian ints, encode key holders into KeyInfo records, and
 * provide key-event and tooltip shims for platform levels below 28 and 26. The playback helpers
 * share one preferences entry: savePlaylist writes the list that loadPlaylist reads, and
 * getResumePosition searches it by the key getFileKey builds. resolvePath underpins
 * findGitRepoRoot and findAncestorPath, and the class's own shared state is the four static fields
 * that cache reflective lookups for handleKeyEventCompat.
 */
package app.compat2;

import org.bouncycastle.crypto.Digest;

import app.anim.KeyEventDelegate;
import app.anim.TagHolder;
import androidx.core.view.ViewCompat;

import app.dialog.SavedConnection;
import app.dialogs.ConnectionInfo;
import app.dialogs.ConnectionRegistry;
import app.dialogs.PlaybackMark;
import app.dialogs.StreamCallbacks;

import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.xfile.XFileReader;

import encoding.ByteBlob;
import encoding.Connection;
import encoding.ObjectId;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.dormeno.app.ui.MediaPlayerActivity;

import keyinfo.AlgorithmId;
import keyinfo.KeyInfo;

import share.ShareItem;
import modes.ActionModeHandle;

import digest.DigestAlgorithm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

import digests.DefaultDigest;
import digests.SizedDigest;

import tooltip.TooltipApi26;
import tooltip.TooltipHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import coroutines.ContinuationKey;
import coroutines.CoroutineDispatchers;

import continuations.ContinuationBase;

import starts.DispatchedCoroutine;
import starts.DispatchedStart;
import starts.UnconfinedCoroutine;
import starts.UnconfinedStart;

import dispatch.InterceptorImpl;
import intercept.InterceptedContinuation;

import bits.ShadowUtils;
import app.twig.TwigUtil;
import notify.NotificationChecks;
import notify.NotificationHelper;
import app.util.DateFormats;
import shared.Arrays2;
import app.keys.CodeHelpers;
import kotlin.collections.IntIterator;
import repo.HostKeyStoreItem;
import lambdas.TextFunctions;
import seq.TextSequence;

import errors.ErrorLogger;
import closing.Closer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.text.StringUtils;
import text.StringUtils2;
import collections.CollectionUtils;
import collections.CollectionUtils2;

import app.crypto.keys.KeyHolder;
import app.keys.alpha.KeyA;
import app.keys.arrays.ByteArrays;
import app.keys.bravo.KeyB;
import app.keys.charlie.KeyC;
import app.keys.composite.EncodedKeyOids;
import app.keys.convert.KeyConverters;
import app.keys.delta.KeyD;
import app.keys.delta.KeyDParams;
import app.keys.delta.ParamsA;
import app.keys.digestoids.DigestOids;
import app.keys.encode.SpecialNodeHelper;
import app.keys.gost.GostKey;
import app.keys.gost.GostParams;
import app.keys.hashing.PrivateKeyA;
import app.keys.hashing.PrivateKeyB;
import app.keys.hashing.TruncatedDigest;
import app.keys.hotel.KeyH;
import app.keys.india.KeyI;
import app.keys.india.KeyIParams;
import app.keys.juliet.KeyJ;
import app.keys.juliet.KeyJParams;
import app.keys.kilo.KeyK;
import app.keys.kilo.KeyKParams;
import app.keys.lima.KeyL;
import app.keys.lima.KeyLParams;
import app.keys.mike.KeyM;
import app.keys.mike.KeyMParams;
import app.keys.november.KeyN;
import app.keys.november.KeyNParams;
import app.keys.oscar.KeyO;
import app.keys.oscar.KeyOParams;
import app.keys.papa.KeyP;
import app.keys.papa.KeyPParams;
import app.keys.papa.KeyQ;
import app.keys.papa.KeyQParams;
import app.keys.params.ParamSet;
import app.crypto.keys.PrivateKey;
import app.keys.priv.PrivateKeyParams;
import app.keys.registry.ObjectIds;
import app.keys.romeo.KeyR;
import app.keys.romeo.KeyRParams;
import app.keys.sierra.KeyS;
import app.keys.sierra.KeySParams;
import app.keys.spec.KeyOids;
import app.keys.spec.KeyParamsB;
import app.keys.spec.KeyWrapper;
import app.keys.spec.PairB;
import app.keys.spec.PairC;
import app.keys.spec.ParamsB;
import app.keys.spec.ParamsC;
import app.keys.tree.KeyF;
import app.keys.tree.KeyG;
import app.keys.tree.MultiTreeConfig;
import app.keys.util.Bytes;

/**
 * Subclasses must supply the abstract hooks. isActive, isAvailable, isHandled and onKeyEvent
 * default to false, createSupportActionMode to null and onStop to doing nothing, so overriding
 * those is optional.
 */
public abstract class AppHelpers {
    /**
     * Holds the onMenuKeyEvent method found on the action bar's class, or null when the lookup
     * failed. menuKeyLookupDone records that the attempt was made, so later calls skip the
     * reflection.
     */
    public static Method onMenuKeyEventMethod;
    public static boolean menuKeyLookupDone;
    /**
     * Follows the same pattern for the Dialog key-listener field: the Field, made accessible, or
     * null, plus a flag so the lookup is tried once.
     */
    public static Field onKeyListenerField;
    public static boolean onKeyListenerLookupDone;

    public abstract Context getContext();

    public abstract int getCount();

    public abstract boolean isSupported();

    public abstract void setVisible(boolean v);

    public abstract void prepare();

    public boolean isActive() {
        return false;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isHandled() {
        return false;
    }

    public abstract void setTitle(CharSequence charSequence);

    public abstract void setEnabled(boolean enabled);

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);


    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    public abstract void setPlaying(boolean playing);

    public ActionModeHandle createSupportActionMode(ShareItem callback) {
        return null;
    }

    public void onStop() {
    }

    /**
     * Builds the uncompressed point encoding: a 0x04 marker, then X, then Y, each left-padded with
     * zeros to the field's byte length. For a 256-bit field octLength is (256+7)/8 = 32, so the
     * blob is 65 bytes, with X in bytes 1..32 and Y in bytes 33..64.
     */
    public static byte[] encodeEcPoint(ECPoint pubPoint, EllipticCurve curve) {
        BigInteger x = pubPoint.getAffineX();
        BigInteger y = pubPoint.getAffineY();
        int octLength = (curve.getField().getFieldSize() + 7) / 8;
        int blobLength = (octLength * 2) + 1;
        byte[] blob = new byte[blobLength];
        blob[0] = 4;
        byte[] xBytes = x.toByteArray();
        int skip = 0;
        // BigInteger.toByteArray can prepend a zero sign byte and does not pad short values, so
        // leading zeros are stripped and the remaining magnitude is right-aligned in its slot.
        while (xBytes[skip] == 0) {
            skip++;
        }
        byte[] xBnTrimmed = Arrays.copyOfRange(xBytes, skip, xBytes.length);
        byte[] yBytes = y.toByteArray();
        int yskip = 0;
        while (yBytes[yskip] == 0) {
            yskip++;
        }
        byte[] yBnTrimmed = Arrays.copyOfRange(yBytes, yskip, yBytes.length);
        // Subtracting the trimmed length right-aligns each coordinate and leaves the array's
        // initial zeros in front as padding; for example, a 31-byte X starts at index (1+32)-31 =
        // 2.
        System.arraycopy(xBnTrimmed, 0, blob, (1 + octLength) - xBnTrimmed.length, xBnTrimmed.length);
        System.arraycopy(yBnTrimmed, 0, blob, blobLength - yBnTrimmed.length, yBnTrimmed.length);
        return blob;
    }

    // Returns the intercepted form of the continuation, creating and caching it on first use.
    public static kotlin.coroutines.Continuation intercepted(kotlin.coroutines.Continuation continuation) {
        l2.h_2.e("<this>", continuation);
        kotlin.coroutines.jvm.internal.ContinuationImpl impl;
        // Only a ContinuationImpl can cache its intercepted form; any other continuation is
        // returned unchanged.
        if (continuation instanceof kotlin.coroutines.jvm.internal.ContinuationImpl) {
            impl = (kotlin.coroutines.jvm.internal.ContinuationImpl) continuation;
        } else {
            impl = null;
        }
        if (impl != null) {
            // The cached value is reused, so the interceptor is consulted only on the first call
            // for each ContinuationImpl.
            continuation = impl.intercepted;
            if (continuation == null) {
                // The interceptor comes from the continuation's own context. Without one, the
                // continuation stands for itself, and that self-reference is cached too.
                kotlin.coroutines.ContinuationInterceptor interceptor = (kotlin.coroutines.ContinuationInterceptor) impl.getContext().get(kotlin.coroutines.ContinuationInterceptor.Key);
                kotlin.coroutines.Continuation wrapped;
                if (interceptor != null) {
                    // The cast assumes the context's interceptor is an InterceptorImpl; any other
                    // implementation raises ClassCastException here.
                    InterceptorImpl interceptorImpl = (InterceptorImpl) interceptor;
                    wrapped = new InterceptedContinuation(interceptorImpl, impl);
                } else {
                    wrapped = impl;
                }
                impl.intercepted = wrapped;
                continuation = wrapped;
            }
        }
        return continuation;
    }

    /**
     * Normalizes relPath against contextPath. Only a relPath that does not start with "/" has
     * contextPath folded in. Empty and "." segments are dropped, and ".." removes the previous
     * segment. For example, "/a/b/../c/./d" yields "/a/c/d" whatever contextPath is.
     */
    public static String resolvePath(String contextPath, String relPath) {
        l2.h_2.e("base", contextPath);
        l2.h_2.e("", relPath);
        String rel = relPath;
        if (!StringUtils2.startsWith(rel, "/", false)) {
            rel = org.bouncycastle.jcajce.provider.asymmetric.a_2.b(contextPath, "/", rel);
        }
        ArrayList<String> parts = new ArrayList<>();
        for (String str : (List<String>) StringUtils.split(rel, new char[]{'/'})) {
            // Switching on hashCode only narrows the case. Each branch still compares with equals
            // because unrelated strings can share a hash, and on a collision the segment is kept.
            switch (str.hashCode()) {
                case 0:
                    if (!str.equals("")) {
                        parts.add(str);
                    }
                    break;
                case 46:
                    if (!str.equals(".")) {
                        parts.add(str);
                    }
                    break;
                case 1472:
                    // A ".." is kept rather than applied when nothing is left to pop or the last
                    // kept segment is itself "..". For an absolute path it is dropped instead, so
                    // "/../x" becomes "/x".
                    if (str.equals("..")) {
                        if (!parts.isEmpty() && !l2.h_2.a(CollectionUtils.last(parts), "..")) {
                            parts.remove(parts.size() - 1);
                        } else if (!StringUtils2.startsWith(rel, "/", false)) {
                            parts.add("..");
                        }
                    } else {
                        parts.add(str);
                    }
                    break;
                default:
                    parts.add(str);
                    break;
            }
        }
        // Joining the kept segments loses the leading slash, which is restored below for absolute
        // input. A path that collapses to nothing becomes "/" or the empty string.
        String result = CollectionUtils.joinToString(parts, "/", null, 62);
        if (StringUtils2.startsWith(rel, "/", false)) {
            return "/".concat(result);
        }
        return result;
    }

    /**
     * Builds the key under which playback positions are stored: "name|size" when the size is
     * positive, otherwise "scheme|path". So "a.mp3" of 1234 bytes keys as "a.mp3|1234" in any
     * folder or scheme, and two files with equal name and size share a position.
     */
    public static String getFileKey(XFile xFile) {
        l2.h_2.e("", xFile);
        long size = xFile.size;
        return size > 0L ? xFile.getName() + "|" + size : xFile.scheme + "|" + xFile.path;
    }

    public static void moveFile(XFile source, XFile destDir, String newName) {
        l2.h_2.e("src", source);
        l2.h_2.e("destDir", destDir);
        l2.h_2.e("newName", newName);
    }

    /**
     * Returns the permission formed from the package name followed by
     * ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION".
     */
    public static String getDynamicReceiverPermission(Context context) {
        String permission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        // A check result of 0 means the permission is granted. Anything else ends in a
        // RuntimeException naming the permission, never a null return.
        if (TwigUtil.checkPermission(context, permission) == 0) {
            return permission;
        }
        throw new RuntimeException(org.bouncycastle.jcajce.provider.asymmetric.a_2.i("Permission ", permission, " is required by your application to receive broadcasts, please add it to your manifest"));
    }

    public static final XFileReader createFileSource(FileSystem fs, XFile file) {
        l2.h_2.e("file", file);
        return new XFileReader(fs, file);
    }

    /**
     * Returns null for "/" and for the empty path, which have no parent. Any other path's parent
     * path is handed to fs.resolve, so the result depends on that file system's lookup.
     */
    public static final XFile getParentFile(FileSystem fs, XFile file) {
        String path = file.path;
        if (l2.h_2.a(path, "/")) {
            return null;
        }
        if (path.length() == 0) {
            return null;
        }
        return fs.resolve(file.getParentPath());
    }

    /**
     * Builds a child XFile on fs's scheme without listing anything. The separator passed along
     * with the parent path and name is empty when the parent path already ends in "/", and "/"
     * otherwise.
     */
    public static XFile childOf(FileSystem fs, XFile parent, String name) {
        l2.h_2.e("parent", parent);
        l2.h_2.e("name", name);
        String path = parent.path;
        String separator = StringUtils2.endsWith(path, "/", false) ? "" : "/";
        return new XFile(fs.getScheme(), org.bouncycastle.jcajce.provider.asymmetric.a_2.b(path, separator, name), false, 0L, 0L, false,
                false, null, 248);
    }

    // Parses a cookie-style date made of time, day, month and year tokens.
    public static long parseDateToMillis(int i, String str) {
        // i is the exclusive end of the text to parse. Scanning alternates between skipping a run
        // of delimiters and taking a run of token characters as defined by findTokenEnd.
        int tokenStart = findTokenEnd(0, i, str, false);
        Matcher matcher = DateFormats.TIME_PATTERN.matcher(str);
        int year = -1;
        int hour = -1;
        int day = -1;
        int month = -1;
        int minute = -1;
        int second = -1;
        int end;
        for (; tokenStart < i; tokenStart = findTokenEnd(end, i, str, false)) {
            end = findTokenEnd(tokenStart + 1, i, str, true);
            matcher.region(tokenStart, end);
            // Each token fills at most one field, tried in the order time, day, month, year, and a
            // field that is already set is not overwritten. A token matching both the day and year
            // patterns therefore becomes the day, and becomes the year only once a day has been
            // set.
            if (hour == -1 && matcher.usePattern(DateFormats.TIME_PATTERN).matches()) {
                String group = matcher.group(1);
                l2.h_2.d("matcher.group(1)", group);
                hour = Integer.parseInt(group);
                String group2 = matcher.group(2);
                l2.h_2.d("matcher.group(2)", group2);
                minute = Integer.parseInt(group2);
                String group3 = matcher.group(3);
                l2.h_2.d("matcher.group(3)", group3);
                second = Integer.parseInt(group3);
            } else if (day == -1 && matcher.usePattern(DateFormats.DAY_PATTERN).matches()) {
                String group4 = matcher.group(1);
                l2.h_2.d("matcher.group(1)", group4);
                day = Integer.parseInt(group4);
            } else if (month == -1 && matcher.usePattern(DateFormats.MONTH_PATTERN).matches()) {
                String group5 = matcher.group(1);
                l2.h_2.d("matcher.group(1)", group5);
                Locale locale = Locale.US;
                l2.h_2.d("", locale);
                String lowerCase = group5.toLowerCase(locale);
                l2.h_2.d("this as java.lang.String).toLowerCase(locale)", lowerCase);
                String pat = DateFormats.MONTH_PATTERN.pattern();
                l2.h_2.d("MONTH_PATTERN.pattern()", pat);
                // The month number comes from where the lowercased name occurs in MONTH_PATTERN's
                // own source text, divided by 4, so it depends on that pattern's layout. Below it
                // is used as month - 1, because Calendar months are zero-based.
                month = StringUtils.indexOf(pat, lowerCase, 0, false, 6) / 4;
            } else if (year == -1 && matcher.usePattern(DateFormats.YEAR_PATTERN).matches()) {
                String group6 = matcher.group(1);
                l2.h_2.d("matcher.group(1)", group6);
                year = Integer.parseInt(group6);
            }
            // Steps past the delimiter that ended the token before searching for the next token
            // start.
            end++;
        }
        // Two-digit years pivot at 70: 94 becomes 1994 and 5 becomes 2005. Larger years stay as
        // written, and a missing year (-1) stays negative and fails the next check.
        if (70 <= year && year < 100) {
            year += 1900;
        }
        if (year >= 0 && year < 70) {
            year += 2000;
        }
        // Every field must have been found and be in range, or an IllegalArgumentException is
        // thrown. Day 31 passes here even for short months.
        if (year < 1601) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (month == -1) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (1 > day || day >= 32) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (hour < 0 || hour >= 24) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (minute < 0 || minute >= 60) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (second < 0 || second >= 60) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        Calendar calendar = new GregorianCalendar(Arrays2.TIME_ZONE);
        // Non-lenient mode makes getTimeInMillis reject impossible dates, such as day 31 of a
        // 30-day month, instead of rolling them into the next month.
        calendar.setLenient(false);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // Returns the first index in [start, end) that is a delimiter (or a non-delimiter when invert is true).
    public static int findTokenEnd(int start, int end, String input, boolean invert) {
        for (; start < end; start++) {
            char charAt = input.charAt(start);
            // The token set tested here is digits, ASCII letters, ':', control characters other
            // than tab, and every character from 0x7f up. With invert false the loop stops at the
            // first such character; with invert true it stops at the first character outside the
            // set. If none is found, it returns end.
            if ((charAt < ' ' && charAt != '\t' || charAt >= '\u007f' || '0' <= charAt && charAt < ':'
                    || 'a' <= charAt && charAt < '{' || 'A' <= charAt && charAt < '[' || charAt == ':') == !invert) {
                return start;
            }
        }
        return end;
    }

    /**
     * Replaces the whole stored list with the given marks, one JSON object each, under "list" in
     * the "twig_playback" preferences. apply() queues the write rather than blocking, and every
     * failure, including a checked JSONException, is rethrown unchecked through sneakyThrow.
     */
    public static final void savePlaylist(MediaPlayerActivity activity, List<PlaybackMark> list) {
        try {
            JSONArray arr = new JSONArray();
            Iterator<PlaybackMark> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                PlaybackMark it2 = it.next();
                // getClass() throws NullPointerException for a null entry, which aborts the save
                // before anything is stored.
                it2.getClass();
                JSONObject obj = new JSONObject();
                obj.put("key", it2.key);
                obj.put("name", it2.name);
                obj.put("pos", it2.positionMs);
                obj.put("", it2.durationMs);
                obj.put("", it2.updatedAt);
                arr.put(obj);
            }
            activity.getSharedPreferences("twig_playback", 0).edit().putString("list", arr.toString()).apply();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns 0 when the "resume_playback" preference is off; it defaults to on. Otherwise it
     * returns the position of the first stored mark whose key equals getFileKey(file), or 0 if
     * none matches. The list is reloaded and parsed on every call.
     */
    public static final long getResumePosition(Context ctx, XFile file) {
        l2.h_2.e("ctx", ctx);
        l2.h_2.e("", file);
        if (!ctx.getSharedPreferences("twig_prefs", 0).getBoolean("resume_playback", true)) {
            return 0L;
        }
        String key = getFileKey(file);
        Object obj = null;
        Iterator it = loadPlaylist(ctx).iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object element = it.next();
            if (l2.h_2.a(((PlaybackMark) element).key, key)) {
                obj = element;
                break;
            }
        }
        PlaybackMark e = (PlaybackMark) obj;
        return e != null ? e.positionMs : 0L;
    }

    /**
     * Locates repository directories using only the two callbacks: existsCheck decides whether a
     * path qualifies, and readText2 returns a file's text or null. The start path first loses
     * trailing slashes ("/a/b/" becomes "/a/b", "///" becomes "/"). The candidate built from it is
     * either accepted directly or read as a pointer file whose first "gitdir:" line names the real
     * location. The method returns null if that file is unreadable, lacks the line, names a blank
     * path, or findAncestorPath finds nothing.
     */
    public static final HostKeyStoreItem findGitRepoRoot(String startPath, Function1 existsCheck, Function1 readText2) {
        l2.h_2.e("workDir", startPath);
        String resolved;
        String trimmed = StringUtils.trimEnd(startPath, '/');
        String normalized = trimmed.length() == 0 ? "/" : trimmed;
        String repoRoot = resolvePath(normalized, "");
        if ((Boolean) existsCheck.invoke(repoRoot)) {
            resolved = repoRoot;
        } else {
            String gitFile = (String) readText2.invoke(repoRoot);
            if (gitFile == null) {
                return null;
            }
            TextSequence lines = StringUtils.lines(gitFile);
            Function1 mapper = TextFunctions.LINE_MAPPER;
            Iterator iterator = lines.iterator();
            String g = null;
            while (iterator.hasNext()) {
                // Each line passes through LINE_MAPPER before the prefix test, and only the first
                // matching line is used.
                String line = (String) mapper.invoke(iterator.next());
                if (StringUtils2.startsWith(line, "gitdir:", false)) {
                    g = line;
                    break;
                }
            }
            if (g == null) {
                return null;
            }
            String it = StringUtils.trim(StringUtils.substringAfter(g, "gitdir:")).toString();
            String gitdirPath = (it == null || it.length() <= 0) ? null : it;
            if (gitdirPath == null) {
                return null;
            }
            resolved = findAncestorPath(normalized, gitdirPath, existsCheck);
            if (resolved == null) {
                return null;
            }
        }
        // A commondir file inside the resolved directory, when present and not blank, names the
        // shared directory. If that path cannot be found, commonDir falls back to the resolved
        // directory, so the result always carries a commonDir.
        String commondirPath = (String) readText2.invoke(resolvePath(resolved, "commondir"));
        String commonDir = resolved;
        if (commondirPath != null) {
            String it2 = StringUtils.trim(commondirPath).toString();
            String cd = (it2 == null || it2.length() <= 0) ? null : it2;
            if (cd != null) {
                String result = findAncestorPath(resolved, cd, existsCheck);
                if (result == null) {
                    result = resolved;
                }
                commonDir = result;
            }
        }
        return new HostKeyStoreItem(resolved, 14, commonDir);
    }

    /**
     * Does the reverse of toMediaItem. "local" specs become file-scheme XFiles, and "conn" specs
     * look up the saved connection by name, open it and resolve the path in its file system. An
     * unmatched scheme, a missing connection, or a failure while opening or resolving yields null.
     */
    public static final XFile resolveFileSpec(Context context, ConnectionInfo spec) {
        Object obj;
        String str = spec.scheme;
        switch (str.hashCode()) {
            case 113624:
                if (str.equals("")) {
                    String str2 = spec.key;
                    // An empty key is passed on as null in the new XFile.
                    if (str2.length() == 0) {
                        str2 = null;
                    }
                    XFile file = new XFile("", spec.path, true, 0L, 0L, false, false, str2, 120);
                    return file;
                }
                break;
            case 103145323:
                if (str.equals("local")) {
                    return new XFile("file", spec.path, true, 0L, 0L, false, false, null, 248);
                }
                break;
            case 3059500:
                if (str.equals("conn")) {
                    ConcurrentHashMap concurrentHashMap = ConnectionRegistry.connections;
                    SavedConnection findConnectionByLabel = ConnectionRegistry.findConnectionByLabel(context, spec.name);
                    if (findConnectionByLabel != null) {
                        try {
                            // If the call throws, obj takes whatever ErrorLogger.createFailure
                            // returns. The file is returned only when obj is not a
                            // kotlin.Result.Failure.
                            obj = FileSourceFactory.fileSystemOf(ConnectionRegistry.openConnection(context, findConnectionByLabel, StreamCallbacks.ACTION_0)).resolve(spec.path);
                        } catch (Throwable e) {
                            obj = ErrorLogger.createFailure(e);
                        }
                        if (!(obj instanceof kotlin.Result.Failure)) {
                            return (XFile) obj;
                        }
                    }
                }
                break;
        }
        return null;
    }

    /**
     * Tries configured resolved against startPath first. Failing that, it keeps the text after a
     * located index in the candidate and retries that remainder against startPath and each of its
     * ancestors, for example "/a/b", then "/a", then "/". It returns the first path existsCheck
     * accepts, or null once "/" or an empty path has been tried.
     */
    public static final String findAncestorPath(String startPath, String configured, Function1 existsCheck) {
        String candidate = resolvePath(startPath, configured);
        if ((Boolean) existsCheck.invoke(candidate)) {
            return candidate;
        }
        // A negative index means the marker was not found, and the ancestor walk is not attempted.
        int dotGitIndex = StringUtils.indexOf(candidate, "", 0, false, 6);
        if (dotGitIndex < 0) {
            return null;
        }
        String gitRest = candidate.substring(dotGitIndex + 1);
        l2.h_2.d("substring(...)", gitRest);
        String ancestor = startPath;
        while (true) {
            String ancestorCandidate = resolvePath(ancestor, gitRest);
            if ((Boolean) existsCheck.invoke(ancestorCandidate)) {
                return ancestorCandidate;
            }
            if (ancestor.length() == 0 || ancestor.equals("/")) {
                return null;
            }
            String parent = StringUtils.substringBeforeLast(ancestor, '/', "");
            if (parent.length() == 0) {
                parent = "/";
            }
            ancestor = parent;
        }
    }

    /**
     * Stores value little-endian in four bytes starting at offset, so 0x12345678 becomes 78 56 34
     * 12. dst must have room up to offset + 3.
     */
    public static final void writeIntLe(byte[] dst, int value, int offset) {
        dst[offset] = (byte) value;
        dst[offset + 1] = (byte) (value >>> 8);
        dst[offset + 2] = (byte) (value >>> 16);
        dst[offset + 3] = (byte) (value >>> 24);
    }

    /**
     * Reads back what writeIntLe wrote. Masking each byte with 255 stops sign extension, so bytes
     * FF 00 00 00 read as 255 rather than -1.
     */
    public static final int readIntLe(byte[] src, int offset) {
        return (src[offset + 3] & 255) << 24 | ((src[offset + 1] & 255) << 8 | (src[offset] & 255) | (src[offset + 2] & 255) << 16);
    }

    /**
     * Reads the list savePlaylist wrote; a missing entry gives an empty list. Each object must
     * have "key", while name and the numeric fields fall back to "" and 0. Any parse error
     * discards the whole list rather than returning the entries read so far.
     */
    public static final List loadPlaylist(Context ctx) {
        l2.h_2.e("ctx", ctx);
        String raw = ctx.getSharedPreferences("twig_playback", 0).getString("list", null);
        kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
        if (raw == null) {
            return emptyList;
        }
        Object result;
        try {
            JSONArray arr = new JSONArray(raw);
            kotlin.ranges.IntProgression indices = intRangeUntil(0, arr.length());
            ArrayList list = new ArrayList<>(CollectionUtils2.sizeOrDefault(indices, 10));
            result = list;
            Iterator it = indices.iterator();
            while (it.hasNext()) {
                JSONObject jsonObject = arr.getJSONObject(((IntIterator) it).nextInt());
                l2.h_2.d("getJSONObject(...)", jsonObject);
                String key = jsonObject.getString("key");
                l2.h_2.d("getString(...)", key);
                String name = jsonObject.optString("name", "");
                l2.h_2.d("optString(...)", name);
                long position = jsonObject.optLong("pos", 0L);
                long duration = jsonObject.optLong("", 0L);
                long updatedAt = jsonObject.optLong("", 0L);
                list.add(new PlaybackMark(key, name, position, duration, updatedAt));
            }
        } catch (Throwable e) {
            result = ErrorLogger.createFailure(e);
        }
        return (List) (!(result instanceof kotlin.Result.Failure) ? result : emptyList);
    }

    /**
     * Validates a half-open range [i, i2) inside a collection of size i3, checking bounds first.
     * So (2, 5, 4) and (-1, -2, 4) give IndexOutOfBoundsException, and only an in-bounds reversed
     * range such as (3, 1, 4) gives IllegalArgumentException. An empty range such as (2, 2, 4)
     * passes.
     */
    public static final void checkRangeBounds(int i, int i2, int i3) {
        if (i < 0 || i2 > i3) {
            throw new IndexOutOfBoundsException("fromIndex: " + i + ", toIndex: " + i2 + ", size: " + i3);
        }
        if (i > i2) {
            throw new IllegalArgumentException(CodeHelpers.concatIntsWithStrings(i, i2, "fromIndex: ", " > toIndex: "));
        }
    }

    /**
     * On API 26 and later the platform tooltip is set directly. Earlier versions first cancel a
     * pending TooltipHandler for this same view. A null or empty tooltip then hides any tooltip
     * showing on the view and removes its long-click and hover listeners. A non-empty one
     * constructs a TooltipHandler for the view, and no reference to it is kept here.
     */
    public static void setTooltip(View view, CharSequence tooltip) {
        if (Build.VERSION.SDK_INT >= 26) {
            TooltipApi26.setTooltipText(view, tooltip);
            return;
        }
        TooltipHandler pending = TooltipHandler.pendingHandler;
        if (pending != null && pending.anchor == view) {
            TooltipHandler.setPendingHandler(null);
        }
        if (TextUtils.isEmpty(tooltip)) {
            TooltipHandler active = TooltipHandler.activeHandler;
            if (active != null && active.anchor == view) {
                active.hide();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        new TooltipHandler(view, tooltip);
    }

    /**
     * Behaves like Context.checkPermission with the current process's pid and uid. The exception
     * is the notification permission below API 33, which is answered from whether notifications
     * are enabled: 0 (granted) if so, -1 (denied) otherwise. A null permission throws
     * NullPointerException before any check.
     */
    public static int checkPermissionCompat(Context context, String permission) {
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        if (Build.VERSION.SDK_INT >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        }
        return NotificationChecks.areEnabled(new NotificationHelper(context).manager) ? 0 : -1;
    }

    /**
     * Accepts 0 through 255, the only values with no bits above the low eight. 255 casts to byte
     * -1, while 256 and every negative value fail the condition given to
     * ErrorLogger.checkArgument.
     */
    public static byte toByteChecked(long j) {
        ErrorLogger.checkArgument(j, "out of range: %s", j >> 8 == 0L);
        return (byte) j;
    }

    /**
     * Closes the way try-with-resources does. With no pending throwable, errors from close
     * propagate. With one, a close error is attached to it as suppressed, so the original stays
     * primary. A null page does nothing.
     */
    public static final void closePageSuppressed(PdfRenderer.Page page, Throwable th) {
        if (page != null) {
            if (th == null) {
                page.close();
            } else {
                try {
                    page.close();
                } catch (Throwable th3) {
                    Closer.addSuppressed(th, th3);
                }
            }
        }
    }

    /**
     * An empty path or "/" returns fs.getRoot(). Any other path is found by listing its parent
     * directory and matching the child whose path equals the argument exactly. Null comes back
     * when nothing matches or any step throws.
     */
    public static final XFile findFileByPath(FileSystem fs, String path) {
        l2.h_2.e("path", path);
        if (path.length() != 0 && !path.equals("/")) {
            String str = "/";
            l2.h_2.e("scheme", fs.getScheme());
            if (!path.equals("/") && path.length() != 0) {
                // Trailing slashes are ignored when finding the parent: "/a/b/" and "/a/b" both
                // list "/a", and "/music" has its last slash at index 0, so "/" is listed. The
                // match still compares the untrimmed argument.
                String pathWithoutTrailingSlash = StringUtils.trimEnd(path, '/');
                int lastSlash = StringUtils.lastIndexOf(pathWithoutTrailingSlash, '/', 0, 6);
                if (lastSlash > 0) {
                    String substring = pathWithoutTrailingSlash.substring(0, lastSlash);
                    l2.h_2.d("substring(...)", substring);
                    str = substring;
                }
            }
            Object found;
            try {
                found = null;
                Iterator it2 = fs.listFiles(new XFile(fs.getScheme(), str, true, 0L, 0L, false, false, null, 248)).iterator();
                while (it2.hasNext()) {
                    Object next = it2.next();
                    if (l2.h_2.a(((XFile) next).path, path)) {
                        found = next;
                        break;
                    }
                }
            } catch (Throwable th4) {
                found = ErrorLogger.createFailure(th4);
            }
            return (XFile) (!(found instanceof kotlin.Result.Failure) ? found : null);
        }
        Object root;
        try {
            root = fs.getRoot();
        } catch (Throwable th2) {
            root = ErrorLogger.createFailure(th2);
        }
        return (XFile) (!(root instanceof kotlin.Result.Failure) ? root : null);
    }

    /**
     * Keeps the range's direction and replaces its step size: a rising range gets +i and a falling
     * one gets -i, so 1..10 with step 3 yields 1, 4, 7, 10. A step of zero or less throws.
     */
    public static kotlin.ranges.IntProgression step(kotlin.ranges.IntRange intRange, int i) {
        l2.h_2.e("<this>", intRange);
        if (!(i > 0)) {
            throw new IllegalArgumentException("Step must be positive, was: " + i + ".");
        }
        if (intRange.getStep() <= 0) {
            i = -i;
        }
        return kotlin.ranges.IntProgression.Companion.fromClosedRange(intRange.getFirst(), intRange.getLast(), i);
    }

    /**
     * Returns a on ties and whenever either value is NaN, because a < b is then false.
     */
    public static float maxFloat(float a, float b) {
        return a < b ? b : a;
    }

    /**
     * Reads one attribute from the platform Animation_Activity style and returns its resource id,
     * or -1 when it is unset. The TypedArray is recycled before returning.
     */
    public static int getThemeResourceId(Context context, int id) {
        TypedArray ta = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{id});
        int result = ta.getResourceId(0, -1);
        ta.recycle();
        return result;
    }

    public static long maxLong(long j, long b) {
        return j < b ? b : j;
    }

    // Gathers the even bits into the low half and the odd bits into the high half.
    public static long reverseBits(long v) {
        // The shiftMaskLong stages use distances 1, 2, 4, 8, 16; deinterleaveArrays and
        // deinterleaveLong apply the same stages in the opposite order.
        return ShadowUtils.shiftMaskLong(16,
                ShadowUtils.shiftMaskLong(8,
                ShadowUtils.shiftMaskLong(4, ShadowUtils.shiftMaskLong(2, ShadowUtils.shiftMaskLong(1, v, 2459565876494606882L), 868082074056920076L), 67555025218437360L),
                280375465148160L), 4294901760L);
    }

    /**
     * Returns a on ties and whenever either value is NaN, because a > b is then false.
     */
    public static float minFloat(float a, float b) {
        return a > b ? b : a;
    }

    /**
     * Converts an exclusive end to Kotlin's inclusive IntRange: (0, 3) gives 0..2, and (0, 0)
     * gives the empty 0..-1. An end of Integer.MIN_VALUE returns EMPTY directly, because i2 - 1
     * would overflow to Integer.MAX_VALUE.
     */
    public static kotlin.ranges.IntRange intRangeUntil(int i, int i2) {
        return i2 <= Integer.MIN_VALUE ? kotlin.ranges.IntRange.Companion.getEMPTY() : new kotlin.ranges.IntRange(i, i2 - 1);
    }

    /**
     * The argument named min is the value being clamped, and the other two are the bounds: (15, 0,
     * 10) returns 10 and (-3, 0, 10) returns 0. Bounds with the minimum above the maximum throw
     * even when the value would fit.
     */
    public static float coerceInFloat(float min, float f, float f2) {
        if (f > f2) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + f2 + " is less than minimum " + f + ".");
        }
        if (min < f) {
            return f;
        }
        return min > f2 ? f2 : min;
    }

    /**
     * Runs block at once with env and a wrapper around completion. The wrapper is an
     * UnconfinedCoroutine when the context is CoroutineDispatchers.UNCONFINED, otherwise a
     * DispatchedCoroutine bound to that context. The arity check runs before the call, and block's
     * return value is passed back unchanged.
     */
    public static Object runAsyncBlock(Function2 block, Object env, kotlin.coroutines.Continuation completion) {
        l2.h_2.e("<this>", block);
        kotlin.coroutines.CoroutineContext context = completion.getContext();
        ContinuationBase wrapped = context == CoroutineDispatchers.UNCONFINED ? new UnconfinedCoroutine(completion) : new DispatchedCoroutine(completion, context);
        kotlin.jvm.internal.TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
        return block.invoke(env, wrapped);
    }

    /**
     * Clamps ints the same way, value first: (7, 0, 5) returns 5, and equal bounds are allowed and
     * pin the result.
     */
    public static int coerceInInt(int min, int i, int i2) {
        if (i > i2) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + i2 + " is less than minimum " + i + ".");
        }
        if (min < i) {
            return i;
        }
        return min > i2 ? i2 : min;
    }

    /**
     * Clamps longs the same way, value first: (-1, 0, 100) returns 0.
     */
    public static long coerceInLong(long min, long b, long b2) {
        if (b > b2) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + b2 + " is less than minimum " + b + ".");
        }
        if (min < b) {
            return b;
        }
        return min > b2 ? b2 : min;
    }

    /**
     * Does the reverse of resolveFileSpec. "file" XFiles become "local" items. Connection-backed
     * schemes become "conn" items, named from the connection id, ":" and the file name, and
     * carrying the connection label. A scheme with no registered connection returns null.
     */
    public static final ConnectionInfo toMediaItem(XFile file) {
        l2.h_2.e("file", file);
        ConnectionInfo connectionInfo;
        String str = file.scheme;
        if (l2.h_2.a(str, "file")) {
            String name = file.getName();
            String b = file.path;
            connectionInfo = new ConnectionInfo(name, "local", b, null, null, null, null, 248);
        } else if (l2.h_2.a(str, "")) {
            String name2 = file.getName();
            String name3 = file.getName();
            String b2 = file.path;
            connectionInfo = new ConnectionInfo(name2, "", b2, name3, null, null, null, 240);
        } else {
            ConcurrentHashMap concurrentHashMap = ConnectionRegistry.connections;
            SavedConnection connectionKey = ConnectionRegistry.connectionKey(str);
            if (connectionKey != null) {
                String joined = org.bouncycastle.jcajce.provider.asymmetric.a_2.b(connectionKey.getId(), ":", file.getName());
                String str2 = connectionKey.getLabel();
                String b3 = file.path;
                connectionInfo = new ConnectionInfo(joined, "conn", b3, null, str2, null, null, 232);
            } else {
                connectionInfo = null;
            }
        }
        return connectionInfo;
    }

    /**
     * Copies src[0..6] into dst at dstPos..dstPos+6 one element at a time. If dst is too short,
     * the copy fails with ArrayIndexOutOfBoundsException after the earlier elements have been
     * written.
     */
    public static final void copySevenLongs(int dstPos, long[] src, long[] dst) {
        dst[dstPos] = src[0];
        dst[dstPos + 1] = src[1];
        dst[dstPos + 2] = src[2];
        dst[dstPos + 3] = src[3];
        dst[dstPos + 4] = src[4];
        dst[dstPos + 5] = src[5];
        dst[dstPos + 6] = src[6];
    }

    /**
     * A ContinuationBase block builds its own continuation via create(completion, receiver). Any
     * other Function2 is wrapped in UnconfinedStart or DispatchedStart, depending on whether the
     * completion's context is CoroutineDispatchers.UNCONFINED.
     */
    public static kotlin.coroutines.Continuation createCoroutine(kotlin.coroutines.Continuation receiver, kotlin.coroutines.Continuation completion, Function2 block) {
        l2.h_2.e("<this>", block);
        kotlin.coroutines.Continuation created;
        if (block instanceof ContinuationBase) {
            created = ((ContinuationBase) block).create(completion, receiver);
        } else {
            kotlin.coroutines.CoroutineContext context = completion.getContext();
            created = context == CoroutineDispatchers.UNCONFINED ? new UnconfinedStart(completion, receiver, block) : new DispatchedStart(completion, context, block, receiver);
        }
        return created;
    }

    /**
     * Picks the base digest by OID and throws IllegalArgumentException for any other OID. The base
     * is returned as is only for the default OID when its size already equals size. Otherwise it
     * is wrapped, so a sized request of 32 always gives TruncatedDigest(32, SizedDigest(256)).
     */
    public static Digest createDigest(int size, ObjectId oid) {
        DigestAlgorithm digest;
        if (oid.sameAs(DigestOids.DEFAULT_DIGEST)) {
            digest = new DefaultDigest();
        } else {
            if (!oid.sameAs(DigestOids.SIZED_DIGEST)) {
                throw new IllegalArgumentException(CodeHelpers.concat("unrecognized digest OID: ", oid));
            }
            digest = new SizedDigest(256);
        }
        if (!DigestOids.SIZED_DIGEST.sameAs(oid) && digest.getSize() == size) {
            return digest;
        }
        return new TruncatedDigest(size, digest);
    }

    /**
     * Maps each supported key holder type to an AlgorithmId and a payload, testing types in a
     * fixed order so the first matching instanceof wins. Depending on the type, the payload is raw
     * bytes, a ByteBlob or a structured object. A holder of none of these types raises
     * IOException.
     */
    public static KeyInfo encodeKeyInfo(KeyHolder keyHolder) throws IOException {
        if (keyHolder instanceof KeyA) {
            return new KeyInfo(KeyConverters.keyAlgId(((KeyA) keyHolder).params), Bytes.toBytes(((KeyA) keyHolder).encoded));
        }
        if (keyHolder instanceof KeyB) {
            return new KeyInfo(new AlgorithmId(KeyOids.KEY_B, new KeyParamsB(KeyConverters.keyAlgIdPrivate(((KeyB) keyHolder).params))), Bytes.toBytes(((KeyB) keyHolder).encoded));
        }
        if (keyHolder instanceof KeyC) {
            return new KeyInfo(new AlgorithmId(KeyOids.KEY_C), Bytes.toBytes(((KeyC) keyHolder).encoded));
        }
        if (keyHolder instanceof PrivateKeyA) {
            // The payload is a four-byte big-endian 1 followed by the key's own encoding.
            // PrivateKeyB below uses the same layout with its own value in those four bytes.
            ByteArrayOutputStream encoded = new ByteArrayOutputStream();
            encoded.write(0);
            encoded.write(0);
            encoded.write(0);
            encoded.write(1);
            try {
                encoded.write(((PrivateKeyA) keyHolder).getEncoded());
            } catch (Exception ex) {
                // Encoding failures surface as RuntimeException rather than the declared
                // IOException.
                throw new RuntimeException(ex.getMessage(), ex);
            }
            return new KeyInfo(new AlgorithmId(ObjectIds.ID_A), new ByteBlob(encoded.toByteArray(), 0));
        }
        if (keyHolder instanceof PrivateKeyB) {
            ByteArrayOutputStream encoded2 = new ByteArrayOutputStream();
            // value goes out high byte first. ByteArrayOutputStream.write keeps only the low eight
            // bits of each shifted int, so 3 becomes 00 00 00 03.
            int value = ((PrivateKeyB) keyHolder).value;
            encoded2.write(value >>> 24);
            encoded2.write(value >>> 16);
            encoded2.write(value >>> 8);
            encoded2.write(value);
            PrivateKeyA inner = ((PrivateKeyB) keyHolder).key;
            try {
                encoded2.write(inner.getEncoded());
            } catch (Exception ex2) {
                throw new RuntimeException(ex2.getMessage(), ex2);
            }
            return new KeyInfo(new AlgorithmId(ObjectIds.ID_A), new ByteBlob(encoded2.toByteArray(), 0));
        }
        if (keyHolder instanceof KeyD) {
            ParamsA params = ((KeyD) keyHolder).value;
            // head and tail are concatenated into one byte array, and the OID comes from curveOids
            // keyed by the holder's params.
            byte[] privEnc = Bytes.concat(params.head, params.tail);
            AlgorithmId algId = new AlgorithmId((ObjectId) KeyConverters.curveOids.get((KeyDParams) ((KeyD) keyHolder).params));
            return new KeyInfo(algId, privEnc);
        }
        if (keyHolder instanceof GostKey) {
            byte[] encoded = Bytes.toBytes(((GostKey) keyHolder).encoded);
            GostParams params = (GostParams) ((GostKey) keyHolder).params;
            return new KeyInfo(new AlgorithmId((ObjectId) KeyConverters.gostOids.get(params)), encoded);
        }
        if (keyHolder instanceof KeyF) {
            KeyF key = (KeyF) keyHolder;
            byte[] head = ByteArrays.copyOf(key.head);
            byte[] tail = ByteArrays.copyOf(key.tail);
            byte[] encoded3 = key.getEncoded();
            // When the full encoding is longer than head and tail together, it is emitted whole
            // under EncodedKeyOids.KEY_F. Otherwise the structured form carries the height and the
            // parameter AlgorithmId, with copies of head and tail.
            if (encoded3.length > head.length + tail.length) {
                return new KeyInfo(new AlgorithmId(EncodedKeyOids.KEY_F), new ByteBlob(encoded3, 0));
            }
            int height = key.config.height;
            AlgorithmId treeAlgId = KeyConverters.ecParamsAlgId(key.params);
            return new KeyInfo(new AlgorithmId(KeyOids.KEY_F, new ParamsB(height, treeAlgId)), new PairB(head, tail));
        }
        if (keyHolder instanceof KeyG) {
            KeyG key = (KeyG) keyHolder;
            byte[] head2 = ByteArrays.copyOf(key.head);
            byte[] tail2 = key.tail;
            byte[] tailCopy = ByteArrays.copyOf(tail2);
            byte[] encoded4 = key.encode();
            // Makes the same choice as KeyF, with the config's layers added to the structured
            // parameters.
            if (encoded4.length > head2.length + tailCopy.length) {
                return new KeyInfo(new AlgorithmId(EncodedKeyOids.KEY_G), new ByteBlob(encoded4, 0));
            }
            MultiTreeConfig config = key.config;
            int height = config.height;
            AlgorithmId treeAlgId = KeyConverters.ecParamsAlgId(key.params);
            int layers = config.layers;
            AlgorithmId algId = new AlgorithmId(KeyOids.KEY_G, new ParamsC(height, layers, treeAlgId));
            return new KeyInfo(algId, new PairC(ByteArrays.copyOf(key.head), ByteArrays.copyOf(tail2)));
        }
        if (keyHolder instanceof KeyH) {
            KeyH key = (KeyH) keyHolder;
            int value = key.value;
            AlgorithmId paramsAlgId = KeyConverters.paramAlgId(key.params);
            int extra = key.extra;
            ParamSet paramSet = key.paramSet;
            KeyWrapper wrapper = new KeyWrapper(value, extra, paramSet, paramsAlgId);
            return new KeyInfo(new AlgorithmId(KeyOids.KEY_H), wrapper);
        }
        if (keyHolder instanceof KeyI) {
            byte[] encoded = Bytes.toBytes(((KeyI) keyHolder).encoded);
            KeyIParams params = (KeyIParams) ((KeyI) keyHolder).params;
            return new KeyInfo(new AlgorithmId((ObjectId) KeyConverters.ecdsaSigOids.get(params)), new ByteBlob(encoded, 0));
        }
        if (keyHolder instanceof KeyJ) {
            byte[] encoded = Bytes.toBytes(((KeyJ) keyHolder).encoded);
            KeyJParams params = (KeyJParams) ((KeyJ) keyHolder).params;
            AlgorithmId algId = new AlgorithmId((ObjectId) KeyConverters.dstuOids.get(params));
            Connection wrapped = new Connection(new ByteBlob(encoded, 0));
            wrapped.encodedLength = -1;
            return new KeyInfo(algId, wrapped);
        }
        if (keyHolder instanceof PrivateKey) {
            byte[] encoded = Bytes.toBytes(((PrivateKey) keyHolder).encoded);
            AlgorithmId algId = new AlgorithmId((ObjectId) KeyConverters.dsaOids.get((PrivateKeyParams) ((PrivateKey) keyHolder).params));
            return new KeyInfo(algId, new ByteBlob(encoded, 0));
        }
        if (keyHolder instanceof KeyM) {
            byte[] encoded = Bytes.toBytes(((KeyM) keyHolder).encoded);
            AlgorithmId algId = new AlgorithmId((ObjectId) KeyConverters.ecdhOids.get((KeyMParams) ((KeyM) keyHolder).params));
            return new KeyInfo(algId, new ByteBlob(encoded, 0));
        }
        if (keyHolder instanceof KeyN) {
            byte[] encoded = Bytes.toBytes(((KeyN) keyHolder).encoded);
            HashMap ecdsaOids = KeyConverters.ecdsaOids;
            KeyNParams params = (KeyNParams) ((KeyN) keyHolder).params;
            AlgorithmId algId = new AlgorithmId((ObjectId) ecdsaOids.get(params));
            // The payload is the params' type byte followed by the encoding, one byte longer than
            // encoded.
            byte[] withType = new byte[encoded.length + 1];
            withType[0] = (byte) params.typeByte;
            System.arraycopy(encoded, 0, withType, 1, encoded.length);
            return new KeyInfo(algId, withType);
        }
        if (keyHolder instanceof KeyO) {
            KeyOParams params = (KeyOParams) ((KeyO) keyHolder).params;
            AlgorithmId algId = new AlgorithmId((ObjectId) KeyConverters.dhOids.get(params));
            byte[] encoded = Bytes.concat(((KeyO) keyHolder).head, ((KeyO) keyHolder).tail);
            return new KeyInfo(algId, encoded);
        }
        if (keyHolder instanceof KeyP) {
            KeyP key = (KeyP) keyHolder;
            // The buffer length comes from params.length; head is copied to the start, and tail
            // right after it.
            byte[] encoded = new byte[((KeyPParams) key.params).length];
            byte[] head = key.head;
            System.arraycopy(head, 0, encoded, 0, head.length);
            int length = head.length;
            byte[] tail = key.tail;
            System.arraycopy(tail, 0, encoded, length, tail.length);
            AlgorithmId algId = new AlgorithmId((ObjectId) KeyConverters.ibeOids.get((KeyPParams) key.params));
            return new KeyInfo(algId, new ByteBlob(encoded, 0));
        }
        if (keyHolder instanceof KeyQ) {
            byte[] encoded = Bytes.toBytes(((KeyQ) keyHolder).encoded);
            AlgorithmId algId = new AlgorithmId((ObjectId) KeyConverters.camelliaOids.get((KeyQParams) ((KeyQ) keyHolder).params));
            return new KeyInfo(algId, new ByteBlob(encoded, 0));
        }
        if (keyHolder instanceof KeyR) {
            KeyRParams params = (KeyRParams) ((KeyR) keyHolder).params;
            AlgorithmId algId = new AlgorithmId((ObjectId) KeyConverters.seedOids.get(params));
            byte[] encoded = Bytes.concat(((KeyR) keyHolder).head, ((KeyR) keyHolder).tail);
            return new KeyInfo(algId, encoded);
        }
        if (keyHolder instanceof KeyK) {
            byte[] encoded = Bytes.toBytes(((KeyK) keyHolder).encoded);
            KeyKParams params = (KeyKParams) ((KeyK) keyHolder).params;
            AlgorithmId algId = new AlgorithmId((ObjectId) KeyConverters.keyKOids.get(params));
            return new KeyInfo(algId, encoded);
        }
        if (keyHolder instanceof KeyL) {
            byte[] encoded = Bytes.toBytes(((KeyL) keyHolder).encoded);
            KeyLParams params = (KeyLParams) ((KeyL) keyHolder).params;
            AlgorithmId algId = new AlgorithmId((ObjectId) KeyConverters.keyLOids.get(params));
            return new KeyInfo(algId, encoded);
        }
        if (!(keyHolder instanceof KeyS)) {
            throw new IOException("key parameters not recognized");
        }
        KeyS key = (KeyS) keyHolder;
        byte[] encoded;
        // Any variant other than 1 concatenates prefix with five fields, each converted by
        // SpecialNodeHelper.toBytesLong with its own flag: false, true, false, true, true in
        // order. Variant 1 emits only the compact field.
        if (((KeySParams) key.params).variant != 1) {
            byte[] current = SpecialNodeHelper.toBytesLong(key.first, false);
            encoded = Bytes.concat(Bytes.concat(Bytes.concat(Bytes.concat(Bytes.concat(key.prefix, current), SpecialNodeHelper.toBytesLong(key.second, true)), SpecialNodeHelper.toBytesLong(key.third, false)),
                    SpecialNodeHelper.toBytesLong(key.fourth, true)), SpecialNodeHelper.toBytesLong(key.fifth, true));
        } else {
            encoded = SpecialNodeHelper.toBytesLong(key.compact, true);
        }
        AlgorithmId algId = new AlgorithmId((ObjectId) KeyConverters.ecOids.get((KeySParams) key.params));
        return new KeyInfo(algId, new ByteBlob(encoded, 0));
    }

    /**
     * Below API 28, records key events on the view's tag to tell whether one belongs to a
     * capturing view; on 28 and later it always returns false. The tag keeps only weak references,
     * both to the last event and to capturing views.
     */
    public static boolean shouldBypassAppLink(View view, KeyEvent event) {
        boolean handled = false;
        if (Build.VERSION.SDK_INT < 28) {
            ArrayList trackedViews = TagHolder.trackedViews;
            TagHolder tag = (TagHolder) view.getTag(2131231214);
            Reference reference = null;
            if (tag == null) {
                tag = new TagHolder();
                tag.views = null;
                tag.capturedKeys = null;
                tag.lastEvent = null;
                view.setTag(2131231214, tag);
            }
            Reference lastEvent = tag.lastEvent;
            // A repeat call with the same event object returns false without recording anything,
            // so each event is considered once.
            if (lastEvent == null || lastEvent.get() != event) {
                tag.lastEvent = new WeakReference<>(event);
                if (tag.capturedKeys == null) {
                    tag.capturedKeys = new SparseArray<>();
                }
                SparseArray capturedKeys = tag.capturedKeys;
                // On action 1, the captured entry for that key code is taken and removed, so the
                // capture ends with that event; for other actions it is only looked up.
                if (event.getAction() == 1) {
                    int indexOfKey = capturedKeys.indexOfKey(event.getKeyCode());
                    if (indexOfKey >= 0) {
                        reference = (WeakReference) capturedKeys.valueAt(indexOfKey);
                        capturedKeys.removeAt(indexOfKey);
                    }
                }
                if (reference == null) {
                    reference = (WeakReference) capturedKeys.get(event.getKeyCode());
                }
                if (reference != null) {
                    View target = (View) reference.get();
                    if (target != null && target.isAttachedToWindow()) {
                        ArrayList tag1 = (ArrayList) target.getTag(2131231215);
                        if (tag1 != null) {
                            int last = tag1.size() - 1;
                            if (last >= 0) {
                                tag1.get(last).getClass();
                                throw new ClassCastException();
                            }
                        }
                    }
                    // Any captured reference counts as handled, even one whose view was collected
                    // or is detached.
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * Routes a key event through a compatibility path. A null delegate returns false, and on API
     * 28 and later the event goes straight to the delegate. Earlier, an Activity callback offers
     * the menu key to its action bar, then the window, then ViewCompat's unhandled-key pass and
     * KeyEvent.dispatch. A Dialog callback offers its own key listener first, and any other
     * callback tries the view's unhandled-key pass before the delegate.
     */
    public static final boolean handleKeyEventCompat(KeyEventDelegate activity, View view, Window.Callback v, KeyEvent event) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return activity.dispatchKeyEvent(event);
        }
        if (v instanceof Activity) {
            Activity activity2 = (Activity) v;
            activity2.onUserInteraction();
            Window win = activity2.getWindow();
            if (win.hasFeature(8)) {
                ActionBar actionBar = activity2.getActionBar();
                if (event.getKeyCode() == 82 && actionBar != null) {
                    // The done flag is set even when no such method exists, so the reflective
                    // lookup is not repeated on later calls.
                    if (!menuKeyLookupDone) {
                        try {
                            onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException e) {
                        }
                        menuKeyLookupDone = true;
                    }
                    boolean menuHandled = false;
                    Method m = onMenuKeyEventMethod;
                    if (m != null) {
                        try {
                            // A null result or a reflection failure counts as not handled, and the
                            // event continues to the window.
                            Object result = m.invoke(actionBar, event);
                            if (result != null) {
                                menuHandled = (Boolean) result;
                            }
                        } catch (IllegalAccessException e2) {
                        } catch (InvocationTargetException e3) {
                        }
                    }
                    if (menuHandled) {
                        return true;
                    }
                }
            }
            if (!win.superDispatchKeyEvent(event)) {
                View dv = win.getDecorView();
                // The decor view's KeyEvent.DispatcherState is passed so long presses are tracked
                // across events; a null decor view passes null.
                return ViewCompat.dispatchUnhandledKeyEventBeforeHierarchy(dv, event) || event.dispatch(activity2, dv != null ? dv.getKeyDispatcherState() : null, activity2);
            }
            return true;
        }
        if (v instanceof Dialog) {
            Dialog dialog = (Dialog) v;
            if (!onKeyListenerLookupDone) {
                try {
                    // Reads the dialog's private key-listener field by reflection so the listener
                    // sees the event before the window. If the field is missing, it stays null and
                    // that step is skipped.
                    Field f = Dialog.class.getDeclaredField("mOnKeyListener");
                    onKeyListenerField = f;
                    f.setAccessible(true);
                } catch (NoSuchFieldException e4) {
                }
                onKeyListenerLookupDone = true;
            }
            Field f2 = onKeyListenerField;
            DialogInterface.OnKeyListener listener = null;
            if (f2 != null) {
                try {
                    listener = (DialogInterface.OnKeyListener) f2.get(dialog);
                } catch (IllegalAccessException e5) {
                }
            }
            if (listener != null && listener.onKey(dialog, event.getKeyCode(), event)) {
                return true;
            }
            Window win = dialog.getWindow();
            if (!win.superDispatchKeyEvent(event)) {
                View dv = win.getDecorView();
                return ViewCompat.dispatchUnhandledKeyEventBeforeHierarchy(dv, event) || event.dispatch(dialog, dv != null ? dv.getKeyDispatcherState() : null, dialog);
            }
            return true;
        }
        // The view's unhandled-key pass goes first. The delegate sees the event only when that
        // pass returns false or view is null.
        return view != null && ViewCompat.dispatchUnhandledKeyEventBeforeHierarchy(view, event) || activity.dispatchKeyEvent(event);
    }

    // Spreads the low 16 bits so that each one lands on an even bit position.
    public static int interleaveBits16(int v) {
        // Each step doubles the gap between bit groups (8, 4, 2, 1) and masks away the overlap.
        // For example, 3 (binary 11) becomes 5 (binary 101), and bit 15 ends at bit 30.
        int v1 = v & 0xffff;
        int v2 = (v1 | (v1 << 8)) & 0xff00ff;
        int v3 = (v2 | (v2 << 4)) & 0xf0f0f0f;
        int v4 = (v3 | (v3 << 2)) & 0x33333333;
        return (v4 | (v4 << 1)) & 0x55555555;
    }

    // Splits the bits of the value: even bits go to the low word, odd bits to the high word.
    public static long interleaveBitsLong(int v) {
        int v2 = ShadowUtils.shiftMask(ShadowUtils.shiftMask(ShadowUtils.shiftMask(ShadowUtils.shiftMask(v, 65280, 8), 15728880, 4), 202116108, 2), 572662306, 1);
        // The low word is v2's even positions as they stand. The high word is v2's odd positions
        // shifted down one and then up 32.
        return ((v2 >>> 1) & 0x55555555L) << 32 | 0x55555555L & v2;
    }

    /**
     * For each of the first loops words of arr, applies the shiftMaskLong stages in the order 16,
     * 8, 4, 2, 1, the reverse of reverseBits. It writes the even-position bits to out[2i] and the
     * odd-position bits, shifted down one, to out[2i+1], so out needs 2 * loops slots.
     */
    public static void deinterleaveArrays(int loops, long[] arr, long[] out) {
        int j = 0;
        for (int i = 0; i < loops; i++) {
            long w = ShadowUtils.shiftMaskLong(1,
                    ShadowUtils.shiftMaskLong(2,
                    ShadowUtils.shiftMaskLong(4, ShadowUtils.shiftMaskLong(8, ShadowUtils.shiftMaskLong(16, arr[i], 4294901760L), 280375465148160L), 67555025218437360L),
                    868082074056920076L), 2459565876494606882L);
            out[j] = w & 0x5555555555555555L;
            out[j + 1] = (w >>> 1) & 0x5555555555555555L;
            j += 2;
        }
    }

    /**
     * Applies the same stages to one word, but masks the results with the odd-position pattern.
     * out[shift] keeps w's odd bits in place and out[shift + 1] takes its even bits shifted up
     * one, so both outputs use odd positions only.
     */
    public static void deinterleaveLong(int shift, long arr, long[] out) {
        long w = ShadowUtils.shiftMaskLong(1,
                ShadowUtils.shiftMaskLong(2,
                ShadowUtils.shiftMaskLong(4, ShadowUtils.shiftMaskLong(8, ShadowUtils.shiftMaskLong(16, arr, 4294901760L), 280375465148160L), 67555025218437360L),
                868082074056920076L), 2459565876494606882L);
        out[shift] = w & 0xaaaaaaaaaaaaaaaaL;
        out[shift + 1] = (w << 1) & 0xaaaaaaaaaaaaaaaaL;
    }

    /**
     * Builds a SavedConnection from its JSON form. "type" and "host" are required and throw
     * JSONException when absent. Every other field has a default: port 21, domain "WORKGROUP",
     * region "us-east-1", pathStyle true, and "" for the rest.
     */
    public static SavedConnection parseConnection(JSONObject obj) throws JSONException {
        String string = obj.getString("type");
        l2.h_2.d("getString(...)", string);
        String string2 = obj.getString("host");
        l2.h_2.d("getString(...)", string2);
        int optInt = obj.optInt("port", 21);
        String optString = obj.optString("share", "");
        l2.h_2.d("optString(...)", optString);
        String optString2 = obj.optString("user", "");
        l2.h_2.d("optString(...)", optString2);
        String optString3 = obj.optString("password", "");
        l2.h_2.d("optString(...)", optString3);
        String optString4 = obj.optString("domain", "WORKGROUP");
        l2.h_2.d("optString(...)", optString4);
        String optString5 = obj.optString("name", "");
        l2.h_2.d("optString(...)", optString5);
        String optString6 = obj.optString("keyPath", "");
        l2.h_2.d("optString(...)", optString6);
        String optString7 = obj.optString("hostKey", "");
        l2.h_2.d("optString(...)", optString7);
        String optString8 = obj.optString("region", "us-east-1");
        l2.h_2.d("optString(...)", optString8);
        boolean optBoolean = obj.optBoolean("pathStyle", true);
        String optString9 = obj.optString("apiKey", "");
        l2.h_2.d("optString(...)", optString9);
        String optString10 = obj.optString("token", "");
        l2.h_2.d("optString(...)", optString10);
        String optString11 = obj.optString("userId", "");
        l2.h_2.d("optString(...)", optString11);
        return new SavedConnection(string, string2, optInt, optString, optString2, optString3, optString4, optString5, optString6, optString7, optString8, optBoolean, optString9, optString10, optString11);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so any Throwable, checked or not, is thrown as it
        // is. The RuntimeException return type lets callers write "throw sneakyThrow(th)", so the
        // compiler sees that path end.
        throw (T) thrown;
    }
}
