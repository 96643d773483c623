package app.sqlite;

import app.executor.ExecutorHolder;

/**
 * Settings of a web share as the share dialog takes them: what is served, whether it is
 * read-only, the port, and the login (an empty password means no login) and the name the
 * device answers discovery requests with (empty: the device model).
 */
public final class ShareSettings {
    public final ExecutorHolder target;
    public final boolean readOnly;
    /** The inverse of [readOnly], as the share notification shows it. */
    public final boolean writable;
    public final int port;
    public final String user;
    public final String password;
    public final String deviceName;

    public ShareSettings(ExecutorHolder target, boolean readOnly, int port, String user, String password, String deviceName) {
        T2.i.e("target", target);
        T2.i.e("user", user);
        T2.i.e("password", password);
        T2.i.e("deviceName", deviceName);
        this.target = target;
        this.readOnly = readOnly;
        this.writable = !readOnly;
        this.port = port;
        this.user = user;
        this.password = password;
        this.deviceName = deviceName;
    }

    /** A copy with the arguments whose bit is clear in [mask] (bit 0 target ... bit 5 deviceName). */
    public static ShareSettings copy$default(ShareSettings settings, ExecutorHolder target, boolean readOnly, int port, String user, String password, String deviceName, int mask) {
        return new ShareSettings(
                (mask & 1) != 0 ? settings.target : target,
                (mask & 2) != 0 ? settings.readOnly : readOnly,
                (mask & 4) != 0 ? settings.port : port,
                (mask & 8) != 0 ? settings.user : user,
                (mask & 16) != 0 ? settings.password : password,
                (mask & 32) != 0 ? settings.deviceName : deviceName);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ShareSettings)) return false;
        ShareSettings o = (ShareSettings) other;
        return target.equals(o.target) && readOnly == o.readOnly && port == o.port && user.equals(o.user)
                && password.equals(o.password) && deviceName.equals(o.deviceName);
    }

    @Override
    public int hashCode() {
        int result = target.hashCode();
        result = result * 31 + Boolean.hashCode(readOnly);
        result = result * 31 + port;
        result = result * 31 + user.hashCode();
        result = result * 31 + password.hashCode();
        return result * 31 + deviceName.hashCode();
    }
}
