package app.media;

import com.dormeno.app.ui.DiffActivity;

import app.dialogs.ArchiveMount;

import app.xfile.FileSystem;
import app.xfile.FileSystemRegistry;
import app.xfile.XFile;

/**
 * Loads the bytes to compare. It reads two files when a right side exists, otherwise one entry
 * from a mounted archive.
 */
public final class DiffLoadCoroutine extends c2.i implements k2.p_2 {
    public Object scope;
    public final DiffActivity activity;
    public final String leftPath;
    public final String leftName;
    public final String rightPath;
    public final String rightName;

    public DiffLoadCoroutine(DiffActivity diffActivity, String leftPath, String leftName, String rightPath, String rightName, a2.d_2 continuation) {
        super(continuation);
        this.activity = diffActivity;
        this.leftPath = leftPath;
        this.leftName = leftName;
        this.rightPath = rightPath;
        this.rightName = rightName;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 coroutineScope = (u2.t_2) obj;
        return ((DiffLoadCoroutine) h((a2.d_2) obj2, coroutineScope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        String str = this.rightPath;
        String str2 = this.rightName;
        // A fresh instance carries all five arguments. The scope is kept for use in j.
        DiffLoadCoroutine diffLoadCoroutine = new DiffLoadCoroutine(this.activity, this.leftPath, this.leftName, str, str2, continuation);
        diffLoadCoroutine.scope = obj;
        return diffLoadCoroutine;
    }

    @Override
    public final Object j(Object obj) {
        b2.a_2 coroutineSingletons = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        u2.t_2 coroutineScope = (u2.t_2) this.scope;
        DiffActivity diffActivity = this.activity;
        String str = this.rightPath;
        String str2 = this.rightName;
        Object result;
        try {
            // Both files are read fully into memory and returned as a pair, left first.
            if (diffActivity.hasRightSide) {
                byte[] bArrReadBytes = DiffActivity.readBytes(diffActivity, new XFile(this.leftPath, this.leftName, false, 0L, 0L, false, false, null, 248));
                l2.h_2.b(str);
                l2.h_2.b(str2);
                byte[] bArrReadBytes2 = DiffActivity.readBytes(diffActivity, new XFile(str, str2, false, 0L, 0L, false, false, null, 248));
                result = new W1.c_2(bArrReadBytes, bArrReadBytes2);
            } else {
                ArchiveMount archiveMount;
                // Only an ArchiveMount for the left path can serve the entry. Any other file
                // system gives a null result.
                FileSystem fileSystemForScheme = FileSystemRegistry.fileSystemForScheme(this.leftPath);
                if (fileSystemForScheme instanceof ArchiveMount) {
                    archiveMount = (ArchiveMount) fileSystemForScheme;
                } else {
                    archiveMount = null;
                }
                result = archiveMount != null ? archiveMount.readEntry(this.leftName) : null;
            }
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        return result instanceof W1.d_2 ? null : result;
    }
}
