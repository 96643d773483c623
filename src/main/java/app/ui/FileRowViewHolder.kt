package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PaneRowBinding
import com.dormeno.app.R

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

    /**
     * Binds a file row: name (a root row's label), the capacity line of a root, size and date of a
     * file, type icon or thumbnail, the expander of a folder, a symbolic link's target, the usage
     * bar and the row's click targets (row: open or select / the node menu, check button: select /
     * range, menu button: menu / context menu, expander: open or close the folder).
     */
    fun bindFile(node: FileNode) {
        val adapter = paneAdapter
        val file = node.file
        val root = binding.root
        val context = root.context
        binding.title.text = node.label ?: FileIcons.displayName(context, file)
        setSubtitle(node.capacity)
        if (!file.isDir && adapter.detailsVisible) {
            binding.details.visibility = View.VISIBLE
            binding.sizeText.text = app.dialog.Formatter.formatSize(file.size)
            binding.dateText.text =
                if (file.lastModified > 0L) app.dialog.Formatter.formatDate(file.lastModified, context) else ""
        } else if (file.isDir && file.lastModified > 0L && adapter.detailsVisible) {
            binding.details.visibility = View.VISIBLE
            binding.sizeText.text = ""
            binding.dateText.text = app.dialog.Formatter.formatDate(file.lastModified, context)
        }
        bindDirectoryCounts(node)
        FileIcons.loadThumbnail(binding.thumb, file, app.thumbs.ThumbnailCallback(this, file, adapter, 0))
        if (file.isDir && node.label != null) {
            FileIcons.specialIcon(file)?.let { binding.thumb.setImageResource(it) }
        }
        if (adapter.showProgressThumb) PreviewSupport.bind(binding.thumb, file, 0, false)
        bindPreview(node)
        setStatusIcon(if (file.isDir || node.expandable) node.expanded else null)
        binding.progress.visibility = if (node.loading) View.VISIBLE else View.GONE
        MetadataLoader.load(binding.extraText, file)
        binding.usageBar.visibility = if (node.usage != null) View.VISIBLE else View.GONE
        binding.menuButton.visibility = View.VISIBLE
        binding.menuButton.setOnClickListener { adapter.onNodeMenu(node) }
        binding.menuButton.setOnLongClickListener(LongClickHandler3(adapter, node, 0))
        binding.checkButton.setOnClickListener { adapter.selectNode(node) }
        binding.checkButton.setOnLongClickListener(LongClickHandler3(adapter, node, 1))
        root.setOnClickListener(ActionClickListener3(adapter, node, context, 3))
        root.setOnLongClickListener(LongClickHandler3(adapter, node, 2))
        if (file.isDir || node.expandable) {
            binding.expander.isClickable = true
            binding.expander.setOnClickListener { adapter.onNodeClick(node) }
        }
        bindSelection(node)
    }

    /**
     * A folder's item count in its size column, with Settings' folder counts on (local folders
     * only unless "local only" is off): the count kept from the last minute at once, else counted
     * in the background (DirectoryCountCache); all entries when hidden files are shown.
     */
    fun bindDirectoryCounts(node: FileNode) {
        val view = binding.sizeText
        DirectoryCountCache.cancelForView(view)
        val enabled = app.util3.FileUtils.shouldCountFolders(view.context, node.file.scheme)
        if (!enabled || !DirectoryCountCache.isCountable(node.file)) return
        val all = view.context.getSharedPreferences("twig_prefs", 0).getBoolean("show_hidden", false)
        val cached = DirectoryCountCache.getCachedCount(node.file, all)
        if (cached != null) applyCounts(enabled, this, node, cached)
        else DirectoryCountCache.request(view, node.file, all, { bindingAdapterPosition }, ApplyCountFunction(enabled, this, node))
    }

    /**
     * Binds a table row of an opened SQLite database: the table's name, its row count once counted
     * (a progress bar while counting), the expander for its data grid; a click expands or
     * collapses it, a long click opens it (ItemLongClickListener2 kind 3).
     */
    fun bindTable(node: SqliteTableNode) {
        val state = node.state
        val context = binding.root.context
        binding.title.text = state.table.name
        val count = state.count
        setSubtitle(if (count != null) context.resources.getQuantityString(R.plurals.rows_count, count.toInt().coerceAtMost(Int.MAX_VALUE), count) else null)
        binding.thumb.setImageResource(R.drawable.ic_list)
        setStatusIcon(state.expanded)
        binding.progress.visibility = if (state.counting) View.VISIBLE else View.GONE
        binding.menuButton.visibility = View.GONE
        binding.root.setOnClickListener { paneAdapter.onExpand(node) }
        binding.root.setOnLongClickListener(ItemLongClickListener2(paneAdapter, 3, node))
    }

    /**
     * Details column of a non-file row (a saved location, an app): it has no size or date of its
     * own, so the column is hidden; a disabled app is dimmed.
     */
    fun bindDetails(item: TreeItem) {
        binding.details.visibility = View.GONE
        binding.title.alpha = if (item is AppNode && item.isDisabled) 0.5f else 1.0f
    }

    /** Shows the snapshot path of a backup-repository location row in its status text. */
    fun updateIxdetecStatus() {
        val summary = ixdetecSummary as? app.ixdetec.IxdetecInfo ?: return
        binding.statusText.text = summary.statusText()
        binding.statusText.visibility = View.VISIBLE
    }

    companion object {
        /** Shows [count] as the item count of [node]'s row while [holder] still shows that folder. */
        @JvmStatic
        fun applyCounts(enabled: Boolean, holder: FileRowViewHolder, node: FileNode, count: Count) {
            if (!enabled || holder.item != node || !holder.paneAdapter.detailsVisible) return
            val total = count.directories + count.files
            holder.binding.details.visibility = View.VISIBLE
            holder.binding.sizeText.text = holder.binding.root.resources.getQuantityString(R.plurals.folder_item_count, total, total)
        }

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
