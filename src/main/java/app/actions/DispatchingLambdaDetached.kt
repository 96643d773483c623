package app.actions

import androidx.lifecycle.U_2
import androidx.lifecycle.ViewModelStoreOwner
import app.ui.FileAdapterHolder
import okhttp3.internal.connection.ConnectPlan
import java.security.cert.X509Certificate
import kotlin.jvm.internal.Lambda

/**
 * STAYS OUT (not built). Kinds 4, 18 and the default of DispatchingLambda, moved here unchanged:
 * a FileAdapterHolder index (no file holds the class), OkHttp's peer certificates of a connect plan
 * (an OkHttp internal) and a ViewModel factory lookup; nothing of the program creates them.
 */
class DispatchingLambdaDetached(val kind: Int, val target: Any?) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = origin()

    private fun origin(): Any? {
        when (kind) {
            4 -> {
                val holder = target as FileAdapterHolder

                // Falls back from currentIndex to position, then to Integer.MAX_VALUE when both
                // are -1, so an unknown index is larger than any real one.
                val c = holder.currentIndex()
                var result = c
                if (result == -1) {
                    result = holder.position
                    if (result == -1) {
                        result = Integer.MAX_VALUE
                    }
                }
                return result
            }
            18 -> {
                val webLoader = target as ConnectPlan
                val certificates = webLoader.handshake!!.peerCertificates

                // Each certificate is cast, and one that is not X509 throws ClassCastException.
                return certificates.map { it as X509Certificate }
            }
            else -> return U_2.f(target as ViewModelStoreOwner)
        }
    }
}
