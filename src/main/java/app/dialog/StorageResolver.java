/*
 * Maps a directory to the package name its path belongs to by matching regexes against file paths
 * or SAF document ids. The three patterns are compiled once as static fields and shared by every
 * call. For file paths they are tried in a fixed order: app data roots, then known external
 * storage roots, then a path relative to the device's actual external storage directory.
 */
package app.dialog;

import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import app.actions.ArrayUtils;
import app.actions.ListUtils;
import app.fs2.XFile;

import app.text.StringUtils;
import textutil.TextMatch;
import textutil.TextRegex;
import app.text.TextUtils2;

import kotlin.Result.Failure;

import checks.Checks;
import support.Defaults;

import paths.PathJoin;

import java.util.List;

/**
 * Derives the package name associated with a given [XFile] directory.
 *
 * For `file` paths it recognises app data directories (`/data/data/<pkg>` and similar),
 * storage paths such as `/sdcard/Android/data/<pkg>` or `/storage/XXXX-XXXX/Android/obb/<pkg>`,
 * and `Android/(data|media|obb)/<pkg>` below the primary external storage directory.
 * For `saf` paths it reads the document id of a `com.android.externalstorage.documents` URI.
 *
 * Returns `null` for files that are not directories or when the path does not match any known pattern.
 * Paths containing `.` or `..` components are rejected, and `.` or `..` is never returned as a package name.
 */
public abstract class StorageResolver {

    /**
     * Anchored at the start of a relative path, so it is applied only after a root prefix or a
     * document id's volume part has been removed.
     */
    public static final TextRegex appDataPattern = new TextRegex("^Android/(?:data|media|obb)/([^/]+)");

    /**
     * The listed roots become alternatives of one anchored prefix followed by
     * /Android/(data|media|obb)/ and a captured package. Because the end is not anchored,
     * /storage/emulated/0/Android/data/com.example.app/files yields com.example.app.
     */
    public static final TextRegex externalStoragePattern = new TextRegex(ListUtils.join(ArrayUtils.asList(new String[]{"/sdcard", "/mnt/sdcard", "/storage/(?:emulated/[0-9]+|self/primary|[A-Za-z0-9-]+)", "/mnt/media_rw/[A-Za-z0-9-]+", "/mnt/(?:user|pass_through)/[0-9]+/(?:primary|emulated/[0-9]+|[A-Za-z0-9-]+)", "/mnt/runtime/(?:default|read|write|full)/(?:emulated/[0-9]+|[A-Za-z0-9-]+)"}), "|", "^(?:", ")/Android/(?:data|media|obb)/([^/]+)", null, 56));

    /**
     * Captures the first component after an app data root, e.g. /data/user/0/com.example.app/cache
     * yields com.example.app.
     */
    public static final TextRegex dataPattern = new TextRegex(ListUtils.join(ArrayUtils.asList(new String[]{"/data/data", "/data/(?:user|user_de)/[0-9]+", "/mnt/expand/[A-Za-z0-9-]+/(?:user|user_de)/[0-9]+", "/data_mirror/(?:data_ce|data_de)/[A-Za-z0-9-]+/[0-9]+"}), "|", "^(?:", ")/([^/]+)", null, 56));

    public static String resolveAppPackage(XFile file) {
        String packageName;
        if (!file.isDir) {
            return null;
        }
        String scheme = file.scheme;
        boolean isFile = Checks.equal(scheme, "file");
        TextRegex regex = appDataPattern;
        String path = file.path;
        if (isFile) {
            // Trailing slashes are trimmed before splitting and matching.
            String trimmedPath = StringUtils.trimEnd(path, '/');
            for (String part : (List<String>) StringUtils.split(trimmedPath, new char[]{'/'}, 6)) {
                // Any . or .. component rejects the whole path, so a path cannot climb out of a
                // recognised root.
                if (Checks.equal(part, ".") || Checks.equal(part, "..")) {
                    return null;
                }
            }
            String externalPath = Environment.getExternalStorageDirectory().getPath();
            Checks.notNullValue("getPath(...)", externalPath);
            // Ends in exactly one slash, so removePrefix below leaves a path starting with
            // Android/ that appDataPattern can match.
            String externalPrefix = PathJoin.concat(StringUtils.trimEnd(externalPath, '/'), "/");
            TextMatch dataMatch = dataPattern.find(trimmedPath);
            packageName = dataMatch != null ? (String) dataMatch.groups().get(1) : null;
            if (packageName == null) {
                TextMatch storageMatch = externalStoragePattern.find(trimmedPath);
                if (storageMatch != null) {
                    packageName = (String) storageMatch.groups().get(1);
                } else if (TextUtils2.startsWith(trimmedPath, externalPrefix, false)) {
                    TextMatch relativeMatch = regex.find(StringUtils.removePrefix(trimmedPath, externalPrefix));
                    if (relativeMatch != null) {
                        packageName = (String) relativeMatch.groups().get(1);
                    }
                }
            }
        } else if (Checks.equal(scheme, "saf")) {
            Object documentResult = null;
            try {
                Uri uri = Uri.parse(path);
                // Only content URIs from the external storage provider are read; any other SAF URI
                // leaves the id null, and the method returns null.
                if (Checks.equal(uri.getScheme(), "content") && Checks.equal(uri.getAuthority(), "com.android.externalstorage.documents")) {
                    documentResult = DocumentsContract.getDocumentId(uri);
                }
            } catch (Throwable th) {
                // Parse or document-id failures are stored as a failure value and then treated as
                // no id, so the method returns null instead of throwing.
                documentResult = Defaults.failure(th);
            }
            String documentId = (String) (documentResult instanceof Failure ? null : documentResult);
            if (documentId == null) {
                return null;
            }
            // The part after ':' is the path inside the volume, e.g.
            // primary:Android/data/com.example.app gives com.example.app.
            TextMatch documentMatch = regex.find(StringUtils.substringAfter(documentId, ':', ""));
            packageName = documentMatch != null ? (String) documentMatch.groups().get(1) : null;
        } else {
            packageName = null;
        }
        return packageName != null && !packageName.equals(".") && !packageName.equals("..") ? packageName : null;
    }
}
