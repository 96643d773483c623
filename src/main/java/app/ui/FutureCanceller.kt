package app.ui

import java.util.concurrent.Future

/**
 * Cancellation handler that interrupts the submitted task.
 */
class FutureCanceller(val target: Any?) : (Throwable?) -> Unit {
    override fun invoke(b: Throwable?) {
        val arg = b
            run { val th = arg as Throwable; (target as Future<*>).cancel(true); return Unit }
    }
}
