/*
 * A clickable span that copies its fixed text to the clipboard when tapped and draws without an
 * underline; the context comes from the holder's binding.
 */
package app.ui
import com.dormeno.app.R

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast
import com.dormeno.app.ui.InfoCardLayout

class CopyTextSpan(private val owner: InfoCardHolder, private val text: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        val context = (owner.binding.context as InfoCardLayout).getContext()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("twig", text))
        // From API 33 the system shows its own clipboard confirmation, so the toast appears only
        // on older releases.
        if (Build.VERSION.SDK_INT < 33) {
            Toast.makeText(context, R.string.toast_copied_to_clipboard, Toast.LENGTH_SHORT).show()
        }
    }
    override fun updateDrawState(paint: TextPaint) {
        // super is not called, so ClickableSpan's link colour is not applied either.
        paint.isUnderlineText = false
    }
}
