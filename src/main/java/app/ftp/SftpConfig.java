package app.ftp;

import java.util.Objects;

/**
 * Connection settings for one SFTP session. {@code onLearnHostKey} is called with a host key
 * that is not yet known; {@code path} is the starting directory.
 */
public final class SftpConfig {
	public final String host;
	public final String keyPath;
	public final String knownHostKey;
	public final String password;
	public final String path;
	public final int port;
	public final kotlin.jvm.internal.Lambda onLearnHostKey;
	public final String user;
	
	public SftpConfig(final String host, final int port, final String user, final String password, final String keyPath, final String knownHostKey, final kotlin.jvm.functions.Function1 onLearnHostKey, final String path) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		this.keyPath = keyPath;
		this.knownHostKey = knownHostKey;
        // The callback must also be an kotlin.jvm.internal.Lambda; any other kotlin.jvm.functions.Function1 fails here with ClassCastException.
        this.onLearnHostKey = (kotlin.jvm.internal.Lambda) onLearnHostKey;
		this.path = path;
	}
	
	@Override
	public final boolean equals(final Object other) {
		if (this != other) {
			if (other instanceof SftpConfig) {
				final SftpConfig sftpConfig = (SftpConfig) other;
				if (!Objects.equals(this.host, sftpConfig.host)) {
					return false;
				}
				if (this.port != sftpConfig.port) {
					return false;
				}
				if (!Objects.equals(this.user, sftpConfig.user)) {
					return false;
				}
				if (!Objects.equals(this.password, sftpConfig.password)) {
					return false;
				}
				if (!Objects.equals(this.keyPath, sftpConfig.keyPath)) {
					return false;
				}
				if (!Objects.equals(this.knownHostKey, sftpConfig.knownHostKey)) {
					return false;
				}
				// Unlike the String fields, the callback is compared with its own equals, so a
				// null callback on this side throws.
				if (!this.onLearnHostKey.equals(sftpConfig.onLearnHostKey)) {
					return false;
				}
				if (!Objects.equals(this.path, sftpConfig.path)) {
					return false;
				}
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
	
	@Override
	public final int hashCode() {
		// Multiplier-31 fold in declaration order; every field, except password, keyPath and
		// knownHostKey, which may be null, and the callback, must be non-null or this throws.
		int result;
		result = this.host.hashCode() * 31;
		result = (Integer.hashCode(this.port) + result) * 31;
		result = (this.user.hashCode() + result) * 31;
		result = (Objects.hashCode(this.password) + result) * 31;
		result = (Objects.hashCode(this.keyPath) + result) * 31;
		result = (Objects.hashCode(this.knownHostKey) + result) * 31;
		result = (this.onLearnHostKey.hashCode() + result) * 31;
		return this.path.hashCode() + result;
	}
	
	/**
	 * The output includes the password in plain text.
	 */
	@Override
	public final String toString() {
		StringBuilder /* 1 */ stringBuilder;
		stringBuilder = new StringBuilder();
		stringBuilder.append("SftpConfig(host=");
		stringBuilder.append(this.host);
		stringBuilder.append(", port=");
		stringBuilder.append(this.port);
		stringBuilder.append(", user=");
		stringBuilder.append(this.user);
		stringBuilder.append(", password=");
		stringBuilder.append(this.password);
		stringBuilder.append(", keyPath=");
		stringBuilder.append(this.keyPath);
		stringBuilder.append(", knownHostKey=");
		stringBuilder.append(this.knownHostKey);
		stringBuilder.append(", onLearnHostKey=");
		stringBuilder.append(this.onLearnHostKey);
		stringBuilder.append(", path=");
		stringBuilder.append(this.path);
		stringBuilder.append((char) 41);
		return stringBuilder.toString();
	}
}
