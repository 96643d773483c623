/*
 * Settles one WebView SSL error. checkAndPin runs on the IO dispatcher, and the page proceeds only
 * when the check allows the certificate and the activity is at least RESUMED. In every other case,
 * including exceptions and coroutine cancellation, the finally block cancels the handler, but only
 * if it was still registered in activity.sslJobs.
 */
package app.ui

import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import app.common.CertificateStore
import com.dormeno.app.ui.WebsiteActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.security.cert.X509Certificate

internal class SslErrorJob(
    private val activity: WebsiteActivity,
    private val handler: SslErrorHandler,
    private val webView: WebView,
    private val profile: CertificateStore,
    private val host: String,
    private val certificate: X509Certificate,
    private val url: String,
) {
    suspend fun run() {
        var trusted = false
        try {
            val allowed = withContext(Dispatchers.IO) {
                profile.checkAndPin(host, certificate)
            }
            if (allowed && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                handler.proceed()
                trusted = true
                // Clears the WebView's stored proceed decisions.
                webView.clearSslPreferences()
            }
        } finally {
            if (activity.sslJobs.remove(handler) != null && !trusted) handler.cancel()
        }
    }
}
