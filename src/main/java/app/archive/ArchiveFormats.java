/*
 * Maps file-name extensions to archive format names, so every zip-based package extension (jar,
 * apk, xapk, apks, apkm) reports "zip" and the others report their own name. The table is filled
 * once from these base pairs plus the compressed tar suffixes. isArchive and getFormat both read
 * it, and directories are always excluded.
 */
package app.archive;

import app.fs2.XFile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Archive container formats openable as a virtual filesystem, keyed by file extension.
 */
public abstract class ArchiveFormats {

    /** Format name by file extension, followed by the compressed tar suffixes. */
    public static final LinkedHashMap<String, String> formatsByExtension;

    static {
        final Map<String, String> baseFormats = F2.A_2.t0(new kotlin.Pair[] {
                new kotlin.Pair("zip", "zip"), new kotlin.Pair("jar", "zip"), new kotlin.Pair("apk", "zip"),
                new kotlin.Pair("xapk", "zip"), new kotlin.Pair("apks", "zip"), new kotlin.Pair("apkm", "zip"),
                new kotlin.Pair("7z", "7z"), new kotlin.Pair("rar", "rar"), new kotlin.Pair("tar", "tar"),
                new kotlin.Pair("gz", "gz"), new kotlin.Pair("xz", "xz"), new kotlin.Pair("bz2", "bz2"),
                new kotlin.Pair("zst", "zst")});
        final LinkedHashMap<String, String> map = new LinkedHashMap<>(baseFormats);
        // A tar suffix that repeats a base key replaces its value but keeps that key's earlier
        // place in the iteration order.
        map.putAll((Map<String, String>) ArchiveFileSystem4.COMPRESSED_TAR_SUFFIXES);
        formatsByExtension = map;
    }

    public static boolean isArchive(XFile file) {
        return getFormat(file) != null;
    }

    public static String getFormat(XFile file) {
        if (file.isDir) return null;
        return formatsByExtension.get(file.getExtension());
    }
}
