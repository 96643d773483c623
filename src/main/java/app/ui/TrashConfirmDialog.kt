/*
 * Filters the items through TrashStore on the IO dispatcher, then either starts the file operation
 * at once or asks for confirmation first. It starts at once only in trash mode, with trash enabled
 * and every target having a volume. Otherwise a dialog lists the target names, and
 * ConfirmClickListener handles the positive button. Filtering errors are shown as a long toast.
 * invoke lets the object serve as a coroutine block that runs run().
 */
package app.ui

import android.content.Context
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.dialog.ConfirmClickListener
import app.dialog.TrashStore
import app.dialog.TrashTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class TrashConfirmDialog(
    private val appContext: Context,
    private val context: Context,
    private val trashMode: Boolean,
    private val lifecycleHost: LifecycleCoroutineScope,
    private val onDone: (Any?) -> Unit,
    private val items: List<*>,
    private val onDismiss: DismissCallback?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /** As a launch block of Java callers (the continuation argument is the launch's own, unused here). */
    constructor(appContext: Context, context: Context, trashMode: Boolean, lifecycleHost: LifecycleCoroutineScope, onDone: (Any?) -> Unit, items: List<*>, onDismiss: DismissCallback?, completion: Continuation<*>?) : this(appContext, context, trashMode, lifecycleHost, onDone, items, onDismiss)

    /**
     * Starts run() in the given continuation and returns its result or the suspension marker; the
     * scope argument is not used.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { run() }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }

    suspend fun run() {
        val store = TrashStore(appContext)
        // Because runCatching sits inside the IO context, a filtering error returns as a failure
        // value and is reported by the toast branch after returning to the caller's context.
        val result = withContext(Dispatchers.IO) {
            runCatching { store.filterNested(items) as List<TrashTarget> }
        }
        // An empty target list ends with no UI. A LifecycleOwner context below STARTED also shows
        // nothing.
        result.fold(
            onSuccess = { targets ->
                if (targets.isEmpty()) return
                if (context is LifecycleOwner && context.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED).not()) return

                val prefs = appContext.getSharedPreferences("twig_prefs", 0)
                val enabled = prefs.getBoolean("trash_enabled", true)

                if (trashMode && enabled && targets.all { it.volume != null }) {
                    // This branch skips confirmation; the trash_enabled preference counts as true
                    // when unset.
                    val selection = TargetUrlList(targets, true)
                    AppHelpers.launchFileOperation(context, lifecycleHost, selection, onDone)
                    return
                }

                // The checkbox is only offered when at least one target has a volume
                val checkBox = if (enabled && targets.any { it.volume != null }) {
                    // The checkbox is null when trash is disabled or no target has a volume. The
                    // container is then null too, so the dialog gets a null view and the listener
                    // a null checkbox.
                    CheckBox(context).apply {
                        id = android.R.id.checkbox
                        text = context.getString(2131625149)
                        isChecked = true
                    }
                } else null

                val container = checkBox?.let {
                    LinearLayout(context).apply {
                        orientation = 0
                        gravity = 8388629
                        // Side padding is 24 dp and top padding 8 dp, converted to pixels; at
                        // density 2.0 that gives 48 px and 16 px.
                        val padding = (24 * resources.getDisplayMetrics().density).toInt()
                        val top = (8 * resources.getDisplayMetrics().density).toInt()
                        setPadding(padding, top, padding, 0)
                        addView(it)
                    }
                }

                val names = targets.map { it.file.name }
                val builder = AppHelpers.createConfirmDialog(context, names)
                builder.setView(container)
                builder.setOnDismissListener(onDismiss)
                builder.setPositiveButton(
                    2131625065,
                    ConfirmClickListener(checkBox, context, lifecycleHost, targets, onDone)
                )
                builder.show()
            },
            onFailure = { error ->
                val message = error.message?.takeIf { it.isNotBlank() } ?: context.getString(2131624321)
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        )
    }
}
