/*
 * A no-argument callback whose kind, fixed at construction, picks one of four actions on a column
 * or row of a SQLite data node shown by a view host. Kind 0 opens an alert for a non-BLOB column
 * and launches a coroutine that builds its options dialog. Kinds 1 and 2 open the edit dialog with
 * the flag set or cleared. Any other kind sends an update for the row through the view model.
 * Every branch returns Unit.
 */
package app.ui;

import java.util.ArrayList;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import app.actions.ListUtils;
import app.database.ColumnInfo;
import app.text.StringUtils;
import kotlinx.coroutines.Job;
import c3.BuildersKt;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.app.AlertDialog;
public final class BlobDialogAction extends Lambda implements Function0 {
    public final int kind;
    public final ViewHost $owner;
    public final SqliteDataNode $job;
    public final int $index;

    public BlobDialogAction(ViewHost viewHost, SqliteDataNode sqliteDataNode, int i, int i2) {
        super(0);
        this.kind = i2;
        this.$owner = viewHost;
        this.$job = sqliteDataNode;
        this.$index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ViewHost viewHost = this.$owner;
                SqliteDataNode node = this.$job;
                ArrayList columns = node.data.header.columns;
                int index = this.$index;
                // getOrNull gives null for an index outside the column list, so an out-of-range
                // index does nothing and the branch still returns Unit.
                ColumnInfo columnInfo = (ColumnInfo) ListUtils.getOrNull(index, columns);
                // BLOB columns are not offered for editing here
                if (columnInfo != null && !StringUtils.equalsIgnoreCase(columnInfo.type, "BLOB", true)) {
                    // Any refresh job still running is cancelled before the new job is stored in
                    // refreshJob at the end of this branch, so the field tracks only the newest
                    // job.
                    Job jobHandle = viewHost.refreshJob;
                    if (jobHandle != null) {
                        jobHandle.cancel(null);
                    }
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(viewHost.requireContext());
                    String title = viewHost.getString(2131625027, columnInfo.name);
                    alertDialogBuilder.setTitle(title);
                    alertDialogBuilder.setMessage(2131625032);
                    alertDialogBuilder.setNegativeButton(2131624284, null);
                    AlertDialog dialog = alertDialogBuilder.create();
                    // The listener is attached before show, so a dismissal right after the dialog
                    // appears still reaches it.
                    dialog.setOnDismissListener(new DialogDismissListener(viewHost, 1));
                    dialog.show();
                    // The coroutine runs in the view lifecycle scope and receives the open dialog
                    // along with the node, index and column. The two nulls leave the context and
                    // start mode at their defaults.
                    viewHost.refreshJob = BuildersKt.launch(androidx.lifecycle.U_2.e(viewHost.getViewLifecycleOwner()), null, null, new ShowOptionsDialog(viewHost, node, index, columnInfo, dialog, null), 3);
                }
                return Unit.INSTANCE;
            case 1:
                ViewHost.showEditDialog(this.$owner, this.$job, this.$index, true);
                return Unit.INSTANCE;
            case 2:
                ViewHost.showEditDialog(this.$owner, this.$job, this.$index, false);
                return Unit.INSTANCE;
            default:
                BrowserState browserState = this.$owner.getViewModel();
                EmptyList emptyList = EmptyList.INSTANCE;
                // Passes an empty value list and null as the last argument to updateRow for this
                // node and index.
                browserState.updateRow(this.$job, this.$index, emptyList, null);
                return Unit.INSTANCE;
        }
    }
}
