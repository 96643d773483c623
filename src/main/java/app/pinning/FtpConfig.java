/*
 * Holds immutable FTP connection settings with value-based equals, hashCode and toString over all
 * six fields. encoding is always "UTF-8", since the constructor takes no encoding argument. host,
 * user, password and path are checked to be non-null.
 */
package app.pinning;


import runtime.Checks;

import app.util.HashUtils;

public final class FtpConfig {
    public final String encoding;
    public final String host;
    public final String password;
    public final String path;
    public final int port;
    public final String user;

    /**
     * port comes first in the argument list, before host.
     */
    public FtpConfig(final int port, final String host, final String user, final String password, final String path) {
        Checks.checkParameter("host", (Object)host);
        Checks.checkParameter("user", (Object)user);
        Checks.checkParameter("password", (Object)password);
        Checks.checkParameter("path", (Object)path);
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        this.encoding = "UTF-8";
        this.path = path;
    }

    @Override
    public boolean equals(final Object o) {
        // Equal only when every field matches, including the password and the constant encoding.
        return this == o || (o instanceof FtpConfig && Checks.areEqual(this.host, ((FtpConfig)o).host) && this.port == ((FtpConfig)o).port && Checks.areEqual(this.user, ((FtpConfig)o).user) && Checks.areEqual(this.password, ((FtpConfig)o).password) && Checks.areEqual(this.encoding, ((FtpConfig)o).encoding) && Checks.areEqual(this.path, ((FtpConfig)o).path));
    }

    @Override
    public int hashCode() {
        // Folds host, port, user, password and encoding in that order through the HashUtils
        // helpers, then adds the path's hash.
        return this.path.hashCode() + HashUtils.combineHash(this.encoding, HashUtils.combineHash(this.password, HashUtils.combineHash(this.user, HashUtils.mixInt(this.port, this.host.hashCode() * 31, 31), 31), 31), 31);
    }

    @Override
    public String toString() {
        // Lists all six fields as FtpConfig(host=..., port=..., user=..., password=...,
        // encoding=..., path=...).
        final StringBuilder sb = new StringBuilder("FtpConfig(host=");
        sb.append(this.host);
        sb.append(", port=");
        sb.append(this.port);
        sb.append(", user=");
        sb.append(this.user);
        sb.append(", password=");
        sb.append(this.password);
        sb.append(", encoding=");
        sb.append(this.encoding);
        sb.append(", path=");
        return HashUtils.append(sb, this.path, ")");
    }
}
