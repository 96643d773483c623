package app.dialog;

import androidx.media3.datasource.DataSource;

import app.fs2.XFile;
import app.ui.UriDataSource2;

/**
 * media3 DataSource.Factory that reads file through prober (moved out of CallbackAdapter): each
 * data source serves the file's bytes through LambdaDispatcher kind 2.
 */
public final class ProberDataSourceFactory implements DataSource.Factory {
    public final Object owner;
    public final Object extra;

    public ProberDataSourceFactory(MediaProber prober, XFile file) {
        this.owner = prober;
        this.extra = file;
    }

    @Override
    public DataSource createDataSource() {
        MediaProber this$0 = (MediaProber) this.owner;
        XFile file = (XFile) this.extra;
        T2.i.e("$file", file);
        return new UriDataSource2(new LambdaDispatcher(this$0, 2, file));
    }
}
