/*
 * Sets up the TLS layer of an OkHttp builder from the platform's default trust store. The system
 * X509 trust manager is wrapped for the socket factory. It is also handed, with the certificate
 * store and OkHttp's default verifier, to the hostname verifier.
 */
package app.ui

import app.pinning.PinDeferringTrustManager as WrappedTrustManager
import app.pinning.PinningHostnameVerifier as ConfiguredHostnameVerifier
import app.common.CertificateStore
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * TLS set-up of OkHttp clients: system trust with certificate pinning for hosts the user
 * accepted.
 */
object TlsSetup {

        @JvmStatic
        fun installTrustManagers(builder: OkHttpClient.Builder, config: CertificateStore) {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the system's default trusted certificates;
            // first() throws if no X509TrustManager comes back.
            factory.init(null as KeyStore?)
            val systemTrustManager = factory.trustManagers.filterIsInstance<X509TrustManager>().first()
            // A plain client is built only to read its default hostname verifier.
            val defaultVerifier = OkHttpClient().hostnameVerifier
            val trustManager = WrappedTrustManager(systemTrustManager)
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
            // The same wrapper goes to the SSLContext and to sslSocketFactory, since OkHttp needs
            // the trust manager that matches the factory.
            builder.sslSocketFactory(sslContext.socketFactory, trustManager)
            builder.hostnameVerifier(ConfiguredHostnameVerifier(config, systemTrustManager, defaultVerifier))
        }

}
