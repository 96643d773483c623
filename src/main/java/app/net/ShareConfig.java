/*
 * Immutable value holding the sharing settings: scope, read-only flag, port, user, password and
 * device name. All six fields take part in equals, hashCode and toString.
 */
package app.net;

import app.tasks.DialogHelper;
import app.twig.TwigUtil;

public final class ShareConfig {
    public final TwigUtil scope;
    public final boolean readOnly;
    public final int port;
    public final String user;
    public final String password;
    public final String deviceName;

    /**
     * Defaults: ShareScope.DEFAULT, read-only, port 8080, and empty user, password and device
     * name.
     */
    public ShareConfig() {
        this(ShareScope.DEFAULT, true, 8080, "", "", "");
    }

    public ShareConfig(TwigUtil twigUtil, boolean z, int i, String str, String str2, String str3) {
        l2.h_2.e("scope", twigUtil);
        l2.h_2.e("user", str);
        l2.h_2.e("password", str2);
        l2.h_2.e("deviceName", str3);
        this.scope = twigUtil;
        this.readOnly = z;
        this.port = i;
        this.user = str;
        this.password = str2;
        this.deviceName = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShareConfig)) {
            return false;
        }
        ShareConfig shareConfig = (ShareConfig) obj;
        // Returns true only when scope, readOnly, port, user, password and deviceName all match.
        if (l2.h_2.a(this.scope, shareConfig.scope)) {
            if (this.readOnly == shareConfig.readOnly) {
                if (this.port != shareConfig.port || !l2.h_2.a(this.user, shareConfig.user) || !l2.h_2.a(this.password, shareConfig.password) || !l2.h_2.a(this.deviceName, shareConfig.deviceName)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in with multiplier 31 in the order scope, readOnly, port, user and
        // password, then adds deviceName's hash. It uses the same fields as equals, so equal
        // configs hash alike.
        return this.deviceName.hashCode() + DialogHelper.mixString(this.password, DialogHelper.mixString(this.user, DialogHelper.mixInt(this.port, DialogHelper.mixBoolean(this.scope.hashCode() * 31, 31, this.readOnly), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Lists all six fields in declaration order, the password included.
        return "ShareConfig(scope=" + this.scope + ", readOnly=" + this.readOnly + ", port=" + this.port + ", user=" + this.user + ", password=" + this.password + ", deviceName=" + this.deviceName + ")";
    }
}
