/*
 * DataSourceFactory that wraps each new upstream source in an M2tsDataSource carrying the stored
 * offset. Each create call asks upstream for a fresh source.
 */
package app.media;

import androidx.media3.datasource.DataSource;
import app.datasource.DataSourceFactory;

import com.dormeno.app.ui.MediaPlayerActivity;

public final class OffsetSourceFactory implements DataSourceFactory {
    public final int kind;
    public final DataSourceFactory upstream;
    public final long offset;

    public OffsetSourceFactory(DataSourceFactory dataSourceFactory, long j, int i) {
        this.kind = i;
        this.upstream = dataSourceFactory;
        this.offset = j;
    }

    @Override
    public final DataSource create() {
        // Every value of kind currently builds the same wrapper with the same offset.
        switch (this.kind) {
            case 0:
                long j = this.offset;
                int i = MediaPlayerActivity.DEFAULT_INDEX;
                return new M2tsDataSource(this.upstream.create(), j);
            default:
                return new M2tsDataSource(this.upstream.create(), this.offset);
        }
    }
}
