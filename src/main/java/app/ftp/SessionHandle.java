/*
 * Owns an SSH client and two session channels and releases all of them in one close call: the
 * output channel first, then the input channel, then the client disconnect.
 */
package app.ftp;

import java.io.Closeable;

import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.connection.channel.direct.SessionChannel;

public final class SessionHandle implements Closeable {
    public final SSHClient channel;
    public final SessionChannel input;
    public final SessionChannel output;
    public final Object lock;
    public int readIndex;
    public int writeIndex;

    public SessionHandle(SSHClient channel, SessionChannel input, SessionChannel output) {
        this.channel = channel;
        this.input = input;
        this.output = output;
        this.lock = new Object();
        // readIndex and writeIndex start at -1, and each handle gets its own lock object.
        this.readIndex = -1;
        this.writeIndex = -1;
    }

    @Override
    public void close() {
        // Each step runs even if an earlier one fails.
        try {
            this.output.close();
        } catch (Throwable e) {
            // Errors from each step go to l3.d_2.E and are not rethrown, so a failing channel does
            // not stop the disconnect.
            l3.d_2.E(e);
        }
        try {
            this.input.close();
        } catch (Throwable e) {
            l3.d_2.E(e);
        }
        try {
            this.channel.disconnect();
        } catch (Throwable e) {
            l3.d_2.E(e);
        }
    }
}
