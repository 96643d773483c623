/*
 * Holds the settings for connecting to a Jellyfin server, or to Emby when emby is set. It covers
 * the server address, login credentials or API key, device identity, a cached token with its user
 * id, an auth callback, labels and certificate trust. Equality, hashing and the string form all
 * cover every field.
 */
package app.pinning;

import app.util.HashUtils;

import app.common.CertificateStore;
import kotlin.jvm.functions.Function2;
import app.lang.Checks;

import java.util.Map;

public final class JellyfinConfig {
    public final String baseUrl;
    public final CertificateStore certificateTrust;
    public final String clientVersion;
    public final String deviceId;
    public final String deviceName;
    public final boolean emby;
    public final String password;
    /**
     * Stored as Object, but the constructor only accepts a Map.
     */
    public final Object labels;
    /**
     * equals compares this with the other config's callback, so two configs are equal only if
     * their callbacks are equal too.
     */
    public final Function2 onAuth;
    /**
     * An empty value means password login. HttpDownloader re-authenticates on a 401 only in that
     * case.
     */
    public final String apiKey;
    public final String token;
    public final String user;
    public final String userId;

    /**
     * Only six string parameters are checked for null. equals and hashCode call methods directly
     * on deviceId, deviceName, clientVersion, onAuth, labels and certificateTrust, so these must
     * also be non-null for those methods to work.
     */
    public JellyfinConfig(String baseUrl, String user, String password, String apiKey, boolean emby, String deviceId, String deviceName, String clientVersion, String token, String userId, Function2 onAuth, Map labels, CertificateStore certificateStore) {
        Checks.requireParam("baseUrl", baseUrl);
        Checks.requireParam("user", user);
        Checks.requireParam("password", password);
        Checks.requireParam("apiKey", apiKey);
        Checks.requireParam("token", token);
        Checks.requireParam("userId", userId);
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
        this.certificateTrust = certificateStore;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JellyfinConfig)) {
            return false;
        }
        JellyfinConfig jellyfinConfig = (JellyfinConfig) obj;
        return Checks.areEqual(this.baseUrl, jellyfinConfig.baseUrl) && Checks.areEqual(this.user, jellyfinConfig.user) && Checks.areEqual(this.password, jellyfinConfig.password) && Checks.areEqual(this.apiKey, jellyfinConfig.apiKey) && this.emby == jellyfinConfig.emby && this.deviceId.equals(jellyfinConfig.deviceId) && this.deviceName.equals(jellyfinConfig.deviceName) && this.clientVersion.equals(jellyfinConfig.clientVersion) && Checks.areEqual(this.token, jellyfinConfig.token) && Checks.areEqual(this.userId, jellyfinConfig.userId) && this.onAuth.equals(jellyfinConfig.onAuth) && this.labels.equals(jellyfinConfig.labels) && this.certificateTrust.equals(jellyfinConfig.certificateTrust);
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in declaration order starting from baseUrl, adding
        // emby through combineBoolean. Equal configs therefore hash equally.
        int iHashCode = (this.labels.hashCode() + ((this.onAuth.hashCode() + HashUtils.combineHash(this.userId, HashUtils.combineHash(this.token, HashUtils.combineHash(this.clientVersion, HashUtils.combineHash(this.deviceName, HashUtils.combineHash(this.deviceId, HashUtils.combineBoolean(HashUtils.combineHash(this.apiKey, HashUtils.combineHash(this.password, HashUtils.combineHash(this.user, this.baseUrl.hashCode() * 31, 31), 31), 31), 31, this.emby), 31), 31), 31), 31), 31)) * 31)) * 31;
        return this.certificateTrust.hashCode() + iHashCode;
    }

    @Override
    public final String toString() {
        // Lists every field by name in the same order the constructor takes them.
        return "JellyfinConfig(baseUrl=" + this.baseUrl + ", user=" + this.user + ", password=" + this.password + ", apiKey=" + this.apiKey + ", emby=" + this.emby + ", deviceId=" + this.deviceId + ", deviceName=" + this.deviceName + ", clientVersion=" + this.clientVersion + ", token=" + this.token + ", userId=" + this.userId + ", onAuth=" + this.onAuth + ", labels=" + this.labels + ", certificateTrust=" + this.certificateTrust + ")";
    }
}
