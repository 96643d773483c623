/*
 * Detects the file's type on the IO dispatcher and, when the detection was not from cache,
 * refreshes the file's row. It then routes the file by type to a built-in PDF, text, image or
 * media viewer. With no detected type, or no matching viewer, it tries FileIntents.open and falls
 * back to host.openWith when that returns false.
 */
package app.ui

import android.content.Context
import app.dialog.FileIntents
import core.XFiles
import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens [file] in the matching built-in viewer, or in another app when there is none.
 */
internal suspend fun OpenFileTask(
    fromCache: Boolean, host: BrowserFragment, context: Context, file: XFile
) {
    val detectedType = withContext(Dispatchers.IO) {
        detectFileType(file)
    }
    if (!fromCache && detectedType != null) {
        val adapter = host.adapterOrNull
        if (adapter != null) {
            // Refresh the file's row in the list.
            val i = adapter.currentList.indexOfFirst { item ->
                item is TreeItem && item.file.storageId == file.storageId && item.file.path == file.path
            }
            if (i >= 0) {
                host.adapter.notifyItemChanged(i)
            }
        }
    }
    // typedFile is null when no type was detected.
    val typedFile = if (detectedType != null) XFiles.withType(file, detectedType) else null
    if (typedFile == null) {
        if (!FileIntents.open(context, file, false)) {
            host.openWith(file, null)
        }
    } else {
        // Branches are tested in order and the first match wins; a file that matches none reaches
        // the final FileIntents.open branch.
        when {
            FileIntents.isPdf(typedFile) -> {
                UiHelpers.openPdfViewer(context, file)
            }

            FileIntents.isText(typedFile) -> {
                AppHelpers.openTextViewer(context, file)
            }

            FileIntents.isImage(typedFile) -> {
                // The image viewer gets a one-item list starting at index 0, with the adapter's
                // current sort.
                host.isReadOnly = true
                val list = listOf(file)
                AppHelpers.openImageViewer(context, list, 0, host.adapter.currentSort())
            }

            FileIntents.isAudio(typedFile) -> {
                AppHelpers.openMediaPlayer(context, file)
            }

            FileIntents.isVideo(typedFile) -> {
                AppHelpers.openMediaPlayer(context, file, true)
            }

            // There is no else branch, so when FileIntents.open succeeds nothing more happens.
            !FileIntents.open(context, file, false) -> {
                host.openWith(file, null)
            }
        }
    }
}
