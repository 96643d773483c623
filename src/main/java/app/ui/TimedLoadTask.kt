/*
 * A ticker coroutine runs beside the load and stores elapsed seconds every second. On success, the
 * page and a new cache entry go into the holder and a reference is released; on failure, the
 * message is stored. The task then waits for cancellation and closes the page in a non-cancellable
 * IO block.
 */
package app.ui
import com.dormeno.app.R

import android.os.SystemClock
import app.database.LockedDatabase
import app.database.SwitchedLambda
import app.database.TempDirectoryHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref

/** Loads a table page while the UI shows an elapsed timer. */
internal class TimedLoadTask(
    private val owner: SyncRepository,
    private val state: StatementHolder,
    private val key: String,
    private val request: LockedDatabase,
    private val cacheKey: String,
) {
    suspend fun run(scope: CoroutineScope) {
        // SwitchedLambda fills this holder with the loaded page. It is declared outside both tries
        // so the outer finally can close the page.
        val holder = Ref.ObjectRef<TempDirectoryHandle>()
        val startedAt = SystemClock.elapsedRealtime()
        val ticker =
            scope.launch {
                while (true) {
                    // Whole seconds, so 2,500 ms elapsed shows as 2.
                    state.lastUsed = (SystemClock.elapsedRealtime() - startedAt) / 1000
                    owner.notifier.invoke()
                    delay(1000)
                }
            }
        try {
            try {
                owner.runWithContext(SwitchedLambda(holder, request, owner, cacheKey))
                val page = holder.element ?: error("Required value was null.")
                state.statement = page
                state.cache[page.query.name] =
                    SqliteTableState(page.query, null, state.id, true, page.length, 2)
                state.open = false
                owner.releaseReference(0, key, page.query.name, null, state.id)
            } catch (error: CancellationException) {
                // Rethrown so cancellation still reaches the outer finally, which closes the page.
                throw error
            } catch (error: Exception) {
                state.lastError = error.message ?: owner.application.getString(R.string.table_load_failed)
            } finally {
                state.open = false
                ticker.cancel()
                // Recomputed after the ticker stops, so the final value is current even if the
                // last tick was nearly a second old.
                state.lastUsed = (SystemClock.elapsedRealtime() - startedAt) / 1000
                owner.notifier.invoke()
            }
            // Stays open until cancelled; the loaded page is released on the way out.
            awaitCancellation()
        } finally {
            // NonCancellable lets the close run even though the coroutine is already cancelled
            // when it gets here.
            withContext(NonCancellable + Dispatchers.IO) { holder.element?.close() }
        }
    }
}
