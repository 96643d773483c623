/*
 * Immutable SMB connection settings: host, share, user, password and domain, each required to be
 * non-null. Equality, hash and text form all use these five fields. withShare copies a config with
 * only the share replaced.
 */
package app.smb;

import app.jvm.Intrinsics;
import app.util.HashUtils;

public final class SmbConfig {

    public final String host;

    public final String share;

    public final String user;
    public final String password;
    public final String domain;

    public SmbConfig(String str, String str2, String str3, String str4, String str5) {
        Intrinsics.checkNotNullParameter("host", str);
        Intrinsics.checkNotNullParameter("share", str2);
        Intrinsics.checkNotNullParameter("user", str3);
        Intrinsics.checkNotNullParameter("password", str4);
        Intrinsics.checkNotNullParameter("domain", str5);
        this.host = str;
        this.share = str2;
        this.user = str3;
        this.password = str4;
        this.domain = str5;
    }

    /**
     * Copies every field except the share. For example, a config for host "srv" and share "a"
     * given share "b" keeps host "srv" and the same credentials.
     */
    public static SmbConfig withShare(SmbConfig smbConfig, String str) {
        String str2 = smbConfig.host;
        Intrinsics.checkNotNullParameter("host", str2);
        Intrinsics.checkNotNullParameter("share", str);
        String str3 = smbConfig.user;
        Intrinsics.checkNotNullParameter("user", str3);
        String str4 = smbConfig.password;
        Intrinsics.checkNotNullParameter("password", str4);
        String str5 = smbConfig.domain;
        Intrinsics.checkNotNullParameter("domain", str5);
        return new SmbConfig(str2, str, str3, str4, str5);
    }

    /**
     * Compares fields in the order host, share, user, password, domain, and returns false at the
     * first mismatch.
     */
    public final boolean equals(Object obj) {
        boolean zAreEqual;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SmbConfig)) {
            return false;
        }
        SmbConfig other = (SmbConfig) obj;
        if (!Intrinsics.areEqual(this.host, other.host)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.share, other.share)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.user, other.user)) {
            return false;
        }
        if (Intrinsics.areEqual(this.password, other.password)) {
            zAreEqual = Intrinsics.areEqual(this.domain, other.domain);
        } else {
            zAreEqual = false;
        }
        return zAreEqual;
    }

    public final int hashCode() {
        // Starts from host's hash times 31 and folds in share, user and password through
        // HashUtils.combineHash with factor 31; domain's hash is added last. It uses the same five
        // fields as equals, so equal configs hash alike.
        int hash = HashUtils.combineHash(this.share, this.host.hashCode() * 31, 31);
        return this.domain.hashCode() + HashUtils.combineHash(this.password, HashUtils.combineHash(this.user, hash, 31), 31);
    }

    /**
     * The text includes the password field exactly as stored.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("SmbConfig(host=");
        sb.append(this.host);
        sb.append(", share=");
        sb.append(this.share);
        sb.append(", user=");
        sb.append(this.user);
        sb.append(", password=");
        sb.append(this.password);
        sb.append(", domain=");
        // The domain and the closing parenthesis are appended by HashUtils.append, which returns
        // the finished string.
        return HashUtils.append(sb, this.domain, ")");
    }
}
