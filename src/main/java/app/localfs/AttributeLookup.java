package app.localfs;

/**
 * The two-argument operations of [LocalFileSystem] done directly by the app process, each
 * handed to the hook that the application installed (FileSystemSetup.registerFileHandlers).
 * kind 0: apply TransferAttributes to a path (null result while no hook is set, so the caller
 * falls back to its own time change), 1: create a symbolic link (link path, target; FALSE while
 * no hook is set, so the caller falls back to the shell).
 */
public final class AttributeLookup extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public static final AttributeLookup ATTRIBUTES_CACHE = new AttributeLookup(0);
    public static final AttributeLookup SYMLINK_CACHE = new AttributeLookup(1);

    public final int kind;

    public AttributeLookup(int kind) {
        super(2);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        if (kind == 0) {
            kotlin.jvm.functions.Function2 hook = LocalFileSystem.fileStatProvider;
            return hook != null ? hook.invoke(first, second) : null;
        }
        kotlin.jvm.functions.Function2 hook = LocalFileSystem.fileInfoProvider;
        return hook != null ? hook.invoke(first, second) : Boolean.FALSE;
    }
}
