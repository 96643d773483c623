package app.ui

import android.content.Context
import android.widget.TextView
import app.ui.ResultCallback
import app.dialog.ServerConfig
import app.dialog.TextProgressLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import androidx.lifecycle.LifecycleCoroutineScope

suspend fun loadDiffPreview(
    dialog: Dialog2,
    context: Context,
    position: Int,
    lifecycleOwner: LifecycleCoroutineScope,
    settings: ServerConfig,
    adapter: SessionUpdater,
    view: TextView?,
    callback: SettingsActionLambda
) {
    val diffPair = withContext(Dispatchers.IO) {
        loadPairCoroutine(context, settings)
    }
    var left = diffPair.first
    var right = diffPair.second
    // Either side missing: close the dialog and report instead of diffing.
    if (left == null || right == null) {
        dialog.dismiss()
        val string = context.getString(2131624201)
        DiffUtils.showToast(context, string)
        return
    }
    // Index of the opposite side: position 0 gives 1, 1 gives 0.
    val other = 1 - position
    val result = runCatching {
        computeDiffTree(left, right, settings.diffOptions, other, Dispatchers.IO, TextProgressLambda(view, 4, context))
    }
    val error = result.exceptionOrNull()
    if (error == null) {
        val unreadableRes = 2131624229
        val emptyRes = 2131624200
        val diff = result.getOrThrow()
        dialog.dismiss()
        // Nothing to copy or delete; the message depends on whether any entries were unreadable.
        if (diff.copies.isEmpty() && diff.deletes.isEmpty()) {
            val res = context
            val resId = if (diff.unreadable.isEmpty()) emptyRes else unreadableRes
            val message = res.getString(resId)
            DiffUtils.showToast(res, message)
            return
        }
        val target = if (position == 0) left else right
        DiffUtils.showCompareDialog(
            context,
            lifecycleOwner,
            target,
            position,
            diff,
            settings.diffOptions,
            adapter,
            ResultCallback(callback)
        )
        return
    }
    dialog.dismiss()
    // runCatching also captures cancellation; it is rethrown after dismissing so it still
    // propagates.
    if (error is CancellationException) {
        throw error
    }
    var message1 = error.message
    if (message1 == null) {
        message1 = context.getString(2131624321)
    }
    DiffUtils.showToast(context, message1)
    return
}
