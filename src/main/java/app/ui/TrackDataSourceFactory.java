package app.ui;

import androidx.media3.datasource.DataSource;

import app.fs2.XFile;

/**
 * The player's data sources of a non-local queue track: each one reads the track through its
 * block cache (AudioCache.obtain, via FileSupplier mode 0), so playback, seeking and the next
 * track's prefetch share the downloaded blocks.
 */
public final class TrackDataSourceFactory implements DataSource.Factory {
    public final XFile file;

    public TrackDataSourceFactory(XFile file) {
        this.file = file;
    }

    @Override
    public DataSource createDataSource() {
        return new UriDataSource2(new FileSupplier(this.file, 0));
    }
}
