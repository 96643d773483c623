/*
 * Turns a lifecycle-bound collection into a launch block: invoke starts a suspend lambda directly
 * on the given continuation, and repeatOnLifecycle runs viewAttachCoroutine each time the owner
 * reaches STARTED and cancels it when the owner stops.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

private suspend fun LifecycleOwner.viewStartedCoroutine(
  model: BrowserViewModel, targetView: View, recipient: (Any?) -> Unit
) = repeatOnLifecycle(Lifecycle.State.STARTED) {
  // viewAttachCoroutine never returns normally, so only cancellation ends each run.
  model.viewAttachCoroutine(targetView, recipient)
}

/**
 * Launch block of the share screen (ShareTargetCallback mode 0): while [owner] is started, [targetView]
 * follows the pane's current folder through [recipient] (see [viewAttachCoroutine]).
 */
class ViewStartedCoroutine(
  private val owner: LifecycleOwner,
  private val model: BrowserViewModel,
  private val targetView: View,
  private val recipient: (Any?) -> Unit,
  @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<*>, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<*>): Any? {
    val block: suspend () -> Unit = { owner.viewStartedCoroutine(model, targetView, recipient) }
    // Runs the block on the calling thread, returning COROUTINE_SUSPENDED when it suspends; the
    // cast lets the star-projected continuation accept Unit.
    return block.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Unit>)
  }
}
