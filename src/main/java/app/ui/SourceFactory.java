package app.ui;

/**
 * Factory for data sources over one shared CachingBlockReader.
 */
public final class SourceFactory implements c0.g_2 {
    public final int kind;
    public final CachingBlockReader source;

    public SourceFactory(CachingBlockReader uriDataSource, int i) {
        this.kind = i;
        this.source = uriDataSource;
    }

    @Override
    public final c0.h_2 q() {
        // Every kind builds a new UriDataSource on each call, always over the same source.
        switch (this.kind) {
            case 1:
                return new UriDataSource(this.source);
            case 2:
                CachingBlockReader uriDataSource = this.source;
                T2.i.e("$src", uriDataSource);
                return new UriDataSource(uriDataSource);
            default:
                return new UriDataSource(this.source);
        }
    }
}
