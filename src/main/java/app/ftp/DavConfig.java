/*
 * Immutable value holding a base URL, a user name and a password. Equality, hashing and the text
 * form each use all three fields, so configs equal under equals also get the same hashCode.
 */
package app.ftp;

import app.tasks.DialogHelper;
import l2.h_2;

public final class DavConfig {
    public final String baseUrl;
    public final String user;
    public final String password;

    public DavConfig(String baseUrl, String user, String password) {
        h_2.e("baseUrl", baseUrl);
        h_2.e("user", user);
        h_2.e("password", password);
        this.baseUrl = baseUrl;
        this.user = user;
        this.password = password;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DavConfig)) return false;
        DavConfig that = (DavConfig) other;
        // Fields are compared in declaration order, and the first difference returns false.
        if (!h_2.a(this.baseUrl, that.baseUrl)) return false;
        if (!h_2.a(this.user, that.user)) return false;
        if (!h_2.a(this.password, that.password)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiplier-31 scheme. baseUrl's hash is multiplied by 31 and passed with
        // user into DialogHelper.mixStringHash, and password's hash is added last. baseUrl and
        // password must be non-null, or their hashCode calls throw NullPointerException.
        int result = this.baseUrl.hashCode();
        result = DialogHelper.mixStringHash(this.user, result * 31, 31);
        result = this.password.hashCode() + result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("DavConfig(baseUrl=");
        builder.append(this.baseUrl);
        builder.append(", user=");
        builder.append(this.user);
        builder.append(", password=");
        builder.append(this.password);
        builder.append(")");
        return builder.toString();
    }
}
