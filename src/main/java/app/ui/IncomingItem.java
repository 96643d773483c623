/*
 * Value object for one incoming item: a required uri plus a name and a size, with equality,
 * hashing and text output all built from those three fields.
 */
package app.ui;

import android.net.Uri;

public final class IncomingItem {

    public final String name;

    public final long size;
    public final Uri uri;

    public IncomingItem(Uri uri, String name, long size) {
        T2.i.e("uri", uri);
        this.uri = uri;
        this.name = name;
        this.size = size;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IncomingItem)) {
            return false;
        }
        IncomingItem incomingItem = (IncomingItem) other;
        // Two items are equal only when uri, name and size all match.
        if (!T2.i.a(this.uri, incomingItem.uri) || !T2.i.a(this.name, incomingItem.name) || this.size != incomingItem.size) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Uses the same three fields that equals compares: the uri's hash times 31 and the name go
        // into one helper call, and the size's hash is added to the result.
        return Long.hashCode(this.size) + S4.x_2.c(this.name, this.uri.hashCode() * 31, 31);
    }

    public final String toString() {
        return l.E_2.i(new StringBuilder("IncomingItem(uri=").append(this.uri).append(", name=").append(this.name).append(", size="),
                this.size, ")");
    }
}
