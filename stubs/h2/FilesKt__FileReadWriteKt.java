// Adapter: h2.FilesKt__FileReadWriteKt is a descriptive name of the shrunk h2.i (kotlin.io.FilesKt); each member hands on to it.
package h2;


public final class FilesKt__FileReadWriteKt {
    private FilesKt__FileReadWriteKt() {
    }

    /** h2.i.y0: readText(file, UTF-8). */
    public static String y0(java.io.File file) {
        return i.y0(file);
    }
}
