/*
 * Abstract source of Heartbeaters for a cancel token; DEFAULT holds one shared
 * DefaultHeartbeatFactory instance.
 */
package heartbeat;

import connection.CancelToken;

public abstract class HeartbeatFactory {

	public static final DefaultHeartbeatFactory DEFAULT = new DefaultHeartbeatFactory();

	public abstract Heartbeater create(CancelToken token);
}
