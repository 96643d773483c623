package app.ui

import com.dormeno.app.R
import android.content.DialogInterface
import android.widget.CheckBox
import androidx.lifecycle.lifecycleScope
import app.fs2.XFile
import com.dormeno.app.ui.CompareActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class CompareLoadJob(
    private val activity: CompareActivity,
    private val files: ArrayList<Pair<CompareEntry, XFile>>,
) : Function2<CoroutineScope, Continuation<*>, Any?> {
    /** The launch-block form DialogClickListener (kind 2) uses; the first argument is unused. */
    constructor(unused: Continuation<*>?, activity: CompareActivity, files: ArrayList<Pair<CompareEntry, XFile>>) :
        this(activity, files)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<*>): Any? =
        suspend { run() }.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)

    /**
     * Copies the confirmed files of the displayed pane to the same places under the other pane's
     * root, through the compare sync's confirm step (DialogConfirmListener: no deletes, every copy
     * included); the copied keys are then checked again (CompareActivityLambda kind 1).
     */
    suspend fun run() {
        val dstRoot = (if (activity.displayedPane == 0) activity.rightFile else activity.leftFile)
        if (dstRoot == null || files.isEmpty()) {
            DiffUtils.showToast(activity, activity.getString(R.string.compare_no_files_selected))
            return
        }
        val copies = ArrayList<KeyedEntry>()
        for ((entry, file) in files) copies += KeyedEntry(file, entry.key, false)
        val plan = CopyPlan(copies, ArrayList(), ArrayList())
        val incrementalCheck = CheckBox(activity).apply { isChecked = activity.options.incrementalSync }
        val allCheck = CheckBox(activity).apply { isChecked = true }
        DialogConfirmListener(
            incrementalCheck, activity.options, CompareActivityLambda(activity, 0) as (Any?) -> Unit, activity,
            activity.lifecycleScope, dstRoot, plan, allCheck, CompareActivityLambda(activity, 1) as (Any?) -> Unit
        ).onClick(null, DialogInterface.BUTTON_POSITIVE)
    }
}
