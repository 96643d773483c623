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
import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.Executors;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * The class has three roles chosen by constructor: codec factory (String), saved-state controller
 * (owner), and ECNR signer or verifier (no-arg, then a). The fields key, holder and forSigning
 * change meaning with the role, so only that role's methods may be called.
 */
public final class EcnrSigner implements O4.q_2, j0.i {
    public boolean forSigning;
    public Object holder;
    public Object key;

    public EcnrSigner() {
    }

    @Override
    public EncryptedCodec f(k1.y0_2 configuration) throws IOException {
        String codecName = ((j0.m_2) configuration.b).a_3;
        EncryptedCodec encryptedCodec = null;
        MediaCodec mediaCodec = null;
        try {
            Trace.beginSection("createCodec:" + codecName);
            mediaCodec = MediaCodec.createByCodecName(codecName);
            j0.k_2 enqueuer;
            int flags;
            // On API 36 or newer with forSigning set, an h0.c_2 enqueuer is used with flag 4.
            // Otherwise j0.d_2 runs on the holder thread with no flags.
            if (this.forSigning && Build.VERSION.SDK_INT >= 36) {
                enqueuer = new h0.c_2(3, mediaCodec);
                flags = 4;
            } else {
                enqueuer = new j0.d_2(mediaCodec, (HandlerThread) ((j0.b_2) this.holder).get());
                flags = 0;
            }
            encryptedCodec = new EncryptedCodec(mediaCodec, (HandlerThread) ((j0.b_2) this.key).get(), enqueuer, (D.m_2) configuration.g);
            Trace.endSection();
            Surface surface = (Surface) configuration.e;
            // Flag 8 is added only when there is no output surface, configuration.b.h is set and
            // the API level is 35 or newer.
            int configureFlags = surface == null && ((j0.m_2) configuration.b).h && Build.VERSION.SDK_INT >= 35 ? flags | 8 : flags;
            EncryptedCodec.configureAndStart(encryptedCodec, (MediaFormat) configuration.c, surface, (MediaCrypto) configuration.f, configureFlags);
            return encryptedCodec;
        } catch (Exception e) {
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
     * Must run while the owner's lifecycle is still INITIALIZED, and only once per registry.
     * forSigning records that attach has run.
     */
    public void attach() {
        LifecycleOwner owner = (e1.e) this.key;
        Lifecycle lifecycle = owner.y();
        if (lifecycle.d != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.a(new e1.b_2(0, owner));
        U4.b_2 registry = (U4.b_2) this.holder;
        registry.getClass();
        if (registry.X) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        lifecycle.a(new b.e(2, registry));
        registry.X = true;
        this.forSigning = true;
    }

    public void performRestore(Bundle bundle) {
        // Restore attaches first if attach has not run yet.
        if (!this.forSigning) {
            attach();
        }
        Lifecycle lifecycle = ((e1.e) this.key).y();
        // Restore is allowed only before the owner reaches STARTED, and only once.
        if (lifecycle.d.compareTo(Lifecycle.State.STARTED) < 0) {
            U4.b_2 registry = (U4.b_2) this.holder;
            if (!registry.X) {
                throw new IllegalStateException("You must call performAttach() before calling performRestore(Bundle).");
            }
            if (registry.Y) {
                throw new IllegalStateException("SavedStateRegistry was already restored.");
            }
            // A null bundle or a missing key leaves the restored state null.
            registry.x1 = bundle != null ? bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key") : null;
            registry.Y = true;
            return;
        }
        throw new IllegalStateException(("performRestore cannot be called when owner is " + lifecycle.d).toString());
    }

    /**
     * Merges the previously restored bundle with a fresh bundle from every registered provider. A
     * provider's entry replaces a restored entry with the same key.
     */
    public void performSave(Bundle bundle) {
        U4.b_2 registry = (U4.b_2) this.holder;
        registry.getClass();
        Bundle bundle2 = new Bundle();
        Bundle bundle3 = (Bundle) registry.x1;
        if (bundle3 != null) {
            bundle2.putAll(bundle3);
        }
        o.f_2 components = (o.f_2) registry.w1;
        components.getClass();
        o.d_2 iterator = new o.d_2(components);
        components.Z.put(iterator, Boolean.FALSE);
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            bundle2.putBundle((String) entry.getKey(), ((e1.d_2) entry.getValue()).a());
        }
        // Nothing is written when there is no state, so the outer bundle gets no empty entry.
        if (!bundle2.isEmpty()) {
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle2);
        }
    }

    @Override
    public BigInteger getOrder() {
        return ((e5.s_2) this.key).Y.w1;
    }

    @Override
    public boolean m(BigInteger r, BigInteger s, byte[] message) {
        BigInteger recovered;
        if (this.forSigning) {
            throw new IllegalStateException("not initialised for verifying");
        }
        e5.v_2 publicKey = (e5.v_2) this.key;
        BigInteger order = publicKey.Y.w1;
        int bitLength = order.bitLength();
        BigInteger e = new BigInteger(1, message);
        // A message with more bits than the order throws instead of returning false. For example,
        // with a 256-bit order, a 33-byte message whose first byte is non-zero is rejected.
        if (e.bitLength() <= bitLength) {
            e5.p_2 params = publicKey.Y;
            BigInteger n = params.w1;
            if (r.compareTo(J5.a_2.s0) >= 0 && r.compareTo(n) < 0 && s.compareTo(J5.a_2.r0_3) >= 0 && s.compareTo(n) < 0) {
                J5.p_2 point = J5.B_2.I(params.Z, s, publicKey.Z, r).p();
                // When point.l() holds, nothing is recovered and verification returns false.
                if (point.l()) {
                    recovered = null;
                } else {
                    point.b();
                    recovered = r.subtract(point.b.K()).mod(n);
                }
                if (recovered != null) {
                    // The comparison uses e mod order, because e may have as many bits as the
                    // order yet still exceed it.
                    return recovered.equals(e.mod(order));
                }
                return false;
            }
            return false;
        }
        throw new O4.r_2("input too large for ECNR key.");
    }

    @Override
    public BigInteger[] j(byte[] message) {
        if (!this.forSigning) {
            throw new IllegalStateException("not initialised for signing");
        }
        BigInteger order = getOrder();
        BigInteger e = new BigInteger(1, message);
        e5.u_2 privateKey = (e5.u_2) this.key;
        // Signing requires e to be below the order, which is stricter than the verify check on bit
        // length. For example, e equal to the order fails here but passes that check.
        if (e.compareTo(order) >= 0) {
            throw new O4.r_2("input too large for ECNR key");
        }
        O4.n_2 ephemeralPair;
        BigInteger r;
        do {
            e5.p_2 params = privateKey.Y;
            SecureRandom secureRandom = (SecureRandom) this.holder;
            params.w1.bitLength();
            SecureRandom random = O4.p_2.c(secureRandom);
            a.a_2.c(params.X);
            ((O4.m_2) O4.p_2.e.get()).getClass();
            BigInteger n = params.w1;
            int bitLength = n.bitLength();
            // minWeight is a quarter of the order's bit length, for example 64 for a 256-bit
            // order.
            int minWeight = bitLength >>> 2;
            BigInteger k;
            // Draw an ephemeral scalar in [1, n) with enough non-zero digits.
            do {
                k = H6.c_2.c(bitLength, random);
            } while (k.compareTo(J5.a_2.s0) < 0 || k.compareTo(n) >= 0 || J5.B_2.k(k) < minWeight);
            J5.p_2 publicPoint = new J5.q_2(0).v(params.Z, k);
            ephemeralPair = new O4.n_2(new e5.v_2(publicPoint, params), new e5.u_2(k, params));
            J5.p_2 point = ((e5.v_2) ((e5.b_2) ephemeralPair.a)).Z;
            point.b();
            r = point.b.K().add(e).mod(order);
        } while (r.equals(J5.a_2.r0_3));
        BigInteger[] signature = new BigInteger[2];
        signature[0] = r;
        e5.u_2 ephemeralKey = (e5.u_2) ((e5.b_2) ephemeralPair.b);
        // s = k − r·d mod order, where k is the ephemeral scalar and d is the private scalar.
        signature[1] = ephemeralKey.Z.subtract(r.multiply(privateKey.Z)).mod(order);
        return signature;
    }

    @Override
    public void a(boolean z, O4.h_2 parameters) {
        e5.s_2 keyParams;
        this.forSigning = z;
        if (z) {
            if (parameters instanceof e5.P_2) {
                e5.P_2 withRandom = (e5.P_2) parameters;
                this.holder = withRandom.X;
                parameters = withRandom.Y;
            } else {
                this.holder = O4.p_2.b();
            }
            keyParams = (e5.u_2) parameters;
        } else {
            keyParams = (e5.v_2) parameters;
        }
        this.key = keyParams;
        Y.i.K("ECNR", keyParams, z);
        O4.p_2.a();
    }

    public EcnrSigner(e1.e owner) {
        this.key = owner;
        U4.b_2 registry = new U4.b_2();
        registry.w1 = new o.f_2();
        registry.Z = true;
        this.holder = registry;
    }
}
