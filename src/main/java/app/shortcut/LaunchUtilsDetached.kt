/*
 * Standalone helpers grouped around a few abstract hooks. The abstract members leave
 * AbstractFuture's exchange and compare-and-set operations, and media metadata decoding, to a
 * subclass; decode(MetadataInputBuffer) checks its buffer before calling the abstract form. The
 * companion holds static helpers for TLS sessions to OkHttp Handshakes, SSH public key encoding
 * and parsing, Guava-style rounding arithmetic, TextView spacing and text direction, subtitle cue
 * emission and okio's timeout wait. Its largest part computes modular inverses: toLimbs30 splits
 * numbers into 30-bit limbs, division-step batches shrink the pair (f, g) through updateRemainders
 * while updateAccumulators tracks the inverse, and fromLimbs30 packs the result back.
 */
package app.shortcut

import androidx.core.widget.TextViewCompat
import com.google.common.math.MathPreconditions
import com.google.common.util.concurrent.AbstractFuture
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.ParserException
import okio.AsyncTimeout
import org.bouncycastle.asn1.nist.NISTNamedCurves
import org.bouncycastle.asn1.sec.SECNamedCurves
import org.bouncycastle.asn1.x9.X9ECParametersHolder
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ComponentInfo
import android.content.pm.LauncherApps
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ServiceInfo
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.pm.Signature
import android.content.res.XmlResourceParser
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Process
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.view.ActionMode
import android.view.Display
import android.widget.TextView
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.media3.common.C
import androidx.media3.common.Metadata
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Consumer
import androidx.media3.extractor.metadata.MetadataInputBuffer
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.Subtitle
import androidx.media3.extractor.text.SubtitleParser
import app.archive.ArchiveFs
import app.archive.ArchiveVariantFs
import app.anim.CueBundleAdapter as CodecProvider
import app.archive.ArchiveFileSystem4 as CompressedFs
import app.archive.Compression
import app.dialog.AppFs
import app.dialog.CallbackAdapter2
import app.dialog.CommandDefaults
import app.dialog.FileActionFunction
import app.dialog.DateFormatting
import app.dialog.Destination
import app.git.DirStore
import app.dialog.ShareFileSystem as DocumentsFs
import app.dialog.StorageRegistry as FsRouter
import app.dialog.Group
import app.dialog.GroupKind
import app.dialog.MediaFs
import app.dialog.PathInspector as NativeFs
import app.dialog.RemoteCmd
import app.dialog.SettingsEntry
import app.dialog.SafFileSystem2 as StorageFs
import app.fs2.FileSourceFactory
import app.localfs.LocalFileSystem as LocalFs
import app.git.GitDirs
import app.git.GitMarkers
import app.git.LayeredStore
import app.git.ObjectStore
import app.git.Repository
import app.net.ConfiguredHostnameVerifier
import app.net.WrappedTrustManager
import app.ui.UiHelpers
import app.util.SavedCmds
import com.dormeno.app.ui.RunCommandActivity
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.lang.reflect.Field
import java.math.RoundingMode
import java.net.InetAddress
import java.net.NetworkInterface
import java.nio.ByteBuffer
import java.security.KeyStore
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.DecimalFormatSymbols
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.math.absoluteValue
import okhttp3.CipherSuite
import okhttp3.Handshake
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.internal.immutableListOf
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1String
import org.bouncycastle.asn1.ASN1TaggedObject
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x500.style.BCStyle
import org.bouncycastle.asn1.x9.X9ECParameters
import org.bouncycastle.crypto.params.AsymmetricKeyParameter
import org.bouncycastle.crypto.params.DSAParameters
import org.bouncycastle.crypto.params.DSAPublicKeyParameters
import org.bouncycastle.crypto.params.ECNamedDomainParameters
import org.bouncycastle.crypto.params.ECPublicKeyParameters
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.params.RSAKeyParameters
import org.bouncycastle.crypto.util.SSHBuffer
import org.bouncycastle.crypto.util.SSHBuilder
import org.bouncycastle.crypto.util.SSHNamedCurves
import org.bouncycastle.util.Strings
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

/**
 * STAYS OUT (not built). The members of LaunchUtils that the program does not call, moved here
 * unchanged: library code (Guava's AbstractFuture helper, media3 metadata and subtitle decoding,
 * OkHttp TLS, Bouncy Castle keys and modular arithmetic, Guava math, AndroidX text helpers ...) and
 * the component listing of the other version's app screens.
 */
abstract class LaunchUtilsDetached {

    /**
     * Abstract: a subclass supplies how AbstractFuture's listener, waiter and value fields are
     * exchanged and compared-and-set; nothing in this class implements them.
     */
    abstract fun exchangeListener(p0: AbstractFuture<*>): AbstractFuture.Listener

    abstract fun exchangeWaiter(p0: AbstractFuture<*>): AbstractFuture.Waiter

    abstract fun setNext(p0: AbstractFuture.Waiter, p1: AbstractFuture.Waiter?)

    abstract fun setThread(p0: AbstractFuture.Waiter, p1: Thread?)

    abstract fun casListener(p0: AbstractFuture<*>, p1: AbstractFuture.Listener?, p2: AbstractFuture.Listener?): Boolean

    abstract fun casValue(p0: AbstractFuture<*>, p1: Any?, p2: Any?): Boolean

    abstract fun casWaiter(p0: AbstractFuture<*>, p1: AbstractFuture.Waiter?, p2: AbstractFuture.Waiter?): Boolean

    /**
     * Abstract decoding hook; the public decode below calls it only after checking the buffer.
     */
    abstract fun decode(p0: MetadataInputBuffer, p1: ByteBuffer): Metadata?

    @Throws(ParserException::class)
    abstract fun process(p0: ParsableByteArray)

    abstract fun reset(p0: ParsableByteArray)

