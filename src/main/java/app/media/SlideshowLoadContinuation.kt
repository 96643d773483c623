/*
 * Walks the tree from the start file on the IO dispatcher and streams the files it finds into
 * SlideshowImageCollector. The walk is capped by the "slideshow_max_images" preference, which
 * defaults to 3000. Failures other than cancellation are swallowed so the finishing steps still
 * run. If the collector never marked anything as shown, the first item is displayed here, or the
 * viewer closes when no items were loaded.
 */
package app.media

import android.content.Context
import android.widget.Toast
import com.dormeno.app.R
import com.dormeno.app.ui.ImageViewerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.fs2.XFile

internal suspend fun loadSlideshowItems(
    activity: ImageViewerActivity,
    start: XFile
) {
    // The flag is shared with the collector and read after collection ends.
    val collected = kotlin.jvm.internal.Ref.BooleanRef()
    runCatching {
        val prefs = activity.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
        val maxImages = prefs.getInt("slideshow_max_images", 3000)
        flow<XFile> { app.ui.TreeWalkJob(start, maxImages, this).run() }
            .flowOn(Dispatchers.IO)
            .collect(SlideshowImageCollector(activity, collected))
    }.onFailure { if (it is CancellationException) throw it }
    activity.itemsLoaded = true
    // Stops the progress updates now that loading has ended.
    activity.handler.removeCallbacks(activity.progressRunnable)
    if (activity.order.isNotEmpty()) {
        activity.updateTitle()
    }
    // Nothing was shown while collecting: show the first image now or give up.
    if (!collected.element) {
        if (activity.items.isEmpty()) {
            Toast.makeText(activity, R.string.slideshow_no_images, Toast.LENGTH_SHORT).show()
            activity.finish()
        } else {
            // The flag is set before showing so the state reflects that an image is on screen;
            // playback starts automatically only for external intents.
            collected.element = true
            activity.currentIndex = 0
            activity.showCurrent()
            if (activity.fromExternalIntent) {
                activity.startSlideshow()
            }
        }
    }
}
