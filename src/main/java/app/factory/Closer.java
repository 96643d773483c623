/*
 * Bundles several unrelated factory roles in one class, with the integer kind given at
 * construction choosing how the role-dependent methods behave. Most JCA helper methods pass an
 * algorithm or type name straight to the matching getInstance call, so the highest-priority
 * installed provider answers. The subtitle methods work only when kind is 19, where they map a
 * sample MIME type to a Media3 parser, a cue replacement behavior or a support answer.
 * parsePrivateKey turns DER bytes into a Bouncy Castle key pair, choosing RSA, DSA or EC by kind.
 * A static helper deletes text and touching emoji spans around a collapsed cursor, and a second
 * constructor reads DER certificate data with kind fixed at 28.
 */
package app.factory;

import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.Selection;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1UTF8String;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.ASN1Sequence;
import androidx.media3.extractor.text.webvtt.WebvttParser;
import app.util.HashUtils;
import androidx.media3.extractor.text.dvb.DvbParser;
import org.bouncycastle.asn1.sec.ECPrivateKey;
import org.bouncycastle.cert.X509CertificateHolder;
import app.ui.WrappedException;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.SeekMap;
import android.view.inputmethod.InputConnection;
import androidx.media3.extractor.text.pgs.PgsParser;
import androidx.media3.extractor.text.vobsub.VobsubParser;
import app.lang.NullChecks;
import androidx.media3.common.Format;
import androidx.media3.extractor.text.webvtt.Mp4WebvttParser;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMException;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import app.provider.CipherProvider;
import app.provider.ProviderSource;
import app.seek.SeekMapFactory;
import app.shell.TrackSelectionHolder;
import androidx.emoji2.text.EmojiSpan;
import androidx.media3.extractor.text.ssa.SsaParser;
import androidx.media3.extractor.text.subrip.SubripParser;
import androidx.media3.extractor.text.SubtitleParser;
import app.text.NumberParser;
import app.text.StringUtils;
import androidx.media3.extractor.text.ttml.TtmlParser;
import androidx.media3.extractor.text.tx3g.Tx3gParser;
import app.util.ExceptionMessages;
import org.bouncycastle.jcajce.util.JcaJceHelper;
import app.util2.CipherProviders;
import app.wrap.WrapperFactory;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DSAParameter;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

public class Closer implements JcaJceHelper, WrapperFactory, SeekMapFactory, SubtitleParser.Factory, ProviderSource {
    public static Closer sInstance;

    // Selects which of the implemented roles this instance serves
    public final int kind;

    /**
     * kind is stored without checks; the methods that test it treat 19 as the subtitle role and 25
     * and 26 as DSA and EC key parsing, and send any other value to the refusing branch or the RSA
     * branch.
     */
    public Closer(int kind) {
        this.kind = kind;
    }

