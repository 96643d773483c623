/*
 * Walks the directory tree as a flow limited by the slideshow_max_images preference (3000 by
 * default), with the walk on IO and collection into SlideshowCollector on the caller. After the
 * walk, or any non-cancellation failure, it marks loading finished and flushes pending images. If
 * the collector never set loaded, it either closes the viewer or starts at the first image.
 */
package app.ui
import com.dormeno.app.R

import android.content.Context
import android.widget.Toast
import app.fs2.XFile
import com.dormeno.app.ui.ImageViewerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlin.jvm.internal.Ref

suspend fun slideshowLoader(activity: ImageViewerActivity, repository: XFile) {
    val loaded = Ref.BooleanRef()
    runCatching {
        DirTreeWalker
            .walk(
                root = repository,
                limit = activity.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
                    .getInt("slideshow_max_images", 3000),
            )
            .flowOn(Dispatchers.IO)
            .collect(SlideshowCollector(activity, loaded, 2))
    }.onFailure { if (it is CancellationException) throw it }

    activity.loadFinished = true
    activity.handler.removeCallbacks(activity.loadingRunnable)

    if (activity.pendingImages.isNotEmpty()) activity.flushPending()

    // If loaded is still false but images exist, for example three, index 0 is shown and loaded is
    // set. If there are none, a toast is shown and the activity finishes.
    if (!loaded.element) {
        if (activity.images.isEmpty()) {
            Toast.makeText(activity, R.string.slideshow_no_images, Toast.LENGTH_SHORT).show()
            activity.finish()
        } else {
            loaded.element = true
            activity.currentIndex = 0
            activity.showCurrent()
            if (activity.autoStart) activity.startSlideshow()
        }
    }
}