    fun decode(inputBuffer: MetadataInputBuffer): Metadata? {
        // An input without a buffer fails here with NullPointerException. The check then demands
        // an array-backed buffer at position 0 with array offset 0, so an implementation may treat
        // backing array index 0 as the first byte.
        val buffer = inputBuffer.data!!
        Assertions.checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0)
        return decode(inputBuffer, buffer)
    }

    companion object {
        @JvmField
        var cachedFieldResolved: Boolean = false

        @JvmField
        var cachedField: Field? = null

        @JvmField
        var secondCachedFieldResolved: Boolean = false

        @JvmField
        var cachedClass: Class<*>? = null

        @JvmField
        var cachedClassResolved: Boolean = false

        @JvmField
        var secondCachedField: Field? = null

        @JvmField
        var thirdCachedFieldResolved: Boolean = false

        @JvmField
        var thirdCachedField: Field? = null

        @JvmStatic
        fun BufferedReader.forEachLine(action: (String) -> Unit) {
            // use closes the reader when the loop ends or action throws. Because let returns Unit
            // for each line, break runs only when readLine gives null at end of stream.
            this.use { reader ->
                while (true) {
                    reader.readLine()?.let(action) ?: break
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun shouldShowCompiler(session: SSLSession): Handshake {
            // A shared empty list stands in for absent certificates on either side.
            val certificates = emptyList<Certificate>()
            val cipherSuite = checkNotNull(session.cipherSuite) {
                "cipherSuite == null"
            }
            // The NULL_WITH_NULL_NULL suites are rejected with IOException rather than looked up
            // by CipherSuite.forJavaName.
            if (cipherSuite == "TLS_NULL_WITH_NULL_NULL" || cipherSuite == "SSL_NULL_WITH_NULL_NULL") {
                throw IOException("cipherSuite == $cipherSuite")
            }
            val suite = CipherSuite.forJavaName(cipherSuite)
            // A null protocol fails checkNotNull with IllegalStateException, and "NONE" fails with
            // IOException.
            val tlsVersionName = checkNotNull(session.protocol) {
                "tlsVersion == null"
            }
            if (tlsVersionName == "NONE") {
                throw IOException("tlsVersion == NONE")
            }
            val tlsVersion = TlsVersion.forJavaName(tlsVersionName)
            // An unverified peer throws SSLPeerUnverifiedException, which turns into an empty
            // list. Certificates that are present are copied into an immutable list now, so the
            // Handshake's lambda returns that fixed copy.
            val peerCertificatesCopy = try {
                session.peerCertificates?.let { immutableListOf(*it) } ?: certificates
            } catch (e: SSLPeerUnverifiedException) {
                certificates
            }
            val localCertificates = session.localCertificates?.let { immutableListOf(*it) } ?: certificates
            return Handshake(tlsVersion, suite, localCertificates) { peerCertificatesCopy }
        }

        @JvmStatic
        fun nextStatus(index: Int, end: Int, step: Int): Int {
            // Finds the last value reached when stepping from index toward end; e.g. (1, 10, 3)
            // gives 10 and (0, 10, 3) gives 9. An empty range returns end unchanged.
            var previousIndex = end
            if (step > 0) {
                if (index < end) {
                    // Both remainders are brought into [0, step) so negative inputs work, and the
                    // shortfall is end's remainder minus index's, modulo step. For (0, 10, 3): 1 -
                    // 0 = 1, so the result is 10 - 1 = 9.
                    var iStep1 = previousIndex % step
                    if (iStep1 < 0) {
                        iStep1 += step
                    }
                    var previousStep = index % step
                    if (previousStep < 0) {
                        previousStep += step
                    }
                    var modStep = (iStep1 - previousStep) % step
                    if (modStep < 0) {
                        modStep += step
                    }
                    previousIndex -= modStep
                }
            } else {
                // A zero step throws. A negative step mirrors the positive case with -step and
                // moves end up instead: (10, 0, -3) gives remainders 1 and 0, so 0 + 1 = 1, the
                // last of 10, 7, 4, 1.
                if (step == 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                if (index > end) {
                    val negStep = -step
                    var iStep2 = index % negStep
                    if (iStep2 < 0) {
                        iStep2 += negStep
                    }
                    var previousStep2 = end % negStep
                    if (previousStep2 < 0) {
                        previousStep2 += negStep
                    }
                    var modStep2 = (iStep2 - previousStep2) % negStep
                    if (modStep2 < 0) {
                        modStep2 += negStep
                    }
                    previousIndex += modStep2
                }
            }
            return previousIndex
        }

        @JvmStatic
        fun buildExportEntries(tagClass: Int, tagNo: Int): String {
            // Tag class values 64, 128 and 192 are the APPLICATION, CONTEXT and PRIVATE classes;
            // any other value, including 0, reads as UNIVERSAL. For example, (128, 3) gives
            // "[CONTEXT 3]".
            val className = when (tagClass) {
                64 -> "[APPLICATION "
                128 -> "[CONTEXT "
                192 -> "[PRIVATE "
                else -> "[UNIVERSAL "
            }

            return "$className$tagNo]"
        }

        @JvmStatic
        fun textMetricsParamsOf(textView: TextView): PrecomputedTextCompat.Params {
            val sdk = Build.VERSION.SDK_INT
            // From API 28 the view's own parameters are used; below that they are rebuilt from its
            // paint, direction settings, break strategy and hyphenation.
            if (sdk >= 28) {
                return PrecomputedTextCompat.Params(textView.textMetricsParams)
            }
            // The paint is copied, so later changes to the view's paint don't alter the returned
            // parameters.
            val paint = TextPaint(textView.paint)
            var heuristic: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
            val breakStrategy = textView.breakStrategy
            val hyphenationFrequency = textView.hyphenationFrequency
            // Password fields always lay out left to right, before the view's text direction is
            // consulted.
            if (textView.transformationMethod is PasswordTransformationMethod) {
                heuristic = TextDirectionHeuristics.LTR
            } else if (sdk >= 28 && (textView.inputType and 0xf) == 3) {
                // phone numbers follow the direction of the locale's digits
                val digit = DecimalFormatSymbols.getInstance(textView.textLocale).digitStrings[0]
                val directionality = Character.getDirectionality(digit.codePointAt(0))
                heuristic = if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT &&
                    directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                ) {
                    TextDirectionHeuristics.LTR
                } else {
                    TextDirectionHeuristics.RTL
                }
            } else {
                val rtlLayout = textView.layoutDirection == 1
                // The view's text direction codes map as follows: 2 any-RTL, 3 LTR, 4 RTL, 5
                // locale, 6 first-strong LTR (the default, kept), and 7 first-strong RTL. Any
                // other value picks first-strong RTL only for an RTL layout.
                when (textView.textDirection) {
                    2 -> heuristic = TextDirectionHeuristics.ANYRTL_LTR
                    3 -> heuristic = TextDirectionHeuristics.LTR
                    4 -> heuristic = TextDirectionHeuristics.RTL
                    5 -> heuristic = TextDirectionHeuristics.LOCALE
                    6 -> {}
                    7 -> heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    else -> if (rtlLayout) {
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    }
                }
            }
            return PrecomputedTextCompat.Params(paint, heuristic, breakStrategy, hyphenationFrequency)
        }

        @JvmStatic
        fun hexToBytes(hex: String): ByteArray {
            // Two hex digits make each byte, high nibble first, so "0aff" gives bytes 0x0a and
            // 0xff. An odd length reads past the end on its last pair and throws.
            val length = hex.length
            val bytes = ByteArray(length / 2)
            var i = 0
            while (i < length) {
                var digit = Character.digit(hex[i], 16)
                digit = digit shl 4
                bytes[i / 2] = (Character.digit(hex[i + 1], 16) + digit).toByte()
                i += 2
            }
            return bytes
        }

        // Inverse of an odd value modulo 2^32 (Newton iteration).
        @JvmStatic
        fun getUrl(i: Int): Int {
            // For odd i, i itself is correct to 3 low bits, and each step doubles that: 6, 12, 24,
            // then 48 bits, enough for 32. Example i = 3: the first step gives -21, and 3 * -21 =
            // -63, which is 1 modulo 64.
            val result = (2 - i * i) * i
            val result2 = (2 - i * result) * result
            val result3 = (2 - i * result2) * result2
            return (2 - i * result3) * result3
        }

        @JvmStatic
        fun isZero(input: LongArray): Boolean {
            // Checks exactly the first nine longs; a shorter array throws
            // ArrayIndexOutOfBoundsException.
            var i4 = 0
            while (i4 < 9) {
                val li = input[i4]
                if (li != 0L) {
                    return false
                }
                i4++
            }
            return true
        }

        @JvmStatic
        fun log2(x: Int, mode: RoundingMode): Int {
            // A non-positive x throws before any rounding mode is looked at.
            if (x <= 0) {
                throw IllegalArgumentException("x ($x) must be > 0")
            }
            when (mode) {
                // UNNECESSARY demands a power of two, since x - 1 and x is 0 only then, and
                // otherwise throws; a power of two falls through to the floor result.
                RoundingMode.UNNECESSARY -> MathPreconditions.checkRoundingUnnecessary(x > 0 && (x - 1 and x) == 0)
                RoundingMode.DOWN, RoundingMode.FLOOR -> {}
                // Ceiling is one more than the floor of log2(x - 1): x = 5 gives 32 - 29 = 3,
                // while x = 4 gives 32 - 30 = 2.
                RoundingMode.UP, RoundingMode.CEILING -> return 32 - Integer.numberOfLeadingZeros(x - 1)
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val leadingZeros = Integer.numberOfLeadingZeros(x)
                    // compares x against sqrt(2) * 2^floor(log2(x)) without branching
                    return 31 - leadingZeros + (((-1257966797 ushr leadingZeros) - x) ushr 31)
                }
                else -> throw AssertionError()
            }
            // Floor is the index of the highest set bit, e.g. x = 6 gives 31 - 29 = 2.
            return 31 - Integer.numberOfLeadingZeros(x)
        }

        // Constant-time inverse of x modulo an odd modulus, using 30-bit limbs; returns 0 if none exists.
        @JvmStatic
        fun modularInverse(modulus: IntArray, x: IntArray, result: IntArray): Int {
            val len = modulus.size
            // The bit length of the modulus comes from its top word. A modulus of eight words with
            // the top bit set gives 256 bits and (256 + 29) / 30 = 9 limbs.
            val bits = (len shl 5) - Integer.numberOfLeadingZeros(modulus[len - 1])
            val len30 = (bits + 29) / 30
            val d = IntArray(len30)
            val e = IntArray(len30)
            val f = IntArray(len30)
            val g = IntArray(len30)
            val m = IntArray(len30)
            // The starting state is f = m, g = x, d = 0, e = 1. Each batch keeps d·x ≡ f and e·x ≡
            // g (mod m), so once g is 0 and f is ±1, ±d is the inverse.
            e[0] = 1
            toLimbs30(bits, x, g)
            toLimbs30(bits, modulus, m)
            System.arraycopy(m, 0, f, 0, len30)
            // This is the inverse of m's lowest limb modulo 2^32, which updateAccumulators uses to
            // make d and e divisible by 2^30 before shifting them; m must be odd for it to exist.
            val mInv32 = getUrl(m[0])
            // The step count is fixed by the bit length alone, so every x under the same modulus
            // runs the same number of batches.
            val maxDivsteps = ((bits * 150964L + 99243L) ushr 16).toInt()
            var eta = 0
            var step = 0
            while (step < maxDivsteps) {
                var fi = f[0]
                var gi = g[0]
                // u, v, q and r start as the identity scaled by 2^30. Each step halves q and r
                // along with g, so after 30 steps t maps (f, g) to 2^30 times the new pair.
                var u = 1073741824
                var v = 0
                var q = 0
                var r = 1073741824
                var i = 0
                while (i < 30) {
                    // The masks c1 (eta negative) and c2 (g odd) replace branches, so each of the
                    // 30 steps does the same work whatever the values; g, q and r are halved every
                    // step.
                    val c1 = eta shr 31
                    var c2 = -(gi and 1)
                    val gNext = gi - ((fi xor c1) and c2)
                    val qNext = q - ((u xor c1) and c2)
                    val rNext = r - ((v xor c1) and c2)
                    c2 = c2 and c1.inv()
                    fi += gNext and c2
                    u += qNext and c2
                    v += c2 and rNext
                    gi = gNext shr 1
                    q = qNext shr 1
                    r = rNext shr 1
                    i++
                    eta = (eta xor c2) + 1
                }
                val t = intArrayOf(u, v, q, r)
                // The same matrix updates the accumulators modulo m and the full-length f and g,
                // and both updates divide out its 2^30 scale.
                updateAccumulators(len30, mInv32, d, e, t, m)
                updateRemainders(len30, f, g, t)
                step += 30
            }
            val top = len30 - 1
            // After the loop f is +1 or -1 when an inverse exists. If f's top limb is negative, f
            // is negated to non-negative, carrying through the 30-bit limbs.
            val signF = f[top] shr 31
            var carry = 0
            var i = 0
            while (i < top) {
                val c = (f[i] xor signF) - signF + carry
                f[i] = c and 0x3fffffff
                i++
                carry = c shr 30
            }
            f[top] = (f[top] xor signF) - signF + carry
            // d is brought toward [0, m): m is added where d's top limb is negative, and the sum
            // is negated when f was negative, so it corresponds to f = +1.
            val signD = d[top] shr 31
            carry = 0
            i = 0
            while (i < top) {
                val c = ((d[i] + (m[i] and signD)) xor signF) - signF + carry
                d[i] = c and 0x3fffffff
                i++
                carry = c shr 30
            }
            d[top] = ((d[top] + (signD and m[top])) xor signF) - signF + carry
            // A second conditional add of m covers a d left negative by that negation.
            val signD2 = d[top] shr 31
            carry = 0
            for (k in 0 until top) {
                val c = d[k] + (m[k] and signD2) + carry
                d[k] = c and 0x3fffffff
                carry = c shr 30
            }
            d[top] = d[top] + (signD2 and m[top]) + carry
            fromLimbs30(bits, d, result)
            // The mask is -1 when f is 1 and g is 0, and 0 otherwise; the AND of both is returned,
            // so 0 means x has no inverse modulo m.
            val fIsOne = limbsEqualMask(len30, 1, f)
            return limbsEqualMask(len30, 0, g) and fIsOne
        }

        // Variable-time inverse of x modulo an odd modulus; returns false if none exists.
        @JvmStatic
        fun modularInverseVar(modulus: IntArray, x: IntArray, result: IntArray): Boolean {
            val len = modulus.size
            var top = len - 1
            val bits = (len shl 5) - Integer.numberOfLeadingZeros(modulus[top])
            val len30 = (bits + 29) / 30
            val xBits: Int
            // Finds x's bit length from its highest non-zero word; an all-zero x gives 0.
            while (true) {
                if (top < 0) {
                    xBits = 0
                    break
                }
                val word = x[top]
                if (word != 0) {
                    xBits = top * 32 + 32 - Integer.numberOfLeadingZeros(word)
                    break
                }
                top--
            }
            // clz is the gap between the modulus' and x's bit lengths. It seeds both eta and the
            // step counter, so a short x starts with those steps counted as spent.
            var clz = bits - xBits
            val t = IntArray(4)
            val d = IntArray(len30)
            val e = IntArray(len30)
            val f = IntArray(len30)
            val g = IntArray(len30)
            val m = IntArray(len30)
            e[0] = 1
            toLimbs30(bits, x, g)
            toLimbs30(bits, modulus, m)
            System.arraycopy(m, 0, f, 0, len30)
            var eta = -clz
            val mInv32 = getUrl(m[0])
            // This bounds the total steps, with a separate offset for moduli under 46 bits;
            // reaching it before g is zero returns false.
            val maxDivsteps = ((bits * 188898L + (if (bits < 46) 308405 else 181188)) ushr 16).toInt()
            var lenFG = len30
            // Variable time: batches run only until g becomes zero.
            while (!limbsEqual(lenFG, 0, g)) {
                if (clz >= maxDivsteps) {
                    return false
                }
                clz += 30
                // divsteps runs up to 30 steps on the low limbs and returns the new eta; the
                // matrix in t is then applied as in modularInverse.
                eta = divsteps(eta, f[0], g[0], t)
                updateAccumulators(len30, mInv32, d, e, t, m)
                updateRemainders(lenFG, f, g, t)
                // As f and g shrink, their limb count is cut so later batches touch fewer limbs; d
                // and e keep the full len30.
                lenFG = trimLength(lenFG, f, g)
            }
            val signF = f[lenFG - 1] shr 31
            var signD = d[len30 - 1] shr 31
            // add returns the sign of the new top limb, so signD tracks whether d is still
            // negative through the following steps.
            if (signD < 0) {
                signD = add(len30, d, m)
            }
            if (signF < 0) {
                signD = negate(d, len30)
                negate(f, lenFG)
            }
            // |f| is gcd(x, m) here; anything but 1 means no inverse and returns false, with
            // result untouched.
            if (!limbsEqual(lenFG, 1, f)) {
                return false
            }
            if (signD < 0) {
                add(len30, d, m)
            }
            fromLimbs30(bits, d, result)
            return true
        }

        @JvmStatic
        fun negate(limbs: IntArray, len: Int): Int {
            // Two's-complement negation in 30-bit limbs with a running borrow, the top limb
            // keeping its sign; [1, 0] becomes [0x3fffffff, -1]. The return is the top limb
            // shifted right by 30: -1 for a negative value, 0 for one in range.
            val top = len - 1
            var carry = 0
            for (i in 0 until top) {
                val c = carry - limbs[i]
                limbs[i] = 0x3fffffff and c
                carry = c shr 30
            }
            limbs[top] = carry - limbs[top]
            return limbs[top] shr 30
        }

        @JvmStatic
        fun emitEvent(subtitle: Subtitle, eventIndex: Int, output: Consumer<CuesWithTiming>) {
            // Emits the cues active at this event, lasting until the next event; when there are no
            // cues, nothing is emitted.
            val startTimeUs = subtitle.getEventTime(eventIndex)
            val cues = subtitle.getCues(startTimeUs)
            if (cues.isEmpty()) {
                return
            }
            // The last event has no end time, so non-empty cues there throw IllegalStateException.
            if (eventIndex == subtitle.eventTimeCount - 1) {
                throw IllegalStateException()
            }
            // Events at 1000 and 3000 µs give a 2000 µs duration; a duration of 0 or less is
            // dropped.
            val durationUs = subtitle.getEventTime(eventIndex + 1) - subtitle.getEventTime(eventIndex)
            if (durationUs > 0L) {
                output.accept(CuesWithTiming(cues, startTimeUs, durationUs))
            }
        }

        @JvmStatic
        fun parsePublicKey(encoded: ByteArray): AsymmetricKeyParameter {
            val buffer = SSHBuffer(encoded)
            // SSH wire format: the first length-prefixed block names the key type and decides
            // which fields follow.
            val magic = Strings.fromByteArray(buffer.readBlock())
            var result: AsymmetricKeyParameter? = null
            if ("ssh-rsa" == magic) {
                // RSA lists the exponent before the modulus, the order encodePublicKey writes.
                val exponent = buffer.readBigNumPositive()
                val modulus = buffer.readBigNumPositive()
                result = RSAKeyParameters(false, modulus, exponent, false)
            } else if ("ssh-dss" == magic) {
                val p = buffer.readBigNumPositive()
                val q = buffer.readBigNumPositive()
                val g = buffer.readBigNumPositive()
                val y = buffer.readBigNumPositive()
                result = DSAPublicKeyParameters(y, DSAParameters(p, q, g))
            } else if (magic.startsWith("ecdsa")) {
                val curveName = Strings.fromByteArray(buffer.readBlock())
                // An ECDSA key names its curve in a second block. The curve is accepted only when
                // its OID is among NISTNamedCurves.names and SECNamedCurves has parameters for it;
                // otherwise IllegalStateException is thrown.
                val oid = SSHNamedCurves.b[curveName] as ASN1ObjectIdentifier?
                var x9: X9ECParameters? = null
                if (NISTNamedCurves.names.containsKey(oid)) {
                    val holder = SECNamedCurves.curves[oid] as X9ECParametersHolder?
                    if (holder != null) {
                        x9 = holder.parameters
                    }
                }
                if (x9 == null) {
                    throw IllegalStateException("unable to find curve for $magic using curve name $curveName")
                }
                val point = x9.curve.decodePoint(buffer.readBlock())
                result = ECPublicKeyParameters(point, ECNamedDomainParameters(oid, x9))
            } else if ("ssh-ed25519" == magic) {
                val raw = buffer.readBlock()
                // An Ed25519 key must be exactly 32 raw bytes.
                if (raw.size != 32) {
                    throw IllegalStateException("public key value of wrong length")
                }
                result = Ed25519PublicKeyParameters(raw, 0)
            }
            // An unknown type name leaves result null and fails with IllegalArgumentException.
            if (result == null) {
                throw IllegalArgumentException("unable to parse key")
            }
            // Bytes left over after the key fields are rejected rather than ignored.
            if (buffer.hasRemaining()) {
                throw IllegalArgumentException("decoded key has trailing data")
            }
            return result
        }

        @JvmStatic
        fun isUnsafeMethod(method: String): Boolean {
            // Every method except exactly "GET" and "HEAD" counts, case included, so "get" is
            // unsafe.
            return method != "GET" && method != "HEAD"
        }

        @JvmStatic
        fun add(len: Int, a: IntArray, b: IntArray): Int {
            // Computes a += b in 30-bit limbs: lower limbs are masked to 30 bits with the carry
            // moving up, and the top limb takes the rest whole. Returns the top limb shifted by
            // 30, which is -1 if the sum is negative and 0 if it is in range.
            val top = len - 1
            var carry = 0
            for (i in 0 until top) {
                val c = a[i] + b[i] + carry
                a[i] = 0x3fffffff and c
                carry = c shr 30
            }
            a[top] = a[top] + b[top] + carry
            return a[top] shr 30
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimedOut(): AsyncTimeout? {
            // Must run with AsyncTimeout's lock held, since await on its condition requires it; a
            // missing head throws NullPointerException.
            val head = AsyncTimeout.head!!
            val node = head.next
            // Empty queue: waits up to the idle timeout. It returns head itself only if the queue
            // is still empty and the full idle time has passed; any earlier wake-up returns null.
            if (node == null) {
                val startNanos = System.nanoTime()
                AsyncTimeout.condition.await(AsyncTimeout.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                return if (AsyncTimeout.head!!.next == null && System.nanoTime() - startNanos >= AsyncTimeout.IDLE_TIMEOUT_NANOS) AsyncTimeout.head else null
            }
            val nanoTime = System.nanoTime()
            // Only the first node is examined; if its deadline lies ahead, the thread waits that
            // long and returns null so the caller checks again.
            val waitNanos = node.timeoutAt - nanoTime
            if (waitNanos > 0L) {
                AsyncTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }
            // An expired node is unlinked before it is returned, so it can't be returned twice.
            AsyncTimeout.head!!.next = node.next
            node.next = null
            return node
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readText(reader: Reader): String {
            // Reads 8192-char chunks until read returns -1 and leaves the reader open; an empty
            // reader gives an empty string.
            val writer = StringWriter()
            val buffer = CharArray(8192)
            var read = reader.read(buffer)
            while (read >= 0) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return writer.toString()
        }

        @JvmStatic
        fun setFontTopPadding(view: TextView, height: Int) {
            require(height >= 0)
            // API 28 sets the distance directly; earlier versions approximate it with top padding.
            if (Build.VERSION.SDK_INT >= 28) {
                view.setFirstBaselineToTopHeight(height)
                return
            }

            val fm = view.paint.fontMetricsInt
            // naturalTop is negative (above the baseline), so height + naturalTop is the extra
            // room: ascent -20 and height 30 give padding 10. A height not above |naturalTop|
            // leaves the padding as it is.
            val naturalTop = if (view.includeFontPadding) fm.top else fm.ascent
            if (height > naturalTop.absoluteValue) {
                view.setPadding(view.paddingLeft, height + naturalTop, view.paddingRight, view.paddingBottom)
            }
        }

        @JvmStatic
        fun setFontBottomPadding(view: TextView, height: Int) {
            require(height >= 0)
            val fm = view.paint.fontMetricsInt
            // The same idea applies below the baseline: descent 5 and height 12 give bottom
            // padding 7. There is no API-level shortcut here.
            val naturalBottom = if (view.includeFontPadding) fm.bottom else fm.descent
            if (height > naturalBottom.absoluteValue) {
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, height - naturalBottom)
            }
        }

        @JvmStatic
        fun requireContextTag(tagged: ASN1TaggedObject) {
            // Only tag class 128 passes; any other class is named in the exception message.
            val tagClass = tagged.tagClass
            if (tagClass != 128) {
                val found = when (tagClass) {
                    64 -> "APPLICATION"
                    128 -> "CONTEXT"
                    192 -> "PRIVATE"
                    else -> "UNIVERSAL"
                }
                throw IllegalStateException("Expected CONTEXT tag but found $found")
            }
        }

        @JvmStatic
        fun setLineSpacingPx(view: TextView, height: Int) {
            require(height >= 0)
            // getFontMetricsInt(null) returns the font's recommended line spacing, and the
            // difference becomes extra spacing with multiplier 1; e.g. spacing 19 and height 24
            // add 5.
            val fm = view.paint.getFontMetricsInt(null)
            val delta = height - fm
            if (delta != 0) {
                view.setLineSpacing(delta.toFloat(), 1.0f)
            }
        }

        @JvmStatic
        fun calledWith(a: Int, b: Int): Int {
            // Checked add: the sum is done in Long and must survive the cast back, so
            // Int.MAX_VALUE + 1 throws ArithmeticException instead of wrapping.
            val result = a.toLong() + b.toLong()
            val intResult = result.toInt()
            if (result != intResult.toLong()) {
                throw ArithmeticException("overflow: checkedAdd($a, $b)")
            }
            return intResult
        }

        @JvmStatic
        @Throws(ArithmeticException::class)
        fun invertOrThrow(u: IntArray, a: IntArray, b: IntArray) {
            // Uses the constant-time form, whose zero mask means there is no inverse.
            if (modularInverse(u, a, b) == 0) {
                throw ArithmeticException("Inverse does not exist.")
            }
        }

        @JvmStatic
        fun emitCues(subtitle: Subtitle, options: SubtitleParser.OutputOptions, output: Consumer<CuesWithTiming>) {
            val startTimeUs = options.startTimeUs
            var startIndex: Int
            if (startTimeUs == C.TIME_UNSET) {
                startIndex = 0
            } else {
                // startIndex becomes the first event after the start time, stepped back to an
                // event starting exactly at it. With no later event, it is the event count, as
                // every event lies before the start.
                startIndex = subtitle.getNextEventTimeIndex(startTimeUs)
                if (startIndex == C.INDEX_UNSET) {
                    startIndex = subtitle.eventTimeCount
                }
                if (startIndex > 0 && subtitle.getEventTime(startIndex - 1) == startTimeUs) {
                    startIndex--
                }
            }
            var emittedPartial = false
            // When the start falls between events, the cues already active are emitted from the
            // start to the next event. Example: events at 0, 1000 and 3000 µs with start 1500 give
            // startIndex 2 and a span from 1500 to 3000.
            if (startTimeUs != C.TIME_UNSET && startIndex < subtitle.eventTimeCount) {
                val cues = subtitle.getCues(startTimeUs)
                val nextEventTimeUs = subtitle.getEventTime(startIndex)
                if (cues.isNotEmpty()) {
                    val requestedStartUs = options.startTimeUs
                    if (requestedStartUs < nextEventTimeUs) {
                        output.accept(CuesWithTiming(cues, requestedStartUs, nextEventTimeUs - requestedStartUs))
                        emittedPartial = true
                    }
                }
            }
            for (i in startIndex until subtitle.eventTimeCount) {
                emitEvent(subtitle, i, output)
            }
            // With outputAllCues the earlier events follow. After a partial span, the event
            // holding the start is left out of the loop and is sent instead as its part before the
            // start: in the example, 1000 to 1500, after event 0.
            if (options.outputAllCues) {
                if (emittedPartial) {
                    startIndex--
                }
                for (i in 0 until startIndex) {
                    emitEvent(subtitle, i, output)
                }
                if (emittedPartial) {
                    val cues = subtitle.getCues(startTimeUs)
                    val eventTimeUs = subtitle.getEventTime(startIndex)
                    output.accept(CuesWithTiming(cues, eventTimeUs, startTimeUs - subtitle.getEventTime(startIndex)))
                }
            }
        }

        // Drops the top limb when both values fit in one limb fewer.
        @JvmStatic
        fun trimLength(len: Int, f: IntArray, g: IntArray): Int {
            var length = len
            val top = length - 1
            val fTop = f[top]
            val gTop = g[top]
            val below = length - 2
            // Trims only when at least two limbs remain and both top limbs are 0 or -1, since x
            // xor (x shr 31) is zero just for those. The top is folded into the limb below by
            // shifting, so top -1 and limb 5 become -2^30 + 5.
            if (((below shr 31) or ((fTop shr 31) xor fTop) or ((gTop shr 31) xor gTop)) == 0) {
                f[below] = (fTop shl 30) or f[below]
                g[below] = g[below] or (gTop shl 30)
                length--
            }
            return length
        }

        @JvmStatic
        fun copyTo(offset: Int, source: LongArray, target: LongArray) {
            // Copies exactly nine longs; target needs room for offset + 9.
            target[offset] = source[0]
            target[offset + 1] = source[1]
            target[offset + 2] = source[2]
            target[offset + 3] = source[3]
            target[offset + 4] = source[4]
            target[offset + 5] = source[5]
            target[offset + 6] = source[6]
            target[offset + 7] = source[7]
            target[offset + 8] = source[8]
        }

        @JvmStatic
        fun unwrapSelectionCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
            // From API 26 an OreoCallback wrapper is peeled back to the callback it holds; any
            // other callback is returned as it is.
            return if (callback is TextViewCompat.OreoCallback && Build.VERSION.SDK_INT >= 26) callback.wrappedCallback else callback
        }

        @JvmStatic
        fun updateAccumulators(len: Int, mInv32: Int, d: IntArray, e: IntArray, t: IntArray, m: IntArray) {
            val u = t[0]
            val v = t[1]
            val q = t[2]
            val r = t[3]
            val top = len - 1
            // A negative d or e gets the matching matrix entries added as multiples of m. md and
            // me, found with mInv32, add the multiple of m that clears the low 30 bits of the new
            // values. The loop then writes limb i into i - 1, which divides by 2^30 modulo m.
            val signD = d[top] shr 31
            val signE = e[top] shr 31
            val md0 = (u and signD) + (v and signE)
            val me0 = (signD and q) + (signE and r)
            val m0 = m[0]
            val d0 = d[0]
            val e0 = e[0]
            val uL = u.toLong()
            val d0L = d0.toLong()
            val vL = v.toLong()
            val e0L = e0.toLong()
            val cdInit = vL * e0L + uL * d0L
            val qL = q.toLong()
            val rL = r.toLong()
            val ceInit = e0L * rL + d0L * qL
            val m0L = m0.toLong()
            val md = (md0 - ((cdInit.toInt() * mInv32 + md0) and 0x3fffffff)).toLong()
            val me = (me0 - ((ceInit.toInt() * mInv32 + me0) and 0x3fffffff)).toLong()
            var cd = (m0L * md + cdInit) shr 30
            var ce = (m0L * me + ceInit) shr 30
            for (i in 1 until len) {
                val mi = m[i].toLong()
                val di = d[i].toLong()
                val ei = e[i].toLong()
                val cdNext = mi * md + (vL * ei + uL * di) + cd
                val ceNext = mi * me + (ei * rL + di * qL) + ce
                d[i - 1] = cdNext.toInt() and 0x3fffffff
                cd = cdNext shr 30
                e[i - 1] = ceNext.toInt() and 0x3fffffff
                ce = ceNext shr 30
            }
            d[top] = cd.toInt()
            e[top] = ce.toInt()
        }

        @JvmStatic
        fun updateRemainders(len: Int, f: IntArray, g: IntArray, t: IntArray) {
            val u = t[0].toLong()
            val v = t[1].toLong()
            val q = t[2].toLong()
            val r = t[3].toLong()
            val f0 = f[0].toLong()
            val g0 = g[0].toLong()
            // The first products are exact multiples of 2^30 by the matrix's construction, so only
            // their carry is kept. Each later limb moves down one position, which divides the new
            // f and g by 2^30.
            var cf = (v * g0 + u * f0) shr 30
            var cg = (g0 * r + f0 * q) shr 30
            var i = 1
            while (i < len) {
                val fi = f[i].toLong()
                val gi = g[i].toLong()
                val cfNext = v * gi + u * fi + cf
                val cgNext = r * gi + q * fi + cg
                f[i - 1] = cfNext.toInt() and 0x3fffffff
                g[i - 1] = 0x3fffffff and cgNext.toInt()
                cg = cgNext shr 30
                i++
                cf = cfNext shr 30
            }
            f[len - 1] = cf.toInt()
            g[len - 1] = cg.toInt()
        }

        @JvmStatic
        fun wrapSelectionCallback(callback: ActionMode.Callback?, view: TextView): ActionMode.Callback? {
            val sdk = Build.VERSION.SDK_INT
            // Wraps only on API 26 and 27, and never a null or already wrapped callback, so
            // repeated calls don't nest wrappers.
            if (sdk >= 26 && sdk <= 27 && callback !is TextViewCompat.OreoCallback && callback != null) {
                return TextViewCompat.OreoCallback(callback, view)
            }
            return callback
        }

        // Packs 30-bit limbs back into 32-bit words.
        @JvmStatic
        fun fromLimbs30(bits: Int, source: IntArray, target: IntArray) {
            // Buffers limbs in a Long until at least 32 bits, or all that remain, are ready, then
            // writes one word. target needs ceil(bits / 32) words, e.g. 2 words for 64 bits taken
            // from 3 limbs.
            var remaining = bits
            var avail = 0
            var data = 0L
            var sourceIndex = 0
            var targetIndex = 0
            while (remaining > 0) {
                while (avail < minOf(32, remaining)) {
                    data = data or (source[sourceIndex].toLong() shl avail)
                    avail += 30
                    sourceIndex++
                }
                target[targetIndex] = data.toInt()
                data = data ushr 32
                avail -= 32
                remaining -= 32
                targetIndex++
            }
        }

        @JvmStatic
        fun divide(p: Int, q: Int, mode: RoundingMode): Int {
            // A zero divisor throws; an exact quotient returns at once for any mode, including
            // UNNECESSARY.
            if (q == 0) {
                throw ArithmeticException("/ by zero")
            }
            val div = p / q
            val rem = p - q * div
            if (rem == 0) {
                return div
            }
            // signum is +1 when p and q share a sign and -1 otherwise; it is the step away from
            // zero in the quotient's sign.
            val signum = ((p xor q) shr 31) or 1
            val increment = when (mode) {
                RoundingMode.UNNECESSARY -> {
                    // rem is non-zero here, so this check always throws.
                    MathPreconditions.checkRoundingUnnecessary(rem == 0)
                    false
                }
                RoundingMode.DOWN -> false
                // For -7 / 2 under FLOOR: div is -3 and signum is -1, so the result is -4.
                RoundingMode.FLOOR -> signum < 0
                RoundingMode.UP -> true
                RoundingMode.CEILING -> signum > 0
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val absRem = Math.abs(rem)
                    // Compares |rem| with half of |q| without doubling rem. For 7 / 2 under
                    // HALF_EVEN: div is 3, |rem| is 1, and 1 - (2 - 1) = 0 is a tie; 3 is odd, so
                    // the result is 4.
                    val cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem)
                    if (cmpRemToHalfDivisor == 0) {
                        mode == RoundingMode.HALF_UP || mode == RoundingMode.HALF_EVEN && (div and 1) != 0
                    } else {
                        cmpRemToHalfDivisor > 0
                    }
                }
                else -> throw AssertionError()
            }
            return if (increment) div + signum else div
        }

        // Variable-time batch of up to 30 division steps; fills the transition matrix t.
        @JvmStatic
        fun divsteps(eta0: Int, f0: Int, g0: Int, t: IntArray): Int {
            var eta = eta0
            var f = f0
            var g = g0
            var u = 1
            var r = 1
            var v = 0
            var q = 0
            var steps = 30
            while (true) {
                // Counts the trailing zeros of g, capped at the steps left by the 1 placed at bit
                // position steps; g = 8 with 30 steps left gives 3.
                val zeros = Integer.numberOfTrailingZeros((-1 shl steps) or g)
                var gShifted = g shr zeros
                // Halving g is recorded by doubling u and v, rather than by halving q and r as
                // modularInverse does.
                u = u shl zeros
                v = v shl zeros
                eta -= zeros
                steps -= zeros
                // Once 30 steps are used, the matrix goes into t and eta is returned for the next
                // batch.
                if (steps <= 0) {
                    t[0] = u
                    t[1] = v
                    t[2] = q
                    t[3] = r
                    return eta
                }
                val w: Int
                if (eta <= 0) {
                    // A non-positive eta swaps the roles: f takes g, g takes -f, and the matrix
                    // rows swap with the same negation.
                    eta = 2 - eta
                    val negF = -f
                    // w is picked so that g + f·w is divisible by 2^limit, where limit is the
                    // smaller of eta and the steps left, at most 6 bits in this branch and 4 in
                    // the other. The mask cuts w to limit bits.
                    w = (-1 ushr (32 - (if (eta > steps) steps else eta))) and 0x3f and
                        ((gShifted * gShifted - 2) * (gShifted * negF))
                    f = gShifted
                    gShifted = negF
                    val oldQ = q
                    q = -u
                    u = oldQ
                    val oldR = r
                    r = -v
                    v = oldR
                } else {
                    w = (-1 ushr (32 - (if (eta > steps) steps else eta))) and 0xf and
                        (((((f + 1) and 4) shl 1) + f) * -gShifted)
                }
                g = gShifted + f * w
                q += u * w
                r += w * v
            }
        }

        @JvmStatic
        fun isHdrSupported(context: Context): Boolean {
            val displayManager =
                context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
            val display = displayManager?.getDisplay(Display.DEFAULT_DISPLAY)
            // True only when the default display reports HDR and lists the Dolby Vision type; a
            // missing display service or display gives false.
            val isHdrSupported =
                display?.isHdr == true && display?.hdrCapabilities?.supportedHdrTypes
                    ?.any { it == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION } ?: false
            return isHdrSupported
        }

        // Splits 32-bit words into 30-bit limbs.
        @JvmStatic
        fun toLimbs30(bits: Int, source: IntArray, target: IntArray) {
            var remaining = bits
            var avail = 0
            var data = 0L
            var sourceIndex = 0
            var targetIndex = 0
            while (remaining > 0) {
                // One 32-bit word always covers a 30-bit limb's shortfall, so if suffices, and
                // words are read unsigned so a high bit doesn't sign-extend. For example, 64 bits
                // give 3 limbs: bits 0-29, 30-59 and 60-63.
                if (avail < minOf(30, remaining)) {
                    data = data or ((source[sourceIndex].toLong() and 0xffffffffL) shl avail)
                    avail += 32
                    sourceIndex++
                }
                target[targetIndex] = data.toInt() and 0x3fffffff
                targetIndex++
                data = data ushr 30
                avail -= 30
                remaining -= 30
            }
        }

        @JvmStatic
        fun encodePublicKey(publicKey: AsymmetricKeyParameter?): ByteArray {
            // Null input and private RSA keys throw IllegalArgumentException; the output is the
            // same SSH wire blocks that parsePublicKey reads.
            if (publicKey == null) {
                throw IllegalArgumentException("cipherParameters was null.")
            }
            if (publicKey is RSAKeyParameters) {
                if (publicKey.isPrivate) {
                    throw IllegalArgumentException("RSAKeyParamaters was for encryption")
                }
                val builder = SSHBuilder()
                builder.writeBlock(Strings.toByteArray("ssh-rsa"))
                builder.writeBigNum(publicKey.exponent)
                builder.writeBigNum(publicKey.modulus)
                return builder.bytes
            }

            if (publicKey is ECPublicKeyParameters) {
                val builder = SSHBuilder()
                val parameters = publicKey.parameters
                // The SSH curve name comes from the named domain's OID, or else from the curve
                // object, through SSHNamedCurves' maps; if no name is found, it throws.
                val curveName = if (parameters is ECNamedDomainParameters) {
                    SSHNamedCurves.a[parameters.name] as String?
                } else {
                    SSHNamedCurves.c[SSHNamedCurves.d[parameters.curve]] as String?
                }
                if (curveName == null) {
                    throw IllegalArgumentException(
                        "unable to derive ssh curve name for " + parameters.curve.javaClass.name
                    )
                }
                // The type block is "ecdsa-sha2-" plus the curve name, followed by the curve name
                // and the uncompressed point.
                builder.writeBlock(Strings.toByteArray("ecdsa-sha2-$curveName"))
                builder.writeBlock(Strings.toByteArray(curveName))
                builder.writeBlock(publicKey.q.getEncoded(false))
                return builder.bytes
            }

            if (publicKey is DSAPublicKeyParameters) {
                val builder = SSHBuilder()
                builder.writeBlock(Strings.toByteArray("ssh-dss"))
                val params = publicKey.parameters
                builder.writeBigNum(params.p)
                builder.writeBigNum(params.q)
                builder.writeBigNum(params.g)
                builder.writeBigNum(publicKey.y)
                return builder.bytes
            }

            // Ed25519 is the last accepted type; anything else throws.
            if (publicKey !is Ed25519PublicKeyParameters) {
                throw IllegalArgumentException(
                    "unable to convert ${publicKey.javaClass.name} to public key"
                )
            }
            val builder = SSHBuilder()
            builder.writeBlock(Strings.toByteArray("ssh-ed25519"))
            builder.writeBlock(publicKey.encoded)
            return builder.bytes
        }

        // Returns 1 if the low bytes of a and b are equal, else 0, without branching.
        @JvmStatic
        fun equalsMask(a: Int, b: Int): Int {
            // Bit 0 of acc collects bits 0 to 7 of the difference and higher bits are ignored, so
            // 0x1FF and 0x0FF give 1.
            val diff = a xor b
            var acc = 0
            for (i in 0 until 8) {
                acc = acc or (diff shr i)
            }
            return (acc xor 1) and 1
        }

        // Returns -1 if the limbs equal value, else 0, without branching.
        @JvmStatic
        fun limbsEqualMask(len: Int, value: Int, limbs: IntArray): Int {
            var acc = value xor limbs[0]
            for (i in 1 until len) {
                acc = acc or limbs[i]
            }
            // acc is 0 only on equality. (acc ushr 1) or (acc and 1) is non-negative and is 0 only
            // then, so subtracting 1 sets the sign bit exactly when the values are equal.
            return (((acc ushr 1) or (acc and 1)) - 1) shr 31
        }

        @JvmStatic
        fun limbsEqual(len: Int, value: Int, limbs: IntArray): Boolean {
            // Returns early on the lowest limb, so its time depends on the values; the
            // variable-time path uses it.
            var acc = value xor limbs[0]
            if (acc != 0) {
                return false
            }
            for (i in 1 until len) {
                acc = acc or limbs[i]
            }
            return acc == 0
        }
    }
}
