/*
 * Packs many small callbacks into one function object: the kind chosen at construction selects a
 * branch of invoke, and the target holds what that branch works on, such as an activity, a stream
 * or a lookup map. Callers pass it wherever a one-argument function is expected and supply the
 * branch's input as the argument. Some branches compute a value, such as a label, an updated memo
 * or a lookup result. Others act on the target and return Unit.
 */
package app.actions

import app.database.ColumnInfo
import app.database.IndexInfo
import app.database.LockedDatabase
import app.database.SqliteQueries
import app.database.TableInfo
import app.dialog.CallbackLambda
import app.dialog.ConnectionRegistry
import app.dialog.EpisodeSkip
import app.dialog.MediaMemo
import app.dialog.PatternSelection
import app.dialog.PlaylistTrack
import app.dialog.SavedConnection
import app.dialog.Section
import app.dialog.SubMemo
import app.dialog.ThemeActivity
import app.dialog.TrackDescriptor
import app.events.ChangeEvent
import app.events.EventSink
import app.fs2.XFile
import app.media.PlaybackStateHolder
import app.ui.PlaylistDrawer
import app.sqlite.FileSystemNode
import app.sqlite.LinkParts
import app.ui.BrowserFragment
import app.ui.BrowserState
import app.ui.PanePagerController
import app.ui.SettingsActionLambda
import app.ui.SwipeTouchListener
import app.ui.ViewMode
import app.util.SiteUtils
import androidx.core.content.pm.ShortcutInfoCompat
import com.dormeno.app.R
import com.dormeno.app.ui.CreateShortcutActivity
import com.dormeno.app.ui.HexViewerActivity
import com.dormeno.app.ui.ImageViewerActivity
import com.dormeno.app.ui.LauncherShortcutActivity
import com.dormeno.app.ui.MediaPlayerActivity
import com.dormeno.app.ui.MusicPlayerActivity
import com.dormeno.app.ui.PickerActivity
import com.dormeno.app.ui.SqliteGridView
import com.dormeno.app.ui.TextViewerActivity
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
import java.io.InputStream
import java.io.OutputStream
import java.util.HashMap
import java.util.concurrent.Future

/**
 * The target's runtime type must match what the kind's branch casts it to. A mismatch throws
 * ClassCastException on the first invoke, not at construction.
 */
class ActionDispatcher(val kind: Int, val target: Any?) : Function1<Any?, Any?> {

    // Kind 8 over the given signal; the database is not used.
    constructor(signal: CancellationSignal, database: LockedDatabase) : this(8, signal)

