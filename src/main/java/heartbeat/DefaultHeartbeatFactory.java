/*
 * Default factory: each create call returns a new KeepAliveHeartbeater bound to the given cancel
 * token.
 */
package heartbeat;

import connection.CancelToken;

public final class DefaultHeartbeatFactory extends HeartbeatFactory {
	@Override
	public final Heartbeater create(CancelToken token) {
		return new KeepAliveHeartbeater(token);
	}


}
