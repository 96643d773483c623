// Adapter: h2.i is the shrunk name of kotlin.io.FilesKt; each member hands on to it.
package h2;

import java.io.File;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class i {
    private i() {
    }

    /** appendText(file, text, UTF-8). */
    public static void w0(File file, String text) {
        FilesKt.appendText(file, text, Charsets.UTF_8);
    }

    /** deleteRecursively(file). */
    public static boolean x0(File file) {
        return FilesKt.deleteRecursively(file);
    }

    /** readText(file, UTF-8). */
    public static String y0(File file) {
        return FilesKt.readText(file, Charsets.UTF_8);
    }

    /** writeText(file, text, UTF-8). */
    public static void B0(File file, String text) {
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }
}
