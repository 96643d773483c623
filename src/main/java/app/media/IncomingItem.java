/*
 * Describes one incoming shared item by its uri, optional display name and size. Equality, hashing
 * and the string form all use the three fields.
 */
package app.media;

import android.net.Uri;

import app.tasks.DialogHelper;

public final class IncomingItem {
	public final String name;
	public final long size;
	public final Uri uri;

	/**
	 * Only uri is checked on entry; name is stored exactly as given.
	 */
	public IncomingItem(Uri uri2, String str, long j) {
		l2.h_2.e("uri", uri2);
		this.uri = uri2;
		this.name = str;
		this.size = j;
	}

	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof IncomingItem)) {
			return false;
		}
		IncomingItem incomingItem = (IncomingItem) obj;
		// Two items are equal only when uri, name and size all match.
		return l2.h_2.a(this.uri, incomingItem.uri) && l2.h_2.a(this.name, incomingItem.name) && this.size == incomingItem.size;
	}

	public final int hashCode() {
		// Combines the same three fields as equals, so equal items always hash alike.
		return Long.hashCode(this.size) + DialogHelper.combineHash(this.name, this.uri.hashCode() * 31, 31);
	}

	public final String toString() {
		StringBuilder sb = new StringBuilder("IncomingItem(uri=");
		sb.append(this.uri);
		sb.append(", name=");
		sb.append(this.name);
		sb.append(", size=");
		return org.bouncycastle.jcajce.provider.asymmetric.a_2.d(sb, this.size, ")");
	}
}
