/*
 * Wraps one of four file-system operations as a one-argument Kotlin function, chosen by the kind
 * code fixed at construction. Each call casts its argument to a command or path string and
 * forwards it to the stored target, returning that call's result as a plain Object.
 */
package app.dialogs;

import app.ftp.SftpFileSystem;
import app.fs2.FileSystem;
import app.fs2.XFile;

public final class ArgFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final FileSystem target;

    public ArgFunction(FileSystem fileSystem, int kind) {
        // The 1 passed to the Lambda superclass is the function's arity, matching the single
        // argument that invoke takes.
        super(1);
        this.kind = kind;
        this.target = fileSystem;
    }


    @Override
    public final Object invoke(Object arg) {
        // Kinds 0 and 1 cast the target to SftpFileSystem, so they need an SFTP-backed target or
        // throw ClassCastException; every kind other than 0, 1 and 2 falls through to resolve.
        switch (kind) {
            case 0: {
                String cmd = (String) arg;
                l2.h_2.e("cmd", cmd);
                return ((SftpFileSystem) target).execCommand(cmd);
            }
            case 1: {
                String p = (String) arg;
                l2.h_2.e("p", p);
                return ((SftpFileSystem) target).toVisiblePath(p);
            }
            case 2: {
                String p = (String) arg;
                l2.h_2.e("p", p);
                XFile node = target.lookup(p);
                // A path with no node yields false instead of null, so kind 2 always returns a
                // Boolean.
                return node != null && node.isDir;
            }
            default: {
                String p = (String) arg;
                l2.h_2.e("p", p);
                Object f = target.resolve(p);

                return f;
            }
        }
    }

}
