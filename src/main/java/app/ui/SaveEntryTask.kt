/*
 * Counts a table's rows for the entry's query and stores the count in the shared cache. It then
 * drops the request's lookup entry and notifies listeners.
 */
package app.ui

import kotlin.coroutines.cancellation.CancellationException

internal class SaveEntryTask(
    private val owner: SyncRepository,
    private val cache: MutableMap<String, SqliteTableState>,
    private val entry: SqliteTableState,
    private val session: TabStore,
    private val request: PageKey,
    private val tags: List<*>,
) {
    suspend fun run() {
        val count =
            try {
                val database = session.findState(entry.sql) ?: error("Required value was null.")
                owner.runWithContext { signal -> database.count(entry.table, signal, entry.query, tags) }
                    as Long?
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the caller's cancellation still propagates.
                throw error
            } catch (error: Exception) {
                // Any other failure, including a missing database state, becomes a null count.
                null
            }
        val key = entry.table.name
        val current = cache[key]
        // The count is stored only if the cached entry exists and its filters equal tags.
        // Otherwise it is discarded.
        val sameTable = if (current?.filters != tags) null else current
        sameTable?.let {
            // Updates the cached count without counting the table again.
            cache[entry.table.name] =
                it.copy(
                    counting = false,
                    count = count,
                )
        }
        session.lookupCache.remove(request)
        owner.notifier.invoke()
    }
}
