/*
 * Runs one page query for a cached table command, then merges the page into the entry stored under
 * that command in results, or records an error message for that page. Both paths drop pageStart
 * from the entry's pending set so the page can be requested again. Cancellation is rethrown, which
 * skips the cleanup at the end. Otherwise the page's key is removed from reader.lookupCache and
 * the notifier is called. If the entry is gone by the time the query returns, the function returns
 * early and skips that cleanup too.
 */
package app.ui
import com.dormeno.app.R

import app.database.LockedDatabase
import app.database.PagedRowQuery
import app.database.QueryPage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.cacheUpdateCoroutine(engine: SearchManager, results: LinkedHashMap<String, SqliteTableState>, command: String, pageStart : Int, reader: TabStore, path: String?, tag: String?, database: LockedDatabase, state: SqliteTableState) {
    try {
        val result = engine.runWithContext(
            { signal -> database.withDatabase(signal, PagedRowQuery(state.table, path, state.filters, state.sort, pageStart, signal)) }
        ) as QueryPage

        // The entry may have been removed while the query ran; then nothing is merged and the
        // lookup key and notifier steps are skipped.
        val old = results[command] ?: return
        val next = LinkedHashMap<Any?, Any?>(old.pages).also {
            it[pageStart] = result
            // Insertion order makes the first key the oldest page, so a ninth page evicts the
            // earliest one; re-storing an existing pageStart keeps its old position and does not
            // grow the map.
            while (it.size > 8) {
                it.remove(it.keys.first())
            }
        }
        val updatedPending = old.pending.toMutableSet().apply { remove(pageStart) }
        results[command] = old.copy(
            pages = next,
            pendingPages = updatedPending,
            loadedThrough = maxOf(old.loadedThrough, pageStart + result.rows.size),
            end = if (result.rows.size < old.pageSize()) pageStart + result.rows.size else old.end
        )
    } catch (e: CancellationException) {
        // Rethrown so cancellation propagates.
        throw e
    } catch (e: Exception) {
        val old = results[command] ?: return
        val updatedPending = old.pending.toMutableSet().apply { remove(pageStart) }
        results[command] = old.copy(
            pendingPages = updatedPending,
            pageErrors = LinkedHashMap<Any?, Any?>(old.errors).also {
                // Falls back to a string resource when the exception has no message.
                it[pageStart] = e.message ?: engine.application.getString(R.string.bhti_recent_refresh)
            }
        )
    }
    reader.lookupCache.remove(PageKey(pageStart, command, path, tag))
    engine.notifier.invoke()
}
