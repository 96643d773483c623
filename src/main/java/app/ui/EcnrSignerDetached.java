/*
 * Serves three unrelated jobs over the same three fields. As a codec factory it builds, configures
 * and starts an EncryptedCodec from the HandlerThread suppliers in key and holder. With an owner
 * it attaches a SavedStateRegistry to the owner's lifecycle and restores and saves that registry's
 * bundle. Built empty, after init it signs or verifies ECNR signatures. Signing needs init first;
 * the saved-state role needs attach before STARTED and restore before STARTED.
 */
package app.ui;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Trace;
import android.view.Surface;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Map;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecBufferEnqueuer;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;
import androidx.media3.exoplayer.mediacodec.MediaCodecBufferEnqueuer;
import androidx.media3.exoplayer.mediacodec.SynchronousMediaCodecBufferEnqueuer;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;
import com.google.common.base.Supplier;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoServiceProperties;
import org.bouncycastle.crypto.CryptoServicesRegistrar;
import org.bouncycastle.crypto.DSAExt;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.constraints.ConstraintUtils;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECConstants;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.FixedPointCombMultiplier;
import org.bouncycastle.math.ec.WNafUtil;
import org.bouncycastle.util.BigIntegers;

/**
 * STAYS OUT (not built). The library roles of EcnrSigner, moved here unchanged; its (String) role,
 * the directory count executor, stands in EcnrSigner.
 * The class has three roles chosen by constructor: codec factory (String), saved-state controller
 * (owner), and ECNR signer or verifier (no-arg, then a). The fields key, holder and forSigning
 * change meaning with the role, so only that role's methods may be called.
 */
final class EcnrSignerDetached implements DSAExt, MediaCodecAdapter.Factory {
    /**
     * Signer: true after init for signing, false for verifying. Saved state: set by attach, so
     * performRestore attaches only once. Codec: together with API 36 selects the synchronous
     * enqueuer.
     */
    public boolean forSigning;
    /**
     * The signing SecureRandom, the SavedStateRegistry, or the supplier of the asynchronous
     * enqueuer's HandlerThread, depending on the role.
     */
    public Object holder;
    /**
     * The EC key set by init, the SavedStateRegistryOwner, or the supplier of the HandlerThread
     * handed to EncryptedCodec.
     */
    public Object key;

    public EcnrSignerDetached() {
    }

    /**
     * Creates the codec by name, wraps it with an enqueuer in an EncryptedCodec, then configures
     * and starts it. On any exception it releases the most complete object built so far and
     * rethrows.
     */
    @Override
    public EncryptedCodec createAdapter(MediaCodecAdapter.Configuration configuration) throws IOException {
        String codecName = configuration.codecInfo.name;
        EncryptedCodec encryptedCodec = null;
        MediaCodec mediaCodec = null;
        try {
            Trace.beginSection("createCodec:" + codecName);
            mediaCodec = MediaCodec.createByCodecName(codecName);
            MediaCodecBufferEnqueuer enqueuer;
            int flags;
            // On API 36 and up with forSigning set, buffers are queued synchronously and configure
            // gets flag 4; otherwise an asynchronous enqueuer runs on holder's thread and the
            // flags start at 0.
            if (this.forSigning && Build.VERSION.SDK_INT >= 36) {
                enqueuer = new SynchronousMediaCodecBufferEnqueuer(mediaCodec);
                flags = 4;
            } else {
                enqueuer = new AsynchronousMediaCodecBufferEnqueuer(mediaCodec, (HandlerThread) ((Supplier) this.holder).get());
                flags = 0;
            }
            encryptedCodec = new EncryptedCodec(mediaCodec, (HandlerThread) ((Supplier) this.key).get(), enqueuer, configuration.loudnessCodecController);
            Trace.endSection();
            Surface surface = configuration.surface;
            // Flag 8 is added only with no output surface, a codec that supports a detached
            // surface and API 35 or newer. Example: the synchronous path on API 36 with no surface
            // gives 4 | 8 = 12.
            int configureFlags = surface == null && configuration.codecInfo.detachedSurfaceSupported && Build.VERSION.SDK_INT >= 35 ? flags | 8 : flags;
            EncryptedCodec.configureAndStart(encryptedCodec, configuration.mediaFormat, surface, configuration.crypto, configureFlags);
            return encryptedCodec;
        } catch (Exception e) {
            // Once the wrapper exists, its release covers the codec; before that, only a created
            // MediaCodec needs releasing.
            if (encryptedCodec == null) {
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
            } else {
                encryptedCodec.release();
            }
            throw e;
        }
    }

