/*
 * Backs a RecyclerView with a flat list of TreeNode entries, where a node's depth sets its indent
 * and the entries after it with greater depth form its subtree. Three row layouts exist: view type
 * 1 for InfoNode detail panels, 2 for file rows picked by shouldProbeSize, and 0 for every other
 * node, which one large bind branches on by node class. Multi-selection is kept as a set of node
 * keys plus a scope string built from the first chosen file's scheme and topDir. Each selection
 * change goes through refreshAll, which sends PAYLOAD_MARKER so rows only refresh their selected
 * look instead of fully rebinding.
 */
package app.media
import app.ui.FileNode
import app.ui.AlbumArt

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.MetaTextUpdater
import app.dialogs.AppCatalog
import app.dialogs.ClickDispatcher
import app.dialogs.ConnectionRegistry
import app.dialogs.FileCompare
import app.dialogs.FormatUtils
import app.dialogs.TaskRunnable
import app.log.NodeLabelFormatter
import app.net.SizeProbeCallback
import app.net.ThumbnailRequest
import app.node.SpecialNodeHelper
import app.ui.ResourceColors
import app.archive.ArchiveFileSystem2 as ArchiveFileSystem
import app.fs2.XFile
import app.xfile.fileSystem
import com.dormeno.app.R
import com.dormeno.app.databinding.ListItemTrackBinding
import com.dormeno.app.databinding.ListItemTrackPropertyBinding
import com.dormeno.app.databinding.ListItemTrackRowSizeBinding

/**
 * Adapter for the pane's flattened node tree: plain rows, info rows with
 * tabbed details and thumbnail rows, plus the multi-selection state.
 */
