package app.core

import android.view.View
import app.dialog.FileIntents
import app.fs2.XFile
import app.ui.PaneAdapter
import app.ui.TreeItem

/**
 * Small helpers of the pane adapter (app.ui.PaneAdapter): archive paths, playable files, package
 * folders and the click dispatcher of its non-file rows.
 */

/** Paths inside archives: "<archive>!/<entry>". */
object Archives {
    /** The entry path inside an archive ("dir/f.mp4" of "/sd/a.zip!/dir/f.mp4"), null outside one. */
    @JvmStatic
    fun innerPath(file: XFile): String? {
        val index = file.path.indexOf("!/")
        if (index < 0) return null
        val inner = file.path.substring(index + 2)
        return if (inner.isEmpty()) null else inner
    }

    /** The entry [inner] of the archive holding [file], as a file of the same source. */
    @JvmStatic
    fun resolve(file: XFile, inner: String): XFile =
        XFile(file.scheme, file.path.substringBefore("!/") + "!/" + inner.trimStart('/'), file.isDir, file.size, file.lastModified)
}

/** Which files the media player opens (audio and video by extension). */
object MediaTypes {
    @JvmStatic
    fun isPlayable(file: XFile): Boolean = !file.isDir && (FileIntents.isAudio(file) || FileIntents.isVideo(file))
}

/** Package names of app folders ("Android/data/<pkg>", "Android/obb/<pkg>", "Android/media/<pkg>"). */
object PackageHints {
    private val APP_DIRS = listOf("/Android/data/", "/Android/obb/", "/Android/media/")

    /** The package whose folder [file] is (only the folder itself, not what lies below it). */
    @JvmStatic
    fun packageFor(file: XFile): String? {
        if (!file.isDir || file.scheme != "file") return null
        val path = file.path.trimEnd('/')
        for (dir in APP_DIRS) {
            val index = path.indexOf(dir)
            if (index < 0) continue
            val name = path.substring(index + dir.length)
            if (name.isNotEmpty() && !name.contains('/') && name.contains('.')) return name
        }
        return null
    }
}

/**
 * Row clicks of the pane's non-file rows, by kind: 9 (a location's menu button) selects or
 * deselects the files listed under the row; every other kind (5 action, 6 compare session,
 * 7 group, 8 database search, 10 ixdetec repository, 11 server, 12 favourite) goes to the
 * adapter's onExpand (the pane's NodeActionHandler 2: the row opens, expands or collapses).
 */
class ItemClickListener(private val adapter: PaneAdapter, private val kind: Int, private val item: TreeItem) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            9 -> adapter.toggleChildren(item)
            else -> adapter.onExpand(item)
        }
    }
}

/** One page of a file's info card: [title] and its [section] (null = the overview page). */
class InfoPage(val title: String, val section: app.dialog.Section?)

/**
 * The pages of a file's info card, in the order BrowserViewModel counts its info tabs: the
 * overview (name, path, size, date of the file) and one page per details section it loaded.
 */
object InfoPages {
    @JvmStatic
    fun build(
        context: android.content.Context,
        file: XFile,
        details: app.dialog.SectionDetails?,
        isDirectory: Boolean
    ): List<InfoPage> {
        val pages = ArrayList<InfoPage>()
        val overview = app.dialog.DetailsProvider.quickDetails(context, file).sections.firstOrNull() as? app.dialog.Section
        pages.add(InfoPage(overview?.title ?: file.getName(), null))
        for (section in details?.sections ?: emptyList<Any>()) {
            if (section is app.dialog.Section) pages.add(InfoPage(section.title, section))
        }
        return pages
    }

    /** Rows (label, value) of [page]: the overview's from the file itself, else the section's. */
    @JvmStatic
    fun rows(context: android.content.Context, file: XFile, page: InfoPage): List<Pair<*, *>> {
        val section = page.section
            ?: app.dialog.DetailsProvider.quickDetails(context, file).sections.firstOrNull() as? app.dialog.Section
        return section?.rows?.filterIsInstance<Pair<*, *>>() ?: emptyList()
    }
}

/**
 * Binder of an info card's content (run by InfoCardLayout.animateSnapshot once the card records
 * what it shows): kind 5 fills the card's content with the label/value rows of the info row's
 * current page, the error of its details if any, and shows the progress bar while a section is
 * still loading.
 */
