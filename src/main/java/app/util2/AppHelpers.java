/*
 * Gathers static helpers with little in common beyond the class: playlist and favorites storage as
 * JSON in SharedPreferences, unsigned 160-bit arithmetic on five-int little-endian arrays, IPv6
 * and hostname parsing, binary index and public key line parsing, image decoding and stream
 * utilities. The playlist methods form a chain. Lookups go through findPlaylist and loadPlaylists,
 * and every change goes through savePlaylist, which merges into the loaded list and rewrites it
 * whole with savePlaylists. The only shared mutable state is temporaryPlaylist, which holds the
 * playlist with id "temporary" instead of storage. The 160-bit helpers need arrays of at least
 * five words, and products and squares need ten.
 */
package app.util2;

import app.anim.ZstdCodec;

import app.dialogs.ContentFileSystem;
import app.dialogs.Favorite;
import app.dialogs.Playlist;
import app.dialogs.PlaylistTrack;
import app.dialogs.SafFileSystem;
import app.dialogs.SafFileSystem2;

import app.files.local.LocalFileSystem;

import app.media.ChainedComparator;

import app.net.JcaProvider;
import app.net.NetState;

import app.shim.TaggedAdapter;

import app.tasks.DialogHelper;

import app.fs2.FileSourceFactory;

import archive.ArchiveHandler;
import archive.CompressedTarArchive;
import archive.CompressionType;
import archive.ViewerOptions;

import bytes.WordWriter;

import codec.CodecInfo;
import codec.CodecSelector;
import codec.CodecUtil;
import codec.DecoderQueryException;
import codec.PerformancePoints;

import collections.ByteArrays;
import collections.CollectionUtils;
import collections.CollectionUtils2;
import kotlin.collections.EmptyList;

import encoding.BoundedInputStream;
import encoding.LengthInputStream;

import errors.ErrorLogger;

import exif.ExifData;
import exif.ExifTag;

import favorites.FavoriteJson;

import kotlin.jvm.functions.Function1;

import http.ContentType;

import httputil.Arrays2;

import index.IndexEntry;

import lists.SizedList;

import media.ExceptionHelper;
import media.FormatBuilder;
import media.ItemInfo;
import androidx.media3.common.MimeTypes;

import nodes.NodeStateHelper;

import player.PlayerEvent;

import playlists.PlaylistJson;

import rangeops.RangeFactory;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import kotlin.Result.Failure;

import runtime.Intrinsics;

import sources.SourceSpec;

import special.SpecialNodeHelper;

import ssh.SshSession;

import sshkeys.KeyType;
import sshkeys.SshKeyReader;

import streams.Ipv6Builder;
import streams.NetLog;
import streams.SocketRef;
import streams.TimeoutReader;
import streams.TimeoutWriter;

import strings.Messages;

import kotlin.text.Charsets;
import app.text.StringUtils;
import text.StringUtils2;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaCodecInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.IDN;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static members need no instance. Subclasses supply the key, flag, lifecycle and event hooks
 * declared at the end, where setFlag is the only instance method with a body.
 */
public abstract class AppHelpers {
    // Mask for reading an int as an unsigned 32-bit value
    private static final long M32 = 0xFFFFFFFFL;

    /**
     * Holds the playlist whose id is "temporary". savePlaylist stores it here instead of in
     * preferences, findPlaylist returns it for that id, and createNowPlaying may clear it. Being
     * volatile, a write from one thread is seen by readers on others. It lasts only as long as the
     * process.
     */
    public static volatile Playlist temporaryPlaylist;
    /**
     * Finds a public key file for the specified private key
     *
     * @param keyFile the private key file
     * @return a public key file, or {@code null} if none could be found
     */
    public static File findKeyFile(File keyFile) {
        // The certificate name wins over the plain one. For a key file id_key, id_key-cert.pub is
        // returned if it exists, else id_key.pub, else null.
        File pubKeyFile = new File(keyFile + "-cert.pub");
        if (!pubKeyFile.exists()) {
            pubKeyFile = new File(keyFile + ".pub");
        }

        return pubKeyFile.exists() ? pubKeyFile : null;
    }

    /**
     * Returns whether a >= b for two five-word unsigned numbers, comparing from word 4, the most
     * significant, downwards. Flipping the sign bit with XOR makes signed int comparison order
     * words as unsigned. For example, 0xFFFFFFFF becomes 0x7FFFFFFF and stays above 1, which
     * becomes 0x80000001. Equal arrays fall through to true.
     */
    public static boolean isAtLeast(int[] a, int[] b) {
        for (int i = 4; i >= 0; i--) {
            int ai = a[i] ^ 0x80000000, bi = b[i] ^ 0x80000000;
            if (ai < bi) return false;
            if (ai > bi) return true;
        }
        return true;
    }

    /**
     * Rejects a null name through the null check, then returns NodeStateHelper.normalize's result
     * unchanged.
     */
    public static String normalizeName(String name) {
        Intrinsics.checkNotNullParameter("s", name);
        Set cache = NetState.cache;
        return NodeStateHelper.normalize(name);
    }

    /**
     * Copies exactly five words. dst needs at least dstOffset + 5 elements and src at least five;
     * any further source words are ignored.
     */
    public static void copyInts(int dstOffset, int[] src, int[] dst) {
        dst[dstOffset + 0] = src[0];
        dst[dstOffset + 1] = src[1];
        dst[dstOffset + 2] = src[2];
        dst[dstOffset + 3] = src[3];
        dst[dstOffset + 4] = src[4];
    }


    public static TaggedAdapter readPublicKey(FileReader fileReader)
            throws IOException {
        // Builds the result from the first line that has text. Leading blank lines are skipped and
        // the line is split on runs of whitespace. Column one names the key type and column two
        // holds the base64 key blob; further columns, such as a trailing comment, are ignored. A
        // file of only blank lines, or a line with one column, raises IOException. The finally
        // block closes the reader on every path.
        BufferedReader in = new BufferedReader(fileReader);
        try {
            String fileLine;
            String line;

            do {
                if ((fileLine = in.readLine()) == null) {
                    throw new IOException("Public key file is blank");
                }
                line = fileLine.trim();
            } while (line.isEmpty());

            String[] parts = line.trim().split("\\s+");
            if (parts.length < 2) {
                throw new IOException("Got line with only one column");
            }
            String type = parts[0];
            String blob = parts[1];

            // Base64.getDecoder() throws IllegalArgumentException on malformed base64, and that
            // exception passes out as it is, not as an IOException.
            return new TaggedAdapter(KeyType.fromName(type),
                    new SshKeyReader(Base64.getDecoder().decode(blob), true).readKey());
        } finally {
            in.close();
        }
    }

    /**
     * Returns true only when e has a cause and e's own message, not the cause's, contains
     * "getsockname failed". A null message or a missing cause gives false.
     */
    public static final boolean isGetsocknameError(AssertionError e) {
        Logger logger = NetLog.logger;
        Throwable cause = e.getCause();
        boolean result = false;
        if (cause != null) {
            String message = e.getMessage();
            if (message != null ? StringUtils.contains(message, "getsockname failed", false) : false) {
                result = true;
            }
        }
        return result;
    }

