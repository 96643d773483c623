/*
 * Holds the settings of one WebDAV connection and compares them by value, so configs with the same
 * URL, login and pin store are equal and hash alike.
 */
package app.pinning;

import java.util.Objects;

import app.common.CertificateStore;
import app.lang.Checks;

/**
 * Value class of a WebDAV connection: the collection URL, the login and the pin store used for
 * self-signed certificates. certificateTrust may be null (system trust only).
 */
public final class WebDavConfig {
    public final String baseUrl;
    public final String user;
    public final String password;
    public final CertificateStore certificateTrust;

    public WebDavConfig(String baseUrl, String user, String password, CertificateStore certificateStore) {
        // The three strings go through Checks.requireParam; certificateStore does not, and equals,
        // hashCode and toString all allow it to be null.
        Checks.requireParam("baseUrl", baseUrl);
        Checks.requireParam("user", user);
        Checks.requireParam("password", password);
        this.baseUrl = baseUrl;
        this.user = user;
        this.password = password;
        this.certificateTrust = certificateStore;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WebDavConfig)) {
            return false;
        }
        WebDavConfig that = (WebDavConfig) other;
        // Objects.equals makes two configs with null stores equal.
        return this.baseUrl.equals(that.baseUrl) && this.user.equals(that.user) && this.password.equals(that.password) && Objects.equals(this.certificateTrust, that.certificateTrust);
    }

    @Override
    public final int hashCode() {
        // 31-multiplier chain over the same four fields equals compares; a null store adds 0.
        int h = this.baseUrl.hashCode() * 31;
        h = (this.user.hashCode() + h) * 31;
        h = (this.password.hashCode() + h) * 31;
        return h + (this.certificateTrust == null ? 0 : this.certificateTrust.hashCode());
    }

    @Override
    public final String toString() {
        return "WebDavConfig(baseUrl=" + this.baseUrl + ", user=" + this.user + ", password=" + this.password + ", certificateTrust=" + this.certificateTrust + ")";
    }
}
