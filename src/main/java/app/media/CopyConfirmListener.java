/*
 * Confirm-button handler for a copy dialog. It reads two checkboxes, reports a changed
 * incremental-sync choice through a callback and asks the copy plan for the copies to run.
 * Deletions are taken only when sync is off. When both lists end up empty it shows a toast and
 * stops. Otherwise it builds a MoveItemsCoroutine from the copies, deletions, destination root,
 * both contexts and the done callback, and hands it to a helper with the lifecycle scope.
 */
package app.media;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import app.fs2.XFile;
import app.ui.DiffUtils;

import java.util.List;
import androidx.lifecycle.LifecycleCoroutineScope;

public final class CopyConfirmListener implements DialogInterface.OnClickListener {
    public final CheckBox checkBox;
    public final CompareOptions options;
    public final kotlin.jvm.internal.Lambda onSelected;
    public final Context context;
    public final LifecycleCoroutineScope lifecycleOwner;
    public final XFile dstRoot;
    public final CopyPlan fileLister;
    public final CheckBox recursiveCheck;
    public final kotlin.jvm.internal.Lambda onDone;

    /**
     * Both function arguments are cast to Lambda, so anything that is not a Kotlin lambda fails
     * here with a ClassCastException.
     */
    public CopyConfirmListener(CheckBox checkBox, CompareOptions options, kotlin.jvm.functions.Function1 callback2, Context context, LifecycleCoroutineScope lifecycleOwner, XFile xFile, CopyPlan copyPlan, CheckBox checkBox2, kotlin.jvm.functions.Function1 callback3) {
        this.checkBox = checkBox;
        this.options = options;
        this.onSelected = (kotlin.jvm.internal.Lambda) callback2;
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.dstRoot = xFile;
        this.fileLister = copyPlan;
        this.recursiveCheck = checkBox2;
        this.onDone = (kotlin.jvm.internal.Lambda) callback3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CheckBox checkBox = this.checkBox;
        CompareOptions options = this.options;
        l2.h_2.e("$options", options);
        kotlin.jvm.internal.Lambda callback2 = this.onSelected;
        Context context = this.context;
        LifecycleCoroutineScope lifecycleOwner = this.lifecycleOwner;
        XFile dstRoot = this.dstRoot;
        l2.h_2.e("$dstRoot", dstRoot);
        CopyPlan copyPlan = this.fileLister;
        CheckBox checkBox2 = this.recursiveCheck;
        kotlin.jvm.internal.Lambda callback22 = this.onDone;
        boolean checked = checkBox.isChecked();
        // Store the changed incremental-sync choice in the options
        if (checked != options.incrementalSync)
            ((kotlin.jvm.functions.Function1) callback2).invoke(CompareOptions.copy$default(options, 0L, false, false, 0L, 0L, false, null, checked, 127));
        // The second checkbox's state is handed to the plan, and what it returns is exactly what
        // gets copied.
        List listFilterCopies = copyPlan.filterCopies(checkBox2.isChecked());
        // Deletions only apply when incremental sync is off
        List deletes = checked
                ? kotlin.collections.EmptyList.INSTANCE : copyPlan.deletes;
        // Example: with incremental sync on, deletions are forced empty, so a filter that leaves
        // no copies ends here with only the toast.
        if (listFilterCopies.isEmpty() && deletes.isEmpty()) {
            String string = context.getString(2131624137);
            l2.h_2.d("getString(...)", string);
            DiffUtils.showToast(context, string);
            return;
        }
        Context applicationContext = context.getApplicationContext();
        u2.w_2.k(lifecycleOwner, null, new MoveItemsCoroutine(context, listFilterCopies, (kotlin.jvm.functions.Function1) callback22, deletes, dstRoot, applicationContext, null), 3);
    }
}
