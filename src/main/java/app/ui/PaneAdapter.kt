/*
 * Feeds a RecyclerView with the flattened tree of a browser pane and picks one of five view types
 * per item: list rows, thumbnail tiles, info cards, inline SQLite table grids and SQLite schema
 * cards. onCreateViewHolder inflates and checks each layout. The full onBindViewHolder resets a
 * reused view and then fills it for the item's node kind. The payload overload repaints only the
 * selection, thumbnail or preview state. Selection lives in the shared Holder as an ordered key
 * set plus a key-to-file map; the methods that change it edit the set, update the anchor, call
 * refreshSelection to sync the map and post the payload, then call onSelectionChanged.
 */
package app.ui

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.bindings.CardBinding
import app.common.Holder
import app.core.Archives
import app.core.BoundAction
import app.core.HolderAction
import app.core.InfoPages
import app.core.ItemClickListener
import app.core.MediaTypes
import app.core.PackageHints
import app.databinding.PaneRowBinding
import app.fs2.XFile
import app.locations.LocationLabels
import app.ui.PaneHost
import app.ui.FavoriteNode as LocationNode
import app.ui.CompareNode as LabelNode
import app.ui.SectionNode as CollectionNode
import app.ui.ItemLongClickListener2 as ItemLongClickListener
import app.ui.ItemLongClickListener as GridLongClickListener
import app.ui.ActionClickListener3 as RowClickListener
import app.ui.SqliteQueryNode as CacheNode
import app.dialog.ConnectionAction as NodeAction
import app.ixdetec.IxdetecInfo
import app.database.CursorValue
import app.storage.AppDirs
import app.storage.PlaybackHistory
import app.thumbs.ThumbnailCallback
import com.dormeno.app.R
import com.dormeno.app.ui.InfoCardLayout
import com.dormeno.app.ui.SqliteGridView
import com.dormeno.app.ui.ThumbnailImageView
import com.dormeno.app.ui.UsageBarView
import java.io.File

/**
 * sizeIndex and textSizeIndex each index a three-element table below, so they must be 0, 1 or 2;
 * any other value makes construction throw ArrayIndexOutOfBoundsException. The function parameters
 * are callbacks reached through this adapter by the listeners it installs. PaneItemDiff is the
 * comparison ListAdapter uses when a new list is submitted.
 */
