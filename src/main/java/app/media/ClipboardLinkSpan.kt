/*
 * Makes a span of text tappable so that a tap puts a fixed string on the system clipboard as plain
 * text, and draws the span without an underline.
 */
package app.media
import com.dormeno.app.R

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast

/** Clickable span without underline that copies [text] to the clipboard when tapped. */
internal class ClipboardLinkSpan(
    private val owner: TrackInfoViewHolder,
    private val text: String,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        val context = owner.binding.root.context
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("twig", text))
        // Android 13 and later show their own confirmation when the clipboard changes, so the
        // toast appears only on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Toast.makeText(context, R.string.info_link_copied, Toast.LENGTH_SHORT).show()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
