package app.pinning

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * Trust manager of pinned clients: every server chain passes the handshake, and the decision
 * is left to PinningHostnameVerifier, which checks the stored pin first and then the system
 * trust. Client checks and the accepted issuers are the system manager's.
 */
class PinDeferringTrustManager(val system: X509TrustManager) : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        system.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        // Verified by the hostname verifier once the session exists.
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = system.acceptedIssuers
}
