/*
 * Drives the floating text-selection toolbar for the PDF strip view. It adds a copy item and,
 * once, a second item handled by ShareSearchMenuListener, copies the strip view's selected text to
 * the clipboard, and clears the selection when the mode ends. onGetContentRect maps the selection
 * rectangles into view coordinates so the toolbar is placed over the selection.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.dormeno.app.ui.PdfStripView
import com.dormeno.app.ui.PdfViewerActivity

class ActionModeCallback(
    val activity: PdfViewerActivity
) : ActionMode.Callback2() {

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        menu.add(0, 1, 0, android.R.string.copy)
        // Both lambdas run only when invoked, so the listener reads the selection and finishes the
        // mode at click time, not at creation.
        val selectedText = @JvmSerializableLambda { (activity.binding.stripView as PdfStripView).selectedText }
        val finishMode = @JvmSerializableLambda { mode.finish() }
        // The second item is added only when the menu does not already hold that id, so creating
        // the mode again does not duplicate it.
        if (menu.findItem(2131231387) == null) {
            val item = menu.add(0, 2131231387, 10, 2131625188)
            item.setShowAsAction(1)
            item.setOnMenuItemClickListener(ShareSearchMenuListener(selectedText, finishMode, activity))
        }
        return true
    }

    /**
     * Returning false reports that the menu was not changed here.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // Only the copy item with id 1 is consumed here; any other id returns false.
        if (item.itemId != 1) return false
        val text = (activity.binding.stripView as PdfStripView).selectedText
        // An empty selection leaves the clipboard unchanged, but the mode still finishes.
        if (text.isNotEmpty()) {
            val clipboard = activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
        }
        mode.finish()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Clearing both the activity's reference and the selection keeps the two in step however
        // the toolbar closes.
        activity.actionMode = null
        (activity.binding.stripView as PdfStripView).clearSelection()
    }

    override fun onGetContentRect(mode: ActionMode, view: View, rect: Rect) {
        val v = activity.binding.stripView as PdfStripView
        rect.setEmpty()
        val pi = v.selectedPage
        // The rect stays empty when no page is selected or no selection rects exist.
        if (pi < 0 || v.selectionRects.isEmpty()) return
        // Selection rects are page-relative, so each edge is scaled and shifted by the page's
        // scaled origin: left 10 at scale 2 on a page with left 0 and offsetX 5 gives pageL 5 and
        // an edge at 25.
        val pageL = v.getPageLeft(pi) * v.scale + v.offsetX
        val pageT = v.pageOffsets[pi] * v.scale + v.offsetY
        // The bounds start at opposite extremes so the first rect sets them, and the loop then
        // takes the union of all rects.
        var l = Float.MAX_VALUE; var t = Float.MAX_VALUE
        var r = -Float.MAX_VALUE; var b = -Float.MAX_VALUE
        for (sr in v.selectionRects) {
            l = minOf(l, sr.left * v.scale + pageL)
            t = minOf(t, sr.top * v.scale + pageT)
            r = maxOf(r, sr.right * v.scale + pageL)
            b = maxOf(b, sr.bottom * v.scale + pageT)
        }
        // toInt truncates, so fractional edges are cut toward zero.
        rect.set(l.toInt(), t.toInt(), r.toInt(), b.toInt())
    }
}
