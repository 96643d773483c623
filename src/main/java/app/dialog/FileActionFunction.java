package app.dialog;

import app.fs2.AttributeResult;
import app.fs2.TransferAttributes;
import app.fs2.UnixMetadata;
import app.fs2.XFile;
import app.ui.AppHelpers;
import app.ui.BrowserFragment;
import app.ui.TrackOps;

import android.content.Context;
import android.content.Intent;
import android.system.ErrnoException;
import android.system.Os;

import com.dormeno.app.TrashMoves;

import java.io.File;

/**
 * Runs one of five operations chosen by kind on the object held in Y. Each branch casts both
 * arguments and Y to its own types, so kind and the argument types must be paired correctly or a
 * ClassCastException follows.
 */
public final class FileActionFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function2 {
    public final int kind;

    public FileActionFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                File file = (File) first;
                File destination = (File) second;
                T2.i.e("p0", file);
                T2.i.e("p1", destination);
                ((TrashMoves) this.receiver).rename(file, destination);
                return Boolean.TRUE;
            case 1:
                String path = (String) first;
                TransferAttributes transferAttributes = (TransferAttributes) second;
                T2.i.e("p0", path);
                T2.i.e("p1", transferAttributes);
                PathInspector pathInspector = (PathInspector) this.receiver;
                pathInspector.getClass();
                UnixMetadata fileStat = PathInspector.getFileStat(path);
                // If the path cannot be stat'ed, no ownership, mode or time change is attempted.
                if (fileStat == null) {
                    return new AttributeResult(6, false, false);
                }
                Long gid = transferAttributes.gid;
                Long uid = transferAttributes.uid;
                boolean ownerChanged = false;
                // A null uid or gid means "leave as is", so lchown runs only when a requested id
                // differs from the current one.
                boolean ownerOk = (uid == null || uid.longValue() == fileStat.uid) && (gid == null || gid.longValue() == fileStat.gid);
                if (!ownerOk) {
                    ownerChanged = true;
                    try {
                        // Passing -1 leaves that id unchanged. lchown acts on a symlink itself
                        // rather than on its target.
                        Os.lchown(path, uid != null ? (int) uid.longValue() : -1, gid != null ? (int) gid.longValue() : -1);
                    } catch (ErrnoException unused) {
                        ownerChanged = false;
                    }
                    ownerOk = ownerChanged;
                }
                Integer mode = transferAttributes.mode;
                // Keeps the low 12 bits: permission, setuid, setgid and sticky. File-type bits are
                // dropped, e.g. 0100644 becomes 0644.
                Integer permissions = mode != null ? Integer.valueOf(mode.intValue() & 4095) : null;
                // chmod follows symlinks and would change the target, so links are skipped.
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
                    // Symlinks never get a time, because setLastModified would follow the link to
                    // its target.
                    Number number = fileStat.isSymbolicLink() ^ true ? modifiedTime : null;
                    if (number != null) {
                        boolean lastModified = new File(path).setLastModified(number.longValue());
                        timeSet = lastModified;
                        success &= lastModified;
                    } else {
                        timeSet = false;
                    }
                }
                // Reports the time read back from disk, which can differ from the requested one
                // where timestamps are stored more coarsely.
                return new AttributeResult(success, timeSet, timeSet ? Long.valueOf(new File(path).lastModified()) : null);
            case 2:
                String linkPath = (String) first;
                String target = (String) second;
                T2.i.e("p0", linkPath);
                T2.i.e("p1", target);
                ((PathInspector) this.receiver).getClass();
                try {
                    // Argument order is target first, then the new link's path. Any failure yields
                    // FALSE and the errno is dropped.
                    Os.symlink(target, linkPath);
                    return Boolean.TRUE;
                } catch (ErrnoException unused3) {
                    return Boolean.FALSE;
                }
            case 3:
                PlaybackMark playbackMark = (PlaybackMark) first;
                boolean booleanValue = (Boolean) second;
                T2.i.e("p0", playbackMark);
                BrowserFragment browserFragment = (BrowserFragment) this.receiver;
                browserFragment.getClass();
                Context context = browserFragment.requireContext();
                // Rebuilds a local "file" entry from the mark's path and name so the player can
                // open it.
                Intent intent = AppHelpers.createMediaPlayerIntent(context, new XFile("file", playbackMark.path, false, 0L, 0L, false, false, playbackMark.name, false, null, null, null, null, 8056), true, booleanValue);
                intent.putExtra("historyConnection", playbackMark.connLabel);
                context.startActivity(intent);
                return E2.k_2.a;
            default:
                XFile xFile = (XFile) first;
                kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) second;
                T2.i.e("p0", xFile);
                T2.i.e("p1", callback);
                ((TrackOps) this.receiver).getClass();
                return TrackOps.process(xFile, callback);
        }
    }
}
