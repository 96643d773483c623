/*
 * Runs ProcessItemsCoroutine over rightItems on the IO dispatcher, then toasts its error's
 * message. A null error still shows the fallback string. Finally, leftItems is reapplied as the
 * selection.
 */
package app.media
import com.dormeno.app.R

import com.dormeno.app.ui.CompareActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showCompareErrorCoroutine(activity: CompareActivity, leftItems: ArrayList<*>, rightItems: ArrayList<*>) {
    val error = withContext(Dispatchers.IO) {
        ProcessItemsCoroutine(rightItems)
    }
    val message: String = error?.message ?: activity.getString(R.string.compare_enumerate_failed)
    activity.showToast(message)
    activity.applySelected(leftItems)
}
