package app.ui

import app.archive.ArchiveFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DataLoader(
    private val owner: TransferController,
    private val input: ArchiveFormat,
    private val sink: CheckTarget,
) {
    suspend fun load() {
        // The results target is read before the IO work, and the reason is passed to it
        // afterwards.
        val results = owner.results
        val reason = withContext(Dispatchers.IO, ItemLoadingCoroutine(input, sink))
        results.b(reason)
    }
}
