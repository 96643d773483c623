package app.media;

import app.source.Source;

/**
 * Wraps one source, stored as passed.
 */
public final class WrappedSource implements Labeled {
    public final Source source;

    public WrappedSource(Source source) {
        l2.h_2.e("c", source);
        this.source = source;
    }
}
