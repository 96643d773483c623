package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.ThumbnailUtils
import android.os.Build
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.dialog.FileIntents
import app.fs2.XFile
import com.dormeno.app.R
import com.dormeno.app.ui.ThumbnailImageView
import java.io.File

/*
 * Pieces the pane adapter (PaneAdapter) binds its rows with: file icons and thumbnails, the
 * metadata line, the app rows, and the click and touch dispatchers of its rows.
 */

/** Icons of the pane's rows: by scheme, by file type, for well-known folders and app folders. */
object FileIcons {
    private val SPECIAL_DIRS = mapOf(
        "Download" to R.drawable.ic_notification_download,
        "DCIM" to R.drawable.ic_collections,
        "Pictures" to R.drawable.ic_bitmap,
        "Movies" to R.drawable.ic_media,
        "Music" to R.drawable.ic_library_music,
        "Android" to R.drawable.ic_apps,
    )

    /** The icon of a file source ("sftp", "smb" ...). */
    @JvmStatic
    fun forScheme(scheme: String?): Int = IconResolver.iconFor(scheme)

    /** The icon of a file by its type (folder, audio, video, image, archive, package, text). */
    @JvmStatic
    fun forFile(file: XFile): Int {
        if (file.isDir) return R.drawable.ic_folder
        val ext = file.extension
        return when {
            FileIntents.AUDIO_EXTENSIONS.contains(ext) -> R.drawable.ic_music_note
            FileIntents.VIDEO_EXTENSIONS.contains(ext) -> R.drawable.ic_media
            FileIntents.IMAGE_EXTENSIONS.contains(ext) -> R.drawable.ic_bitmap
            FileIntents.ARCHIVE_EXTENSIONS.contains(ext) -> R.drawable.ic_box
            ext == "apk" || FileIntents.APK_BUNDLE_EXTENSIONS.contains(ext) -> R.drawable.ic_apps
            FileIntents.TEXT_EXTENSIONS.contains(ext) -> R.drawable.ic_list
            else -> R.drawable.ic_set_file
        }
    }

    /** The icon of a well-known top folder of the shared storage (Download, DCIM ...), else null. */
    @JvmStatic
    fun specialIcon(file: XFile): Int? {
        if (!file.isDir || file.scheme != "file") return null
        val path = file.path.trimEnd('/')
        val parent = path.substringBeforeLast('/', "")
        if (!parent.matches(Regex("/storage/emulated/\\d+|/sdcard|/storage/[^/]+"))) return null
        return SPECIAL_DIRS[path.substringAfterLast('/')]
    }

    /** Shows the launcher icon of [packageName] in [view] (loaded in the background). */
    @JvmStatic
    fun applyAppIcon(view: ImageView, packageName: String) = IconResolver.applyIcon(view, packageName)

    /** The name a row shows: the file's name (a root row shows its label instead). */
    @JvmStatic
    fun displayName(context: Context, file: XFile): String = file.getName()

    /**
     * Shows the type icon of [file] in [view], then its thumbnail: at once from the memory cache,
     * or decoded in the background for local images and videos. The view's tag holds the file's
     * thumbnail key, so a reused view that shows another file by then keeps its icon. [onLoaded]
     * runs on the main thread after a thumbnail was set.
     */
    @JvmStatic
    fun loadThumbnail(view: ThumbnailImageView, file: XFile, onLoaded: (() -> Unit)?) {
        view.setImageResource(forFile(file))
        view.hasBitmap = false
        val key = ThumbnailCache.thumbnailKey(file)
        view.tag = key
        if (!PreviewSupport.isPreviewable(file)) return
        val cached = ThumbnailCache.bitmapCache.get(key)
        if (cached != null) {
            view.setThumbnailBitmap(cached)
            onLoaded?.invoke()
            return
        }
        if (file.scheme != "file" || ThumbnailCache.failed.containsKey(key)) return
        val size = (96 * view.resources.displayMetrics.density).toInt().coerceAtLeast(64)
        ThumbnailCache.WORKER.execute {
            val bitmap = runCatching { decode(file, size) }.getOrNull()
            if (bitmap == null) {
                ThumbnailCache.failed[key] = System.currentTimeMillis()
                return@execute
            }
            ThumbnailCache.bitmapCache.put(key, bitmap)
            ThumbnailCache.mainHandler.post {
                if (view.tag == key) {
                    view.setThumbnailBitmap(bitmap)
                    onLoaded?.invoke()
                }
            }
        }
    }

