package fs;

import app.archive.ArchiveFormats;
import app.dialog.FileIntents;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Optional content sniffing (preference "sniff_types"): a file whose name tells no type
 * the pane can open is identified from its first bytes. Found types are remembered per file
 * (the last 256), so opening the same file again does not read it again.
 */
public final class TypeSniffer {
    public static final String PDF = "pdf";
    public static final String IMAGE = "image";
    public static final String AUDIO = "audio";
    public static final String VIDEO = "video";
    public static final String ARCHIVE = "archive";
    public static final String TEXT = "text";

    private static final Map<String, String> known = new LinkedHashMap<String, String>(16, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 256;
        }
    };

    private TypeSniffer() {
    }

    /** Forgets every remembered type (the settings turn sniffing off). */
    public static void clearCache() {
        synchronized (known) {
            known.clear();
        }
    }

    private static String keyOf(XFile file) {
        return "f:" + file.scheme + ":" + file.path;
    }

    /** A regular file whose name matches none of the types the pane opens itself. */
    public static boolean needsSniffing(XFile file) {
        if (file.isDir) {
            return false;
        }
        return !FileIntents.isPdf(file) && !FileIntents.isText(file) && !FileIntents.isImage(file)
                && !FileIntents.isApk(file) && !FileIntents.isAudio(file) && !FileIntents.isVideo(file)
                && !FileIntents.isPlaylist(file) && !ArchiveFormats.isArchive(file);
    }

    /** The type an earlier sniff found for this file, or null. */
    public static String knownType(XFile file) {
        synchronized (known) {
            return known.get(keyOf(file));
        }
    }

    /** Reads the first bytes of file (on the caller's thread) and remembers the type found (null: none). */
    public static String sniff(XFile file) throws Exception {
        byte[] head = new byte[512];
        int length = 0;
        try (InputStream input = FileSourceFactory.fileSystemOf(file).openInputStream(file)) {
            while (length < head.length) {
                int read = input.read(head, length, head.length - length);
                if (read <= 0) {
                    break;
                }
                length += read;
            }
        }
        String type = typeOf(head, length);
        if (type != null) {
            synchronized (known) {
                known.put(keyOf(file), type);
            }
        }
        return type;
    }

    /** The type told by the magic numbers at the start of the data; text when it decodes as plain UTF-8. */
    public static String typeOf(byte[] b, int n) {
        if (starts(b, n, 0, '%', 'P', 'D', 'F')) return PDF;
        if (starts(b, n, 0, 0x89, 'P', 'N', 'G') || starts(b, n, 0, 0xFF, 0xD8, 0xFF) || starts(b, n, 0, 'G', 'I', 'F', '8')
                || starts(b, n, 0, 'B', 'M') && n > 14 || starts(b, n, 0, 'R', 'I', 'F', 'F') && starts(b, n, 8, 'W', 'E', 'B', 'P')) {
            return IMAGE;
        }
        if (starts(b, n, 0, 'I', 'D', '3') || starts(b, n, 0, 'f', 'L', 'a', 'C') || starts(b, n, 0, 'O', 'g', 'g', 'S')
                || starts(b, n, 0, 'R', 'I', 'F', 'F') && starts(b, n, 8, 'W', 'A', 'V', 'E')
                || n > 1 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xE0) == 0xE0) {
            return AUDIO;
        }
        if (starts(b, n, 4, 'f', 't', 'y', 'p') || starts(b, n, 0, 0x1A, 0x45, 0xDF, 0xA3)
                || starts(b, n, 0, 'R', 'I', 'F', 'F') && starts(b, n, 8, 'A', 'V', 'I', ' ')) {
            return starts(b, n, 8, 'M', '4', 'A') ? AUDIO : VIDEO;
        }
        if (starts(b, n, 0, 'P', 'K', 3, 4) || starts(b, n, 0, 0x1F, 0x8B) || starts(b, n, 0, '7', 'z', 0xBC, 0xAF)
                || starts(b, n, 0, 'R', 'a', 'r', '!') || starts(b, n, 0, 0xFD, '7', 'z', 'X', 'Z') || starts(b, n, 0, 'B', 'Z', 'h')
                || starts(b, n, 0, 0x28, 0xB5, 0x2F, 0xFD) || n > 262 && starts(b, n, 257, 'u', 's', 't', 'a', 'r')) {
            return ARCHIVE;
        }
        return n > 0 && isText(b, n) ? TEXT : null;
    }

    private static boolean starts(byte[] b, int n, int offset, int... magic) {
        if (n < offset + magic.length) {
            return false;
        }
        for (int i = 0; i < magic.length; i++) {
            if ((b[offset + i] & 0xFF) != (magic[i] & 0xFF)) {
                return false;
            }
        }
        return true;
    }

    /** No NUL and no control characters other than tab, line feed, form feed and carriage return; valid UTF-8 sequences. */
    private static boolean isText(byte[] b, int n) {
        int i = 0;
        while (i < n) {
            int c = b[i] & 0xFF;
            if (c < 0x20 && c != '\t' && c != '\n' && c != '\r' && c != '\f' && c != 0x1B) {
                return false;
            }
            int follow = c < 0x80 ? 0 : (c & 0xE0) == 0xC0 ? 1 : (c & 0xF0) == 0xE0 ? 2 : (c & 0xF8) == 0xF0 ? 3 : -1;
            if (follow < 0) {
                return false;
            }
            for (int k = 1; k <= follow; k++) {
                // A sequence cut off by the end of the sample still counts as text.
                if (i + k >= n) {
                    return true;
                }
                if ((b[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }
}
