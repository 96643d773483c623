package app.media

import android.view.View
import android.widget.Toast
import com.dormeno.app.R
import com.dormeno.app.ui.PdfViewerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadPdf(activity: PdfViewerActivity) {
    val z = withContext(Dispatchers.IO) {
        descriptorResolvers(activity)
    }
    val binding = activity.binding
    // Progress hides whether or not the document opened.
    binding.progressBar.visibility = View.GONE
    // A null renderer closes the viewer after the toast.
    if (z == null) {
        Toast.makeText(activity, R.string.pdf_open_failed, Toast.LENGTH_SHORT).show()
        activity.finish()
        return
    }
    // The renderer is stored before the page strip and render tasks use it.
    activity.renderer = z
    binding.stripView.setDocument(z)
    val k = SelectionCallback(0, activity)
    // Render page 1 ahead when the document has more than one page
    if (1 < z.pageCount) {
        z.runAsync(PdfPageSizeTask(1, z, k))
    }
}

/**
 * Opens the viewer's file as a renderer through PdfDescriptorLoader: a descriptor chosen by
 * scheme first, then a cached local copy. Null when every open fails.
 */
private fun descriptorResolvers(activity: PdfViewerActivity): app.ui.PdfPageRenderer? =
    PdfDescriptorLoader(activity, null)
        .invokeSuspend(Unit) as app.ui.PdfPageRenderer?