    /** A bitmap of about [size] px of a local image or video, null if it cannot be decoded. */
    private fun decode(file: XFile, size: Int): Bitmap? {
        val local = File(file.path)
        if (FileIntents.isVideo(file)) {
            return if (Build.VERSION.SDK_INT >= 29) ThumbnailUtils.createVideoThumbnail(local, Size(size, size), null)
            else @Suppress("DEPRECATION") ThumbnailUtils.createVideoThumbnail(local.path, 1)
        }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(local.path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) sample *= 2
        return BitmapFactory.decodeFile(local.path, BitmapFactory.Options().apply { inSampleSize = sample })
    }
}

/** Which files get a picture thumbnail instead of an icon (images and videos). */
object PreviewSupport {
    @JvmStatic
    fun isPreviewable(file: XFile): Boolean = !file.isDir && (FileIntents.isImage(file) || FileIntents.isVideo(file))

    /**
     * Lets a shown thumbnail fill [view] (center crop, [padding] px) while an icon stays fitted;
     * [keepIcon] keeps the fitted look even for a thumbnail.
     */
    @JvmStatic
    fun bind(view: ThumbnailImageView, file: XFile, padding: Int, keepIcon: Boolean) {
        if (keepIcon || !isPreviewable(file) || !ThumbnailCache.hasThumbnail(file)) return
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        view.setPadding(padding, padding, padding, padding)
    }
}

/**
 * The metadata line of a row (info under a grid cell, extra text of a list row): for a symbolic
 * link its target, looked up in the background (ThumbnailLoader); cancel drops a pending lookup.
 */
object MetadataLoader {
    @JvmStatic
    fun load(view: TextView, file: XFile) = ThumbnailLoader.bind(view, file)

    @JvmStatic
    fun cancel(view: TextView) = ThumbnailLoader.clear(view)
}

/** An installed app as an "apps" row shows it. */
data class AppEntry(val packageName: String, val label: String, val summary: String?)

/** A row of an installed app (the apps source); disabled apps never become tiles. */
data class AppNode(val app: AppEntry, private val depth: Int, val isDisabled: Boolean) : TreeItem {
    override fun getDepth(): Int = depth
    override fun getKey(): String = "app:" + app.packageName
    override fun isExpandable(): Boolean = false
}

/** A row that only keeps a place in the list (nothing to bind). */
data class PlaceholderNode(private val key: String, private val depth: Int) : TreeItem {
    override fun getDepth(): Int = depth
    override fun getKey(): String = key
    override fun isExpandable(): Boolean = false
}

/** Launcher icons of app rows. */
object AppIcons {
    @JvmStatic
    fun load(view: ImageView, app: AppEntry) {
        view.setImageResource(R.drawable.ic_apps)
        IconResolver.applyIcon(view, app.packageName)
    }
}

/** A long click that is consumed and does nothing else (rows without a long-click action). */
class ConsumeLongClick(private val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean = true
}

/**
 * Clicks of a section row (search results under a folder): kind 0 (its menu button) selects or
 * deselects the files listed in it, kind 1 (the row) expands or collapses it.
 */
class CollectionNodeListener(private val adapter: PaneAdapter, private val node: TreeItem, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) adapter.toggleChildren(node) else adapter.onExpand(node)
    }
}

/**
 * Clicks of a grid cell: kind 0 an app cell (opened like an expanded row), 1 the check icon
 * (select), 2 the menu button, 3 the thumbnail (preview).
 */
class GridClickListener(private val adapter: PaneAdapter, private val item: TreeItem, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> adapter.onExpand(item)
            1 -> adapter.selectNode(item as FileNode)
            2 -> adapter.onNodeMenu(item as FileNode)
            else -> adapter.onPreview(item as FileNode)
        }
    }
}

/**
 * Widens the touch targets of a row: a touch on [view] that lands on (or within 12dp of) one of
 * [views] inside [group] is handed to that view for the whole gesture, so small buttons of a row
 * are easy to hit. [viewRect] and [hitRect] are reused scratch rectangles.
 */
