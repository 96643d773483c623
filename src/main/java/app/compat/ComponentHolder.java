/*
 * Holds a kind tag and four untyped slots (owner, store, table, helper); each constructor fills
 * the slots with different objects, and each method casts them back, so a method only works on an
 * instance built by the matching constructor. One group of methods keeps fragment state: a map
 * from a fragment's mWho to its FragmentStateManager, a list of added fragments and a map of saved
 * bundles. Another adapts support action modes and menus to a framework ActionMode.Callback and
 * caches the wrappers it creates. The DSAKCalculator methods use an HMac key/value pair seeded by
 * e and read by a, and the WOTS+ methods hash chains from seeds set by setSeeds. parse turns PGS
 * (kind 11) or VobSub (any other kind) subtitle packets into cues, and expandKeys mixes the 128
 * words of an Argon2 block in place.
 */
package app.compat;

import androidx.appcompat.view.SupportActionModeWrapper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.core.internal.view.SupportMenuItem;
import androidx.collection.SimpleArrayMap;
import androidx.emoji2.text.MetadataRepo;
import androidx.emoji2.text.TypefaceEmojiRasterizer;
import androidx.emoji2.text.flatbuffer.MetadataItem;
import androidx.emoji2.text.flatbuffer.MetadataList;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioCapabilities;
import androidx.media3.extractor.text.pgs.PgsParser;
import androidx.media3.extractor.text.vobsub.VobsubParser;
import app.tasks.DialogHelper;
import java.util.concurrent.ThreadFactory;
import okhttp3.internal._UtilJvmKt;
import okhttp3.internal.connection.RealCall;
import org.bouncycastle.crypto.generators.Argon2BytesGenerator;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.signers.xmss.KeyedHashFunctions;
import org.bouncycastle.crypto.signers.xmss.WOTSPlusParameters;
import org.bouncycastle.crypto.signers.xmss.XMSSUtil;
import org.bouncycastle.pqc.crypto.xmss.OTSHashAddress;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.crypto.ExtendedDigest;

import org.bouncycastle.crypto.signers.DSAKCalculator;

import app.shim.TaggedAdapter;

import app.dialog.SavedConnection;
import app.dialogs.ConnectionRegistry;
import app.dialogs.PathAction;
import app.dialogs.StreamCallbacks;

import app.net.LocalSource;
import app.net.LruCache2;
import app.net.PriorityComparator;
import app.net.RemoteSource;
import app.net.ShareAuth;
import app.net.ShareConfig;
import app.net.ShareEntry;
import app.net.ShareSpec;

import app.twig.TwigUtil;
import connections.ConnectionStore;

import app.compat.PathSegments;

import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import androidx.fragment.app.FragmentManagerViewModel;
import androidx.fragment.app.FragmentStateManager;
import androidx.fragment.app.Fragment;
import kotlin.collections.EmptyList;

import a0.G_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.audio.DefaultAudioSink;
import android.media.AudioRouting;

import java.io.File;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import androidx.media3.common.util.Consumer;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.container.NalUnitUtil;
import com.google.common.collect.ImmutableList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.Inflater;

import androidx.appcompat.view.menu.MenuWrapperICS;

import androidx.media3.common.TrackGroup;


import org.bouncycastle.crypto.params.KeyParameter;
import androidx.media3.common.util.ParsableByteArray;

/**
 * Both interfaces are implemented on one class: a, b, d and e serve DSAKCalculator, and parse and
 * getCueReplacementBehavior serve SubtitleParser; only parse and toString branch on kind.
 */
public final class ComponentHolder implements DSAKCalculator, SubtitleParser {

    /**
     * Fixed by the constructor; parse takes the PGS path for 11 and the VobSub path for every
     * other value, and toString has its own text only for 21.
     */
    public final int kind;
    /**
     * The four slots are typed Object, so a method called on an instance built for another purpose
     * fails with ClassCastException or NullPointerException when it casts.
     */
    public Object owner;
    public Object store;
    public Object table;
    public Object helper;

    /**
     * Sets only owner; store, table and helper stay null until a caller assigns them.
     */
    public ComponentHolder(int kind, Object value) {
        this.kind = kind;
        this.store = null;
        this.table = null;
        this.helper = null;
        this.owner = value;
    }

    /**
     * Reports whether the file's filesystem is remote. A throw from the lookup is caught, and a
     * kotlin.Result.Failure result reads as false.
     */
    public static boolean checkAvailable(XFile file) {
        Object result;
        try {
            result = FileSourceFactory.fileSystemOf(file).isRemote();
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        Boolean fallback = Boolean.FALSE;
        // Any result that is not a kotlin.Result.Failure is cast straight to Boolean, so a
        // non-Boolean value from l3.d_2.E would throw ClassCastException here.
        return (Boolean) (result instanceof kotlin.Result.Failure ? fallback : result);
    }

    /**
     * The inflated root is not attached to parent and must be a LinearLayout. The result has kind
     * 5, with the layout in both owner and store and the two TextViews in table and helper.
     */
    public static ComponentHolder inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(2131427393, parent, false);
        LinearLayout layout = (LinearLayout) root;
        // missingId always holds the ID of the lookup in progress, so if a lookup returns null the
        // exception below names the view that was absent.
        int missingId = 2131231266;
        TextView firstText = (TextView) l3.d_2.K(root, 2131231266);
        if (firstText != null) {
            missingId = 2131231277;
            TextView secondText = (TextView) l3.d_2.K(root, 2131231277);
            if (secondText != null) {
                return new ComponentHolder(layout, layout, firstText, secondText, 5);
            }
        }
        // getResourceName turns the numeric ID into a readable name for the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Entries are keyed by the fragment's mWho. If a non-null manager is already registered under
     * that key, the call returns without changing anything, so the first registration wins.
     */
    public void addActive(FragmentStateManager stateManager) {
        Fragment fragment = stateManager.c;
        String who = fragment.mWho;
        HashMap hashMap = (HashMap) this.store;
        if (hashMap.get(who) != null) {
            return;
        }
        hashMap.put(fragment.mWho, stateManager);
        // Level 2 is Log.VERBOSE, so the message is built only when verbose logging is on for the
        // "FragmentManager" tag.
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Added fragment to active set " + fragment);
        }
    }

