package app.xfile;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import l2.Intrinsics;

/**
 * The registered [FileSystem]s, keyed by scheme.
 */
public abstract class FileSystemRegistry {
    public static final Map registry;

    static {
        Map map = Collections.synchronizedMap(new LinkedHashMap<>());
        registry = map;
    }

    /** Snapshot of the registered filesystems. */
    public static List getRegisteredSystems() {
        Map a = registry;
        synchronized (a) {
            return X1.i.n1(registry.values());
        }
    }

    public static FileSystem fileSystemOf(XFile file) {
        return fileSystemForScheme(file.scheme);
    }

    public static FileSystem fileSystemForScheme(String scheme) {
        Intrinsics.e("scheme", scheme);
        FileSystem fileSystem = (FileSystem) registry.get(scheme);
        if (fileSystem != null) {
            return fileSystem;
        }
        throw new TransferException("No file system registered for scheme: ".concat(scheme), null);
    }
}
