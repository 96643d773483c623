/*
 * Resolves a compare session's two roots on the IO dispatcher. It then either reports failure or
 * installs the roots and options on the activity and starts comparing. The progress bar is shown
 * first and is hidden here only on failure.
 */
package app.media

import android.view.View
import com.dormeno.app.R
import com.dormeno.app.ui.CompareActivity
import app.dialogs.CompareSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadCompare(activity: CompareActivity, source: CompareSession) {
    val b = activity.binding
    b.progress.visibility = View.VISIBLE
    val pair = withContext(Dispatchers.IO) {
        compareLoadCoroutine3(activity, source)
    }
    val c1 = pair.first
    val c3 = pair.second
    // Either side missing aborts the whole compare.
    if (c1 == null || c3 == null) {
        activity.binding.progress.visibility = View.GONE
        val string = activity.getString(R.string.compare_clipboard_failed)
        activity.showToast(string)
        return
    }
    activity.leftRoot = c1
    activity.rightRoot = c3
    activity.compareOptions = source.options
    activity.updatePathLabels()
    activity.startCompare()
}
