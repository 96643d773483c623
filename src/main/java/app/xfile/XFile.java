/*
 * Immutable value describing one file or directory by scheme and path, plus size, timestamp,
 * access flags and an optional display name. Two mask-taking helpers build instances with some
 * arguments replaced: the second constructor swaps them for defaults, while copy keeps the
 * original's values. getName, getExtension and getParentPath derive names from the path unless a
 * display name overrides. Equality and hashing cover all eight fields.
 */
package app.xfile;

import java.util.Locale;
import l2.Intrinsics;

/** A file or directory on a registered [FileSystem], addressed by scheme and path. */
public final class XFile {
    public final String scheme;
    public final String path;
    public final boolean isDir;
    public final long size;
    public final long lastModified;
    public final boolean canRead;
    public final boolean canWrite;
    /**
     * When non-null, getName returns this instead of the last path segment, and getExtension then
     * works on it as well.
     */
    public final String displayName;

    public XFile(final String scheme, final String path, final boolean isDir, final long size, final long lastModified, final boolean canRead, final boolean canWrite, final String displayName) {
        this.scheme = scheme;
        this.path = path;
        this.isDir = isDir;
        this.size = size;
        this.lastModified = lastModified;
        this.canRead = canRead;
        this.canWrite = canWrite;
        this.displayName = displayName;
    }

    /**
     * Bits set in [mask] replace the matching arguments with defaults:
     * 0x08 size 0, 0x10 lastModified 0, 0x20 canRead true, 0x40 canWrite true,
     * 0x80 no display name.
     */
    public XFile(final String scheme, final String path, final boolean isDir, final long size, final long lastModified, final boolean canRead, final boolean canWrite, final String displayName, final int mask) {
        // Bits 0x01 to 0x04 have no effect, so scheme, path and isDir always come from the
        // arguments. Example: mask 0x18 with size 500 and lastModified 42 yields size 0 and
        // lastModified 0.
        this(scheme, path, isDir, (mask & 8) != 0 ? 0L : size, (mask & 0x10) != 0 ? 0L : lastModified, (mask & 0x20) != 0 ? true : canRead,
                (mask & 0x40) != 0 ? true : canWrite, (mask & 0x80) != 0 ? null : displayName);
    }

    /**
     * Copy of [file]; bits set in [mask] keep the original's path (0x02), isDir (0x04),
     * size (0x08), canRead (0x20), canWrite (0x40) and displayName (0x80).
     * Scheme and lastModified always come from [file].
     */
    public static XFile copy(XFile file, String path, boolean isDir, long size, String displayName, int mask) {
        // Example: mask 0x06 keeps the original path and isDir, takes size and displayName from
        // the arguments, and leaves canRead and canWrite false.
        String scheme = file.scheme;
        String newPath;
        if ((mask & 2) != 0) {
            newPath = file.path;
        } else {
            newPath = path;
        }
        boolean newIsDir = (mask & 4) != 0 ? file.isDir : isDir;
        long newSize = (mask & 8) != 0 ? file.size : size;
        long lastModified = file.lastModified;
        // Unlike the mask constructor, whose default for these flags is true, a clear bit here
        // gives false, since copy takes no flag parameters.
        boolean canRead = (mask & 0x20) != 0 ? file.canRead : false;
        boolean canWrite = (mask & 0x40) != 0 ? file.canWrite : false;
        String newDisplayName = (mask & 0x80) != 0 ? file.displayName : displayName;
        return new XFile(scheme, newPath, newIsDir, newSize, lastModified, canRead, canWrite, newDisplayName);
    }

    /** Lower-case extension after the last dot, or "" when the name has none. */
    public final String getExtension() {
        String name = getName();
        int dot = t2.j_2.S0(name, '.', 0, 6);
        String extension;
        // A dot at index 0 counts as no extension, so the result is "" just as it is for a
        // negative index.
        if (dot <= 0) {
            extension = "";
        } else {
            extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        return extension;
    }

    /** The display name if set, else the last path segment; "/" for the root. */
    public final String getName() {
        // A set display name wins even if it does not match the path's last segment.
        if (displayName != null) {
            return displayName;
        }
        if (!Intrinsics.a(path, "/") && path.length() != 0) {
            String trimmed = t2.j_2.r1(path, '/');
            int slash = t2.j_2.S0(trimmed, '/', 0, 6);
            if (slash >= 0) {
                trimmed = trimmed.substring(slash + 1);
            }
            return trimmed;
        }
        return "/";
    }

    /** The path without its last segment; "/" when there is no parent segment. */
    public final String getParentPath() {
        String parent = "/";
        // The root "/" and an empty path both keep "/" as their parent.
        if (!Intrinsics.a(path, "/") && path.length() != 0) {
            String trimmed = t2.j_2.r1(path, '/');
            int slash = t2.j_2.S0(trimmed, '/', 0, 6);
            // An index of 0 or below leaves "/"; only a slash further along yields a non-root
            // parent path.
            if (slash > 0) {
                parent = trimmed.substring(0, slash);
            }
        }
        return parent;
    }

    public final String getPath() {
        return path;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof XFile)) {
            return false;
        }
        XFile other = (XFile) o;
        // All eight fields must match, so two instances for the same path that differ only in size
        // or timestamp are not equal.
        if (!Intrinsics.a(scheme, other.scheme)) {
            return false;
        }
        if (!Intrinsics.a(path, other.path)) {
            return false;
        }
        if (isDir != other.isDir) {
            return false;
        }
        if (size != other.size) {
            return false;
        }
        if (lastModified != other.lastModified) {
            return false;
        }
        if (canRead != other.canRead) {
            return false;
        }
        if (canWrite != other.canWrite) {
            return false;
        }
        if (!Intrinsics.a(displayName, other.displayName)) {
            return false;
        }
        return true;
    }

    public final String getUri() {
        return scheme + "://" + path;
    }

    @Override
    public final int hashCode() {
        // scheme is dereferenced directly, so it must be non-null here; a null displayName adds 0.
        int result = scheme.hashCode() * 31;
        int hash = A.d_2.d(A.d_2.d(A.d_2.c(A.d_2.c(A.d_2.d(A.d_2.e(path, result, 31), 31, isDir), 31, size), 31, lastModified), 31, canRead), 31, canWrite);
        return hash + (displayName == null ? 0 : displayName.hashCode());
    }

    @Override
    public final String toString() {
        return Y2.b_2.m(new StringBuilder("XFile(scheme=").append(scheme).append(", path=").append(path).append(", isDir=")
                .append(isDir).append(", size=").append(size).append(", lastModified=").append(lastModified).append(", canRead=")
                .append(canRead).append(", canWrite=").append(canWrite).append(", displayName="), displayName, ")");
    }
}
