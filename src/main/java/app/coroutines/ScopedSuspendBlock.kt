/*
 * A continuation that runs an untyped two-argument suspend block once, passing the receiver and
 * itself, then returns whatever value it is resumed with. Unlike SuspendBlock, it carries its own
 * coroutine context.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("unchecked_cast")
internal class ScopedSuspendBlock(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: Function2<*, *, *>,
    private val receiver: Continuation<Any?>,
) : ContinuationImpl(completion, context) {

    /**
     * Goes from 0 to 1 to 2, so invokeSuspend succeeds at most twice and any later call throws.
     */
    private var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        return when (label) {
            0 -> {
                label = 1
                T3.d_2.u0(result)
                (block as Function2<Any?, Continuation<Any?>, Any?>).invoke(receiver, this)
            }

            1 -> {
                label = 2
                T3.d_2.u0(result)
                result
            }

            else -> error("This coroutine had already completed")
        }
    }
}
