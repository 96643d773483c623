package app.ui

import android.content.Context
import android.view.View
import com.dormeno.app.R
import com.dormeno.app.ui.CompareActivity
import app.dialog.BackupConfig
import app.dialog.ConnectionRegistry
import app.dialog.ServerConfig
import app.fs2.XFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RunLoadComparison(
    activity: CompareActivity,
    config: ServerConfig
) {
    activity.b.progressBar.visibility = View.VISIBLE

    // Loading runs off the main thread; activity fields are set only after returning here.
    val result = withContext(Dispatchers.IO) {
        loadComparisonFiles(activity, config)
    }

    val left = result.first
    val right = result.second

    // Both sides are needed; if either is missing, the progress bar is hidden and an error shown.
    if (left != null && right != null) {
        activity.leftFile = left
        activity.rightFile = right
        activity.options = config.diffOptions ?: activity.options
        activity.updateHeaders()
        activity.startCompare()
    } else {
        activity.b.progressBar.visibility = View.GONE
        activity.showToast(activity.getString(R.string.compare_load_failed, config.name))
    }
}

/** The launch block of CompareActivity.onCreate for a saved comparison ("sid" extra). */
class LoadComparisonTask(
    private val activity: CompareActivity,
    private val config: ServerConfig,
) {
    suspend fun invoke(scope: CoroutineScope) {
        RunLoadComparison(activity, config)
    }
}

/**
 * The two sides of a saved comparison: a local or "saf" side by its path, a saved connection's
 * side after connecting it (blocking: called on the IO dispatcher); null for a side that cannot be
 * opened.
 */
internal fun loadComparisonFiles(activity: Context, config: ServerConfig): Pair<XFile?, XFile?> =
    Pair(loadComparisonSide(activity, config.left), loadComparisonSide(activity, config.right))

internal fun loadComparisonSide(activity: Context, side: BackupConfig): XFile? = runCatching {
    when (side.kind) {
        "local" -> XFile("file", side.path, true)
        "saf" -> XFile("saf", side.path, true)
        "conn" -> {
            val conn = ConnectionRegistry.findSaved(activity, side.connLabel) ?: return@runCatching null
            XFile(ConnectionRegistry.connect(activity, conn) { }, side.path, true)
        }
        else -> null
    }
}.getOrNull()
