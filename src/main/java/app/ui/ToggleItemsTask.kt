/*
 * Counts rows matching the group's query in each table of the store's global entries, or only in
 * the table named by stateHolder, and records a SqliteTableState for tables with hits. The
 * repository's notifier runs after every table and once at the end. The coroutine then stays
 * suspended and never returns.
 */
package app.ui

import app.database.LockedDatabase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.awaitCancellation

class ToggleItemsTask(
    private val store: TabStore, private val repository: SearchManager,
    private val toggleState: SearchGroup, private val filterName: String,
    private val query: LockedDatabase
) {

    suspend fun run(): Nothing {
        val filter = toggleState.stateHolder as String?
        val tables = store.globalEntries.values.map { it.table }
            .filter { filter == null || it.name == filter }

        for (table in tables) {
            try {
                val result = repository.runWithContext(
                    { signal -> query.count(table, signal, toggleState.query, emptyList<Any>()) }
                ) as Long
                // Tables with no matching rows get no entry in auxiliary.
                if (result > 0) {
                    val tableState = SqliteTableState(
                        table,
                        toggleState.codec as String,
                        null,
                        false,
                        result,
                        0x24
                    )
                    toggleState.auxiliary[table.name] = tableState
                    // stateHolder is read again here, so a node reaches handleCommand only while a
                    // table filter is set.
                    if (toggleState.stateHolder as String? != null) {
                        repository.handleCommand(
                            SqliteTableNode(
                                filterName,
                                0,
                                tableState
                            ), ViewMode.TOGGLE
                        )
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the generic catch below does not swallow it and keep
                // looping.
                throw e
            } catch (_: Exception) {
                // Any other failure only increments codecState and moves on to the next table.
                toggleState.codecState++
            }
            repository.notifier.invoke()
        }

        toggleState.encrypting = false
        repository.notifier.invoke()
        // Stays suspended until the job is cancelled.
        awaitCancellation()
    }

}
