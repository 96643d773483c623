/*
 * Runs one of three cleanups when a dialog is dismissed, chosen by kind, after casting target and
 * payload to the types that kind expects. Any other kind does nothing.
 */
package app.dialog;

import app.ui.HexViewerAdapter;
import app.ui.FileNameDialog;
import kotlinx.coroutines.Job;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function0;
import runtime.Intrinsics;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.concurrent.CountDownLatch;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final Object target;
    public final Object payload;

    public DismissListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 1:
                EditText input = (EditText) target;
                Intrinsics.checkNotNullParameter("$input", input);
                Function0 onDismiss = (Function0) payload;
                Intrinsics.checkNotNullParameter("$onDismiss", onDismiss);
                // The text is cleared before the callback runs, so the callback already sees an
                // empty field.
                input.getText().clear();
                onDismiss.invoke();
                return;
            case 2:
                FileNameDialog fileNameDialog = (FileNameDialog) target;
                Intrinsics.checkNotNullParameter("this$0", fileNameDialog);
                AlertDialog dialog = (AlertDialog) payload;
                Intrinsics.checkNotNullParameter("$dialog", dialog);
                // Clears the field only while it still holds this dialog, so dismissing an older
                // dialog does not drop a newer one that has since replaced it.
                if (fileNameDialog.nameDialog == dialog) {
                    fileNameDialog.nameDialog = null;
                    return;
                }
                return;
            case 3:
                Job job = (Job) target;
                HexViewerAdapter adapter = (HexViewerAdapter) payload;
                job.cancel(null);
                adapter.releaseSource();
                return;
        }
    }
}
