/*
 * Factory whose create returns a new SshjHeartbeater for the token, always named
 * "sshj-Heartbeater".
 */
package heartbeat;

import connection.CancelToken;

public final class SshjHeartbeatFactory extends HeartbeatFactory {

	@Override
	public final Heartbeater create(CancelToken token) {
		return new SshjHeartbeater(token, "sshj-Heartbeater");
	}

}
