package app.dialog

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.backup.ComparisonUtils
import app.database.CursorValue
import app.fs2.FileSourceFactory
import app.fs2.XFile
import app.localfs.LocalFileSystem
import app.security.DiagnosticApiException
import app.security.DiagnosticFetchException
import app.security.DiagnosticInfo
import app.secure.SecureStore as MasterKeyHolder
import app.share.PlaylistExportPanel
import app.ui.BrowserFragment as ActivityHost
import app.ui.BrowserViewModel
import app.ui.Draft
import app.ui.EntryAdapter
import app.ui.PaneAdapter
import app.ui.FileRowViewHolder
import app.ui.HexViewerAdapter
import app.ui.InfoNode
import app.ui.Progress
import app.ui.ProgressTask
import app.ui.SearchEntry
import app.ui.SecurityDialogs
import app.ui.SelectNodeHolder
import app.ui.SettingsPrefReader
import app.ui.SqliteInfoNode
import app.ui.SqliteTableState
import app.ui.TargetUrlList
import app.ui.ThemeSnapshot
import app.ui.TimedCloser
import app.ui.ViewMode
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormeno.app.R
import com.dormeno.app.ui.CompareActivity
import com.dormeno.app.ui.HexCompareActivity
import com.dormeno.app.ui.ImageViewerActivity
import com.dormeno.app.ui.PlaylistActivity
import com.dormeno.app.ui.SettingsActivity
import com.dormeno.app.ui.WebsiteActivity
import java.io.Closeable
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Cipher
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/** Moved out of CallbackLambda: hands an info row's tab click to the pane adapter (branch 5 of CallbackLambda). No caller builds this branch; stays out while its names are missing. */
class PaneInfoClick(
    val capture: Any?,
    val branch: Int,
    val extra: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (branch) {
            5 -> {
                (capture as PaneAdapter).onInfoClick.invoke(extra as InfoNode, (arg as Number).toInt())
                return Unit
            }
        }
        throw IllegalArgumentException("branch $branch")
    }
}

/** Moved out of CallbackLambda: hands a SQLite node's view-mode action to the pane adapter (branch 6 of CallbackLambda). No caller builds this branch; stays out while its names are missing. */
class PaneNodeAction(
    val capture: Any?,
    val branch: Int,
    val extra: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (branch) {
            6 -> {
                val node1 = extra as SqliteInfoNode
                val jc = arg as ViewMode
                (capture as PaneAdapter).onAction.invoke(node1, jc)
                return Unit
            }
        }
        throw IllegalArgumentException("branch $branch")
    }
}

/** Moved out of CallbackLambda: shows a computed size in a file row's subtitle (branch 7 of CallbackLambda). No caller builds this branch; stays out while its names are missing. */
class RowSizeLabel(
    val capture: Any?,
    val branch: Int,
    val extra: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (branch) {
            7 -> {
                val size = (arg as Number).toLong()
                val t = extra as XFile
                val h = capture as FileRowViewHolder
                h.setSubtitle(h.buildSizeLabel(t, size))
                return Unit
            }
        }
        throw IllegalArgumentException("branch $branch")
    }
}

/** Moved out of CallbackLambda: drops a deleted image from the image viewer's list and play order (branch 9 of CallbackLambda). No caller builds this branch; stays out while its names are missing. */
class ImageDeleteResult(
    val capture: Any?,
    val branch: Int,
    val extra: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (branch) {
            9 -> {
                val shouldRemove = arg as Boolean
                if (!shouldRemove) return Unit
                val ctx = capture as ImageViewerActivity
                val target = extra as XFile
                var idx = -1
                for (i in ctx.items.indices) {
                    val it = ctx.items.get(i)
                    // Both path and scheme must match; the same path may exist under another
                    // scheme.
                    if (it.path == target.path && it.scheme == target.scheme) { idx = i; break }
                }
                if (idx >= 0) {
                    ctx.bitmapCache.remove(target.path)
                    ctx.selectedItems.remove(Pair(target.scheme, target.path))
                    ctx.items.removeAt(idx)

                    // recalculate playOrder: remove deleted index and shift
                    val newOrder = ctx.playOrder.filter { (it as Number).toInt() != idx }.map { (it as Number).toInt() }.map { if (it > idx) it - 1 else it }
                    ctx.playOrder = newOrder.toList()

                    ctx.keepSelectionOnExit = true
                    ctx.saveState()

                    // Once nothing is left to show the viewer closes. Otherwise currentIndex is
                    // clamped so it stays a valid playOrder position.
                    if (ctx.playOrder.isEmpty()) {
                        ctx.finish()
                    } else {
                        ctx.currentIndex = ctx.currentIndex.coerceAtMost(ctx.playOrder.lastIndex)
                        ctx.showCurrent()
                    }
                }
                return Unit
            }
        }
        throw IllegalArgumentException("branch $branch")
    }
}

/** Moved out of CallbackLambda: removes a deleted entry from the storage-usage tree and its history (branch 13 of CallbackLambda). No caller builds this branch; stays out while its names are missing. */
class UsageEntryRemoval(
    val capture: Any?,
    val branch: Int,
    val extra: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (branch) {
            13 -> {
                val b = arg as Boolean
                val w = extra as ActivityHost
                if (b) {
                    val ff = capture as SearchEntry
                    val parent = ff.parent
                    parent?.children?.remove(ff)

                    // decrement parent counts
                    var p = ff.parent
                    // Every ancestor loses the removed subtree's count, not just the direct
                    // parent.
                    while (p != null) {
                        p.count -= ff.count
                        p = p.parent
                    }

                    // pop the removed entry off the history
                    while (w.history.size > 1 && w.history.last() === ff) {
                        w.history.removeAt(w.history.size - 1)
                    }

                    if (w.selectionMode && w.history.isNotEmpty()) w.showSelectedNode()
                }
                // Runs whether or not the entry was removed.
                w.getViewModel().dispatchChanges()
                return Unit
            }
        }
        throw IllegalArgumentException("branch $branch")
    }
}

/** Moved out of CallbackLambda: deletes a trash entry or a file inside it (branch 26 of CallbackLambda). No caller builds this branch; stays out while its names are missing. */
class TrashEntryDeletion(
    val capture: Any?,
    val branch: Int,
    val extra: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (branch) {
            26 -> {
                val abst = (arg as Number).toInt()
                val holder = (capture as SelectNodeHolder).targets[abst] as Pair<*, *>
                val item = holder.second as EntryItem
                val mod = extra as TrashStore
                val e = item.entry
                val rel = item.relative
                synchronized(TrashStore.LOCK) {
                    // An empty relative path deletes the whole entry. Otherwise only that file or
                    // subtree inside the entry's data is removed.
                    if (rel.isEmpty()) {
                        mod.deleteEntry(e)
                    } else {
                        val dataFile = mod.getDataFile(e, rel)
                        mod.deleteRecursively(dataFile)
                    }
                }
                return Unit
            }
        }
        throw IllegalArgumentException("branch $branch")
    }
}
