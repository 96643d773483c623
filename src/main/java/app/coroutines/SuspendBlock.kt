/*
 * A two-step runner built on RestrictedContinuationImpl, so it has no context of its own. The
 * first step invokes the untyped block with the receiver and this continuation.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

@Suppress("unchecked_cast")
internal class SuspendBlock(
    completion: Continuation<Any?>,
    private val receiver: Continuation<Any?>,
    private val block: Function2<*, *, *>,
) : RestrictedContinuationImpl(completion) {

    private var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        return when (label) {
            0 -> {
                label = 1
                T3.d_2.u0(result)
                (block as Function2<Any?, Continuation<Any?>, Any?>).invoke(receiver, this)
            }

            // Runs when the block suspended and later resumed this continuation, so the result is
            // the block's value.
            1 -> {
                label = 2
                T3.d_2.u0(result)
                result
            }

            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
