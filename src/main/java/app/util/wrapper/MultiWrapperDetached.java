/*
 * Serves many unrelated roles from one class: each constructor fixes kind and the object in
 * target, and methods cast target to the type their role needs. Kinds built from a bare int
 * without a listed case hold a Bouncy Castle provider, which the create* methods pass to the JCA
 * getInstance calls. Kinds 26 and 27 run X25519 and X448 key agreement, but only after setSession
 * has stored the private key in target. The Matroska callbacks update an MkvReader's parsing state
 * as elements arrive; these are startElement, setElementData, setElementString, setElementDouble
 * and setElementLong. Other roles wrap content-info builders, a connection cache, an archive
 * writer and keyboard focus for a view.
 */
package app.util.wrapper;

import app.anim.ContentBuilder;
import app.anim.ContentInfoApi;
import app.anim.ContentItem;
import app.anim.FileStorage;
import app.anim.FocusTask;
import app.anim.ImeInsetsController;
import app.anim.Loader;

import app.access.CommandDefaults;
import app.access.GroupKind;
import app.access.NodeInfo;

import app.actions.CollectionUtils2;
import app.actions.EmptyItems;

import app.adapter.ChoiceAdapter;

import app.archive.ArchiveWriter;
import app.archive.EntryInfo;
import app.archive.ExtractSession;
import app.archive.ExtractTask;

import app.checks.Checks;

import app.config.SinkOptions;

import app.container.StreamExtractor;

import app.cues.KeySource;
import app.cues.SubtitleEntry;

import app.curve.FieldMath;

import app.events.EventSink;

import app.extractor.EncryptionData;
import app.extractor.ExtractorsRegistry;
import app.extractor.ExtractorsSource;
import app.extractor.MediaExtractor;
import app.extractor.ProgressListener;
import app.extractor.UnseekableMap;

import app.failures.Failures;

import app.fs2.XFile;
import app.fs2.FileSystem;

import app.helpers.AlertDialogBuilder;
import app.helpers.CertificateStore;

import app.input.InputContentImpl;

import app.io.ByteCollector;
import app.io.ByteSink;

import app.keys.Curve25519Public;
import app.keys.Curve25519Secret;
import app.keys.Curve448Public;
import app.keys.Curve448Secret;
import app.keys.KeyMaterial;
import app.keys.KeyParams;

import app.lang.TextJoin;

import app.media.ColorCodes;
import app.media.ParseFailure;

import app.misc.CloseableUtil;

import app.mkv.MkvReader;
import app.mkv.Session;
import app.mkv.VarintReader;

import app.net.ConnectionCache;
import app.net.PooledConnection;

import app.dialog.NamedThreadFactory;
import app.netutil.NetUtil;

import app.outcome.Outcome;

import app.ranges.IndexIterator;
import app.ranges.IndexRange;

import app.session.FtpSession;
import app.session.SessionContext;
import app.session.SessionRegistry;

import app.sqlite.CachedListing;
import app.sqlite.SwitchedLruMap;

import app.stream.StreamInfo;

import app.util.HashUtils;

import app.subtitle.ParserFactory;

import app.tasks.TaskQueueRunner;

import app.text.TextHelper;

import app.text.TextUtils2;

import app.ts.DialogHelper;
import app.ts.PacketReader;
import app.ts.SectionWrapper;
import app.ts.StreamReader;
import app.ts.TextSectionReader;

import app.ui.ExtractorWrapper;
import app.ui.PgsSectionReader;
import app.ui.SafePayloadReader;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.net.Socket;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAYS OUT (not built). The kinds of MultiWrapper other than 18 (the SQL query history) and 23
 * (the AVI extractors), moved here unchanged: library roles (Bouncy Castle provider, content
 * info, key agreement, FTP sessions, media3 track outputs ...) that no built class creates.
 *
 * One class serving many roles. Each constructor fixes kind and the type stored in target, and
 * every method casts target to the type its role expects. Calling a method meant for another kind
 * fails with ClassCastException.
 */
class MultiWrapperDetached implements ProviderHelper, ContentBuilder, Loader, ByteSink, SubtitleEntry, EventSink, ExtractorsSource, DialogHelper, ExtractSession {
    // Shared BouncyCastle instance used when "BC" is not registered with Security.
    public static volatile BouncyCastleProvider fallbackProvider;
    /**
     * Set once at construction. It decides target's type and which branch of computeSharedSecret,
     * getKeySize, setSession and toString runs.
     */
    public final int kind;
    /**
     * Not final, because setSession replaces it for kinds 26 and 27; the (int, boolean)
     * constructor leaves it null until then.
     */
    public Object target;

    /**
     * Kind 3 holds a GestureDetector for the given listener.
     */
    public MultiWrapperDetached(Context context, GestureDetector.OnGestureListener onGestureListener) {
        this.kind = 3;
        this.target = new GestureDetector(context, onGestureListener, null);
    }

