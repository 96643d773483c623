package app.ui

import android.view.View
import com.dormeno.app.R
import com.dormeno.app.ui.CompareActivity
import app.dialog.ServerConfig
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
        activity.compareMode = config.mode
        activity.bindFiles()
        activity.startCompare()
    } else {
        activity.b.progressBar.visibility = View.GONE
        activity.showError(activity.getString(R.string.compare_load_failed))
    }
}

/** The launch block of CompareActivity.onCreate for a saved comparison ("sid" extra). */
class LoadComparisonTask(
    private val activity: CompareActivity,
    private val config: ServerConfig,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RunLoadComparison(activity, config)
    }
}
