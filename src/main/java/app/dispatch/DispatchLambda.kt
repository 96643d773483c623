/*
 * Routes many small one-argument callbacks through one function object: switchIndex picks the
 * branch in invoke, and captured holds the single value that branch needs, cast to the type the
 * branch expects. The branches copy a MediaMemo with one field replaced, copy bytes into output
 * streams, build browser fragments, forward touch events, update viewer screens and read SQLite
 * schema. Branch 27 builds a second instance with index 8 and passes it to
 * SqliteSource.withDatabase. Branch 8 takes a SQLiteDatabase and uses readColumns from the
 * companion to get each table's column list. If the index and the captured type do not match, the
 * cast throws ClassCastException.
 */
package app.dispatch

import app.cache.ContentLoader
import app.cache.LinkSpec
import app.ui.BrowserFragment
import app.data.FragmentPagerHost
import app.data.ItemListCallback
import app.data.LineFormatters
import app.ui.ViewMode as ListingMode
import app.data.SchemeRegistry
import app.data.ShortcutResolver
import app.data.TouchableHost
import app.dialog.DataSource
import app.dialog.EpisodeSkip
import app.dialog.MediaMemo
import app.dialog.ModeCallback
import app.dialog.PackageRecord
import app.dialog.ResourceRequest
import app.dialog.SchemeKey
import app.dialog.Section
import app.dialog.SourceManager
import app.dialog.SubMemo
import app.fs2.XFile
import app.net.HttpRequest
import app.request.RequestHolder
import app.share.BaseViewHolder
import app.share.ImageCallback
import app.database.ColumnInfo
import app.database.IndexInfo
import app.sqlite.SqlEscaper
import app.sqlite.SqliteSource
import app.database.TableInfo
import app.util.CommandBuilder

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.CancellationSignal
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.Toast

import androidx.core.content.pm.ShortcutInfoCompat

import com.dormeno.app.R
import com.dormeno.app.ui.CodeEditText
import com.dormeno.app.ui.CreateShortcutActivity
import com.dormeno.app.ui.HexViewerActivity
import com.dormeno.app.ui.ImageViewerActivity
import com.dormeno.app.ui.LauncherShortcutActivity
import com.dormeno.app.ui.LineNumberGutter
import com.dormeno.app.ui.MediaPlayerActivity
import com.dormeno.app.ui.MusicPlayerActivity
import com.dormeno.app.ui.PickerActivity
import com.dormeno.app.ui.SqliteGridView
import com.dormeno.app.ui.TextViewerActivity

import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.Future

import kotlin.jvm.internal.Lambda

/**
 * Any index with no branch falls through to the text-size branch in else, including 10, negative
 * values and values above 28.
 */