    /**
     * Allowed only while the owner is INITIALIZED. It adds a Recreator, then an observer that
     * permits saving between ON_START and ON_STOP, and marks the registry attached; attaching one
     * registry twice throws.
     */
    public void attach() {
        LifecycleOwner owner = (SavedStateRegistryOwner) this.key;
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator((SavedStateRegistryOwner) owner));
        SavedStateRegistry registry = (SavedStateRegistry) this.holder;
        registry.getClass();
        if (registry.attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> { if (event == Lifecycle.Event.ON_START) registry.isAllowingSavingState = true; else if (event == Lifecycle.Event.ON_STOP) registry.isAllowingSavingState = false; });
        registry.attached = true;
        this.forSigning = true;
    }

    /**
     * Restores only while the owner is below STARTED; a second restore, or one at or after
     * STARTED, throws. The registry keeps only the nested bundle under the registry key, which is
     * null when bundle is null or lacks that key.
     */
    public void performRestore(Bundle bundle) {
        if (!this.forSigning) {
            attach();
        }
        Lifecycle lifecycle = ((SavedStateRegistryOwner) this.key).getLifecycle();
        if (lifecycle.getCurrentState().compareTo(Lifecycle.State.STARTED) < 0) {
            SavedStateRegistry registry = (SavedStateRegistry) this.holder;
            if (!registry.attached) {
                throw new IllegalStateException("You must call performAttach() before calling performRestore(Bundle).");
            }
            if (registry.isRestored) {
                throw new IllegalStateException("SavedStateRegistry was already restored.");
            }
            registry.restoredState = bundle != null ? bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key") : null;
            registry.isRestored = true;
            return;
        }
        throw new IllegalStateException(("performRestore cannot be called when owner is " + lifecycle.getCurrentState()).toString());
    }

    /**
     * Starts from the restored state and adds one bundle per registered provider, so a provider
     * replaces a restored entry with the same key. An empty result leaves bundle untouched.
     */
    public void performSave(Bundle bundle) {
        SavedStateRegistry registry = (SavedStateRegistry) this.holder;
        registry.getClass();
        Bundle bundle2 = new Bundle();
        Bundle bundle3 = registry.restoredState;
        if (bundle3 != null) {
            bundle2.putAll(bundle3);
        }
        SafeIterableMap components = registry.components;
        components.getClass();
        SafeIterableMap.IteratorWithAdditions iterator = components.new IteratorWithAdditions();
        // Registering the iterator in mIterators keeps it valid if providers are removed during
        // the loop.
        components.mIterators.put(iterator, Boolean.FALSE);
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            bundle2.putBundle((String) entry.getKey(), ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
        }
        if (!bundle2.isEmpty()) {
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle2);
        }
    }

    @Override
    public BigInteger getOrder() {
        return ((ECKeyParameters) this.key).getParameters().getN();
    }

    /**
     * Reads the message as an unsigned integer e, requires r in [1, n) and s in [0, n), computes P
     * = s·G + r·Q and checks that (r − x(P)) mod n equals e mod n. A point at infinity or
     * out-of-range values give false.
     */
    @Override
    public boolean verifySignature(byte[] message, BigInteger r, BigInteger s) {
        BigInteger recovered;
        if (this.forSigning) {
            throw new IllegalStateException("not initialised for verifying");
        }
        ECPublicKeyParameters publicKey = (ECPublicKeyParameters) this.key;
        BigInteger order = publicKey.getParameters().getN();
        int bitLength = order.bitLength();
        BigInteger e = new BigInteger(1, message);
        // A message with as many bits as n can still be ≥ n, hence the later e mod n.
        if (e.bitLength() <= bitLength) {
            ECDomainParameters params = publicKey.getParameters();
            BigInteger n = params.getN();
            if (r.compareTo(ECConstants.ONE) >= 0 && r.compareTo(n) < 0 && s.compareTo(ECConstants.ZERO) >= 0 && s.compareTo(n) < 0) {
                ECPoint point = ECAlgorithms.sumOfTwoMultiplies(params.getG(), s, publicKey.getQ(), r).normalize();
                if (point.isInfinity()) {
                    recovered = null;
                } else {
                    recovered = r.subtract(point.getAffineXCoord().toBigInteger()).mod(n);
                }
                if (recovered != null) {
                    return recovered.equals(e.mod(order));
                }
                return false;
            }
            return false;
        }
        throw new DataLengthException("input too large for ECNR key.");
    }

    /**
     * Draws an ephemeral k, sets r = (x(k·G) + e) mod n and s = (k − r·d) mod n. Example: n = 7, x
     * = 3, e = 5 gives r = 1; with k = 4 and d = 2, s = 2. Verifying this gives P = 2G + 1·2G =
     * 4G, and 1 − 3 ≡ 5 = e (mod 7).
     */
    @Override
    public BigInteger[] generateSignature(byte[] message) {
        if (!this.forSigning) {
            throw new IllegalStateException("not initialised for signing");
        }
        BigInteger order = getOrder();
        BigInteger e = new BigInteger(1, message);
        ECPrivateKeyParameters privateKey = (ECPrivateKeyParameters) this.key;
        if (e.compareTo(order) >= 0) {
            throw new DataLengthException("input too large for ECNR key");
        }
        AsymmetricCipherKeyPair ephemeralPair;
        BigInteger r;
        do {
            ECDomainParameters params = privateKey.getParameters();
            SecureRandom secureRandom = (SecureRandom) this.holder;
            params.getN().bitLength();
            SecureRandom random = CryptoServicesRegistrar.getSecureRandom(secureRandom);
            ConstraintUtils.bitsOfSecurityFor(params.getCurve());
            CryptoServicesRegistrar.getServicesConstraints().getClass();
            BigInteger n = params.getN();
            int bitLength = n.bitLength();
            // For a 256-bit n, k needs a NAF weight of at least 64.
            int minWeight = bitLength >>> 2;
            BigInteger k;
            // Draw an ephemeral scalar in [1, n) with enough non-zero digits.
            do {
                k = BigIntegers.createRandomBigInteger(bitLength, random);
            } while (k.compareTo(ECConstants.ONE) < 0 || k.compareTo(n) >= 0 || WNafUtil.getNafWeight(k) < minWeight);
            ECPoint publicPoint = new FixedPointCombMultiplier().multiply(params.getG(), k);
            ephemeralPair = new AsymmetricCipherKeyPair(new ECPublicKeyParameters(publicPoint, params), new ECPrivateKeyParameters(k, params));
            ECPoint point = ((ECPublicKeyParameters) ((AsymmetricKeyParameter) ephemeralPair.getPublic())).getQ();
            r = point.getAffineXCoord().toBigInteger().add(e).mod(order);
        } while (r.equals(ECConstants.ZERO));
        BigInteger[] signature = new BigInteger[2];
        signature[0] = r;
        ECPrivateKeyParameters ephemeralKey = (ECPrivateKeyParameters) ((AsymmetricKeyParameter) ephemeralPair.getPrivate());
        signature[1] = ephemeralKey.getD().subtract(r.multiply(privateKey.getD())).mod(order);
        return signature;
    }

    /**
     * z selects signing. A signing key may come wrapped in ParametersWithRandom, whose random is
     * kept; otherwise the registrar's default is used. The key is cast to the private or public
     * type for the mode, so a mismatched key throws ClassCastException, and the registrar's ECNR
     * constraints are checked last.
     */
    @Override
    public void init(boolean z, CipherParameters parameters) {
        ECKeyParameters keyParams;
        this.forSigning = z;
        if (z) {
            if (parameters instanceof ParametersWithRandom) {
                ParametersWithRandom withRandom = (ParametersWithRandom) parameters;
                this.holder = withRandom.getRandom();
                parameters = withRandom.getParameters();
            } else {
                this.holder = CryptoServicesRegistrar.getSecureRandom();
            }
            keyParams = (ECPrivateKeyParameters) parameters;
        } else {
            keyParams = (ECPublicKeyParameters) parameters;
        }
        this.key = keyParams;
        CryptoServiceProperties properties = org.bouncycastle.crypto.signers.Utils.getDefaultProperties("ECNR", keyParams, z);
        CryptoServicesRegistrar.checkConstraints(properties);
    }

    /**
     * Stores the owner in key and, in holder, a fresh registry with an empty provider map and
     * saving allowed; forSigning stays false until attach runs.
     */
    public EcnrSignerDetached(SavedStateRegistryOwner owner) {
        this.key = owner;
        SavedStateRegistry registry = new SavedStateRegistry();
        registry.components = new SafeIterableMap();
        registry.isAllowingSavingState = true;
        this.holder = registry;
    }
}