class ListAdapter(
    sizeIndex: Int,
    val listener: NodeActionHandler?,
    val secondaryListener: NodeActionHandler?,
    val actions: NodeUpdateAction,
    val contextListener: NodeActionHandler?,
    val showThumbnails: Boolean,
    val viewMode: Int,
    val showHidden: Boolean,
    textIndex: Int,
) : androidx.recyclerview.widget.ListAdapter<TreeNode, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Per-size tables in dp, indexed by sizeIndex; for example sizeIndex 1 gives 44 dp rows, 26 dp
     * icons and 48 dp thumbnails. Any index outside 0..2 throws while the adapter is being built.
     */
    val rowHeight: Int    = intArrayOf(36, 44, 54)[sizeIndex]
    val iconSize: Int     = intArrayOf(22, 26, 30)[sizeIndex]
    val thumbSize: Int    = intArrayOf(40, 48, 56)[sizeIndex]
    /**
     * Text sizes in sp, indexed by textIndex with the same 0..2 range; the detail panel adds 1 or
     * 1.5 sp on top of subtitleTextSize.
     */
    val titleTextSize: Float  = floatArrayOf(12.5f, 14f, 15.5f)[textIndex]
    val subtitleTextSize: Float = floatArrayOf(10f,   11f,  12f)[textIndex]

    /**
     * Holds TreeNode keys, not paths, so a selection is matched against currentList by key and
     * outlives rebinds of the same node.
     */
    val selectedKeys = HashSet<String>()
    /**
     * Scope of the current selection as "scheme:topDir"; it is null exactly when nothing is
     * selected after toggleSelection or selectChildren runs.
     */
    var selectedKey: String? = null

    /**
     * Called after every selection change made here, once the rows have been asked to refresh.
     */
    var onSelectionChanged: () -> Unit = {}

    /**
     * Returns early on an empty set, so neither a refresh nor the callback fires when there was
     * nothing to clear.
     */
    fun clearSelection() {
        if (selectedKeys.isEmpty()) return
        selectedKeys.clear()
        selectedKey = null
        refreshAll()
        onSelectionChanged()
    }

    /**
     * Uses the marker payload so the payload overload of onBindViewHolder only updates selection
     * visuals; with no items it does nothing, because an empty range notify is pointless.
     */
    fun refreshAll() {
        if (itemCount > 0) notifyItemRangeChanged(0, itemCount, PAYLOAD_MARKER)
    }

    /**
     * Decides whether a node gets the type-2 row layout; getItemViewType and isSelectableAt both
     * depend on it, so changing it changes both the layout and which rows can be selected.
     */
    fun shouldProbeSize(node: TreeNode): Boolean {
        // A viewMode of 0 or below turns the special layout off for every node.
        if (viewMode <= 0) return false
        if (node !is FileNode || node.label != null) return false
        val file = node.file
        // Directories, expandable nodes, labelled nodes and schemes starting with "git" always
        // keep the plain row.
        if (file.isDir || node.expandable || file.scheme.startsWith("git")) return false
        // Mode 2 applies to every remaining plain file; any other positive mode applies only to
        // files AlbumArt reports art for.
        return viewMode == 2 || AlbumArt.hasArt(file)
    }

    /**
     * Out-of-range positions, InfoNode detail panels and type-2 rows all report false.
     */
    fun isSelectableAt(position: Int): Boolean {
        if (position < 0 || position >= currentList.size) return false
        if (currentList[position] is InfoNode) return false
        return !shouldProbeSize(currentList[position])
    }

    /**
     * Selection is limited to one scheme and topDir: picking a file from another scope first drops
     * the whole previous selection, then starts a new one with this file.
     */
    fun toggleSelection(node: FileNode) {
        val file = node.file
        // For example scheme "sftp" with topDir "/home" gives the scope "sftp:/home"; two files
        // only share a selection when both parts match.
        val key = "${file.scheme}:${file.topDir}"
        if (selectedKeys.isNotEmpty() && key != selectedKey) {
            selectedKeys.clear()
        }
        selectedKey = key
        // add returns false when the key is already present, so a second toggle of the same node
        // removes it.
        if (!selectedKeys.add(node.key)) selectedKeys.remove(node.key)
        // Removing the last key also clears the scope, so the next pick can come from any scope
        // without dropping anything.
        if (selectedKeys.isEmpty()) selectedKey = null
        refreshAll()
        onSelectionChanged()
    }

    /** Resolve every visible [FileNode] whose key is currently selected. */
    fun getSelectedItems(): ArrayList<XFile> =
        currentList
            .filterIsInstance<FileNode>()
            .filter { it.key in selectedKeys }
            .map { it.file }
            .toCollection(ArrayList())

    /**
     * Returns only the direct FileNode children of node as they appear in currentList; collapsed
     * children that are not in the list are not found. The search is linear, and FavoriteNode rows
     * call it on every bind.
     */
    fun getChildren(node: TreeNode): List<TreeNode> {
        val index = currentList.indexOfFirst { it.key == node.key }
        if (index < 0) return emptyList()
        val result = mutableListOf<TreeNode>()
        val list = currentList

        // Scans forward from the node until an entry at the same or a shallower depth ends its
        // subtree. For example, for a node at depth 1 at index 4 with entries at depths 2, 3, 2
        // and 1 after it, the scan stops at the depth-1 entry.
        for (i in (index + 1) until list.size) {
            if (list[i].depth <= node.depth) {
                break
            }
            // Grandchildren and non-FileNode entries are skipped, so in that example only the
            // depth-2 FileNode entries are returned.
            if (list[i].depth == node.depth + 1 && list[i] is FileNode) {
                result += list[i]
            }
        }

        return result
    }

    /**
     * Works as a toggle for a whole folder: if every direct child is already selected, the entire
     * selection is cleared; otherwise the selection is replaced by exactly those children.
     */
    fun selectChildren(node: TreeNode) {
        val children = getChildren(node)
        if (children.isEmpty()) return

        // Computed before the set is cleared, because the clear below would make every check fail.
        val allChildrenSelected = children.all {
            it.key in selectedKeys
        }

        // Clearing first also drops any selections outside this folder, which keeps the one-scope
        // rule that toggleSelection enforces.
        selectedKeys.clear()
        selectedKey = null

        // Only FileNode children reach here, so the cast is sound, and the scope taken from the
        // first child matches the key format toggleSelection uses.
        if (!allChildrenSelected) {
            selectedKeys.addAll(children.map { it.key })
            val file = (children.first() as FileNode).file
            selectedKey = "${file.scheme}:${file.topDir}"
        }

        refreshAll()
        onSelectionChanged()
    }

    companion object {
        /** Payload for rebinds that only refresh the selection state. */
        val PAYLOAD_MARKER = Any()

        /**
         * Matches rows by key, so a node whose contents changed is rebound in place rather than
         * removed and inserted; contents compare with ==, so whatever equals checks decides when a
         * rebind happens.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TreeNode>() {
            override fun areItemsTheSame(oldItem: TreeNode, newItem: TreeNode) = oldItem.key == newItem.key
            override fun areContentsTheSame(oldItem: TreeNode, newItem: TreeNode) = oldItem == newItem
        }
    }

    /**
     * The numbers here must match the cases in onCreateViewHolder: 1 makes TrackInfoViewHolder, 2
     * makes ItemViewHolder, and anything else makes FileRowHolder.
     */
    override fun getItemViewType(position: Int): Int = when (val node = getItem(position)) {
        is InfoNode -> 1
        else        -> if (shouldProbeSize(node)) 2 else 0
    }

    /**
     * Full bind, used for new rows, for recycled rows and for any payload other than the marker
     * alone.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FileRowHolder -> {
                // A FileRowHolder is reused across all node classes, so every property that any
                // branch below changes is first set back to a base value; otherwise, for example,
                // a CompareNode's color filter or an ActionNode's 0.6 alpha would carry over to
                // the next row.
                val node = getItem(position)
                val v    = holder.binding
                val ctx  = v.root.context
                val dm   = ctx.resources.displayMetrics.density
                val adapter = holder.owner

                // ── Reset all configurable properties to base state ──────────
                v.root.minimumHeight = (adapter.rowHeight * dm).toInt()

                v.icon.layoutParams  = v.icon.layoutParams.apply {
                    val ps = (adapter.iconSize * dm).toInt()
                    width = ps; height = ps
                }
                v.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.titleTextSize)
                v.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.subtitleTextSize)
                // The indent grows 14 dp per depth level after a 2 dp base; for example depth 3
                // gives 44 dp, which is 88 px at density 2.
                v.root.setPaddingRelative(
                    ((2 + node.depth * 14) * dm).toInt(), 0, 0, 0
                )

                // Reset icon state
                v.icon.tag = null
                v.icon.scaleType = ImageView.ScaleType.FIT_CENTER
                v.icon.setPadding(0, 0, 0, 0)
                v.icon.clearColorFilter()
                FileRowHolder.setBottomMargin(v.icon, 0)

                // Reset title color
                v.titleText.setTextColor(ResourceColors.getColor(ctx, 2131034226))
                v.titleText.alpha = 1f

                // Reset subtitle / secondary views
                v.versionText.visibility = View.GONE
                v.pkgText.visibility = View.GONE
                v.versionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.subtitleTextSize)
                v.pkgText.setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.subtitleTextSize)

                // Reset spinner
                v.root.isActivated = false
                v.progress.visibility = View.GONE

                when (node) {
                    is FileNode -> {
                        val ctx = v.root.context
                        val adapter = holder.owner
                        val file = node.file

                        // A non-null label replaces the file name and also marks the node as a
                        // root-style entry: such rows get a scheme icon, no action button and no
                        // size probe.
                        v.titleText.text = node.label ?: file.name

                        // Read cached version + package from the installed-app cache
                        if (file.scheme == "apps") {
                            // Any failure to resolve the file system is treated as no app catalog,
                            // so the row falls back to the plain file name.
                            val fs = runCatching { file.fileSystem }.getOrNull() as? AppCatalog
                            if (fs != null) {
                                val pkg = AppCatalog.packageOf(file)
                                val app = pkg?.let {
                                    // Prefers the shared cache and builds metadata from package
                                    // info only on a miss; if either the package or its
                                    // applicationInfo is missing, the row keeps the file name.
                                    AppCatalog.cache[it] ?: fs.getPackageInfo(it)?.let { info ->
                                        info.applicationInfo?.let { appInfo -> fs.buildAppMeta(info, appInfo) }
                                    }
                                }
                                if (app != null) {
                                    v.titleText.text = app.label
                                    if (app.version.isNotEmpty()) {
                                        v.versionText.visibility = View.VISIBLE
                                        v.versionText.text = app.version
                                    }
                                    v.pkgText.visibility = View.VISIBLE
                                    v.pkgText.text = app.pkg
                                }
                            }
                        }

                        // Subtitle: use cached capacity, else date for directories, else size
                        val subtitle = when {
                            // A cached capacity wins, then a directory's date if it has a positive
                            // timestamp (otherwise no subtitle at all), then the meta text built
                            // from the size.
                            node.capacity != null -> node.capacity
                            file.isDir -> FormatUtils.formatDate(file.lastModified, ctx)
                                .takeIf { file.lastModified > 0L }
                            else -> {
                                // A size of 0 or less counts as unknown, so an archive file system
                                // is asked next, and any error or missing archive ends at 0.
                                val size = file.size.takeIf { it > 0L }
                                    ?: (runCatching { file.fileSystem }.getOrNull() as? ArchiveFileSystem)
                                        ?.let { fs -> runCatching { fs.sizeOf(file) }.getOrDefault(0L) }
                                    ?: 0L
                                holder.buildMetaText(file, size)
                            }
                        }
                        holder.setSubtitle(subtitle)

                        // Size still unknown: ask the archive, else queue a background probe
                        // (skipped when the same file was probed within the last minute).
                        if (node.capacity == null) {
                            val sizeView = v.subtitle
                            val onSize = MetaTextUpdater(holder, 4, file)
                            // A probe is only considered for files that still have no size and sit
                            // in an archive file system.
                            if (!file.isDir && file.size <= 0L) {
                                val fs = runCatching { file.fileSystem }.getOrNull() as? ArchiveFileSystem
                                if (fs != null) {
                                    val key = "${file.scheme}|${file.path}"
                                    // The subtitle view is tagged with the "scheme|path" key of
                                    // the file it is now bound to, and the same key is given to
                                    // the probe request.
                                    sizeView.setTag(2131231168, key)
                                    val size = runCatching { fs.sizeOf(file) }.getOrDefault(0L)
                                    if (size > 0L) {
                                        onSize.invoke(size)
                                    } else {
                                        // If the key was probed less than 60000 ms ago, nothing is
                                        // queued; the row keeps whatever subtitle the synchronous
                                        // pass produced.
                                        val last = SizeProbe.lastProbed[key]
                                        if (last == null || System.currentTimeMillis() - last >= 60000L) {
                                            val request = SizeProbeCallback(sizeView, key, onSize, 3)
                                            // The queue's monitor guards the queue together with
                                            // pending and running, so the check and the insert
                                            // happen as one step.
                                            val enqueued = synchronized(SizeProbe.queue) {
                                                // Each request is always added to the key's waiting
                                                // list, so several rows showing the same file share
                                                // one probe task.
                                                SizeProbe.pending.getOrPut(key) { ArrayList() }.add(request)
                                                // No second task is queued while one for this key is
                                                // running or already waiting; enqueued is then false
                                                // and no worker is started.
                                                if (key in SizeProbe.running || SizeProbe.queue.any { it.key == key }) {
                                                    false
                                                } else {
                                                    SizeProbe.queue.addLast(SizeProbeTask(fs, file, key))
                                                    // Keep at most 64 queued probes, dropping the oldest
                                                    while (SizeProbe.queue.size > 64) {
                                                        // A dropped task also removes all waiting requests
                                                        // for its key, so those rows get no probe result
                                                        // from this queue.
                                                        val dropped = SizeProbe.queue.pollFirst() ?: break
                                                        SizeProbe.pending.remove(dropped.key)
                                                    }
                                                    true
                                                }
                                            }
                                            if (enqueued) {
                                                val workers = SizeProbe.workers
                                                // At most 3 workers are started from here; when the
                                                // limit is reached, a new task waits for a running
                                                // worker.
                                                if (workers.get() < 3) {
                                                    workers.incrementAndGet()
                                                    val thread = Thread(TaskRunnable(2), "twig-size-probe")
                                                    // Daemon threads do not keep the JVM alive, so
                                                    // pending probes never block the process from
                                                    // exiting.
                                                    thread.isDaemon = true
                                                    thread.start()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        val dm = ctx.resources.displayMetrics.density

                        // Icon
                        if (node.label != null) {
                            v.icon.setImageResource(IconLoader.resourceForScheme(file.scheme))
                        } else if (file.scheme.startsWith("git") && file.path == "/") {
                            v.icon.setImageResource(R.drawable.ic_git)
                        } else if (file.isDir) {
                            // Media-server folders get an icon for their virtual section
                            val conn = ConnectionRegistry.find(file.scheme)
                            val sectionIcon: Int? = if (conn != null && conn.isConfigured()) {
                                // Empty segments are dropped, so "/a//b/" yields ["a", "b"], and
                                // the root path yields no parts and no section icon.
                                val parts = file.path.split('/').filter { it.isNotEmpty() }
                                when {
                                    parts.isEmpty() -> null
                                    "@albums" in parts -> 2131165329
                                    "@artists" in parts -> 2131165330
                                    "@albumartists" in parts -> 2131165330
                                    parts[0] == "playlists" -> 2131165332
                                    parts[0] == "collections" -> 2131165308
                                    parts[0] == "resume" -> 2131165333
                                    // For example "/latest" gets its section icon, while
                                    // "/latest/x" has two parts and falls through to the plain
                                    // folder icon.
                                    parts[0] == "latest" && parts.size == 1 -> 2131165331
                                    else -> null
                                }
                            } else null
                            // The folder or section icon is set first, so a row still has an icon
                            // when the provider or album-art checks below do not apply.
                            v.icon.setImageResource(sectionIcon ?: R.drawable.ic_folder)
                            // For provider nodes that resolve, the folder icon is replaced by the
                            // provider package's icon.
                            if (SpecialNodeHelper.isProviderNode(file)) {
                                val provider = SpecialNodeHelper.resolveProvider(ctx, file)
                                if (provider != null) {
                                    IconLoader.applyIcon(v.icon, "pkg:${provider.packageName}")
                                }
                            }
                            // Folders with art keep the regular icon box size but load art at
                            // thumbSize pixels with a small bottom margin.
                            if (adapter.showThumbnails && AlbumArt.hasArt(file)) {
                                FileRowHolder.setBottomMargin(v.icon, dm.toInt())
                                AlbumArt.load(v.icon, file, (adapter.thumbSize * dm).toInt())
                            }
                        } else {
                            IconLoader.bindIcon(v.icon, file, if (adapter.showThumbnails) ThumbnailRequest(holder, file, adapter, 2) else null)

                            // Album-art thumbnail: override icon with actual cover art (async, no fallback)
                            if (adapter.showThumbnails && AlbumArt.hasArt(file)) {
                                // Files with art grow the icon view itself to thumbSize, for
                                // example 48 dp is 96 px at density 2, and the size is passed to
                                // the loader only when wantsSize is true (0 otherwise).
                                val m = (adapter.thumbSize * dm).toInt()
                                v.icon.layoutParams  = v.icon.layoutParams.apply { width = m; height = m }
                                FileRowHolder.setBottomMargin(v.icon, dm.toInt())
                                AlbumArt.load(v.icon, file, (if (AlbumArt.wantsSize(file)) m else 0))
                            }
                        }

                        // Chevron / spinner / expand action
                        holder.setStatusIcon(if (node.expandable) node.expanded else null)

                        // Placed after setStatusIcon so that while loading, the spinner replaces
                        // the chevron.
                        if (node.loading) {
                            v.progress.visibility = View.VISIBLE
                            holder.setStatusIcon(null)
                        }

                        // Only unlabelled file rows get the action button; bindItem is called
                        // before its listener is attached.
                        if (node.label == null) {
                            v.actionButton.visibility = View.VISIBLE
                            holder.bindItem(node)
                            v.actionButton.setOnClickListener(
                                NodeClickListener(adapter, node, 2)
                            )
                        } else {
                            v.actionButton.visibility = View.GONE
                        }

                        v.root.setOnClickListener(NodeClickListener(adapter, node, 3))
                        v.root.setOnLongClickListener(LongClickInvoker(adapter, node, 1))
                    }

                    // ── GroupNode: top-level group (FAVORITES / STORAGE) ──────────
                    is GroupNode -> {
                        val ctx = v.root.context
                        v.titleText.text = node.label
                        holder.setSubtitle(null)
                        v.icon.setImageResource(
                            when (node.id) {
                                "s3", "dav" -> R.drawable.ic_webdav
                                "cmp"       -> R.drawable.ic_compare
                                "ftp"       -> R.drawable.ic_ftp
                                "lan"       -> R.drawable.ic_lan
                                "sftp"      -> R.drawable.ic_sftp
                                "jellyfin", "emby", "media" -> R.drawable.ic_media
                                "fav"       -> R.drawable.ic_star
                                else        -> R.drawable.ic_storage
                            }
                        )
                        // Groups always show a chevron for their expanded state and have no action
                        // button.
                        holder.setStatusIcon(node.expanded)
                        v.actionButton.visibility = View.GONE
                        // Each ClickDispatcher gets the adapter, an int code and the node; the
                        // code differs per node class in this bind.
                        v.root.setOnClickListener(ClickDispatcher(adapter, 4, node))
                        v.root.setOnLongClickListener(NoOpLongClickListener(0))
                    }

                    // ── ServerNode: a connection (expandable when configured) ─────
                    is ServerNode -> {
                        val ctx = v.root.context
                        v.titleText.text = node.conn.label()
                        // While connecting, a fixed string is shown; otherwise the alias-aware
                        // title (or the bare name) and the optional info are joined by two spaces,
                        // and a null info is dropped by listOfNotNull.
                        holder.setSubtitle(if (node.connecting) {
                            ctx.getString(R.string.tree_connecting)
                        } else {
                            listOfNotNull(
                                if (node.conn.alias.isNotEmpty()) node.conn.displayTitle() else node.conn.name,
                                node.info,
                            ).joinToString("  ")
                        })
                        v.icon.setImageResource(
                            if (node.conn.isConfigured()) IconLoader.resourceForType(node.conn.type)
                            else R.drawable.ic_cloud_off
                        )
                        holder.setStatusIcon(node.expanded)
                        if (node.connecting) {
                            v.progress.visibility = View.VISIBLE
                            holder.setStatusIcon(null)
                        }
                        v.actionButton.visibility = View.GONE
                        v.root.setOnClickListener(ClickDispatcher(adapter, 5, node))
                        v.root.setOnLongClickListener(ItemLongClickListener(adapter, 2, node))
                    }

                    // ── ActionNode: info / add prompts inside the tree ────────────
                    is ActionNode -> {
                        v.titleText.text = node.label
                        v.titleText.alpha = 0.6f
                        holder.setSubtitle(null)
                        v.icon.setImageResource(R.drawable.ic_add)
                        holder.setStatusIcon(null)
                        v.actionButton.visibility = View.GONE
                        v.root.setOnClickListener(ClickDispatcher(adapter, 6, node))
                        v.root.setOnLongClickListener(NoOpLongClickListener(0))
                    }

                    // ── IxdetecTreeNode: ixdetec lazy lock/loading entry ────────────
                    is IxdetecTreeNode -> {
                        val ctx = v.root.context
                        v.titleText.text = ctx.getString(R.string.cd_ixdetec_node)
                        // Three states: connecting shows the loading text, unlocked shows no
                        // subtitle, and anything else shows the locked text.
                        val subVal = when {
                            node.connecting -> ctx.getString(R.string.tree_ixdetec_loading_snapshots)
                            node.unlocked   -> null
                            else            -> ctx.getString(R.string.tree_ixdetec_locked)
                        }
                        holder.setSubtitle(subVal)
                        v.icon.setImageResource(R.drawable.ic_ixdetec)
                        // The chevron only appears once unlocked; while locked the node shows no
                        // expand state.
                        holder.setStatusIcon(if (node.unlocked) node.expanded else null)
                        if (node.connecting) {
                            v.progress.visibility = View.VISIBLE
                            holder.setStatusIcon(null)
                        }
                        v.actionButton.visibility = View.GONE
                        v.root.setOnClickListener(ClickDispatcher(adapter, 3, node))
                        v.root.setOnLongClickListener(NoOpLongClickListener(0))
                    }

                    // ── FavoriteNode: pinned favorites entry ──────────────────────
                    is FavoriteNode -> {
                        val ctx = v.root.context
                        v.titleText.text = NodeLabelFormatter.title(node.favorite, node.connection)
                        holder.setSubtitle(if (node.connecting) ctx.getString(R.string.tree_connecting)
                        else NodeLabelFormatter.subtitle(node.favorite, node.connection))
                        v.icon.setImageResource(when (node.favorite.type) {
                            "ixdetec" -> R.drawable.ic_ixdetec
                            "conn" -> node.connection?.type?.let { IconLoader.resourceForType(it) } ?: R.drawable.ic_star
                            else -> R.drawable.ic_folder
                        })
                        holder.setStatusIcon(node.expanded)
                        if (node.connecting) {
                            v.progress.visibility = View.VISIBLE
                            holder.setStatusIcon(null)
                        }
                        // The action button is shown only when the favorite already has direct
                        // FileNode children in the list, that is, when it is expanded and loaded.
                        val kids = adapter.getChildren(node)
                        if (kids.isEmpty()) {
                            v.actionButton.visibility = View.GONE
                        } else {
                            v.actionButton.visibility = View.VISIBLE
                            holder.bindItem(node)
                            v.actionButton.setOnClickListener(NodeClickListener2(adapter, node, 0))
                        }
                        v.root.setOnClickListener(NodeClickListener2(adapter, node, 1))
                        v.root.setOnLongClickListener(ItemLongClickListener(adapter, 1, node))
                    }

                    // ── CompareNode: entry point to compare results ───────────────
                    is CompareNode -> {
                        val ctx = v.root.context
                        v.titleText.text = node.session.label
                        holder.setSubtitle(null)
                        v.icon.setImageResource(2131165290)
                        v.icon.setColorFilter(ResourceColors.getColor(ctx, 2131034226))
                        holder.setStatusIcon(null)
                        v.actionButton.visibility = View.GONE
                        v.root.setOnClickListener(ClickDispatcher(adapter, 7, node))
                        v.root.setOnLongClickListener(ItemLongClickListener(adapter, 3, node))
                    }

                    // ── SearchNode: live-updating search result entry ──────────────
                    is SearchNode -> {
                        val ctx = v.root.context
                        // The title shows the combined count of matched files and folders, and the
                        // subtitle shows the search pattern.
                        val total = node.matchedFiles + node.matchedDirs
                        v.titleText.text = ctx.getString(R.string.snapshot_search_count, total)
                        holder.setSubtitle(node.pattern)
                        v.icon.setImageResource(R.drawable.ic_search)
                        // The status icon is always passed true, unlike the other nodes, which
                        // pass their own expanded flag.
                        holder.setStatusIcon(true)
                        if (node.scanning) { v.progress.visibility = View.VISIBLE }
                        v.actionButton.visibility = View.VISIBLE
                        holder.bindItem(node)
                        v.actionButton.setOnClickListener(ClickHandler(adapter, node, 0))
                        v.root.setOnClickListener(ClickHandler(adapter, node, 1))
                        v.root.setOnLongClickListener(ItemLongClickListener(adapter, 0, node))
                    }

                    else -> {}
                }
            }

            // ── TrackInfoViewHolder: bind expanded track details ──────────────────
            is TrackInfoViewHolder -> {
                // The cast holds because view type 1 is only given to InfoNode entries.
                val info    = getItem(position) as InfoNode
                val v       = holder.binding
                val ctx     = v.root.context
                val adapter = holder.owner
                val dm      = ctx.resources.displayMetrics.density

                // Indent details content to align with the file row icon (after chevron).
                (v.detailsContainer.layoutParams as LinearLayout.LayoutParams)
                    .marginStart = ((16 + (info.depth - 1) * 14) * dm).toInt().coerceAtLeast(0)

                // The indent keeps detail panels in line with the parent row's icon: depth 1 gives
                // 16 dp, each deeper level adds 14 dp, and any negative result is clamped to 0.
                v.infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.subtitleTextSize + 1.5f)
                v.infoText.visibility = View.VISIBLE
                v.expandLink.visibility = View.GONE
                v.progress.visibility = if (info.loading) View.VISIBLE else View.GONE

                // leave room for the progress spinner
                val rightPad = (10 + if (info.loading) 22 else 0) * dm
                // Only the end padding changes: 32 dp while loading, so the text clears the
                // spinner, and 10 dp otherwise.
                v.infoText.setPaddingRelative(
                    v.infoText.paddingStart,
                    v.infoText.paddingTop,
                    rightPad.toInt(),
                    v.infoText.paddingBottom,
                )

                val d = info.details
                if (d != null && d.sections.isNotEmpty()) {
                    // Tab names come from the detail sections; for example three sections on a
                    // file give four tabs.
                    val names = d.sections.map { it.title }
                        .toMutableList()
                        .also { if (!info.file.isDir) it.add(ctx.getString(R.string.class_meta_section_id3)) }
                    // Clamps a stale tab index; in the four-tab example a stored tab of 7 shows
                    // tab 3. Because sections is non-empty, names.size - 1 is never negative.
                    val sel = info.tab.coerceIn(0, names.size - 1)

                    val dim  = ResourceColors.getColor(ctx, 2131034227)
                    val body = ResourceColors.getColor(ctx, 2131034201)

                    v.detailsContainer.apply {
                        visibility = View.VISIBLE
                        // The tab strip is rebuilt from scratch on every bind so a recycled panel
                        // never keeps another file's tabs.
                        removeAllViews()
                        names.forEachIndexed { i, name ->
                            addView(TextView(ctx).apply {
                                text = name
                                setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.subtitleTextSize + 1f)
                                setTextColor(if (i == sel) body else dim)
                                typeface = if (i == sel) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                                setPadding((9 * dm).toInt(), (6 * dm).toInt(), (9 * dm).toInt(), (6 * dm).toInt())
                                // Only unselected tabs get a click listener, which passes the tab
                                // index i; the selected tab is bold and cannot be clicked.
                                if (i != sel) setOnClickListener(ItemClickListener(adapter, info, i))
                            })
                        }
                        // A weighted, zero-width spacer takes the free width and pushes the hash
                        // button to the end of the strip.
                        addView(View(ctx), LinearLayout.LayoutParams(0, 1).apply { weight = 1f })
                        addView(TextView(ctx).apply {
                            text = ctx.getString(R.string.class_meta_hash_button)
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.subtitleTextSize + 1f)
                            setTextColor(dim)
                            setPadding((12 * dm).toInt(), (6 * dm).toInt(), (12 * dm).toInt(), (6 * dm).toInt())
                            setOnClickListener(InfoActionClickListener(adapter, info, 1))
                        })
                    }

                    // The hash tab is the extra last tab, only present for files
                    val hashIdx = info.file.isDir.not().let { if (it) names.size - 1 else -1 }
                    // For a directory the hash index is -1, so this branch is never taken; for a
                    // file, an unstarted hash shows the expand link instead of text.
                    if (sel == hashIdx) {
                        val hashRows = info.hashRows
                        when {
                            info.hashing      -> v.infoText.text = ctx.getString(R.string.class_meta_hashing)
                            hashRows != null  -> v.infoText.text = holder.buildInfoText(hashRows)
                            else -> {
                                v.infoText.visibility = View.GONE
                                v.expandLink.visibility = View.VISIBLE
                                v.expandLink.setOnClickListener(InfoActionClickListener(adapter, info, 0))
                            }
                        }
                    } else {
                        val stat = info.dirStat
                        // On the first tab, a known directory summary adds two rows: the folder
                        // and file counts, and the total size both formatted and as a grouped
                        // exact count, for example 1234567 as "1,234,567" in the default locale.
                        val rows = if (sel == 0 && stat != null) {
                            d.sections[0].rows + listOf(
                                FileCompare.text(ctx, R.string.class_meta_contains) to
                                    FileCompare.text(ctx, R.string.class_meta_dir_stats,
                                        stat.dirs, stat.files),
                                FileCompare.text(ctx, R.string.class_meta_total_size) to
                                    FileCompare.text(ctx, R.string.class_meta_size_bytes,
                                        FormatUtils.formatBytes(stat.bytes), String.format("%,d", stat.bytes)),
                            )
                        } else d.sections[sel].rows
                        // Other tabs show their section rows unchanged.
                        v.infoText.text = holder.buildInfoText(rows)
                    }
                } else {
                    // Without sections the tab strip is hidden: null details show the loading
                    // text, and otherwise the details' error or a generic unavailable text is
                    // shown.
                    v.detailsContainer.visibility = View.GONE
                    v.infoText.text = when {
                        d == null -> ctx.getString(R.string.class_meta_loading)
                        else      -> d.error ?: ctx.getString(R.string.class_meta_unavailable)
                    }
                }
            }

            is ItemViewHolder -> {
                // The cast holds because view type 2 is only given to FileNode entries, through
                // shouldProbeSize.
                val node = getItem(position) as FileNode
                holder.bindItem(node)
            }
        }
    }

    /**
     * RecyclerView may merge several payloads into one list, so the light path runs only when
     * every entry is the marker.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The light path touches only selection state: file rows rebind their item part, and
        // type-2 rows update selection; detail panels are left as they are.
        if (payloads.isNotEmpty() && payloads.all { it === PAYLOAD_MARKER }) {
            val node = getItem(position)
            when (holder) {
                is FileRowHolder -> holder.bindItem(node)
                is ItemViewHolder -> (node as? FileNode)?.let { holder.updateSelection(it) }
            }
        } else {
            // Any other payload falls back to a full bind.
            onBindViewHolder(holder, position)
        }
    }

    // ── ViewHolder factories — one per viewType ───────────────────────────
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The type numbers come from getItemViewType; each holder gets the adapter so its bind can
        // read sizes and send clicks back here.
        return when (viewType) {
            1 -> {
                TrackInfoViewHolder(this,
                    ListItemTrackPropertyBinding.inflate(LayoutInflater.from(group.context), group, false)
                )
            }
            2 -> {
                ItemViewHolder(this,
                    ListItemTrackRowSizeBinding.inflate(LayoutInflater.from(group.context), group, false)
                )
            }
            else -> {
                FileRowHolder(this,
                    ListItemTrackBinding.inflate(LayoutInflater.from(group.context), group, false)
                )
            }
        }
    }
}