class DispatchLambda(@JvmField val switchIndex: Int, @JvmField val captured: Any?) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * The source argument is not stored; only the signal is kept as captured, paired with the
     * schema-reading branch 8.
     */
    constructor(signal: CancellationSignal, source: SqliteSource) : this(8, signal)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (switchIndex) {
        // Returns a placeholder when the argument is the captured object itself, so the object is
        // not rendered through its own toString; a null argument gives "null".
        0 -> (captured as AbortException).let { self -> if (p1 === self) "(this Collection)" else p1.toString() }
        // True only for two distinct instances that share a display name; the same instance gives
        // false.
        1 -> p1 !== captured && (p1 as PackageRecord).displayName() == (captured as PackageRecord).displayName()
        2 -> (p1 as MediaMemo).copy(audio = captured as SchemeKey?)
        3 -> (p1 as MediaMemo).copy(scale = captured as Int?)
        // A skip equal to a default EpisodeSkip() is stored as null rather than as an empty value.
        4 -> (p1 as MediaMemo).copy(skip = (captured as EpisodeSkip).takeIf { it != EpisodeSkip() })
        5 -> (p1 as MediaMemo).copy(sub = captured as SubMemo?)
        // Copies in 64 KiB chunks until read returns -1; a read of 0 does not end the loop.
        // Neither stream is closed here.
        6 -> (p1 as OutputStream).let { s -> val input = (captured as HttpRequest).body as InputStream; val buf = ByteArray(65536); while (true) { val c = input.read(buf); if (c < 0) break; s.write(buf, 0, c) } }
        // The encoded segment is placed between a leading and a trailing slash.
        7 -> (p1 as LinkSpec).let { spec -> ContentLoader.createEntry(captured as ContentLoader, "/" + CommandBuilder.encodeSegment(spec.segment) + "/", spec.label, true, -1L, 0L, false) }
        8 -> (p1 as SQLiteDatabase).let { db ->
                val signal = captured as CancellationSignal
                // The ESCAPE clause makes the underscore literal, so only names beginning with
                // "sqlite_" are dropped, not names such as "sqliteX". Tables are sorted
                // case-insensitively.
                db.rawQuery("SELECT name, sql FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\' ORDER BY name COLLATE NOCASE", null, signal).use { c ->
                    buildList {
                        // The rows are collected into a list so the cursor is closed before the
                        // per-table queries run; a null sql value becomes "".
                        while (c.moveToNext()) add(c.getString(0) to (c.getString(1) ?: ""))
                    }
                }.map { (name, createSql) ->
                    signal.throwIfCanceled()
                    val columns = readColumns(db, name, signal, "table_xinfo").takeIf { it.isNotEmpty() } ?: readColumns(db, name, signal, "table_info")
                    // Picks the first alias that no declared column shadows and that a zero-row
                    // probe accepts. For example, a column named "_rowid_" moves the choice on to
                    // "rowid". The result is null when every probe fails.
                    val rowidAlias = listOf("_rowid_", "rowid", "oid").firstOrNull { alias ->
                        (columns.isEmpty() || columns.none { it.name.equals(alias, ignoreCase = true) }) &&
                                // An alias that no longer resolves to the row id makes the probe query throw
                                runCatching { db.rawQuery("SELECT $alias FROM ${SqlEscaper.quote(name)} LIMIT 0", null, signal).use { it.count } }.isSuccess
                    }
                    // pk is the 1-based position in the primary key, and 0 means the column is not
                    // part of it. For example, b(pk=2) and a(pk=1) give ["a","b"].
                    TableInfo(name, createSql, columns, IndexInfo(rowidAlias, columns.filter { it.pk > 0 }.sortedBy { it.pk }.map { it.name }))
                }
            }
        9 -> {
                // The argument is only checked to be a list; its contents are not used.
                p1 as List<*>
                (captured as ItemListCallback).refresh()
                Unit
            }
        // A missing display path falls back to the item's name, and an empty one is shown as "./".
        11 -> (p1 as XFile).let { item -> ((captured as ShortcutResolver).displayPaths()[item.key()] as String?).let { when { it == null -> item.name(); it.isEmpty() -> "./"; else -> it } } }
        12 -> {
                (captured as TouchableHost).gestureDetector.onTouchEvent(p1 as MotionEvent)
                Unit
            }
        // The clipboard and the toast are touched only when copyTextAt returns text for that
        // offset.
        13 -> (captured as HexViewerActivity).let { act ->
                act.pane.copyTextAt((p1 as Number).toInt())?.let { (act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("hex", it)); Toast.makeText(act, act.getString(R.string.twig_copied), Toast.LENGTH_SHORT).show() }
                Unit
            }
        14 -> (captured as ImageViewerActivity).let { act -> act.resetZoom(); act.showImage((p1 as Number).toInt()); Unit }
        // The number is only checked by the cast; the value is not used.
        15 -> {
                (p1 as Number).toInt()
                (captured as MediaPlayerActivity).updateControls()
                Unit
            }
        // The title line is followed either by the empty-section message or by one formatted line
        // per item.
        16 -> (p1 as Section).let { s -> val lines = if (s.isEmpty) (captured as Activity).getString(R.string.twig_gemini_empty) else s.items.joinToString("\n", transform = LineFormatters.LINE); "${s.title}\n$lines" }
        // A null position is stored, but the time text keeps its previous value.
        17 -> (captured as MusicPlayerActivity).let { act -> val ms = p1 as Long?; act.position = ms; ms?.let { act.b.timeText.setText(MusicPlayerActivity.formatTime(act, it)) }; Unit }
        18 -> {
                (captured as ImageCallback).submit(p1 as BaseViewHolder)
                Unit
            }
        // On a map miss, a path ending in "/" becomes an XFile with the trimmed path. The root "/"
        // and paths without a trailing slash give null.
        19 -> (p1 as XFile).let { item -> (captured as HashMap<Any?, XFile?>)[item.key()] ?: if (item.path.endsWith("/") && item.path != "/") XFile(item.scheme, item.trimmedPath(), true) else null }
        20 -> (captured as SchemeRegistry).byScheme[p1 as String]?.displayName()
        21 -> {
                val index = (p1 as Number).toInt()
                val act = captured as PickerActivity
                val scheme = act.intent.getStringExtra("start_scheme")
                // Without start_scheme the fragment gets only its index. With it, the lock extras
                // are copied from the intent: the path defaults to "" and the label may be null.
                if (scheme == null) {
                    BrowserFragment().apply { arguments = Bundle().apply { putInt("index", index) } }
                } else {
                    val path = act.intent.getStringExtra("start_path") ?: ""
                    val label = act.intent.getStringExtra("start_label")
                    BrowserFragment().apply {
                        arguments = Bundle().apply {
                            putInt("index", index)
                            putString("lock_scheme", scheme)
                            putString("lock_path", path)
                            putString("lock_label", label)
                        }
                    }
                }
            }
        // Gives null when no fragment exists at the current page index.
        22 -> (p1 as XFile).let { item -> (captured as FragmentPagerHost).let { host -> host.fragmentAt(host.currentIndex)?.let { it.content().lookup(item) } } }
        23 -> {
                // The throwable is ignored; cancel(true) also interrupts the task if it is already
                // running.
                p1 as Throwable?
                (captured as Future<*>).cancel(true)
                Unit
            }
        24 -> (captured as RequestHolder).let { holder -> SourceManager.resolve(holder.source as DataSource, (p1 as ResourceRequest).path) }
        25 -> {
                (captured as SqliteGridView).gestureDetector.onTouchEvent(p1 as MotionEvent)
                Unit
            }
        26 -> {
                (captured as ModeCallback).invoke(if ((p1 as Number).toInt() == 0) ListingMode.COLUMNS else ListingMode.DDL)
                Unit
            }
        // The same signal is handed to withDatabase and to branch 8, which checks it before each
        // table.
        27 -> (captured as SqliteSource).let { source -> val signal = p1 as CancellationSignal; source.withDatabase(signal, DispatchLambda(signal, source)) as List<*> }
        // Writes the whole array; the stream is left open.
        28 -> (captured as ByteArray).let { bytes -> (p1 as OutputStream).write(bytes) }
        else -> (captured as TextViewerActivity).let { act ->
                act.textSizeSp = (act.textSizeSp * (p1 as Number).toFloat()).coerceIn(8f, 40f)
                // The gutter is re-laid-out and redrawn after the editor's text size changes.
                act.b.let { b -> (b.editor as CodeEditText).setTextSize(TypedValue.COMPLEX_UNIT_SP, act.textSizeSp); (b.gutter as LineNumberGutter).requestLayout(); (b.gutter as LineNumberGutter).invalidate() }
            }
    }

    companion object {
        @JvmStatic
        fun readColumns(database: SQLiteDatabase, table: String?, signal: CancellationSignal?, pragma: String): List<ColumnInfo> =
            database.rawQuery("PRAGMA $pragma(${SqlEscaper.quote(table!!)})", null, signal).use { c ->
                buildList {
                    while (c.moveToNext()) {
                        val name: String = c.getString(1)
                        // A missing declared type becomes "".
                        val type = c.getString(2) ?: ""
                        val notNull = c.getInt(3) != 0
                        // A null default stays null, so it is not confused with an empty-string
                        // default.
                        val defaultValue = if (c.isNull(4)) null else c.getString(4)
                        val pk = c.getInt(5)
                        // Only table_xinfo has the "hidden" column
                        val hidden = if (c.columnCount > 6) c.getInt(6) else 0
                        add(ColumnInfo(pk, hidden, name, type, defaultValue, notNull))
                    }
                }
            }
    }
}
