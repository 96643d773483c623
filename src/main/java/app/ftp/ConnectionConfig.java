/*
 * Immutable settings for one media-server connection: base URL, user and password or an API key,
 * device and client identification, a session token with its user id, an auth callback and a
 * labels map. All twelve fields are public and final, so changing any setting, including a fresh
 * token after login, means building a new instance. Equality and hashing both cover every field.
 * Two configs match only when the credentials, token and userId also match, so a config from
 * before a login is not equal to one from after it.
 */
package app.ftp;

public final class ConnectionConfig {
    public final String baseUrl;
    public final String user;
    public final String password;
    public final String apiKey;
    public final boolean emby;
    public final String deviceId;
    public final String deviceName;
    public final String clientVersion;
    public final String token;
    public final String userId;
    public final app.dialogs.ConnectionAction onAuth;
    public final Object labels;

    /**
     * Six of the strings are passed with their names to l2.Intrinsics.e before anything is stored.
     * deviceId, deviceName, clientVersion, onAuth and labels are stored without that call. labels
     * arrives typed as Map but is kept in a field typed Object.
     */
    public ConnectionConfig(String baseUrl, String user, String password, String apiKey, boolean emby, String deviceId, String deviceName, String clientVersion, String token, String userId, app.dialogs.ConnectionAction onAuth, java.util.Map labels) {
        l2.Intrinsics.e("baseUrl", baseUrl);
        l2.Intrinsics.e("user", user);
        l2.Intrinsics.e("password", password);
        l2.Intrinsics.e("apiKey", apiKey);
        l2.Intrinsics.e("token", token);
        l2.Intrinsics.e("userId", userId);
        this.baseUrl = baseUrl;
        this.user = user;
        this.password = password;
        this.apiKey = apiKey;
        this.emby = emby;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.clientVersion = clientVersion;
        this.token = token;
        this.userId = userId;
        this.onAuth = onAuth;
        this.labels = labels;
    }

    /**
     * Identity returns true at once. Fields are then compared in declaration order, and the first
     * mismatch returns false. Six strings are compared through l2.Intrinsics.a. deviceId,
     * deviceName, clientVersion, onAuth and labels instead call equals on this instance's own
     * value.
     */
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConnectionConfig)) return false;
        ConnectionConfig o = (ConnectionConfig) other;
        if (!l2.Intrinsics.a(baseUrl, o.baseUrl)) return false;
        if (!l2.Intrinsics.a(user, o.user)) return false;
        if (!l2.Intrinsics.a(password, o.password)) return false;
        if (!l2.Intrinsics.a(apiKey, o.apiKey)) return false;
        if (emby != o.emby) return false;
        if (!deviceId.equals(o.deviceId)) return false;
        if (!deviceName.equals(o.deviceName)) return false;
        if (!clientVersion.equals(o.clientVersion)) return false;
        if (!l2.Intrinsics.a(token, o.token)) return false;
        if (!l2.Intrinsics.a(userId, o.userId)) return false;
        if (!onAuth.equals(o.onAuth)) return false;
        if (!labels.equals(o.labels)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the same order as equals, using multiplier 31 at each step,
        // starting from baseUrl's hash times 31.
        int m = baseUrl.hashCode() * 31;
        m = app.tasks.DialogHelper.mixHash(user, m, 31);
        m = app.tasks.DialogHelper.mixHash(password, m, 31);
        m = app.tasks.DialogHelper.mixHash(apiKey, m, 31);
        m = app.tasks.DialogHelper.mixBooleanHash(m, 31, emby);
        m = app.tasks.DialogHelper.mixHash(deviceId, m, 31);
        m = app.tasks.DialogHelper.mixHash(deviceName, m, 31);
        m = app.tasks.DialogHelper.mixHash(clientVersion, m, 31);
        m = app.tasks.DialogHelper.mixHash(token, m, 31);
        m = app.tasks.DialogHelper.mixHash(userId, m, 31);
        // onAuth's hash is added without another multiply, and only labels is then folded as m *
        // 31 + hash.
        m += onAuth.hashCode();
        m = m * 31 + labels.hashCode();
        return m;
    }

    @Override
    public final String toString() {
        return "JellyfinConfig(baseUrl=" + baseUrl + ", user=" + user + ", password=" + password + ", apiKey=" + apiKey + ", emby=" + emby + ", deviceId=" + deviceId + ", deviceName=" + deviceName + ", clientVersion=" + clientVersion + ", token=" + token + ", userId=" + userId + ", onAuth=" + onAuth + ", labels=" + labels + ")";
    }
}
