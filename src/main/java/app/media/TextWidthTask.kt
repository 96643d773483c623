/*
 * Measures every line with the given paint on a background dispatcher and stores the widest width
 * on the activity, or 0 when there are no lines.
 */
package app.media

import android.text.TextPaint
import com.dormeno.app.ui.DiffActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TextWidthTask(
    private val activity: DiffActivity,
    private val lines: List<String>,
    private val paint: TextPaint,
) {

    suspend fun run() {
        val maxWidth = withContext(Dispatchers.Default) {
            lines.maxOfOrNull { paint.measureText(it) } ?: 0f
        }
        activity.maxScrollWidth = maxWidth
    }
}
