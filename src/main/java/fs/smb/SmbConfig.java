/*
 * Immutable holder of the connection settings for one SMB host and share, validated in the
 * constructor and compared field by field. withShare derives a settings object that differs only
 * in its share, so one set of credentials can be reused against several shares of the same host.
 * equals checks all five fields, the password included, so two settings objects match only if
 * every credential is the same.
 */
package fs.smb;

import S4.x_2;

/** Host, share, and credentials of an SMB connection. */
public final class SmbConfig {
    public final String host;
    public final String share;
    public final String user;
    public final String password;
    public final String domain;

    public SmbConfig(String host, String share, String user, String password, String domain) {
        T2.i.e("host", host);
        T2.i.e("share", share);
        T2.i.e("user", user);
        T2.i.e("password", password);
        T2.i.e("domain", domain);
        this.host = host;
        this.share = share;
        this.user = user;
        this.password = password;
        this.domain = domain;
    }

    /**
     * The host, user, password and domain come from the given settings object unchanged, and only
     * newShare passes through the extra check; the original object is left as it was.
     */
    public static SmbConfig withShare(SmbConfig config, String newShare) {
        T2.i.e("share", newShare);
        SmbConfig configVar = new SmbConfig(config.host, newShare, config.user, config.password, config.domain);
        return configVar;
    }

    /**
     * Each of the five fields is compared in declaration order, and the method returns false at
     * the first one that differs.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SmbConfig)) {
            return false;
        }
        SmbConfig smbConfig = (SmbConfig) other;
        if (!T2.i.a(host, smbConfig.host)) {
            return false;
        }
        if (!T2.i.a(share, smbConfig.share)) {
            return false;
        }
        if (!T2.i.a(user, smbConfig.user)) {
            return false;
        }
        if (!T2.i.a(password, smbConfig.password)) {
            return false;
        }
        if (!T2.i.a(domain, smbConfig.domain)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = host.hashCode() * 31;
        return domain.hashCode() + x_2.c(password, x_2.c(user, x_2.c(share, result, 31), 31), 31);
    }

    public String toString() {
        StringBuilder c = new StringBuilder("SmbConfig(host=").append(host).append(", share=").append(share).append(", user=").append(user).append(", password=").append(password).append(", domain=");
        return x_2.l(c, domain, ")");
    }
}