    /** Matches "playlists/<id>" and the resume paths. */
    public static boolean isPlaylistOrResumePath(String path) {
        // Empty segments from leading, trailing or doubled slashes are dropped first. So
        // "/playlists/abc/" yields [playlists, abc] and matches, while "playlists" alone or
        // "playlists/a/b" fails here but may still match through isResumePath.
        Intrinsics.checkNotNullParameter("path", path);
        Iterable parts = StringUtils.split(path, new char[]{'/'});
        ArrayList list = new ArrayList();
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            String part = (String) next;
            if (part.length() > 0) {
                list.add(next);
            }
        }
        List filtered = list;
        return (filtered.size() == 2 && Intrinsics.areEqual(filtered.get(0), "playlists"))
                || isResumePath(path);
    }

    public static boolean isResumePath(String path) {
        Intrinsics.checkNotNullParameter("path", path);

        ArrayList list;
        Iterable parts = StringUtils.split(path, new char[]{'/'});
        ArrayList filtered = new ArrayList();
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            String part = (String) element;
            if (part.length() > 0) {
                filtered.add(element);
            }
        }
        list = filtered;

        // After empty segments are removed, a single segment must be exactly "resume", and a pair
        // must start with "latest". For example, "latest/42" and "/resume/" match, while
        // "resume/x" and "latest" do not.
        switch (list.size()) {
            case 1:
                return Intrinsics.areEqual(list.get(0), "resume");
            case 2:
                return Intrinsics.areEqual(list.get(0), "latest");
            default:
                return false;
        }
    }

    public static boolean isUpperAsciiLetter(char c) {
        return c >= 'A' && c <= 'Z';
    }

    /**
     * Same path as normalizeName: a null check, then NodeStateHelper.normalize.
     */
    public static String normalizeLabel(String label) {
        Intrinsics.checkNotNullParameter("s", label);
        Set cache = NetState.cache;
        return NodeStateHelper.normalize(label);
    }

    /**
     * True only when all five words are zero, that is, when the 160-bit value is 0.
     */
    public static boolean isZero(int[] x) {
        if (x[0] != 0) return false;

        for (int i = 1; i < 5; i++) {
            if (x[i] != 0) return false;
        }

        return true;
    }


    /**
     * Writes the 320-bit square of five-word little-endian src into ten-word dst. The loop stores
     * src[n]^2 for n from 4 down to 1 into dst[2n..2n+1], with the whole diagonal shifted right
     * one bit. The tail adds src[0]^2 and every cross product src[i]*src[j] with i < j, then
     * shifts each finished word left one bit, taking the top bit of the word below. Halving the
     * squares and then doubling everything counts each cross product twice without a separate
     * pass. src words are read after dst words are written, so src and dst must be distinct
     * arrays.
     */
    public static void square160(int[] src, int[] dst) {

        long src_0 = src[0] & M32;
        int b = 10;
        int c = 0;
        for (int n = 4; true; --n) {
            long s0a = src[n] & M32;
            long s0 = s0a * s0a;
            dst[b - 1] = c << 31 | (int) (s0 >>> 33);
            b -= 2;
            dst[b] = (int) (s0 >>> 1);
            // c keeps the low word of this square. Its bit 0, dropped by s0 >>> 1, becomes bit 31
            // of the next lower word on the following pass.
            c = (int)s0;
            // Once n reaches 1, the squares of src[1] to src[4] are placed. src[0]^2 is handled
            // directly below, so the loop never runs with n = 0.
            if (n <= 1) {
                long col = src_0 * src_0;
                dst[0] = (int)col;

                long src_1 = src[1] & M32;
                long t1 = dst[2] & M32;
                // row puts the bit carried down from src[1]^2 back above col's high half, then
                // adds the single cross product src[1]*src[0].
                long row = (col >>> 33 | c << 31 & M32) + src_1 * src_0;
                int z1 = (int)row;
                // Word 1 is doubled by a left shift, with bit 32 of src[0]^2 filling its low bit.
                // Each later dst[k] likewise takes the previous z >>> 31 as its low bit.
                dst[1] = z1 << 1 | (int)(col >>> 32) & 1;

                long src_2 = src[2] & M32;
                int t2 = dst[3];
                long t3 = dst[4] & M32;

                long acc2 = t1 + (row >>> 32) + src_2 * src_0;
                int z2 = (int)acc2;
                dst[2] = z1 >>> 31 | z2 << 1;

                // Each multiplyAdd result is split the same way as the other accumulators: the low
                // 32 bits stay in this column and the bits above 32 carry into the next.
                long m12 = DialogHelper.multiplyAdd(src_2, src_1, acc2 >>> 32, t2 & M32);
                long c4 = t3 + (m12 >>> 32);

                long src_3 = src[3] & M32;
                long c5 = (dst[5] & M32) + (c4 >>> 32);
                long c6 = (dst[6] & M32) + (c5 >>> 32);

                long acc3 = src_3 * src_0 + (m12 & M32);
                int z3 = (int)acc3;
                dst[3] = z2 >>> 31 | z3 << 1;

                long m13 = DialogHelper.multiplyAdd(src_3, src_1, acc3 >>> 32, c4 & M32);
                long m23 = DialogHelper.multiplyAdd(src_3, src_2, m13 >>> 32, c5 & M32);
                long c6b = c6 + (m23 >>> 32);

                long src_4 = src[4] & M32;
                long c7 = (dst[7] & M32) + (c6b >>> 32);
                long c8 = (dst[8] & M32) + (c7 >>> 32);

                long acc4 = src_0 * src_4 + (m13 & M32);
                int z4 = (int)acc4;
                dst[4] = z4 << 1 | z3 >>> 31;

                long m14 = DialogHelper.multiplyAdd(src_4, src_1, acc4 >>> 32, m23 & M32);
                long m24 = DialogHelper.multiplyAdd(src_4, src_2, m14 >>> 32, c6b & M32);
                long m34 = DialogHelper.multiplyAdd(src_4, src_3, m24 >>> 32, c7 & M32);

                long c9 = c8 + (m34 >>> 32);

                int z5 = (int)m14;
                dst[5] = z5 << 1 | z4 >>> 31;
                int z6 = (int)m24;
                dst[6] = z5 >>> 31 | z6 << 1;
                int z7 = (int)m34;
                dst[7] = z6 >>> 31 | z7 << 1;
                int z8 = (int)c9;
                dst[8] = z7 >>> 31 | z8 << 1;
                // The final carry out of c9 is added to the top word before that word is also
                // doubled, and the top bit of z8 fills its low bit.
                dst[9] = dst[9] + (int)(c9 >>> 32) << 1 | z8 >>> 31;
                return;
            }
        }
    }

    /**
     * Compares strings for equality, ignoring case for ASCII letters only; every other character
     * must match exactly. Setting bit 0x20 folds 'A' to 'Z' onto 'a' to 'z'. The char cast makes
     * lc1 - 'a' wrap to a large value for codes below 'a', so one test checks the range. For
     * example, '@' and '`' both fold to 0x60, but 0x60 - 'a' wraps to 0xFFFF, so they are
     * rejected. The same reference returns true at once, and strings of different lengths return
     * false before any character is read.
     */
    public static boolean equalsIgnoreAsciiCase(String lowercase, String any) {
        int length = lowercase.length();
        if (lowercase == any) {
            return true;
        } else if (length != any.length()) {
            return false;
        } else {
            for (int i = 0; i < length; i++) {
                char c1 = lowercase.charAt(i);
                char c2 = any.charAt(i);
                if (c1 == c2) {
                    continue;
                }

                // Lowercase the characters if needed. toLowerCase() is expensive, so use arithmetic.
                int lc1 = c1 | 0x20;
                int lc2 = c2 | 0x20;
                if (lc1 != lc2) {
                    return false;
                }
                // The characters differ only by the case bit; they match only if they are ASCII letters.
                if ((char) (lc1 - 'a') >= 26) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Reads four bytes at offset as a big-endian unsigned value. For example, FF FF FF FE gives
     * 4294967294. The long keeps values above Integer.MAX_VALUE positive. offset + 3 must lie
     * inside data.
     */
    public static long readUnsignedInt(byte[] data, int offset) {
        return ((long)(data[offset] & 0xFF) << 24) |
                ((long)(data[offset + 1] & 0xFF) << 16) |
                ((long)(data[offset + 2] & 0xFF) << 8) |
                (long)(data[offset + 3] & 0xFF);
    }

    // Parses the entries of a git index file into the given map, keyed by path.
    public static void parseIndexEntries(byte[] data, int version, int count, LinkedHashMap entries) {
        // Reading starts at byte 12, and each pass consumes one entry. count is honoured only as
        // far as the bounds checks allow, so a short or corrupt array raises
        // IllegalArgumentException instead of an index error. path survives across passes because
        // version 4 names are built from the previous one. A repeated path replaces the earlier
        // value but keeps its original insertion position in the LinkedHashMap.
        int offset = 12;
        String path = "";
        for (int n = 0; n < count; n++) {
            // Each fixed part needs 62 bytes: mtime at +8, file size at +36, a 20-byte hash at +40
            // to +59 and the 16-bit flags at +60.
            if (offset < 0 || offset + 62 > data.length) {
                throw new IllegalArgumentException("Malformed index entry");
            }
            long mtime = readUnsignedInt(data, offset + 8);
            long fileSize = readUnsignedInt(data, offset + 36);
            int flagsOffset = offset + 60;
            byte[] sha = ByteArrays.copyOfRange(data, offset + 40, flagsOffset);
            // The hash is rendered as lowercase hex, two digits per byte, giving a 40-character
            // string.
            StringBuilder hex = new StringBuilder(sha.length * 2);
            for (int i = 0; i < sha.length; i++) {
                hex.append(String.format("%02x", Integer.valueOf(sha[i] & 0xff)));
            }
            String shaHex = hex.toString();
            int flags = (data[flagsOffset] & 0xff) << 8 | data[offset + 61] & 0xff;
            int nameStart = offset + 62;
            // Extended flags take two more bytes from version 3 on
            if (version >= 3 && (flags & 0x4000) != 0) {
                nameStart = offset + 64;
            }
            if (nameStart >= data.length) {
                throw new IllegalArgumentException("Malformed index entry");
            }
            if (version < 4) {
                // The low 12 bits hold the name length. The value 4095 means the length did not
                // fit, so the end is found by scanning for the terminating NUL instead.
                int nameLength = flags & 0xfff;
                int nameEnd;
                if (nameLength < 4095) {
                    nameEnd = nameLength + nameStart;
                    if (nameEnd > data.length) {
                        throw new IllegalArgumentException("Malformed index entry");
                    }
                } else {
                    for (nameEnd = nameStart; nameEnd < data.length && data[nameEnd] != 0; nameEnd++) {}
                    if (nameEnd >= data.length) {
                        throw new IllegalArgumentException("Malformed index entry");
                    }
                }
                // For the padding step below: a 5-byte name starting at offset + 62 gives nameEnd
                // - offset = 67. Adding 8 and truncating to a multiple of 8 gives 72, so at least
                // one NUL byte always follows the name.
                path = new String(data, nameStart, nameEnd - nameStart, Charsets.UTF_8);
                // Entries are padded to a multiple of 8 bytes
                offset = (nameEnd - offset + 8) / 8 * 8 + offset;
            } else {
                // Version 4 stores how many bytes of the previous path to drop as a varint
                int pos = nameStart + 1;
                // For example, the single byte 0x03 drops three characters. The bytes 0x80 0x01
                // give ((0 + 1) << 7) | 1 = 129, where the + 1 makes every two-byte form start
                // above all one-byte values.
                byte first = data[nameStart];
                int value = first & 0xff;
                long strip = first & 0x7f;
                while ((value & 0x80) != 0) {
                    if (pos >= data.length || strip > path.length()) {
                        throw new IllegalArgumentException("Malformed index entry");
                    }
                    byte next = data[pos];
                    value = next & 0xff;
                    strip = strip + 1L << 7 | next & 0x7f;
                    pos++;
                }
                if (strip > path.length()) {
                    throw new IllegalArgumentException("Malformed index entry");
                }
                // The new part of the name runs to the next NUL. offset stops on that NUL, and the
                // increment after the concat steps past it, so version 4 entries carry no padding.
                for (offset = pos; offset < data.length && data[offset] != 0; offset++) {}
                if (offset >= data.length) {
                    throw new IllegalArgumentException("Malformed index entry");
                }
                // The path is the previous path minus its last strip characters, followed by the
                // bytes just read. The first entry starts from the empty path, so any strip above
                // 0 is rejected there.
                String prefix = path.substring(0, path.length() - (int) strip);
                path = prefix.concat(new String(data, pos, offset - pos, Charsets.UTF_8));
                offset++;
            }
            entries.put(path, new IndexEntry(mtime, fileSize, shaHex));
        }
    }

    /**
     * Serialises each favorite with its own toJson and writes the array as one string under "list"
     * in the "twig_favorites" preferences, replacing the stored value. apply() updates memory at
     * once and writes to disk in the background. loadFavorites reads the same key.
     */
    public static void saveFavorites(Application app, ArrayList favorites) {
        JSONArray array = new JSONArray();
        for (Favorite favorite : (ArrayList<Favorite>) favorites) {
            array.put(favorite.toJson());
        }
        app.getSharedPreferences("twig_favorites", 0).edit().putString("list", array.toString()).apply();
    }

    /**
     * Writes the full playlist list as JSON under "list" in "twig_playlists", replacing the stored
     * list. A playlist with a favorite-type track, or any temporary track, makes the save throw
     * IllegalStateException before anything is written. Any exception, including JSONException, is
     * rethrown unchecked.
     */
    public static void savePlaylists(Context ctx, ArrayList playlists) {
        try {
            JSONArray array = new JSONArray();
            for (Playlist playlist : (ArrayList<Playlist>) playlists) {
                JSONObject object = new JSONObject();
                if (playlist.hasFavoriteTrack()) {
                    throw new IllegalStateException("Check failed.");
                }
                String id = playlist.id;
                object.put("id", id);
                // The favorites playlist is stored without a name. getFavoritesPlaylist supplies
                // one from a string resource on each read.
                if (!Intrinsics.areEqual(id, "fav")) {
                    object.put("name", playlist.name);
                }
                object.put("lastIndex", playlist.lastIndex);
                object.put("lastPosMs", playlist.lastPosMs);
                JSONArray trackArray = new JSONArray();
                for (PlaylistTrack track : (List<PlaylistTrack>) playlist.tracks) {
                    JSONObject item = new JSONObject();
                    if (track.isTemporary()) {
                        throw new IllegalStateException("Check failed.");
                    }
                    item.put("kind", track.kind);
                    item.put("path", track.path);
                    item.put("connLabel", track.connLabel);
                    item.put("size", track.size);
                    item.put("lastModified", track.lastModified);
                    item.put("title", track.title);
                    item.put("artist", track.artist);
                    item.put("album", track.album);
                    item.put("durationMs", track.durationMs);
                    item.put("trackNumber", track.trackNumber);
                    item.put("discNumber", track.discNumber);
                    item.put("sampleRate", track.sampleRate);
                    item.put("bitrate", track.bitrate);
                    // displayName is written only when it is non-empty, so an absent key is how an
                    // empty name is stored.
                    String displayName = track.displayName;
                    if (displayName.length() > 0) {
                        item.put("displayName", displayName);
                    }
                    trackArray.put(item);
                }
                object.put("tracks", trackArray);
                array.put(object);
            }
            ctx.getSharedPreferences("twig_playlists", 0).edit().putString("list", array.toString()).apply();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Starts the buffer at 8192 bytes, or at available() when that is larger, then drains the
     * stream to its end with copyTo. The stream is left open, and an IOException escapes unchecked
     * through rethrow.
     */
    public static final byte[] readBytes(InputStream stream) {
        try {
            Intrinsics.checkNotNullParameter("<this>", stream);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, stream.available()));
            copyTo(stream, buffer, 8192);
            byte[] bytes = buffer.toByteArray();
            Intrinsics.checkNotNullExpressionValue("toByteArray(...)", bytes);
            return bytes;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Produces names of the form "sshj-<thread class>-<remote address>-<current millis>".
     * "DISCONNECTED" stands in the address slot when the session reports no remote address.
     */
    public static void setThreadName(Thread readLoopThread, SshSession session) {

        InetSocketAddress socket = session.getRemoteAddress();
        String old = socket == null ? "DISCONNECTED" : socket.toString();
        readLoopThread.setName(String.format("sshj-%s-%s-%d", readLoopThread.getClass().getSimpleName(),  old, System.currentTimeMillis()));
    }

    /**
     * Fills FileSourceFactory.registry with handlers keyed by each handler's own getScheme().
     * Map.put lets a later handler with the same scheme replace an earlier one, so the order here
     * decides which one stays. The two ArchiveHandler instances differ only in their constructor
     * argument, 0 or 1.
     */
    public static void registerFormats(ContextWrapper app) {
        Context ctx = app.getApplicationContext();
        Map schemes = FileSourceFactory.registry;
        LocalFileSystem localFileSystem = new LocalFileSystem();
        schemes.put(localFileSystem.getScheme(), localFileSystem);
        ViewerOptions viewerOptions = new ViewerOptions();
        schemes.put(viewerOptions.getScheme(), viewerOptions);
        ArchiveHandler archiveHandler = new ArchiveHandler(0);
        schemes.put(archiveHandler.getScheme(), archiveHandler);
        ArchiveHandler archiveHandler2 = new ArchiveHandler(1);
        schemes.put(archiveHandler2.getScheme(), archiveHandler2);
        Object compressionCompanion = CompressedTarArchive.compressionByExtension;

        CompressedTarArchive gzip = new CompressedTarArchive("gz", "Gzip", CompressionType.GZIP, null);
        schemes.put(gzip.getScheme(), gzip);
        CompressedTarArchive xz = new CompressedTarArchive("xz", "XZ", CompressionType.XZ, null);
        schemes.put(xz.getScheme(), xz);
        CompressedTarArchive bzip2 = new CompressedTarArchive("bz2", "Bzip2", CompressionType.BZIP2, null);
        schemes.put(bzip2.getScheme(), bzip2);

        // Only the Zstd entry gets a codec object, built with argument 3; the three entries above
        // pass null.
        CompressedTarArchive zstd = new CompressedTarArchive("zst", "Zstd", CompressionType.ZSTD, new ZstdCodec(3));
        schemes.put(zstd.getScheme(), zstd);

        Object safCache = SafFileSystem.sharedCache;
        // Intrinsics.checkNotNull throws here if getApplicationContext() returned null, before the
        // three content handlers are built with that context.
        Intrinsics.checkNotNull(ctx);
        SafFileSystem safFileSystem = new SafFileSystem(ctx);
        schemes.put(safFileSystem.getScheme(), safFileSystem);
        ContentFileSystem contentFileSystem = new ContentFileSystem(ctx);
        schemes.put(contentFileSystem.getScheme(), contentFileSystem);
        SafFileSystem2 safFileSystem2 = new SafFileSystem2(ctx);
        schemes.put(safFileSystem2.getScheme(), safFileSystem2);
    }

    /**
     * Loads the playlist by id, drops every track whose sessionKey() equals trackId, and saves the
     * result through savePlaylist. An unknown id returns without writing. A trackId that matches
     * nothing still rewrites the stored list, with the same tracks.
     */
    public static void removeTrack(Context ctx, String playlistId, String trackId) {
        Intrinsics.checkNotNullParameter("ctx", ctx);
        Intrinsics.checkNotNullParameter("id", playlistId);
        Intrinsics.checkNotNullParameter("trackId", trackId);
        Playlist playlist = findPlaylist(ctx, playlistId);
        if (playlist == null) {
            return;
        }
        ArrayList remaining = new ArrayList<>();
        for (PlaylistTrack track : (List<PlaylistTrack>) playlist.tracks) {
            if (!Intrinsics.areEqual(track.sessionKey(), trackId)) {
                remaining.add(track);
            }
        }
        savePlaylist(ctx, Playlist.copy$default(playlist, null, null, remaining, 0, 0L, 27));
    }

    /**
     * Merges one playlist into storage. The "temporary" playlist only replaces the in-memory
     * field, and a playlist with a favorite-type track returns without saving. Any other playlist
     * replaces the stored entry with the same id at its position, or is appended at the end.
     * savePlaylists then rewrites the whole list, so the stored order follows each id's first
     * save.
     */
    public static void savePlaylist(Context ctx, Playlist playlist) {
        Intrinsics.checkNotNullParameter("ctx", ctx);
        if (Intrinsics.areEqual(playlist.id, "temporary")) {
            temporaryPlaylist = playlist;
            return;
        }
        if (playlist.hasFavoriteTrack()) {
            return;
        }
        ArrayList list = CollectionUtils.toMutableList(loadPlaylists(ctx));
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (Intrinsics.areEqual(((Playlist) list.get(i)).id, playlist.id)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            list.set(index, playlist);
        } else {
            list.add(playlist);
        }
        savePlaylists(ctx, list);
    }

    /**
     * True only for the value 1: low word 1 and the upper four words 0.
     */
    public static boolean isOne(int[] x) {
        if (x[0] != 1) return false;

        for (int i = 1; i < 5; i++) {
            if (x[i] != 0) return false;
        }

        return true;
    }

    public static String quoteJson(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append('"');
        for (int i = 0, length = str.length(); i < length; i++) {
            char c = str.charAt(i);
            switch (c) {
                case '"':
                case '\\':
                    sb.append('\\').append(c);
                    break;

                case '\n':
                    sb.append("\\n");
                    break;

                case '\r':
                    sb.append("\\r");
                    break;

                case '<':
                    sb.append("\\u003c");
                    break;

                case '&':
                    sb.append("\\u0026");
                    break;

                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        sb.append('"');
        return sb.toString();
    }

    /**
     * Appends value, choosing in this order: transform's result when a transform is given, or the
     * value itself for null or any CharSequence. A null appends "null", as StringBuilder does. A
     * Character is appended as a single char, and anything else as String.valueOf. transform must
     * return a CharSequence, or the cast throws ClassCastException.
     */
    public static void appendTo(StringBuilder sb, Object value, Function1 transform) throws IOException {
        if (transform != null) {
            ((Appendable) sb).append((CharSequence) transform.invoke(value));
        } else if (value == null ? true : value instanceof CharSequence) {
            ((Appendable) sb).append((CharSequence)value);
        }
        else if (value instanceof Character) {
            ((Appendable) sb).append(((Character)value).charValue());
        } else {
            ((Appendable) sb).append((CharSequence) String.valueOf(value));
        }
    }

    /**
     * Returns log2(x) for positive x, rounded per mode, from the count of leading zeros. For x =
     * 5, FLOOR gives 31 - 29 = 2 and CEILING gives 32 - numberOfLeadingZeros(4) = 32 - 29 = 3. For
     * x = 8 both give 3, and for x = 1 both give 0. Zero or a negative x throws
     * IllegalArgumentException.
     */
    public static int log2Rounded(final int x, RoundingMode mode) {
        if (x <= 0) {
            throw new IllegalArgumentException(DialogHelper.format("x (", x, ") must be > 0"));
        }
        switch (mode) {
            case UNNECESSARY:
                // UNNECESSARY requires a power of two. (x - 1) & x clears the lowest set bit, so
                // it is 0 only when x has exactly one bit set.
                ErrorLogger.require(x > 0 & (x - 1 & x) == 0);
                // fall through
            case FLOOR:
            case DOWN:
                return 31 - Integer.numberOfLeadingZeros(x);
            case CEILING:
            case UP:
                return 32 - Integer.numberOfLeadingZeros(x - 1);
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                // Since sqrt(2) is irrational, log2(x) - logFloor cannot be exactly 0.5
                int leadingZeros = Integer.numberOfLeadingZeros(x);
                // The constant is shifted down to x's bit length, giving a threshold between
                // 2^logFloor and 2^(logFloor+1). (cmp - x) >>> 31 is 1 exactly when x exceeds that
                // threshold, which adds one to the floor. The double ~ leaves the value unchanged.
                int cmp = 0xB504F333 >>> leadingZeros;
                int logFloor = 31 - leadingZeros;
                return logFloor + (~~(cmp - x) >>> 31);
            default:
                throw new AssertionError();
        }
    }

    /**
     * Computes z = x - y over five little-endian words. c is signed and >>= 32 is arithmetic, so a
     * borrow carries into the next word as -1. The return is 0 when x >= y and -1 when the result
     * wrapped; for example, 0 - 1 leaves all five words 0xFFFFFFFF and returns -1. z may be the
     * same array as x or y, since each word is read before it is written.
     */
    public static int subtract160(int[] x, int[] y, int[] z) {
        long c = 0;
        c += (x[0] & M32) - (y[0] & M32);
        z[0] = (int)c;
        c >>= 32;
        c += (x[1] & M32) - (y[1] & M32);
        z[1] = (int)c;
        c >>= 32;
        c += (x[2] & M32) - (y[2] & M32);
        z[2] = (int)c;
        c >>= 32;
        c += (x[3] & M32) - (y[3] & M32);
        z[3] = (int)c;
        c >>= 32;
        c += (x[4] & M32) - (y[4] & M32);
        z[4] = (int)c;
        c >>= 32;
        return (int)c;
    }

    /**
     * Compares the five words from the top down and returns false at the first difference.
     */
    public static boolean isEqual160(int[] x, int[] y) {
        for (int i = 4 ; i >= 0 ; --i) {
            if (x[i] != y[i]) return false;
        }

        return true;
    }



    /**
     * Adds in 64 bits and keeps the sum only if narrowing to int leaves it unchanged. For example,
     * Integer.MAX_VALUE + 1 = 2147483648 narrows to -2147483648, so ArithmeticException is thrown
     * with both operands in its message.
     */
    public static int checkedAdd(int a, int b) {
        long result = (long) a + b;
        boolean fitsInAnInt = (int) result == result;
        if (fitsInAnInt) {
            return (int) result;
        } else {
            throw new ArithmeticException(Messages.join(a, b, "overflow: checkedAdd(", ", ", ")"));
        }
    }

    /**
     * Needs at least one key function; an empty call throws IllegalArgumentException. All
     * functions go to ChainedComparator along with the argument 1.
     */
    public static ChainedComparator oneOf(Function1... fns) {
        if (!(fns.length > 0)) {
            throw new IllegalArgumentException("Failed requirement.");
        } else {
            return new ChainedComparator(1, fns);
        }
    }

    /**
     * Sorts null before any non-null value. Two nulls, or the same reference, compare as 0 without
     * calling compareTo; otherwise v1.compareTo(v2) decides.
     */
    public static int compareNullable(Comparable v1, Comparable v2) {
        if (v1 == v2) {
            return 0;
        }
        if (v1 == null) {
            return -1;
        }
        if (v2 == null) {
            return 1;
        }

        return v1.compareTo(v2);
    }

    /**
     * Computes z = x + y + z over five little-endian words, with z as both addend and result; each
     * word is read before it is overwritten. Three 32-bit addends plus a carry fit in a long, and
     * the returned carry ranges from 0 to 2.
     */
    public static int add3(int[] x, int[] y, int[] z) {
        long c = 0;
        c += (x[0] & 0xFFFFFFFFL) + (y[0] & 0xFFFFFFFFL) + (z[0] & 0xFFFFFFFFL);
        z[0] = (int)c;
        c >>= 32;
        c += (x[1] & 0xFFFFFFFFL) + (y[1] & 0xFFFFFFFFL) + (z[1] & 0xFFFFFFFFL);
        z[1] = (int)c;
        c >>= 32;
        c += (x[2] & 0xFFFFFFFFL) + (y[2] & 0xFFFFFFFFL) + (z[2] & 0xFFFFFFFFL);
        z[2] = (int)c;
        c >>= 32;
        c += (x[3] & 0xFFFFFFFFL) + (y[3] & 0xFFFFFFFFL) + (z[3] & 0xFFFFFFFFL);
        z[3] = (int)c;
        c >>= 32;
        c += (x[4] & 0xFFFFFFFFL) + (y[4] & 0xFFFFFFFFL) + (z[4] & 0xFFFFFFFFL);
        z[4] = (int)c;
        c >>= 32;
        return (int)c;
    }
    /**
     * Computes y = y - x in place over five words. The final borrow is discarded, so when x > y, y
     * is left wrapped modulo 2^160.
     */
    public static void subtractFrom160(int[] x, int[] y) {
        long c = 0;

        c += (y[0] & M32) - (x[0] & M32);
        y[0] = (int)c;
        c >>= 32;
        c += (y[1] & M32) - (x[1] & M32);
        y[1] = (int)c;
        c >>= 32;
        c += (y[2] & M32) - (x[2] & M32);
        y[2] = (int)c;
        c >>= 32;
        c += (y[3] & M32) - (x[3] & M32);
        y[3] = (int)c;
        c >>= 32;
        c += (y[4] & M32) - (x[4] & M32);
        y[4] = (int)c;
    }

    /**
     * Converts five little-endian words to a non-negative BigInteger. Word i is written at byte
     * offset (4 - i) * 4 of a 20-byte array, so word 0 goes to bytes 16 to 19. Zero words are
     * skipped because a new array is already zeroed. BigInteger reads the array big-endian, and
     * signum 1 stops a set top bit from reading as negative.
     */
    public static BigInteger toBigInteger(int[] x) {
        byte[] bs = new byte[20];
        for (int i = 0; i < 5; ++i) {
            int x_i = x[i];
            if (x_i != 0) {
                WordWriter.writeWord(bs, x_i, 4 - i << 2);
            }
        }
        return new BigInteger(1, bs);
    }

    /**
     * Searches the favorites playlist, which getFavoritesPlaylist creates and stores if missing,
     * for a track whose sessionKey() equals sessionKey. An empty favorites list returns false at
     * once.
     */
    public static boolean containsTrack(Context ctx, String sessionKey) {
        Intrinsics.checkNotNullParameter("ctx", ctx);
        Intrinsics.checkNotNullParameter("trackId", sessionKey);
        Playlist favorites = getFavoritesPlaylist(ctx);
        List<PlaylistTrack> tracks = favorites.tracks;
        if (tracks != null && tracks.isEmpty()) {
            return false;
        }
        for (PlaylistTrack it : tracks) {
            if (Intrinsics.areEqual(it.sessionKey(), sessionKey)) {
                return true;
            }
        }
        return false;
    }

    public static List loadFavorites(Application app) {
        // Reads the JSON that saveFavorites writes. A missing key gives an empty list. Any failure
        // while parsing the array or any single entry replaces the whole result, so one bad entry
        // yields an empty list rather than the entries that did parse.
        String string = app.getSharedPreferences("twig_favorites", 0).getString("list", null);
        EmptyList empty = EmptyList.INSTANCE;
        if (string == null) {
            return empty;
        }
        Object result;
        try {
            JSONArray array = new JSONArray(string);
            IntRange range = RangeFactory.until(0, array.length());
            ArrayList list = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(range, 10));
            result = list;
            IntIterator iterator = (IntIterator) range.iterator();
            while (iterator.hasNext) {
                JSONObject jsonObject = array.getJSONObject(iterator.nextInt());
                Intrinsics.checkNotNullExpressionValue("getJSONObject(...)", jsonObject);
                list.add(FavoriteJson.fromJson(jsonObject));
            }
        } catch (Throwable e) {
            result = ErrorLogger.createFailure(e);
        }
        return (List) (!(result instanceof Failure) ? result : empty);
    }

    public static List loadPlaylists(Context ctx) {
        Intrinsics.checkNotNullParameter("ctx", ctx);
        // Mirrors loadFavorites for "twig_playlists", turning each element into a playlist with
        // PlaylistJson.fromJson. A missing key or any parse failure gives an empty list. Because
        // savePlaylist starts from this list, an unreadable stored list is replaced on the next
        // save by the single playlist being saved.
        String string = ctx.getSharedPreferences("twig_playlists", 0).getString("list", null);
        EmptyList empty = EmptyList.INSTANCE;
        if (string == null) {
            return empty;
        }
        Object result;
        try {
            JSONArray array = new JSONArray(string);
            IntRange range = RangeFactory.until(0, array.length());
            ArrayList list = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(range, 10));
            result = list;
            IntIterator iterator = (IntIterator) range.iterator();
            while (iterator.hasNext) {
                JSONObject jsonObject = array.getJSONObject(iterator.nextInt());
                Intrinsics.checkNotNullExpressionValue("getJSONObject(...)", jsonObject);
                list.add(PlaylistJson.fromJson(jsonObject));
            }
        } catch (Throwable e) {
            result = ErrorLogger.createFailure(e);
        }
        return (List) (!(result instanceof Failure) ? result : empty);
    }

    /**
     * Wraps the socket's output stream in two TimeoutWriter layers, the inner around the raw
     * stream and the outer around the inner. Both layers share one SocketRef built from the
     * socket.
     */
    public static final TimeoutWriter socketSink(Socket socket) throws IOException {
        Logger logger = NetLog.logger;
        SocketRef timeout = new SocketRef(socket);
        OutputStream outputStream = socket.getOutputStream();
        Intrinsics.checkNotNullExpressionValue("getOutputStream(...)", outputStream);
        TimeoutWriter sink = new TimeoutWriter(outputStream, timeout);
        return new TimeoutWriter(timeout, sink);
    }

    /**
     * Same layering as socketSink, for input. The inner TimeoutReader is built with 1 around the
     * raw stream and the outer with 0 around the inner, both sharing one SocketRef.
     */
    public static final TimeoutReader socketSource(Socket socket) throws IOException {
        Logger logger = NetLog.logger;
        SocketRef timeout = new SocketRef(socket);
        InputStream inputStream = socket.getInputStream();
        Intrinsics.checkNotNullExpressionValue("getInputStream(...)", inputStream);
        TimeoutReader source = new TimeoutReader(inputStream, 1, timeout);
        return new TimeoutReader(timeout, 0, source);
    }

    /**
     * Returns a canonical host string, or null when the input is not an acceptable host. Input
     * containing a colon is treated as an IP address, optionally in square brackets, and is
     * rebuilt from its bytes. Other input goes through IDN.toASCII and is lowercased with
     * Locale.US, so the result does not depend on the default locale. It is then refused if empty
     * or if it holds control characters, non-ASCII characters or one of the listed delimiters.
     */
    public static final String normalizeHost(String host) {
        boolean contains;
        Intrinsics.checkNotNullParameter("<this>", host);
        int state = 0;
        contains = StringUtils
                .contains((CharSequence) host, ":", false);
        if (contains) {
            InetAddress inetAddress;
            if (StringUtils2.startsWith(host, "[", false) && StringUtils2.endsWith(host, "]", false)) {
                inetAddress = parseInetAddress(host, 1, host.length() - 1);
            } else {
                inetAddress = parseInetAddress(host, 0, host.length());
            }
            if (inetAddress == null) {
                return null;
            }
            byte[] address = inetAddress.getAddress();
            if (address.length == 16) {
                // The first pass finds the longest run of all-zero 16-bit groups that is at least
                // two groups (4 bytes) long; i marks its first byte and longest its byte length. A
                // later run of the same length does not replace an earlier one. For
                // 2001:db8:0:0:1:0:0:0, the run at bytes 10 to 15 (three groups) beats the run at
                // bytes 4 to 7.
                int i = -1;
                int longest = 0;
                int i2 = 0;
                while (i2 < address.length) {
                    int nextBlockEnd = i2;
                    while (nextBlockEnd < 16 && address[nextBlockEnd] == 0 && address[nextBlockEnd + 1] == 0) {
                        nextBlockEnd += 2;
                    }
                    int runLength = nextBlockEnd - i2;
                    if (runLength > longest && runLength >= 4) {
                        i = i2;
                        longest = runLength;
                    }
                    i2 = nextBlockEnd + 2;
                }
                Ipv6Builder ipv6Builder = new Ipv6Builder();
                // The second pass writes the groups with character 58 (':' in ASCII) between them
                // and replaces the chosen run with one extra separator. When the run reaches the
                // end of the address, a second separator is added, so the example above ends in a
                // trailing double colon.
                while (state < address.length) {
                    if (state == i) {
                        ipv6Builder.appendChar(58);
                        state += longest;
                        if (state == 16) {
                            ipv6Builder.appendChar(58);
                        }
                    } else {
                        if (state > 0) {
                            ipv6Builder.appendChar(58);
                        }

                        byte[] emptyBytes = Arrays2.emptyByteArray;
                        ipv6Builder.appendHex((address[state] & 0xFF) << 8 | address[state + 1] & 0xFF);
                        state += 2;
                    }
                }
                return ipv6Builder.toStringWith(ipv6Builder.bytes, Charsets.UTF_8);
            } else if (address.length == 4) {
                // A four-byte result, for text that parsed to an IPv4 form, is returned in the
                // standard dotted notation from getHostAddress.
                String hostAddress = inetAddress.getHostAddress();

                return hostAddress;
            } else {
                throw new AssertionError("Invalid IPv6 address: '" + host + '\'');
            }
        } else {
            try {
                // IDN.toASCII throws IllegalArgumentException for labels it cannot convert. That
                // case returns null, like any other refused host.
                String ascii = IDN.toASCII(host);
                Intrinsics.checkNotNullExpressionValue("toASCII(host)", ascii);
                Locale locale = Locale.US;
                Intrinsics.checkNotNullExpressionValue("US", locale);
                String lowerCase = ascii.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue("this as java.lang.String).toLowerCase(locale)", lowerCase);
                if (lowerCase.length() == 0) {
                    return null;
                }
                for (int i5 = 0, length = lowerCase.length(); i5 < length; i5++) {
                    char c = lowerCase.charAt(i5);

                    // Character codes up to 31 and from 127 up are refused outright, as is any
                    // character found in the delimiter string.
                    if (Intrinsics.compare(c, 31) <= 0 ||
                            Intrinsics.compare(c, 127) >= 0 ||
                        StringUtils.indexOf(" #%/:?@[\\]", c, 0, 6) != -1) {
                        return null;
                    }

                }

                return lowerCase;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    public static final long copyTo(InputStream in, OutputStream out, int bufferSize) {
        try {
            Intrinsics.checkNotNullParameter("<this>", in);
            // Copies in chunks of bufferSize until read returns -1, and returns the number of
            // bytes copied. Neither stream is closed or flushed here. An IOException escapes
            // unchecked through rethrow.
            byte[] buffer = new byte[bufferSize];
            int read = in.read(buffer);
            long total = 0L;
            for (; read >= 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
                total += (long) read;
            }
            return total;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns s itself when it contains no 'A' to 'Z'. Otherwise it copies s once, starting the
     * conversion at the first uppercase letter found, and flips bit 0x20 on each ASCII uppercase
     * letter. Unlike String.toLowerCase, it leaves non-ASCII characters untouched.
     */
    public static String toLowerAscii(String s) {
        int length = s.length();
        for (int i = 0; i < length; i++) {
            if (isUpperAsciiLetter(s.charAt(i))) {
                char[] chars = s.toCharArray();
                for (; i < length; i++) {
                    char c = chars[i];
                    if (isUpperAsciiLetter(c)) {
                        chars[i] = (char) (c ^ 0x20);
                    }
                }
                return String.valueOf(chars);
            }
        }
        return s;
    }

    /**
     * Mirror of toLowerAscii for 'a' to 'z'. For example, "abc-é" becomes "ABC-é", and a string
     * with no lowercase ASCII letter is returned as the same instance.
     */
    public static String toUpperAscii(String s) {
        int length = s.length();
        for (int i = 0; i < length; i++) {
            char ch = s.charAt(i);
            if (ch >= 'a' && ch <= 'z') {
                char[] chars = s.toCharArray();
                for (; i < length; i++) {
                    char c = chars[i];
                    if (c >= 'a' && c <= 'z') {
                        chars[i] = (char) (c ^ 0x20);
                    }
                }
                return String.valueOf(chars);
            }
        }
        return s;
    }

    public static Bitmap decodeBitmap(byte[] data, int length, int maxSize) throws IOException {
        // Decodes the first length bytes, downsampling when maxSize is not -1, then rotates the
        // image upright according to its EXIF Orientation tag. The first decode with
        // inJustDecodeBounds only fills outWidth and outHeight. inSampleSize then doubles while
        // the larger side still exceeds maxSize: 4000 px with maxSize 1000 halves to 2000 and then
        // 1000, giving a sample size of 4. A null bitmap throws IllegalStateException.
        int rotation = 0;
        int orientation = 1;
        BitmapFactory.Options options;
        if (maxSize != -1) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, length, options);
            int max = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            for (; max > maxSize; max /= 2) {
                options.inSampleSize *= 2;
            }
        } else {
            options = null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length, options);
        if (options != null) {
            options.inSampleSize = 1;
        }
        if (bitmap == null) {
            throw ExceptionHelper.create(new IllegalStateException(), "Could not decode image data");
        }
        ExifData exif;
        try (ByteArrayInputStream stream = new ByteArrayInputStream(data)) {
            exif = new ExifData(stream);
        }
        // A missing Orientation tag, or a value that throws NumberFormatException, keeps
        // orientation 1.
        ExifTag tag = exif.getAttribute("Orientation");
        if (tag != null) {
            try {
                orientation = tag.getIntValue(exif.byteOrder);
            } catch (NumberFormatException e) {
                // keep the default orientation
            }
        }
        // Orientations 3 and 4 rotate 180, 6 and 7 rotate 90, and 5 and 8 rotate 270. Values 1 and
        // 2, and any value not listed, leave the bitmap as decoded.
        switch (orientation) {
            case 3:
            case 4:
                rotation = 180;
                break;
            case 5:
            case 8:
                rotation = 270;
                break;
            case 6:
            case 7:
                rotation = 90;
                break;
            default:
                break;
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // createBitmap with the rotation matrix returns a new bitmap, whose width and height
            // are swapped for 90 and 270.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }

    // Adds the track to the favorites, or removes it if it is already there.
    public static void toggleFavorite(Context ctx, PlaylistTrack track) {
        // Temporary tracks are never favorited. Otherwise the favorites playlist, created if
        // missing, loses every track with the same sessionKey() if one exists, or gains this track
        // at the end. Both paths persist through savePlaylist.
        if (track.isTemporary()) {
            return;
        }
        Playlist favorites = getFavoritesPlaylist(ctx);
        List<PlaylistTrack> tracks = favorites.tracks;
        boolean found = false;
        for (PlaylistTrack it : tracks) {
            if (Intrinsics.areEqual(it.sessionKey(), track.sessionKey())) {
                found = true;
                break;
            }
        }
        if (found) {
            ArrayList remaining = new ArrayList<>();
            for (PlaylistTrack it : tracks) {
                if (!Intrinsics.areEqual(it.sessionKey(), track.sessionKey())) {
                    remaining.add(it);
                }
            }
            savePlaylist(ctx, Playlist.copy$default(favorites, null, null, remaining, 0, 0L, 27));
            return;
        }
        savePlaylist(ctx, Playlist.copy$default(favorites, null, null, CollectionUtils.plus(tracks, track), 0, 0L, 27));
    }

    public static final InetAddress parseInetAddress(String input, int pos, int limit) {
        try {
            // Parses input[pos, limit) as IPv6 text into 16 bytes and returns null for malformed
            // text rather than throwing. b is the next byte to fill, compress is the byte index
            // where "::" stood, and groupOffset is the start of the group being read. Each hex
            // group fills two bytes, high byte first. After the loop, bytes written after the "::"
            // move to the end, and the gap is zero-filled.
            byte[] address = new byte[16];
            int b = 0;
            int compress = -1;
            int groupOffset = -1;
            while (pos < limit) {
                // A seventeenth byte would not fit, so text with more than eight groups is
                // rejected.
                if (b == 16) {
                    return null;
                }
                int afterColons = pos + 2;
                // A second "::" is rejected. "::" advances b by 2, leaving one zero group, and
                // when it ends the input there is nothing left to parse.
                if (afterColons <= limit && StringUtils2.startsWithAt(pos, input, "::", false)) {
                    if (compress != -1) {
                        return null;
                    }
                    b += 2;
                    if (afterColons == limit) {
                        compress = b;
                        break;
                    }
                    compress = b;
                    groupOffset = afterColons;
                } else {
                    // Every group after the first must be introduced by a single ':'. At b == 0,
                    // no separator is expected.
                    if (b != 0) {
                        if (!StringUtils2.startsWithAt(pos, input, ":", false)) {
                            if (StringUtils2.startsWithAt(pos, input, ".", false)) {
                                // An embedded IPv4 address fills the last four bytes
                                int addressOffset = b - 2;
                                // The hex group just stored is reparsed as the first dotted octet,
                                // so addressOffset restarts two bytes back. Exactly four octets
                                // must follow, ending at b + 2; any other count returns null.
                                int start = addressOffset;
                                int end;
                                for (; groupOffset < limit; groupOffset = end) {
                                    if (addressOffset == 16) {
                                        return null;
                                    }
                                    if (addressOffset != start) {
                                        if (input.charAt(groupOffset) != '.') {
                                            return null;
                                        }
                                        groupOffset++;
                                    }
                                    int octet = 0;
                                    for (end = groupOffset; end < limit; end++) {
                                        char c = input.charAt(end);
                                        if (Intrinsics.compare(c, 48) < 0 || Intrinsics.compare(c, 57) > 0) {
                                            break;
                                        }
                                        // A digit after a leading zero is rejected, so "01" fails
                                        // while "0" and "10" pass. Each octet is capped at 255.
                                        if (octet == 0 && groupOffset != end) {
                                            return null;
                                        }
                                        octet = octet * 10 + c - 48;
                                        if (octet > 255) {
                                            return null;
                                        }
                                    }
                                    if (end - groupOffset == 0) {
                                        return null;
                                    }
                                    address[addressOffset] = (byte) octet;
                                    addressOffset++;
                                }
                                if (addressOffset == b + 2) {
                                    b += 2;
                                    break;
                                }
                            }
                            return null;
                        }
                        pos++;
                    }
                    // groupOffset now marks the first hex digit of the group to read.
                    groupOffset = pos;
                }
                pos = groupOffset;
                int groupValue = 0;
                for (; pos < limit; pos++) {
                    int hexDigit = Arrays2.parseHexDigit(input.charAt(pos));
                    if (hexDigit == -1) {
                        break;
                    }
                    groupValue = (groupValue << 4) + hexDigit;
                }
                int groupLength = pos - groupOffset;
                // A group needs one to four hex digits, which keeps groupValue at most 0xFFFF.
                if (groupLength == 0 || groupLength > 4) {
                    return null;
                }
                int next = b + 1;
                address[b] = (byte) (groupValue >>> 8 & 0xff);
                b += 2;
                address[next] = (byte) (groupValue & 0xff);
            }
            // For example, "1::2" fills bytes 0 and 1 and bytes 4 and 5, with b = 6 and compress =
            // 4. The two bytes after the gap move to bytes 14 and 15, and bytes 4 to 13 are
            // zeroed. Without a "::", fewer than eight groups is invalid.
            if (b != 16) {
                if (compress == -1) {
                    return null;
                }
                int tail = b - compress;
                System.arraycopy(address, compress, address, 16 - tail, tail);
                Arrays.fill(address, compress, 16 - b + compress, (byte) 0);
            }
            return InetAddress.getByAddress(address);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static int multiplyAccumulate160(int[] x, int[] y, int[] z) {
        // Adds the product x * y into ten-word z in place, one row per word of x. Row i adds x[i]
        // times all of y into z[i] to z[i+4], then folds the row's carry and the previous row's
        // carry zc into z[i+5]. zc never exceeds 1, so the returned carry out of z[9] is 0 or 1.
        long y_0 = y[0] & M32;
        long y_1 = y[1] & M32;
        long y_2 = y[2] & M32;
        long y_3 = y[3] & M32;
        long y_4 = y[4] & M32;

        long zc = 0;
        for (int i = 0; i < 5; ++i) {
            long x_i = x[i] & M32;
            long c = x_i * y_0 + (z[i + 0] & M32);
            z[i + 0] = (int)c;
            c >>>= 32;
            c += x_i * y_1 + (z[i + 1] & M32);
            z[i + 1] = (int)c;
            c >>>= 32;
            c += x_i * y_2 + (z[i + 2] & M32);
            z[i + 2] = (int)c;
            c >>>= 32;
            c += x_i * y_3 + (z[i + 3] & M32);
            z[i + 3] = (int)c;
            c >>>= 32;
            c += x_i * y_4 + (z[i + 4] & M32);
            z[i + 4] = (int)c;
            c >>>= 32;
            c += (z[i + 5] & M32) + zc;
            z[i + 5] = (int)c;
            zc = c >>> 32;
        }

        return (int)zc;
    }

    public static void multiply160(int[] x, int[] y, int[] z) {
        // Writes the full ten-word product of x and y to z. The first row sets z[0] to z[5] from
        // x[0] alone, so z's old contents are ignored. Each later row adds x[i] * y into z[i] to
        // z[i+4] and sets z[i+5] from the row's carry. (2^32 - 1)^2 plus two 32-bit values fits in
        // 64 unsigned bits, and >>> shifts them as unsigned. z must be distinct from x and y,
        // because z[1] is written before x[1] is read.
        long c = 0;

        long y_0 = y[0] & M32;
        long y_1 = y[1] & M32;
        long y_2 = y[2] & M32;
        long y_3 = y[3] & M32;
        long y_4 = y[4] & M32;

        long x_0 = x[0] & M32;
        c += x_0 * y_0;
        z[0] = (int)c;
        c >>>= 32;
        c += x_0 * y_1;
        z[1] = (int)c;
        c >>>= 32;
        c += x_0 * y_2;
        z[2] = (int)c;
        c >>>= 32;
        c += x_0 * y_3;
        z[3] = (int)c;
        c >>>= 32;
        c += x_0 * y_4;
        z[4] = (int)c;
        c >>>= 32;
        z[5] = (int)c;

        for (int i = 1; i < 5; ++i) {
            long x_i = x[i] & M32;
            c = x_i * y_0 + (z[i + 0] & M32);
            z[i + 0] = (int)c;
            c >>>= 32;
            c += x_i * y_1 + (z[i + 1] & M32);
            z[i + 1] = (int)c;
            c >>>= 32;
            c += x_i * y_2 + (z[i + 2] & M32);
            z[i + 2] = (int)c;
            c >>>= 32;
            c += x_i * y_3 + (z[i + 3] & M32);
            z[i + 3] = (int)c;
            c >>>= 32;
            c += x_i * y_4 + (z[i + 4] & M32);
            z[i + 4] = (int)c;
            c >>>= 32;
            z[i + 5] = (int)c;
        }
    }

    public static int estimateAvailable(InputStream stream) {

        // Returns a size estimate without reading the stream. It uses the bound or length field of
        // the two stream types checked first, available() for a byte-array stream, or the file
        // channel's size for a file stream when that is below Integer.MAX_VALUE. Any other stream,
        // a file that large, or an IOException from the channel falls back to the JVM's maximum
        // heap, capped at Integer.MAX_VALUE.
        if (stream instanceof BoundedInputStream) {
            return ((BoundedInputStream)stream).bound;
        } else if (stream instanceof LengthInputStream) {
            return ((LengthInputStream)stream).length;
        } else if (stream instanceof ByteArrayInputStream) {
            return ((ByteArrayInputStream) stream).available();
        } else if (stream instanceof FileInputStream) {
            try {
                FileChannel channel = ((FileInputStream) stream).getChannel();
                long size = channel != null ? channel.size() : 2147483647L;
                if (size < 2147483647L) return (int) size;
            } catch (IOException e) {
            }
        }
        // default to the max heap size
        long maxMemory = Runtime.getRuntime().maxMemory();
        if (maxMemory > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        return (int) maxMemory;
    }

    public static void updateTrack(Context ctx, String playlistId, PlaylistTrack track) {
        Intrinsics.checkNotNullParameter("id", playlistId);
        // Replaces each track that has track's sessionKey() but is not already equal to it,
        // keeping the list order, and saves only if something changed. An unknown playlist id
        // returns without writing.
        Playlist p = findPlaylist(ctx, playlistId);
        if (p == null) return;
        boolean changed = false;
        List<PlaylistTrack> nt = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(p.tracks, 10));
        for (PlaylistTrack t2 : (List<PlaylistTrack>) p.tracks) {
            if (Intrinsics.areEqual(t2.sessionKey(), track.sessionKey()) && !t2.equals(track)) {
                t2 = track;
                changed = true;
            }
            nt.add(t2);
        }
        if (changed) savePlaylist(ctx, Playlist.copy$default(p, null, null, nt, 0, 0L, 27));

    }

    public static int add(int[] x, int[] y, int[] z) {
        // Computes z = x + y over five little-endian words and returns the carry, 0 or 1. For
        // example, all-ones plus 1 gives five zero words and returns 1. z may be the same array as
        // x or y.
        long c = 0;
        c += (x[0] & M32) + (y[0] & M32);
        z[0] = (int)c;
        c >>>= 32;
        c += (x[1] & M32) + (y[1] & M32);
        z[1] = (int)c;
        c >>>= 32;
        c += (x[2] & M32) + (y[2] & M32);
        z[2] = (int)c;
        c >>>= 32;
        c += (x[3] & M32) + (y[3] & M32);
        z[3] = (int)c;
        c >>>= 32;
        c += (x[4] & M32) + (y[4] & M32);
        z[4] = (int)c;
        c >>>= 32;
        return (int)c;
    }

    // Converts a non-negative value of at most 160 bits into five little-endian ints
    public static int[] toIntArray160(BigInteger x) {
        // Each intValue() takes the low 32 bits as a two's-complement int, so the word 0xFFFFFFFF
        // is stored as -1; shiftRight(32) then exposes the next word. A negative value, or one
        // longer than 160 bits, throws IllegalArgumentException.
        if (x.signum() < 0 || x.bitLength() > 160) {
            throw new IllegalArgumentException();
        }

        int[] e = new int[5];
        for (int i = 0; i < 5; ++i) {
            e[i] = x.intValue();
            x = x.shiftRight(32);
        }
        return e;
    }

    public static int divideRounded(final int p, final int q, RoundingMode mode) {
        // Divides p by q with rounding per mode. Java's / truncates toward zero, so the method
        // only decides whether to step one unit away from zero. For 7 / 2, div is 3 and rem is 1:
        // CEILING and UP return 4, while FLOOR and DOWN return 3. For -7 / 2, div is -3 and signum
        // is -1, so FLOOR returns -4. mode.getClass() throws NullPointerException for a null mode
        // before any arithmetic.
        mode.getClass();
        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int div = p / q;
        int rem = p - q * div; // equal to p % q

        if (rem == 0) {
            return div;
        }

        /*
         * Normal Java division rounds towards 0, consistently with RoundingMode.DOWN. We just have to
         * deal with the cases where rounding towards 0 is wrong, which typically depends on the sign of
         * p / q.
         *
         * signum is 1 if p and q are both nonnegative or both negative, and -1 otherwise.
         */
        final int signum = 1 | ((p ^ q) >> (Integer.SIZE - 1));
        final boolean increment;
        switch (mode) {
            case UNNECESSARY:
                ErrorLogger.require(rem == 0 ? true : false);
                // fall through
            case DOWN:
                increment = false;
                break;
            case UP:
                increment = true;
                break;
            case CEILING:
                increment = signum > 0;
                break;
            case FLOOR:
                increment = signum < 0;
                break;
            case HALF_EVEN:
            case HALF_DOWN:
            case HALF_UP:
                int absRem = Math.abs(rem);
                // For example, q = 2 with rem 1 gives 1 - (2 - 1) = 0, the exact midpoint. For 5 /
                // 2, HALF_EVEN keeps the even div 2, and HALF_UP returns 3.
                int cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                // subtracting two nonnegative ints can't overflow
                // cmpRemToHalfDivisor has the same sign as comparison(remainder, divisor / 2).
                if (cmpRemToHalfDivisor == 0) { // exactly on the half mark
                    // On a tie, HALF_UP always rounds away from zero, HALF_EVEN does so only when
                    // div is odd, and HALF_DOWN never does.
                    increment =
                            (mode == RoundingMode.HALF_UP
                                    | (mode == RoundingMode.HALF_EVEN & (div & 1) != 0));
                } else {
                    increment = cmpRemToHalfDivisor > 0; // closer to the UP value
                }
                break;
            default:
                throw new AssertionError();
        }
        return increment ? div + signum : div;
    }

    public static int checkAvcPerformanceSupport(boolean secure) {
        try {
            // Returns 2 when a decoder's supported performance points cover
            // PerformancePoints.defaultPoint(). Returns 1 when the first decoder listing any
            // points has none that covers it. Returns 0 when no decoder lists points, the
            // normalised MIME type is null, or the query throws DecoderQueryException. The search
            // ends at the first decoder with a non-empty point list. secure is passed through to
            // the decoder query.
            FormatBuilder builder = new FormatBuilder();
            builder.sampleMimeType = MimeTypes.normalize("video/avc");
            ItemInfo format = new ItemInfo(builder);
            if (format.sampleMimeType != null) {
                SizedList decoders = CodecUtil.getDecoderInfos(CodecSelector.DEFAULT, format, secure, false);
                for (int i = 0; i < decoders.size; i++) {
                    if (((CodecInfo) decoders.get(i)).capabilities != null) {
                        MediaCodecInfo.VideoCapabilities videoCapabilities = ((CodecInfo) decoders.get(i)).capabilities
                                .getVideoCapabilities();
                        if (videoCapabilities != null) {
                            List<MediaCodecInfo.VideoCapabilities.PerformancePoint> supportedPerformancePoints = videoCapabilities.getSupportedPerformancePoints();
                            if (supportedPerformancePoints != null && !supportedPerformancePoints.isEmpty()) {
                                PerformancePoints.prepare();
                                MediaCodecInfo.VideoCapabilities.PerformancePoint point = PerformancePoints.defaultPoint();
                                for (int j = 0; j < supportedPerformancePoints.size(); j++) {
                                    if (supportedPerformancePoints.get(j).covers(point)) {
                                        return 2;
                                    }
                                }
                                return 1;
                            }
                        }
                    }
                }
            }
        } catch (DecoderQueryException e) {
            // fall back to "unknown"
        }
        return 0;
    }

    public static Playlist getFavoritesPlaylist(Context ctx) {
        // Returns the playlist with id "fav", creating and storing an empty one on first use. The
        // result is always a copy carrying a name from a string resource, because savePlaylists
        // never stores a name for this id. The stored list is parsed again on each call.
        Intrinsics.checkNotNullParameter("ctx", ctx);
        String name = ctx.getString(2131624561);
        Intrinsics.checkNotNullExpressionValue("getString(...)", name);
        Playlist favorites = findPlaylist(ctx, "fav");
        if (favorites == null) {
            favorites = new Playlist("fav", "", EmptyList.INSTANCE, 0, 0L);
            savePlaylist(ctx, favorites);
        }
        return Playlist.copy$default(favorites, null, name, null, 0, 0L, 29);
    }

    public static Playlist findPlaylist(Context ctx, String id) {
        // The "temporary" id is answered from the in-memory field, which may be null. Any other id
        // is looked up in the stored list, where the first match wins, and null is returned if
        // none matches.
        Intrinsics.checkNotNullParameter("ctx", ctx);
        Intrinsics.checkNotNullParameter("id", id);
        if (!id.equals("temporary")) {
            for (Object playlist : loadPlaylists(ctx)) {
                if (Intrinsics.areEqual(((Playlist) playlist).id, id)) {
                    return (Playlist) playlist;
                }
            }
            return null;
        }
        return temporaryPlaylist;
    }

    public static ContentType parseContentType(String s) {
        // Parses a media type value. type/subtype must match at the start, then parameters are
        // matched one after another from where the last match ended, each anchored by lookingAt so
        // no text is skipped. A match without a name group advances without storing anything.
        // Otherwise group 2, or group 3 when group 2 is absent, gives the value. A group-2 value
        // wrapped in single quotes and longer than two characters loses the quotes. Names and
        // values are stored alternately, name first, and text no pattern fits throws
        // IllegalArgumentException.
        Intrinsics.checkNotNullParameter("<this>", s);
        Matcher typeSubtype = ContentType.typeSubtypePattern.matcher(s);
        if (!typeSubtype.lookingAt()) {
            throw new IllegalArgumentException("No subtype found for: \"" + s + "\"");
        }
        ArrayList parameterNamesAndValues = new ArrayList<>();
        Matcher parameter = ContentType.parameterPattern.matcher(s);
        int pos = typeSubtype.end();
        while (pos < s.length()) {
            parameter.region(pos, s.length());
            if (!parameter.lookingAt()) {
                String rest = s.substring(pos);
                throw new IllegalArgumentException("Parameter is not formatted correctly: \"" + rest + "\" for: \"" + s + "\"");
            }
            String name = parameter.group(1);
            if (name == null) {
                pos = parameter.end();
                continue;
            }
            String value = parameter.group(2);
            if (value == null) {
                value = parameter.group(3);
            } else if (StringUtils2.startsWith(value, "'", false) && StringUtils2.endsWith(value, "'", false) && value.length() > 2) {
                value = value.substring(1, value.length() - 1);
            }
            parameterNamesAndValues.add(name);
            parameterNamesAndValues.add(value);
            pos = parameter.end();
        }
        return new ContentType(s, (String[]) parameterNamesAndValues.toArray(new String[0]));
    }

    /**
     * Returns the lowest bit of word 0: 1 for an odd value, 0 for an even one.
     */
    public static int isOdd(int[] x) {
        return x[0] & 1;
    }

    public static JcaProvider createSource(String sourceId, SourceSpec spec, boolean isAggregator) {
        // SpecialNodeHelper.verify runs on the spec's config value first; the provider is then
        // built from sourceId and spec.
        SpecialNodeHelper.verify(spec.config.value);
        return new JcaProvider(sourceId, spec);
    }

    public static Playlist createNowPlaying(Context ctx, String label, List<PlaylistTrack> tracks) {
        // If any track is temporary, the id is "temporary", and savePlaylist keeps the playlist
        // only in memory. Otherwise the id is "now", and the playlist goes to preferences.
        // temporaryPlaylist is cleared first unless the new playlist has a favorite-type track. In
        // that case the old temporary playlist stays, and a "now" playlist is not stored at all.
        Intrinsics.checkNotNullParameter("ctx", ctx);
        Intrinsics.checkNotNullParameter("name", label);
        boolean isTemp = false;
        if (!tracks.isEmpty()) {
            for (PlaylistTrack t : tracks) {
                if (t.isTemporary()) {
                    isTemp = true;
                    break;
                }
            }
        }
        String id = isTemp ? "temporary" : "now";
        Playlist np = new Playlist(id, label, tracks, 0, 0L);
        if (!np.hasFavoriteTrack()) temporaryPlaylist = null;

        savePlaylist(ctx, np);
        return np;
    }

    public static Playlist createPlaylist(Context ctx, String label, List<PlaylistTrack> tracks) {
        Intrinsics.checkNotNullParameter("ctx", ctx);
        Intrinsics.checkNotNullParameter("name", label);
        Intrinsics.checkNotNullParameter("tracks", (List) tracks);
        // A random UUID id means repeated calls with the same label create separate playlists.
        // savePlaylist appends the new one, since no stored id can match.
        String id = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue("toString(...)", id);
        Playlist playlist = new Playlist(id, label, tracks, 0, 0L);
        savePlaylist(ctx, playlist);
        return playlist;
    }

    /**
     * Empty default that subclasses may override; the five abstract hooks below must each be
     * implemented.
     */
    public void setFlag(boolean flag) {}

    public abstract void handleKey(int code);

    public abstract void applyFlag(boolean flag);

    public abstract void onStart();

    public abstract void onStop();

    public abstract int handleEvent(PlayerEvent event);

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked or not, leaves
        // unchanged without a throws declaration. The RuntimeException return type lets callers
        // write throw rethrow(t), so the compiler treats the branch as ending there. The method
        // never returns normally.
        throw (T) thrown;
    }
}