class HolderAction(private val holder: app.ui.InfoCardHolder, private val kind: Int, private val node: app.ui.InfoNode) :
    () -> Unit {
    override fun invoke() {
        val binding = holder.binding
        val content = binding.content as android.widget.LinearLayout
        val context = content.context
        content.removeAllViews()
        val pages = InfoPages.build(context, node.file, node.details, node.file.isDir)
        val page = pages.getOrNull(node.tab.coerceIn(0, (pages.size - 1).coerceAtLeast(0))) ?: return
        val density = context.resources.displayMetrics.density
        val padding = (4 * density).toInt()
        for (row in InfoPages.rows(context, node.file, page)) {
            val text = android.widget.TextView(context)
            text.text = row.first.toString() + ": " + row.second.toString()
            text.setTextIsSelectable(true)
            text.setPaddingRelative(0, padding, 0, padding)
            content.addView(text)
        }
        // An installed app's page: a header per component group that expands its entries.
        val provider = binding.provider as android.widget.TextView
        val accent = provider.linkTextColors.defaultColor
        val dim = androidx.core.graphics.ColorUtils.setAlphaComponent(provider.currentTextColor, 0x99)
        val expanded = expandedGroups.getOrPut(node.getKey()) { HashSet<Any?>() }
        for (group in (page.section?.appGroups ?: emptyList<Any>()).filterIsInstance<app.dialog.Group>()) {
            val header = android.widget.TextView(context)
            header.text = context.getString(groupTitle(group.kind))
            header.compoundDrawablePadding = padding
            header.setPaddingRelative(0, padding, 0, padding)
            val rows = android.widget.LinearLayout(context)
            rows.orientation = android.widget.LinearLayout.VERTICAL
            header.setOnClickListener(app.ui.ExpandableGroupClickListener(expanded, group, context, density, accent, header, rows, holder, dim, 0))
            content.addView(header)
            content.addView(rows)
            app.ui.InfoCardHolder.bindGroup(expanded, group, context, density, accent, header, rows, holder, dim, 0)
        }
        val error = node.details?.error
        if (error != null) {
            val text = android.widget.TextView(context)
            text.text = error
            content.addView(text)
        }
        val loading = page.section?.loading == true || node.scanning || node.hashing
        (binding.state as? View)?.visibility = if (loading) View.VISIBLE else View.GONE
    }
}

/** Which component groups of an app's info card are open, per info row key (kept across rebinds). */
private val expandedGroups = HashMap<String, MutableSet<Any?>>()

/** The header text of a component group of an app's info card. */
private fun groupTitle(kind: app.dialog.GroupKind): Int = when (kind) {
    app.dialog.GroupKind.SIGNATURE -> com.dormeno.app.R.string.app_group_signature
    app.dialog.GroupKind.ACTIVITIES -> com.dormeno.app.R.string.app_group_activities
    app.dialog.GroupKind.SHORTCUTS -> com.dormeno.app.R.string.app_group_shortcuts
    app.dialog.GroupKind.SERVICES -> com.dormeno.app.R.string.app_group_services
    app.dialog.GroupKind.RECEIVERS -> com.dormeno.app.R.string.app_group_receivers
    app.dialog.GroupKind.PROVIDERS -> com.dormeno.app.R.string.app_group_providers
}

/**
 * Callbacks of the SQLite rows, given an int: kind 6 (receiver the adapter, argument a table's
 * info row) shows the info card's tab (0 columns, 1 CREATE statement); kind 24 (receiver a data
 * row's table, argument its refresh) reads the page of a row the grid lacks unless it is loaded or
 * loading.
 */
class BoundAction(private val receiver: Any, private val kind: Int, private val argument: Any) : (Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Int) {
        if (kind == 6) {
            (receiver as PaneAdapter).sqliteModel?.handleCommand(
                argument as app.ui.SqliteInfoNode, if (value == 0) app.ui.ViewMode.COLUMNS else app.ui.ViewMode.DDL
            )
            return
        }
        val table = receiver as app.ui.SqliteTableState
        val page = table.pageSize().let { value / it * it }
        if (!table.pages.containsKey(page) && !table.pending.contains(page)) (argument as (Int) -> Unit)(value)
    }
}
