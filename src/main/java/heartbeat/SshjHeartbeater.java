/*
 * Heartbeater that, on each sendHeartbeat call, sends one new Packet built from
 * CopyFailedException.IGNORE through the token's sender; the constructor only forwards token and
 * name.
 */
package heartbeat;

import transport.CopyFailedException;
import transport.Packet;

import connection.CancelToken;

public final class SshjHeartbeater extends Heartbeater {

	@Override
	public final void sendHeartbeat() {
		token.sender
			.send(new Packet(CopyFailedException.IGNORE));
	}

	public SshjHeartbeater(CancelToken token, String name) {
		super(token, name);
	}

}
