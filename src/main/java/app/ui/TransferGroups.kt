package app.ui

/**
 * Groups of queued items that run as one batch (a download list, a set of files sent together).
 * A group holds at most one [batch]; its items are queued one by one through
 * [TransferQueue.enqueue] and handed to the group's [runner] in order while the group is not stopped.
 */
class TransferGroup(@JvmField val id: String) {
    @JvmField
    @Volatile
    var batch: TransferBatch? = null

    /** Keys of the items waiting in this group, oldest first. */
    @JvmField
    val waiting = ArrayDeque<TransferGroupEntry>()

    /** The key of the item being run now, null when the group is idle. */
    @JvmField
    @Volatile
    var active: String? = null

    @JvmField
    @Volatile
    var stopped = false

    /** Runs one item of the group; it calls [TransferQueue.itemDone] when the item has finished. */
    @JvmField
    @Volatile
    var runner: ((TransferGroup, TransferGroupEntry) -> Unit)? = null
}

/** One queued item: its key in the batch, the route it runs (null: the runner builds it) and the batch id it was queued under. */
data class TransferGroupEntry(val itemKey: String, val route: TransferRoute?, val batchId: String?)

/** One batch of a group: its items by key, and whether it was started. */
class TransferBatch(
    @JvmField val id: String,
    @JvmField var started: Boolean = false,
    @JvmField val items: MutableMap<String, TransferBatchItem> = LinkedHashMap(),
)

/** The state of one item of a batch. */
data class TransferBatchItem(
    val key: String,
    val label: String = key,
    val queued: Boolean = false,
    val done: Boolean = false,
    val failed: Boolean = false,
)

/** Told whenever a group, a batch or an item changed, so the tree rows can be rebuilt. */
fun interface TransferQueueListener {
    fun onChanged()
}
