package app.ui

import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn

class FileSaveJob(
    private val file: XFile,
    private val name: String,
    private val state: TaskStatus,
    private val target: BrowserState,
    private val onDone: kotlin.jvm.internal.Ref.LongRef,
) {
    suspend fun run() {
        // The write runs on IO while progress is collected on the caller's context.
        channelFlow { FileTransfers.write(this, name, file) }
            .flowOn(Dispatchers.IO)
            .collect(ProgressCollector(state, onDone, target))
        // Reached only after the flow completes without throwing.
        state.running = false
        target.refresh()
    }
}
