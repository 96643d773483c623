/*
 * A Kotlin no-argument function object whose invoke looks up the file system for the stored XFile
 * through FileSourceFactory.fileSystemOf and calls createDirectory or delete on it, passing the
 * file and the stored path string, then returns Unit. The three fields are set once in the
 * constructor and are only read afterwards.
 */
package app.media;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import java.util.Map;

/**
 * Runs a file-system operation for a file and a name: action 0 creates a directory,
 * any other action deletes.
 */
public final class FileOperationTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int action;
    public final XFile file;
    public final String path;

    public FileOperationTask(XFile file, String str, int action) {
        super(0);
        this.action = action;
        this.file = file;
        this.path = str;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        String str = this.path;
        XFile file = this.file;
        switch (this.action) {
            case 0: {
                Map registry = FileSourceFactory.registry;
                // The file system is resolved on each invoke, so the same task run twice looks it
                // up twice.
                FileSourceFactory.fileSystemOf(file).createDirectory(file, str);
                return unit;
            }
            default: {
                Map registry = FileSourceFactory.registry;
                FileSourceFactory.fileSystemOf(file).delete(file, str);
                return unit;
            }
        }
    }
}
