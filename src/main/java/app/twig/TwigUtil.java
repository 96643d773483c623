/*
 * Gathers unrelated static helpers behind one abstract base class. The bulk is big-number modular
 * inversion over 30-bit limbs: unpackLimbs splits the inputs, inverseWord or extendedGcd produce
 * batches of divsteps, montgomeryMul and montgomeryReduce apply each batch, and sign fix-ups are
 * followed by packLimbs. Alongside sit GF(2) polynomial arithmetic, an L-tree fold in which
 * buildTree calls hashNodes for every pair, and SharedPreferences persistence. In that
 * persistence, saveConnection goes through loadConnections, which decrypts, and then
 * saveConnections, which re-encrypts every entry. The remaining helpers parse playlists and TLS
 * sessions, check permissions and cache one AudioManager in a static field.
 */
package app.twig;

import androidx.media3.common.util.BackgroundExecutor;
import app.tasks.DialogHelper;
import kotlin.collections.CollectionsKt;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.signers.xmss.KeyedHashFunctions;
import org.bouncycastle.crypto.signers.xmss.WOTSPlus;
import org.bouncycastle.crypto.signers.xmss.XMSSNode;
import org.bouncycastle.pqc.crypto.xmss.HashTreeAddress;
import org.bouncycastle.pqc.crypto.xmss.LTreeAddress;
import org.bouncycastle.pqc.crypto.xmss.XMSSAddress;

import app.dialog.ThemeActivity;
import app.anim.AnimTarget;
import app.compat2.AppHelpers;
import app.dialog.SavedConnection;
import app.dialogs.FolderSortField;
import app.dialogs.Playlist;
import app.dialogs.PlaylistTrack;
import app.dialogs.SortField;
import app.dialogs.SortSpec;
import app.git.PathPair;
import app.git.PathSource;
import app.git.RepoInfo;
import app.git.RepoLayout;
import app.keys.CodeHelpers;
import app.lifecycle.LifecycleListener;
import app.media.UiActionLambda;
import app.net.TaskRunnable;
import app.result.ActionHandle;
import app.secure.KeyUnavailableException;
import app.secure.SecureStore;
import app.shim.TaggedAdapter;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import java.io.File;
import java.io.IOException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import okhttp3.CipherSuite;
import okhttp3.Handshake;
import okhttp3.TlsVersion;
import androidx.media3.common.util.ConditionVariable;

/**
 * Subclasses must supply createView, handleResult, buildIntent and isReady; buildResult yields
 * null and both lifecycle callbacks do nothing unless overridden.
 */
public abstract class TwigUtil implements AnimTarget, LifecycleListener {

    /**
     * getAudioManager reads and writes this under the class lock; on its background path it
     * returns whatever is stored here once the condition variable opens.
     */
    public static AudioManager audioManager;

    /**
     * Fast inverse of a 32-bit word modulo 2^32 via Newton's method.
     */
    public static int inverseWord(int a) {
        // Iterative Newton refinement: x_{i+1} = x_i*(2 - a*x_i)
        int b = (2 - a * a) * a;
        // Only meaningful for odd a: then a*a ≡ 1 mod 8, so a is its own inverse to 3 bits and
        // each step doubles the precision (6, 12, 24, then 48 ≥ 32 bits). Example a = 3: b = (2 -
        // 9) * 3 = -21, and 3 * -21 = -63 ≡ 1 mod 64, correct to 6 bits already.
        int c = (2 - a * b) * b;
        int d = (2 - a * c) * c;
        return (2 - a * d) * d;
    }

