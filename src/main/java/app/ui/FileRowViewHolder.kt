package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PaneRowBinding

/**
 * A list row of the pane (file, location, connection, group ... rows). The adapter binds the row's
 * content; this holder keeps the bound node and sets the parts that several row kinds share.
 */
class FileRowViewHolder(val paneAdapter: PaneAdapter, val binding: PaneRowBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /** The file node bound to this row, null for other row kinds. */
    var item: FileNode? = null

    /** Adapter position of the last full bind. */
    var boundPosition = RecyclerView.NO_POSITION

    /** Summary of an ixdetec location row, null for other rows. */
    var ixdetecSummary: Any? = null

    /** Blank text collapses the subtitle; the previous text stays set but hidden. */
    fun setSubtitle(text: CharSequence?) {
        val view = binding.subtitle
        if (text.isNullOrBlank()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = text
        }
    }

    /**
     * The expander arrow: null hides it (INVISIBLE keeps its space, so titles stay aligned), true
     * shows the expanded arrow and false the collapsed one.
     */
    fun setStatusIcon(expanded: Boolean?) {
        val view = binding.expander
        if (expanded == null) {
            view.setImageDrawable(null)
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
            view.setImageResource(if (expanded) 2131165286 else 2131165287)
        }
    }

    /**
     * Selection look of the row's selection control: the check button of a file row, the menu
     * button of a row that holds files. A file row is selected when its key is in the selection,
     * any other row when it has file children and all of them are selected.
     */
    fun bindSelection(node: TreeItem) {
        val selected: Boolean
        val control = if (node is FileNode) {
            selected = paneAdapter.isSelected(node)
            binding.root.isActivated = selected
            binding.checkButton
        } else {
            val children = paneAdapter.childFiles(node)
            selected = children.isNotEmpty() && children.all { paneAdapter.isSelected(it) }
            binding.menuButton
        }
        control.setColorFilter(ContextCompat.getColor(control.context, if (selected) 2131034140 else 2131034245))
        // Selected controls are fully opaque; the others are dimmed to 0.55.
        control.alpha = if (selected) 1.0f else 0.55f
    }

    /** Shows the playback progress of the node's file on the thumbnail. */
    fun bindPreview(node: FileNode) {
        val context = binding.root.context
        binding.thumb.setPlaybackFraction(paneAdapter.playbackFraction(context, node.file))
        binding.thumb.invalidate()
    }

    fun refreshPreview(node: FileNode) {
        bindPreview(node)
    }

    /** Hides the metadata strip of a file row (rows that leave the window or other row kinds). */
    fun hideActionViews() {
        binding.metadata.visibility = View.GONE
    }

    companion object {
        /** Sets the top and bottom margin of [view]; params are only reassigned on a change. */
        @JvmStatic
        fun setOverlay(view: View, margin: Int) {
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            if (params.topMargin != margin || params.bottomMargin != margin) {
                params.topMargin = margin
                params.bottomMargin = margin
                view.layoutParams = params
            }
        }
    }
}
