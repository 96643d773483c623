package app.localfs;

/**
 * The one-argument path lookups of [LocalFileSystem], each handing the path to the hook that
 * the application installed (FileSystemSetup.registerFileHandlers); null while no hook is set.
 * kind 0: link target (readlink), 1: Unix metadata (lstat), 2: SELinux context.
 */
public final class PathLookup extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final PathLookup KNOWN_PATHS = new PathLookup(0);
    public static final PathLookup STAT_CACHE = new PathLookup(1);
    public static final PathLookup LINK_TARGET_CACHE = new PathLookup(2);

    public final int kind;

    public PathLookup(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object path) {
        kotlin.jvm.functions.Function1 hook;
        switch (kind) {
            case 0:
                hook = LocalFileSystem.pathWatcher;
                break;
            case 1:
                hook = LocalFileSystem.symlinkResolver;
                break;
            default:
                hook = LocalFileSystem.pathMapper;
                break;
        }
        return hook != null ? hook.invoke(path) : null;
    }
}
