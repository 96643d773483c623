/*
 * Opens a file by resolving its name on the IO dispatcher and then choosing a built-in viewer by
 * file type. When the name can't be resolved or the type isn't recognized, it tries an external
 * app, then the fragment's fallbackOpen.
 */
package app.media
import app.ui.FileNode

import android.content.Context
import app.dialogs.FileActions
import app.fs2.XFile
import com.dormeno.app.ui.ImageViewerActivity
import com.dormeno.app.ui.MediaPlayerActivity
import com.dormeno.app.ui.PdfViewerActivity
import com.dormeno.app.ui.TextViewerActivity
import kotlinx.coroutines.Dispatchers

suspend fun kotlinx.coroutines.CoroutineScope.secondaryOpenFile(b: app.ui.BrowserFragment, context: Context, file: XFile, metaReady: Boolean) {
            val openName = kotlinx.coroutines.withContext(Dispatchers.IO) { resolveName(file) }
            // When a name was found but metadata wasn't ready, the list row with the same
            // storageId and path is redrawn; a missing row (index -1) is skipped.
            if (openName != null && !metaReady)
                b.adapter?.differ?.currentList
                    ?.indexOfFirst { it is FileNode && it.file.storageId == file.storageId && it.file.path == file.path }
                    ?.takeIf { it >= 0 }?.let { b.adapter?.notifyItemChanged(it) }
            val resolved = openName?.let { file.resolveFile(it) }
            when {
                // With no resolved name there is nothing to check the type against, so openWith is
                // tried and fallbackOpen runs only if it returns false.
                resolved == null -> {
                    if (!FileActions.openWith(context, file, false)) b.fallbackOpen(file)
                }
                FileActions.isPdf(resolved) ->
                    PdfViewerActivity.start(context, file)
                FileActions.isText(resolved) ->
                    TextViewerActivity.start(context, file)
                // Sets openingViewer before launching the image viewer on a one-item list at index
                // 0.
                FileActions.isImage(resolved) -> { b.openingViewer = true; ImageViewerActivity.start(context, listOf(file), 0, true) }
                FileActions.isAudio(resolved) -> MediaPlayerActivity.start(context, file, false)
                FileActions.isVideo(resolved) -> MediaPlayerActivity.start(context, file, true)
                else -> if (!FileActions.openWith(context, file, false)) b.fallbackOpen(file)
            }
    }