    /**
     * Runs the file system check for a writable file; a failed check counts as false.
     */
    public static final boolean isSucceeded(XFile xFile) {
        l2.h_2.e("<this>", xFile);
        // A non-writable file returns false without touching the file system.
        if (xFile.canWrite) {
            Object result;
            try {
                result = FileSourceFactory.fileSystemOf(xFile).check();
            } catch (Throwable th) {
                // Any throw from fileSystemOf or check is turned into a failure value rather than
                // propagating, and the next test maps that failure to false.
                result = l3.d_2.E(th);
            }
            if (result instanceof kotlin.Result.Failure) {
                result = Boolean.FALSE;
            }
            if ((Boolean) result) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like isSucceeded, but only for writable directories.
     */
    public static final boolean isSucceededFlagged(XFile xFile) {
        l2.h_2.e("<this>", xFile);
        // Both flags are needed, so a writable plain file returns false here even though
        // isSucceeded would go on to check it.
        if (xFile.isDir && xFile.canWrite) {
            Object result;
            try {
                result = FileSourceFactory.fileSystemOf(xFile).check();
            } catch (Throwable th) {
                result = l3.d_2.E(th);
            }
            if (result instanceof kotlin.Result.Failure) {
                result = Boolean.FALSE;
            }
            if ((Boolean) result) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether a 9-limb value is zero.
     */
    public static boolean isZero(long[] n) {
        // Reads exactly indices 0 to 8, so the array needs at least nine entries and anything
        // beyond is ignored; it stops at the first non-zero limb.
        for (int i = 0; i < 9; i++) {
            if (n[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds an XMSS-style Merkle tree, returning the root node.
     */
    public static XMSSNode buildTree(
        WOTSPlus ctx,
        TaggedAdapter leafSource,
        LTreeAddress address)
    {
        // levels is sized from the leaf arrays, not from nodeCount, so the leaf source must hold
        // at least nodeCount arrays or the pairing loop indexes past the end.
        int nodeCount = ctx.getParams().getLen();
        // levels is overwritten in place: after each pass the surviving nodes sit at indices 0 to
        // nodeCount-1.
        byte[][] copies = a.a_2.v((byte[][]) leafSource.delegate);

        XMSSNode[] levels = new XMSSNode[copies.length];
        for (int i = 0; i < copies.length; i++) {
            levels[i] = new XMSSNode(0, copies[i]);
        }

        // The starting address copies the caller's fields but resets f, the height, to 0; a new
        // object is built, so the caller's address is not changed.
        LTreeAddress.Builder start = new LTreeAddress.Builder();
        start.c = address.a;
        start.b = address.b;
        start.e = address.e;
        start.f = 0;
        start.g = address.g;
        start.d = address.d;
        LTreeAddress cur = (LTreeAddress) start.build();

        while (nodeCount > 1) {
            int j = 0;
            double half;
            int kind;
            int height;
            int keyPair;
            long tree;
            int layer;
            // Node 2j and 2j+1 are hashed into slot j; writing slot j is safe because every slot
            // still to be read (2j+2 and up) lies above it.
            while (true) {
                // integer division, then widened
                half = nodeCount / 2;
                // half already holds a whole number, so pairs is nodeCount / 2 rounded down.
                int pairs = (int) Math.floor(half);
                // The address fields are reread from cur on every round so each rebuilt address
                // keeps them; only g changes, to the pair index j.
                kind = cur.d;
                height = cur.f;
                keyPair = cur.e;
                tree = cur.b;
                layer = cur.a;
                if (j >= pairs) {
                    break;
                }
                LTreeAddress.Builder b = new LTreeAddress.Builder();
                b.c = layer;
                b.b = tree;
                b.e = keyPair;
                b.f = height;
                b.g = j;
                b.d = kind;
                cur = (LTreeAddress) b.build();
                int leftIndex = j * 2;
                levels[j] = hashNodes(ctx, levels[leftIndex], levels[leftIndex + 1], cur);
                j++;
            }

            // An odd leftover node moves up unchanged into the slot after the last pair. Example
            // nodeCount 5: pairs fill slots 0 and 1, node 4 moves to slot 2, and nodeCount becomes
            // 3.
            if ((nodeCount % 2) == 1) {
                levels[(int) Math.floor(half)] = levels[nodeCount - 1];
            }

            // Rounds up so the carried node is counted, e.g. 67 → 34 → 17 → 9 → 5 → 3 → 2 → 1.
            nodeCount = (int) Math.ceil(nodeCount / 2.0);

            // The next level's address raises the height field by one and keeps g from the last
            // pair.
            LTreeAddress.Builder b2 = new LTreeAddress.Builder();
            b2.c = layer;
            b2.b = tree;
            b2.e = keyPair;
            height++;
            b2.f = height;
            b2.g = cur.g;
            b2.d = kind;
            cur = (LTreeAddress) b2.build();
        }
        // With nodeCount already 1 no hashing happens and the first leaf is returned as is.
        return levels[0];
    }

    /**
     * Loads the saved sort order from SharedPreferences.
     */
    public static SortSpec loadSortOrder(Context ctx) {
        l2.h_2.e("ctx", ctx);
        SharedPreferences sp = ctx.getSharedPreferences("twig_sort", 0);
        kotlin.enums.EnumEntries sfEntries = SortField.ENTRIES;
        int idx1 = sp.getInt("by", 0);
        // An ordinal outside the entries falls back to NAME, so a bad stored int never throws; a
        // missing key reads as 0, the first entry.
        SortField sf = (idx1 < 0 || idx1 >= sfEntries.size()) ? SortField.NAME : (SortField) sfEntries.get(idx1);

        boolean rev = sp.getBoolean("reversed", false);

        kotlin.enums.EnumEntries fsEntries = FolderSortField.ENTRIES;
        int idx2 = sp.getInt("folderBy", 0);
        FolderSortField fsf = (idx2 < 0 || idx2 >= fsEntries.size()) ? FolderSortField.NAME : (FolderSortField) fsEntries.get(idx2);

        return new SortSpec(sf, rev, fsf);
    }

    /**
     * Multiplies two elements in GF(2^n).
     */
    public static int gfMultiply(int a, int b, int mod) {
        // Both operands are reduced first so each has lower degree than mod.
        a = polyMod(a, mod);
        b = polyMod(b, mod);
        int result = 0;
        if (b != 0) {
            int degMod = bitLength(mod);
            // bit is the x^deg(mod) term; as soon as b reaches it, XOR with mod clears it, keeping
            // b reduced after each multiplication by x.
            int bit = 1 << degMod;
            // Shift-and-add over GF(2): each set bit of a XORs in the current b, and b is
            // multiplied by x each round. Example mod 11 (x^3+x+1), a = 2, b = 4: round 1 adds
            // nothing and b becomes 8, reduced to 3; round 2 adds 3, giving x·x^2 = x+1.
            while (a != 0) {
                if ((a & 1) == 1) {
                    result ^= b;
                }
                a >>>= 1;
                b <<= 1;
                if (b >= bit) {
                    b ^= mod;
                }
            }
        }
        return result;
    }

    /**
     * SafeGCD (Bernstein-Yang divsteps) modular inverse.
     */
    public static int modInverse(int[] x, int[] p, int[] zOut) {
        int len32b = x.length;
        // Bit length of x taken from its top word; it sizes every buffer and the step count. x
        // acts as the modulus: it is copied into f and t3, and its low limb is inverted by
        // inverseWord, so it must be odd.
        int bit32b = (len32b << 5) - Integer.numberOfLeadingZeros(x[len32b - 1]);

        int g = (bit32b + 29) / 30;
        int[] t1 = new int[g];
        int[] t2 = new int[g];
        int[] t3 = new int[g];
        int[] v = new int[g];
        int[] f = new int[g];
        // t1 and t2 are the cofactors, starting at 0 and 1; p, unpacked into v, is the value whose
        // inverse ends in zOut.
        t2[0] = 1;

        unpackLimbs(bit32b, p, v);
        unpackLimbs(bit32b, x, f);
        System.arraycopy(f, 0, t3, 0, g);
        int riv = inverseWord(f[0]);

        // The step count depends only on the bit length, never on the values. Example 256 bits:
        // (256*150964 + 99243) >>> 16 = 591, run as 20 batches of 30.
        int maxDivsteps = (int) ((bit32b * 150964L + 99243L) >>> 16);
        int delta = 0;
        for (int j = 0; j < maxDivsteps; j += 30) {
            int fi = t3[0];
            int gi = v[0];
            // q, r and g are halved on every one of the 30 steps while u and v are not, so u and r
            // start at 2^30 to keep the matrix integral; montgomeryMul and montgomeryReduce divide
            // that scale back out with their 30-bit shift.
            int matU = 1 << 30;
            int matV = 0;
            int matQ = 0;
            int matR = 1 << 30;

            for (int cycle = 0; cycle < 30; cycle++) {
                // Branch-free divstep: deltaMask and gMask replace the conditions on delta's sign
                // and g's parity, so every step runs the same instructions whatever the values.
                int deltaMask = delta >> 31;
                int gMask = -(gi & 1);
                int gNext = gi - ((fi ^ deltaMask) & gMask);
                int qNext = matQ - ((matU ^ deltaMask) & gMask);
                int rNext = matR - ((matV ^ deltaMask) & gMask);
                int swap = gMask & ~deltaMask;
                fi += gNext & swap;
                matU += qNext & swap;
                matV += swap & rNext;
                gi = gNext >> 1;
                matQ = qNext >> 1;
                matR = rNext >> 1;
                // When swap is -1 this gives 1 - delta, otherwise delta + 1.
                delta = (delta ^ swap) - (swap - 1);
            }

            // The batch's matrix is applied to the full numbers: montgomeryMul updates the
            // cofactors modulo f, and montgomeryReduce updates t3 and v and divides them by 2^30.
            int[] vw = {matU, matV, matQ, matR};
            montgomeryMul(g, riv, t1, t2, vw, f);
            montgomeryReduce(g, t3, v, vw);
        }

        int last = g - 1;
        // If the final f in t3 is negative it is negated limb by limb, so a gcd of -1 compares
        // equal to 1 below.
        int fSign = t3[last] >> 31;
        int carry = 0;
        for (int k = 0; k < last; k++) {
            int w = (t3[k] ^ fSign) - fSign + carry;
            t3[k] = w & 0x3fffffff;
            carry = w >> 30;
        }
        t3[last] = (t3[last] ^ fSign) - fSign + carry;
        // t1 is first lifted by the modulus in f when negative and negated when f was negative;
        // the third pass adds the modulus once more if the top limb is still negative, before
        // packLimbs writes zOut.
        int dSign = t1[last] >> 31;
        int carry2 = 0;
        for (int k = 0; k < last; k++) {
            int w = ((t1[k] + (f[k] & dSign)) ^ fSign) - fSign + carry2;
            t1[k] = w & 0x3fffffff;
            carry2 = w >> 30;
        }
        t1[last] = ((t1[last] + (dSign & f[last])) ^ fSign) - fSign + carry2;
        int dSign2 = t1[last] >> 31;
        int carry3 = 0;
        for (int k = 0; k < last; k++) {
            int w = t1[k] + (f[k] & dSign2) + carry3;
            t1[k] = w & 0x3fffffff;
            carry3 = w >> 30;
        }
        t1[last] = t1[last] + (dSign2 & f[last]) + carry3;
        packLimbs(bit32b, t1, zOut);
        // Mask result: -1 only when the final f is 1 and g is 0, otherwise 0. zOut is written in
        // either case.
        int g17 = equalsMask(g, 1, t3);
        int g18 = equalsMask(g, 0, v);
        return g18 & g17;
    }

    /**
     * SafeGCD-based modular inverse; returns false if no inverse exists.
     */
    public static boolean tryModInverse(int[] x, int[] p, int[] zOut) {
        int len31b = x.length;
        int msw = len31b - 1;
        // As in modInverse, x is the modulus: its bit length sizes the limbs, it is unpacked into
        // r and copied into f, and r[0] must be odd for inverseWord.
        int bit31b = (len31b << 5) - Integer.numberOfLeadingZeros(x[msw]);
        int len30b = (bit31b + 29) / 30;

        // Bit length of p, scanning down from x's top index, so p needs at least as many words as
        // x; an all-zero p gives 0.
        int i = msw;
        int bitPlength;
        while (true) {
            if (i < 0) {
                bitPlength = 0;
                break;
            }
            int w = p[i];
            if (w != 0) {
                bitPlength = (i * 32) + 32 - Integer.numberOfLeadingZeros(w);
                break;
            }
            i--;
        }

        // delta counts steps against limit, starting at the bit-length gap, while m is the divstep
        // state handed to extendedGcd. Example: a 256-bit x and a 200-bit p start delta at 56 and
        // m at -56.
        int delta = bit31b - bitPlength;
        int[] vw = new int[4];
        int[] t2 = new int[len30b];
        int[] t3 = new int[len30b];
        int[] f = new int[len30b];
        int[] g = new int[len30b];
        int[] r = new int[len30b];
        t3[0] = 1;

        unpackLimbs(bit31b, p, g);
        unpackLimbs(bit31b, x, r);
        System.arraycopy(r, 0, f, 0, len30b);

        int m = -delta;
        int riv = inverseWord(r[0]);
        // Step budget from the bit length alone; for 256 bits it is 740, and reaching it returns
        // false.
        int limit = (int) ((bit31b * 188898L + (bit31b < 46 ? 308405 : 181188)) >>> 16);
        int len;
        // The loop runs until g is zero, so unlike modInverse the number of batches depends on the
        // values; compactLimbs drops a limb from f and g whenever both top limbs hold only sign
        // bits.
        for (len = len30b; !isEqualTo(len, 0, g); len = compactLimbs(len, f, g)) {
            if (delta >= limit) {
                return false;
            }
            delta += 30;
            m = extendedGcd(m, f[0], g[0], vw);
            // The cofactors always use the full length len30b because they stay reduced modulo r,
            // while f and g use the shrinking len.
            montgomeryMul(len30b, riv, t2, t3, vw, r);
            montgomeryReduce(len, f, g, vw);
        }

        int fSign = f[len - 1] >> 31;
        int dSign = t2[len30b - 1] >> 31;
        // A negative cofactor is lifted by the modulus first; dSign then holds the carry from that
        // addition.
        if (dSign < 0) {
            dSign = addInPlace(len30b, t2, r);
        }
        // A negative f means the gcd came out as -1, so both f and the cofactor are negated.
        if (fSign < 0) {
            dSign = subtractInPlace(t2, len30b);
            subtractInPlace(f, len);
        }

        // Only a final f of exactly 1 means an inverse exists; any other value means the gcd is
        // larger and false is returned before zOut is written.
        if (!isEqualTo(len, 1, f)) {
            return false;
        }

        if (dSign < 0) {
            addInPlace(len30b, t2, r);
        }
        packLimbs(bit31b, t2, zOut);
        return true;
    }

    /**
     * Negates a in place (30-bit limbs), returning the final borrow.
     */
    public static int subtractInPlace(int[] a, int len) {
        // borrow carries the signed overflow of each 30-bit limb into the next, and the top limb
        // keeps its full signed value. Example a = {5, 0}: a[0] = -5 & 0x3fffffff = 0x3FFFFFFB,
        // borrow -1, a[1] = -1, returns -1.
        int borrow = 0;
        int last = len - 1;
        for (int i = 0; i < last; i++) {
            borrow += 0 - a[i];
            a[i] = borrow & 0x3fffffff;
            borrow >>= 30;
        }
        borrow += 0 - a[last];
        a[last] = borrow;
        return borrow >> 30;
    }

    /**
     * Draws uniformly from a closed range; an empty range throws IllegalArgumentException.
     */
    public static final int nextIntInRange(kotlin.random.Random randomSource, kotlin.ranges.IntRange closedIntRange) {
        l2.h_2.e("<this>", randomSource);
        if (closedIntRange.isEmpty()) {
            throw new IllegalArgumentException("Cannot get random in empty range: " + closedIntRange);
        }
        // getLast() + 1 would overflow at Integer.MAX_VALUE, so that case draws from [first - 1,
        // last) and adds 1, e.g. [5, MAX] draws from [4, MAX) then shifts up.
        if (closedIntRange.getLast() < Integer.MAX_VALUE) {
            return randomSource.nextInt(closedIntRange.getFirst(), closedIntRange.getLast() + 1);
        }
        int first = closedIntRange.getFirst();
        if (first > Integer.MIN_VALUE) {
            return randomSource.nextInt(first - 1, closedIntRange.getLast()) + 1;
        }
        // Reached only for first == MIN_VALUE and last == MAX_VALUE, which covers every int, so a
        // plain nextInt is already uniform over the range.
        return randomSource.nextInt();
    }

    public static RepoInfo openRepository(File file) {
        String path = file.getPath();
        l2.h_2.d("getPath(...)", path);
        A.b_2 pair = AppHelpers.findGitRepoRoot(path, RepoLayout.dotGit, RepoLayout.dotGitFile);
        // Returns null when no root is found or when pair.Y has no HEAD file.
        if (pair == null || !new File((String) pair.Y, "HEAD").isFile()) {
            return null;
        }

        String gd = (String) pair.Y;
        String cd = (String) pair.Z;
        // One wrapped path when l2.h_2.a(gd, cd) holds, otherwise a PathPair of both, with the
        // HEAD-bearing directory first.
        PathSource gd2 = l2.h_2.a(gd, cd)
            ? new TaggedAdapter(18, new File(gd))
            : new PathPair(
                new TaggedAdapter(18, new File(gd)),
                new TaggedAdapter(18, new File(cd)));

        return new RepoInfo(gd2, new TaggedAdapter(18, file), false, pair);
    }

    /**
     * Returns true if the HTTP method may carry a request body.
     */
    public static final boolean hasRequestBody(String method) {
        l2.h_2.e("method", method);
        // Case-sensitive: only exact uppercase GET and HEAD return false, so "get" counts as
        // having a body.
        return ((method.equals("GET") || method.equals("HEAD")) ? false : true);
    }

    public static void saveConnections(Context context, List<SavedConnection> newList) {
        JSONArray arr = new JSONArray();
        SharedPreferences existing = context.getSharedPreferences("twig_connections", 0);
        // The whole stored list is replaced by newList; previously stored entries are used only,
        // by key, as fallbacks for secrets that cannot be encrypted.
        String json = existing.getString("list", null);
        Map existingMap = kotlin.collections.MapsKt.emptyMap();
        if (json != null) {
            Object parsed;
            try {
                JSONArray existingArr = new JSONArray(json);
                kotlin.ranges.IntProgression r = AppHelpers.intRangeUntil(0, existingArr.length());
                List<SavedConnection> existingList = new ArrayList<>(X1.k_2.Q0(r, 10));
                Iterator it = r.iterator();
                while (it.hasNext()) {
                    JSONObject o = existingArr.getJSONObject(((kotlin.collections.IntIterator) it).nextInt());
                    l2.h_2.d("getJSONObject(...)", o);
                    existingList.add(AppHelpers.parseConnection(o));
                }
                int capacity = X1.x_2.p0(X1.k_2.Q0(existingList, 10));
                // Keyed by getKey(); a later duplicate key overwrites the earlier entry.
                Map<String, SavedConnection> mapped = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                for (SavedConnection elem : existingList) {
                    String key = elem.getKey();
                    mapped.put(key, elem);
                }
                parsed = mapped;
            } catch (Throwable th) {
                parsed = l3.d_2.E(th);
            }
            // If the stored JSON cannot be parsed, no fallbacks are available and existingMap
            // stays empty.
            if (parsed instanceof kotlin.Result.Failure) {
                parsed = kotlin.collections.MapsKt.emptyMap();
            }
            existingMap = (Map) parsed;
        }
        for (SavedConnection connection : newList) {
            SavedConnection old = (SavedConnection) existingMap.get(connection.getKey());
            // On KeyUnavailableException the value already stored for this key is kept, or an
            // empty string when there is none, so the new plaintext is never written; the same
            // holds for passphrase and token below.
            String realPassword = old != null ? old.password : null;
            String pw = connection.password;
            try {
                realPassword = SecureStore.instance.encrypt(context, pw);
            } catch (KeyUnavailableException ignored) {
                if (realPassword == null) {
                    realPassword = "";
                }
            }
            String realPassphrase = old != null ? old.passphrase : null;
            String pp = connection.passphrase;
            try {
                realPassphrase = SecureStore.instance.encrypt(context, pp);
            } catch (KeyUnavailableException ignored) {
                if (realPassphrase == null) {
                    realPassphrase = "";
                }
            }
            String realToken = old != null ? old.token : null;
            String tk = connection.token;
            try {
                realToken = SecureStore.instance.encrypt(context, tk);
            } catch (KeyUnavailableException ignored) {
                if (realToken == null) {
                    realToken = "";
                }
            }
            SavedConnection copy = SavedConnection.copy(connection, realPassword, null, null, realPassphrase, realToken, null, 20447);
            arr.put(copy.toJson());
        }
        // apply() commits asynchronously; the serialised array replaces the previous string in a
        // single edit.
        existing.edit().putString("list", arr.toString()).apply();
    }

    public static XMSSNode hashNodes(
        WOTSPlus context,
        XMSSNode left,
        XMSSNode right,
        XMSSAddress address)
    {
        // Combines two equal-height nodes: three keyed hashes of the address, with field d set to
        // 0, 1 and 2, give a key and two masks, then the masked node values are hashed under that
        // key.
        if (left == null) {
            throw new NullPointerException("left == null");
        }
        if (right == null) {
            throw new NullPointerException("right == null");
        }
        int rightHeight = right.X;
        int leftHeight = left.X;
        if (leftHeight != rightHeight) {
            throw new IllegalStateException("height of both nodes must be equal");
        }

        byte[] key = context.getPublicSeed();
        XMSSAddress cur = address;

        // The address is rebuilt through a builder rather than changed, so the caller's address
        // keeps its own d value.
        if (cur instanceof LTreeAddress) {
            LTreeAddress addr = (LTreeAddress) cur;
            LTreeAddress.Builder b = new LTreeAddress.Builder();
            b.c = addr.a;
            b.b = addr.b;
            b.e = addr.e;
            b.f = addr.f;
            b.g = addr.g;
            b.d = 0;
            cur = b.build();
        } else if (cur instanceof HashTreeAddress) {
            HashTreeAddress addr = (HashTreeAddress) cur;
            HashTreeAddress.Builder b = new HashTreeAddress.Builder();
            b.c = addr.a;
            b.b = addr.b;
            b.e = addr.e;
            b.f = addr.f;
            b.d = 0;
            cur = b.build();
        }

        byte[] addressBytes = cur.a();
        KeyedHashFunctions hashFunctions = context.getKhf();
        byte[] keyL = hashFunctions.h(key, addressBytes);
        if (cur instanceof LTreeAddress) {
            LTreeAddress addr = (LTreeAddress) cur;
            LTreeAddress.Builder b = new LTreeAddress.Builder();
            b.c = addr.a;
            b.b = addr.b;
            b.e = addr.e;
            b.f = addr.f;
            b.g = addr.g;
            b.d = 1;
            cur = b.build();
        } else if (cur instanceof HashTreeAddress) {
            HashTreeAddress addr = (HashTreeAddress) cur;
            HashTreeAddress.Builder b = new HashTreeAddress.Builder();
            b.c = addr.a;
            b.b = addr.b;
            b.e = addr.e;
            b.f = addr.f;
            b.d = 1;
            cur = b.build();
        }

        byte[] keyR = hashFunctions.h(key, cur.a());
        if (cur instanceof LTreeAddress) {
            LTreeAddress addr = (LTreeAddress) cur;
            LTreeAddress.Builder b = new LTreeAddress.Builder();
            b.c = addr.a;
            b.b = addr.b;
            b.e = addr.e;
            b.f = addr.f;
            b.g = addr.g;
            b.d = 2;
            cur = b.build();
        } else if (cur instanceof HashTreeAddress) {
            HashTreeAddress addr = (HashTreeAddress) cur;
            HashTreeAddress.Builder b = new HashTreeAddress.Builder();
            b.c = addr.a;
            b.b = addr.b;
            b.e = addr.e;
            b.f = addr.f;
            b.d = 2;
            cur = b.build();
        }

        byte[] keybm = hashFunctions.h(key, cur.a());
        // Each half of combined is h bytes, so both node values must be at least h bytes long.
        int h = context.getParams().getTreeDigestSize();
        int combinedLength = h * 2;
        byte[] combined = new byte[combinedLength];
        // The left value is masked with the d = 1 hash and the right with the d = 2 hash.
        for (int i = 0; i < h; i++) {
            combined[i] = (byte) (a.a_2.u(left.Y)[i] ^ keyR[i]);
        }
        for (int i = 0; i < h; i++) {
            combined[i + h] = (byte) (a.a_2.u(right.Y)[i] ^ keybm[i]);
        }

        int keyLength = hashFunctions.Y;
        // keyL must match the hash function's key size and combined must be exactly twice that;
        // otherwise IllegalArgumentException is thrown before the final hash.
        if (keyL.length != keyLength) {
            throw new IllegalArgumentException("wrong key length");
        }
        if (combinedLength != keyLength * 2) {
            throw new IllegalArgumentException("wrong in length");
        }

        return new XMSSNode(
            hashFunctions.m(1, keyL, combined),
            leftHeight);
    }

    /**
     * Polynomial modulo over GF(2).
     */
    public static int polyMod(int a, int mod) {
        // A zero modulus prints to stderr and returns 0 instead of throwing.
        if (mod == 0) {
            System.err.println("Error: to be divided by 0");
            return 0;
        }
        int i = a;
        // XORs mod aligned under the top bit of i until i has lower degree. Example 13 (1101) mod
        // 11 (1011): equal degrees, 13 ^ 11 = 6 (110), degree 2 < 3, so 6 is returned.
        while (bitLength(i) >= bitLength(mod)) {
            i ^= mod << (bitLength(i) - bitLength(mod));
        }
        return i;
    }

    /**
     * Saves a single connection, replacing any with the same key.
     */
    public static void saveConnection(Context ctx, SavedConnection connection) {
        l2.h_2.e("ctx", ctx);
        // loadConnections yields an empty list when the stored JSON cannot be parsed or decrypted,
        // and this call then stores a list holding only this connection.
        List<SavedConnection> current = loadConnections(ctx);
        ArrayList mutable = CollectionsKt.toMutableList(current);
        int i = 0;
        Iterator it = mutable.iterator();
        // Finds the first entry whose key passes l2.h_2.a against the new key; i ends at -1 when
        // none does.
        while (true) {
            if (it.hasNext()) {
                if (l2.h_2.a(((SavedConnection) it.next()).getKey(), connection.getKey())) {
                    break;
                } else {
                    i++;
                }
            } else {
                i = -1;
                break;
            }
        }
        // A match is replaced in place, so list order is kept; otherwise the connection is
        // appended at the end.
        if (i >= 0) {
            mutable.set(i, connection);
        } else {
            mutable.add(connection);
        }
        saveConnections(ctx, mutable);
    }

    /**
     * Starts the coroutine created from the block; a failure is passed to outer and rethrown.
     */
    public static void collectInto(kotlin.jvm.functions.Function2 block, kotlin.coroutines.Continuation completion, kotlin.coroutines.Continuation outer) {
        // startCoroutineCancellable hands a failure to outer itself.
        kotlinx.coroutines.intrinsics.CancellableKt.startCoroutineCancellable(block, completion, outer);
    }

    /**
     * Shortens both limb values by one limb when their top limbs hold only sign bits.
     */
    public static int compactLimbs(int len, int[] v, int[] m) {
        int lastIndex = len - 1;
        int vi = v[lastIndex];
        int mi = m[lastIndex];
        int newIndex = len - 2;
        // Holds only when len >= 2 (newIndex not negative) and both top limbs are 0 or -1; the top
        // limb is then folded into bits 30 and 31 of the next. Example: top -1 over limb 5 gives
        // 0xC0000005, a negative new top limb.
        if (((newIndex >> 31) | ((vi >> 31) ^ vi) | ((mi >> 31) ^ mi)) == 0) {
            v[newIndex] = (vi << 30) | v[newIndex];
            m[newIndex] |= mi << 30;
            len--;
        }
        return len;
    }

    /**
     * Writes n big-endian, one byte at a time.
     */
    public static void writeInt32(int n, Digest output) {
        // Example 0x01020304 feeds the bytes 1, 2, 3, 4 in that order.
        output.update((byte) (n >>> 24));
        output.update((byte) (n >>> 16));
        output.update((byte) (n >>> 8));
        output.update((byte) n);
    }

    /**
     * Applies the 2x2 transition matrix s to u and v modulo m (30-bit limbs).
     */
    public static void montgomeryMul(
        int len,
        int mInv,
        int[] u,
        int[] v,
        int[] s,
        int[] m)
    {
        // Computes (s·[u; v] + m·(md, md2)) / 2^30, which stays congruent to s·[u; v] / 2^30
        // modulo m; mInv must be the inverse of m[0] from inverseWord.
        int s0 = s[0];
        int s1 = s[1];
        int s2 = s[2];
        int s3 = s[3];
        int last = len - 1;
        int uSign = u[last] >> 31;
        int vSign = v[last] >> 31;
        // When u or v is negative (sign mask -1), the matching matrix entries are folded into md
        // and md2, adding that many extra multiples of m.
        int u0v = (s0 & uSign) + (s1 & vSign);
        int u0w = (uSign & s2) + (vSign & s3);
        long lowU = (long) s1 * v[0] + (long) s0 * u[0];
        long lowV = (long) v[0] * s3 + (long) u[0] * s2;
        // md ≡ -lowU·mInv (mod 2^30), so m[0]·md + lowU is divisible by 2^30 and the shift drops
        // no set bits; md2 does the same for v.
        long md = u0v - ((((int) lowU) * mInv + u0v) & 0x3fffffff);
        long md2 = u0w - ((((int) lowV) * mInv + u0w) & 0x3fffffff);
        long raw = ((long) m[0] * md + lowU) >> 30;
        long shift = ((long) m[0] * md2 + lowV) >> 30;
        // Limb j of each result lands at j - 1, so the division by 2^30 happens while building;
        // raw and shift carry the signed high parts into the next limb.
        for (int j = 1; j < len; j++) {
            long uj = u[j];
            long vj = v[j];
            long mj = m[j];
            long accU = DialogHelper.multiplyAdd(mj, md, s1 * vj + s0 * uj, raw);
            long accV = DialogHelper.multiplyAdd(mj, md2, vj * s3 + uj * s2, shift);
            int uDest = j - 1;
            u[uDest] = ((int) accU) & 1073741823;
            raw = accU >> 30;
            v[uDest] = ((int) accV) & 1073741823;
            shift = accV >> 30;
        }
        u[last] = (int) raw;
        v[last] = (int) shift;
    }

    /**
     * Applies the 2x2 transition matrix s to u and v and shifts both down by 30 bits.
     */
    public static void montgomeryReduce(int len, int[] u, int[] v, int[] s) {
        // The same matrix step with no modular term: the low 30 bits of s·[u; v] must already be
        // zero, as the 30 divsteps that built s make them, so the shift drops nothing.
        long s0 = s[0];
        long s1 = s[1];
        long s2 = s[2];
        long s3 = s[3];
        long u0 = u[0];
        long v0 = v[0];
        long lo = ((s1 * v0) + (s0 * u0)) >> 30;
        long hi = ((v0 * s3) + (u0 * s2)) >> 30;
        // lo carries the new u and hi the new v; each limb is written one place down, as in
        // montgomeryMul.
        for (int i = 1; i < len; i++) {
            long ui = u[i];
            long vi = v[i];
            long accLo = DialogHelper.multiplyAdd(s1, vi, s0 * ui, lo);
            long accHi = DialogHelper.multiplyAdd(s3, vi, s2 * ui, hi);
            int iDest = i - 1;
            u[iDest] = ((int) accLo) & 1073741823;
            v[iDest] = 1073741823 & ((int) accHi);
            hi = accHi >> 30;
            lo = accLo >> 30;
        }
        u[len - 1] = (int) lo;
        v[len - 1] = (int) hi;
    }

    /**
     * 30-bit limb addition in place, returning final carry.
     */
    public static int addInPlace(int len, int[] a, int[] b) {
        // Lower limbs stay within 30 bits; the top limb keeps the full signed sum. Example a =
        // {0x3FFFFFFF, -1}, b = {1, 0}: a[0] = 0 with carry 1, then the top becomes 1 - 1 = 0, and
        // 0 is returned.
        int carry = 0;
        int last = len - 1;
        for (int i = 0; i < last; i++) {
            carry += a[i] + b[i];
            a[i] = carry & 0x3fffffff;
            carry >>= 30;
        }
        carry += a[last] + b[last];
        a[last] = carry;
        return carry >> 30;
    }

    public static List loadConnections(Context ctx) {
        l2.h_2.e("ctx", ctx);
        // A missing key, or any exception while parsing or decrypting, yields the empty list,
        // never a partial one.
        SharedPreferences sp = ctx.getSharedPreferences("twig_connections", 0);
        String json = sp.getString("list", null);
        List emptyList = kotlin.collections.EmptyList.INSTANCE;
        if (json == null) {
            return emptyList;
        }
        Object result;
        try {
            JSONArray arr = new JSONArray(json);
            kotlin.ranges.IntProgression r = AppHelpers.intRangeUntil(0, arr.length());
            List<SavedConnection> list = new ArrayList<>(X1.k_2.Q0(r, 10));
            Iterator it = r.iterator();
            while (it.hasNext()) {
                JSONObject o = arr.getJSONObject(((kotlin.collections.IntIterator) it).nextInt());
                l2.h_2.d("getJSONObject(...)", o);
                SavedConnection rawCr = AppHelpers.parseConnection(o);
                SecureStore ss = SecureStore.instance;
                // Secrets are decrypted on read; saveConnections encrypts them again on write.
                String password = ss.decrypt(ctx, rawCr.password);
                String passphrase = ss.decrypt(ctx, rawCr.passphrase);
                String token = ss.decrypt(ctx, rawCr.token);
                SavedConnection cr = SavedConnection.copy(rawCr, password, null, null, passphrase, token, null, 20447);
                list.add(cr);
            }
            result = list;
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        if (result instanceof kotlin.Result.Failure) {
            result = emptyList;
        }
        return (List) result;
    }

    /**
     * True if a[aOffset..aOffset+byteCount) equals b[bOffset..bOffset+byteCount).
     */
    public static final boolean regionMatches(byte[] a, int aOffset, int bOffset, byte[] b, int byteCount) {
        l2.h_2.e("a", a);
        l2.h_2.e("b", b);
        // byteCount <= 0 returns true at once; offsets that run past either array throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }

    public static void wipe(char[] chars) {
        // Fills with spaces rather than zeros; null is ignored.
        if (chars != null) {
            Arrays.fill(chars, ' ');
        }
    }

    public static final void checkOffsetCount(long size, long offset, long byteCount) {
        // (offset | byteCount) < 0 catches either one being negative, and size - offset avoids the
        // overflow offset + byteCount could hit. Example size 10, offset 8, byteCount 3: 10 - 8 =
        // 2 < 3, so it throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Returns 0 when granted, -1 when the permission is denied or no package is found for the uid,
     * and -2 when the matching app op is not allowed.
     */
    public static int checkPermission(Context context, String permission) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        int granted = context.checkPermission(permission, myPid, myUid);
        if (granted == -1) {
            return -1;
        }
        // A permission with no app op skips the op check and counts as granted once the runtime
        // check passed.
        String op = androidx.core.app.AppOpsManagerCompat.permissionToOp(permission);
        if (op != null) {
            if (packageName == null) {
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return -1;
                }
                packageName = packagesForUid[0];
            }
            int currentUid = android.os.Process.myUid();
            String currentPackage = context.getPackageName();
            int mode;
            // Same process and package: on API 29 and up the op is checked for the calling uid
            // and, only if that is allowed (mode 0), checked again for this uid with the op
            // package name.
            if (currentUid == myUid && Objects.equals(currentPackage, packageName)) {
                if (Build.VERSION.SDK_INT >= 29) {
                    AppOpsManager manager = context.getSystemService(AppOpsManager.class);
                    mode = manager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
                    if (mode == 0) {
                        mode = manager.checkOpNoThrow(op, myUid, context.getOpPackageName());
                    }
                } else {
                    // Older releases, and other packages, use the proxy op note, which records the
                    // access as well as checking it.
                    mode = androidx.core.app.AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
                }
            } else {
                mode = androidx.core.app.AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
            }
            // Any mode other than MODE_ALLOWED (0), including ignored or default, is reported as
            // -2.
            if (mode != 0) {
                return -2;
            }
        }
        return 0;
    }

    /**
     * Computes the modular inverse of X mod P, throwing if none exists.
     */
    public static void requireInverse(int[] x, int[] p, int[] zOut) {
        // zOut is already written when the exception is thrown, so its contents must not be used
        // after an ArithmeticException.
        int result = modInverse(x, p, zOut);
        if (result == 0) {
            throw new ArithmeticException("Inverse does not exist.");
        }
    }

    public static void copyLimbs(int offset, long[] src, long[] dst) {
        // Copies exactly nine longs, the same width isZero reads, into dst[offset] to dst[offset +
        // 8].
        dst[offset] = src[0];
        dst[offset + 1] = src[1];
        dst[offset + 2] = src[2];
        dst[offset + 3] = src[3];
        dst[offset + 4] = src[4];
        dst[offset + 5] = src[5];
        dst[offset + 6] = src[6];
        dst[offset + 7] = src[7];
        dst[offset + 8] = src[8];
    }

    public static final void checkToIndex(int toIndex, int size) {
        // Only the upper bound is checked: toIndex equal to size passes, and negative values are
        // not rejected.
        if (toIndex > size) {
            throw new IndexOutOfBoundsException(CodeHelpers.concatTwoIntsThreeStrings(
                toIndex,
                size,
                "toIndex (",
                ") is greater than size (",
                ")."));
        }
    }

    /**
     * Repacks 30-bit limbs into 32-bit words.
     */
    public static void packLimbs(int bitLen, int[] src, int[] dst) {
        // Reverses unpackLimbs: limbs are ORed into acc until 32 bits, or the remaining bitLen,
        // are buffered, then the low word is emitted. Example bitLen 64: limbs 0 and 1 fill word 0
        // with 28 bits left over, and limb 2 completes word 1.
        long acc = 0;
        int bitCount = 0;
        int srcIdx = 0;
        int dstIdx = 0;
        while (bitLen > 0) {
            while (bitCount < Math.min(32, bitLen)) {
                acc |= ((long) src[srcIdx]) << bitCount;
                bitCount += 30;
                srcIdx++;
            }
            dst[dstIdx] = (int) acc;
            acc >>>= 32;
            bitCount -= 32;
            bitLen -= 32;
            dstIdx++;
        }
    }

    /**
     * Returns the index of the highest set bit, or -1 for 0.
     */
    public static int bitLength(int x) {
        // Serves as the polynomial degree, e.g. 1 → 0 and 11 → 3; because of the unsigned shift,
        // any negative input gives 31.
        int bitLength = -1;
        while (x != 0) {
            bitLength++;
            x >>>= 1;
        }
        return bitLength;
    }

    /**
     * Runs divsteps on the low limbs f and g, storing the transition matrix in vw and returning the new delta.
     */
    public static int extendedGcd(int delta, int f, int g, int[] vw) {
        // Value-dependent divsteps on the low limbs: each run of trailing zeros of g is stripped
        // in one shift instead of one step per bit.
        int u0 = 1;
        int v1 = 1;
        int v0 = 0;
        int u1 = 0;
        int bits = 30;
        while (true) {
            // The -1 << bits term caps zeta at bits, so g = 0 gives zeta = bits and the batch ends
            // there.
            int zeta = Integer.numberOfTrailingZeros((-1 << bits) | g);
            int gShifted = g >> zeta;
            u0 <<= zeta;
            v0 <<= zeta;
            delta -= zeta;
            bits -= zeta;
            if (bits <= 0) {
                // bits reaches exactly 0 because zeta is capped, so u0 and v0 were doubled 30
                // times in total; that is the 2^30 scale montgomeryMul and montgomeryReduce divide
                // out.
                vw[0] = u0;
                vw[1] = v0;
                vw[2] = u1;
                vw[3] = v1;
                return delta;
            }
            int w;
            // A non-positive delta swaps f with g and negates the old f, swaps the matrix rows
            // with a sign change, and sets delta to 2 - delta.
            if (delta <= 0) {
                delta = 2 - delta;
                int val1 = -f;
                int lim = delta > bits ? bits : delta;
                // w comes from the low bits of f and g, capped at lim bits and at most 6 here (4
                // in the other branch), chosen so that adding f·w clears g's low bits for the next
                // round to strip.
                w = ((-1) >>> (32 - lim)) & 63 & ((gShifted * gShifted - 2) * (gShifted * val1));
                f = gShifted;
                gShifted = val1;
                int temp = u1;
                u1 = -u0;
                u0 = temp;
                int temp2 = v1;
                v1 = -v0;
                v0 = temp2;
            } else {
                int lim2 = delta > bits ? bits : delta;
                w = ((-1) >>> (32 - lim2)) & 15 & ((((f + 1) & 4) << 1) + f) * -gShifted;
            }
            // g and the second matrix row take in w times f and the first row.
            g = gShifted + f * w;
            u1 += u0 * w;
            v1 += w * v0;
        }
    }

    /**
     * Splits 32-bit words into 30-bit limbs.
     */
    public static void unpackLimbs(int len, int[] src, int[] dst) {
        // len is a bit count, not a word count: each pass emits one 30-bit limb and pulls in
        // another word only when fewer than min(30, len) bits are buffered. Example len 64: two
        // words give three limbs, the last holding bits 60 to 63.
        long acc = 0;
        int available = 0;
        int srcIdx = 0;
        int dstIdx = 0;
        while (len > 0) {
            if (available < Math.min(30, len)) {
                acc |= (src[srcIdx] & 0xffffffffL) << available;
                available += 32;
                srcIdx++;
            }
            int dstIdx2 = dstIdx + 1;
            dst[dstIdx] = ((int) acc) & 1073741823;
            acc >>>= 30;
            available -= 30;
            len -= 30;
            dstIdx = dstIdx2;
        }
    }

    /**
     * Returns -1 if the first len limbs equal n, else 0.
     */
    public static int equalsMask(int len, int n, int[] limbs) {
        // result is zero only when limbs[0] equals n and every higher limb is zero.
        int result = n ^ limbs[0];
        for (int i = 1; i < len; i++) {
            result |= limbs[i];
        }
        int shifted = result >>> 1;
        // For any non-zero result, (result & 1) | (result >>> 1) is between 1 and 2^31 - 1, so
        // subtracting 1 goes negative only for zero and the shift spreads that sign into -1.
        return (((result & 1) | shifted) - 1) >> 31;
    }

    /**
     * Same test as equalsMask but it exits early and returns a boolean, so its timing depends on
     * the limbs; tryModInverse uses it for its loop and final checks.
     */
    public static boolean isEqualTo(int len, int n, int[] limbs) {
        int result = n ^ limbs[0];
        if (result != 0) {
            return false;
        }
        for (int i = 1; i < len; i++) {
            result |= limbs[i];
        }
        return result == 0;
    }

    public static Playlist parsePlaylist(JSONObject o) throws JSONException {
        String id = o.getString("id");
        JSONArray arr = o.optJSONArray("tracks");
        // A missing tracks array yields a playlist with no tracks.
        if (arr == null) {
            arr = new JSONArray();
        }
        l2.h_2.b(id);
        // id and, unless id is "fav", name are required and getString throws JSONException without
        // them; "fav" always gets an empty name.
        String name = id.equals("fav") ? "" : o.getString("name");
        l2.h_2.b(name);
        kotlin.ranges.IntProgression r = AppHelpers.intRangeUntil(0, arr.length());
        List<PlaylistTrack> tracks = new ArrayList<>(X1.k_2.Q0(r, 10));
        Iterator it = r.iterator();
        while (it.hasNext()) {
            JSONObject t = arr.getJSONObject(((kotlin.collections.IntIterator) it).nextInt());
            l2.h_2.d("getJSONObject(...)", t);
            // kind and path are required per track; every other field defaults to an empty string
            // or 0 when absent.
            String kind = t.getString("kind");
            l2.h_2.d("getString(...)", kind);
            String path = t.getString("path");
            l2.h_2.d("getString(...)", path);
            String connLabel = t.optString("connLabel", "");
            l2.h_2.d("optString(...)", connLabel);
            long size = t.optLong("size", 0);
            long lastModified = t.optLong("lastModified", 0);
            String title = t.optString("title", "");
            l2.h_2.d("optString(...)", title);
            String artist = t.optString("artist", "");
            l2.h_2.d("optString(...)", artist);
            String album = t.optString("album", "");
            l2.h_2.d("optString(...)", album);
            int trackNumber = t.optInt("trackNumber", 0);
            int discNumber = t.optInt("discNumber", 0);
            long durationMs = t.optLong("durationMs", 0);
            int sampleRate = t.optInt("sampleRate", 0);
            int bitrate = t.optInt("bitrate", 0);
            String displayName = t.optString("displayName", "");
            l2.h_2.d("optString(...)", displayName);
            PlaylistTrack pt = new PlaylistTrack(
                kind,
                path,
                connLabel,
                size,
                lastModified,
                title,
                artist,
                album,
                trackNumber,
                discNumber,
                durationMs,
                sampleRate,
                bitrate,
                displayName,
                null,
                16384);
            tracks.add(pt);
        }
        int lastIndex = o.optInt("lastIndex", 0);
        long lastPosMs = o.optLong("lastPosMs", 0);
        return new Playlist(id, name, tracks, lastIndex, lastPosMs);
    }

    public static Handshake parseHandshake(SSLSession handshake) throws IOException {
        List peerCertificates;
        List emptyList = kotlin.collections.EmptyList.INSTANCE;
        String cipherSuiteString = handshake.getCipherSuite();
        if (cipherSuiteString == null) {
            throw new IllegalStateException("cipherSuite == null");
        }
        // A NULL cipher suite or the protocol NONE means no usable session and raises IOException,
        // whereas a null value is an IllegalStateException.
        if (cipherSuiteString.equals("TLS_NULL_WITH_NULL_NULL") || cipherSuiteString.equals("SSL_NULL_WITH_NULL_NULL")) {
            throw new IOException("cipherSuite == ".concat(cipherSuiteString));
        }
        CipherSuite cipherSuite = CipherSuite.forJavaName(cipherSuiteString);
        String tlsVersionString = handshake.getProtocol();
        if (tlsVersionString == null) {
            throw new IllegalStateException("tlsVersion == null");
        }
        if ("NONE".equals(tlsVersionString)) {
            throw new IOException("tlsVersion == NONE");
        }
        TlsVersion tlsVersion = TlsVersion.forJavaName(tlsVersionString);
        // An unverified peer yields an empty certificate list instead of failing the whole
        // conversion.
        try {
            Certificate[] peerCerts = handshake.getPeerCertificates();
            peerCertificates = peerCerts != null
                ? e3.b_2.l(Arrays.copyOf(peerCerts, peerCerts.length))
                : emptyList;
        } catch (SSLPeerUnverifiedException ignored) {
            peerCertificates = emptyList;
        }
        // Local certificates are optional; null becomes the empty list.
        Certificate[] localCertificates = handshake.getLocalCertificates();
        return new Handshake(
            tlsVersion,
            cipherSuite,
            localCertificates != null
                ? e3.b_2.l(Arrays.copyOf(localCertificates, localCertificates.length))
                : emptyList,
            new UiActionLambda(16, peerCertificates));
    }

    public static synchronized AudioManager getAudioManager(Context context) {
        Context appCtx = context.getApplicationContext();
        if (appCtx != null) {
            audioManager = null;
        }
        AudioManager am = audioManager;
        if (am != null) {
            return am;
        }
        // On a looper thread other than the main one, the lookup goes to a background executor and
        // this thread blocks, uninterruptibly, until the condition opens; on the main thread or a
        // thread with no looper it calls getSystemService directly.
        Looper looper = Looper.myLooper();
        if (looper != null && looper != Looper.getMainLooper()) {
            ConditionVariable result = new ConditionVariable();
            BackgroundExecutor.get().execute(new TaskRunnable(appCtx, 20, result));
            result.blockUninterruptible();
            AudioManager cached = audioManager;
            // getClass() throws NullPointerException if nothing was stored by the time the wait
            // returns.
            cached.getClass();
            return cached;
        }
        audioManager = (AudioManager) appCtx.getSystemService("audio");
        AudioManager cached2 = audioManager;
        cached2.getClass();
        return cached2;
    }

    public ActionHandle buildResult(ThemeActivity host, Object source) {
        return null;
    }

    public abstract View createView(int resid);

    public abstract Object handleResult(Intent data, int resultCode);

    public abstract Intent buildIntent(ThemeActivity host, Object source);

    public abstract boolean isReady();

    @Override
    public void onStart() {}

    @Override
    public void onStop() {}
}
