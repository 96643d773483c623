package app.archive;

import app.fs2.FileRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Archive container formats openable as a virtual filesystem, keyed by file extension.
 */
public abstract class ArchiveFormats {

    /** Format name by file extension, followed by the compressed tar suffixes. */
    public static final LinkedHashMap<String, String> formatsByExtension;

    static {
        final Map<String, String> baseFormats = F2.A_2.t0(new E2.e[] {
                new E2.e("zip", "zip"), new E2.e("jar", "zip"), new E2.e("apk", "zip"),
                new E2.e("xapk", "zip"), new E2.e("apks", "zip"), new E2.e("apkm", "zip"),
                new E2.e("7z", "7z"), new E2.e("rar", "rar"), new E2.e("tar", "tar"),
                new E2.e("gz", "gz"), new E2.e("xz", "xz"), new E2.e("bz2", "bz2"),
                new E2.e("zst", "zst")});
        // Copying into a LinkedHashMap keeps the base extensions first in iteration order.
        final LinkedHashMap<String, String> map = new LinkedHashMap<>(baseFormats);
        // A suffix whose key is already present replaces that format but keeps the key's original
        // position.
        map.putAll(ArchiveFileSystem4.COMPRESSED_TAR_SUFFIXES);
        formatsByExtension = map;
    }

    public static boolean isArchive(FileRequest file) {
        return getFormat(file) != null;
    }

    public static String getFormat(FileRequest file) {
        // Directories never count as archives, whatever their name ends with.
        if (file.isDir) return null;
        // The extension must match a key exactly; anything unlisted yields null.
        return formatsByExtension.get(file.getExtension());
    }
}
