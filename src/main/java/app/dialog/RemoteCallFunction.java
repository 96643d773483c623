/*
 * Wraps a FileSystem as a one-argument Kotlin function whose behaviour depends on variant. Variant
 * 0 runs the string as a command and variant 1 converts it to a visible path, both through
 * SftpFileSystem. Variant 2 reports whether the path names a directory, and any other variant
 * reports whether it exists at all.
 */
package app.dialog;

import app.fs2.FileSystem;
import app.fs2.XFile;
import app.pinning.SftpFileSystem;
import kotlin.jvm.functions.Function1;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RemoteCallFunction extends Lambda implements Function1 {
    public final int variant;
    public final FileSystem target;

    public RemoteCallFunction(FileSystem fileSystem, int i) {
        super(1);
        this.variant = i;
        this.target = fileSystem;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        FileSystem fileSystem = this.target;
        String str = (String) obj;
        switch (this.variant) {
            // Variants 0 and 1 cast target to SftpFileSystem, so they need one; the other variants
            // work with any FileSystem.
            case 0:
                Intrinsics.checkNotNullParameter("cmd", str);
                return ((SftpFileSystem) fileSystem).execute(str);
            case 1:
                Intrinsics.checkNotNullParameter("p", str);
                return ((SftpFileSystem) fileSystem).toVisiblePath(str);
            case 2:
                Intrinsics.checkNotNullParameter("p", str);
                XFile file = fileSystem.lookup(str);
                // A path that lookup does not find gives false rather than an error.
                return file != null && file.isDir;
            default:
                Intrinsics.checkNotNullParameter("p", str);
                return Boolean.valueOf(fileSystem.lookup(str) != null);
        }
    }
}