    override fun invoke(b: Any?): Any? {
        val arg = b
        // Any kind without its own branch scales the text viewer's size by the argument, clamped
        // to 8..40 sp, so 20 × 1.5 gives 30, and 30 × 1.5 gives 45, cut to 40. The gutter is then
        // re-measured and redrawn.
        when (kind) {
            // The identity check makes a collection that holds itself print a placeholder instead
            // of recursing into its own toString.
            0 -> return if (arg === target) "(this Collection)" else arg.toString()
            // Two connections match when they are distinct objects with equal login URIs. The
            // target never matches itself, so only other entries with the same URI are found.
            1 -> { val b = arg as SavedConnection; val other = target as SavedConnection; return (b !== other && b.getLoginUri() == other.getLoginUri()) }
            2 -> { val m = arg as MediaMemo; return m.copy(audio = target as TrackDescriptor) }
            // A skip equal to a freshly constructed EpisodeSkip is stored as null, so a default
            // skip is not kept in the memo.
            4 -> { val m = arg as MediaMemo; return m.copy(skip = (target as EpisodeSkip).takeIf { it != EpisodeSkip() }) }
            5 -> { val m = arg as MediaMemo; return m.copy(sub = target as SubMemo) }
            // Copies in 64 KiB chunks until read returns a negative count. Neither stream is
            // closed here, so the caller owns both.
            6 -> { val os = arg as OutputStream; val inS = (target as PlaybackStateHolder).input as InputStream; val buf = ByteArray(65536); while (true) { val n = inS.read(buf); if (n < 0) { return Unit }; os.write(buf, 0, n) } }
            7 -> { val b = arg as LinkParts; val st = target as FileSystemNode; return st.createEntry("/${SiteUtils.percentEncode(b.segment)}/", b.label, true, -1, 0L, false) }
            // Kind 8 (the tables of a database with their columns) moved to app.database.TableListQuery.
            11 -> { val ev = arg as MotionEvent; (target as SwipeTouchListener).gestureDetector.onTouchEvent(ev); return Unit }
            // Kind 12 (a hex row's long press: copy its text) moved to app.ui.HexRowCopy.
            13 -> { val delta = (b as Number).toInt(); val a = target as ImageViewerActivity; a.resetHideTimer(); a.navigateBy(delta); return Unit }
            // Builds a title line followed by one "key: value" line per row, or the loading text
            // while the section is loading. For example, title Size with row bytes=10 gives
            // "Size\nbytes: 10".
            15 -> { val b = arg as Section; val body = if (b.loading) (target as Activity).getString(R.string.file_properties_loading) else b.rows.joinToString("\n") { "${it.key}: ${it.value}" }; return "${b.title}\n$body" }
            // startMs is set even when null. Only a non-null time updates the lyrics view, so
            // clearing it leaves the old text showing.
            16 -> { val ms = arg as Long?; val a = target as MusicPlayerActivity; a.startMs = ms; if (ms != null) { a.binding.lyricsView.text = a.formatTime(ms) }; return Unit }
            17 -> { val b = arg as XFile; val pat = target as PatternSelection; return if (b.isDir) pat.folders else pat.files }
            18 -> { val b = arg as ChangeEvent; (target as EventSink).emit(b); return Unit }
            // Looks up by URI first. Otherwise, for a path other than "/" that passes the check,
            // it returns a directory for the parent path under the same scheme. It returns null
            // when neither applies.
            19 -> { val b = arg as XFile; return (target as HashMap<String, XFile>)[b.getUri()] ?: b.path.takeIf { b3.r_2.B0(it, "/", false) && it != "/" }?.let { XFile(b.scheme, b.getParentPath(), true) } }
            // Null when no connection is stored under that key.
            20 -> { val b = arg as String; return (target as BrowserState).connections[b]?.getLoginUri() }
            // The drawer's context must be a ThemeActivity, or the cast throws.
            24 -> { val b = arg as PlaylistTrack; val a = (target as PlaylistDrawer).context as ThemeActivity; return ConnectionRegistry.findByLabel(a, b.connLabel) }
            // The detector's result is dropped, and the caller always gets Unit.
            25 -> { val ev = arg as MotionEvent; (target as SqliteGridView).gestureDetector.onTouchEvent(ev); return Unit }
            // Zero selects COLUMNS, and every other number selects DDL.
            26 -> { val mode = if ((arg as Number).toInt() == 0) ViewMode.COLUMNS else ViewMode.DDL; (target as CallbackLambda).invoke(mode); return Unit }
            // Runs the table list (kind 8, now TableListQuery) inside withDatabase with the same signal. The result must be a List.
            27 -> { val b = arg as CancellationSignal; val a = target as LockedDatabase; return a.withDatabase(b, app.database.TableListQuery(b)) as List<*> }
            // Writes the whole array in one call without flushing or closing the stream.
            28 -> { val b = arg as OutputStream; b.write(target as ByteArray); return Unit }
            else -> { val factor = (b as Number).toFloat(); val a = target as TextViewerActivity; a.textSize = (a.textSize * factor).coerceIn(8f, 40f); a.binding.editor.setTextSize(TypedValue.COMPLEX_UNIT_SP, a.textSize); a.binding.gutter.requestLayout(); a.binding.gutter.invalidate(); return Unit }
        }
    }
}
