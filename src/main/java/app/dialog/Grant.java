/*
 * Immutable value for one grant: a Uri, its grant id, a path and two flags, write and direct. All
 * five fields take part in equals, hashCode and toString. Two grants built from the same values
 * therefore behave as the same key in a map or set.
 */
package app.dialog;

import app.util.HashUtils;

import android.net.Uri;

public final class Grant {
    public final boolean direct;
    public final String grantId;
    public final String path;
    public final Uri uri;
    public final boolean write;

    /**
     * Arguments are assigned in order to uri, grantId, path, write and direct.
     */
    public Grant(Uri uri, String str, String str2, boolean z, boolean z2) {
        this.uri = uri;
        this.grantId = str;
        this.path = str2;
        this.write = z;
        this.direct = z2;
    }

    public final String getPath() {
        return path;
    }

    public final boolean getDirect() {
        return direct;
    }

    public final boolean getWrite() {
        return write;
    }

    public final String getGrantId() {
        return grantId;
    }

    public final Uri getUri() {
        return uri;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Grant)) {
            return false;
        }
        Grant grant = (Grant) obj;
        // The three object fields are compared through T2.i.a and the two flags with ==. All five
        // must match for the grants to be equal.
        if (T2.i.a(this.uri, grant.uri) && T2.i.a(this.grantId, grant.grantId) && T2.i.a(this.path, grant.path) && this.write == grant.write && this.direct == grant.direct) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // uri.hashCode() is called directly, so hashing needs a non-null uri. grantId, path and
        // write are folded in through HashUtils, with 31 passed at each step, and the hash of
        // direct is added last.
        return Boolean.hashCode(this.direct) + HashUtils.combineBoolean(HashUtils.combineHash(this.path, HashUtils.combineHash(this.grantId, this.uri.hashCode() * 31, 31), 31), 31, this.write);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Grant(uri=");
        sb.append(this.uri);
        sb.append(", id=");
        sb.append(this.grantId);
        sb.append(", path=");
        sb.append(this.path);
        sb.append(", write=");
        sb.append(this.write);
        sb.append(", direct=");
        // The grantId field is printed under the shorter label "id".
        return HashUtils.append(sb, this.direct, ")");
    }
}
