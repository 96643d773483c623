package app.ui
import com.dormeno.app.R

import android.content.Context
import app.anim.FileStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun confirmDelete(context: FileStorage, items: ArrayList<Any?>) {
    val pathsResult = runCatching {
        withContext(Dispatchers.IO) { items.paths() }
    }
    // The lookup suspends, so the activity may have gone by now. No dialog or error is shown then.
    if (!context.isActivityAlive) return

    pathsResult.onSuccess { paths ->
        if (paths.isNotEmpty()) {
            val names = paths.map { it.first.displayName() }
            val builder = threadConfirmation(context.hostContext as Context, names)
            // Items are removed only when the user confirms.
            builder.setPositiveButton(R.string.delete) { _, _ ->
                context.removeItems(paths)
            }
            context.showDialog(builder.create())
        }
    }.onFailure(context::showError)
}
