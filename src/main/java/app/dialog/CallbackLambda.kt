/*
 * Bundles many unrelated callbacks into one function object that dispatches on an integer branch
 * chosen at construction. The capture and extra fields carry each branch's state and are cast back
 * to the types that branch expects, while arg is the value the caller passes in. A branch number
 * paired with values of the wrong types fails with a ClassCastException at call time. Branches 0
 * and 12 return a Boolean and branch 1 returns a String. Every other branch returns Unit, and
 * branch numbers with no case of their own fall through to the last, parent-path branch.
 */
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
import app.ui.PlaylistDrawer
import app.ui.BrowserFragment as ActivityHost
import app.ui.BrowserViewModel
import app.ui.Draft
import app.ui.EntryAdapter
import app.ui.CompareEntry
import app.ui.PaneAdapter
import app.ui.FileRowViewHolder
import app.ui.HexViewerAdapter
import app.ui.InfoNode
import app.ui.Progress
import app.ui.ProgressTask
import app.ui.SearchEntry
import app.ui.SecurityDialogs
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

/**
 * The constructor and invoke must agree on each branch's types: capture and extra are fixed when
 * the object is built, and only arg changes between calls.
 */
class CallbackLambda(
    val capture: Any?,
    val branch: Int,
    val extra: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Branch 21 runs onConfirmed when invoked with true and finishes the activity when invoked
     * with false.
     */
    constructor(onConfirmed: Function0<*>, activity: AppCompatActivity) : this(onConfirmed, 21, activity)

    /**
     * Branch 29 has no case of its own, so it reaches the else branch, which resolves a file's
     * parent.
     */
    constructor(onResolved: Function2<*, *, *>, fileSystem: LocalFileSystem) : this(onResolved, 29, fileSystem)

    /**
     * Branch 2 forwards a cipher to onCipher at most once, guarded by the shared fired flag.
     */
    constructor(fired: Ref.BooleanRef, onCipher: Function1<*, *>) : this(fired, 2, onCipher)

    override fun invoke(arg: Any?): Any? {
        when (branch) {
            0 -> {
                val b = arg as String
                // Looks the name up in the captured map of saved connections; a missing key yields
                // null.
                val c = (capture as LinkedHashMap<*, *>)[b] as SavedConnection?
                var r = 0
                if (c != null) {
                    val ctx = extra as Context
                    runCatching {
                        // Any exception from connecting is swallowed, so a known connection counts
                        // as handled even if connecting fails.
                        ConnectionRegistry.connect(ctx, c, CommandDefaults.ignoreString)
                    }
                    r = 1
                } else if (b == "file" || b == "saf" || b == "share") {
                    r = 1
                }
                return r != 0
            }
            1 -> {
                // builds an SQL predicate for one typed cell value; non-special values are bound as parameters
                val c = arg as CursorValue
                // Only types n, t, i and r are accepted, and a value flagged null is rejected even
                // when its type is n.
                if (c.isNull || c.type !in "ntir") {
                    throw IllegalArgumentException("Failed requirement.")
                } else {
                    val c2 = capture as String
                    val t = c.type
                    if (t == 'n') {
                        return c2 + " IS NULL"
                    } else {
                        val v = c.text
                        // Example: a REAL cell holding "-Infinity" on column x yields "x IS
                        // (-1e999)", a literal too large for a double that SQLite reads as
                        // infinity, so no parameter is bound for it.
                        if (t == 'r' && setOf("Infinity", "-Infinity").contains(v)) {
                            val neg = v.startsWith('-')
                            val third = if (neg) "-" else ""
                            return c2 + " IS (" + third + "1e999)"
                        } else {
                            val l = extra as ArrayList<Any?>
                            // The list is shared across calls, so the placeholder index is the
                            // list size after this add. Example: integer "5" on column age as the
                            // first value gives "(typeof(age) IN ('integer','real') AND age IS
                            // CAST(?1 AS INTEGER))".
                            l.add(v)
                            val tname = if (t == 'i') "INTEGER" else if (t == 'r') "REAL" else "TEXT"
                            val c3 = if (t == 't') "typeof(" + c2 + ") = 'text'" else "typeof(" + c2 + ") IN ('integer','real')"
                            return "(" + c3 + " AND " + c2 + " IS CAST(?" + (l.size) + " AS " + tname + "))"
                        }
                    }
                }
            }
            2 -> {
                val ci = arg as Cipher
                val c = capture as Ref.BooleanRef
                // The flag lives in a shared Ref, so every instance built around the same flag
                // fires the cipher callback only on the first call.
                if (c.element) return Unit
                c.element = true
                val f = extra as Function1<Cipher, Any?>
                f.invoke(ci)
                return Unit
            }
            3 -> {
                (capture as CompareActivity).processSelection(extra as List<CompareEntry>)
                return Unit
            }
            4 -> {
                val p = arg as Progress
                val ctx = extra as Context
                val t = ctx.getString(R.string.vt_content_loaded, p.entries, p.diffs)
                (capture as TextView).setText(t)
                return Unit
            }
            8 -> {
                val b = (arg as Number).toInt()
                val ctx = capture as HexCompareActivity
                val h = extra as HexViewerAdapter
                val row = h.formatRow(b)
                // formatRow can return null, and in that case nothing is copied and no toast is
                // shown.
                if (row != null) {
                    val cm = ctx.getSystemService("clipboard") as ClipboardManager
                    val data = ClipData.newPlainText("hex", row)
                    cm.setPrimaryClip(data)
                    Toast.makeText(ctx, R.string.hex_copied, Toast.LENGTH_SHORT).show()
                }
                return Unit
            }
            10 -> {
                val name = arg as String
                val ctx = capture as Activity
                MediaStore.INSTANCE.createPlaylist(ctx, name, extra as List<XFile>)
                return Unit
            }
            12 -> {
                val file = arg as XFile
                val psel = capture as PatternSelection
                // Directories are tested against folders and files against files. With no
                // name predicate, any name of an allowed kind passes.
                val targetType = if (file.isDir) psel.folders else psel.files
                // A file of a kind the selection does not include is rejected before the name
                // predicate is consulted.
                if (!targetType) return false
                val p = extra as Function1<Any?, Any?>?
                return if (p != null) p.invoke(file.name) as Boolean else true
            }
            14 -> {
                val listOrNull = arg as String
                val ctx = capture as ActivityHost
                val e: BrowserViewModel = ctx.getViewModel()
                val c = extra as BackupConfig
                val listings: Application = e.getApplication()
                val backups = ComparisonUtils.loadBackups(listings)
                // Only the backup whose key matches the captured config is rebuilt, with the
                // callback's string as its last field; every other entry is saved unchanged.
                val mapped = backups.map { if (it.key == c.key) BackupConfig(it.label, it.kind, it.path, it.pathName, it.connLabel, it.repoPath, it.repoConnLabel, listOrNull) else it }
                ComparisonUtils.saveBackups(listings, mapped)
                // The list is rebuilt only after saving, so it reflects the stored backups.
                e.rebuildList()
                return Unit
            }
            15 -> {
                val mapped = arg as String
                val ctx = capture as BrowserViewModel
                val loaded = extra as SavedConnection
                // Maps the connection's login URI to the new label, replacing any earlier label
                // for that URI.
                ctx.labelKeys.put(loaded.loginUri, mapped)
                return Unit
            }
            16 -> {
                val mux = capture as AtomicReference<Closeable?>
                val previousMux = extra as Closeable
                while (true) {
                    // Clears and closes the closeable only while the reference still holds it. If
                    // another one was stored in the meantime, the loop exits without closing
                    // anything, so a newer closeable is left open and in place.
                    if (mux.compareAndSet(previousMux, null)) {
                        TimedCloser.closeQuietly(previousMux)
                        break
                    } else {
                        if (mux.get() !== previousMux) break
                    }
                }
                return Unit
            }
            17 -> {
                val token = arg as ThemeSnapshot
                val ctx = capture as PlaylistActivity
                // Results that arrive after the activity has started finishing are dropped.
                if (ctx.isFinishing) return Unit
                val task = extra as PlaylistTrack
                ctx.updateCover(task.buildKey(), token.blur, token.accent)
                return Unit
            }
            18 -> {
                val name = arg as String
                val pane = capture as PlaylistDrawer
                MediaStore.INSTANCE.createPlaylist(pane.context as ThemeActivity, name, emptyList<PlaylistTrack>())
                (extra as EntryAdapter).reload()
                return Unit
            }
            19 -> {
                val mapped = (arg as Number).toLong()
                val tv = capture as TextView
                val draft = extra as Draft

                // The update is posted to the view's queue rather than applied directly, so it
                // runs on the view's thread whichever thread invoked this.
                tv.post(ProgressTask(tv, draft, mapped, 1))
                return Unit
            }
            21 -> {
                val bl = arg as Boolean
                if (bl) {
                    val block = capture as Function0<*>
                    block.invoke()
                } else {
                    val ctx = extra as AppCompatActivity
                    ctx.finish()
                }
                return Unit
            }
            22 -> {
                val cipher = arg as Cipher
                val ctx = capture as AppCompatActivity
                // The pending biometric entry for this activity is cleared before anything else,
                // on both the success path and the fallback path.
                SecurityDialogs.biometricPending.remove(ctx)
                val package_ = ctx.getSharedPreferences("twig_secure", Context.MODE_PRIVATE).getString("dek_bio", null)
                if (package_ != null) {
                    // the stored value carries a 12-byte prefix ahead of the ciphertext
                    val result = runCatching {
                        val enc = Base64.decode(package_, Base64.NO_WRAP)
                        cipher.doFinal(enc, 12, enc.size - 12)
                    }
                    // A failed decode or decryption is only logged by its message, then control
                    // falls through to the password dialog.
                    val k = result.exceptionOrNull()
                    val tag = "twig-sec"
                    if (k != null) {
                        Log.w(tag, "bio unlock failed: " +
                            k.message
                        )
                    }
                    val freshKey = result.getOrNull()
                    if (freshKey != null) {
                        // On success the decrypted key is cached and the continuation is told
                        // true, skipping the password dialog.
                        MasterKeyHolder.cachedDek = freshKey
                        (extra as CallbackLambda).invoke(true)
                        return Unit
                    }
                }
                // Reached when nothing is stored, when decryption failed, or when it produced no
                // key, and the same continuation is handed to the dialog.
                SecurityDialogs.showMasterPasswordDialog(ctx, extra as CallbackLambda)
                return Unit
            }
            23 -> {
                val b = (arg as Number).toInt()
                val ctx = extra as SettingsActivity
                val listings = ctx.getString(R.string.files_deleted, b)
                (capture as TextView).setText(listings)
                return Unit
            }
            24 -> {
                val rawPage = (arg as Number).toInt()
                val st = capture as SqliteTableState
                // Rounds down to a page boundary, so pageSize() must be nonzero or the division
                // throws. Example: raw 137 with page size 50 gives 100.
                val actualPageSize = (rawPage / st.pageSize()) * st.pageSize()
                // A page already in pending is not requested again, which avoids duplicate loads
                // while a fetch is in flight.
                if (!st.pending.contains(actualPageSize)) {
                    (extra as Function1<Int, *>).invoke(actualPageSize)
                }
                return Unit
            }
            25 -> {
                val idx = (arg as Number).toInt()
                val selAdapter = capture as TargetUrlList
                val it = selAdapter.targets[idx] as TrashTarget
                // Only persistent lists with a known volume move items into the trash, and all
                // other items are deleted outright through their file system.
                if (selAdapter.persistent && it.volume != null) {
                    val holder = extra as TrashStore
                    // Holding the shared lock keeps bundle creation, metadata writing and the file
                    // move of one item from interleaving with other trash operations.
                    synchronized(TrashStore.LOCK) {
                        val vol = it.volume ?: return holder.failWithMessage(it.file.path)
                        val bundleFile = holder.filterNested(listOf(it.file)).firstOrNull() as TrashTarget?
                            ?: return holder.failWithMessage(it.file.path)
                        if (bundleFile.volume != vol) holder.failWithMessage(it.file.path)
                        val trashDir = holder.ensureTrashDir(vol, true)
                        // A random UUID names the bundle directory, so two deletions of the same
                        // path get separate bundles.
                        val uuid = UUID.randomUUID().toString()

                        val bundle = File(trashDir, uuid)
                        if (!bundle.mkdir()) holder.failWithMessage(bundle.path)

                        // write info.json
                        val info = it.file.path
                        val deletedAt = System.currentTimeMillis()
                        // The metadata records the original path and the deletion time in
                        // milliseconds, and is written before the file is moved.
                        TrashStore.writeJsonAtomic(File(bundle, "info.json"), JSONObject().put("original", info).put("deletedAt", deletedAt))

                        // move the local file into the bundle
                        val sourceFile = File(it.file.path)
                        val dataDestFile = File(bundle, "data")
                        // The data entry must not already exist in the bundle, and a move that
                        // returns false is reported through failWithMessage.
                        if (holder.exists2(dataDestFile) || !(holder.moveFile.invoke(sourceFile, dataDestFile) as Boolean)) {
                            holder.failWithMessage(sourceFile.path)
                        }

                        // notify the change listener
                        runCatching {
                            // Errors thrown by the change listener are caught, and the listener is
                            // skipped when none is set.
                            LocalFileSystem.changeListener?.invoke(sourceFile.path)
                        }
                    }
                } else {
                    FileSourceFactory.fileSystemOf(it.file).delete(it.file)
                }
                return Unit
            }
            27 -> {
                val bmp = arg as Bitmap?
                val act = capture as WebsiteActivity
                // The result is kept only if the activity is still alive, its pending key still
                // equals this request's key, no bitmap has been accepted yet, and decoding
                // produced one. This drops stale or repeated results.
                if (act.isDestroyed || act.isFinishing || act.pendingKey != (extra as Pair<*, *>) || act.pendingBitmap != null || bmp == null) return Unit
                act.pendingBitmap = bmp
                act.updateIcon()
                return Unit
            }
            28 -> {
                val bmp = arg as Bitmap?
                val iv = capture as ImageView
                if (bmp == null) return Unit
                // The tag check keeps a view that has since been rebound to another key from
                // showing this bitmap.
                if (iv.tag == extra as String) iv.setImageBitmap(bmp)
                return Unit
            }
            else -> {
                val t = arg as XFile
                val fs = extra as LocalFileSystem
                val scheme = fs.scheme
                // The parent is built with the file system's scheme and the child's parent path,
                // and then the captured callback receives the parent and the child in that order.
                val parent = XFile(scheme, t.getParentPath(), true)
                (capture as Function2<Any?, Any?, *>).invoke(parent, t)
                return Unit
            }
        }
    }
}
