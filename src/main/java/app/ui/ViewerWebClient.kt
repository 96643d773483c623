package app.ui

import com.dormeno.app.ui.WebsiteActivity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.view.View
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.dormeno.app.R
import app.dialog.ActivityTracker as CertificateStore
import com.dormeno.app.ui.TextViewerActivity
import app.dialog.FileIntents
import app.dialog.ThemeActivity
import app.fs2.FileSourceFactory
import app.util.SiteUtils
import app.fs2.XFile
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream
import java.net.URI
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale

/**
 * The host is cast per callback to the activity its kind implies, so a host of the wrong class
 * fails with ClassCastException when the first callback runs.
 */
class ViewerWebClient(
    private val host: ThemeActivity,
    private val kind: Int,
) : WebViewClient() {
    /**
     * Returning true keeps the WebView from loading the request itself; false lets it go ahead
     * unchanged.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return when (kind) {
            0 -> {
                when (request.url.scheme) {
                    "http", "https" -> {
                        // A failed launch is swallowed, and true is returned either way, so the
                        // text viewer never navigates away from its own content.
                        runCatching {
                            (this.host as TextViewerActivity).startActivity(Intent(Intent.ACTION_VIEW, request.url))
                        }
                        true
                    }

                    else -> true
                }
            }

            else -> {
                val activity = this.host as WebsiteActivity
                // The main-frame URL is recorded as root before the scheme is checked, so this
                // also happens for schemes that are blocked below.
                if (request.isForMainFrame) activity.root = request.url.toString()
                when (request.url.scheme?.lowercase(Locale.ROOT)) {
                    "https", "http" -> {
                        // Only main-frame GETs are steered; subframes and other methods reach the
                        // false below and load as they are.
                        if (request.isForMainFrame && request.method == "GET") {
                            val uri = request.url.toString()
                            // site is the page site read before showUrl, while the headers are
                            // looked up from pageSite read after it.
                            val site = activity.pageSite
                            activity.showUrl(uri, false)
                            val headers = SiteUtils.headersFor(activity.pageSite, uri)
                            // With the expected user agent, a request is reloaded with the site's
                            // headers unless it is a redirect staying on the same site. A redirect
                            // leaving a site that has extra headers is reloaded plainly. Anything
                            // else is left to the WebView.
                            return if (view.settings.userAgentString == activity.userAgent()) {
                                if (
                                    headers.isNotEmpty()
                                    && !(request.isRedirect && SiteUtils.isSameSite(site.url, uri))
                                ) {
                                    view.loadUrl(uri, headers.toMutableMap())
                                    true
                                } else if (
                                    request.isRedirect
                                    && site.extraHeaders.isNotEmpty()
                                    && !SiteUtils.isSameSite(site.url, uri)
                                ) {
                                    view.loadUrl(uri)
                                    true
                                } else {
                                    false
                                }
                            } else {
                                // With a different user agent, the current load is stopped and the
                                // URL is loaded again, with headers if there are any; this branch
                                // always consumes the request.
                                view.stopLoading()
                                activity.updateLoadState(true)
                                if (headers.isEmpty()) {
                                    view.loadUrl(uri)
                                } else {
                                    view.loadUrl(uri, headers.toMutableMap())
                                }
                                true
                            }
                        }
                        false
                    }

                    "mailto", "tel", "sms", "geo" -> {
                        // External schemes are handed to another app only for a main-frame request
                        // made by a user gesture; otherwise they are dropped. Both paths return
                        // true, so the WebView never loads them.
                        if (request.isForMainFrame && request.hasGesture()) {
                            try {
                                val intent =
                                    Intent(Intent.ACTION_VIEW, request.url).addCategory(
                                        Intent.CATEGORY_BROWSABLE,
                                    )
                                activity.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(
                                    activity,
                                    R.string.no_app_found,
                                    Toast.LENGTH_SHORT,
                                ).show()
                            }
                        }
                        true
                    }

                    else -> true
                }
            }
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        when (kind) {
            0 -> {
                val activity = this.host as TextViewerActivity
                // The pending scroll is cleared before it is applied, so a later finished load
                // does not repeat it; posting defers the scroll to a later pass of the UI thread.
                activity.pendingScroll?.also { pending ->
                    activity.pendingScroll = null
                    view.post { view.scrollTo(pending.first, pending.second) }
                }
            }

            else -> {
                val activity = this.host as WebsiteActivity
                activity.updateLoadState(true)
                activity.syncNavigationState()
                activity.syncPageState()
                // The user script is considered only when the finished page belongs to the same
                // site as pageSite.
                if (SiteUtils.isSameSite(activity.pageSite.url, view.url)) {
                    val site = activity.pageSite
                    val userScript = site.userScript
                    val script =
                        if (userScript.isBlank()) {
                            null
                        } else {
                            // The script's hash is stored in a window property keyed by the site
                            // id. Another onPageFinished for the same document then skips the
                            // script, while a new document runs it again. The origin check inside
                            // the script stops it on any other origin, and errors go to the
                            // console.
                            val hash = SiteUtils.scriptHash(userScript)
                            // Run the script only on the site's own origin and only once per script version
                            val originGuard =
                                "if(location.origin!==new URL(" + SiteUtils.jsString(site.url) + ").origin)return;"
                            """
            (() => {
                $originGuard
                const key = ${SiteUtils.jsString("__twig_user_script_" + site.id)};
                if (window[key] === ${SiteUtils.jsString(hash)}) return;
                window[key] = ${SiteUtils.jsString(hash)};
                try {
                    (function() {
                        $userScript
                    }).call(window);
                } catch (error) { console.error('Twig custom script:', error); }
            })();
        """.trimIndent()
                        }
                    if (script != null) {
                        view.evaluateJavascript(script, null)
                    }
                }
                if (activity.b.findBar.visibility == View.VISIBLE) {
                    activity.updateFindResults()
                }
                // Uri.parse(url).host is null for URLs without a host, which leaves the subtitle
                // empty.
                activity.b.toolbar.subtitle = Uri.parse(url).host
                // Flushing on IO writes the cookies to storage without blocking the UI thread.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    CookieManager.getInstance().flush()
                }
            }
        }
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest,
    ): WebResourceResponse? =
        when (kind) {
            0 -> {
                val activity = this.host as TextViewerActivity
                // Empty paths and any failure to resolve or open the file give an empty response
                // rather than an error page. The path is turned into a file through normalizePath
                // and keeps the current file's scheme.
                if (request.url.scheme == "https" && request.url.host == "twig.local") {
                    runCatching<WebResourceResponse?> {
                        val path = request.url.path.orEmpty()
                        when {
                            path.isEmpty() -> emptyResponse()
                            else -> {
                                val file =
                                    XFile(
                                        activity.currentFile.scheme,
                                        TextViewerActivity.normalizePath(activity, path),
                                        false,
                                    )
                                val inputStream = FileSourceFactory.fileSystemOf(file).openInputStream(file)
                                WebResourceResponse(
                                    FileIntents.getMimeType(file.name),
                                    "",
                                    inputStream,
                                )
                            }
                        }
                    }.getOrElse { emptyResponse() }
                } else if (!activity.binding.webView.settings.blockNetworkLoads && (
                        request.url.scheme == "http" ||
                            request.url.scheme == "https"
                    )
                ) {
                    // A null result lets the WebView fetch http(s) itself; every other case gets
                    // an empty body.
                    null
                } else {
                    emptyResponse()
                }
            }

            else -> {
                // Only subresources are checked; main-frame requests are never blocked here. A
                // blocked request gets a 403 with an empty body.
                if (!request.isForMainFrame) {
                    if (isBlocked((this.host as WebsiteActivity).blockedRules.rules, request.url.toString())) {
                        WebResourceResponse(
                            "text/plain",
                            "UTF-8",
                            403,
                            "Blocked",
                            emptyMap(),
                            ByteArrayInputStream(ByteArray(0)),
                        )
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        }

    // A rule either matches the host (exactly, as a parent domain, or by pattern)
    // or matches the URL by comparing its origin and path parts separately.
    private fun isBlocked(rules: List<HostRule>, url: String): Boolean {
        // Any URL that fails to parse, normalize or yield a host is treated as not blocked. The
        // host is lowercased and loses a trailing dot.
        if (rules.isEmpty()) return false
        val uri = runCatching { URI(url) }.getOrNull() ?: return false
        val normalized = HostRules.normalizeUrl(uri) ?: return false
        val hostName = uri.host?.lowercase(Locale.ROOT)?.trimEnd('.') ?: return false
        return rules.any { rule ->
            if (rule.hostOnly) {
                if (rule.wildcard) {
                    HostRules.globMatches(rule.pattern, hostName)
                } else {
                    // A pattern "example.com" matches "example.com" and "ads.example.com" but not
                    // "badexample.com".
                    hostName == rule.pattern || hostName.endsWith("." + rule.pattern)
                }
            } else {
                val ruleSplit = rule.pattern.indexOf('/', rule.pattern.indexOf("://") + 3)
                val urlSplit = normalized.indexOf('/', normalized.indexOf("://") + 3)
                HostRules.globMatches(rule.pattern.substring(0, ruleSplit), normalized.substring(0, urlSplit)) &&
                    HostRules.globMatches(rule.pattern.substring(ruleSplit), normalized.substring(urlSplit))
            }
        }
    }

    /**
     * Kind 1 syncs navigation and page state as soon as the new page is first drawn, before
     * onPageFinished.
     */
    override fun onPageCommitVisible(view: WebView, url: String) {
        when (kind) {
            1 -> {
                val activity = this.host as WebsiteActivity
                activity.syncNavigationState()
                activity.syncPageState()
            }

            else -> super.onPageCommitVisible(view, url)
        }
    }

    /**
     * A new load dismisses the geolocation prompt and denies pending permissions left from the
     * previous page. It resets the debugger and loadFailed, and clears earlier proceed decisions
     * for TLS errors.
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        when (kind) {
            1 -> {
                val activity = this.host as WebsiteActivity
                activity.geolocationPrompt.dismissRequest()
                activity.permissionManager.denyPending()
                activity.root = url
                activity.showUrl(url, false)
                val debugger = activity.debugger
                debugger.resume()
                debugger.lastRequest = null
                debugger.log("↻ " + url)
                activity.loadFailed = false
                activity.onNavigationStarted()
                view.clearSslPreferences()
            }

            else -> {
                super.onPageStarted(view, url, favicon)
            }
        }
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError,
    ) {
        when (kind) {
            1 -> {
                val activity = this.host as WebsiteActivity
                // Clearing the WebView's remembered TLS decisions makes each error come back here,
                // so only the stored fingerprint can let it through.
                view.clearSslPreferences()
                val uri = Uri.parse(error.url)
                val hostname =
                    uri.host?.lowercase(Locale.ROOT)?.let {
                        // IPv6 hosts arrive bracketed, such as "[::1]"; the brackets are removed
                        // here and added back when the key is built.
                        if (it.length >= 2 && it.startsWith("[") && it.endsWith("]")) {
                            it.substring(1, it.length - 1)
                        } else {
                            it
                        }
                    }
                // A missing port means the https default, 443.
                val port = if (uri.port == -1) 443 else uri.port
                val cert =
                    runCatching {
                        // Any failure to extract or parse the certificate gives null, and the
                        // error is then cancelled.
                        SslCertificate.saveState(error.certificate)?.getByteArray("x509-certificate")?.let {
                            CertificateFactory.getInstance("X.509")
                                .generateCertificate(ByteArrayInputStream(it)) as X509Certificate
                        }
                    }.getOrNull()
                // A check runs only for https with a usable host, port and certificate while the
                // activity is resumed; every other case cancels the load.
                if (
                    uri.scheme == "https" &&
                    !hostname.isNullOrEmpty() &&
                    port in 1..65535 &&
                    cert != null &&
                    activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                ) {
                    // The key is host:port, such as "example.org:443" or "[::1]:8443".
                    val hostname2 =
                        (
                            if (hostname.contains(':')) {
                                "[$hostname]"
                            } else {
                                hostname
                            }
                            ) + ":" + port.toString()
                    val ss = CertificateStore.createCertificateStore(activity)
                    // The fingerprint is the SHA-256 of the DER encoding as uppercase hex bytes
                    // joined by colons, in the form "AB:01:…". A host with no stored fingerprint
                    // never equals it.
                    val hash =
                        MessageDigest.getInstance("SHA-256")
                            .digest(cert.encoded)
                            .joinToString(":") { "%02X".format(it) }
                    val hash2 = ss.storedFingerprint(hostname2)
                    // Proceed silently only when the certificate matches the one stored for this host and port
                    if (hash == hash2) {
                        handler.proceed()
                        view.clearSslPreferences()
                    } else {
                        // The job starts lazily, so it is stored in sslJobs under its handler
                        // before confirmCertificate can run.
                        val x =
                            activity.lifecycleScope.launch(start = CoroutineStart.LAZY) {
                                activity.confirmCertificate(handler, view, ss, hostname2, cert, hash2)
                            }
                        activity.sslJobs[handler] = x
                        x.start()
                    }
                } else {
                    handler.cancel()
                }
            }

            else -> super.onReceivedSslError(view, handler, error)
        }
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView,
        handler: HttpAuthHandler,
        host: String,
        realm: String,
    ) {
        when (kind) {
            1 -> {
                val activity = this.host as WebsiteActivity
                // Credentials are looked up by page site, by the current URL (or root when the
                // WebView has none) and by the host asking.
                val credentials =
                    SiteUtils.findCredentials(
                        activity.pageSite,
                        view.url ?: activity.root,
                        host,
                    )
                // Stored credentials are used only while the handler allows them; it refuses once
                // they have failed, and the request is then cancelled.
                if (credentials != null && handler.useHttpAuthUsernamePassword()) {
                    handler.proceed(credentials.first, credentials.second)
                } else {
                    handler.cancel()
                }
            }

            else -> super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
    }

    companion object {
        /**
         * Each call builds a new stream, since a response body can be read only once.
         */
        fun emptyResponse(): WebResourceResponse = WebResourceResponse("text/plain", "utf-8", "".byteInputStream())
    }
}
