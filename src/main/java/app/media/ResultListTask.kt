/*
 * Collects the files behind the chosen comparison results off the main thread and hands them to a
 * transfer that starts from the root opposite the active side. An empty result, an error thrown
 * while starting, or a refused start each ends with a toast instead of opening the popup.
 */
package app.media
import com.dormeno.app.R

import com.dormeno.app.ui.CompareActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResultListTask(
    private val activity: CompareActivity,
    private val diffsList: ArrayList<Pair<CompareItem, *>>,
) {

    suspend fun run() {
        val itemList = withContext(Dispatchers.IO) {
            collectResults(activity, diffsList)
        }

        if (itemList.isEmpty()) {
            activity.showToast(activity.getString(R.string.diff_results_empty))
            return
        }

        val items = diffsList.map { it.first }
        // This is recorded before the transfer starts, so it stays set even when the start later
        // fails.
        activity.resultState = items

        val base =
            (if (activity.activeSide == 0) activity.rightRoot
            else activity.leftRoot)!!

        val started = try {
            val host = activity.applicationContext
            val target = ItemList(itemList)
            val intro = formatPath(base)
            val header = Preferences.iconFor(base.scheme)
            TransferState.start(host, TransferRequest(target, 2131624578, intro, header, null))
        } catch (ex: Throwable) {
            val fallback = ex.message ?: activity.getString(R.string.operation_failed)
            activity.showToast(fallback)
            return
        }
        // A false return is reported as still preparing.
        if (!started) {
            activity.showToast(activity.getString(R.string.copy_preparing))
            return
        }
        activity.initPopup()
    }
}
