/*
 * Value object naming one stored object by bucket and key, compared and hashed on both fields.
 */
package app.ftp;

import java.util.Objects;

/** Address of an object: bucket plus key. */
public final class ObjectLocation {
	public final String bucket;
	public final String key;

    public ObjectLocation(String bucket, String key) {
        this.bucket = bucket;
        this.key = key;
    }

	@Override
	public final boolean equals(final Object other) { if (this != other) { if (other instanceof ObjectLocation) { final ObjectLocation location = (ObjectLocation) other; if (!Objects.equals(this.bucket, location.bucket)) { return false; } else if (!Objects.equals(this.key, location.key)) { return false; } else { return true; } } else { return false; } } else { return true; } }

	/**
	 * Computes 31 × bucket hash + key hash; unlike equals, which accepts nulls, this throws if
	 * either field is null.
	 */
	@Override
	public final int hashCode() { final int a; a = this.bucket.hashCode() * 31; return this.key.hashCode() + a; }

	@Override
	public final String toString() { StringBuilder builder; builder = new StringBuilder("Loc(bucket="); builder.append(this.bucket); builder.append(", key="); builder.append(this.key); builder.append(")"); return builder.toString(); }
}
