package app.ui;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSource;
/**
 * Each kind value produces the same kind of source, an M2tsDataSource built from a fresh
 * source.createDataSource() result with the same delay.
 */
public final class DelayedSource implements DataSource.Factory {
    public final int kind;
    public final DataSource.Factory source;
    public final long delayMillis;

    public DelayedSource(DataSource.Factory source, long delayMillis, int kind) {
        this.kind = kind;
        this.source = source;
        this.delayMillis = delayMillis;
    }

    @Override
    public final DataSource createDataSource() {
        switch (this.kind) {
            case 0: {
                DataSource.Factory source = this.source;
                return new M2tsDataSource(source.createDataSource(), this.delayMillis);
            }
            default: {
                DataSource.Factory source = this.source;
                return new M2tsDataSource(source.createDataSource(), this.delayMillis);
            }
        }
    }
}
