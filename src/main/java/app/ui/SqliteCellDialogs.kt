package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.database.CursorValue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The dialogs that show one cell of an opened SQLite table (a tap on a grid cell). */
object SqliteCellDialogs {
    /** How many blob bytes the hex view shows. */
    const val HEX_LIMIT = 4096

    private fun textView(context: Context, text: CharSequence, monospace: Boolean): ScrollView {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val view = TextView(context)
        view.text = text
        view.setTextIsSelectable(true)
        view.setPadding(padding, padding, padding, padding)
        if (monospace) {
            view.typeface = Typeface.MONOSPACE
        }
        val scroll = ScrollView(context)
        scroll.addView(view)
        return scroll
    }

    /** The cell's value as text: NULL, the number, or the text (a cut text says how long it is). */
    fun describe(value: CursorValue): String = when (value.type) {
        'n' -> "NULL"
        'b' -> "BLOB, " + value.length + " bytes"
        else -> if (value.length > value.text.length) {
            value.text + "\n\n… (" + value.length + " characters in all)"
        } else {
            value.text
        }
    }

    /** A text, number or NULL cell, with a button that copies the value. */
    fun showValue(context: Context, title: String, value: CursorValue) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(textView(context, describe(value), false))
            .setPositiveButton(android.R.string.ok, null)
            .setNeutralButton(android.R.string.copy) { _, _ ->
                val clipboard = context.getSystemService(ClipboardManager::class.java)
                clipboard?.setPrimaryClip(ClipData.newPlainText(title, if (value.type == 'n') "" else value.text))
            }
            .show()
    }

    /**
     * A blob cell as a hex dump of its first [HEX_LIMIT] bytes, read through [reader] (offset,
     * length) in [scope]; the dialog shows a failure in place of the dump.
     */
    fun showBlob(context: Context, title: String, value: CursorValue, scope: CoroutineScope, reader: suspend (Long, Int) -> ByteArray) {
        val scroll = textView(context, "…", true)
        val text = scroll.getChildAt(0) as TextView
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(scroll)
            .setPositiveButton(android.R.string.ok, null)
            .show()
        val job = scope.launch {
            val count = minOf(value.length, HEX_LIMIT.toLong()).toInt()
            text.text = try {
                val bytes = if (count > 0) reader(0L, count) else ByteArray(0)
                hexDump(bytes) + if (value.length > count) "\n… (" + value.length + " bytes in all)" else ""
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.message ?: e.toString()
            }
        }
        dialog.setOnDismissListener { job.cancel() }
    }

    /** Lines of 16 bytes: offset, the bytes in hex, and the printable ASCII ones. */
    fun hexDump(bytes: ByteArray): String {
        val out = StringBuilder()
        var offset = 0
        while (offset < bytes.size) {
            val end = minOf(offset + 16, bytes.size)
            out.append(String.format("%08x ", offset))
            for (i in offset until offset + 16) {
                if (i < end) out.append(String.format(" %02x", bytes[i].toInt() and 0xff)) else out.append("   ")
            }
            out.append("  ")
            for (i in offset until end) {
                val c = bytes[i].toInt() and 0xff
                out.append(if (c in 0x20..0x7e) c.toChar() else '.')
            }
            out.append('\n')
            offset = end
        }
        return out.toString()
    }
}
