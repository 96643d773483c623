/*
 * Deletes an image on the IO dispatcher and shows a toast if it fails. On success it drops the
 * image from the viewer's cache, selection, item list and display order, then shows a remaining
 * page or closes the viewer.
 */
package app.media
import com.dormeno.app.R

import android.widget.Toast
import com.dormeno.app.ui.ImageViewerActivity
import kotlinx.coroutines.Dispatchers

/** Deletes [item] at position [idx] and updates the viewer's pages. */
suspend fun kotlinx.coroutines.CoroutineScope.deleteImage(act: com.dormeno.app.ui.ImageViewerActivity, item: app.fs2.XFile, idx: Int) {
        // runCatching turns any delete exception into a returned error instead of letting it
        // propagate.
        val err = kotlinx.coroutines.withContext(Dispatchers.IO) { runCatching { app.fs2.FileSourceFactory.fileSystemOf(item).delete(item) }.exceptionOrNull() }
        if (err != null) {
            val msg = err.message ?: act.getString(R.string.preview_image_delete_failed)
            Toast.makeText(act, msg, Toast.LENGTH_SHORT).show()
            return
        }
        act.pageCache.remove(item.path)
        act.selectedItems.remove(item.path)
        act.items.removeAt(idx)
        // Indices above idx shift down by one; e.g. order [2,0,3] with idx 2 becomes [0,3] after
        // filtering, then [0,2].
        act.order =
            (act.order as List<Int>).filter { it != idx }
                .map { if (it > idx) it - 1 else it }
        act.pendingRestore = true
        ImageViewerActivity.pendingState = MenuPresenterCallback(act.selectedItems.values.toList(), act.pendingRestore)
        // Finishes the activity when no images remain; otherwise clamps currentIndex so it stays
        // inside the shortened order.
        if (act.order.isEmpty()) { act.finish(); return }
        act.currentIndex = act.currentIndex.coerceAtMost(act.order.size - 1)
        act.showCurrent()
    }
