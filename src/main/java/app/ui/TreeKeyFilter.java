package app.ui;

/**
 * Matches the "x:" keys of the expanded-key set: the marks that a root directory is shown
 * expanded ("x:" + "f:scheme:path"). MainActivity removes them when it restores a saved location
 * that has no root, so no stale root stays expanded.
 */
public final class TreeKeyFilter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final TreeKeyFilter INSTANCE = new TreeKeyFilter();

    private TreeKeyFilter() {
        super(1);
    }

    @Override
    public final Object invoke(Object key) {
        return Boolean.valueOf(((String) key).startsWith("x:"));
    }
}