    /**
     * Returns true only after deleting: with a collapsed cursor and non-negative lengths, it
     * widens the range before and after the cursor, grows it to cover every EmojiSpan it touches,
     * and deletes that range in one batch edit. A null editable, a negative length, a non-empty
     * selection, an unpaired surrogate in code-point mode or a range with no EmojiSpan all leave
     * the text untouched and return false.
     */
    public static boolean deleteSpansAroundCursor(InputConnection batchEditor, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        boolean deleted = false;
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Selection getters give -1 when the editable has no selection, so a missing selection
            // and a real selection both fall through to false.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (inCodePoints) {
                    // Step back by code points; an unpaired surrogate yields -1
                    int remaining = Math.max(beforeLength, 0);
                    int length = editable.length();
                    startFound: {
                        // A start outside the text falls through the guard, and the start becomes
                        // -1.
                        if (selectionStart >= 0 && length >= selectionStart && remaining >= 0) {
                            invalidStart: while (true) {
                                boolean waitingHigh = false;
                                while (true) {
                                    // Example: in "ab" followed by one emoji stored as high and
                                    // low surrogates, with the cursor at 4 and beforeLength 1,
                                    // index 3 is low and sets waitingHigh, index 2 is high and
                                    // counts one, so the walk stops with selectionStart 2 and
                                    // covers both halves.
                                    if (remaining == 0) {
                                        break startFound;
                                    }
                                    // Reaching the front of the text clamps the start to 0 unless
                                    // a low surrogate is still waiting for its high half.
                                    if (--selectionStart < 0) {
                                        if (waitingHigh) {
                                            break invalidStart;
                                        }
                                        selectionStart = 0;
                                        break startFound;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    if (waitingHigh) {
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidStart;
                                        }
                                        remaining--;
                                        break;
                                    }
                                    // A plain UTF-16 unit counts as one whole code point.
                                    if (!Character.isSurrogate(charAt)) {
                                        remaining--;
                                        continue;
                                    }
                                    // Going backward, a high surrogate with no waiting low half
                                    // after it is unpaired.
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidStart;
                                    }
                                    // A low surrogate counts only after its high half is found on
                                    // the next step back.
                                    waitingHigh = true;
                                }
                            }
                        }
                        // Reached when the bounds guard fails or a surrogate is unpaired, and this
                        // marks the start as invalid.
                        selectionStart = -1;
                    }
                    // Step forward by code points; an unpaired surrogate yields -1
                    int remainingAfter = Math.max(afterLength, 0);
                    // end holds the text length while the walk runs and then receives the final
                    // position.
                    end = editable.length();
                    endFound: {
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidEnd: while (true) {
                                boolean waitingLow = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        // All requested code points were consumed, so the range
                                        // ends at the current index.
                                        end = selectionEnd;
                                        break endFound;
                                    }
                                    // At the end of the text, end keeps the text length, which is
                                    // the clamped position, unless a high surrogate still lacks
                                    // its low half.
                                    if (selectionEnd >= end) {
                                        if (waitingLow) {
                                            break invalidEnd;
                                        }
                                        break endFound;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (waitingLow) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break invalidEnd;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    // Going forward, a low surrogate with no high half before it
                                    // is unpaired.
                                    if (Character.isLowSurrogate(charAt)) {
                                        break invalidEnd;
                                    }
                                    // The high half is passed but not counted; the code point
                                    // counts only once its low half follows.
                                    selectionEnd++;
                                    waitingLow = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    // Any unpaired surrogate on either side drops the whole deletion and returns
                    // false.
                    if (selectionStart == -1 || end == -1) {
                        return deleted;
                    }
                } else {
                    // Lengths count UTF-16 units here, clamped to the text. Example: cursor 5,
                    // beforeLength 8, afterLength 3, length 6 gives the range 0 to 6.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                EmojiSpan[] spans = editable.getSpans(selectionStart, end, EmojiSpan.class);
                if (spans != null && spans.length > 0) {
                    for (EmojiSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // Growing the range to each span's edges deletes an emoji that is only
                        // partly covered in full, so no fragment of it is left.
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    // The span edges are clamped once more so delete gets indices inside the text.
                    int max = Math.max(selectionStart, 0);
                    int min = Math.min(end, editable.length());
                    // The begin and end batch calls group the delete into one update on the input
                    // connection.
                    batchEditor.beginBatchEdit();
                    editable.delete(max, min);
                    batchEditor.endBatchEdit();
                    deleted = true;
                }
            }
        }
        return deleted;
    }

    @Override
    public SecretKeyFactory createSecretKeyFactory(String algorithm) throws NoSuchAlgorithmException {
        return SecretKeyFactory.getInstance(algorithm);
    }

    @Override
    public KeyFactory createKeyFactory(String algorithm) throws NoSuchAlgorithmException {
        return KeyFactory.getInstance(algorithm);
    }

    /**
     * The name is ignored; every call returns the shared CipherProviders.INSTANCE.
     */
    @Override
    public CipherProvider getCipherProvider(String name) {
        return CipherProviders.INSTANCE;
    }

    @Override
    public Signature createSignature(String algorithm) throws NoSuchAlgorithmException {
        return Signature.getInstance(algorithm);
    }

    @Override
    public long getOffsetUs(ExtractorInput position) {
        return -1;
    }

