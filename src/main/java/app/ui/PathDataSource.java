/*
 * Pairs a path string with an app.git.ChangeKind and carries MarkerInterface; both fields are
 * fixed at construction.
 */
package app.ui;

import T2.Intrinsics;

public final class PathDataSource implements MarkerInterface {

    public final String path;
    public final app.git.ChangeKind source;

    public PathDataSource(final String path, final app.git.ChangeKind source) {
        Intrinsics.e("path", path);
        this.path = path;
        this.source = source;
    }
}
