/*
 * Holds one immutable file entry, identified by a scheme and a scheme-relative path, plus its
 * size, modification time, read and write flags, an optional display name, link data and unix mode
 * and ownership. Every constructor funnels into the thirteen-argument primary one; the mask forms
 * swap flagged arguments for defaults, while withChanges and copy build a new entry from an
 * existing one. Equality and hashing cover all thirteen fields, so two entries for the same path
 * that differ only in size or time are not equal. getUri joins scheme and path, and other code
 * keys lookups on it.
 */
package app.fs2;

import java.util.Locale;

/**
 * A file entry: scheme, path and metadata.
 */
public final class XFile {

    /**
     * Key that FileSourceFactory looks up in its registry to find the file system holding this
     * entry, so an unregistered scheme makes forScheme throw.
     */
    public final String scheme;
    /* Scheme-relative path */
    public final String path;
    public final boolean isDir;
    public final long size;
    public final long lastModified;
    public final boolean canRead;
    public final boolean canWrite;
    /* Display name override */
    public final String displayName;
    /* Whether this entry is a symbolic link */
    public final boolean isSymbolicLink;
    /* The link target path */
    public final String linkTarget;
    /* Unix mode bitmask */
    public final Integer unixMode;
    /* Unix user ID */
    public final Long unixUid;
    /* Unix group ID */
    public final Long unixGid;

    public XFile(String scheme, String path, boolean isDir, long size, long lastModified, boolean canRead, boolean canWrite, String displayName, boolean isSymbolicLink, String linkTarget, Integer unixMode, Long unixUid, Long unixGid) {
        T2.i.e("scheme", scheme);
        T2.i.e("path", path);
        this.scheme = scheme; this.path = path; this.isDir = isDir; this.size = size; this.lastModified = lastModified; this.canRead = canRead; this.canWrite = canWrite; this.displayName = displayName; this.isSymbolicLink = isSymbolicLink; this.linkTarget = linkTarget; this.unixMode = unixMode; this.unixUid = unixUid; this.unixGid = unixGid;
    }

    /**
     * Bits 8 through 4096 of changed replace the matching argument with its default (0, true,
     * false or null); bits 1, 2 and 4 are never read, so scheme, path and isDir always come from
     * the arguments. For example, changed 0x18 gives size 0 and lastModified 0 while the other
     * arguments are kept.
     */
    public XFile(String scheme, String path, boolean isDir, long size, long lastModified, boolean canRead, boolean canWrite, String displayName, boolean isSymbolicLink, String linkTarget, Integer unixMode, Long unixUid, Long unixGid, int changed) {
        this(scheme, path, isDir, (changed & 8) != 0 ? 0L : size, (changed & 16) != 0 ? 0L : lastModified, (changed & 32) != 0 ? true : canRead, (changed & 64) != 0 ? true : canWrite, (changed & 128) != 0 ? null : displayName, (changed & 256) != 0 ? false : isSymbolicLink, (changed & 512) != 0 ? null : linkTarget, (changed & 1024) != 0 ? null : unixMode, (changed & 2048) != 0 ? null : unixUid, (changed & 4096) != 0 ? null : unixGid);
    }

    /** The short forms below leave the later fields at their defaults (no display name, no link, no unix ids). */
    public XFile(String scheme, String path) {
        // The short forms default both access flags to true, so an entry built without them reads
        // as readable and writable.
        this(scheme, path, false, 0L, 0L, true, true, null, false, null, null, null, null);
    }

    public XFile(String scheme, String path, boolean isDir) {
        this(scheme, path, isDir, 0L, 0L, true, true, null, false, null, null, null, null);
    }

    public XFile(String scheme, String path, boolean isDir, long size) {
        this(scheme, path, isDir, size, 0L, true, true, null, false, null, null, null, null);
    }

    public XFile(String scheme, String path, boolean isDir, long size, long lastModified) {
        this(scheme, path, isDir, size, lastModified, true, true, null, false, null, null, null, null);
    }

