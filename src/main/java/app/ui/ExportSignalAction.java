/*
 * Runs one export of a table to an output stream once it is handed a CancellationSignal. invoke
 * reads the table, sort order and filters from the source entry at call time. It bundles them with
 * the chosen columns, the path string, the stream and the progress callback into a
 * CursorStreamWriter. The LockedDatabase then runs that writer under the same signal.
 */
package app.ui;

import android.os.CancellationSignal;

import app.database.CursorStreamWriter;
import app.database.LockedDatabase;
import app.database.OrderTerm;
import app.database.TableInfo;

import java.io.OutputStream;
import java.util.List;
import java.util.Set;

public final class ExportSignalAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MediaEntry source;
    public final LockedDatabase exporter;
    public final Set columns;
    public final OutputStream output;
    public final String path;
    /**
     * Passed through to the writer unchanged; this class never calls it itself.
     */
    public final kotlin.jvm.functions.Function1 progress;

    public ExportSignalAction(LockedDatabase lockedDatabase, MediaEntry mediaEntry, Set set, OutputStream outputStream, String str, kotlin.jvm.functions.Function1 progressCallback) {
        super(1);
        this.exporter = lockedDatabase;
        this.source = mediaEntry;
        this.columns = set;
        this.output = outputStream;
        this.path = str;
        this.progress = progressCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        CancellationSignal cancellationSignal = (CancellationSignal) obj;
        T2.i.e("it", cancellationSignal);
        // Table, sort and filters come from getEntry() on each call rather than at construction,
        // so an export started later uses the entry's current settings.
        TableInfo tableInfo = this.source.getEntry().table;
        OrderTerm orderTerm = this.source.getEntry().sort;
        List list = this.source.getEntry().filters;
        LockedDatabase lockedDatabase = this.exporter;
        T2.i.e("table", tableInfo);
        Set set = this.columns;
        OutputStream outputStream = this.output;
        T2.i.e("output", outputStream);
        kotlin.jvm.functions.Function1 progressCallback = this.progress;
        T2.i.e("progress", progressCallback);
        T2.i.e("filters", list);

        // The same signal goes to both withDatabase and the writer, so a single cancel reaches
        // both.
        lockedDatabase.withDatabase(cancellationSignal, new CursorStreamWriter(tableInfo, this.path, list, set, orderTerm, cancellationSignal, outputStream, progressCallback, lockedDatabase));
        return E2.k_2.a;
    }
}
