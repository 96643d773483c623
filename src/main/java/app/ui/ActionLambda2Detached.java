/*
 * Runs one of two two-argument actions chosen by variant. Variant 3 takes a text and a flag and
 * hands them to a new SavePasswordJob, together with the file, the host's view model, a
 * QueryLambda over file, host and merge action, and whether the merge action is absent. Variant 6
 * takes a column index and shows a text dialog of that column's cells from a table's state.
 */
package app.ui;

import android.content.Context;

import app.database.ColumnInfo;
import app.dialog.BackupConfig;
import app.dialog.ConnectionAction;
import app.fs2.XFile;
import app.sqlite.QueryLambda;
import java.util.ArrayList;

/**
 * Variants 3 (save a password with a merge action) and 6 (SQLite column
 * text, created only by ColumnsUpdater, which stays out) of ActionLambda2 MOVED out unchanged:
 * nothing in the program creates them. Stays out of the build.
 */
final class ActionLambda2Detached {
    /**
     * Picks the branch; any value but 3 and 6 only returns the same value the two branches return.
     */
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;

    ActionLambda2Detached(Object obj, Object obj2, Object obj3, int i) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    public final Object invoke(Object obj, Object obj2) {
            switch (this.variant) {
                case 3: {
                    String str = (String) obj;
                    boolean zBooleanValue = (Boolean) obj2;
                    T2.i.e("text", str);
                    BrowserFragment activityHost = (BrowserFragment) this.first;
                    BrowserViewModel viewModel = activityHost.getViewModel();
                    ApplyMergeAction applyMergeAction = (ApplyMergeAction) this.third;
                    // The job receives true exactly when no merge action was given.
                    boolean noMergeAction = applyMergeAction == null;
                    XFile xFile = (XFile) this.second;
                    QueryLambda queryLambda = new QueryLambda(3, xFile, activityHost, applyMergeAction);
                    T2.i.e("file", xFile);
                    c3.x_2.p(androidx.lifecycle.U_2.g(viewModel), null, null, new SavePasswordJob(queryLambda, zBooleanValue, viewModel, xFile, str, noMergeAction, null), 3);
                    return E2.k_2.a;
                }
                case 6: {
                    // The second argument is read as a Number and ignored. The first must be a
                    // valid index, because both the column list and the cell list are read at it.
                    int column = ((Number) obj).intValue();
                    ((Number) obj2).intValue();
                    Context context = ((TableBrowser) this.first).getContext();
                    T2.i.d("getContext(...)", context);
                    String columnName = ((ColumnInfo) ((SqliteTableState) this.second).table.columns.get(column)).name;
                    // The third object holds one cell list per column. This column's list, a
                    // newline separator and TableLambdas.cellText go to F2.j_2.h1 to form the
                    // dialog text, which is passed twice.
                    String text = F2.j_2.h1((Iterable) ((ArrayList) this.third).get(column), "\n", null, null, TableLambdas.cellText, 30);
                    UiHelpers.showTextDialog(context, columnName, text, text);
                    return E2.k_2.a;
                }
                default:
                    return E2.k_2.a;
            }
    }
}