    public XFile(String scheme, String path, boolean isDir, long size, long lastModified, boolean canRead, boolean canWrite, String displayName) {
        this(scheme, path, isDir, size, lastModified, canRead, canWrite, displayName, false, null, null, null, null);
    }

    /**
     * Bits set in [mask] replace the matching arguments with defaults:
     * 0x08 size 0, 0x10 lastModified 0, 0x20 canRead true, 0x40 canWrite true,
     * 0x80 no display name.
     */
    public XFile(String scheme, String path, boolean isDir, long size, long lastModified, boolean canRead, boolean canWrite, String displayName, int mask) {
        // OR-ing 0x1F00 sets bits 256 through 4096, so the link flag is always false and
        // linkTarget, unixMode, uid and gid are always null in this form, whatever mask holds.
        this(scheme, path, isDir, size, lastModified, canRead, canWrite, displayName, false, null, null, null, null, mask | 0x1F00);
    }

    /** The form without uid and gid; mask bits as in the full form. */
    public XFile(String scheme, String path, boolean isDir, long size, long lastModified, boolean canRead, boolean canWrite, String displayName, boolean isSymbolicLink, String linkTarget, Integer unixMode, int mask) {
        // OR-ing 0x1800 sets only bits 2048 and 4096, so uid and gid are null while the link
        // fields and unixMode passed here survive.
        this(scheme, path, isDir, size, lastModified, canRead, canWrite, displayName, isSymbolicLink, linkTarget, unixMode, null, null, mask | 0x1800);
    }

    /**
     * Copy of [file]; bits set in [mask] keep the original's path (0x02), isDir (0x04),
     * size (0x08), canRead (0x20), canWrite (0x40) and displayName (0x80).
     * Scheme, lastModified and the link and unix fields always come from [file].
     */
    public static XFile withChanges(XFile file, String path, boolean isDir, long size, String displayName, int mask) {
        String newPath = (mask & 2) != 0 ? file.path : path;
        boolean newIsDir = (mask & 4) != 0 ? file.isDir : isDir;
        long newSize = (mask & 8) != 0 ? file.size : size;
        // Unlike the other fields, the access flags have no argument, so an unset bit yields false
        // rather than a caller value; mask 0x02 alone gives a copy with canRead and canWrite both
        // false.
        boolean canRead = (mask & 0x20) != 0 ? file.canRead : false;
        boolean canWrite = (mask & 0x40) != 0 ? file.canWrite : false;
        String newDisplayName = (mask & 0x80) != 0 ? file.displayName : displayName;
        return new XFile(file.scheme, newPath, newIsDir, newSize, file.lastModified, canRead, canWrite, newDisplayName, file.isSymbolicLink, file.linkTarget, file.unixMode, file.unixUid, file.unixGid);
    }

    public final String getPath() {
        return path;
    }

    public String getName() {
        String path = this.path;
        // A display name wins over the path, so an entry with one never derives its name from the
        // path.
        if (displayName != null) return displayName;
        // Both the root and an empty path are named "/".
        if (T2.i.a(path, "/") || path.length() == 0) return "/";
        String lastPart = b3.j_2.t1(path, '/');
        int lastSlash = b3.j_2.R0(lastPart, '/', 0, 6);
        if (lastSlash >= 0) lastPart = lastPart.substring(lastSlash + 1);
        return lastPart;
    }

    /** The name shown for the file: its display name, else its last path segment. */
    public String displayName() {
        // Same text as getName, including the "/" for root and empty paths.
        return getName();
    }

    public String getParentPath() {
        String path = this.path;
        // Root and empty paths are their own parent, so walking up from any entry ends at "/".
        if (T2.i.a(path, "/") || path.length() == 0) return "/";
        String lastPart = b3.j_2.t1(path, '/');
        int lastSlash = b3.j_2.R0(lastPart, '/', 0, 6);
        if (lastSlash <= 0) return "/";
        return lastPart.substring(0, lastSlash);
    }

