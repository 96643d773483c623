/*
 * Builds an action-mode callback for the PDF viewer's strip. It offers one Copy item and copies
 * the selected text to the clipboard. When the mode ends it clears the selection. It also reports
 * the selection's on-screen bounding box, which lets a floating action mode place its toolbar.
 */
package app.media

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Menu
import kotlin.math.max
import kotlin.math.min

/** Action-mode callback that copies the PDF strip's text selection to the clipboard. */
fun textSelectionCallback(act: com.dormeno.app.ui.PdfViewerActivity) = object : android.view.ActionMode.Callback2() {

        override fun onCreateActionMode(mode: android.view.ActionMode, menu: android.view.Menu): Boolean {
            menu.add(Menu.NONE, 1, Menu.NONE, android.R.string.copy)
            return true
        }

        // Returning false reports that the menu was not changed.
        override fun onPrepareActionMode(mode: android.view.ActionMode, menu: android.view.Menu): Boolean = false

        override fun onActionItemClicked(mode: android.view.ActionMode, item: android.view.MenuItem): Boolean {
            // Only id 1, the Copy entry added in onCreateActionMode, is handled.
            if (item.itemId != 1) return false
            val text = act.b.strip.getSelectedText()
            // An empty selection leaves the clipboard untouched but still finishes the mode.
            if (text.isNotEmpty()) {
                val cm = act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText(null, text))
            }
            mode.finish()
            return true
        }

        override fun onDestroyActionMode(mode: android.view.ActionMode) {
            // Drops the activity's reference to this mode and removes the highlighted selection.
            act.actionMode = null
            act.b.strip.clearSelection()
        }

        override fun onGetContentRect(mode: android.view.ActionMode, view: android.view.View, outRect: android.graphics.Rect) {
            val strip = act.b.strip
            // The rect stays empty when no page is selected or the selection has no rects.
            outRect.setEmpty()
            if (strip.getSelectedIndex() < 0 || strip.getSelectionRects().isEmpty()) return
            val z = strip.getZoom()
            // Page origin in view coordinates: the page's position scaled by zoom plus the scroll
            // offset.
            val left = strip.getPageLeft(strip.getSelectedIndex()) * z + strip.getOffsetX()
            val top = strip.getPageTops()[strip.getSelectedIndex()] * z + strip.getOffsetY()
            var l = Float.MAX_VALUE; var t = Float.MAX_VALUE
            var r = -Float.MAX_VALUE; var b = -Float.MAX_VALUE
            for (rect in strip.getSelectionRects()) {
                // Each selection rect is in page units; e.g. with zoom 2, page left 10 and offsetX
                // 5 the origin is 25, so rect.left 3 maps to 31.
                l = min(l, rect.left * z + left); t = min(t, rect.top * z + top)
                r = max(r, rect.right * z + left); b = max(b, rect.bottom * z + top)
            }
            outRect.set(l.toInt(), t.toInt(), r.toInt(), b.toInt())
        }
    }
