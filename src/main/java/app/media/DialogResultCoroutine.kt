/*
 * Runs the compare-and-sync step behind a progress dialog. Roots come from LoadRootsContinuation,
 * the plan from buildSyncPlan, with an ActionLambda reporting into textView, and a non-empty plan
 * goes to showCopyDialog. Every exit path dismisses progressDialog through !!, so it must not be
 * null.
 */
package app.media
import app.ui.SyncPlan
import app.dialog.DeferredAction
import com.dormeno.app.R

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import app.action.DispatchLambda
import app.dialogs.CompareSession
import app.twig.actions.ActionLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Loads both roots on the IO dispatcher and builds the sync plan. A missing
 * root, an empty plan or an error ends in a toast; otherwise the plan is shown
 * in the copy dialog.
 */
suspend fun dialogResultCoroutine(progressDialog: AlertDialog?, context: Context, side: Int, lifecycleOwner: LifecycleOwner, session: CompareSession?, listener: SessionUpdateHandler, textView: TextView?, onDone: DeferredAction) {
    val loaded = withContext(Dispatchers.IO) {
        LoadRootsContinuation(context, session)
    }
    val left = loaded.first
    val right = loaded.second
    if (left == null || right == null) {
        progressDialog!!.dismiss()
        val str = context.getString(R.string.compare_root_unavailable)
        showToast(context, str)
        return
    }
    // side selects the target pane and the plan copies from the other one: side 0 gives fromIndex
    // 1, and side 1 gives 0.
    val fromIndex = 1 - side
    val plan: SyncPlan
    try {
        plan = buildSyncPlan(left, right, session!!.options, fromIndex, Dispatchers.IO, ActionLambda(textView, 3, context))
    } catch (e: Throwable) {
        progressDialog!!.dismiss()
        // Cancellation is rethrown after the dismiss so the coroutine still stops; other errors
        // end in a toast.
        if (e is CancellationException) {
            throw e
        }
        val str3 = e.message ?: context.getString(R.string.compare_plan_failed)
        showToast(context, str3)
        return
    }
    progressDialog!!.dismiss()
    if (plan.copies.isEmpty() && plan.deletes.isEmpty()) {
        // With nothing to copy or delete, the toast says whether the roots match or some entries
        // could not be read.
        val str2 = context.getString(if (plan.unreadable.isEmpty()) R.string.compare_in_sync else R.string.compare_plan_unreadable)
        showToast(context, str2)
        return
    }
    val returnTarget = if (side == 0) left else right
    showCopyDialog(context, lifecycleOwner, returnTarget, side, plan, session.options, listener, DispatchLambda(8, onDone))
}
