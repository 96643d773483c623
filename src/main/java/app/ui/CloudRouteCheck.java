package app.ui;

import app.common.CloseableUtil;
import app.fs2.XFile;

import T2.Intrinsics;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Whether a picked folder is a writable folder (the pickers' ROUTE_FILE check; was kind 3
 * of ActionLambda3).
 */
public final class CloudRouteCheck extends Lambda implements Function1 {
    public static final CloudRouteCheck INSTANCE = new CloudRouteCheck();

    public CloudRouteCheck() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        XFile xFile = (XFile) obj;
        Intrinsics.checkNotNullParameter("it", xFile);
        return Boolean.valueOf(isWritableDirectory(xFile));
    }

    /**
     * A folder the picker may return when a writable one is required: a writable directory on a
     * writable file system (a file system that cannot be reached counts as not writable).
     */
    static boolean isWritableDirectory(XFile xFile) {
        if (!xFile.isDir || !xFile.canWrite) {
            return false;
        }
        try {
            return app.fs2.FileSourceFactory.isWritable(xFile);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
