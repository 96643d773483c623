/*
 * Creates media data sources for the player, each a new UriDataSource over the same
 * CachingBlockReader. The kind number does not change what is built, so every source this factory
 * creates shares that one reader.
 */
package app.ui;

import androidx.media3.datasource.DataSource;

public final class SourceFactory implements DataSource.Factory {
    public final int kind;
    public final CachingBlockReader source;

    public SourceFactory(CachingBlockReader uriDataSource, int i) {
        this.kind = i;
        this.source = uriDataSource;
    }

    @Override
    public final DataSource createDataSource() {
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
