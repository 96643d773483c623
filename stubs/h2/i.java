// Adapter: h2.i is the shrunk name of kotlin.io.FilesKt; each member hands on to it.
package h2;

import java.io.File;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class i {
    private i() {
    }

    /** deleteRecursively(file). */
    public static boolean x0(File file) {
        return FilesKt.deleteRecursively(file);
    }

    /** writeText(file, text, UTF-8). */
    public static void B0(File file, String text) {
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }
}