    public void removeActive(FragmentStateManager stateManager) {
        Fragment fragment = stateManager.c;
        // A retained fragment is dropped from the view model before the map check, so this happens
        // even when the map holds a different manager for it.
        if (fragment.mRetainInstance) {
            ((FragmentManagerViewModel) this.helper).removeRetainedFragment(fragment);
        }
        HashMap hashMap = (HashMap) this.store;
        // The manager is compared by identity; a different manager stored under the same mWho is
        // left in place.
        if (hashMap.get(fragment.mWho) != stateManager) {
            return;
        }
        // The key is kept and mapped to null rather than removed, so getFragmentStates still
        // returns a null slot for it and getActiveFragments skips it.
        if ((FragmentStateManager) hashMap.put(fragment.mWho, null) == null) {
            return;
        }
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Removed fragment from active set " + fragment);
        }
    }

    /**
     * item must be a SupportMenuItem because of the cast; a new MenuItemWrapperICS is made on
     * every call, while the action mode wrapper is reused through obtainActionMode.
     */
    public boolean dispatchActionItem(androidx.appcompat.view.ActionMode mode, MenuItem item) {
        SupportActionModeWrapper actionModeWrapper = obtainActionMode(mode);
        MenuItemWrapperICS menuItemWrapper = new MenuItemWrapperICS((Context) this.store, (SupportMenuItem) item);
        return ((ActionMode.Callback) this.owner).onActionItemClicked(actionModeWrapper, menuItemWrapper);
    }

    /**
     * Menu wrappers are cached in the SimpleArrayMap in helper, keyed by MenuBuilder, so repeated
     * calls for the same builder give the callback the same Menu object.
     */
    public boolean dispatchCreateActionMode(androidx.appcompat.view.ActionMode mode, MenuBuilder menuBuilder) {
        SupportActionModeWrapper actionModeWrapper = obtainActionMode(mode);
        SimpleArrayMap menus = (SimpleArrayMap) this.helper;
        Menu menu = (Menu) menus.getOrDefault(menuBuilder, null);
        if (menu == null) {
            menu = new MenuWrapperICS((Context) this.store, menuBuilder);
            menus.put(menuBuilder, menu);
        }
        return ((ActionMode.Callback) this.owner).onCreateActionMode(actionModeWrapper, menu);
    }

    /**
     * A null bundle removes the key instead of storing null. Both branches return the bundle that
     * was mapped before, or null if there was none.
     */
    public Bundle putBundle(String key, Bundle bundle) {
        HashMap hashMap = (HashMap) this.table;
        return bundle != null ? (Bundle) hashMap.put(key, bundle) : (Bundle) hashMap.remove(key);
    }

    /**
     * Produces a candidate k from the HMac state left by e, so e must run first; helper holds the
     * order, and without it getUnsignedByteLength gets null. Each attempt fills length bytes by
     * repeating V = HMAC_K(V) and copying V out. It keeps only as many top bits as the order has,
     * and returns the value if it lies strictly between 0 and the order. Otherwise it sets K =
     * HMAC_K(V || 0x00) and V = HMAC_K(V) and tries again.
     */
    @Override
    public BigInteger a() {
        int length = BigIntegers.getUnsignedByteLength((BigInteger) this.helper);
        byte[] candidate = new byte[length];
        while (true) {
            // The write offset goes back to 0 on each attempt, so a rejected candidate is
            // overwritten completely.
            int offset = 0;
            byte[] value;
            HMac mac;
            while (true) {
                value = (byte[]) this.table;
                mac = (HMac) this.owner;
                if (offset >= length) {
                    break;
                }
                mac.update(value, 0, value.length);
                mac.doFinal(value, 0);
                // The last copy can be shorter than one MAC output. With a 66-byte order and a
                // 32-byte HMAC, the copies are 32, 32 and 2 bytes.
                int min = Math.min(length - offset, value.length);
                System.arraycopy(value, 0, candidate, offset, min);
                offset += min;
            }
            // Whole bytes can hold more bits than the order has. A 521-bit order needs 66 bytes,
            // which is 528 bits, so the candidate is shifted right by 7 bits.
            int bits = length * 8;
            int bitLength = ((BigInteger) this.helper).bitLength();
            BigInteger constant = BigIntegers.ZERO;
            BigInteger result = new BigInteger(1, candidate);
            if (bits > bitLength) {
                result = result.shiftRight(bits - bitLength);
            }
            if (result.signum() > 0 && result.compareTo((BigInteger) this.helper) < 0) {
                return result;
            }
            // The rejection step writes the new K into the store buffer and rekeys the MAC, then
            // advances V. The next pass of the outer loop draws fresh bytes from this new state.
            mac.update(value, 0, value.length);
            mac.update((byte) 0);
            byte[] key = (byte[]) this.store;
            mac.doFinal(key, 0);
            mac.init(new KeyParameter(key));
            mac.update(value, 0, value.length);
            mac.doFinal(value, 0);
        }
    }

    /**
     * Seeding from a SecureRandom is rejected, so e is the only way to prepare this calculator.
     */
    @Override
    public void b(BigInteger bigInteger, SecureRandom random) {
        throw new IllegalStateException("Operation not supported");
    }

    /**
     * Returns true in every case, matching the fact that k comes only from the state built in e.
     */
    @Override
    public boolean d() {
        return true;
    }

    /**
     * Saves the order in helper for a, then seeds K and V in place from the secret and the message
     * hash. The K and V arrays are this instance's buffers, created at MAC-output size in the HMac
     * constructor, so concurrent use would corrupt them.
     */
    @Override
    public void e(BigInteger order, BigInteger secret, byte[] message) {
        this.helper = order;
        // A hash wider than the order keeps only its top bitLength bits. For example, a 512-bit
        // hash with a 256-bit order is shifted right by 256.
        int bits = message.length * 8;
        int bitLength = order.bitLength();
        BigInteger constant = BigIntegers.ZERO;
        BigInteger hash = new BigInteger(1, message);
        if (bits > bitLength) {
            hash = hash.shiftRight(bits - bitLength);
        }
        // One subtraction is enough. After the shift the hash is below 2^bitLength, and the order
        // is at least 2^(bitLength-1), so the hash is below twice the order.
        BigInteger reduced = hash.compareTo(order) >= 0 ? hash.subtract(order) : hash;
        // The secret and the reduced hash are both written as fixed-width big-endian bytes of the
        // order's byte length, so leading zeros are kept in the MAC input.
        int length = BigIntegers.getUnsignedByteLength(order);
        byte[] secretBytes = BigIntegers.asUnsignedByteArray(length, secret);
        byte[] hashBytes = BigIntegers.asUnsignedByteArray(length, reduced);
        byte[] key = (byte[]) this.store;
        // K starts as all zero bytes and V as all 0x01 bytes; both keep the MAC output size.
        Arrays.fill(key, (byte) 0);
        byte[] value = (byte[]) this.table;
        Arrays.fill(value, (byte) 1);
        KeyParameter keyParameter = new KeyParameter(key);
        HMac mac = (HMac) this.owner;
        // Two rounds follow: K = HMAC_K(V || 0x00 || secret || hash) then V = HMAC_K(V), and then
        // the same two steps again with 0x01 as the separator byte.
        mac.init(keyParameter);
        mac.update(value, 0, value.length);
        mac.update((byte) 0);
        mac.update(secretBytes, 0, secretBytes.length);
        mac.update(hashBytes, 0, hashBytes.length);
        mac.doFinal(key, 0);
        mac.init(new KeyParameter(key, 0, key.length));
        mac.update(value, 0, value.length);
        mac.doFinal(value, 0);
        mac.update(value, 0, value.length);
        mac.update((byte) 1);
        mac.update(secretBytes, 0, secretBytes.length);
        mac.update(hashBytes, 0, hashBytes.length);
        mac.doFinal(key, 0);
        mac.init(new KeyParameter(key, 0, key.length));
        mac.update(value, 0, value.length);
        mac.doFinal(value, 0);
    }

    /**
     * Adding a fragment already in the list throws IllegalStateException. The add itself is done
     * while holding the list's monitor, the same lock getAddedFragments uses to copy it.
     */
    public void addFragment(Fragment fragment) {
        if (((ArrayList) this.owner).contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        synchronized ((ArrayList) this.owner) {
            ((ArrayList) this.owner).add(fragment);
        }
        // mAdded is set only after the fragment is in the list.
        fragment.mAdded = true;
    }

    /**
     * Both paths read the slice [offset, offset + length) of bytes through the ParsableByteArray
     * in owner. The Inflater in helper is created on first use and kept for later calls. Each call
     * passes exactly one CuesWithTiming to output, even when it holds no cues.
     */
    @Override
    public void parse(byte[] bytes, int offset, int length, SubtitleParser.OutputOptions options, Consumer<CuesWithTiming> output) {
        switch (this.kind) {
            case 11:
                {
                    ParsableByteArray data = (ParsableByteArray) this.owner;
                    data.reset(bytes, offset + length);
                    data.setPosition(offset);
                    if ((Inflater) this.helper == null) {
                        this.helper = new Inflater();
                    }
                    Inflater inflater = (Inflater) this.helper;
                    ParsableByteArray inflated = (ParsableByteArray) this.store;
                    // When G_2.C returns true, parsing continues over the contents of store up to
                    // its limit instead of the original input.
                    if (G_2.C(data, inflated, inflater)) {
                        data.reset(inflated.getData(), inflated.limit());
                    }
                    // The PGS builder state is cleared at the start of each packet, so sections
                    // never carry over from an earlier call.
                    PgsParser.CueBuilder cueBuilder = (PgsParser.CueBuilder) this.table;
                    cueBuilder.d = 0;
                    cueBuilder.e = 0;
                    cueBuilder.f = 0;
                    cueBuilder.g = 0;
                    cueBuilder.h = 0;
                    cueBuilder.i = 0;
                    ParsableByteArray bitmapData = cueBuilder.a;
                    bitmapData.reset(0);
                    cueBuilder.c = false;
                    ArrayList cues = new ArrayList<>();
                    // Each section has a 1-byte type and a 2-byte length, so at least 3 bytes must
                    // remain before a header can be read.
                    while (data.bytesLeft() >= 3) {
                        int limit = data.limit();
                        int sectionType = data.readUnsignedByte();
                        int sectionLength = data.readUnsignedShort();
                        // If a section claims more bytes than remain, the read position jumps to
                        // the limit, and the loop ends without using that section.
                        int nextSection = data.getPosition() + sectionLength;
                        Cue cue;
                        if (nextSection > limit) {
                            data.setPosition(limit);
                            cue = null;
                        } else {
                            int[] palette = cueBuilder.b;
                            // 128 closes a display set and may produce a cue. Types 20, 21 and 22
                            // only update builder state, and any other type is skipped.
                            if (sectionType != 128) {
                                switch (sectionType) {
                                    case 20:
                                        {
                                            // A palette section is a 2-byte header plus 5-byte
                                            // entries, so its length must be 2 more than a
                                            // multiple of 5. For example, length 12 holds 12 / 5 =
                                            // 2 entries.
                                            if (sectionLength % 5 != 2) {
                                                break;
                                            }
                                            data.skipBytes(2);
                                            // Palette indices that the section does not mention
                                            // become 0.
                                            Arrays.fill(palette, 0);
                                            int entryCount = sectionLength / 5;
                                            for (int entry = 0; entry < entryCount; entry++) {
                                                int index = data.readUnsignedByte();
                                                int luma = data.readUnsignedByte();
                                                int chromaRed = data.readUnsignedByte();
                                                int chromaBlue = data.readUnsignedByte();
                                                int alpha = data.readUnsignedByte();
                                                // Each entry is an index, then Y, Cr and Cb, then
                                                // alpha. The chroma values are centred on 128, and
                                                // each channel is passed through G_2.g with bounds 0
                                                // and 255. For example, Y=128, Cr=128, Cb=128 gives
                                                // 128 before G_2.g for all three channels.
                                                double d = luma;
                                                double red = chromaRed - 128;
                                                double blue = chromaBlue - 128;
                                                int color = alpha << 24 | G_2.g((int) (1.402 * red + d), 0, 255) << 16
                                                        | G_2.g((int) (d - 0.34414 * blue - red * 0.71414), 0, 255) << 8;
                                                palette[index] = G_2.g((int) (blue * 1.772 + d), 0, 255) | color;
                                            }
                                            cueBuilder.c = true;
                                            break;
                                        }
                                    case 21:
                                        {
                                            if (sectionLength < 4) {
                                                break;
                                            }
                                            // Three bytes are skipped, and the top bit of the
                                            // fourth byte marks the fragment that carries the
                                            // total length and the width (h) and height (i).
                                            data.skipBytes(3);
                                            boolean isBaseSection = (data.readUnsignedByte() & 0x80) != 0;
                                            int remaining = sectionLength - 4;
                                            // The first fragment needs 7 more bytes for a 3-byte
                                            // length and two 2-byte sizes, so its section length
                                            // must be at least 11. The bitmap buffer is sized to
                                            // the total minus the 4 size bytes.
                                            if (isBaseSection) {
                                                if (remaining < 7) {
                                                    break;
                                                }
                                                int totalLength = data.readUnsignedInt24();
                                                if (totalLength < 4) {
                                                    break;
                                                }
                                                cueBuilder.h = data.readUnsignedShort();
                                                cueBuilder.i = data.readUnsignedShort();
                                                bitmapData.reset(totalLength - 4);
                                                remaining = sectionLength - 11;
                                            }
                                            // Later fragments append to the bitmap buffer at its
                                            // current position, and any bytes beyond its limit are
                                            // left unread.
                                            int position = bitmapData.getPosition();
                                            int bitmapLimit = bitmapData.limit();
                                            if (position < bitmapLimit && remaining > 0) {
                                                int min = Math.min(remaining, bitmapLimit - position);
                                                data.readBytes(bitmapData.getData(), position, min);
                                                bitmapData.setPosition(position + min);
                                            }
                                            break;
                                        }
                                    case 22:
                                        // Reads the total width (d) and height (e), skips 11
                                        // bytes, then reads the object's horizontal (f) and
                                        // vertical (g) offsets.
                                        if (sectionLength < 19) {
                                            break;
                                        }
                                        cueBuilder.d = data.readUnsignedShort();
                                        cueBuilder.e = data.readUnsignedShort();
                                        data.skipBytes(11);
                                        cueBuilder.f = data.readUnsignedShort();
                                        cueBuilder.g = data.readUnsignedShort();
                                        break;
                                    default:
                                        break;
                                }
                                cue = null;
                            } else {
                                int bitmapLimit;
                                // A cue is built only when all sizes are non-zero, the bitmap
                                // buffer is exactly full, and a palette has been read since the
                                // last reset.
                                if (cueBuilder.d != 0 && cueBuilder.e != 0 && cueBuilder.h != 0 && cueBuilder.i != 0
                                        && (bitmapLimit = bitmapData.limit()) != 0 && bitmapData.getPosition() == bitmapLimit
                                        && cueBuilder.c) {
                                    bitmapData.setPosition(0);
                                    int pixelCount = cueBuilder.h * cueBuilder.i;
                                    int[] pixels = new int[pixelCount];
                                    int pixel = 0;
                                    // A non-zero byte is one pixel with that palette index. A zero
                                    // byte is followed by a switch byte, and a zero switch byte
                                    // consumes no pixels.
                                    while (pixel < pixelCount) {
                                        int colorIndex = bitmapData.readUnsignedByte();
                                        if (colorIndex != 0) {
                                            pixels[pixel] = palette[colorIndex];
                                            pixel++;
                                            continue;
                                        }
                                        int switchBits = bitmapData.readUnsignedByte();
                                        if (switchBits != 0) {
                                            // Bit 0x40 of the switch byte makes the run length 14
                                            // bits by using the next byte as its low part. Bit
                                            // 0x80 means an explicit colour index follows; without
                                            // it the run uses palette[0]. For example, 00 C1 02 07
                                            // is a run of (1 << 8 | 2) = 258 pixels of palette[7].
                                            int runLength = (switchBits & 0x40) == 0
                                                    ? switchBits & 0x3f
                                                    : (switchBits & 0x3f) << 8 | bitmapData.readUnsignedByte();
                                            int runColor = (switchBits & 0x80) == 0 ? palette[0] : palette[bitmapData.readUnsignedByte()];
                                            int runEnd = runLength + pixel;
                                            Arrays.fill(pixels, pixel, runEnd, runColor);
                                            pixel = runEnd;
                                        }
                                    }
                                    Bitmap bitmap = Bitmap.createBitmap(pixels, cueBuilder.h, cueBuilder.i, Bitmap.Config.ARGB_8888);
                                    float f = cueBuilder.f;
                                    float f2 = cueBuilder.d;
                                    float f3 = cueBuilder.g;
                                    float f4 = cueBuilder.e;
                                    // Position and size are fractions of the total width d and
                                    // height e. For example, a 960x120 object at (480, 900) on
                                    // 1920x1080 gives position 0.25, line about 0.833, size 0.5
                                    // and height about 0.111.
                                    float width = cueBuilder.h / f2;
                                    float height = cueBuilder.i / f4;
                                    cue = new Cue(null, null, null, bitmap, f3 / f4, 0, 0, f / f2, 0,
                                            Integer.MIN_VALUE, -3.4028235E38f, width, height, false, -16777216,
                                            Integer.MIN_VALUE, 0.0f, 0);
                                } else {
                                    cue = null;
                                }
                                // The builder is cleared after every end section, whether or not a
                                // cue was produced, so the next display set starts empty.
                                cueBuilder.d = 0;
                                cueBuilder.e = 0;
                                cueBuilder.f = 0;
                                cueBuilder.g = 0;
                                cueBuilder.h = 0;
                                cueBuilder.i = 0;
                                bitmapData.reset(0);
                                cueBuilder.c = false;
                            }
                            // Jumping to the section's declared end skips any bytes the handlers
                            // above did not read.
                            data.setPosition(nextSection);
                        }
                        if (cue != null) {
                            cues.add(cue);
                        }
                    }
                    // All cues from the packet are returned together. Start time and duration are
                    // both -9223372036854775807, which is media3's unset-time value.
                    output.accept(new CuesWithTiming(cues, -9223372036854775807L, -9223372036854775807L));
                    return;
                }
            default:
                {
                    ParsableByteArray data = (ParsableByteArray) this.owner;
                    data.reset(bytes, offset + length);
                    data.setPosition(offset);
                    if ((Inflater) this.helper == null) {
                        this.helper = new Inflater();
                    }
                    Inflater inflater = (Inflater) this.helper;
                    ParsableByteArray inflated = (ParsableByteArray) this.store;
                    if (G_2.C(data, inflated, inflater)) {
                        data.reset(inflated.getData(), inflated.limit());
                    }
                    // Fields set by the last packet's control commands are reset here: c (colours
                    // set), g (bounds) and h and i (both -1 until command 6 sets them). The
                    // palette d, the frame size e and f, and the flag b come from the IDX text
                    // given to the List constructor and are kept.
                    VobsubParser.CueBuilder cueBuilder = (VobsubParser.CueBuilder) this.table;
                    cueBuilder.c = false;
                    cueBuilder.g = null;
                    cueBuilder.h = -1;
                    cueBuilder.i = -1;
                    int available = data.bytesLeft();
                    Cue cue;
                    // The packet's first 16-bit field must equal the number of bytes available
                    // from its start, which includes the two bytes of the field itself; otherwise
                    // no cue is produced.
                    if (available >= 2 && data.readUnsignedShort() == available) {
                        int[] palette = cueBuilder.d;
                        if (palette != null && cueBuilder.b) {
                            // The position moves forward by the second 16-bit field minus 2. The
                            // next 16-bit field is the position where the control commands end.
                            data.skipBytes(data.readUnsignedShort() - 2);
                            int controlEnd = data.readUnsignedShort();
                            // Unknown commands and truncated arguments end the control sequence.
                            while (data.getPosition() < controlEnd && data.bytesLeft() > 0) {
                                int command = data.readUnsignedByte();
                                int[] colors = cueBuilder.a;
                                switch (command) {
                                    // Commands 0 to 2 take no arguments and are passed over.
                                    case 0:
                                    case 1:
                                    case 2:
                                        continue;
                                    case 3:
                                        {
                                            if (data.bytesLeft() < 2) {
                                                break;
                                            }
                                            int first = data.readUnsignedByte();
                                            int second = data.readUnsignedByte();
                                            // Four palette indices are packed as nibbles. The high
                                            // nibble of the first byte fills colors[3], and the
                                            // low nibble of the second byte fills colors[0].
                                            colors[3] = VobsubParser.CueBuilder.getColor(palette, first >> 4);
                                            colors[2] = VobsubParser.CueBuilder.getColor(palette, first & 0xf);
                                            colors[1] = VobsubParser.CueBuilder.getColor(palette, second >> 4);
                                            colors[0] = VobsubParser.CueBuilder.getColor(palette, second & 0xf);
                                            cueBuilder.c = true;
                                            continue;
                                        }
                                    case 4:
                                        // Alpha nibbles apply only after command 3 has set colours
                                        // in this packet; otherwise this command ends the loop.
                                        if (data.bytesLeft() >= 2 && cueBuilder.c) {
                                            int first = data.readUnsignedByte();
                                            int second = data.readUnsignedByte();
                                            colors[3] = VobsubParser.CueBuilder.setAlpha(colors[3], first >> 4);
                                            colors[2] = VobsubParser.CueBuilder.setAlpha(colors[2], first & 0xf);
                                            colors[1] = VobsubParser.CueBuilder.setAlpha(colors[1], second >> 4);
                                            colors[0] = VobsubParser.CueBuilder.setAlpha(colors[0], second & 0xf);
                                            continue;
                                        }
                                        break;
                                    case 5:
                                        {
                                            if (data.bytesLeft() < 6) {
                                                break;
                                            }
                                            int b0 = data.readUnsignedByte();
                                            int b1 = data.readUnsignedByte();
                                            int b2 = data.readUnsignedByte();
                                            int b3 = data.readUnsignedByte();
                                            int b4 = data.readUnsignedByte();
                                            int b5 = data.readUnsignedByte();
                                            // Four 12-bit coordinates are packed in 6 bytes. The
                                            // right and bottom values get 1 added, so the
                                            // inclusive end coordinates become the Rect's
                                            // exclusive edges. For example, bytes 01 23 45 give
                                            // left 0x012 = 18 and right 0x345 + 1 = 838.
                                            cueBuilder.g = new Rect(b0 << 4 | b1 >> 4, b3 << 4 | b4 >> 4,
                                                    ((b1 & 0xf) << 8 | b2) + 1, ((b4 & 0xf) << 8 | b5) + 1);
                                            continue;
                                        }
                                    case 6:
                                        if (data.bytesLeft() < 4) {
                                            break;
                                        }
                                        // Reads two byte offsets into the packet. The pixel data
                                        // is decoded from offset h with flag true, then from
                                        // offset i with flag false.
                                        cueBuilder.h = data.readUnsignedShort();
                                        cueBuilder.i = data.readUnsignedShort();
                                        continue;
                                    default:
                                        break;
                                }
                                break;
                            }
                        }
                        // A cue needs the IDX palette and size, the colours set by command 3,
                        // bounds at least 2 pixels in each direction, and both data offsets.
                        if (cueBuilder.d != null && cueBuilder.b && cueBuilder.c) {
                            Rect bounds = cueBuilder.g;
                            if (bounds != null && cueBuilder.h != -1 && cueBuilder.i != -1 && bounds.width() >= 2
                                    && cueBuilder.g.height() >= 2) {
                                Rect area = cueBuilder.g;
                                int width = area.width();
                                int[] pixels = new int[area.height() * width];
                                ParsableBitArray bitReader = new ParsableBitArray();
                                // Both decoding passes write into the same pixel array, each
                                // starting from its own offset in the packet.
                                data.setPosition(cueBuilder.h);
                                bitReader.reset(data);
                                cueBuilder.b(bitReader, true, area, pixels);
                                data.setPosition(cueBuilder.i);
                                bitReader.reset(data);
                                cueBuilder.b(bitReader, false, area, pixels);
                                Bitmap bitmap = Bitmap.createBitmap(pixels, area.width(), area.height(),
                                        Bitmap.Config.ARGB_8888);
                                // Coordinates are divided by the IDX frame size. For example, left
                                // 72 in a 720-wide frame gives position 0.1.
                                float left = (float) area.left / cueBuilder.e;
                                float top = (float) area.top / cueBuilder.f;
                                float relativeWidth = (float) area.width() / cueBuilder.e;
                                float relativeHeight = (float) area.height() / cueBuilder.f;
                                cue = new Cue(null, null, null, bitmap, top, 0, 0, left, 0, Integer.MIN_VALUE,
                                        -3.4028235E38f, relativeWidth, relativeHeight, false, -16777216,
                                        Integer.MIN_VALUE, 0.0f, 0);
                            } else {
                                cue = null;
                            }
                        } else {
                            cue = null;
                        }
                    } else {
                        cue = null;
                    }
                    ImmutableList cueList;
                    // Each packet yields at most one cue. Its duration is 5,000,000 microseconds,
                    // which is 5 seconds, and its start time is unset.
                    if (cue != null) {
                        cueList = ImmutableList.of(cue);
                    } else {
                        cueList = ImmutableList.of();
                    }
                    output.accept(new CuesWithTiming(cueList, -9223372036854775807L, 5000000L));
                    return;
                }
        }
    }

    /**
     * Mixes the 128-word block in store in two passes, each applying Argon2BytesGenerator.G eight
     * times to groups of four word indices. The first pass treats each run of 16 consecutive words
     * as a 4x4 grid, first by columns and then by diagonals. The highest index used in either pass
     * is 127, so the block must hold at least 128 longs.
     */
    public void expandKeys() {
        for (int i = 0; i < 8; i++) {
            int v0 = i * 16;
            int v1 = v0 + 1;
            int v2 = v0 + 2;
            int v3 = v0 + 3;
            int v4 = v0 + 4;
            int v5 = v0 + 5;
            int v6 = v0 + 6;
            int v7 = v0 + 7;
            int v8 = v0 + 8;
            int v9 = v0 + 9;
            int v10 = v0 + 10;
            int v11 = v0 + 11;
            int v12 = v0 + 12;
            int v13 = v0 + 13;
            int v14 = v0 + 14;
            long[] state = ((Argon2BytesGenerator.Block) this.store).v;
            Argon2BytesGenerator.G(state, v0, v4, v8, v12);
            Argon2BytesGenerator.G(state, v1, v5, v9, v13);
            Argon2BytesGenerator.G(state, v2, v6, v10, v14);
            int v15 = v0 + 15;
            Argon2BytesGenerator.G(state, v3, v7, v11, v15);
            Argon2BytesGenerator.G(state, v0, v5, v10, v15);
            Argon2BytesGenerator.G(state, v1, v6, v11, v12);
            Argon2BytesGenerator.G(state, v2, v7, v8, v13);
            Argon2BytesGenerator.G(state, v3, v4, v9, v14);
        }
        for (int i = 0; i < 8; i++) {
            // The second pass takes pairs of words 16 apart. For example, i = 1 uses indices 2, 3,
            // 18, 19 and so on up to 114 and 115, which mixes across the groups the first pass
            // handled separately.
            int v0 = i * 2;
            int v1 = v0 + 1;
            int v2 = v0 + 16;
            int v3 = v0 + 17;
            int v4 = v0 + 32;
            int v5 = v0 + 33;
            int v6 = v0 + 48;
            int v7 = v0 + 49;
            int v8 = v0 + 64;
            int v9 = v0 + 65;
            int v10 = v0 + 80;
            int v11 = v0 + 81;
            int v12 = v0 + 96;
            int v13 = v0 + 97;
            int v14 = v0 + 112;
            long[] state = ((Argon2BytesGenerator.Block) this.store).v;
            Argon2BytesGenerator.G(state, v0, v4, v8, v12);
            Argon2BytesGenerator.G(state, v1, v5, v9, v13);
            Argon2BytesGenerator.G(state, v2, v6, v10, v14);
            int v15 = v0 + 113;
            Argon2BytesGenerator.G(state, v3, v7, v11, v15);
            Argon2BytesGenerator.G(state, v0, v5, v10, v15);
            Argon2BytesGenerator.G(state, v1, v6, v11, v12);
            Argon2BytesGenerator.G(state, v2, v7, v8, v13);
            Argon2BytesGenerator.G(state, v3, v4, v9, v14);
        }
    }

    /**
     * Applies steps rounds of keyed hashing to startHash and returns the last result; steps = 0
     * returns the input array itself. The recursion is steps deep, and round j uses an address
     * whose g field is j, so steps = 3 runs rounds 0, 1 and 2 in that order.
     */
    public byte[] computeChain(byte[] startHash, int steps, OTSHashAddress address) {
        WOTSPlusParameters params = (WOTSPlusParameters) this.owner;
        int digestSize = params.a;
        if (startHash.length != digestSize) {
            throw new IllegalArgumentException(DialogHelper.m("startHash needs to be ", digestSize, "bytes"));
        }
        address.a();
        // The limit comes from params.b, so the deepest allowed chain has params.b - 1 rounds.
        if (steps > params.b - 1) {
            throw new IllegalArgumentException("max chain length must not be greater than w");
        }
        if (steps == 0) {
            return startHash;
        }
        byte[] previous = computeChain(startHash, steps - 1, address);
        // The key address copies the caller's address, sets g to this round's index, and sets d to
        // 0. The mask address differs only in d = 1, so each round gets its own key and mask from
        // the public seed in table.
        OTSHashAddress.Builder keyBuilder = new OTSHashAddress.Builder();
        keyBuilder.c = address.a;
        keyBuilder.b = address.b;
        keyBuilder.e = address.e;
        keyBuilder.f = address.f;
        keyBuilder.g = steps - 1;
        keyBuilder.d = 0;
        OTSHashAddress keyAddress = (OTSHashAddress) keyBuilder.build();
        byte[] publicSeed = (byte[]) this.table;
        byte[] keyAddressBytes = keyAddress.a();
        KeyedHashFunctions hashFunctions = (KeyedHashFunctions) this.helper;
        byte[] key = hashFunctions.h(publicSeed, keyAddressBytes);
        OTSHashAddress.Builder maskBuilder = new OTSHashAddress.Builder();
        maskBuilder.c = keyAddress.a;
        maskBuilder.b = keyAddress.b;
        maskBuilder.e = keyAddress.e;
        maskBuilder.f = keyAddress.f;
        maskBuilder.g = keyAddress.g;
        maskBuilder.d = 1;
        OTSHashAddress maskAddress = (OTSHashAddress) maskBuilder.build();
        byte[] mask = hashFunctions.h((byte[]) this.table, maskAddress.a());
        // The previous value is XORed byte by byte with the mask, and m is keyed with the key
        // derived above.
        byte[] masked = new byte[digestSize];
        for (int index = 0; index < digestSize; index++) {
            masked[index] = (byte) (previous[index] ^ mask[index]);
        }
        int keyLength = key.length;
        // Both the derived key and the digest size must equal hashFunctions.Y, or the round throws
        // before hashing.
        int expectedLength = hashFunctions.Y;
        if (keyLength != expectedLength) {
            throw new IllegalArgumentException("wrong key length");
        }
        if (digestSize != expectedLength) {
            throw new IllegalArgumentException("wrong in length");
        }
        return hashFunctions.m(0, key, masked);
    }

    /**
     * Returns null both for unknown keys and for keys that removeActive has set to null.
     */
    public Fragment findFragment(String who) {
        FragmentStateManager stateManager = (FragmentStateManager) ((HashMap) this.store).get(who);
        if (stateManager != null) {
            return stateManager.c;
        }
        return null;
    }

    /**
     * Searches every active fragment and then, for each one, its child fragment manager's store.
     * The first match in HashMap iteration order is returned, so the order is not defined when
     * more than one fragment has the same mWho.
     */
    public Fragment findFragmentDeep(String who) {
        for (FragmentStateManager stateManager : (Collection<FragmentStateManager>) ((HashMap) this.store).values()) {
            if (stateManager != null) {
                Fragment fragment = stateManager.c;
                if (!who.equals(fragment.mWho)) {
                    fragment = fragment.mChildFragmentManager.mFragmentStore.findFragmentByWho(who);
                }
                if (fragment != null) {
                    return fragment;
                }
            }
        }
        return null;
    }

    public void finishCall(RealCall.AsyncCall call) {
        l2.h_2.e("call", call);
        // The call must be in the helper deque; removing it is done while holding this instance's
        // lock, and a call that is not found raises AssertionError.
        ArrayDeque running = (ArrayDeque) this.helper;
        synchronized (this) {
            if (!running.remove(call)) {
                throw new AssertionError("Call wasn't in-flight!");
            }
        }
        byte[] shared = e3.b_2.a_3;
        ArrayList executable = new ArrayList<>();
        synchronized (this) {
            Iterator it = ((ArrayDeque) this.store).iterator();
            l2.h_2.d("readyAsyncCalls.iterator()", it);
            if (it.hasNext()) {
                if (it.next() != null) {
                    throw new ClassCastException();
                }
                if (((ArrayDeque) this.table).size() < 64) {
                    throw null;
                }
            }
            synchronized (this) {
                ((ArrayDeque) this.table).size();
                ((ArrayDeque) this.helper).size();
            }
        }
        if (executable.size() > 0) {
            if (executable.get(0) != null) {
                throw new ClassCastException();
            }
            synchronized (this) {
                // The executor is created lazily under the lock. It has no core threads, no thread
                // limit, a 60-second idle timeout and a SynchronousQueue hand-off, so each task
                // goes to an idle thread or a new one.
                if ((ThreadPoolExecutor) this.owner == null) {
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    SynchronousQueue<Runnable> synchronousQueue = new SynchronousQueue<>();
                    String name = e3.b_2.h + " Dispatcher";
                    l2.h_2.e("name", name);
                    ThreadFactory threadFactory = _UtilJvmKt.threadFactory(name, false);
                    this.owner = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, timeUnit, synchronousQueue, threadFactory);
                }
                l2.h_2.b((ThreadPoolExecutor) this.owner);
            }
            throw null;
        }
    }

    /**
     * Wrappers are matched by the identity of the mode they wrap, so every callback for one mode
     * sees the same wrapper. A mode not yet seen gets a new wrapper that is added to the list.
     */
    public SupportActionModeWrapper obtainActionMode(androidx.appcompat.view.ActionMode mode) {
        ArrayList arrayList = (ArrayList) this.table;
        int size = arrayList.size();
        for (int index = 0; index < size; index++) {
            SupportActionModeWrapper actionModeWrapper = (SupportActionModeWrapper) arrayList.get(index);
            if (actionModeWrapper != null && actionModeWrapper.mWrappedObject == mode) {
                return actionModeWrapper;
            }
        }
        SupportActionModeWrapper actionModeWrapper = new SupportActionModeWrapper((Context) this.store, mode);
        arrayList.add(actionModeWrapper);
        return actionModeWrapper;
    }

    /**
     * Returns a new list of the non-null managers; later changes to the map do not affect it.
     */
    public ArrayList getActiveFragments() {
        ArrayList arrayList = new ArrayList<>();
        for (FragmentStateManager stateManager : (Collection<FragmentStateManager>) ((HashMap) this.store).values()) {
            if (stateManager != null) {
                arrayList.add(stateManager);
            }
        }
        return arrayList;
    }

    /**
     * Unlike getActiveFragments, keys whose manager is null add a null element, so the list has
     * one element per key in the map.
     */
    public ArrayList getFragmentStates() {
        ArrayList arrayList = new ArrayList<>();
        for (FragmentStateManager stateManager : (Collection<FragmentStateManager>) ((HashMap) this.store).values()) {
            if (stateManager != null) {
                arrayList.add(stateManager.c);
            } else {
                arrayList.add(null);
            }
        }
        return arrayList;
    }

    /**
     * An empty list returns Collections.emptyList(), which cannot be modified. Otherwise a copy is
     * made while holding the list's monitor, so callers can iterate it without locking.
     */
    public List getAddedFragments() {
        if (((ArrayList) this.owner).isEmpty()) {
            return Collections.emptyList();
        }
        synchronized ((ArrayList) this.owner) {
            return new ArrayList<>((ArrayList) this.owner);
        }
    }

    /**
     * Needs setSeeds first, because each chain start is PRF(secret seed in store, index as a
     * 32-byte big-endian value). Each start is then run through the full params.b - 1 rounds of
     * computeChain.
     */
    public TaggedAdapter generateKeyPairs(OTSHashAddress address) {
        WOTSPlusParameters params = (WOTSPlusParameters) this.owner;
        byte[][] keys = new byte[params.c][];
        for (int index = 0; index < params.c; index++) {
            OTSHashAddress.Builder builder = new OTSHashAddress.Builder();
            builder.c = address.a;
            builder.b = address.b;
            builder.e = address.e;
            builder.f = index;
            builder.g = address.g;
            builder.d = address.d;
            // The address is rebuilt on each pass with f set to the chain index, and the next pass
            // copies its other fields from this rebuilt address.
            address = (OTSHashAddress) builder.build();
            if (index < 0 || index >= params.c) {
                throw new IllegalArgumentException("index out of bounds");
            }
            keys[index] = computeChain(((KeyedHashFunctions) this.helper).PRF((byte[]) this.store, XMSSUtil.toBytesBigEndian(index, 32)), params.b - 1, address);
        }
        return new TaggedAdapter(params, keys);
    }

    /**
     * Only the a, b and e fields are copied into the new address; the others keep the builder's
     * defaults. The result is PRF(seed, that address's bytes).
     */
    public byte[] computeSignature(byte[] seed, OTSHashAddress address) {
        OTSHashAddress.Builder builder = new OTSHashAddress.Builder();
        builder.c = address.a;
        builder.b = address.b;
        builder.e = address.e;
        byte[] addressBytes = ((OTSHashAddress) builder.build()).toByteArray();
        return ((KeyedHashFunctions) this.helper).PRF(seed, addressBytes);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 21:
                // Reports the lengths of the four arrays. For example, it gives "StreamMap with
                // indices of 2 folders, offsets of 3 packed streams, ..." followed by the counts
                // for table and helper.
                return DialogHelper.finish(new StringBuilder("StreamMap with indices of ").append(((int[]) this.owner).length).append(" folders, offsets of ").append(((long[]) this.store).length).append(" packed streams, first files of ").append(((int[]) this.table).length).append(" folders and folder indices for "), ((int[]) this.helper).length, " files");
            default:
                return super.toString();
        }
    }

    /**
     * Both seeds must match the tree digest size. A null secretKeySeed fails on .length before any
     * explicit check. The arrays are stored by reference, so later changes by the caller affect
     * computeChain and generateKeyPairs.
     */
    public void setSeeds(byte[] secretKeySeed, byte[] publicSeed) {
        if (secretKeySeed.length != ((WOTSPlusParameters) this.owner).getTreeDigestSize()) {
            throw new IllegalArgumentException("size of secretKeySeed needs to be equal to size of digest");
        } else if (publicSeed == null) {
            throw new NullPointerException("publicSeed == null");
        } else if (publicSeed.length == ((WOTSPlusParameters) this.owner).getTreeDigestSize()) {
            this.store = secretKeySeed;
            this.table = publicSeed;
        } else {
            throw new IllegalArgumentException("size of publicSeed needs to be equal to size of digest");
        }
    }

    /**
     * Kind 1. store and table start as zero-filled buffers of the digest size until setSeeds
     * replaces them.
     */
    public ComponentHolder(WOTSPlusParameters params) {
        this.kind = 1;
        if (params == null) {
            throw new NullPointerException("params == null");
        }
        this.owner = params;
        ASN1ObjectIdentifier digest = params.treeDigest;
        int digestSize = params.digestSize;
        this.helper = new KeyedHashFunctions(digestSize, digest);
        this.store = new byte[digestSize];
        this.table = new byte[digestSize];
    }

    /**
     * Kind 0. K (store) and V (table) are sized to the MAC output; helper stays null until e
     * stores the order.
     */
    public ComponentHolder(ExtendedDigest digest) {
        this.kind = 0;
        HMac mac = new HMac(digest);
        this.owner = mac;
        int macSize = mac.getMacSize();
        this.table = new byte[macSize];
        this.store = new byte[macSize];
    }

    /**
     * Fills the slots in parameter order: owner, store, table, helper.
     */
    public ComponentHolder(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.owner = first;
        this.store = second;
        this.table = third;
        this.helper = fourth;
    }

    /**
     * The layout argument is not stored; only the four EditTexts are kept.
     */
    public ComponentHolder(LinearLayout layout, EditText firstText, EditText secondText, EditText thirdText, EditText fourthText) {
        this.kind = 4;
        this.owner = firstText;
        this.store = secondText;
        this.table = thirdText;
        this.helper = fourthText;
    }

    /**
     * Kind 12 sets up the added-fragment list and two maps, and kind 15 sets up three empty
     * deques. Kind 20 leaves every slot null. Any other kind, including 11, gets PGS parsing
     * buffers, and the Inflater in helper is created by the first parse.
     */
    public ComponentHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 12:
                this.owner = new ArrayList<>();
                this.store = new HashMap<>();
                this.table = new HashMap<>();
                return;
            case 15:
                this.store = new ArrayDeque<>();
                this.table = new ArrayDeque<>();
                this.helper = new ArrayDeque<>();
                return;
            case 20:
                return;
            default:
                this.owner = new ParsableByteArray();
                this.store = new ParsableByteArray();
                this.table = new PgsParser.CueBuilder();
                return;
        }
    }

    public ComponentHolder(List list) {
        this.kind = 13;
        this.owner = new ParsableByteArray();
        this.store = new ParsableByteArray();
        VobsubParser.CueBuilder cueBuilder = new VobsubParser.CueBuilder();
        this.table = cueBuilder;
        // Only the first list element is read, decoded as UTF-8 and trimmed, then split into lines
        // on "\n" or "\r\n".
        String text = new String((byte[]) list.get(0), StandardCharsets.UTF_8).trim();
        String constant = G_2.a_3;
        for (String line : text.split("\\r?\\n", -1)) {
            if (line.startsWith("palette: ")) {
                // Entries are hex values separated by commas, and any entry that fails to parse
                // becomes 0. For example, "palette: 000000, ff0000" gives [0x000000, 0xff0000].
                String[] split = line.substring(9).split(",", -1);
                cueBuilder.d = new int[split.length];
                for (int index = 0; index < split.length; index++) {
                    int[] palette = cueBuilder.d;
                    String trim = split[index].trim();
                    int color = 0;
                    try {
                        color = Integer.parseInt(trim, 16);
                    } catch (RuntimeException e) {
                    }
                    palette[index] = color;
                }
            } else if (line.startsWith("size: ")) {
                // "size: 720x480" sets e = 720 and f = 480 and marks b true. A malformed number is
                // logged and leaves b false, which stops parse from producing cues.
                String[] split2 = line.substring(6).trim().split("x", -1);
                if (split2.length == 2) {
                    try {
                        cueBuilder.e = Integer.parseInt(split2[0]);
                        cueBuilder.f = Integer.parseInt(split2[1]);
                        cueBuilder.b = true;
                    } catch (RuntimeException e2) {
                        androidx.media3.common.util.Log.e("VobsubParser", "Parsing IDX failed", e2);
                    }
                }
            }
        }
    }

    /**
     * Kind 9. helper and owner are set before the loop because each TypefaceEmojiRasterizer is
     * built from this instance and an index.
     */
    public ComponentHolder(Typeface typeface, MetadataList metadataList) {
        this.kind = 9;
        this.helper = typeface;
        this.owner = metadataList;
        this.table = new MetadataRepo.Node(1024);
        // Field 6 is a vector in the flatbuffer table. An offset of 0 means the field is absent,
        // so the count is 0; otherwise the count is the int at the start of the vector.
        int listOffset = metadataList.__offset(6);
        int count;
        if (listOffset != 0) {
            int vectorOffset = listOffset + metadataList.bb_pos;
            int start = ((ByteBuffer) metadataList.bb).getInt(vectorOffset) + vectorOffset;
            count = ((ByteBuffer) metadataList.bb).getInt(start);
        } else {
            count = 0;
        }
        // Two chars are reserved per item so that any codepoint, including one that needs a
        // surrogate pair, fits at index * 2.
        this.store = new char[count * 2];
        int listOffset2 = metadataList.__offset(6);
        int total;
        if (listOffset2 != 0) {
            int vectorOffset = listOffset2 + metadataList.bb_pos;
            int start = ((ByteBuffer) metadataList.bb).getInt(vectorOffset) + vectorOffset;
            total = ((ByteBuffer) metadataList.bb).getInt(start);
        } else {
            total = 0;
        }
        for (int index = 0; index < total; index++) {
            TypefaceEmojiRasterizer metadata = new TypefaceEmojiRasterizer(this, index);
            MetadataItem item = metadata.getMetadataItem();
            int fieldOffset = item.__offset(4);
            // Field 4 of each item defaults to 0 when absent, and that codepoint is written as
            // UTF-16 into store.
            int codepoint = fieldOffset != 0 ? ((ByteBuffer) item.bb).getInt(fieldOffset + item.bb_pos) : 0;
            int charIndex = index * 2;
            Character.toChars(codepoint, (char[]) this.store, charIndex);
            boolean hasCodepoints = metadata.getCodepointsLength() > 0;
            if (!hasCodepoints) {
                throw new IllegalArgumentException("invalid metadata codepoint length");
            }
            // An item with no codepoints throws above before anything is put into the node in
            // table. Otherwise put receives 0 and the index of the last codepoint.
            int end = metadata.getCodepointsLength() - 1;
            ((MetadataRepo.Node) this.table).put(metadata, 0, end);
        }
    }

    public ComponentHolder(Context context) {
        this.kind = 17;
        this.owner = context != null ? context.getApplicationContext() : null;
        this.table = DefaultAudioSink.AudioTrackBufferSizeProvider.DEFAULT;
        // helper gets the default capabilities only when no context is given; with a context it
        // stays null, and the application context is kept in owner.
        if (context == null) {
            this.helper = AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES;
        }
    }

    /**
     * Kind 18. The context in store is used for every wrapper created later, the list in table
     * caches action mode wrappers, and the map in helper caches menu wrappers.
     */
    public ComponentHolder(Context context, ActionMode.Callback callback) {
        this.kind = 18;
        this.store = context;
        this.owner = callback;
        this.table = new ArrayList<>();
        this.helper = new SimpleArrayMap<>();
    }

    /**
     * Kind 14. The cues are stored as an ImmutableList, and the three NalUnitUtil values go into
     * store, table and helper unchanged.
     */
    public ComponentHolder(List cues, NalUnitUtil.H265ProfileTierLevelsAndIndices first, NalUnitUtil.H265RepFormatsAndIndices second, NalUnitUtil.H265VideoSignalInfosAndIndices third) {
        this.kind = 14;
        ImmutableList cueList;
        // Null cues fall back to an empty list.
        if (cues != null) {
            cueList = ImmutableList.copyOf(cues);
        } else {
            cueList = ImmutableList.of();
        }
        this.owner = cueList;
        this.store = first;
        this.table = second;
        this.helper = third;
    }

    /**
     * The Handler is created for the constructing thread's Looper. The routing listener is
     * registered with that handler, so onRoutingChanged runs on that thread, and the listener is
     * kept in helper.
     */
    public ComponentHolder(AudioTrack audioTrack, TaggedAdapter adapter) {
        this.kind = 16;
        this.owner = audioTrack;
        this.store = adapter;
        Handler handler = Util.createHandlerForCurrentLooper(null);
        this.table = handler;
        AudioRouting.OnRoutingChangedListener listener = this::onRoutingChanged;
        this.helper = listener;
        audioTrack.addOnRoutingChangedListener(listener, handler);
    }

    /**
     * Kind 19. The two new boolean arrays have one slot per track in the group and start all
     * false; the flags array is stored by reference.
     */
    public ComponentHolder(TrackGroup group, boolean[] flags) {
        this.kind = 19;
        this.owner = group;
        this.store = flags;
        int length = group.length;
        this.table = new boolean[length];
        this.helper = new boolean[length];
    }

    /**
     * Returns the fixed value 2 for every kind, including both parse paths.
     */
    @Override
    public int getCueReplacementBehavior() {
        return 2;
    }
}
