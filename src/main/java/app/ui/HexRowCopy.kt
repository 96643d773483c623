package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.dormeno.app.R
import com.dormeno.app.ui.HexViewerActivity

/**
 * Long press of a hex viewer row: copies the row's formatted text and says so.
 */
class HexRowCopy(val target: Any?) : (Int) -> Unit {
    override fun invoke(b: Int) {
        val arg = b
            // Nothing is copied or shown when the row has no formatted text.
            run { val row = (arg as Number).toInt(); val a = target as HexViewerActivity; val formatted = a.pane.formatRow(row); if (formatted != null) { val cb = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager; cb.setPrimaryClip(ClipData.newPlainText("hex", formatted)); Toast.makeText(a, a.getString(R.string.hv_row_copied), Toast.LENGTH_SHORT).show() }; return Unit }
    }
}
