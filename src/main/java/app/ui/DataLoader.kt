/*
 * Packages a load as a function object with the shape of a suspend launch block, so it can be
 * handed to a launch call. Invoking it runs load. load runs ItemLoadingCoroutine on IO and writes
 * whatever that returns into the owner's state.
 */
package app.ui

import app.archive.ArchiveFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import app.ui.ContentViewModel as TransferController
import app.ui.ShareTargetChecker as CheckTarget

class DataLoader(
    private val owner: TransferController,
    private val input: ArchiveFormat?,
    private val sink: CheckTarget,
) : Function2<CoroutineScope, Continuation<*>, Any?> {
    /** The launch-block form ContentViewModel.load uses; the last argument is unused. */
    constructor(owner: TransferController, input: ArchiveFormat?, sink: CheckTarget, unused: Continuation<*>?) :
        this(owner, input, sink)

    /**
     * Starts load with the given completion and no interceptor. It returns the suspension marker
     * if load suspends, and otherwise returns load's result directly.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<*>): Any? =
        suspend { load() }.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)

    suspend fun load() {
        // The state holder is read before the IO switch. The value is assigned only after
        // withContext resumes on the caller's dispatcher.
        val results = owner.state
        val reason = withContext(Dispatchers.IO) {
            suspendCoroutineUninterceptedOrReturn<Any?> { ItemLoadingCoroutine(input, sink, null).invoke(this, it) }
        }
        results.value = reason
    }
}
