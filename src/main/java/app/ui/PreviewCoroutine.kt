/*
 * Opens a file as a temporary overlay listing in the browser fragment. Ordinary files may first
 * get a confirmation dialog. Archives are read on IO behind a cancellable progress dialog. Other
 * files have their children listed through the view model. The resulting Listing, whose
 * ListingOrigin points back to goBack, replaces overlayHolder's listing, and the view is
 * refreshed. A password error prompts for a password and retries openPreview, and other failures
 * become a toast.
 */
package app.ui

import androidx.appcompat.app.AlertDialog
import app.archive.ArchiveFormats
import app.archive.ArchiveListing
import app.archive.ArchivePasswordException
import app.archive.CompressedFormat
import app.dialog.Formatter
import app.dialog.MultiActionClickListener
import app.fs2.FileSourceFactory
import app.fs2.FormatRegistry
import app.fs2.XFile
import app.util.isBrowsable
import com.dormeno.app.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

suspend fun previewCoroutine(
        fragment: BrowserFragment,
        file: XFile,
        preview: Boolean,
        goBack : XFile) {
    try {
        val isArchive = FileSourceFactory.isArchiveFile(file)
        // Non-archive, non-preview opens ask the view model whether to confirm first; if so, the
        // dialog's OK listener takes over and this coroutine ends.
        if (!isArchive && !preview) {
            val vm = fragment.viewModel
            val ok = withContext(vm.ioDispatcher) { vm.shouldConfirmOpen(file) }
            if (ok) {
                // A size of zero or less uses the message without a formatted size.
                val msg = if (file.size > 0) fragment.getString(R.string.confirm_preview,file.name,Formatter.format(file.size) ) else fragment.getString(R.string.confirm_preview0,file.name)

                val b = AlertDialog.Builder(fragment.requireContext())
                b.setMessage(msg)
                        .setNegativeButton(R.string.action_cancel, null)
                        .setPositiveButton(R.string.action_ok,
                            MultiActionClickListener(fragment,file,goBack,8))
                b.show()
                return
            }
        }

        // Archives are read on IO behind a cancellable progress dialog
        val listing: ArchiveListing? = if (!isArchive) null else {
            // The caller's Job is captured so that Cancel or dismissing the dialog cancels this
            // coroutine; it is also handed to ArchiveListing.read.
            val job = coroutineContext[Job]
            val b = AlertDialog.Builder(fragment.requireContext())
            b.setTitle(R.string.title_opening_archive)
            b.setMessage(R.string.msg_reading_archive)
            b.setNegativeButton(R.string.action_cancel) { _, _ -> job?.cancel() }
            b.setOnCancelListener { job?.cancel() }
            val dialog = b.show()
            try {
                withContext(Dispatchers.IO) { ArchiveListing.read(file, job) }
            } finally {
                // In finally so the dialog closes on success, failure and cancellation alike.
                dialog.dismiss()
            }
        }

        val children: List<XFile> = if (isArchive) {
            // An archive's only child is the file itself; its entries travel in listing.
            listOf(file)
        } else {
            val vm = fragment.viewModel
            withContext(vm.ioDispatcher) { vm.listChildren(file) }
        }

        if (!isArchive) {
            // A compressed file holding a single tar is opened as that tar
            val key = ArchiveFormats.typeOf(file)
            if (FormatRegistry.find(key) is CompressedFormat
                    && children.size == 1 && children.first().extension == "tar") {
                fragment.startMove(children.first(), goBack, false)
                return
            }
        }

        val otherFolder = fragment.parentActivity?.otherPane(fragment)?.viewModel?.currentFolder
        // The cached entry is tried first, with a fallback to resolving goBack on IO; a
        // non-browsable result counts as no parent.
        var parent: XFile? = fragment.viewModel.findCached(goBack)
        if (parent == null) {
            parent = withContext(Dispatchers.IO) { goBack.resolve() }
        }
        if (parent == null || !parent.isBrowsable()) {
            parent = null
        }

        // Another overlay listing is already installed, so this one is dropped.
        if (fragment.overlayHolder.listing != null) return
        fragment.selectFiles(listOf(goBack))
        val title = BrowserTitles.title(goBack, listing?.entries?.size ?: children.size)
        val origin = ListingOrigin(goBack, parent, title, if (isArchive) file else null, listing)
        val state = Listing(children, otherFolder, false, false, null, emptySet(), origin)
        val h = state.origin
        if (h != null) {
            // canReturn is false when otherFolder is set but not in the listing, when there is no
            // parent, or when the parent itself appears in the listing.
            h.canReturn = !(otherFolder != null && state.find(otherFolder) == null
                    || parent == null || state.find(parent) != null)
        }
        val holder = fragment.overlayHolder
        holder.beforeChange()
        holder.listing = state
        holder.afterChange()
        fragment.refreshView()
    } catch (e: CancellationException) {
        // Rethrown so cancellation is not caught by the generic handler below and shown as an
        // error.
        throw e
    } catch (e: ArchivePasswordException) {
        fragment.requestPassword(file) { fragment.openPreview(file, goBack, preview) }
    } catch (e: Exception) {
        val errorMessage = e.message ?: fragment.getString(R.string.error_open_failed)
        fragment.showToast(errorMessage)
    }
}
