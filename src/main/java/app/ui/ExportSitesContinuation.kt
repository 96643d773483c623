/*
 * Copies each planned site entry into its own folder under a repository root as one queued
 * transfer, then reports which keys were handled. exportSites first resolves the target folders on
 * the IO dispatcher. It then builds a TransferTask whose trigger is REPLACE and hands it to
 * TransferQueue. Only when the queue accepts the task does it pass the keys of the copied entries
 * plus the pending entries to onComplete; every other outcome ends in a toast.
 * ExportSitesContinuation wraps this call as a block that starts in the caller's thread with the
 * given completion.
 */
package app.ui
import com.dormeno.app.R

import android.content.Context
import app.dialog.Formatter
import app.fs2.TransferAction
import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal suspend fun exportSites(context: Context, sites: List<KeyedEntry>, pendingSites: List<KeyedEntry>, repo: XFile, appContext: Context?, onComplete: (List<String>) -> Unit) {
    // With nothing to copy, no transfer runs and only the pending keys are reported, e.g. no sites
    // and pending keys a, b give onComplete([a, b]).
    if (sites.isEmpty()) return onComplete(pendingSites.map(KeyedEntry::key))

    val paths = withContext(Dispatchers.IO) {
        // Each entry goes to the folder of its key under repo, made when missing; an entry whose
        // folder cannot be made is left out.
        sites.mapNotNull { site -> DiffUtils.resolveFile(DiffUtils.resolveParentDir(repo, site.key))?.let { site.entry to it } }
    }
    // When no folder could be made, the export stops here and onComplete is never called.
    if (paths.isEmpty()) {
        context.showToast(context.getString(R.string.no_paths))
        return
    }

    val request = TransferTask(PairCopyOperation(paths, false), 2131624752, Formatter.format(repo), IconResolver.iconFor(repo.scheme), null).apply {
        trigger = TransferAction.REPLACE
    }
    // A null appContext throws inside runCatching, so it ends in the failure toast like any other
    // error from start.
    runCatching { TransferQueue.start(appContext!!, request) }
        .onSuccess {
            // A false result means the transfer did not start; this return leaves exportSites
            // itself, because onSuccess is inline.
            if (!it) {
                context.showToast(context.getString(R.string.profile_cancelled))
                return
            }
            // Copied keys come first, followed by the pending keys.
            onComplete((sites + pendingSites).map { site -> site.key })
        }
        .onFailure { error ->
            context.showToast(error.message ?: context.getString(R.string.export_failed))
        }
}

private fun Context.showToast(text: String) = DiffUtils.showToast(this, text)

/**
 * The launch block that DialogConfirmListener and ResultCallbackHandler start (the copy step of
 * the compare sync): [exportSites] with the planned copies into dstRoot.
 */
class ExportSitesContinuation(
    private val copies: List<KeyedEntry>,
    private val onDone: (List<String>) -> Unit,
    private val deletes: List<KeyedEntry>,
    private val context: Context,
    private val dstRoot: XFile,
    private val appContext: Context?,
    completion: Continuation<*>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    // The block runs without dispatching; the result is COROUTINE_SUSPENDED when exportSites
    // suspends, otherwise its finished value.
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { exportSites(context, copies, deletes, dstRoot, appContext, onDone) }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
