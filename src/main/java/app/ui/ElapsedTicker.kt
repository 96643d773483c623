/*
 * While state.open holds, sets lastUsed once a second to the whole seconds since startMillis and
 * calls onTick.
 */
package app.ui

import android.os.SystemClock
import kotlinx.coroutines.delay

suspend fun elapsedTicker(
    state: StatementHolder,
    startMillis: Long,
    callback: SyncRepository,
) {
    if (!state.open) return
    delay(1000L)
    while (true) {
        // Integer division floors the value, so 2500 ms elapsed gives 2.
        state.lastUsed =
            (SystemClock.elapsedRealtime() - startMillis) / 1000
        if (state.open) callback.onTick()
        if (!state.open) return
        delay(1000L)
    }
}
