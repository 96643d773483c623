package app.ui

import com.dormeno.app.ui.TransferService
import kotlin.jvm.internal.Lambda

/**
 * End of a transfer session (TransferWorker): takes the transfer service out of the foreground and
 * stops it. Was DispatchingLambda kind 13.
 */
class TransferServiceStop(val target: Any?) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
            run {
                val service = target as TransferService
                // Flag 1 is STOP_FOREGROUND_REMOVE, so the notification is removed before the
                // service stops itself.
                service.stopForeground(1)
                service.stopSelf()
                return kotlin.Unit
            }
    }
}
