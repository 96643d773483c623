package app.thumbs

import app.fs2.XFile
import app.ui.FileNode
import app.ui.FileRowViewHolder
import app.ui.GridCellHolder
import app.ui.PaneAdapter

/**
 * Runs when a thumbnail of [file] has been shown in a row of [adapter]: kind 3 (a grid cell)
 * draws the playback progress again over the new bitmap, other kinds refresh a list row's preview.
 * Nothing happens when the holder shows another file by then (holders are reused).
 */
class ThumbnailCallback(
    private val holder: Any,
    private val file: XFile,
    private val adapter: PaneAdapter,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        if (kind == 3 && holder is GridCellHolder) {
            val position = holder.bindingAdapterPosition
            if (position < 0 || position >= adapter.currentList.size) return
            val node = adapter.currentList[position] as? FileNode ?: return
            if (node.file == file) holder.bindPlaybackFraction(node)
        } else if (holder is FileRowViewHolder) {
            val node = holder.item ?: return
            if (node.file == file) holder.refreshPreview(node)
        }
    }
}
