/*
 * Reads and changes file metadata through android.system.Os: the SELinux context of a path, an
 * lstat snapshot as UnixMetadata, the owner, permission bits and modification time, and symlink
 * creation. apply first calls getFileStat to learn the current state, then changes only the
 * attributes that differ from what was requested. Both stat calls use lstat, so a symlink is
 * described as itself rather than by its target. Errno failures come back as null, false or
 * cleared result flags instead of being thrown.
 */
package app.dialog;

import android.os.Build;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import app.fs2.AttributeResult;
import app.fs2.TransferAttributes;
import app.fs2.UnixMetadata;
import java.io.File;
import kotlin.text.CharsKt;
import checks.NullChecks;
import app.common.CloseableUtil;
import kotlin.Result.Failure;
import compat.NotificationChannels;
import result.ResultUtils;
import text.CharsetConstants;
import app.text.StringUtils;
import kotlin.io.TextStreamsKt;

public final class PathInspector {
    public static final PathInspector INSTANCE = new PathInspector();

    // Reads the SELinux context of a path: first from its extended attribute,
    // then from the output of "ls -Zd". Returns null if neither yields a context.
    public static String getSecurityContext(String path) {
        NullChecks.checkParameter("path", path);
        StructStat stat;
        try {
            // A path that cannot be stat'ed has no context, so the shell fallback is skipped
            // entirely.
            stat = Os.lstat(path);
        } catch (ErrnoException e) {
            return null;
        }
        // Symlinks and API levels below 26 skip the attribute read and go straight to the ls call;
        // a blank value or an errno also falls through to it.
        if (Build.VERSION.SDK_INT >= 26 && !OsConstants.S_ISLNK(stat.st_mode)) {
            try {
                byte[] value = NotificationChannels.getxattr(path);
                NullChecks.checkResult("getxattr(...)", value);
                Charset charset = CharsetConstants.DEFAULT;
                // The attribute may end with a NUL terminator, so only the text before it is kept,
                // e.g. "u:object_r:system_file:s0\0" becomes "u:object_r:system_file:s0".
                String context = StringUtils.substringBefore(new String(value, charset), '\0');
                if (!StringUtils.isBlank(context)) {
                    return context;
                }
            } catch (ErrnoException e) {
            }
        }
        Object result;
        try {
            // "--" ends option parsing, so a path beginning with "-" is not taken as a flag;
            // stderr is merged into stdout so error text cannot pass as a context.
            Process process = new ProcessBuilder("/system/bin/ls", "-Zd", "--", path).redirectErrorStream(true).start();
            try {
                InputStream inputStream = process.getInputStream();
                NullChecks.checkResult("getInputStream(...)", inputStream);
                Charset charset = CharsetConstants.DEFAULT;
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192);
                String output;
                try {
                    output = TextStreamsKt.readText(reader);
                } catch (Throwable e) {
                    // The reader is closed on both the failing and the normal path before waitFor
                    // is called.
                    CloseableUtil.closeFinally(reader, e);
                    throw e;
                }
                CloseableUtil.closeFinally(reader, null);
                // A nonzero exit status from ls yields null without parsing the output.
                if (process.waitFor() == 0) {
                    String context = StringUtils.trim(output).toString();
                    // The context is the first whitespace-separated token of the output.
                    int length = context.length();
                    for (int i = 0; i < length; i++) {
                        if (CharsKt.isWhitespace(context.charAt(i))) {
                            context = context.substring(0, i);
                            NullChecks.checkResult("substring(...)", context);
                            break;
                        }
                    }
                    // Requires at least four colon-separated fields, and the last may itself
                    // contain colons: "u:object_r:system_file:s0:c1,c2" matches, while an error
                    // line whose first token is "ls:" does not.
                    Pattern pattern = Pattern.compile("[^:\\s]+:[^:\\s]+:[^:\\s]+:[^\\s]+");
                    NullChecks.checkResult("compile(...)", pattern);
                    result = pattern.matcher(context).matches() ? context : null;
                } else {
                    result = null;
                }
            } finally {
                // Destroying the process in finally ends it even when reading or waiting throws.
                process.destroy();
            }
        } catch (Throwable e) {
            // Any throwable, including a failed start or an interrupted wait, is turned into a
            // failure value that the return maps to null.
            result = ResultUtils.createFailure(e);
        }
        return result instanceof Failure ? null : (String) result;
    }

    public static UnixMetadata getFileStat(String path) {
        NullChecks.checkParameter("path", path);
        try {
            StructStat stat = Os.lstat(path);
            NullChecks.checkResult("lstat(...)", stat);
            // Ids are masked to unsigned 32-bit values, so an int -1 becomes 4294967295, and stat
            // times in seconds are scaled to milliseconds, e.g. 1700 becomes 1700000.
            return new UnixMetadata(stat.st_mode, stat.st_uid & 4294967295L, 4294967295L & stat.st_gid, stat.st_size, stat.st_mtime * 1000, stat.st_atime * 1000, stat.st_ctime * 1000, null);
        } catch (ErrnoException ignored) {
            return null;
        }
    }

    /**
     * Applies the requested owner, permission bits and modification time to the path itself (a
     * symlink is not followed) and reports what was set.
     */
    public AttributeResult apply(String path, TransferAttributes transferAttributes) {
            UnixMetadata fileStat = PathInspector.getFileStat(path);
            if (fileStat == null) {
                return new AttributeResult(6, false, false);
            }
            Long gid = transferAttributes.gid;
            Long uid = transferAttributes.uid;
            boolean ownerChanged = false;
            // A null uid or gid means keep the current one; for example, a requested uid equal to
            // the current uid with a null gid leaves ownerOk true, so lchown is not called.
            boolean ownerOk = (uid == null || uid.longValue() == fileStat.uid) && (gid == null || gid.longValue() == fileStat.gid);
            if (!ownerOk) {
                ownerChanged = true;
                try {
                    // lchown leaves any id passed as -1 unchanged and acts on a symlink itself.
                    Os.lchown(path, uid != null ? (int) uid.longValue() : -1, gid != null ? (int) gid.longValue() : -1);
                } catch (ErrnoException unused) {
                    ownerChanged = false;
                }
                // After an attempted change, owner success is whatever lchown reported.
                ownerOk = ownerChanged;
            }
            Integer mode = transferAttributes.mode;
            // Keeps only the permission, set-id and sticky bits, e.g. mode 33188 (0100644) becomes
            // 420 (0644), so the file-type bits are never passed to chmod.
            Integer permissions = mode != null ? Integer.valueOf(mode.intValue() & 4095) : null;
            // chmod follows symlinks, so permissions are applied only when the path is not a link.
            boolean notSymlink = !fileStat.isSymbolicLink();
            boolean success = ownerOk;
            // Permissions are reapplied after an owner change, since chown may clear set-id bits
            if (notSymlink && permissions != null && (ownerChanged || (fileStat.mode & 4095) != permissions.intValue())) {
                try {
                    Os.chmod(path, permissions.intValue());
                } catch (ErrnoException unused2) {
                    success = false;
                }
            }
            Number modifiedTime = transferAttributes.modified;
            boolean timeSet = false;
            if (modifiedTime != null) {
                // A symlink gets no time change, since File.setLastModified would act on its
                // target; timeSet stays false.
                Number number = fileStat.isSymbolicLink() ^ true ? modifiedTime : null;
                if (number != null) {
                    boolean lastModified = new File(path).setLastModified(number.longValue());
                    timeSet = lastModified;
                    success &= lastModified;
                } else {
                    timeSet = false;
                }
            }
            // When the time was set, the reported value is read back from the file rather than
            // copied from the request.
            return new AttributeResult(success, timeSet, timeSet ? Long.valueOf(new File(path).lastModified()) : null);
    }

    /** Creates the symlink linkPath pointing at target; false when the call fails. */
    public boolean symlink(String linkPath, String target) {
            try {
                // Os.symlink takes the target first and the link path second, the reverse of this
                // method's parameter order.
                Os.symlink(target, linkPath);
                return true;
            } catch (ErrnoException unused3) {
                return false;
            }
    }
}
