package app.ui

/**
 * Holds an index so that owner.readValue(index) runs later. Its result is discarded.
 */
internal class DeferredActionJob(
    private val owner: BlobStore,
    private val index: Int
) {
    // Runs the owner's suspending action for the given index.
    suspend fun run() {
        owner.readValue(index)
    }
}
