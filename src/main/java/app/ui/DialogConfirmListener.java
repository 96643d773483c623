/*
 * Reacts to a dialog button click. It reads the incremental and filter check boxes, reports a
 * changed incremental setting, and works out from the plan which copies and deletes to run. Every
 * value is captured at construction, so each click works on the plan and options the listener was
 * built with. When there is nothing to do, a toast is shown and nothing else happens. Copies alone
 * are passed to scope with ExportSitesContinuation. Any deletes first go to TrashConfirmDialog,
 * whose ResultCallbackHandler holds the same copies, deletes and targets.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.fs2.XFile;
import androidx.lifecycle.LifecycleCoroutineScope;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final CheckBox incrementalBox;
    public final CompareOptions options;
    public final kotlin.jvm.internal.Lambda onOptionsChanged;
    public final Context context;
    public final LifecycleCoroutineScope scope;
    public final XFile dstRoot;
    public final CopyPlan plan;
    public final CheckBox filterBox;
    public final kotlin.jvm.internal.Lambda onDone;

    public DialogConfirmListener(CheckBox incrementalBox, CompareOptions options, kotlin.jvm.functions.Function1 onOptionsChanged, Context context,
            LifecycleCoroutineScope scope, XFile dstRoot, CopyPlan plan, CheckBox filterBox, kotlin.jvm.functions.Function1 onDone) {
        this.incrementalBox = incrementalBox;
        this.options = options;
        this.onOptionsChanged = (kotlin.jvm.internal.Lambda) onOptionsChanged;
        this.context = context;
        this.scope = scope;
        this.dstRoot = dstRoot;
        this.plan = plan;
        this.filterBox = filterBox;
        this.onDone = (kotlin.jvm.internal.Lambda) onDone;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CompoundButton checkBox = this.incrementalBox;
        CompareOptions options = this.options;
        T2.i.e("$options", options);
        kotlin.jvm.internal.Lambda onChecked = this.onOptionsChanged;
        Context context = this.context;
        LifecycleCoroutineScope scope = this.scope;
        XFile dstRoot = this.dstRoot;
        T2.i.e("$dstRoot", dstRoot);
        CopyPlan plan = this.plan;
        CompoundButton srcCheckBox = this.filterBox;
        kotlin.jvm.internal.Lambda onDone = this.onDone;
        boolean isChecked = checkBox.isChecked();
        // onOptionsChanged hears of the box only when its state differs from
        // options.incrementalSync, so an unchanged box sends no update.
        if (isChecked != options.incrementalSync) {
            ((kotlin.jvm.functions.Function1) onChecked).invoke(CompareOptions.copy(options, 0L, false, false, 0L, 0L, false, null, isChecked, 127));
        }
        // The filter box's state decides which copies filterCopies keeps. Deletes are plan.deletes
        // unless incremental is checked, in which case the list is empty.
        List copies = plan.filterCopies(srcCheckBox.isChecked());
        List deletes;
        if (isChecked) {
            deletes = kotlin.collections.EmptyList.INSTANCE;
        } else {
            deletes = plan.deletes;
        }
        // With no copies and no deletes, the user sees a string resource as a toast and nothing is
        // queued.
        if (copies.isEmpty() && deletes.isEmpty()) {
            String string = context.getString(2131624200);
            T2.i.d("getString(...)", string);
            DiffUtils.showToast(context, string);
            return;
        }
        Context applicationContext = context.getApplicationContext();
        // With no deletes the trash step is skipped, and the empty deletes list is passed along
        // unchanged.
        if (deletes.isEmpty()) {
            c3.x_2.p(scope, null, null, new ExportSitesContinuation(copies, (kotlin.jvm.functions.Function1) onDone, deletes, context, dstRoot, applicationContext, null), 3);
            return;
        }
        // toTrash holds the entry behind each KeyedEntry, in the same order as deletes.
        ArrayList toTrash = new ArrayList(F2.l_2.N0(deletes, 10));
        Iterator iterator = deletes.iterator();
        while (iterator.hasNext()) {
            toTrash.add(((KeyedEntry) iterator.next()).entry);
        }
        // afterDecision is built from the same onDone, deletes, copies, context, dstRoot and
        // application context as the no-delete path.
        ResultCallbackHandler afterDecision = new ResultCallbackHandler((kotlin.jvm.functions.Function1) onDone, deletes, scope, copies, context, dstRoot, applicationContext);
        Context deleterContext = context.getApplicationContext();
        c3.x_2.p(scope, null, null, new TrashConfirmDialog(deleterContext, context, false, scope, afterDecision, toTrash, null, null), 3);
    }
}
