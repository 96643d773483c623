package app.media

import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn

/** Collects the flow built for [jobKey] and [source] on the IO dispatcher,
 *  then clears [jobState]'s flag and refreshes [viewModel]. */
internal class ObserveJob(
    private val source: XFile,
    private val jobKey: String,
    private val jobState: SearchResult,
    private val viewModel: FileBrowser,
    private val collector: kotlin.jvm.internal.Ref.LongRef,
) {
    suspend fun run() {
        // flowOn moves only the producer to IO; collection stays in the caller's context.
        channelFlow { FlowSource(jobKey, source).run(this) }
            .flowOn(Dispatchers.IO)
            .collect(CompareUpdateAction(jobState, collector, viewModel))
        // Reached only when collection completes normally; an exception skips it and leaves the
        // flag set.
        jobState.enabled = false
        viewModel.refreshState()
    }
}
