package app.ui;

import T2.Intrinsics;

public final class PathDataSource implements PlaybackSource {

    public final String path;
    public final X1.a_2 source;

    public PathDataSource(final String path, final X1.a_2 source) {
        // path must not be null; source is not checked.
        Intrinsics.e("path", path);
        this.path = path;
        this.source = source;
    }
}
