package app.media;

import app.xfile.FileSystemRegistry;
import app.xfile.XFile;
import java.util.Map;

/**
 * Runs a file-system operation for a file and a name: action 0 creates a directory,
 * any other action deletes.
 */
public final class FileOperationTask extends l2.i implements k2.a_2 {

    public final int action;
    public final XFile file;
    public final String path;

    public FileOperationTask(XFile file, String str, int action) {
        super(0);
        this.action = action;
        this.file = file;
        this.path = str;
    }

    /**
     * Action 0 creates a directory named by path inside file; every other value, including
     * negative or unknown codes, deletes. A new action code therefore needs its own case ahead of
     * default.
     */
    @Override
    public final Object a() {
        W1.i unit = W1.i.a;
        String str = this.path;
        XFile file = this.file;
        switch (this.action) {
            case 0: {
                Map registry = FileSystemRegistry.registry;
                FileSystemRegistry.fileSystemOf(file).createDirectory(file, str);
                return unit;
            }
            default: {
                Map registry = FileSystemRegistry.registry;
                FileSystemRegistry.fileSystemOf(file).delete(file, str);
                return unit;
            }
        }
    }
}
