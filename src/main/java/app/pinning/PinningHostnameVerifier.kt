package app.pinning

import app.common.CertificateStore
import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession
import javax.net.ssl.X509TrustManager

class PinningHostnameVerifier(val pinStore: CertificateStore, val trustManager: X509TrustManager, val hostnameVerifier: HostnameVerifier): HostnameVerifier {
	override fun verify(hostname: String, sslSession: SSLSession): Boolean {
		/*
		* Accept the host if its certificate matches the stored pin. Otherwise fall back to the
		* system trust store and hostname check, and leave the decision to the pin store when
		* a pin already exists or the system check fails.
		*/
		var pvgood = false
		val certs = sslSession.peerCertificates.map { it as X509Certificate }.toTypedArray()

		// The leaf certificate comes first.
		val cert = certs.first()


		/* build the host:port key for the pin store */
		val port = sslSession.peerPort
		// A colon means an IPv6 literal, so it is bracketed to keep the port separable, e.g.
		// "[::1]:443".
		val host = when (hostname.contains(':')) {
			true -> "[$hostname]:$port"
			false -> "$hostname:$port"
		}


		/* calculate raw cert sha256 */
		val md = MessageDigest.getInstance("SHA-256")
		val hashBytes = md.digest(cert.encoded)
		// Uppercase hex pairs joined by colons: 32 bytes give 95 characters, which must match the
		// stored pin format exactly.
		val hashText = hashBytes.joinToString(":") { "%02X".format(it) }

		/* get existing pin */
		val pinEsse = pinStore.storedFingerprint(host)
		if(pinEsse == hashText) {
			/* pin exists and hashes match, pin is valid */
			return true
		}

		try {
			/* fall back to the system trust store and hostname check */
			trustManager.checkServerTrusted(certs, cert.publicKey.algorithm)
			pvgood = hostnameVerifier.verify(hostname, sslSession)
		} catch (_: CertificateException) {
		}
		// A stored pin that failed to match is never overridden by system trust.
		if(pinEsse != null || !pvgood) {
			/* we either have a pin for this host, or the system hasn't trusted */
			return pinStore.checkAndPin(host, cert)
		} else {
			return true
		}
	}

}