    /**
     * When kind is not 19, any format answers 1. For kind 19 the cases must match create and
     * supportsFormat. In Media3, 2 is the replace behavior (each new cue replaces the old) and 1
     * is the merge behavior.
     */
    @Override
    public int getCueReplacementBehavior(Format mediaItemRequest) {
        if (this.kind != 19) {
            return 1;
        }
        String mimeType = mediaItemRequest.sampleMimeType;
        if (mimeType != null) {
            switch (mimeType) {
                case "application/dvbsubs":
                case "application/pgs":
                case "application/x-mp4-vtt":
                case "application/x-quicktime-tx3g":
                case "application/vobsub":
                    return 2;
                case "text/vtt":
                case "text/x-ssa":
                case "application/x-subrip":
                case "application/ttml+xml":
                    return 1;
            }
        }
        // A null MIME type and any unlisted type both reach this throw.
        throw new IllegalArgumentException(HashUtils.concat("Unsupported MIME type: ", mimeType));
    }

    @Override
    public Mac createMac(String algorithm) throws NoSuchAlgorithmException {
        return Mac.getInstance(algorithm);
    }

    @Override
    public MessageDigest createMessageDigest(String algorithm) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm);
    }

    @Override
    public SeekMap createSeekMap() {
        // The duration passed equals Media3's C.TIME_UNSET, so the duration is reported as unknown
        // and every seek maps to the start.
        return new SeekMap.Unseekable(-9223372036854775807L);
    }

    @Override
    public SubtitleParser create(Format mediaItemRequest) {
        // Unlike supportsFormat, which returns false, this role refuses by throwing, so callers
        // should ask supportsFormat first.
        if (this.kind != 19) {
            throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
        }
        String mimeType = mediaItemRequest.sampleMimeType;
        if (mimeType != null) {
            // initializationData goes only to the parsers whose constructors take it: DVB, tx3g,
            // SSA and VobSub.
            List list = mediaItemRequest.initializationData;
            switch (mimeType) {
                case "application/dvbsubs":
                    return new DvbParser(list);
                case "application/pgs":
                    return new PgsParser();
                case "application/x-mp4-vtt":
                    return new Mp4WebvttParser();
                case "text/vtt":
                    return new WebvttParser();
                case "application/x-quicktime-tx3g":
                    return new Tx3gParser(list);
                case "text/x-ssa":
                    return new SsaParser(list);
                case "application/vobsub":
                    return new VobsubParser(list);
                case "application/x-subrip":
                    return new SubripParser();
                case "application/ttml+xml":
                    return new TtmlParser();
            }
        }
        throw new IllegalArgumentException(HashUtils.concat("Unsupported MIME type: ", mimeType));
    }

    @Override
    public void setOffset(long position) {
    }

    @Override
    public SecureRandom createSecureRandom(String algorithm) throws NoSuchAlgorithmException {
        // Throws NoSuchAlgorithmException when no installed provider offers an algorithm named
        // algorithm (the caller passes "DEFAULT").
        return SecureRandom.getInstance(algorithm);
    }

    @Override
    public Throwable wrapException(Exception exc) {
        // An exception that is already a WrappedException is returned as is, so it is never
        // wrapped twice.
        return exc instanceof WrappedException ? (Throwable) exc : new WrappedException(exc);
    }

    public android.content.pm.Signature[] getPackageSignatures(PackageManager packageManager, String packageName)
            throws PackageManager.NameNotFoundException {
        // 64 is PackageManager.GET_SIGNATURES; without that flag the signatures field of the
        // returned PackageInfo is not filled. An unknown package throws NameNotFoundException.
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }

    public boolean acceptsText(CharSequence charSequence) {
        // Rejects every text, whatever its content.
        return false;
    }

    @Override
    public CertificateFactory createCertificateFactory(String type) throws CertificateException {
        return CertificateFactory.getInstance(type);
    }

    /**
     * The default branch parses RSA, kind 25 parses DSA and kind 26 parses EC. Any throwable is
     * passed on through rethrowUnchecked, so callers can get an IOException or PEMException even
     * though none is declared here.
     */
    public PEMKeyPair parsePrivateKey(byte[] data) {
        try {
            switch (this.kind) {
                default:
                    try {
                        ASN1Sequence sequence = ASN1Sequence.getInstance(data);
                        // Nine fields is the two-prime PKCS#1 RSAPrivateKey layout: version,
                        // modulus, public exponent, private exponent, two primes, two exponents
                        // and the coefficient.
                        if (sequence.size() == 9) {
                            RSAPrivateKey rsaKey = RSAPrivateKey.getInstance(sequence);
                            RSAPublicKey rsaPublicKeyParams = new RSAPublicKey(rsaKey.getModulus(), rsaKey.getPublicExponent());
                            // rsaEncryption with a NULL parameter field serves both the public and
                            // the private key info.
                            AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE);
                            return new PEMKeyPair(new SubjectPublicKeyInfo(algorithmIdentifier, rsaPublicKeyParams), new PrivateKeyInfo(algorithmIdentifier, rsaKey, null, null));
                        }
                        // PEMException is an IOException, so the catch just below rethrows it
                        // unchanged instead of wrapping it.
                        throw new PEMException("malformed sequence in RSA private key");
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        // Other failures, such as a non-sequence input making getInstance throw
                        // IllegalArgumentException, get the RSA prefix and keep the cause.
                        throw new PEMException(ExceptionMessages.describe(e, new StringBuilder("problem creating RSA private key: ")), e);
                    }
                case 25:
                    try {
                        ASN1Sequence sequence = ASN1Sequence.getInstance(data);
                        // Six fields follows the OpenSSL DSA layout: version, p, q, g, public
                        // value y and private value x. The reads start at index 1, so the version
                        // is skipped.
                        if (sequence.size() == 6) {
                            ASN1Integer p = ASN1Integer.getInstance(sequence.getObjectAt(1));
                            ASN1Integer q = ASN1Integer.getInstance(sequence.getObjectAt(2));
                            ASN1Integer g = ASN1Integer.getInstance(sequence.getObjectAt(3));
                            ASN1Integer publicValue = ASN1Integer.getInstance(sequence.getObjectAt(4));
                            ASN1Integer privateValue = ASN1Integer.getInstance(sequence.getObjectAt(5));
                            // The same p, q and g parameters are built twice, once for the public
                            // key info and once for the private key info.
                            return new PEMKeyPair(new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_dsa, new DSAParameter(p.getValue(), q.getValue(), g.getValue())), publicValue), new PrivateKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_dsa, new DSAParameter(p.getValue(), q.getValue(), g.getValue())), privateValue, null, null));
                        }
                        throw new PEMException("malformed sequence in DSA private key");
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new PEMException(ExceptionMessages.describe(e, new StringBuilder("problem creating DSA private key: ")), e);
                    }
                case 26:
                    try {
                        ECPrivateKey ecKey = ECPrivateKey.getInstance(ASN1Sequence.getInstance(data));
                        // The curve parameters come from the key's own parameters field, which may
                        // be absent in SEC1 data.
                        AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, ecKey.getParametersObject());
                        PrivateKeyInfo privateKeyParams = new PrivateKeyInfo(algorithmIdentifier, ecKey, null, null);
                        // In SEC1 the public key is optional; without it the pair has a null
                        // public key info.
                        if (ecKey.getPublicKey() != null) {
                            return new PEMKeyPair(new SubjectPublicKeyInfo(algorithmIdentifier, ecKey.getPublicKey().getBytes()), privateKeyParams);
                        }
                        return new PEMKeyPair(null, privateKeyParams);
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new PEMException(ExceptionMessages.describe(e, new StringBuilder("problem creating EC private key: ")), e);
                    }
            }
        } catch (Throwable thrown) {
            // Every throwable leaves through here unchecked, including the IOException and
            // PEMException that the branches rethrow.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public boolean supportsFormat(Format mediaItemRequest) {
        if (this.kind != 19) {
            return false;
        }
        String mimeType = mediaItemRequest.sampleMimeType;
        return Objects.equals(mimeType, "text/x-ssa") || Objects.equals(mimeType, "text/vtt") || Objects.equals(mimeType, "application/x-mp4-vtt") || Objects.equals(mimeType, "application/x-subrip") || Objects.equals(mimeType, "application/x-quicktime-tx3g") || Objects.equals(mimeType, "application/pgs") || Objects.equals(mimeType, "application/vobsub") || Objects.equals(mimeType, "application/dvbsubs") || Objects.equals(mimeType, "application/ttml+xml");
    }

    @Override
    public Cipher createCipher(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance(transformation);
    }

    @Override
    public AlgorithmParameters createAlgorithmParameters(String algorithm) throws NoSuchAlgorithmException {
        return AlgorithmParameters.getInstance(algorithm);
    }

    /**
     * kind is fixed at 28 before parsing, so a failure while reading still leaves it set. The
     * first DER object must be a certificate; X509CertificateHolder parses it and throws
     * IOException when it is malformed.
     */
    public Closer(byte[] encoded) throws IOException {
        this.kind = 28;
        ASN1InputStream asn1InputStream = new ASN1InputStream(encoded);
        new X509CertificateHolder(asn1InputStream.readObject().getEncoded());
        // The second object is optional; readObject returns null when the stream is exhausted, and
        // parsing stops there.
        ASN1Primitive primitive = asn1InputStream.readObject();
        if (primitive != null) {
            // The second object must encode a sequence, or ASN1Sequence.getInstance throws
            // IllegalArgumentException.
            Enumeration elements = ASN1Sequence.getInstance(primitive.getEncoded()).getObjects();
            while (elements.hasMoreElements()) {
                // Elements that are neither sequences, tagged objects nor UTF8 strings are skipped.
                ASN1Encodable element = (ASN1Encodable) elements.nextElement();
                if (element instanceof ASN1Sequence) {
                    ASN1Sequence.getInstance(element);
                } else if (element instanceof ASN1TaggedObject) {
                    // Tagged elements are read as implicitly tagged sequences because the explicit
                    // flag is false.
                    ASN1Sequence.getInstance((ASN1TaggedObject) element, false);
                } else if (element instanceof ASN1UTF8String) {
                    ASN1UTF8String.getInstance(element).getString();
                }
            }
        }
    }

    @Override
    public javax.crypto.KeyAgreement createKeyAgreement(String algorithm) throws NoSuchAlgorithmException {
        return javax.crypto.KeyAgreement.getInstance(algorithm);
    }

    @Override
    public java.security.AlgorithmParameterGenerator createAlgorithmParameterGenerator(String algorithm) throws NoSuchAlgorithmException {
        return java.security.AlgorithmParameterGenerator.getInstance(algorithm);
    }

    @Override
    public javax.crypto.KeyGenerator createKeyGenerator(String algorithm) throws NoSuchAlgorithmException {
        return javax.crypto.KeyGenerator.getInstance(algorithm);
    }

    @Override
    public java.security.KeyPairGenerator createKeyPairGenerator(String algorithm) throws NoSuchAlgorithmException {
        return java.security.KeyPairGenerator.getInstance(algorithm);
    }

    /**
     * Works the same as createMessageDigest, returning a fresh MessageDigest for the name.
     */
    @Override
    public MessageDigest createDigest(String algorithm) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm);
    }

    @Override
    public java.security.cert.CertPathBuilder createCertPathBuilder(String algorithm) throws NoSuchAlgorithmException {
        return java.security.cert.CertPathBuilder.getInstance(algorithm);
    }

    @Override
    public java.security.cert.CertPathValidator createCertPathValidator(String algorithm) throws NoSuchAlgorithmException {
        return java.security.cert.CertPathValidator.getInstance(algorithm);
    }

    @Override
    public java.security.cert.CertStore createCertStore(String type, java.security.cert.CertStoreParameters params) throws NoSuchAlgorithmException, java.security.InvalidAlgorithmParameterException {
        return java.security.cert.CertStore.getInstance(type, params);
    }

    @Override
    public javax.crypto.ExemptionMechanism createExemptionMechanism(String algorithm) throws NoSuchAlgorithmException {
        return javax.crypto.ExemptionMechanism.getInstance(algorithm);
    }

    @Override
    public java.security.KeyStore createKeyStore(String type) throws java.security.KeyStoreException {
        return java.security.KeyStore.getInstance(type);
    }

    // Lets checked exceptions pass through a method that does not declare them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable goes on unchanged. T is
        // inferred as unchecked at the call site, so the compiler asks for no throws clause, and
        // the RuntimeException return type lets callers write throw so the compiler sees that the
        // path ends.
        throw (T) thrown;
    }
}
