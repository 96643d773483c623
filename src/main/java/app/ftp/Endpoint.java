/*
 * Immutable value of host, port and user name, stored exactly as given.
 */
package app.ftp;

public final class Endpoint {
	public final int port;
	public final String host;
	public final String username;
	
	public Endpoint(final String host, final int port, final String username) {
		this.port = port;
		this.host = host;
		this.username = username;
	}

}
