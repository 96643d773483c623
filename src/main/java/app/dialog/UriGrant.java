/*
 * Immutable value holding a URI, an id, a path and two flags. Equality and hashing cover all five
 * fields, so instances can serve as set or map keys.
 */
package app.dialog;

import android.net.Uri;

import app.util.HashUtils;

public final class UriGrant {

    public final Uri uri;

    public final String id;

    public final String path;

    public final boolean write;

    public final boolean direct;

    public UriGrant(Uri uri, String id, String path, boolean write, boolean direct) {
        this.uri = uri;
        this.id = id;
        this.path = path;
        this.write = write;
        this.direct = direct;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UriGrant)) {
            return false;
        }
        UriGrant uriGrant = (UriGrant) obj;
        if (T2.i.a(this.uri, uriGrant.uri) && T2.i.a(this.id, uriGrant.id) && T2.i.a(this.path, uriGrant.path) && this.write == uriGrant.write && this.direct == uriGrant.direct) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds uri, id, path and write together through HashUtils, passing 31 as each step's
        // multiplier, then adds the hash of direct. It calls uri.hashCode directly, so a grant
        // with a null uri throws here.
        return Boolean.hashCode(this.direct) + HashUtils.combineBoolean(HashUtils.combineHash(this.path, HashUtils.combineHash(this.id, this.uri.hashCode() * 31, 31), 31), 31, this.write);
    }

    @Override
    public final String toString() {
        return "Grant(uri=" + this.uri + ", id=" + this.id + ", path=" + this.path + ", write=" + this.write + ", direct=" + this.direct + ")";
    }
}
