package app.ui;

import app.dialog.FolderEntry;
import app.fs2.FileSource;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import com.dormeno.app.ui.DiffActivity;

/**
 * Loads the diff input: when comparing files, both files' bytes as a left/right pair; otherwise
 * the folder diff between the two paths.
 */
public final class DiffLoadCoroutine extends K2.i implements S2.p_2 {
    public final DiffActivity activity;
    public final String leftPath;
    public Object scope;
    public final String rightPath;

    public DiffLoadCoroutine(DiffActivity diffActivity, String str, String str2, I2.d_2 continuation) {
        super(2, continuation);
        this.activity = diffActivity;
        this.leftPath = str;
        this.rightPath = str2;
    }

    @Override
    public final Object h(Object obj, Object continuation) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        // Every invocation runs on a fresh copy that carries the given scope.
        return ((DiffLoadCoroutine) i((I2.d_2) continuation, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        DiffLoadCoroutine diffLoadCoroutine = new DiffLoadCoroutine(this.activity, this.leftPath, this.rightPath, continuation);
        diffLoadCoroutine.scope = obj;
        return diffLoadCoroutine;
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        c3.u_2 coroutineScope = (c3.u_2) this.scope;
        DiffActivity diffActivity = this.activity;
        String str = this.leftPath;
        String str2 = this.rightPath;
        Object result;
        try {
            if (diffActivity.comparingFiles) {
                XFile xFile = diffActivity.leftFile;
                T2.i.b(xFile);
                byte[] leftBytes = DiffActivity.readBytes(diffActivity, xFile);
                XFile xFile2 = diffActivity.rightFile;
                T2.i.b(xFile2);
                result = new E2.e(leftBytes, DiffActivity.readBytes(diffActivity, xFile2));
            } else {
                FileSource fileSource = FileSourceFactory.fromPath(str);
                // Only folder sources can produce a diff; any other source yields null.
                FolderEntry folderEntry = fileSource instanceof FolderEntry ? (FolderEntry) fileSource : null;
                if (folderEntry != null) {
                    result = folderEntry.loadDiff(str2);
                } else {
                    result = null;
                }
            }
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        if (!(result instanceof E2.f_2)) {
            return result;
        }
        return null;
    }
}
