/*
 * media3 DataSource.Factory that returns a new SourceDataSource over the same BlockCachingSource
 * on every call.
 */
package app.media;

import com.dormeno.app.ui.MediaPlayerActivity;
import androidx.media3.datasource.DataSource;

public final class ProviderFactory implements DataSource.Factory {
    public final int kind;
    public final BlockCachingSource source;

    /**
     * Every data source made by one factory shares this single BlockCachingSource.
     */
    public ProviderFactory(BlockCachingSource blockCachingSource, int kind) {
        this.kind = kind;
        this.source = blockCachingSource;
    }

    @Override
    public final DataSource createDataSource() {
        BlockCachingSource blockCachingSource = this.source;
        // All four branches build the same source, so kind never changes what is returned; only
        // cases 1 and 2 call l2.h_2.e first.
        switch (kind) {
            case 0:
                int defaultIndex = MediaPlayerActivity.DEFAULT_INDEX;
                return new SourceDataSource(blockCachingSource);
            case 1:
                l2.h_2.e("$shared", blockCachingSource);
                return new SourceDataSource(blockCachingSource);
            case 2:
                l2.h_2.e("$src", blockCachingSource);
                return new SourceDataSource(blockCachingSource);
            default:
                return new SourceDataSource(blockCachingSource);
        }
    }
}
