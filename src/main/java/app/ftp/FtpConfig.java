/*
 * Immutable connection settings made of host, port, user, password and remote path, plus an
 * encoding the caller cannot choose. equals, hashCode and toString all cover the same six fields,
 * so these objects can serve as map keys or cache keys.
 */
package app.ftp;

import app.tasks.DialogHelper;
import l2.h_2;

public final class FtpConfig {
    public final String host;
    public final int port;
    public final String user;
    public final String password;
    public final String encoding;
    public final String path;

    public FtpConfig(String host, int port, String user, String password, String path) {
        h_2.e("host", host);
        h_2.e("user", user);
        h_2.e("password", password);
        h_2.e("path", path);
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        // encoding is fixed to UTF-8 here rather than taken as an argument. Configs built through
        // this constructor therefore always agree on it, yet it still takes part in equals and
        // hashCode.
        this.encoding = "UTF-8";
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FtpConfig)) return false;
        FtpConfig that = (FtpConfig) other;
        if (!h_2.a(this.host, that.host)) return false;
        // port is a primitive int, so it is compared with != rather than through h_2.a like the
        // String fields.
        if (this.port != that.port) return false;
        if (!h_2.a(this.user, that.user)) return false;
        if (!h_2.a(this.password, that.password)) return false;
        if (!h_2.a(this.encoding, that.encoding)) return false;
        if (!h_2.a(this.path, that.path)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from host's hash and multiplies it by 31. port, user, password and encoding are
        // then folded in one after another through the DialogHelper mix helpers with multiplier
        // 31. path's hash is added at the end. host and path must be non-null here, or hashCode
        // throws NullPointerException.
        int result = this.host.hashCode();
        result = DialogHelper.mixIntHash(this.port, result * 31, 31);
        result = DialogHelper.mixStringHash(this.user, result, 31);
        result = DialogHelper.mixStringHash(this.password, result, 31);
        result = DialogHelper.mixStringHash(this.encoding, result, 31);
        result = this.path.hashCode() + result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("FtpConfig(host=");
        builder.append(this.host);
        builder.append(", port=");
        builder.append(this.port);
        builder.append(", user=");
        builder.append(this.user);
        builder.append(", password=");
        builder.append(this.password);
        builder.append(", encoding=");
        builder.append(this.encoding);
        builder.append(", path=");
        builder.append(this.path);
        builder.append(")");
        return builder.toString();
    }
}
