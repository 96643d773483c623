// Adapter: P2.j_2 is the shrunk name of kotlin.io.FilesKt (the file read/write helpers); each member hands
// on to it. The code comes from two builds, so some names stand for two helpers told apart by arity.
package P2;

import java.io.File;
import kotlin.io.FilesKt;

public final class j_2 {
    private j_2() {
    }

    /** FilesKt.deleteRecursively(file). */
    public static boolean i0(File file) {
        return FilesKt.deleteRecursively(file);
    }

    /** FilesKt.readBytes(file). */
    public static byte[] j0(File file) {
        return FilesKt.readBytes(file);
    }

    /** FilesKt.writeBytes(file, array). */
    public static void l0(File file, byte[] array) {
        FilesKt.writeBytes(file, array);
    }
}
