package app.media;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import app.xfile.XFile;

import java.util.List;

public final class CopyConfirmListener implements DialogInterface.OnClickListener {
    public final CheckBox checkBox;
    public final CompareOptions options;
    public final l2.i onSelected;
    public final Context context;
    public final androidx.lifecycle.p_2 lifecycleOwner;
    public final XFile dstRoot;
    public final CopyPlan fileLister;
    public final CheckBox recursiveCheck;
    public final l2.i onDone;

    public CopyConfirmListener(CheckBox checkBox, CompareOptions options, k2.l_2 callback2, Context context, androidx.lifecycle.p_2 lifecycleOwner, XFile xFile, CopyPlan copyPlan, CheckBox checkBox2, k2.l_2 callback3) {
        this.checkBox = checkBox;
        this.options = options;
        this.onSelected = (l2.i) callback2;
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.dstRoot = xFile;
        this.fileLister = copyPlan;
        this.recursiveCheck = checkBox2;
        this.onDone = (l2.i) callback3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CheckBox checkBox = this.checkBox;
        CompareOptions options = this.options;
        l2.h_2.e("$options", options);
        l2.i callback2 = this.onSelected;
        Context context = this.context;
        androidx.lifecycle.p_2 lifecycleOwner = this.lifecycleOwner;
        XFile dstRoot = this.dstRoot;
        l2.h_2.e("$dstRoot", dstRoot);
        CopyPlan copyPlan = this.fileLister;
        CheckBox checkBox2 = this.recursiveCheck;
        l2.i callback22 = this.onDone;
        boolean checked = checkBox.isChecked();
        // Store the changed incremental-sync choice in the options
        if (checked != options.incrementalSync)
            ((k2.l_2) callback2).invoke(CompareOptions.copy(options, 0L, false, false, 0L, 0L, false, null, checked, 127));
        // The second checkbox's state decides which planned copies are kept.
        List listFilterCopies = copyPlan.filterCopies(checkBox2.isChecked());
        // Deletions only apply when incremental sync is off
        List deletes = checked
                ? X1.r_2.X : copyPlan.deletes;
        // With nothing to copy and nothing to delete, the user only sees a toast and no work
        // starts.
        if (listFilterCopies.isEmpty() && deletes.isEmpty()) {
            String string = context.getString(2131624137);
            l2.h_2.d("getString(...)", string);
            FileUtilsKt.showToast(context, string);
            return;
        }
        Context applicationContext = context.getApplicationContext();
        // The move runs tied to lifecycleOwner; it gets both the dialog context and the
        // application context, plus the done callback.
        u2.w_2.k(lifecycleOwner, null, new MoveItemsCoroutine(context, listFilterCopies, (k2.l_2) callback22, deletes, dstRoot, applicationContext, null), 3);
    }
}
