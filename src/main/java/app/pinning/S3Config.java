/*
 * Holds the settings for reaching an S3 bucket: the endpoint, credentials, region, bucket,
 * addressing style and an optional certificate store. It compares, hashes and prints itself by all
 * of these fields.
 */
package app.pinning;

import app.util.HashUtils;

import app.common.CertificateStore;
import app.lang.Checks;

public final class S3Config {
    public final String endpoint;
    public final String accessKey;
    public final String secretKey;
    public final String region;
    public final String bucket;
    /**
     * Switches between path-style and virtual-host addressing. It takes part in equality and
     * hashing like the strings do.
     */
    public final boolean pathStyle;
    /**
     * May be null. equals uses a null-aware comparison, and hashCode counts null as 0.
     */
    public final CertificateStore certificateTrust;

    /**
     * The five strings are required to be non-null, but the certificate store is not checked.
     */
    public S3Config(String endpoint, String accessKey, String secretKey, String region, String bucket, boolean pathStyle, CertificateStore certificateStore) {
        Checks.requireParam("endpoint", endpoint);
        Checks.requireParam("accessKey", accessKey);
        Checks.requireParam("secretKey", secretKey);
        Checks.requireParam("region", region);
        Checks.requireParam("bucket", bucket);
        this.endpoint = endpoint;
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.region = region;
        this.bucket = bucket;
        this.pathStyle = pathStyle;
        this.certificateTrust = certificateStore;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof S3Config)) {
            return false;
        }
        S3Config s3Config = (S3Config) other;
        return Checks.areEqual(this.endpoint, s3Config.endpoint) && Checks.areEqual(this.accessKey, s3Config.accessKey) && Checks.areEqual(this.secretKey, s3Config.secretKey) && Checks.areEqual(this.region, s3Config.region) && Checks.areEqual(this.bucket, s3Config.bucket) && this.pathStyle == s3Config.pathStyle && Checks.areEqual(this.certificateTrust, s3Config.certificateTrust);
    }

    @Override
    public final int hashCode() {
        // Folds endpoint, accessKey, secretKey, region and bucket with multiplier 31, then
        // pathStyle, before adding the certificate store's hash.
        int iC = HashUtils.combineBoolean(HashUtils.combineHash(this.bucket, HashUtils.combineHash(this.region, HashUtils.combineHash(this.secretKey, HashUtils.combineHash(this.accessKey, this.endpoint.hashCode() * 31, 31), 31), 31), 31), 31, this.pathStyle);
        CertificateStore certificateStore = this.certificateTrust;
        return iC + (certificateStore == null ? 0 : certificateStore.hashCode());
    }

    @Override
    public final String toString() {
        // Includes every field by name in declaration order.
        return "S3Config(endpoint=" + this.endpoint + ", accessKey=" + this.accessKey + ", secretKey=" + this.secretKey + ", region=" + this.region + ", bucket=" + this.bucket + ", pathStyle=" + this.pathStyle + ", certificateTrust=" + this.certificateTrust + ")";
    }
}
