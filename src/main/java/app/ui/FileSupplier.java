/*
 * Zero-argument function over one file: mode 0 returns AudioCache.obtain for the file, and any
 * other mode returns the file unchanged.
 */
package app.ui;

import app.fs2.XFile;

public final class FileSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final XFile file;

    public FileSupplier(XFile xFile, int i) {
        super(0);
        this.mode = i;
        this.file = xFile;
    }

    @Override
    public final Object invoke() {
        XFile xFile = this.file;
        switch (this.mode) {
            case 0:
                Object lock = AudioCache.lock;
                T2.i.e("file", xFile);
                return AudioCache.obtain(xFile);
            default:
                return xFile;
        }
    }
}