    public MultiWrapperDetached(int kind) {
        this.kind = kind;
        // Each case builds the object that the kind's methods expect, and every kind not listed
        // gets the Bouncy Castle provider.
        switch (kind) {
            case 6:
                // Kind 6 builds CommandDefaults on API 26 and later and GroupKind before that;
                // both receive this wrapper.
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new CommandDefaults(this);
                    return;
                } else {
                    this.target = new GroupKind(this);
                    return;
                }
            case 16: {
                // Kind 16's connection cache runs on the shared task queue runner, with minutes as
                // its time unit.
                TimeUnit unit = TimeUnit.MINUTES;
                Checks.requireParam("timeUnit", unit);
                this.target = new ConnectionCache(TaskQueueRunner.SHARED, unit);
                return;
            }
            case 17:
                // Kind 17 holds a SwitchedLruMap, kind 24 an AlertDialogBuilder and kind 25 an
                // empty LinkedHashSet.
                this.target = new SwitchedLruMap(16, 0.75F, true, 0);
                return;
            case 24:
                this.target = new AlertDialogBuilder(64, 6);
                return;
            case 25:
                this.target = new LinkedHashSet();
                return;
            default: {
                Provider provider;
                // The lookup and the lazy creation share one lock on MultiWrapper.class, so
                // concurrent constructors reuse a single fallback instance instead of each
                // creating one.
                synchronized (MultiWrapper.class) {
                    provider = Security.getProvider("BC");
                    // A registered "BC" provider is used only when it really is a
                    // BouncyCastleProvider. Otherwise the static fallback is created on first need
                    // and reused.
                    if (!(provider instanceof BouncyCastleProvider)) {
                        if (fallbackProvider == null) {
                            fallbackProvider = new BouncyCastleProvider();
                        }
                        provider = fallbackProvider;
                    }
                }
                this.target = (BouncyCastleProvider) provider;
                return;
            }
        }
    }

    /**
     * Kind 2 wraps a platform ContentInfo; getClass() makes a null argument fail here with
     * NullPointerException.
     */
    public MultiWrapperDetached(ContentInfo contentInfo) {
        this.kind = 2;
        contentInfo.getClass();
        this.target = (ContentInfo) contentInfo;
    }

    /**
     * Kind 1 holds a platform ContentInfo.Builder, which setLinkUri, setExtras and setFlags fill
     * and buildCompat finishes.
     */
    public MultiWrapperDetached(ClipData clipData, int source) {
        this.kind = 1;
        this.target = ContentInfoApi.newBuilder(clipData, source);
    }

    /**
     * Kind 5 picks its object by API level: an ImeInsetsController for the view from API 30, and a
     * MultiWrapper of kind 4 before that.
     */
    public MultiWrapperDetached(View view) {
        this.kind = 5;
        if (Build.VERSION.SDK_INT >= 30) {
            ImeInsetsController imeInsetsController = new ImeInsetsController(4, view);
            imeInsetsController.view = view;
            this.target = imeInsetsController;
            return;
        }
        this.target = new MultiWrapper(4, view);
    }

    /**
     * Kind 10 keeps only the public key; the key source is not stored.
     */
    public MultiWrapperDetached(KeySource keySource, PublicKey publicKey) {
        this.kind = 10;
        this.target = publicKey;
    }

    /**
     * Kind 8 keeps the content URI, description and link URI as InputContentImpl on API 25 and
     * later, and as FileStorage before that.
     */
    public MultiWrapperDetached(Uri uri, ClipDescription clipDescription, Uri linkUri) {
        this.kind = 8;
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new InputContentImpl(uri, clipDescription, linkUri);
        } else {
            this.target = new FileStorage(uri, clipDescription, linkUri, 2);
        }
    }

    /**
     * Kind 20 keeps a CertificateStore built around the edit text.
     */
    public MultiWrapperDetached(EditText editText) {
        this.kind = 20;
        this.target = new CertificateStore(editText);
    }

    public MultiWrapperDetached(TextView textView) {
        this.kind = 21;
        this.target = new TextHelper(textView);
    }

    /**
     * Kind 7 collects bytes into a new ByteCollector, which writeBytes feeds; the options are not
     * kept.
     */
    public MultiWrapperDetached(SinkOptions options) {
        this.kind = 7;
        this.target = new ByteCollector();
    }

    /**
     * Kind 19 is an executor with no core threads and no upper bound. The SynchronousQueue hands
     * each task straight to a thread, a new thread starts when none is idle, and idle threads end
     * after 60 seconds.
     */
    public MultiWrapperDetached(NamedThreadFactory threadFactory) {
        this.kind = 19;
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }

    /**
     * Leaves target null until setSession stores a key for kind 26 or 27.
     */
    public MultiWrapperDetached(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Stores any object as target; the caller must pass the type that the kind's methods cast to.
     */
    public MultiWrapperDetached(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Kind 15 keeps only the UUID; version, data and key ids are dropped.
     */
    public MultiWrapperDetached(UUID uuid, int version, byte[] data, UUID[] keyIds) {
        this.kind = 15;
        this.target = uuid;
    }

    /**
     * Each create* factory looks the named algorithm up in the provider held in target. A target
     * that is not a BouncyCastleProvider fails the cast with ClassCastException, and an unknown
     * algorithm name raises the exception the method declares.
     */
    @Override
    public AlgorithmParameters createAlgorithmParameters(String str) throws NoSuchAlgorithmException {
        return AlgorithmParameters.getInstance(str, (BouncyCastleProvider) this.target);
    }

    @Override
    public CertificateFactory createCertificateFactory(String str) throws CertificateException {
        return CertificateFactory.getInstance(str, (BouncyCastleProvider) this.target);
    }

    @Override
    public Cipher createCipher(String str) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance(str, (BouncyCastleProvider) this.target);
    }

    @Override
    public KeyFactory createKeyFactory(String str) throws NoSuchAlgorithmException {
        return KeyFactory.getInstance(str, (BouncyCastleProvider) this.target);
    }

    @Override
    public Mac createMac(String str) throws NoSuchAlgorithmException {
        return Mac.getInstance(str, (BouncyCastleProvider) this.target);
    }

    @Override
    public MessageDigest createMessageDigest(String str) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(str, (BouncyCastleProvider) this.target);
    }

    @Override
    public SecretKeyFactory createSecretKeyFactory(String str) throws NoSuchAlgorithmException {
        return SecretKeyFactory.getInstance(str, (BouncyCastleProvider) this.target);
    }

    @Override
    public Signature createSignature(String str) throws NoSuchAlgorithmException {
        return Signature.getInstance(str, (BouncyCastleProvider) this.target);
    }

    /**
     * Asks the provider for its "DEFAULT" SecureRandom algorithm.
     */
    @Override
    public SecureRandom createSecureRandom() throws NoSuchAlgorithmException {
        return SecureRandom.getInstance("DEFAULT", (BouncyCastleProvider) this.target);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Writes the shared secret into out at offset: 32 bytes for kind 26 and 56 for kind 27. Target
     * holds the private key stored by setSession, and keyParams is the peer's public key. Both
     * branches clamp the scalar and run a Montgomery ladder on projective x-coordinates. They then
     * convert the result to affine form and refuse an all-zero output.
     */
    public void computeSharedSecret(KeyParams keyParams, byte[] out, int offset) {
        switch (this.kind) {
            case 26: {
                Curve25519Secret secret = (Curve25519Secret) this.target;
                Curve25519Public peer = (Curve25519Public) keyParams;
                secret.getClass();
                // The peer's first 32 encoded bytes are copied into a separate buffer for
                // decoding.
                byte[] peerBytes = new byte[32];
                byte[] peerEncoded = peer.encoded;
                int checkIndex = 0;
                System.arraycopy(peerEncoded, 0, peerBytes, 0, 32);
                // The 32-byte private key becomes eight little-endian 32-bit words; for example,
                // bytes 01 02 03 04 at pos give 0x04030201. The top byte needs no mask, because
                // shifting it left by 24 pushes any sign extension out.
                int[] scalar = new int[8];
                for (int n = 0; n < 8; n++) {
                    int pos = n * 4;
                    byte[] encoded = secret.encoded;
                    int low = encoded[pos] & 0xff | (encoded[pos + 1] & 0xff) << 8;
                    scalar[n] = (encoded[pos + 2] & 0xff) << 16 | low | encoded[pos + 3] << 24;
                }
                // clamp the private scalar
                scalar[0] &= ~7;
                // With bits 0 to 2 cleared, bit 255 cleared and bit 254 set, the ladder can start
                // at bit 254. The three zero low bits then become the three doublings at the end.
                scalar[7] = (scalar[7] & 0x7fffffff) | 0x40000000;
                int[] u = new int[10];
                // The peer's u-coordinate is decoded in two 16-byte halves, into limbs 0 to 4 and
                // 5 to 9, and the last limb is then masked to its low 24 bits.
                FieldMath.decode25519(0, 0, peerBytes, u);
                FieldMath.decode25519(16, 5, peerBytes, u);
                u[9] &= 0xffffff;
                // xa:za starts as u:1 and xb:zb as 1:0. With swap set to 1, the pair counts as
                // already exchanged when the first scalar bit is read.
                int[] xa = new int[10];
                FieldMath.copy25519(0, 0, u, xa);
                int[] za = new int[10];
                za[0] = 1;
                int[] xb = new int[10];
                xb[0] = 1;
                int[] zb = new int[10];
                int[] t1 = new int[10];
                int[] t2 = new int[10];
                int bit = 254;
                int swap = 1;
                // Montgomery ladder over the scalar bits
                while (true) {
                    FieldMath.addSub25519(xb, zb, t1, xb);
                    FieldMath.addSub25519(xa, za, zb, xa);
                    FieldMath.mul25519(t1, xa, t1);
                    FieldMath.mul25519(xb, zb, xb);
                    FieldMath.sqr25519(zb, zb);
                    FieldMath.sqr25519(xa, xa);
                    FieldMath.sub25519(zb, xa, t2);
                    FieldMath.mulSmall25519(t2, za);
                    FieldMath.add25519(za, xa, za);
                    FieldMath.mul25519(za, t2, za);
                    FieldMath.mul25519(xa, zb, xa);
                    FieldMath.addSub25519(t1, xb, xb, zb);
                    FieldMath.sqr25519(xb, xb);
                    FieldMath.sqr25519(zb, zb);
                    FieldMath.mul25519(zb, u, zb);
                    bit--;
                    // kt is bit number bit of the scalar, taken from word bit >>> 5 at position
                    // bit & 31; for example, bit 253 reads bit 29 of scalar[7].
                    int kt = scalar[bit >>> 5] >>> (bit & 0x1f) & 1;
                    // The pairs are exchanged through cswap on swap XOR kt rather than by an if on
                    // the key bit, so they swap only when the bit differs from the previous one.
                    // swap then keeps kt for the next pass.
                    int doSwap = swap ^ kt;
                    FieldMath.cswap25519(doSwap, xa, xb);
                    FieldMath.cswap25519(doSwap, za, zb);
                    // The loop ends once bit 2 has been read and bit drops below 3. The three
                    // clamped zero bits are then applied as three doublings of xa:za.
                    if (bit < 3) {
                        for (int n = 0; n < 3; n++) {
                            int[] sum = new int[10];
                            int[] diff = new int[10];
                            FieldMath.addSub25519(xa, za, sum, diff);
                            FieldMath.sqr25519(sum, sum);
                            FieldMath.sqr25519(diff, diff);
                            FieldMath.mul25519(sum, diff, xa);
                            FieldMath.sub25519(sum, diff, sum);
                            FieldMath.mulSmall25519(sum, za);
                            FieldMath.add25519(za, diff, za);
                            FieldMath.mul25519(za, sum, za);
                        }
                        // Inverting za and multiplying turns the projective result into the affine
                        // x-coordinate, which is normalised and written as two 16-byte halves at
                        // offset and offset + 16.
                        FieldMath.inv25519(za, za);
                        FieldMath.mul25519(xa, za, xa);
                        FieldMath.normalize25519(xa);
                        FieldMath.encode25519(0, offset, out, xa);
                        FieldMath.encode25519(5, offset + 16, out, xa);
                        // ORs all 32 output bytes together; a zero result means every byte is
                        // zero, and the agreement is refused.
                        int check = 0;
                        for (; checkIndex < 32; checkIndex++) {
                            check |= out[offset + checkIndex];
                        }
                        if (check == 0) {
                            throw new IllegalStateException("X25519 agreement failed");
                        }
                        return;
                    }
                    swap = kt;
                }
            }
            case 27: {
                Curve448Secret secret = (Curve448Secret) this.target;
                Curve448Public peer = (Curve448Public) keyParams;
                secret.getClass();
                // Follows the X25519 branch with 56-byte keys, 14 scalar words and 16 limbs.
                byte[] peerBytes = new byte[56];
                System.arraycopy(peer.encoded, 0, peerBytes, 0, 56);
                int[] scalar = new int[14];
                for (int n = 0; n < 14; n++) {
                    int pos = n * 4;
                    byte[] encoded = secret.encoded;
                    int low = encoded[pos] & 0xff;
                    scalar[n] = (encoded[pos + 1] & 0xff) << 8 | low | (encoded[pos + 2] & 0xff) << 16 | encoded[pos + 3] << 24;
                }
                // clamp the private scalar
                scalar[0] &= ~3;
                // With bits 0 and 1 cleared and bit 447 set, the ladder starts at bit 447 and ends
                // with two doublings for the cleared bits.
                scalar[13] |= 0x80000000;
                int[] u = new int[16];
                // Eight decodes of 7 bytes each, at byte offsets 0, 7, … 49, fill limbs in pairs
                // starting at 0, 2, … 14, covering all 56 bytes.
                FieldMath.decode448(0, 0, peerBytes, u);
                FieldMath.decode448(7, 2, peerBytes, u);
                FieldMath.decode448(14, 4, peerBytes, u);
                FieldMath.decode448(21, 6, peerBytes, u);
                FieldMath.decode448(28, 8, peerBytes, u);
                FieldMath.decode448(35, 10, peerBytes, u);
                FieldMath.decode448(42, 12, peerBytes, u);
                FieldMath.decode448(49, 14, peerBytes, u);
                int[] xa = new int[16];
                FieldMath.copy448(0, 0, u, xa);
                int[] za = new int[16];
                za[0] = 1;
                int[] xb = new int[16];
                xb[0] = 1;
                int[] zb = new int[16];
                int[] t1 = new int[16];
                int[] t2 = new int[16];
                int bit = 447;
                int swap = 1;
                // Montgomery ladder over the scalar bits
                while (true) {
                    // The same add-and-double step as in the X25519 loop, with separate add448 and
                    // sub448 calls in place of addSub25519.
                    FieldMath.add448(xb, zb, t1);
                    FieldMath.sub448(xb, zb, xb);
                    FieldMath.add448(xa, za, zb);
                    FieldMath.sub448(xa, za, xa);
                    FieldMath.mul448(t1, xa, t1);
                    FieldMath.mul448(xb, zb, xb);
                    FieldMath.sqr448(zb, zb);
                    FieldMath.sqr448(xa, xa);
                    FieldMath.sub448(zb, xa, t2);
                    FieldMath.mulInt448(39082, t2, za);
                    FieldMath.add448(za, xa, za);
                    FieldMath.mul448(za, t2, za);
                    FieldMath.mul448(xa, zb, xa);
                    FieldMath.sub448(t1, xb, zb);
                    FieldMath.add448(t1, xb, xb);
                    FieldMath.sqr448(xb, xb);
                    FieldMath.sqr448(zb, zb);
                    FieldMath.mul448(zb, u, zb);
                    bit--;
                    int kt = scalar[bit >>> 5] >>> (bit & 0x1f) & 1;
                    int doSwap = swap ^ kt;
                    FieldMath.cswap448(doSwap, xa, xb);
                    FieldMath.cswap448(doSwap, za, zb);
                    // Stops after bit 1 has been read; the two cleared low bits follow as two
                    // doublings.
                    if (bit < 2) {
                        for (int n = 0; n < 2; n++) {
                            int[] sum = new int[16];
                            int[] diff = new int[16];
                            FieldMath.add448(xa, za, sum);
                            FieldMath.sub448(xa, za, diff);
                            FieldMath.sqr448(sum, sum);
                            FieldMath.sqr448(diff, diff);
                            FieldMath.mul448(sum, diff, xa);
                            FieldMath.sub448(sum, diff, sum);
                            FieldMath.mulInt448(39082, sum, za);
                            FieldMath.add448(za, diff, za);
                            FieldMath.mul448(za, sum, za);
                        }
                        FieldMath.inv448(za, za);
                        FieldMath.mul448(xa, za, xa);
                        // xa is normalised twice, with arguments 1 and -1, before encode448 writes
                        // all 56 bytes at offset.
                        FieldMath.normalize448(xa, 1);
                        FieldMath.normalize448(xa, -1);
                        FieldMath.encode448(offset, out, xa);
                        int check = 0;
                        for (int n = 0; n < 56; n++) {
                            check |= out[offset + n];
                        }
                        if (check == 0) {
                            throw new IllegalStateException("X448 agreement failed");
                        }
                        return;
                    }
                    swap = kt;
                }
            }
            default:
                HashUtils.reportUnexpected(keyParams);
                throw null;
        }
    }

    /**
     * Passes the bytes straight to the sink in target, which is the ByteCollector for kind 7.
     */
    @Override
    public void writeBytes(byte[] bytes, int offset, int length) {
        ((ByteSink) this.target).writeBytes(bytes, offset, length);
    }

    /**
     * The output length of computeSharedSecret for kinds 26 and 27; any other kind reports twice
     * its target's key size.
     */
    public int getKeySize() {
        switch (this.kind) {
            case 26:
                return 32;
            case 27:
                return 56;
            default:
                return ((MultiWrapper) this.target).getKeySize() * 2;
        }
    }

    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * Closes the cache's idle connections. Each connection is checked under its own lock, and one
     * with no active calls is removed through the iterator, marked closed and has its socket
     * taken. The socket is closed only after the lock is released, so a slow close never holds the
     * connection's monitor.
     */
    public void evictIdleConnections() {
        ConnectionCache cache = (ConnectionCache) this.target;
        Iterator iterator = cache.connections.iterator();
        Checks.requireValue("connections.iterator()", iterator);
        while (iterator.hasNext()) {
            PooledConnection connection = (PooledConnection) iterator.next();
            Checks.requireValue("connection", connection);
            Socket socket;
            synchronized (connection) {
                if (connection.calls.isEmpty()) {
                    iterator.remove();
                    connection.closed = true;
                    socket = connection.socket;
                    Checks.requireNotNull(socket);
                } else {
                    socket = null;
                }
            }
            if (socket != null) {
                NetUtil.closeQuietly(socket);
            }
        }
        // Once no connection is left, the cleanup queue's tasks are cancelled.
        if (cache.connections.isEmpty()) {
            cache.cleanupQueue.cancelAll();
        }
    }

    /**
     * Negative times get an empty list; any time from 0 up returns the list held in target.
     */
    @Override
    public List getItemsOrEmpty(long timeUs) {
        return timeUs >= 0L ? (List) this.target : Collections.emptyList();
    }

    /**
     * Stores the private key for computeSharedSecret: kind 26 expects a Curve25519Secret and kind
     * 27 a Curve448Secret, and a wrong type fails the cast. The current SessionContext is fetched
     * and only its class is read, so a null context throws NullPointerException.
     */
    public void setSession(FtpSession ftpSession) {
        switch (this.kind) {
            case 26:
                this.target = (Curve25519Secret) ftpSession;
                ((SessionContext) SessionRegistry.current.get()).getClass();
                return;
            case 27:
                this.target = (Curve448Secret) ftpSession;
                ((SessionContext) SessionRegistry.current.get()).getClass();
                return;
            default:
                KeyMaterial keyMaterial = (KeyMaterial) ftpSession;
                throw null;
        }
    }

    /**
     * Hides the soft keyboard of the window the target view is attached to; a null target does
     * nothing.
     */
    public void hideKeyboard() {
        View view = (View) this.target;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method"))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Chooses the view to focus in three steps. Target comes first when it is a text editor or in
     * edit mode, after requesting focus; otherwise the root's focused view, and failing that the
     * root's content view. FocusTask is posted only when that view's window has focus, so nothing
     * is queued while the window lacks focus.
     */
    public void showKeyboard() {
        View view = (View) this.target;
        if (view == null) {
            return;
        }
        View focused;
        if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
            focused = view.getRootView().findFocus();
        } else {
            view.requestFocus();
            focused = view;
        }
        if (focused == null) {
            focused = view.getRootView().findViewById(android.R.id.content);
        }
        if (focused != null && focused.hasWindowFocus()) {
            focused.post(new FocusTask(0, focused));
        }
    }

    /**
     * Accepts only index 0, which is checked by checkArgument, and returns 0 for it.
     */
    @Override
    public long getStartPosition(int index) {
        boolean isFirst = false;
        if (index == 0) {
            isFirst = true;
        }
        CloseableUtil.checkArgument(isFirst);
        return 0L;
    }

    /**
     * Builds the platform ContentInfo from the builder in target and returns it wrapped in a
     * MultiWrapper inside a ContentItem.
     */
    @Override
    public ContentItem buildCompat() {
        return new ContentItem(new MultiWrapper(((ContentInfo.Builder) this.target).build()));
    }

    /**
     * getFlags2, getContentInfo, getClip2 and getSource2 all read from the platform ContentInfo
     * held by kind 2.
     */
    @Override
    public int getFlags2() {
        return ((ContentInfo) this.target).getFlags();
    }

    /**
     * Negative times map to 0, all others to -1.
     */
    @Override
    public int getSeekResult(long timeUs) {
        return timeUs < 0L ? 0 : -1;
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.target;
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public int getSource2() {
        return ((ContentInfo) this.target).getSource();
    }

    /**
     * Only kind 2 has its own text, the wrapped ContentInfo inside ContentInfoCompat{…}; other
     * kinds use Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Returns this wrapper itself, not target.
     */
    @Override
    public Object unwrap() {
        return this;
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoApi.setExtras((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public SparseArray getSparseTracks() {
        return ((DialogHelper) this.target).getSparseTracks();
    }

    /**
     * Builds the payload reader for one stream type. Type 131 gets a StreamReader on the stream's
     * init data with MIME type "video/mp2t", and 134 gets a TextSectionReader with 4096 passed.
     * Type 144 gets a PgsSectionReader for the language, and any other type is left to the
     * DialogHelper in target. A non-null reader is wrapped in SafePayloadReader, and null is
     * returned as null.
     */
    @Override
    public PacketReader createMediaTrack(int streamType, StreamInfo streamInfo) {
        String language = streamInfo.language;
        PacketReader reader;
        if (streamType == 131) {
            reader = new SectionWrapper(new StreamReader(streamInfo.initData(), 0, language, "video/mp2t"));
        } else if (streamType != 134) {
            reader = streamType != 144 ? ((DialogHelper) this.target).createMediaTrack(streamType, streamInfo) : new SectionWrapper(new PgsSectionReader(language));
        } else {
            reader = new SectionWrapper(new TextSectionReader(language, streamInfo.initData(), 4096));
        }
        if (reader != null) {
            return new SafePayloadReader(reader);
        }
        return null;
    }

    /**
     * Returns null for any id; findFocusNode below likewise returns null.
     */
    public NodeInfo createTrackOutput(int virtualViewId) {
        return null;
    }

    public NodeInfo findFocusNode(int focusType) {
        return null;
    }

    /**
     * Handles the start of a Matroska element for the MkvReader in target. id selects the element,
     * and position and size are recorded only for the Segment element; ids not listed change
     * nothing.
     */
    public void startElement(int id, long position, long size) throws ParseFailure {
        MkvReader reader = (MkvReader) this.target;
        reader.output.getClass();
        // Id 160 begins a new block group: the reference-block flag, set again by id 251 in
        // setElementLong, and the discard padding are cleared.
        if (id == 160) {
            reader.hasReferenceBlock = false;
            reader.discardPadding = 0L;
            return;
        }
        // Id 174 starts a new track with defaults: -1 for unknown video, colour and projection
        // values, luminance limits 1000 and 200, one channel at 8000 Hz, the default flag set and
        // language "eng". Later setElement* calls fill the track through currentTrack.
        if (id == 174) {
            Session track = new Session();
            track.width = -1;
            track.height = -1;
            track.bitsPerChannel = -1;
            track.displayWidth = -1;
            track.displayHeight = -1;
            track.displayUnit = 0;
            track.projectionType = -1;
            track.projectionYaw = 0.0f;
            track.projectionPitch = 0.0f;
            track.projectionRoll = 0.0f;
            track.projectionData = null;
            track.stereoMode = -1;
            track.hasColorInfo = false;
            track.colorSpace = -1;
            track.colorTransfer = -1;
            track.colorRange = -1;
            track.maxContentLuminance = 1000;
            track.maxFrameAverageLuminance = 200;
            track.primaryRX = -1.0f;
            track.primaryRY = -1.0f;
            track.primaryGX = -1.0f;
            track.primaryGY = -1.0f;
            track.primaryBX = -1.0f;
            track.primaryBY = -1.0f;
            track.whitePointX = -1.0f;
            track.whitePointY = -1.0f;
            track.maxLuminance = -1.0f;
            track.minLuminance = -1.0f;
            track.channelCount = 1;
            track.audioBitDepth = -1;
            track.sampleRate = 8000;
            track.codecDelayNs = 0L;
            track.seekPreRollNs = 0L;
            track.flagOriginal = false;
            track.flagDefault = true;
            track.language = "eng";
            reader.currentTrack = track;
            track.isWebm = reader.isWebm;
            return;
        }
        // Cue fields are tracked only until the seek map has been sent. Id 183 clears the cue's
        // track and both positions, and id 187 clears its time.
        if (id == 183) {
            if (!reader.seekMapSent) {
                reader.requireCues(id);
                reader.cueTrack = -1;
                reader.cueClusterPosition = -1L;
                reader.cueRelativePosition = -1L;
            }
            return;
        }
        if (id == 187) {
            if (!reader.seekMapSent) {
                reader.requireCues(id);
                reader.cueTimeUs = -9223372036854775807L;
            }
            return;
        }
        // Id 19899 resets the seek entry that the following id and position values fill.
        if (id == 19899) {
            reader.seekEntryId = -1;
            reader.seekEntryPosition = -1L;
            return;
        }
        if (id == 20533) {
            reader.requireTrack(id);
            reader.currentTrack.hasContentEncryption = true;
            return;
        }
        if (id == 21968) {
            reader.requireTrack(id);
            reader.currentTrack.hasColorInfo = true;
            return;
        }
        // A second Segment element is rejected unless it starts at the same position, so reading
        // the first one again is allowed.
        if (id == 408125543) {
            long segmentStart = reader.segmentStart;
            if (segmentStart != -1L && segmentStart != position) {
                throw ParseFailure.malformed(null, "Multiple Segment elements not supported");
            }
            reader.segmentStart = position;
            reader.segmentSize = size;
            return;
        }
        // Id 475249515 records that cues were seen, again only before the seek map is sent.
        if (id == 475249515) {
            if (!reader.seekMapSent) {
                reader.cuesSeen = true;
            }
            return;
        }
        // If the reader wants cues and knows where they are, the seek is deferred through
        // pendingCuesSeek. Otherwise an unseekable map with the known duration is sent, and
        // seekMapSent stops all later cue handling.
        if (id == 524531317 && !reader.seekMapSent) {
            if (reader.seekForCues && reader.cuesPosition != -1L) {
                reader.pendingCuesSeek = true;
            } else {
                reader.output.seekMap(new UnseekableMap(reader.durationUs));
                reader.seekMapSent = true;
            }
        }
    }

    /**
     * Reads the binary body of element id from progressListener, where size is its length in
     * bytes. Ids 161 and 163 carry blocks and run the block state machine below. Other listed ids
     * store or skip their bytes, and an unlisted id throws ParseFailure.
     */
    public void setElementData(int id, int size, ProgressListener progressListener) throws ParseFailure {
        MkvReader reader = (MkvReader) this.target;
        SparseArray tracks = reader.tracks;
        int offset = 4;
        if (id != 161 && id != 163) {
            if (id != 165) {
                if (id != 16877) {
                    if (id != 16981) {
                        if (id != 18402) {
                            if (id != 21419) {
                                if (id != 25506) {
                                    if (id != 30322) {
                                        throw ParseFailure.malformed(null, "Unexpected id: " + id);
                                    }
                                    reader.requireTrack(id);
                                    byte[] projectionData = new byte[size];
                                    reader.currentTrack.projectionData = projectionData;
                                    progressListener.readFully(projectionData, 0, size, false);
                                    return;
                                }
                                reader.requireTrack(id);
                                byte[] codecPrivate = new byte[size];
                                reader.currentTrack.codecPrivate = codecPrivate;
                                progressListener.readFully(codecPrivate, 0, size, false);
                                return;
                            }
                            // The seek id is right-aligned in a zeroed 4-byte scratch. With size 2
                            // the bytes land at indexes 2 and 3, so readUnsignedInt sees them
                            // after two leading zero bytes.
                            ChoiceAdapter seekIdScratch = reader.seekIdScratch;
                            Arrays.fill(seekIdScratch.data, (byte) 0);
                            progressListener.readFully(seekIdScratch.data, 4 - size, size, false);
                            seekIdScratch.setPosition(0);
                            reader.seekEntryId = (int) seekIdScratch.readUnsignedInt();
                            return;
                        }
                        // The key id is read first and stored in the track's EncryptionData
                        // together with the fixed values 1, 0 and 0.
                        byte[] keyId = new byte[size];
                        progressListener.readFully(keyId, 0, size, false);
                        reader.requireTrack(id);
                        reader.currentTrack.cryptoData = new EncryptionData(1, 0, 0, keyId);
                        return;
                    }
                    reader.requireTrack(id);
                    byte[] strippedBytes = new byte[size];
                    reader.currentTrack.strippedBytes = strippedBytes;
                    progressListener.readFully(strippedBytes, 0, size, false);
                    return;
                }
                reader.requireTrack(id);
                Session track = reader.currentTrack;
                // The bytes are kept in dolbyVisionConfig only when the track's blockAddIdType is
                // one of the two accepted values; otherwise they are skipped.
                int addIdType = track.blockAddIdType;
                if (addIdType == 1685485123 || addIdType == 1685480259) {
                    byte[] config = new byte[size];
                    track.dolbyVisionConfig = config;
                    progressListener.readFully(config, 0, size, false);
                    return;
                } else {
                    progressListener.skipFully(size, false);
                    return;
                }
            }
            // Additional data is read only while a block is in progress (state 2). Only blockAddId
            // 4 on a "V_VP9" track is kept in supplementalData; other data is skipped.
            if (reader.blockState == 2) {
                Session track = (Session) tracks.get(reader.blockTrackNumber);
                if (reader.blockAddId != 4 || !"V_VP9".equals(track.codecId)) {
                    progressListener.skipFully(size, false);
                    return;
                } else {
                    ChoiceAdapter supplementalData = reader.supplementalData;
                    supplementalData.reset(size);
                    progressListener.readFully(supplementalData.data, 0, size, false);
                    return;
                }
            }
            return;
        }
        // blockState is 0 before the track number is read, 1 before the block header is parsed and
        // 2 while samples are written.
        int blockState = reader.blockState;
        ChoiceAdapter scratch = reader.blockScratch;
        if (blockState == 0) {
            // Reads the track number as a varint of at most 8 bytes and keeps its length, which
            // every later size calculation subtracts.
            VarintReader varintReader = reader.varintReader;
            reader.blockTrackNumber = (int) varintReader.readVarint(progressListener, false, true, 8);
            reader.blockTrackNumberLength = varintReader.lastLength;
            reader.blockDurationUs = -9223372036854775807L;
            reader.blockState = 1;
            scratch.reset(0);
        }
        Session track = (Session) tracks.get(reader.blockTrackNumber);
        // A block for an unknown track is skipped, less the track number already read, and the
        // state returns to 0.
        if (track == null) {
            progressListener.skipFully(size - reader.blockTrackNumberLength, false);
            reader.blockState = 0;
            return;
        }
        track.output.getClass();
        if (reader.blockState == 1) {
            // The three header bytes after the track number hold a signed 16-bit timecode and a
            // flags byte, whose bits 1 and 2 select the lacing.
            reader.ensureScratch(progressListener, 3);
            int lacing = (scratch.data[2] & 6) >> 1;
            if (lacing == 0) {
                // Without lacing, the block holds one sample: the body minus the track number and
                // the 3 header bytes.
                reader.blockSampleCount = 1;
                int[] sizes = reader.blockSampleSizes;
                if (sizes == null) {
                    sizes = new int[1];
                } else if (sizes.length < 1) {
                    sizes = new int[Math.max(sizes.length * 2, 1)];
                }
                reader.blockSampleSizes = sizes;
                sizes[0] = size - reader.blockTrackNumberLength - 3;
            } else {
                reader.ensureScratch(progressListener, 4);
                // With lacing, a fourth byte gives the sample count minus one, so 3 means 4
                // samples. A too-small sizes array is replaced by one at least twice as long.
                int sampleCount = (scratch.data[3] & 0xff) + 1;
                reader.blockSampleCount = sampleCount;
                int[] sizes = reader.blockSampleSizes;
                if (sizes == null) {
                    sizes = new int[sampleCount];
                } else if (sizes.length < sampleCount) {
                    sizes = new int[Math.max(sizes.length * 2, sampleCount)];
                }
                reader.blockSampleSizes = sizes;
                if (lacing == 2) {
                    // fixed-size lacing
                    int payloadSize = size - reader.blockTrackNumberLength - 4;
                    int count = reader.blockSampleCount;
                    Arrays.fill(sizes, 0, count, payloadSize / count);
                } else if (lacing == 1) {
                    // Xiph lacing: each size is a run of bytes ending below 255
                    int sampleIndex = 0;
                    int totalSize = 0;
                    int lastIndex;
                    while (true) {
                        lastIndex = reader.blockSampleCount - 1;
                        if (sampleIndex >= lastIndex) {
                            break;
                        }
                        reader.blockSampleSizes[sampleIndex] = 0;
                        while (true) {
                            int next = offset + 1;
                            reader.ensureScratch(progressListener, next);
                            int value = scratch.data[offset] & 0xff;
                            int sum = reader.blockSampleSizes[sampleIndex] += value;
                            if (value != 255) {
                                totalSize += sum;
                                sampleIndex++;
                                offset = next;
                                break;
                            }
                            offset = next;
                        }
                    }
                    reader.blockSampleSizes[lastIndex] = size - reader.blockTrackNumberLength - offset - totalSize;
                } else {
                    if (lacing != 3) {
                        throw ParseFailure.malformed(null, "Unexpected lacing value: " + lacing);
                    }
                    // EBML lacing: first size absolute, later ones signed differences
                    int sampleIndex = 0;
                    int totalSize = 0;
                    int lastIndex;
                    while (true) {
                        lastIndex = reader.blockSampleCount - 1;
                        if (sampleIndex >= lastIndex) {
                            break;
                        }
                        reader.blockSampleSizes[sampleIndex] = 0;
                        int next = offset + 1;
                        reader.ensureScratch(progressListener, next);
                        // A zero first byte has no length marker, so no varint can be read from
                        // it.
                        if (scratch.data[offset] == 0) {
                            throw ParseFailure.malformed(null, "No valid varint length mask found");
                        }
                        int maskIndex = 0;
                        long value;
                        while (true) {
                            if (maskIndex >= 8) {
                                value = 0L;
                                offset = next;
                                break;
                            }
                            // The position of the first set bit gives the varint's extra byte
                            // count. That bit is masked off, and the remaining bits and following
                            // bytes form the value big-endian.
                            int mask = 1 << 7 - maskIndex;
                            if ((scratch.data[offset] & mask) == 0) {
                                maskIndex++;
                                continue;
                            }
                            int end = next + maskIndex;
                            reader.ensureScratch(progressListener, end);
                            value = scratch.data[offset] & 0xff & ~mask;
                            for (; next < end; next++) {
                                value = value << 8 | scratch.data[next] & 0xff;
                            }
                            if (sampleIndex > 0) {
                                value -= (1L << maskIndex * 7 + 6) - 1L;
                            }
                            offset = end;
                            break;
                        }
                        // Sizes outside the int range are rejected before the cast.
                        if (value < -2147483648L || value > 2147483647L) {
                            throw ParseFailure.malformed(null, "EBML lacing sample size out of range.");
                        }
                        int sampleSize = (int) value;
                        int[] sampleSizes = reader.blockSampleSizes;
                        if (sampleIndex != 0) {
                            sampleSize += sampleSizes[sampleIndex - 1];
                        }
                        sampleSizes[sampleIndex] = sampleSize;
                        totalSize += sampleSize;
                        sampleIndex++;
                    }
                    reader.blockSampleSizes[lastIndex] = size - reader.blockTrackNumberLength - offset - totalSize;
                }
            }
            byte[] header = scratch.data;
            // header[0] keeps its sign, so bytes FF FE give a timecode of -2. The block time is
            // that value converted by toUs plus the cluster time.
            int high = header[0] << 8;
            int timecode = header[1] & 0xff | high;
            long clusterTimecodeUs = reader.clusterTimecodeUs;
            reader.blockTimeUs = reader.toUs(timecode) + clusterTimecodeUs;
            // blockFlags is 1 for tracks of type 1, which setElementLong sets for TrackType value
            // 2, and for id-163 blocks with the top flag bit set; otherwise it is 0.
            reader.blockFlags = (track.type != 1 && (id != 163 || (scratch.data[2] & 0x80) != 128)) ? 0 : 1;
            reader.blockState = 2;
            reader.blockSampleIndex = 0;
        }
        // Id 163 samples are written and committed straight away, each timed at blockTimeUs plus
        // its index times sampleDurationNs / 1000, and the state then returns to 0.
        if (id == 163) {
            while (reader.blockSampleIndex < reader.blockSampleCount) {
                int written = reader.writeSample(progressListener, track, reader.blockSampleSizes[reader.blockSampleIndex], false);
                long blockTimeUs = reader.blockTimeUs;
                reader.commitSample(track, reader.blockSampleIndex * track.sampleDurationNs / 1000 + blockTimeUs, reader.blockFlags, written, 0);
                reader.blockSampleIndex++;
            }
            reader.blockState = 0;
            return;
        }
        // For id 161 the samples are written and their written sizes stored back, but they are not
        // committed here, and blockState stays 2.
        while (reader.blockSampleIndex < reader.blockSampleCount) {
            int[] sampleSizes = reader.blockSampleSizes;
            sampleSizes[reader.blockSampleIndex] = reader.writeSample(progressListener, track, sampleSizes[reader.blockSampleIndex], true);
            reader.blockSampleIndex++;
        }
    }

    /**
     * Stores string elements: id 134 is the codec id, 21358 the track name and 2274716 the
     * language. Id 17026 is the DocType, which must be "webm" or "matroska" and sets isWebm. Other
     * ids are ignored.
     */
    public void setElementString(int id, String str) throws ParseFailure {
        MkvReader reader = (MkvReader) this.target;
        reader.getClass();
        if (id == 134) {
            reader.requireTrack(id);
            reader.currentTrack.codecId = str;
            return;
        }
        if (id != 17026) {
            if (id != 21358) {
                if (id != 2274716) {
                    return;
                }
                reader.requireTrack(id);
                reader.currentTrack.language = str;
                return;
            } else {
                reader.requireTrack(id);
                reader.currentTrack.name = str;
                return;
            }
        }
        if (!"webm".equals(str) && !"matroska".equals(str)) {
            throw ParseFailure.malformed(null, "DocType " + str + " not supported");
        }
        reader.isWebm = str.equals("webm");
    }

    /**
     * setLinkUri and setFlags forward to the platform builder in target, as setExtras does.
     */
    @Override
    public void setLinkUri(Uri uri) {
        ContentInfoApi.setLinkUri((ContentInfo.Builder) this.target, uri);
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoApi.setFlags((ContentInfo.Builder) this.target, flags);
    }

    /**
     * Stores float elements: id 181 is the sample rate truncated to int, and 17545 is the duration
     * in timecode units truncated to long. Ids 21969 to 21978 are the colour primaries, white
     * point and luminance range, and 30323 to 30325 the projection yaw, pitch and roll. Other ids
     * change nothing.
     */
    public void setElementDouble(int id, double value) throws ParseFailure {
        MkvReader reader = (MkvReader) this.target;
        if (id == 181) {
            reader.requireTrack(id);
            reader.currentTrack.sampleRate = (int) value;
            return;
        }
        if (id == 17545) {
            reader.durationTimecode = (long) value;
            return;
        }
        switch (id) {
            case 21969:
                reader.requireTrack(id);
                reader.currentTrack.primaryRX = (float) value;
                break;
            case 21970:
                reader.requireTrack(id);
                reader.currentTrack.primaryRY = (float) value;
                break;
            case 21971:
                reader.requireTrack(id);
                reader.currentTrack.primaryGX = (float) value;
                break;
            case 21972:
                reader.requireTrack(id);
                reader.currentTrack.primaryGY = (float) value;
                break;
            case 21973:
                reader.requireTrack(id);
                reader.currentTrack.primaryBX = (float) value;
                break;
            case 21974:
                reader.requireTrack(id);
                reader.currentTrack.primaryBY = (float) value;
                break;
            case 21975:
                reader.requireTrack(id);
                reader.currentTrack.whitePointX = (float) value;
                break;
            case 21976:
                reader.requireTrack(id);
                reader.currentTrack.whitePointY = (float) value;
                break;
            case 21977:
                reader.requireTrack(id);
                reader.currentTrack.maxLuminance = (float) value;
                break;
            case 21978:
                reader.requireTrack(id);
                reader.currentTrack.minLuminance = (float) value;
                break;
            default:
                switch (id) {
                    case 30323:
                        reader.requireTrack(id);
                        reader.currentTrack.projectionYaw = (float) value;
                        break;
                    case 30324:
                        reader.requireTrack(id);
                        reader.currentTrack.projectionPitch = (float) value;
                        break;
                    case 30325:
                        reader.requireTrack(id);
                        reader.currentTrack.projectionRoll = (float) value;
                        break;
                    default:
                        reader.getClass();
                        break;
                }
                break;
        }
    }

    /**
     * Adds a directory entry, appending a trailing slash if missing, so "docs" becomes "docs/".
     * The entry carries the file's modification time and the writer's default time, and is written
     * before being recorded in writer.entries.
     */
    @Override
    public void rename(XFile fileRequest, String str) {
        Checks.requireParam("name", str);
        ArchiveWriter writer = (ArchiveWriter) this.target;
        if (!TextUtils2.endsWith(str, "/", false)) {
            str = str.concat("/");
        }
        long defaultTime = writer.defaultTime;
        long modified = fileRequest.lastModified;
        EntryInfo entryInfo = new EntryInfo(str, true, modified, defaultTime, false, false, 0);
        writer.writeEntry(entryInfo, 0, false);
        writer.entries.add(entryInfo);
    }

    /**
     * beginEntry, the task's writing and endEntry must run in this order, so the task's bytes land
     * inside the entry opened for name.
     */
    @Override
    public void extract(String str, XFile fileRequest, ExtractTask extractTask) {
        Checks.requireParam("name", str);
        ArchiveWriter writer = (ArchiveWriter) this.target;
        writer.beginEntry(fileRequest.lastModified, fileRequest.size, str);
        extractTask.run(fileRequest, writer);
        writer.endEntry();
    }

    /**
     * Returns the file unchanged after the null check.
     */
    @Override
    public XFile resolveTarget(XFile fileRequest) {
        Checks.requireParam("file", fileRequest);
        return fileRequest;
    }

    /**
     * Stores integer elements into the current track, cue, seek or block state, and checks the
     * EBML and content-encoding header values. Encoding order must be 0 and scope 1; unlisted ids
     * are ignored.
     */
    public void setElementLong(int id, long value) throws ParseFailure {
        MkvReader reader = (MkvReader) this.target;
        reader.getClass();
        if (id != 240) {
            if (id != 241) {
                if (id != 20529) {
                    if (id != 20530) {
                        switch (id) {
                            case 131: {
                                // Maps the TrackType value to the reader's type code: 1 to 2, 2 to
                                // 1, 17 to 3, 33 to 5, and any other value to -1.
                                int trackType = (int) value;
                                if (trackType != 1) {
                                    if (trackType != 2) {
                                        if (trackType != 17) {
                                            if (trackType != 33) {
                                                reader.requireTrack(id);
                                                reader.currentTrack.type = -1;
                                                break;
                                            }
                                            reader.requireTrack(id);
                                            reader.currentTrack.type = 5;
                                            break;
                                        }
                                        reader.requireTrack(id);
                                        reader.currentTrack.type = 3;
                                        break;
                                    }
                                    reader.requireTrack(id);
                                    reader.currentTrack.type = 1;
                                    break;
                                }
                                reader.requireTrack(id);
                                reader.currentTrack.type = 2;
                                break;
                            }
                            case 136:
                                reader.requireTrack(id);
                                reader.currentTrack.flagDefault = value == 1L;
                                break;
                            case 155:
                                reader.blockDurationUs = reader.toUs(value);
                                break;
                            case 159:
                                reader.requireTrack(id);
                                reader.currentTrack.channelCount = (int) value;
                                break;
                            case 176:
                                reader.requireTrack(id);
                                reader.currentTrack.width = (int) value;
                                break;
                            case 179:
                                // Cue time and cue track are stored only before the seek map is
                                // sent.
                                if (!reader.seekMapSent) {
                                    reader.requireCues(id);
                                    reader.cueTimeUs = reader.toUs(value);
                                }
                                break;
                            case 186:
                                reader.requireTrack(id);
                                reader.currentTrack.height = (int) value;
                                break;
                            case 215:
                                reader.requireTrack(id);
                                reader.currentTrack.number = (int) value;
                                break;
                            case 231:
                                reader.clusterTimecodeUs = reader.toUs(value);
                                break;
                            case 238:
                                reader.blockAddId = (int) value;
                                break;
                            case 247:
                                if (!reader.seekMapSent) {
                                    reader.requireCues(id);
                                    reader.cueTrack = (int) value;
                                }
                                break;
                            case 251:
                                reader.hasReferenceBlock = true;
                                break;
                            case 16871:
                                reader.requireTrack(id);
                                reader.currentTrack.blockAddIdType = (int) value;
                                break;
                            case 16980:
                                // The header checks for ids 16980, 17143, 18401 and 18408 accept
                                // one value each, and 17029 accepts 1 or 2; anything else throws
                                // ParseFailure.
                                if (value != 3L) {
                                    throw ParseFailure.malformed(null, "ContentCompAlgo " + value + " not supported");
                                }
                                break;
                            case 17029:
                                if (value < 1L || value > 2L) {
                                    throw ParseFailure.malformed(null, "DocTypeReadVersion " + value + " not supported");
                                }
                                break;
                            case 17143:
                                if (value != 1L) {
                                    throw ParseFailure.malformed(null, "EBMLReadVersion " + value + " not supported");
                                }
                                break;
                            case 18401:
                                if (value != 5L) {
                                    throw ParseFailure.malformed(null, "ContentEncAlgo " + value + " not supported");
                                }
                                break;
                            case 18408:
                                if (value != 1L) {
                                    throw ParseFailure.malformed(null, "AESSettingsCipherMode " + value + " not supported");
                                }
                                break;
                            case 21420:
                                // Seek positions are relative to the segment, so adding
                                // segmentStart makes them absolute; for example, 4096 in a segment
                                // starting at 40 gives 4136.
                                reader.seekEntryPosition = value + reader.segmentStart;
                                break;
                            case 21432: {
                                // Stereo mode 0 maps to 0, 1 to 2, 3 to 1 and 15 to 3; other
                                // values leave stereoMode unchanged.
                                int stereoMode = (int) value;
                                reader.requireTrack(id);
                                if (stereoMode != 0) {
                                    if (stereoMode != 1) {
                                        if (stereoMode != 3) {
                                            if (stereoMode != 15) {
                                                break;
                                            }
                                            reader.currentTrack.stereoMode = 3;
                                            break;
                                        }
                                        reader.currentTrack.stereoMode = 1;
                                        break;
                                    }
                                    reader.currentTrack.stereoMode = 2;
                                    break;
                                }
                                reader.currentTrack.stereoMode = 0;
                                break;
                            }
                            case 21680:
                                reader.requireTrack(id);
                                reader.currentTrack.displayWidth = (int) value;
                                break;
                            case 21682:
                                reader.requireTrack(id);
                                reader.currentTrack.displayUnit = (int) value;
                                break;
                            case 21690:
                                reader.requireTrack(id);
                                reader.currentTrack.displayHeight = (int) value;
                                break;
                            case 21930:
                                reader.requireTrack(id);
                                reader.currentTrack.flagForced = value == 1L;
                                break;
                            case 21938: {
                                reader.requireTrack(id);
                                Session track = reader.currentTrack;
                                // Setting bits per channel also marks the track as carrying colour
                                // information.
                                track.hasColorInfo = true;
                                track.bitsPerChannel = (int) value;
                                break;
                            }
                            case 21998:
                                reader.requireTrack(id);
                                reader.currentTrack.maxBlockAdditionId = (int) value;
                                break;
                            case 22186:
                                reader.requireTrack(id);
                                reader.currentTrack.codecDelayNs = value;
                                break;
                            case 22203:
                                reader.requireTrack(id);
                                reader.currentTrack.seekPreRollNs = value;
                                break;
                            case 25188:
                                reader.requireTrack(id);
                                reader.currentTrack.audioBitDepth = (int) value;
                                break;
                            case 30114:
                                reader.discardPadding = value;
                                break;
                            case 30321: {
                                reader.requireTrack(id);
                                // Projection types 0 to 3 are stored as they are; other values
                                // leave projectionType unchanged.
                                int projectionType = (int) value;
                                if (projectionType != 0) {
                                    if (projectionType != 1) {
                                        if (projectionType != 2) {
                                            if (projectionType != 3) {
                                                break;
                                            }
                                            reader.currentTrack.projectionType = 3;
                                            break;
                                        }
                                        reader.currentTrack.projectionType = 2;
                                        break;
                                    }
                                    reader.currentTrack.projectionType = 1;
                                    break;
                                }
                                reader.currentTrack.projectionType = 0;
                                break;
                            }
                            case 2352003:
                                reader.requireTrack(id);
                                reader.currentTrack.sampleDurationNs = (int) value;
                                break;
                            case 2807729:
                                reader.timecodeScale = value;
                                break;
                            default:
                                switch (id) {
                                    case 21945: {
                                        reader.requireTrack(id);
                                        // Colour range 1 is stored as 2 and 2 as 1; other values
                                        // change nothing.
                                        int colorRange = (int) value;
                                        if (colorRange != 1) {
                                            if (colorRange != 2) {
                                                break;
                                            }
                                            reader.currentTrack.colorRange = 1;
                                            break;
                                        }
                                        reader.currentTrack.colorRange = 2;
                                        break;
                                    }
                                    case 21946: {
                                        reader.requireTrack(id);
                                        // Transfer and colour space are translated by ColorCodes,
                                        // and a result of -1 keeps the old value. Id 21947 still
                                        // marks colour information present even then.
                                        int transfer = ColorCodes.transferOf((int) value);
                                        if (transfer != -1) {
                                            reader.currentTrack.colorTransfer = transfer;
                                        }
                                        break;
                                    }
                                    case 21947: {
                                        reader.requireTrack(id);
                                        reader.currentTrack.hasColorInfo = true;
                                        int space = ColorCodes.spaceOf((int) value);
                                        if (space != -1) {
                                            reader.currentTrack.colorSpace = space;
                                        }
                                        break;
                                    }
                                    case 21948:
                                        reader.requireTrack(id);
                                        reader.currentTrack.maxContentLuminance = (int) value;
                                        break;
                                    case 21949:
                                        reader.requireTrack(id);
                                        reader.currentTrack.maxFrameAverageLuminance = (int) value;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                        }
                    } else if (value != 1L) {
                        throw ParseFailure.malformed(null, "ContentEncodingScope " + value + " not supported");
                    }
                } else if (value != 0L) {
                    throw ParseFailure.malformed(null, "ContentEncodingOrder " + value + " not supported");
                }
            } else if (!reader.seekMapSent) {
                reader.requireCues(id);
                // Only the first cue cluster position is kept; later ones are ignored until
                // startElement resets it to -1 for the next cue. The relative position for id 240
                // works the same way.
                if (reader.cueClusterPosition == -1L) {
                    reader.cueClusterPosition = value;
                }
            }
        } else if (!reader.seekMapSent) {
            reader.requireCues(id);
            if (reader.cueRelativePosition == -1L) {
                reader.cueRelativePosition = value;
            }
        }
    }

    /**
     * Always reports not cancelled.
     */
    @Override
    public boolean isCancelled() {
        return false;
    }

    /**
     * Handles no action and returns false for every argument.
     */
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }
}
