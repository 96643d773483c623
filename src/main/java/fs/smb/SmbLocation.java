/*
 * Value pair of a share name and a path inside that share, compared and hashed from both fields.
 */
package fs.smb;

import S4.x_2;

/** A share and a path within it. */
public final class SmbLocation {
    public final String share;
    public final String path;

    /**
     * Only share is checked; path may be null.
     */
    public SmbLocation(String share, String path) {
        T2.i.e("share", share);
        this.share = share;
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SmbLocation)) {
            return false;
        }
        SmbLocation loc = (SmbLocation) other;
        if (!T2.i.a(share, loc.share)) {
            return false;
        }
        if (!T2.i.a(path, loc.path)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null path contributes 0, so Loc("a", null) hashes to "a".hashCode() * 31.
        int result = share.hashCode() * 31;
        return (path == null ? 0 : path.hashCode()) + result;
    }

    public String toString() {
        StringBuilder c = new StringBuilder("Loc(share=").append(share).append(", path=");
        return x_2.l(c, path, ")");
    }
}