class PaneAdapter(
    sizeIndex: Int,
    @JvmField val onNodeClick: (FileNode) -> Unit,
    @JvmField val onNodeOpen: (TreeItem) -> Unit,
    val onSelectionChanged: () -> Unit,
    val onNodeLongClick: (TreeItem) -> Unit,
    val onNodeMenu: (FileNode) -> Unit,
    val showProgressThumb: Boolean,
    var filterMode: Int,
    val showGridNames: Boolean,
    textSizeIndex: Int,
    @JvmField val onContextMenu: (FileNode) -> Unit,
    val retryWhenReady: (FileNode) -> Unit,
    val flatShowDirs: Boolean,
    @JvmField val selection: Holder,
    val onExpand: (TreeItem) -> Unit,
    val onCollapse: (TreeItem) -> Unit,
    val onOpenWith: (TreeItem) -> Unit,
    val onShare: (TreeItem) -> Unit,
    val host: PaneHost,
    val onPreview: (FileNode) -> Unit
) : ListAdapter<TreeItem, RecyclerView.ViewHolder>(PaneItemDiff) {

    /**
     * Pixel height of a tile's frame. Zero or less makes the tile bind fall back to 92dp.
     */
    var gridCellHeight = 0
    /**
     * Subtracted from each item's depth before indenting, so the shallowest shown level starts
     * near the edge. A negative difference is clamped to zero, so rows above this depth are not
     * indented.
     */
    @JvmField var rootDepth = 0f
    /**
     * Filled on first use by playbackFraction from loadPlaybackProgress and reused after that.
     * Setting it back to null makes the next call read the history again.
     */
    var playbackProgress: Map<String, Float>? = null
    var lastTag: String? = null
    /**
     * Tree key (TreeItem.key, not a selection key) of the row that range selection starts from.
     * While it is null, selectRange returns without changes.
     */
    var anchorKey: String? = null
    var callback: (() -> Unit)? = null
    /**
     * Row minimum height in dp. With sizeIndex 1 a row is 44dp, which is 88px at density 2.
     */
    val rowHeight = intArrayOf(36, 44, 54)[sizeIndex]
    /**
     * Edge of the square row thumbnail in dp, applied to both its width and height at bind time.
     */
    val thumbSize = intArrayOf(22, 26, 30)[sizeIndex]
    val tileSize = intArrayOf(40, 48, 56)[sizeIndex]
    /**
     * Title and subtitle text sizes in sp, chosen by textSizeIndex. Badges, size, date, status and
     * tile info text all use the subtitle size.
     */
    val titleTextSize = floatArrayOf(12.5f, 14.0f, 15.5f)[textSizeIndex]
    val subtitleTextSize = floatArrayOf(10.0f, 11.0f, 12.0f)[textSizeIndex]
    /**
     * Tells selectRange whether to add (true) or remove (false) the keys between the anchor and
     * the target. selectNode copies the anchor's new state here; refreshAnchor and clearSelection
     * reset it to true.
     */
    var anchorSelected = true
    val progressCache = HashMap<Any, Any>()
    /**
     * File rows that are currently attached to the window. The attach, detach and recycle
     * callbacks keep it current, and applyDetailsVisible walks it so visible rows change without a
     * rebind.
     */
    val attachedRows = HashSet<FileRowViewHolder>()
    /**
     * Current state of the row action and preview views. applyDetailsVisible compares against it
     * and returns early when the state would not change.
     */
    var detailsVisible = true

    /** The tree model that loads the pages of opened SQLite tables (BrowserViewModel.getTreeModel()). */
    var sqliteModel: SearchManager? = null

    /** A tap on a cell of a table grid (node, row, column): the pane shows the cell's value. */
    @JvmField
    var emptyState: (SqliteDataNode, Int, Int) -> Unit = { _, _, _ -> }

    /** Called when an info card is swiped to another page (BrowserViewModel.onStatusChanged). */
    var onInfoPage: ((InfoNode, Int) -> Unit)? = null

    /**
     * Payload markers, the selection key format and layout helpers shared by the binding code and
     * by callers from Java.
     */
    companion object {
        /** Payload: the selection state of the rows changed. */
        @JvmField
        val PAYLOAD_SELECTION = Any()

        /** Payload: the thumbnail of a file row has to be loaded again. */
        @JvmField
        val OPEN_MARK_PAYLOAD = Any()

        /** Payload: the preview state of a file row changed. */
        @JvmField
        val MARKED_PAYLOAD = Any()

        /**
         * Builds the selection key from scheme and path. For example, scheme "file" and path
         * "/sdcard/a.txt" give "f:file:/sdcard/a.txt". selectedFiles and setSelection build the
         * same string inline from an XFile, so the format must stay in step with theirs. Two nodes
         * for the same file share one key.
         */
        @JvmStatic
        fun selectionKey(node: FileNode): String {
            val file = node.file
            return "f:" + file.scheme + ":" + file.path
        }

        /** A click on a file row or tile (ActionClickListener3 kinds 1 and 3): [PaneAdapter.handleNodeClick]. */
        @JvmStatic
        fun openNode(adapter: PaneAdapter, node: FileNode, context: Context) = adapter.handleNodeClick(node, context)

        /** Height for inline grids: 55% of the parent, kept between 72dp and [maxDp]. */
        fun gridHeight(group: ViewGroup, maxDp: Int): Int {
            val density = group.resources.displayMetrics.density
            // Example: a parent 800px high, density 2 and maxDp 280 give 800 × 0.55 = 440, which
            // the clamp to 144..560 leaves at 440. Before layout the parent height is 0, so the
            // maximum, 560px, is used.
            return if (group.height > 0)
                (group.height * 0.55f).toInt().coerceIn((72 * density).toInt(), (maxDp * density).toInt())
            else (maxDp * density).toInt()
        }

        /**
         * Installs a TouchForwarder on view and hands it the parent group, the listed child views
         * and two Rects allocated once per call. Each call replaces any touch listener view
         * already had, so the last call for a given view decides its listener.
         */
        fun forwardTouches(group: ViewGroup, views: Array<View>, view: View) {
            val hitRect = Rect()
            val viewRect = Rect()
            view.setOnTouchListener(TouchForwarder(viewRect, view, group, views, hitRect))
        }

        /** Key of the closest row above [index] that is shallower than [node]. */
        fun parentKey(list: List<TreeItem>, node: FileNode, index: Int): String? {
            // Walks upward from index and returns the first row with a smaller depth than node. It
            // returns null when there is no such row, meaning a top-level node. selectRange
            // compares the results for the anchor index and the target index to require a shared
            // parent row.
            for (i in index - 1 downTo 0) {
                if (list[i].depth < node.depth) return list[i].key
            }
            return null
        }
    }

    fun handleNodeClick(node: FileNode, context: Context) {
        // In flat mode, tapping any non-directory selects it. In tree mode, a tap selects only
        // when something is already selected and the tap-to-select preference (default false) is
        // on.
        val tapSelects = if (flatShowDirs) !node.file.isDir
        else (selection.keys as LinkedHashSet<String>).isNotEmpty()
                && context.getSharedPreferences("twig_prefs", 0).getBoolean("tap_row_to_select", false)
        // Labelled nodes are never toggled here; they always go to onNodeClick, as do taps that do
        // not select.
        if (node.label == null && tapSelects) {
            selectNode(node)
        } else {
            onNodeClick(node)
        }
    }

    /**
     * Returns 0 unless progress thumbnails are enabled and the file is playable. For an archive
     * entry, the playable check runs on the inner file resolved from the archive.
     */
    fun playbackFraction(context: Context, file: XFile): Float {
        var fraction = 0f
        if (showProgressThumb) {
            val inner = Archives.innerPath(file)
            if (MediaTypes.isPlayable(if (inner != null) Archives.resolve(file, inner) else file)) {
                // The also call stores the loaded map, so later calls skip the preference and
                // history reads.
                val progress = playbackProgress ?: loadPlaybackProgress(context).also { playbackProgress = it }
                val size = file.size
                // The lookup key is extension|size when the size is positive, for example
                // "mp4|1048576", and scheme|path otherwise. A file whose key is not in the map
                // keeps fraction 0.
                val value = progress[if (size > 0L) file.extension + "|" + size else file.scheme + "|" + file.path]
                if (value != null) fraction = value
            }
        }
        return fraction
    }

    /**
     * Returns the visible selected files first, in list order, then the selected files that are no
     * longer listed, in the order of the Holder's value map.
     */
    fun selectedFiles(): List<XFile> {
        val keys = selection.keys as LinkedHashSet<String>
        if (keys.isEmpty()) return emptyList()
        // Casting keys to LinkedHashSet assumes the Holder stores that type; every selection
        // method here relies on the same cast.
        val nodes = currentList.filterIsInstance<FileNode>().filter { keys.contains(selectionKey(it)) }
        val seen = HashSet<String>()
        // The same file can appear under several tree nodes. seen keeps only the first node per
        // selection key, so each file is returned once.
        val files = nodes.map { it.file }.filter { seen.add("f:" + it.scheme + ":" + it.path) }
        val visibleKeys = HashSet<String>()
        for (file in files) visibleKeys.add("f:" + file.scheme + ":" + file.path)
        // Selected files that are not in the current list any more
        val hidden = LinkedHashMap<String, XFile>()
        // A value counts as hidden only while its key is still selected and no visible node
        // carries it. Stale map entries whose key was deselected are skipped.
        for ((key, value) in selection.values as LinkedHashMap<String, XFile>) {
            if (keys.contains(key) && !visibleKeys.contains(key)) hidden[key] = value
        }
        return files + hidden.values
    }

    /**
     * Shows or hides the row action views on every attached file row at once, without a rebind.
     */
    fun applyDetailsVisible(visible: Boolean) {
        if (detailsVisible == visible) return
        detailsVisible = visible
        // Only attached rows are walked. A row that attaches later runs bindPreview in
        // onViewAttachedToWindow.
        for (holder in attachedRows) {
            if (visible) {
                val node = holder.item
                if (node != null) holder.bindPreview(node)
                continue
            }
            holder.hideActionViews()
        }
    }

    /**
     * Replaces the whole selection with files, in their order, and moves the anchor to the last
     * selected file still in the list.
     */
    fun setSelection(files: List<XFile>) {
        val keys = selection.keys as LinkedHashSet<String>
        // The key set is cleared but the value map is only added to. The retainAll in
        // refreshSelection then drops map entries for keys that were not re-added.
        keys.clear()
        for (file in files) keys.add("f:" + file.scheme + ":" + file.path)
        val values = selection.values as LinkedHashMap<String, XFile>
        for (file in files) values["f:" + file.scheme + ":" + file.path] = file
        // The anchor must be updated before refreshSelection posts the payload, and
        // onSelectionChanged runs last so listeners see the final state.
        refreshAnchor()
        refreshSelection()
        onSelectionChanged()
    }

    /** Selects all direct file children of [node], or deselects them when all are selected already. */
    fun toggleChildren(node: TreeItem) {
        // Direct file children only. Grandchildren and non-file rows between them are not touched.
        val children = childFiles(node)
        if (children.isEmpty()) return
        val keys = selection.keys as LinkedHashSet<String>
        // If even one child is unselected, all children are added. Only when every child is
        // already selected are they all removed. For example, 2 of 3 selected leads to all 3
        // selected, and a second call clears all 3.
        if (children.any { !keys.contains(selectionKey(it)) }) {
            for (child in children) keys.add(selectionKey(child))
            refreshAnchor()
            refreshSelection()
            onSelectionChanged()
            return
        }
        // Removing keys leaves their map entries in place until refreshSelection runs its
        // retainAll.
        for (child in children) keys.remove(selectionKey(child))
        refreshAnchor()
        refreshSelection()
        onSelectionChanged()
    }

    /**
     * Toggles a single file and makes it the anchor of the next range selection.
     */
    fun selectNode(node: FileNode) {
        val key = selectionKey(node)
        (selection.values as LinkedHashMap<String, XFile>)[key] = node.file
        val keys = selection.keys as LinkedHashSet<String>
        // add returns false when the key is already present, so one call both selects and
        // deselects. The file is written into the map first; if the key ends up removed,
        // refreshSelection's retainAll drops that entry again.
        if (!keys.add(key)) keys.remove(key)
        // The anchor uses the tree key and records the node's new state, so a following
        // selectRange applies the same selected or deselected state to the range.
        anchorKey = node.key
        anchorSelected = isSelected(node)
        refreshSelection()
        onSelectionChanged()
    }

    /**
     * The numbers are 0 for a list row, 1 for an info card, 2 for a tile, 3 for a table grid and 4
     * for a schema card. onCreateViewHolder maps them to holders, and any other value falls
     * through to the list row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The SqliteDataNode and SqliteInfoNode checks come before the InfoNode and tile checks,
        // so those two kinds always get their own view types.
        return if (item is SqliteDataNode) {
            3
        } else if (item is SqliteInfoNode) {
            4
        } else if (item is InfoNode) {
            1
        } else {
            if (isTile(item)) 2 else 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branches dispatch on the holder class, and each one casts getItem to the type its
        // view type implies. The labelled run lets the tile branch leave early and still reach
        // applyIndent at the end.
        run bind@{
            if (holder is SqliteGridHolder) {
                val node = getItem(position) as SqliteDataNode
                val grid = holder.binding.values as SqliteGridView
                val adapter = holder.paneAdapter
                // New action objects are built on every bind. Each wraps the owning adapter and
                // this node with a kind number, so a recycled grid never keeps listeners from an
                // earlier node.
                val onRefresh = SqliteNodeAction(adapter, node, 0)
                val onCellClick = NodeAction(adapter, 1, node)
                val onRetry = SqliteNodeAction(adapter, node, 1)
                val onToggle = SqliteNodeAction(adapter, node, 2)
                val key = node.key
                val table = node.table
                val columnNames = table.schema.columns.map { it.name }
                val exactRows = table.exactRowCount
                // The exact count is clamped to Int range before it is passed along with the
                // estimate. When the expression yields null, the count falls back to offset plus
                // loaded rows, also clamped. For example, offset 200 with 50 loaded rows gives
                // 250.
                val knownRows = F2.j_2.k1(
                    listOfNotNull(
                        exactRows?.let { it.coerceAtMost(Int.MAX_VALUE.toLong()).toInt() },
                        table.estimatedRowCount
                    )
                ) as Int?
                val rowCount = knownRows
                    ?: (table.offset.toLong() + table.loadedCount()).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                // Two TableStateAction kinds on the same table are passed to the grid for loading
                // the next and previous chunk.
                val loadNext = TableStateAction(table, 0)
                val loadPrevious = TableStateAction(table, 1)
                val onQuery = BoundAction(table, 24, onRefresh)
                // The delete action is handed to the grid only while the table has no write error;
                // otherwise null is passed.
                val onDelete = if (table.writeError == null) onRetry else null
                val schema = table.schema
                // Columns that are not BLOBs
                val textColumns = schema.columns.mapIndexedNotNull { index, column ->
                    index.takeIf { !column.type.contains("BLOB", true) }
                }.toSet()
                // Both sets hold column indexes. For example, columns id INTEGER, name TEXT, data
                // BLOB with key column id give text columns {0, 1} and key columns {0}.
                val keyColumns = schema.columns.mapIndexedNotNull { index, column ->
                    index.takeIf { table.keyColumns.any { it.name == column.name } }
                }.toSet()
                // The node key goes to the grid along with the data, and fetchChunk is passed as
                // given.
                grid.setData(
                    key, columnNames, rowCount, table.fetchChunk, loadNext, loadPrevious, onQuery, onCellClick,
                    onDelete, table.readOnly, onToggle, textColumns, keyColumns
                )
            } else if (holder is SqliteInfoHolder) {
                val node = getItem(position) as SqliteInfoNode
                val adapter = holder.paneAdapter
                // The tabs are one sp larger than subtitles, for example 12sp at text index 1.
                val tabTextSize = adapter.subtitleTextSize + 1.0f
                val onTab = BoundAction(adapter, 6, node)
                val view = holder.view
                val context = view.context
                // Six header strings, one per value in each row built below. The two lists must
                // keep the same order and count.
                val headers = listOf(2131625033, 2131625056, 2131625036, 2131625014, 2131625039, 2131625030)
                    .map { context.getString(it) }
                val table = node.state
                val rows = ArrayList<List<CursorValue>>()
                // One row per table column: name, type, not-null as 1 or 0, the default (an em
                // dash when null), pk and hidden. Each value is wrapped as a text CursorValue.
                for (column in table.table.columns) {
                    val values = listOf(
                        column.name,
                        column.type,
                        if (column.notNull) "1" else "0",
                        column.defaultValue ?: "\u2014",
                        column.pk.toString(),
                        column.hidden.toString()
                    )
                    rows.add(values.map { CursorValue('t', it) })
                }
                val binding = view.binding
                val tabs = binding.anchor as LinearLayout
                val titles = listOf(view.context.getString(2131625012), "DDL")
                // The stored tab index selects the active tab, and tapping a tab runs the
                // BoundAction kind 6 for this node.
                TabRow.bind(tabs, titles, table.tab, tabTextSize, onTab)
                (binding.context as InfoCardLayout).animateSnapshot(
                    node.key, table.tab.toString(), table.tab, binding.content as LinearLayout,
                    InfoPageBinder(view, table, node, headers, rows)
                )
            } else if (holder is FileRowViewHolder) {
                // A reused row may have shown any node kind before. Every view state is reset
                // first, and the when below then sets only what its kind needs.
                val item = getItem(position)
                holder.ixdetecSummary = null
                val binding = holder.binding
                binding.subtitle.contentDescription = null
                val isFile = item is FileNode
                holder.item = item as? FileNode
                holder.boundPosition = position
                val root = binding.root
                val context = root.context
                val density = context.resources.displayMetrics.density
                val adapter = holder.paneAdapter
                // minimumHeight lets the row grow past it for two-line content, but never below
                // the size table's value.
                root.minimumHeight = (adapter.rowHeight * density).toInt()
                val thumb = binding.thumb
                val thumbParams = thumb.layoutParams
                thumbParams.width = (adapter.thumbSize * density).toInt()
                thumbParams.height = thumbParams.width
                thumb.layoutParams = thumbParams
                val title = binding.title
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.titleTextSize)
                val subtitle = binding.subtitle
                val textSize = adapter.subtitleTextSize
                subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                val sizeText = binding.sizeText
                val dateText = binding.dateText
                // The size and date columns get a width of four times their text size in pixels.
                // For example, 11sp at density 2 (font scale 1) is 22px, giving a width of 88px.
                for (view in listOf(sizeText, dateText)) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                    val params = view.layoutParams
                    params.width = (view.textSize * 4.0f).toInt()
                    view.layoutParams = params
                }
                dateText.setPaddingRelative(0, 0, 0, 0)
                val details = binding.details
                // Details start dimmed and hidden. The status text copies their alpha and the size
                // column's colour, so node branches that show it match the row.
                details.alpha = 0.45f
                details.visibility = View.GONE
                val statusText = binding.statusText
                statusText.visibility = View.GONE
                val detailsParams = details.layoutParams as ViewGroup.MarginLayoutParams
                detailsParams.marginEnd = (8 * density).toInt()
                details.layoutParams = detailsParams
                statusText.text = ""
                statusText.setCompoundDrawablesRelative(null, null, null, null)
                statusText.compoundDrawablePadding = 0
                statusText.alpha = details.alpha
                statusText.setTextColor(sizeText.currentTextColor)
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                details.contentDescription = null
                // Non-file rows have no action views, so any left over from a previous file bind
                // are hidden here.
                if (!isFile) holder.hideActionViews()
                subtitle.setTag(2131231235, null)
                // The indent is 14dp per level below rootDepth plus 2dp. Depth 3 with rootDepth 1
                // gives 2 × 14 + 2 = 30dp, which is 60px at density 2. applyIndent computes the
                // same value again after the bind.
                val indent = (((item.depth - adapter.rootDepth).coerceAtLeast(0f) * 14 + 2) * density).toInt()
                binding.panel.setPaddingRelative(indent, 0, 0, 0)
                val usage = (item as? FileNode)?.usage
                // Only file nodes carry usage; every other row resets the bar to an empty
                // fraction.
                binding.usageBar.setFraction(usage?.fraction ?: 0f)
                val menuButton = binding.menuButton
                menuButton.setOnLongClickListener(null)
                menuButton.isLongClickable = false
                // The thumbnail is cleared of bitmap flag, playback fraction, markers, tag,
                // listeners, padding, tint and overlay so no state from the previous item shows
                // through.
                thumb.hasBitmap = false
                thumb.setPlaybackFraction(0f)
                thumb.invalidate()
                thumb.setKeptOpen((item as? FileNode)?.keptOpen == true)
                thumb.setSymbolicLink((item as? FileNode)?.file?.isSymbolicLink == true)
                thumb.tag = null
                thumb.setOnClickListener(null)
                thumb.setOnTouchListener(null)
                thumb.isClickable = false
                thumb.setOnLongClickListener(null)
                thumb.isLongClickable = false
                thumb.scaleType = ImageView.ScaleType.FIT_CENTER
                thumb.setPadding(0, 0, 0, 0)
                thumb.clearColorFilter()
                FileRowViewHolder.setOverlay(thumb, 0)
                title.setTextColor(ContextCompat.getColor(context, 2131034244))
                title.alpha = 1.0f
                val badge = binding.badge
                badge.visibility = View.GONE
                val extraText = binding.extraText
                // Any metadata load tied to extraText is cancelled before the view is reused for
                // this item.
                MetadataLoader.cancel(extraText)
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                extraText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                root.isActivated = false
                val progress = binding.progress
                progress.visibility = View.GONE
                val checkButton = binding.checkButton
                // INVISIBLE keeps the check button's space for non-file rows, so titles stay
                // aligned with file rows.
                checkButton.visibility = if (isFile) View.VISIBLE else View.INVISIBLE
                checkButton.setOnClickListener(null)
                checkButton.setOnLongClickListener(null)
                // File subtitles lose their start and keep their end when too long; other rows
                // lose the end.
                subtitle.ellipsize = if (isFile) TextUtils.TruncateAt.START else TextUtils.TruncateAt.END
                root.setOnTouchListener(null)
                val expander = binding.expander
                expander.setOnTouchListener(null)
                expander.setOnClickListener(null)
                expander.isClickable = false
                expander.contentDescription = null
                // Expandable rows get a full-height 32dp expander with 4dp padding, others a 16dp
                // square. The layout params are only reassigned when they differ, which avoids a
                // layout request on every bind.
                val expandable = item.isExpandable()
                val padding = if (expandable) (4 * density).toInt() else 0
                expander.setPadding(padding, padding, padding, padding)
                val expanderWidth = ((if (expandable) 32 else 16) * density).toInt()
                val expanderHeight = if (expandable) ViewGroup.LayoutParams.MATCH_PARENT else (16 * density).toInt()
                val expanderParams = expander.layoutParams
                if (expanderParams.width != expanderWidth || expanderParams.height != expanderHeight) {
                    expanderParams.width = expanderWidth
                    expanderParams.height = expanderHeight
                    expander.layoutParams = expanderParams
                }
                // Each branch sets the title, subtitle, icon, status, menu and listeners for one
                // node kind. A kind not listed keeps the reset state above.
                when (item) {
                    is CacheNode -> {
                        val nodeContext = root.context
                        val table = item.state
                        // When a result table exists, the row is first bound as a table node with
                        // the same owner and depth. The lines that follow then overwrite the
                        // title, subtitle and icon with the query's own.
                        if (table != null) holder.bindTable(SqliteTableNode(item.owner, item.depth, table))
                        title.setText(2131625052)
                        val loading = item.running
                        // While the query runs, the subtitle shows the elapsed seconds. Afterwards
                        // it shows the error if there is one, else the SQL text.
                        val text: CharSequence = if (loading) {
                            nodeContext.getString(2131625054, item.elapsedSeconds)
                        } else {
                            item.error ?: item.sql
                        }
                        holder.setSubtitle(text)
                        thumb.setImageResource(2131165407)
                        // The status icon gets null while loading and the expanded state
                        // otherwise, and the spinner shows only while loading.
                        holder.setStatusIcon(if (loading) null else item.expanded)
                        progress.visibility = if (loading) View.VISIBLE else View.GONE
                        menuButton.visibility = View.GONE
                        checkButton.visibility = View.INVISIBLE
                        checkButton.setOnClickListener(null)
                        // One node, three listener kinds: 2 on the row, 0 on the thumbnail and 1
                        // on the expander.
                        root.setOnClickListener(CacheNodeListener(adapter, item, 2))
                        root.setOnLongClickListener(ItemLongClickListener(adapter, 1, item))
                        thumb.setOnClickListener(CacheNodeListener(adapter, item, 0))
                        expander.setOnClickListener(CacheNodeListener(adapter, item, 1))
                    }
                    is SqliteSearchNode -> {
                        title.text = root.context.getString(2131624791, item.matches)
                        // The query and table are joined with a middle dot, and whichever is null
                        // is left out. For example, query "x" with no table shows just "x".
                        holder.setSubtitle(listOfNotNull(item.query, item.table).joinToString(" \u00b7 "))
                        thumb.setImageResource(2131165386)
                        // A scan in progress shows the spinner and no status icon; a finished scan
                        // passes true.
                        val loading = item.scanning
                        holder.setStatusIcon(if (loading) null else true)
                        progress.visibility = if (loading) View.VISIBLE else View.GONE
                        menuButton.visibility = View.GONE
                        root.setOnClickListener(ItemClickListener(adapter, 8, item))
                        root.setOnLongClickListener(ItemLongClickListener(adapter, 6, item))
                    }
                    is WebsiteNode -> {
                        // A saved website of the "websites" group: its name and address; a click
                        // opens it in WebsiteActivity (NodeActionHandler 2), a long press shows its
                        // menu (onNodeOpen, ExtractCallback) as the other rows' long press does.
                        title.text = item.site.name
                        holder.setSubtitle(item.site.url)
                        thumb.setImageResource(R.drawable.ic_language)
                        holder.setStatusIcon(null)
                        menuButton.visibility = View.GONE
                        root.setOnClickListener(ItemClickListener(adapter, 12, item))
                        root.setOnLongClickListener(GridLongClickListener(adapter, item, 0))
                    }
                    is SqliteTableNode -> holder.bindTable(item)
                    is PlaceholderNode -> {}
                    is FileNode -> holder.bindFile(item)
                    is GroupNode -> {
                        title.text = item.label
                        holder.setSubtitle(null)
                        // Icon by group id. Three media ids share one icon, and any unknown id
                        // gets the default.
                        val icon = when (item.id) {
                            "jellyfin", "emby", "media" -> 2131165353
                            "websites" -> 2131165424
                            "s3" -> 2131165382
                            "cmp" -> 2131165293
                            "dav" -> 2131165423
                            "fav" -> 2131165408
                            "ftp" -> 2131165328
                            "lan" -> 2131165340
                            "nfs" -> 2131165363
                            "saf" -> 2131165302
                            "sftp" -> 2131165390
                            else -> 2131165410
                        }
                        thumb.setImageResource(icon)
                        holder.setStatusIcon(item.expanded)
                        menuButton.visibility = View.GONE
                        root.setOnClickListener(ItemClickListener(adapter, 7, item))
                        root.setOnLongClickListener(ItemLongClickListener(item, 5, adapter))
                    }
                    is ServerNode -> {
                        val nodeContext = root.context
                        val connection = item.connection
                        title.text = connection.displayName
                        val loading = item.connecting
                        // While connecting, a fixed string is shown. Otherwise it is
                        // user@host-with-port when a user is set, else the bare host, followed by
                        // info when present, separated by two spaces. For example, user u on host
                        // h port 22 with info i gives "u@h:22  i" when hostWithPort is h:22.
                        holder.setSubtitle(
                            if (loading) nodeContext.getString(2131624364)
                            else listOfNotNull(
                                if (!connection.user.isNullOrEmpty()) connection.user + "@" + connection.hostWithPort else connection.host,
                                item.info
                            ).joinToString("  ")
                        )
                        // The scheme icon is used only when IconResolver's table knows the
                        // connection type; other types get a fixed default.
                        val icon = if (IconResolver.ICONS.containsKey(connection.type)) FileIcons.forScheme(connection.type) else 2131165389
                        thumb.setImageResource(icon)
                        holder.setStatusIcon(item.expanded)
                        // The loading case clears the status icon set just above, so the two calls
                        // must stay in this order.
                        if (loading) {
                            progress.visibility = View.VISIBLE
                            holder.setStatusIcon(null)
                        }
                        menuButton.visibility = View.GONE
                        root.setOnClickListener(ItemClickListener(adapter, 11, item))
                        root.setOnLongClickListener(ItemLongClickListener(adapter, 7, item))
                    }
                    is ActionNode -> {
                        title.text = item.label
                        title.alpha = 0.6f
                        holder.setSubtitle(null)
                        // Informational action rows get a different icon, no click listener and
                        // are not clickable. The others run ItemClickListener kind 5.
                        val done = item.informational
                        thumb.setImageResource(if (done) 2131165336 else 2131165277)
                        holder.setStatusIcon(null)
                        menuButton.visibility = View.GONE
                        root.setOnClickListener(if (done) null else ItemClickListener(adapter, 5, item))
                        root.isClickable = !done
                        root.setOnLongClickListener(ConsumeLongClick(0))
                    }
                    is SqliteMessageNode -> {
                        // A line of text below a database node: an error in the error colour.
                        title.text = item.text
                        if (item.isError) title.setTextColor(ContextCompat.getColor(context, 2131034199))
                        holder.setSubtitle(null)
                        thumb.setImageResource(2131165336)
                        holder.setStatusIcon(null)
                        menuButton.visibility = View.GONE
                        root.setOnClickListener(null)
                        root.isClickable = false
                        root.setOnLongClickListener(ConsumeLongClick(0))
                    }
                    is AppNode -> {
                        val app = item.app
                        title.text = app.label
                        holder.setSubtitle(app.summary)
                        AppIcons.load(thumb, app)
                        holder.setStatusIcon(null)
                        menuButton.visibility = View.GONE
                        // App rows are not clickable from this branch; their row and detail views
                        // come from bindDetails.
                        holder.bindDetails(item)
                    }
                    is IxdetecNode -> {
                        val nodeContext = root.context
                        title.text = nodeContext.getString(2131624760)
                        // The subtitle shows a connecting text while loading, nothing once
                        // unlocked, and a locked hint otherwise.
                        val loading = item.connecting
                        val unlocked = item.unlocked
                        holder.setSubtitle(
                            if (loading) nodeContext.getString(2131624762)
                            else if (unlocked) null
                            else nodeContext.getString(2131624758)
                        )
                        thumb.setImageResource(2131165379)
                        // The expand state shows only when unlocked, and loading clears it again
                        // below.
                        holder.setStatusIcon(if (unlocked) item.expanded else null)
                        if (loading) {
                            progress.visibility = View.VISIBLE
                            holder.setStatusIcon(null)
                        }
                        menuButton.visibility = View.GONE
                        root.setOnClickListener(ItemClickListener(adapter, 10, item))
                        root.setOnLongClickListener(ConsumeLongClick(0))
                    }
                    is LocationNode -> {
                        val nodeContext = root.context
                        val location = item.favorite
                        val type = location.kind
                        // Only "local" and "saf" bookmarks map to an XFile; every other kind
                        // leaves file null. The "local" icon branch below uses file!!, which holds
                        // because that kind always built a file.
                        val file = if (type == "local") {
                            XFile("file", location.path, true)
                        } else if (type == "saf") {
                            // The bookmark's path is the path of the granted tree in the "saf"
                            // file system.
                            XFile("saf", location.path, true)
                        } else {
                            null
                        }
                        // Subtitles of this kind are cut in the middle, keeping both ends of the
                        // text.
                        if (type == "ixdetec") subtitle.ellipsize = TextUtils.TruncateAt.MIDDLE
                        val connection = item.connection
                        title.text = LocationLabels.title(location, connection)
                        val loading = item.connecting
                        holder.setSubtitle(
                            if (loading) nodeContext.getString(2131624364)
                            else LocationLabels.subtitle(location, connection)
                        )
                        // The summary is kept on the holder for later status updates and also
                        // serves as the subtitle's accessibility text.
                        if (type == "ixdetec" && !loading) {
                            val summary = IxdetecInfo.of(location, connection)
                            holder.ixdetecSummary = summary
                            subtitle.contentDescription = summary.contentDescription()
                            holder.updateIxdetecStatus()
                        }
                        val icon = when (type) {
                            "local" -> {
                                // A local bookmark pointing at the app's own private_space folder
                                // under its data directory gets a fixed icon instead of the
                                // per-file one.
                                val privateSpace = File(nodeContext.applicationInfo.dataDir, "private_space").path
                                if (location.path == privateSpace) 2131165372 else FileIcons.forFile(file!!)
                            }
                            "conn" -> connection?.type?.let { FileIcons.forScheme(it) } ?: 2131165408
                            "ixdetec" -> 2131165379
                            else -> 2131165319
                        }
                        thumb.setImageResource(icon)
                        // Icon overrides apply in order: kind icon, then a special file icon, then
                        // an app icon when a package can be found for the path.
                        if (file != null) {
                            val special = FileIcons.specialIcon(file)
                            if (special != null) thumb.setImageResource(special)
                            // Package hints are tried first. Only when they give nothing and the
                            // path is an app directory is the package looked up by AppDirs.
                            val packageName = PackageHints.packageFor(file)
                                ?: if (AppDirs.isAppDir(file)) AppDirs.findApp(nodeContext, file)?.packageName else null
                            if (packageName != null) FileIcons.applyAppIcon(thumb, packageName)
                        }
                        holder.setStatusIcon(item.expanded)
                        if (loading) {
                            progress.visibility = View.VISIBLE
                            holder.setStatusIcon(null)
                        }
                        // The select menu shows only when direct file children are listed below
                        // this bookmark; otherwise there is nothing to select.
                        if (adapter.childFiles(item).isEmpty()) {
                            menuButton.visibility = View.GONE
                        } else {
                            menuButton.visibility = View.VISIBLE
                            holder.bindSelection(item)
                            menuButton.setOnClickListener(ItemClickListener(adapter, 9, item))
                        }
                        // Bookmarks get no long-click listener of their own here; the reset above
                        // already removed the check and menu long clicks.
                        root.setOnClickListener(ItemClickListener(adapter, 12, item))
                        holder.bindDetails(item)
                    }
                    is LabelNode -> {
                        title.text = item.session.name
                        holder.setSubtitle(null)
                        thumb.setImageResource(2131165292)
                        thumb.setColorFilter(ContextCompat.getColor(root.context, 2131034219))
                        holder.setStatusIcon(null)
                        menuButton.visibility = View.GONE
                        root.setOnClickListener(ItemClickListener(adapter, 6, item))
                        root.setOnLongClickListener(ItemLongClickListener(adapter, 2, item))
                    }
                    is CollectionNode -> {
                        // The title count is files plus directories, for example 12 files and 3
                        // directories give 15.
                        title.text = root.context.getString(2131624791, item.fileCount + item.dirCount)
                        holder.setSubtitle(item.label)
                        thumb.setImageResource(2131165386)
                        holder.setStatusIcon(true)
                        // A section row is listed once its search is done: it has no loading state.
                        menuButton.visibility = View.VISIBLE
                        holder.bindSelection(item)
                        menuButton.setOnClickListener(CollectionNodeListener(adapter, item, 0))
                        root.setOnClickListener(CollectionNodeListener(adapter, item, 1))
                        root.setOnLongClickListener(GridLongClickListener(adapter, item, 4))
                    }
                }
                // File rows install forwarders on the root for the check, menu, thumbnail and
                // expander, and on the thumbnail and expander for the check and menu. Other rows
                // install only the root forwarder for the check and menu. These calls replace the
                // touch listeners cleared earlier in the bind.
                if (isFile) {
                    forwardTouches(root, arrayOf<View>(checkButton, menuButton, thumb, expander), root)
                    forwardTouches(root, arrayOf<View>(checkButton, menuButton), thumb)
                    forwardTouches(root, arrayOf<View>(checkButton, menuButton), expander)
                } else {
                    forwardTouches(root, arrayOf<View>(checkButton, menuButton), root)
                }
            } else if (holder is InfoCardHolder) {
                // The pages are rebuilt from the node's file and details on every bind.
                val node = getItem(position) as InfoNode
                val binding = holder.binding
                val card = binding.context as InfoCardLayout
                val context = card.context
                val pages = InfoPages.build(context, node.file, node.details, node.file.isDir)
                val size = pages.size
                // The stored tab is clamped to the pages built now. Tab 4 with 3 pages shows page
                // 2, and no pages gives page 0 with a null title.
                val page = node.tab.coerceIn(0, (size - 1).coerceAtLeast(0))
                // Swiping is enabled only when there are at least two pages, and the swipe handler
                // receives the clamped page and page count.
                card.setSwipeEnabled(size > 1)
                card.setOnSwipe(InfoSwipeHandler(page, size, holder.adapter, node))
                val title = pages.getOrNull(page)?.title
                card.animateSnapshot(node.key, title, page, binding.content as LinearLayout, HolderAction(holder, 5, node))
            } else if (holder is GridCellHolder) {
                val item = getItem(position)
                val binding = holder.binding
                val root = binding.root as LinearLayout
                val context = root.context
                val density = context.resources.displayMetrics.density
                val adapter = holder.paneAdapter
                // A zero or unset gridCellHeight falls back to 92dp, which is 184px at density 2.
                var cellHeight = adapter.gridCellHeight
                if (cellHeight <= 0) cellHeight = (92 * density).toInt()
                val frame = binding.frame
                val frameParams = frame.layoutParams
                frameParams.height = cellHeight
                frame.layoutParams = frameParams
                val label = binding.label as TextView
                val textSize = adapter.subtitleTextSize
                val showNames = adapter.showGridNames
                // When names are shown, the label is half an sp larger than subtitles.
                if (showNames) {
                    label.visibility = View.VISIBLE
                    val name = if (item is AppNode) {
                        item.app.label
                    } else if (item is FileNode) {
                        item.label ?: FileIcons.displayName(context, item.file)
                    } else {
                        // An item that is neither an app nor a file skips the rest of the tile
                        // setup, but applyIndent still runs after the run block.
                        return@bind
                    }
                    label.text = name
                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 0.5f + textSize)
                } else {
                    label.visibility = View.GONE
                }
                val info = binding.info
                MetadataLoader.cancel(info)
                info.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                val thumb = binding.thumb as ThumbnailImageView
                thumb.hasBitmap = false
                thumb.setPlaybackFraction(0f)
                thumb.invalidate()
                thumb.setKeptOpen((item as? FileNode)?.keptOpen == true)
                thumb.setSymbolicLink((item as? FileNode)?.file?.isSymbolicLink == true)
                thumb.tag = null
                thumb.scaleType = ImageView.ScaleType.FIT_CENTER
                // The thumbnail is padded by a fifth of the cell height on each side, for example
                // 36px in a 184px cell.
                val padding = cellHeight / 5
                thumb.setPadding(padding, padding, padding, padding)
                val icon = binding.icon as ImageView
                val button = binding.button as ImageButton
                // App tiles drop every file listener and hide the selection icon and button. Only
                // the root handles clicks and long presses.
                if (item is AppNode) {
                    thumb.setOnClickListener(null)
                    thumb.isClickable = false
                    thumb.setOnLongClickListener(null)
                    thumb.setOnTouchListener(null)
                    thumb.isLongClickable = false
                    AppIcons.load(thumb, item.app)
                    root.isActivated = false
                    icon.visibility = View.GONE
                    button.visibility = View.GONE
                    icon.setOnClickListener(null)
                    icon.setOnLongClickListener(null)
                    button.setImageResource(2131165336)
                    button.setOnClickListener(null)
                    button.setOnLongClickListener(null)
                    root.setOnTouchListener(null)
                    root.setOnClickListener(GridClickListener(adapter, item, 0))
                    root.setOnLongClickListener(GridLongClickListener(adapter, item, 0))
                } else {
                    val node = item as FileNode
                    val file = node.file
                    // The metadata line is loaded only when names are shown; otherwise the info
                    // view stays as the cancel left it.
                    if (showNames) MetadataLoader.load(info, file)
                    val progressThumbs = adapter.showProgressThumb
                    // A ThumbnailCallback is attached only when progress thumbnails are enabled,
                    // and in that case PreviewSupport is bound as well.
                    FileIcons.loadThumbnail(
                        thumb, file, if (!progressThumbs) null else ThumbnailCallback(holder, file, adapter, 3)
                    )
                    if (progressThumbs) PreviewSupport.bind(thumb, file, 0, false)
                    holder.bindPlaybackFraction(node)
                    icon.visibility = View.VISIBLE
                    button.visibility = View.VISIBLE
                    holder.bindSelection(node)
                    icon.setOnClickListener(GridClickListener(adapter, item, 1))
                    icon.setOnLongClickListener(GridLongClickListener(adapter, item, 1))
                    button.setOnClickListener(GridClickListener(adapter, item, 2))
                    button.setOnLongClickListener(GridLongClickListener(adapter, item, 2))
                    thumb.setOnClickListener(GridClickListener(adapter, item, 3))
                    thumb.setOnLongClickListener(GridLongClickListener(adapter, item, 3))
                    // The root forwards to the button, icon and thumbnail, and the thumbnail
                    // forwards to the button and icon. This mirrors the file-row layering.
                    forwardTouches(root, arrayOf<View>(button, icon, thumb), root)
                    forwardTouches(root, arrayOf<View>(button, icon), thumb)
                    root.setOnClickListener(RowClickListener(adapter, item, context, 1))
                    root.setOnLongClickListener(GridLongClickListener(adapter, item, 4))
                }
            }
        }
        // Runs after every full bind, including the early exit from the tile branch.
        applyIndent(holder, getItem(position))
    }

    /**
     * Partial rebind used by notifyItem calls that carry payloads.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a plain change, so the full bind runs.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        // Any payload other than the three markers forces a full bind. Otherwise each marker
        // present repaints only its own part. For example, [PAYLOAD_SELECTION] updates just the
        // check state.
        if (payloads.any { it !== OPEN_MARK_PAYLOAD && it !== PAYLOAD_SELECTION && it !== MARKED_PAYLOAD }) {
            onBindViewHolder(holder, position)
            return
        }
        val item = getItem(position)
        // Rows bind selection for any tree item, while tiles do so only for file nodes.
        if (payloads.any { it === PAYLOAD_SELECTION }) {
            if (holder is FileRowViewHolder) {
                holder.bindSelection(item)
            } else if (holder is GridCellHolder) {
                val node = item as? FileNode
                if (node != null) holder.bindSelection(node)
            }
        }
        // The thumbnail and preview markers apply only to file nodes; for other items they are
        // ignored.
        if (item is FileNode) {
            if (payloads.any { it === OPEN_MARK_PAYLOAD }) {
                if (holder is FileRowViewHolder) {
                    // The thumbnail is reloaded without a progress callback, unlike the tile's
                    // full bind.
                    FileIcons.loadThumbnail(holder.binding.thumb, item.file, null)
                } else if (holder is GridCellHolder) {
                    FileIcons.loadThumbnail(holder.binding.thumb as ThumbnailImageView, item.file, null)
                }
            }
            if (payloads.any { it === MARKED_PAYLOAD }) {
                if (holder is FileRowViewHolder) {
                    holder.refreshPreview(item)
                    // For rows, a preview refresh ends the handling; tiles update their playback
                    // fraction instead.
                    return
                }
                if (holder is GridCellHolder) holder.bindPlaybackFraction(item)
            }
        }
    }

    /**
     * Creates and validates the view for one of the numbers from getItemViewType.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(group.context)
        if (viewType == 1) {
            return InfoCardHolder(this, InfoCardBinding.inflate(inflater, group, false))
        }
        if (viewType == 2) {
            val view = inflater.inflate(2131427414, group, false)
            val layout = view as LinearLayout
            // Each lookup first records the id it is about to search for, so the exception names
            // the first child view that is missing.
            var missingId = 2131230919
            run find@{
                val icon = ViewBindings.findChildViewById<ImageView>(view, 2131230919) ?: return@find
                missingId = 2131230920
                val label = ViewBindings.findChildViewById<TextView>(view, 2131230920) ?: return@find
                missingId = 2131231061
                val button = ViewBindings.findChildViewById<ImageButton>(view, 2131231061) ?: return@find
                missingId = 2131231082
                val info = ViewBindings.findChildViewById<TextView>(view, 2131231082) ?: return@find
                missingId = 2131231297
                val thumb = ViewBindings.findChildViewById<ThumbnailImageView>(view, 2131231297) ?: return@find
                missingId = 2131231298
                val frame = ViewBindings.findChildViewById<FrameLayout>(view, 2131231298) ?: return@find
                return GridCellHolder(this, CardBinding(layout, icon, label, button, info, thumb, frame))
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        if (viewType == 3) {
            val view = inflater.inflate(2131427411, group, false)
            val grid = ViewBindings.findChildViewById<SqliteGridView>(view, 2131231248)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131231248)
                )
            val binding = Holder(view as FrameLayout, 8, grid)
            // The grid height is computed once, when the holder is created, from the parent's
            // height at that moment, with a cap of 280dp.
            grid.layoutParams.height = gridHeight(group, 280)
            grid.setBackgroundColor(ContextCompat.getColor(group.context, 2131034237))
            grid.foreground = ContextCompat.getDrawable(group.context, 2131165449)
            // The outline provider and clipToOutline make the grid contents follow the rounded
            // outline.
            grid.outlineProvider = RoundedOutline()
            grid.clipToOutline = true
            return SqliteGridHolder(this, binding)
        }
        if (viewType == 4) {
            // The schema card is built in code rather than inflated, and its inline grid is capped
            // at 224dp.
            val view = SqliteInfoView(group.context)
            view.setGridHeight(gridHeight(group, 224))
            view.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return SqliteInfoHolder(this, view)
        }
        // Any other view type, including 0, inflates the list row.
        val view = inflater.inflate(2131427401, group, false)
        var missingId = 2131230806
        run find@{
            val badge = ViewBindings.findChildViewById<TextView>(view, 2131230806) ?: return@find
            missingId = 2131230928
            val menuButton = ViewBindings.findChildViewById<ImageView>(view, 2131230928) ?: return@find
            missingId = 2131230966
            val sizeText = ViewBindings.findChildViewById<TextView>(view, 2131230966) ?: return@find
            missingId = 2131231020
            val dateText = ViewBindings.findChildViewById<TextView>(view, 2131231020) ?: return@find
            missingId = 2131231023
            val details = ViewBindings.findChildViewById<LinearLayout>(view, 2131231023) ?: return@find
            missingId = 2131231043
            val thumb = ViewBindings.findChildViewById<ThumbnailImageView>(view, 2131231043) ?: return@find
            missingId = 2131231054
            val expander = ViewBindings.findChildViewById<ImageView>(view, 2131231054) ?: return@find
            missingId = 2131231056
            // This child is only checked for presence; it is not passed to the binding.
            ViewBindings.findChildViewById<LinearLayout>(view, 2131231056) ?: return@find
            missingId = 2131231061
            val checkButton = ViewBindings.findChildViewById<ImageButton>(view, 2131231061) ?: return@find
            missingId = 2131231105
            val subtitle = ViewBindings.findChildViewById<TextView>(view, 2131231105) ?: return@find
            missingId = 2131231106
            val metadata = ViewBindings.findChildViewById<View>(view, 2131231106) ?: return@find
            missingId = 2131231110
            val title = ViewBindings.findChildViewById<TextView>(view, 2131231110) ?: return@find
            missingId = 2131231144
            val statusText = ViewBindings.findChildViewById<TextView>(view, 2131231144) ?: return@find
            missingId = 2131231152
            val progress = ViewBindings.findChildViewById<ProgressBar>(view, 2131231152) ?: return@find
            val root = view as FrameLayout
            missingId = 2131231188
            val panel = ViewBindings.findChildViewById<LinearLayout>(view, 2131231188) ?: return@find
            missingId = 2131231265
            val extraText = ViewBindings.findChildViewById<TextView>(view, 2131231265) ?: return@find
            missingId = 2131231365
            val usageBar = ViewBindings.findChildViewById<UsageBarView>(view, 2131231365) ?: return@find
            val binding = PaneRowBinding(
                root, badge, menuButton, sizeText, dateText, details, thumb, expander, checkButton, subtitle,
                metadata, title, statusText, progress, panel, extraText, usageBar
            )
            // Holders keep a reference to the adapter, which listeners read back as paneAdapter.
            return FileRowViewHolder(this, binding)
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Rows joining the window are tracked and get their preview bound, since detaching hid their
     * action views.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is FileRowViewHolder) {
            attachedRows.add(holder)
            val node = holder.item
            if (node != null) holder.bindPreview(node)
        }
    }

    /**
     * Detached rows leave the tracked set and lose their action views, so only attached rows carry
     * them.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is FileRowViewHolder) {
            attachedRows.remove(holder)
            holder.hideActionViews()
        }
    }

    /**
     * Clears per-item state that would otherwise follow the view into its next bind: grid data,
     * card snapshot and owner fields, tab views, the subtitle tag and pending metadata loads.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is SqliteGridHolder) {
            (holder.binding.values as SqliteGridView).reset()
        }
        val itemView = holder.itemView
        // Schema cards reset their inner grid, title, card and tab row, since the next bind
        // rebuilds the tabs from scratch.
        if (holder is SqliteInfoHolder) {
            val view = itemView as SqliteInfoView
            view.gridView.reset()
            view.titleView.text = ""
            val binding = view.binding
            val card = binding.context as InfoCardLayout
            card.clearSnapshot()
            card.ownerKey = null
            card.ownerTag = null
            card.index = 0
            card.gestureMode = 0
            (binding.anchor as LinearLayout).removeAllViews()
        }
        // An itemView that is not an InfoCardLayout makes as? yield null, and the reset below is
        // skipped.
        val layout = itemView as? InfoCardLayout
        if (layout != null) {
            layout.clearSnapshot()
            layout.ownerKey = null
            layout.ownerTag = null
            layout.index = 0
            layout.gestureMode = 0
        }
        if (holder is FileRowViewHolder) {
            attachedRows.remove(holder)
            holder.hideActionViews()
        }
        // The id lookups run for every holder type; findViewById returns null where the view has
        // no such child.
        val subtitle = itemView.findViewById<View>(2131231105)
        subtitle?.setTag(2131231235, null)
        val extraText = itemView.findViewById<TextView>(2131231265)
        if (extraText != null) MetadataLoader.cancel(extraText)
        val info = itemView.findViewById<TextView>(2131231082)
        if (info != null) MetadataLoader.cancel(info)
    }

    /**
     * Applies depth-based indentation to rows and cards, writing only when the value changed.
     */
    fun applyIndent(holder: RecyclerView.ViewHolder, item: TreeItem) {
        val itemView = holder.itemView
        val density = itemView.resources.displayMetrics.density
        if (holder is FileRowViewHolder) {
            val panel = itemView.findViewById<View>(R.id.panel)
            // Same formula as the row bind: 14dp per level beyond rootDepth plus 2dp.
            val padding = (((item.depth - rootDepth).coerceAtLeast(0f) * 14 + 2) * density).toInt()
            if (panel.paddingStart != padding) panel.setPaddingRelative(padding, 0, 0, 0)
        } else if (holder is InfoCardHolder || holder is SqliteInfoHolder) {
            val content = itemView.findViewById<View>(R.id.cmn_content)
            val params = content.layoutParams as ViewGroup.MarginLayoutParams
            // Cards are indented one level less, plus 16dp. Depth 2 with rootDepth 0 gives 1 × 14
            // + 16 = 30dp; depth 1 gives the minimum, 16dp.
            val margin = (((item.depth - 1 - rootDepth).coerceAtLeast(0f) * 14 + 16) * density).toInt()
            if (params.marginStart != margin) {
                params.marginStart = margin
                content.layoutParams = params
            }
        }
    }

    /** Updates the selection of the children of [node] with the given scheme; returns how many were considered. */
    fun selectByScheme(
        node: TreeItem,
        scheme: String,
        include: (XFile) -> Boolean,
        shouldSelect: (Boolean) -> Boolean
    ): Int {
        // keys only removes duplicates and counts them. The return value is the number of distinct
        // matching children, whether or not their state changed.
        val keys = HashSet<String>()
        var changed = false
        for (child in childFiles(node)) {
            val file = child.file
            // Labelled children, children with another scheme and files rejected by include are
            // skipped.
            if (file.scheme == scheme && child.label == null && include(file)) {
                val key = selectionKey(child)
                if (keys.add(key)) {
                    val selected = selection.keys as LinkedHashSet<String>
                    val was = selected.contains(key)
                    // shouldSelect receives the current state. For example, { true } selects all,
                    // { false } deselects and { !it } inverts.
                    val want = shouldSelect(was)
                    if (want != was) {
                        if (want) selected.add(key) else selected.remove(key)
                        changed = true
                    }
                }
            }
        }
        // The anchor, payload and callback run only when at least one key actually changed.
        if (changed) {
            refreshAnchor()
            refreshSelection()
            onSelectionChanged()
        }
        return keys.size
    }

    /**
     * Drops every selected key and resets the anchor.
     */
    fun clearSelection() {
        anchorKey = null
        anchorSelected = true
        val keys = selection.keys as LinkedHashSet<String>
        // The anchor is reset even when nothing was selected, but notifications fire only when
        // keys were present.
        if (keys.isEmpty()) return
        keys.clear()
        refreshSelection()
        onSelectionChanged()
    }

    /** Direct children of [node] in the current list that are files. */
    fun childFiles(node: TreeItem): List<FileNode> {
        val list = currentList
        // Identity is tried first, then the tree key, so a node object from an older list still
        // finds its row. When neither is found, the result is empty.
        var index = list.indexOfFirst { it === node }
        if (index < 0) index = list.indexOfFirst { it.key == node.key }
        if (index < 0) return emptyList()
        val children = ArrayList<FileNode>()
        // The scan stops at the first row not deeper than node, which ends its subtree. Only files
        // exactly one level deeper count. For example, node depth 1 followed by depths 2, 3, 2, 1
        // yields the first and third rows if they are files.
        while (true) {
            index++
            if (index >= list.size || list[index].depth <= node.depth) return children
            val child = list[index]
            if (child.depth == node.depth + 1 && child is FileNode) children.add(child)
        }
    }

    /** Whether [item] is shown as a thumbnail tile rather than a list row. */
    fun isTile(item: TreeItem): Boolean {
        // Apps become tiles only in filter mode 2, and only when they are not disabled.
        if (item is AppNode) {
            if (filterMode == 2 && !item.isDisabled) return true
        } else if (item is FileNode) {
            // A negative gridMode on the node means it follows the adapter's filterMode. Mode 2
            // tiles every eligible file, mode 1 only previewable ones, and any other mode gives
            // rows.
            var mode = item.gridMode
            if (mode < 0) mode = filterMode
            if (mode in 1..2 && item.label == null) {
                val file = item.file
                // Directories, nodes still loading, labelled nodes and schemes starting with "git"
                // always stay rows.
                if (!file.isDir && !item.loading && !file.scheme.startsWith("git")) {
                    if (mode == 2) return true
                    if (PreviewSupport.isPreviewable(file)) return true
                }
            }
        }
        return false
    }

    /**
     * True only for an in-range position whose item is drawn as a plain row. Negative or too-large
     * positions give false.
     */
    fun isListRow(position: Int): Boolean {
        if (position >= 0) {
            val list = currentList
            // Cards, table grids and schema cards are excluded first; the tile check then excludes
            // tiles.
            if (position < list.size && list[position] !is InfoNode && list[position] !is SqliteDataNode
                && list[position] !is SqliteInfoNode
            ) {
                if (!isTile(list[position])) return true
            }
        }
        return false
    }

    fun isSelected(node: FileNode): Boolean {
        return (selection.keys as LinkedHashSet<String>).contains(selectionKey(node))
    }

    /**
     * Progress is loaded only when progress thumbnails are on and both preferences (each
     * defaulting to true) allow it; otherwise an empty map is returned.
     */
    fun loadPlaybackProgress(context: Context): Map<String, Float> {
        return if (showProgressThumb
            && context.getSharedPreferences("twig_prefs", 0).getBoolean("thumbs_playback_progress", true)
            && context.getSharedPreferences("twig_prefs", 0).getBoolean("resume_playback", true)
        ) {
            // Entries are kept only when 0 < position < duration, and the fraction is position
            // over duration. For example, 30000 of 120000 ms gives 0.25.
            PlaybackHistory.load(context)
                .filter { it.posMs > 0L && it.durMs > it.posMs }
                .associate { it.key to (it.posMs.toDouble() / it.durMs).toFloat() }
        } else {
            emptyMap()
        }
    }

    /**
     * Brings the value map in line with the key set and repaints the selection state of every
     * bound item.
     */
    fun refreshSelection() {
        val keys = selection.keys as LinkedHashSet<String>
        val files = selection.values as LinkedHashMap<String, XFile>
        for (node in currentList.filterIsInstance<FileNode>()) {
            // Each listed selected node writes its current file into the map, replacing an older
            // XFile object stored under the same key.
            if (keys.contains(selectionKey(node))) files[selectionKey(node)] = node.file
        }
        // Drops map entries whose key is no longer selected. Selected files that are not listed
        // keep the value they already had.
        files.keys.retainAll(keys)
        // The payload makes bound rows and tiles repaint only their check state through the
        // partial bind.
        if (itemCount > 0) notifyItemRangeChanged(0, itemCount, PAYLOAD_SELECTION)
    }

    /** Moves the range anchor to the last selected file in the list. */
    fun refreshAnchor() {
        // The anchor becomes the last selected file in list order. It is null when no selected
        // file is listed, and then range selection stays off until a single toggle sets it.
        val keys = selection.keys as LinkedHashSet<String>
        val last = currentList.filterIsInstance<FileNode>().lastOrNull { keys.contains(selectionKey(it)) }
        anchorKey = last?.key
        anchorSelected = true
    }

    /** Applies the anchor's selection state to all siblings between the anchor and [node]. */
    fun selectRange(node: FileNode) {
        // The method returns without changes for labelled nodes and for directories in flat mode.
        if (node.label != null) return
        val file = node.file
        val filesOnly = flatShowDirs
        if (filesOnly && file.isDir) return
        // It also returns when there is no anchor, when the anchor row is missing or not a file,
        // or when the target is not in the list.
        val anchor = anchorKey ?: return
        val list = currentList
        val anchorIndex = list.indexOfFirst { it.key == anchor }
        val nodeIndex = list.indexOfFirst { it.key == node.key }
        val anchorNode = list.getOrNull(anchorIndex) as? FileNode ?: return
        if (nodeIndex < 0) return
        val depth = node.depth
        // The range only spans siblings: same depth, same scheme, same parent path, and the same
        // nearest shallower row above both ends.
        if (anchorNode.depth != depth) return
        val anchorFile = anchorNode.file
        val scheme = file.scheme
        if (anchorFile.scheme != scheme || anchorFile.parentPath != file.parentPath) return
        // node is passed for both lookups, so its depth is used from each index. Because the
        // anchor has the same depth, this compares the two parent rows.
        if (parentKey(list, node, anchorIndex) != parentKey(list, node, nodeIndex)) return
        // Inclusive range in list order. An anchor at 3 and a target at 7 cover rows 3 to 7,
        // skipping rows of another depth, such as expanded children, in between.
        for (index in minOf(anchorIndex, nodeIndex)..maxOf(anchorIndex, nodeIndex)) {
            val other = list[index] as? FileNode
            if (other != null && other.depth == depth && other.label == null) {
                val otherFile = other.file
                if (otherFile.scheme == scheme && otherFile.parentPath == file.parentPath
                    && (!filesOnly || !otherFile.isDir)
                ) {
                    val keys = selection.keys as LinkedHashSet<String>
                    // Every qualifying sibling takes the anchor's state, whatever its own state
                    // was.
                    if (anchorSelected) keys.add(selectionKey(other)) else keys.remove(selectionKey(other))
                }
            }
        }
        // The target becomes the new anchor while anchorSelected stays unchanged, so a further
        // range extends with the same state.
        anchorKey = node.key
        refreshSelection()
        onSelectionChanged()
    }
}
