/*
 * Carries a single CommitInfo wherever a MarkerInterface is expected.
 */
package app.media;

import app.ui.MarkerInterface;

import app.git.CommitInfo;

public final class WrappedSource implements MarkerInterface {
    public final CommitInfo source;

    public WrappedSource(CommitInfo source) {
        l2.h_2.e("c", source);
        this.source = source;
    }
}
