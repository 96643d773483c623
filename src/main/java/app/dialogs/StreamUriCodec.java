/*
 * Turns a file description into a signed content URI and back. buildStreamUri encodes scheme,
 * size, name and path as the first path segment, then adds a truncated HMAC of that segment and
 * the encoded name. parseStreamUri recomputes the HMAC, rejects a mismatch, and decodes the
 * payload into an XFile. Both sides use one key, cached in StreamProvider.hmacKey and stored under
 * "hmac" in the "twig_stream" preferences, so URIs built earlier still verify after a restart.
 * trimCache and shellQuote share no state with the URI code.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;

import app.fs2.XFile;
import com.dormeno.app.StreamProvider;

import java.io.File;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes/decodes signed file streaming URIs for StreamProvider.
 * Also manages the HMAC signing key and trims the on-disk cache.
 */
public final class StreamUriCodec {
    /**
     * Parses and validates a stream URI, returning the described XFile.
     * Checks the HMAC signature for tamper detection.
     */
    public static final XFile parseStreamUri(Context context, Uri uri) {
        StreamUriCodec codec = StreamProvider.CODEC;
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() < 3) {
            throw new SecurityException(context.getString(com.dormeno.app.R.string.stream_link_invalid));
        }
        String token = pathSegments.get(0);
        l2.Intrinsics.b(token);
        // The signature is recomputed through StreamProvider.CODEC over the token exactly as
        // received, then compared byte for byte with the second segment.
        String expected = codec.signSegment(context, token);
        Charset charset = kotlin.text.Charsets.UTF_8;
        byte[] bytes = expected.getBytes(charset);
        l2.Intrinsics.d("getBytes(...)", bytes);
        Object signature = pathSegments.get(1);
        l2.Intrinsics.d("get(...)", signature);
        byte[] bytes2 = ((String) signature).getBytes(charset);
        l2.Intrinsics.d("getBytes(...)", bytes2);
        if (!MessageDigest.isEqual(bytes, bytes2)) {
            throw new SecurityException(context.getString(2131624774));
        }
        // Flag 11 is URL_SAFE | NO_WRAP | NO_PADDING, the same flags buildStreamUri encodes with,
        // so the token round-trips.
        byte[] decoded = Base64.decode(token, 11);
        l2.Intrinsics.d("decode(...)", decoded);
        List parts = t2.j_2.d1(new String(decoded, charset), new String[]{"\n"}, 4, 2);
        // The payload must yield exactly four parts, in buildStreamUri's order: scheme, size,
        // name, path.
        if (parts.size() != 4) {
            String string = context.getString(2131624774);
            l2.Intrinsics.d("getString(...)", string);
            throw new IllegalArgumentException(string.toString());
        }
        Long size = t2.q_2.v0((String) parts.get(1));
        // Part 0 (scheme) and part 3 (path) are passed first and part 2 (name) eighth; the
        // remaining arguments are fixed values.
        return new XFile((String) parts.get(0), (String) parts.get(3), false, size != null ? size.longValue() : 0L, 0L, false, false, (String) parts.get(2), 112);
    }

    /**
     * Once the files in the directory exceed 512 MB in total, deletes the oldest ones
     * until the total drops to 80% of that. The given current file is never deleted.
     */
    public static void trimCache(File directory, File current) {
        File[] listFiles = directory.listFiles();
        if (listFiles != null) {
            ArrayList<File> regularFiles = new ArrayList<>();
            for (File file : listFiles) {
                if (file.isFile()) {
                    regularFiles.add(file);
                }
            }
            long totalSize = 0;
            for (File file : regularFiles) {
                totalSize += file.length();
            }
            // 536870912 bytes is 512 MiB, and the stop point is 409.6 MiB (429496729.6 bytes). For
            // example, 600 MiB of files must shed about 190.4 MiB before the loop returns.
            if (totalSize > 536870912) {
                for (File oldest : (List<File>) X1.i.k1(regularFiles, new app.dialog.SortComparator(7))) {
                    // The current file is matched by absolute path and skipped. A failed delete
                    // leaves the total unchanged, and if the list runs out first, the directory
                    // stays above the limit.
                    if (!l2.Intrinsics.a(oldest.getAbsolutePath(), current.getAbsolutePath())) {
                        long length = oldest.length();
                        if (oldest.delete()) {
                            totalSize -= length;
                            if (totalSize <= 536870912 * 0.8d) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Constructs a stream URI for the given file, signing it with HMAC-SHA256.
     */
    public Uri buildStreamUri(Context context, XFile xFile) {
        l2.Intrinsics.e("context", context);
        l2.Intrinsics.e("f", xFile);
        String displayName = xFile.getName();
        StringBuilder sb = new StringBuilder();
        sb.append(xFile.scheme);
        sb.append('\n');
        sb.append(xFile.size);
        sb.append('\n');
        sb.append(displayName);
        sb.append('\n');
        sb.append(xFile.path);
        String payload = sb.toString();
        byte[] bytes = payload.getBytes(kotlin.text.Charsets.UTF_8);
        l2.Intrinsics.d("getBytes(...)", bytes);
        String token = Base64.encodeToString(bytes, 11);
        l2.Intrinsics.b(token);
        String signature = signSegment(context, token);
        String encodedName = Uri.encode(xFile.getName());
        // Only the token is signed; the trailing name segment is not covered, and parseStreamUri
        // takes the name from the token instead.
        Uri parse = Uri.parse("content://" + context.getPackageName() + ".stream/" + token + "/" + signature + "/" + encodedName);
        l2.Intrinsics.d("parse(...)", parse);
        return parse;
    }

    /**
     * Builds a shell-safe single-quoted literal: surrounds with single quotes and escapes any
     * embedded single quotes using the standard POSIX '\'' idiom.
     */
    public static final String shellQuote(String str) {
        // Example: a'b becomes 'a'\''b', which a POSIX shell reads back as a'b.
        return app.util.HashUtils.concat("'", t2.r_2.B0(str, "'", "'\\''"), "'");
    }

    /**
     * Signs a URI path segment with HMAC-SHA256 and returns the first 16 bytes as URL-safe Base64.
     * The random 32-byte key is created once and kept in SharedPreferences.
     */
    public String signSegment(Context context, String str) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] key = StreamProvider.hmacKey;
            // Double-checked locking: the unlocked read is the fast path, and the second read
            // inside the lock stops two threads from each generating and storing a different key.
            if (key == null) {
                synchronized (this) {
                    key = StreamProvider.hmacKey;
                    if (key == null) {
                        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("twig_stream", 0);
                        String stored = sharedPreferences.getString("hmac", null);
                        if (stored != null) {
                            Object decoded;
                            try {
                                decoded = Base64.decode(stored, 11);
                            } catch (Throwable th) {
                                decoded = l3.d_2.E(th);
                            }
                            key = decoded instanceof kotlin.Result.Failure ? null : (byte[]) decoded;
                        } else {
                            key = null;
                        }
                        // Any stored value that does not decode to exactly 32 bytes is discarded;
                        // this also covers a missing preference.
                        if (key == null || key.length != 32) {
                            key = null;
                        }
                        if (key == null) {
                            key = new byte[32];
                            new SecureRandom().nextBytes(key);
                            // commit writes synchronously, so the key is on disk before any URI
                            // signed with it is returned.
                            sharedPreferences.edit().putString("hmac", Base64.encodeToString(key, 11)).commit();
                        }
                        StreamProvider.hmacKey = key;
                    }
                }
            }
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] bytes = str.getBytes(kotlin.text.Charsets.UTF_8);
            l2.Intrinsics.d("getBytes(...)", bytes);
            byte[] digest = mac.doFinal(bytes);
            l2.Intrinsics.d("doFinal(...)", digest);
            // Only the first 16 of the 32 HMAC bytes are kept; they encode to 22 URL-safe
            // characters without padding.
            byte[] copyOf = Arrays.copyOf(digest, 16);
            l2.Intrinsics.d("copyOf(...)", copyOf);
            String encodeToString = Base64.encodeToString(copyOf, 11);
            l2.Intrinsics.d("encodeToString(...)", encodeToString);
            return encodeToString;
        } catch (GeneralSecurityException e) {
            // Checked security failures, such as a missing HmacSHA256 provider, escape unchecked,
            // so callers see them without a throws clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
