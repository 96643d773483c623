/*
 * Holds an SSH client and two session channels so one close call can tear them all down.
 */
package app.pinning;

import java.io.Closeable;

import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.connection.channel.direct.SessionChannel;

// Closes both channels and then the session; failures are swallowed.
public final class SessionResources implements Closeable {
    public final SSHClient session;
    public final SessionChannel outputBuffer;
    public final SessionChannel inputBuffer;
    public final Object lock = new Object();
    public int firstIndex = -1;
    public int secondIndex = -1;

    public SessionResources(SSHClient session, SessionChannel outputBuffer, SessionChannel inputBuffer) {
        this.session = session;
        this.outputBuffer = outputBuffer;
        this.inputBuffer = inputBuffer;
    }

    @Override
    public void close() {
        // Separate try blocks keep one failing step from skipping the rest, so disconnect is
        // reached even if both channel closes throw.
        try { inputBuffer.close(); } catch (Throwable t) { T3.d_2.t(t); }
        try { outputBuffer.close(); } catch (Throwable t) { T3.d_2.t(t); }
        try { session.disconnect(); } catch (Throwable t) { T3.d_2.t(t); }
    }
}
