package app.ui

import app.fs2.XFile
import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class FileSaveJob(
    private val file: XFile,
    private val name: String,
    private val state: Section,
    private val target: BrowserViewModel,
    private val onDone: kotlin.jvm.internal.Ref.LongRef,
) : Function2<CoroutineScope, Continuation<*>, Any?> {
    /** The launch-block form the folder search dialog uses; the last argument is unused. */
    constructor(file: XFile, name: String, state: Section, target: BrowserViewModel, onDone: kotlin.jvm.internal.Ref.LongRef, unused: Continuation<*>?) :
        this(file, name, state, target, onDone)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<*>): Any? =
        suspend { run() }.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)

    suspend fun run() {
        // The search walk (inside an archive file: searchRoot) runs on IO while its hits are
        // collected on the caller's context.
        channelFlow { GlobFileSearch(name, target.searchRoot(file)).search(this) }
            .flowOn(Dispatchers.IO)
            // A walk that cannot read its start (an opened archive that no longer opens) is answered with the
            // message its failed open shows (not when the search is cancelled); the section then ends below.
            .catch { BrowserViewModel.handleError(target, it, file) }
            .collect(ProgressCollector(state, onDone, target))
        // Reached after the flow completes or its walk fails; not when the search is cancelled.
        state.enabled = false
        target.rebuildList()
    }
}

/**
 * Collects the folder search's hits into its section: each hit is listed and counted in [count];
 * the list is rebuilt at most every 250 ms while hits arrive (and once more when the search ends).
 */
internal class ProgressCollector(
    private val section: Section,
    private val count: kotlin.jvm.internal.Ref.LongRef,
    private val model: BrowserViewModel
) : FlowCollector<XFile> {
    private var lastRebuild = 0L

    override suspend fun emit(value: XFile) {
        section.items.add(value)
        count.element++
        val now = SystemClock.uptimeMillis()
        if (now - lastRebuild >= 250) {
            lastRebuild = now
            model.rebuildList()
        }
    }
}