class TouchForwarder(
    private val viewRect: Rect,
    private val view: View,
    private val group: ViewGroup,
    private val views: Array<View>,
    private val hitRect: Rect
) : View.OnTouchListener {
    private var target: View? = null

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        viewRect.set(0, 0, view.width, view.height)
        if (view !== group) group.offsetDescendantRectToMyCoords(view, viewRect)
        val x = event.x + viewRect.left
        val y = event.y + viewRect.top
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            target = null
            val slop = (12 * view.resources.displayMetrics.density).toInt()
            for (candidate in views) {
                if (candidate === view || candidate.visibility != View.VISIBLE || !candidate.isEnabled) continue
                hitRect.set(0, 0, candidate.width, candidate.height)
                group.offsetDescendantRectToMyCoords(candidate, hitRect)
                hitRect.inset(-slop, -slop)
                if (hitRect.contains(x.toInt(), y.toInt())) {
                    target = candidate
                    break
                }
            }
        }
        val forward = target ?: return false
        hitRect.set(0, 0, forward.width, forward.height)
        group.offsetDescendantRectToMyCoords(forward, hitRect)
        val copy = MotionEvent.obtain(event)
        copy.setLocation(x - hitRect.left, y - hitRect.top)
        val handled = forward.dispatchTouchEvent(copy)
        copy.recycle()
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) target = null
        return handled
    }
}

/**
 * Swipe on an info card (InfoCardLayout reports 1 for a leftward swipe, -1 for a rightward one):
 * moves from [page] to the next or previous of [size] pages and tells the view model through the
 * adapter's onInfoPage; swipes past the first or last page do nothing.
 */
class InfoSwipeHandler(
    private val page: Int,
    private val size: Int,
    private val adapter: PaneAdapter,
    private val node: InfoNode
) : (Int) -> Unit {
    override fun invoke(direction: Int) {
        val target = page + direction
        if (target < 0 || target >= size || target == page) return
        adapter.onInfoPage?.invoke(node, target)
    }
}

/** The tab strip of a table info card (columns / DDL): one text per title, the selected one bold. */
object TabRow {
    @JvmStatic
    fun bind(container: android.widget.LinearLayout, titles: List<String>, selected: Int, textSize: Float, onSelect: (Int) -> Unit) {
        container.orientation = android.widget.LinearLayout.HORIZONTAL
        container.removeAllViews()
        val density = container.resources.displayMetrics.density
        val padding = (8 * density).toInt()
        titles.forEachIndexed { index, title ->
            val tab = TextView(container.context)
            tab.text = title
            tab.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, textSize)
            tab.setPadding(padding, padding / 2, padding, padding / 2)
            tab.setTypeface(null, if (index == selected) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
            tab.alpha = if (index == selected) 1.0f else 0.6f
            tab.setOnClickListener { if (index != selected) onSelect(index) }
            container.addView(tab)
        }
    }
}

/**
 * Fills a table info card for its tab: tab 0 lists the table's columns in the card's grid
 * ([headers] over one row of [rows] per column), tab 1 shows the table's CREATE statement.
 */
class InfoPageBinder(
    private val view: SqliteInfoView,
    private val table: SqliteTableState,
    private val node: SqliteInfoNode,
    private val headers: List<String>,
    private val rows: List<List<app.database.CursorValue>>
) : () -> Unit {
    override fun invoke() {
        if (table.tab == 1) {
            view.gridView.visibility = View.GONE
            view.titleView.visibility = View.VISIBLE
            view.titleView.text = table.table.sql ?: ""
        } else {
            view.titleView.visibility = View.GONE
            view.gridView.visibility = View.VISIBLE
            view.gridView.setData(
                node.key + ":columns", headers, rows.size, { row: Int -> rows.getOrNull(row) }, null, null, null, null, null,
                true, null, emptySet<Int>(), emptySet<Int>()
            )
        }
    }
}

/**
 * Clicks of a SQL query row of an opened database: kind 0 (its icon) opens the query (the
 * adapter's onNodeOpen), kinds 1 (expander) and 2 (row) show or hide its result.
 */
class CacheNodeListener(private val adapter: PaneAdapter, private val node: SqliteQueryNode, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) adapter.onNodeOpen(node) else adapter.onExpand(node)
    }
}

/** Outline of a table grid: its bounds with 8dp rounded corners (the grid clips to it). */
class RoundedOutline : android.view.ViewOutlineProvider() {
    override fun getOutline(view: View, outline: android.graphics.Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, 8 * view.resources.displayMetrics.density)
    }
}