    public String getExtension() {
        String name = getName();
        int lastDot = b3.j_2.R0(name, '.', 0, 6);
        if (lastDot <= 0) return "";
        String substring = name.substring(lastDot + 1);
        T2.i.d("substring(...)", substring);
        String ext = substring;
        // Lower-cased with Locale.ROOT so that comparing extensions gives the same result on every
        // device locale; an upper-case extension comes back lower-case.
        return ext.toLowerCase(Locale.ROOT);
    }

    /* Fields whose bit is set come from file; uid and gid always come from file. */
    public static XFile copy(XFile file, String scheme, String path, boolean isDir, long size, long lastModified, boolean canRead, boolean canWrite, String displayName, boolean isSymbolicLink, String linkTarget, Integer unixMode, int changed) {
        // Here a set bit keeps the original's field, the reverse of the constructor masks, and
        // bits 1 through 1024 are read, so scheme can change as well; for example, changed 0x7FD
        // takes only the new path and copies every other field from file.
        return new XFile((changed & 1) != 0 ? file.scheme : scheme, (changed & 2) != 0 ? file.path : path, (changed & 4) != 0 ? file.isDir : isDir, (changed & 8) != 0 ? file.size : size, (changed & 16) != 0 ? file.lastModified : lastModified, (changed & 32) != 0 ? file.canRead : canRead, (changed & 64) != 0 ? file.canWrite : canWrite, (changed & 128) != 0 ? file.displayName : displayName, (changed & 256) != 0 ? file.isSymbolicLink : isSymbolicLink, (changed & 512) != 0 ? file.linkTarget : linkTarget, (changed & 1024) != 0 ? file.unixMode : unixMode, file.unixUid, file.unixGid);
    }

    public String getUri() {
        return scheme + "://" + path;
    }

    public String toString() {
        return "XFile(scheme=" + scheme + ", path=" + path + ", isDir=" + isDir + ", size=" + size + ", lastModified=" + lastModified + ", canRead=" + canRead + ", canWrite=" + canWrite + ", displayName=" + displayName + ", isSymbolicLink=" + isSymbolicLink + ", linkTarget=" + linkTarget + ", unixMode=" + unixMode + ", unixUid=" + unixUid + ", unixGid=" + unixGid + ")";
    }

    /**
     * Mixes the same thirteen fields that equals compares, in order, so equal entries always hash
     * alike.
     */
    public int hashCode() {
        int result = scheme.hashCode();
        result = result * 31 + path.hashCode();
        result = result * 31 + Boolean.hashCode(isDir);
        result = result * 31 + Long.hashCode(size);
        result = result * 31 + Long.hashCode(lastModified);
        result = result * 31 + Boolean.hashCode(canRead);
        result = result * 31 + Boolean.hashCode(canWrite);
        result = result * 31 + (displayName == null ? 0 : displayName.hashCode());
        result = result * 31 + Boolean.hashCode(isSymbolicLink);
        result = result * 31 + (linkTarget == null ? 0 : linkTarget.hashCode());
        result = result * 31 + (unixMode == null ? 0 : unixMode.hashCode());
        result = result * 31 + (unixUid == null ? 0 : unixUid.hashCode());
        result = result * 31 + (unixGid == null ? 0 : unixGid.hashCode());
        return result;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof XFile)) return false;
        final XFile o = (XFile) other;
        // Nullable fields are compared through the same helper used elsewhere in the class, while
        // primitives use ==; an entry re-listed after its size or time changed is therefore a
        // different key in hashed collections.
        return T2.i.a(scheme, o.scheme) && T2.i.a(path, o.path) && isDir == o.isDir && size == o.size && lastModified == o.lastModified && canRead == o.canRead && canWrite == o.canWrite && T2.i.a(displayName, o.displayName) && isSymbolicLink == o.isSymbolicLink && T2.i.a(linkTarget, o.linkTarget) && T2.i.a(unixMode, o.unixMode) && T2.i.a(unixUid, o.unixUid) && T2.i.a(unixGid, o.unixGid);
    }
}
