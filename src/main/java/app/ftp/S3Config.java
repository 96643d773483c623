/*
 * Immutable value holding an S3 store's endpoint, credentials, region, bucket and addressing flag,
 * with equality, hashing and text built from all six fields.
 */
package app.ftp;

import java.util.Objects;

/** Endpoint, credentials and bucket of an S3 (or S3-compatible) store. */
public final class S3Config {
	public final String accessKey;
	public final String bucket;
	public final String endpoint;
	public final boolean pathStyle;
	public final String region;
	public final String secretKey;

    public S3Config(String endpoint, String accessKey, String secretKey, String region, String bucket, boolean pathStyle) {
        this.endpoint = endpoint;
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.region = region;
        this.bucket = bucket;
        this.pathStyle = pathStyle;
    }

	/**
	 * Fields are compared in declaration order and the first mismatch returns false; strings go
	 * through Objects.equals, so two nulls compare equal.
	 */
	@Override
	public final boolean equals(final Object other) { if (this != other) { if (other instanceof S3Config) { final S3Config s3Config = (S3Config) other; if (!Objects.equals(this.endpoint, s3Config.endpoint)) { return false; } else if (!Objects.equals(this.accessKey, s3Config.accessKey)) { return false; } else if (!Objects.equals(this.secretKey, s3Config.secretKey)) { return false; } else if (!Objects.equals(this.region, s3Config.region)) { return false; } else if (!Objects.equals(this.bucket, s3Config.bucket)) { return false; } else if (this.pathStyle != s3Config.pathStyle) { return false; } else { return true; } } else { return false; } } else { return true; } }

	/**
	 * Folds the five strings and the flag with multiplier 31 in declaration order; every string
	 * must be non-null or this throws, and the flag adds Boolean.hashCode, 1231 for true and 1237
	 * for false.
	 */
	@Override
	public final int hashCode() { int h; h = this.endpoint.hashCode() * 31; h = (this.accessKey.hashCode() + h) * 31; h = (this.secretKey.hashCode() + h) * 31; h = (this.region.hashCode() + h) * 31; h = (this.bucket.hashCode() + h) * 31; return Boolean.hashCode(this.pathStyle) + h; }

	/**
	 * Prints every field by name in declaration order, in the form S3Config(endpoint=…, …,
	 * pathStyle=true).
	 */
	@Override
	public final String toString() { StringBuilder builder; builder = new StringBuilder("S3Config(endpoint="); builder.append(this.endpoint); builder.append(", accessKey="); builder.append(this.accessKey); builder.append(", secretKey="); builder.append(this.secretKey); builder.append(", region="); builder.append(this.region); builder.append(", bucket="); builder.append(this.bucket); builder.append(", pathStyle="); builder.append(this.pathStyle); builder.append(")"); return builder.toString(); }
}
