package app.pinning;

import java.io.Closeable;

// Closes both channels and then the session; failures are swallowed.
public final class SessionResources implements Closeable {
    public final r3.c_2 session;
    public final v3.b_2 outputBuffer;
    public final v3.b_2 inputBuffer;
    public final Object lock = new Object();
    public int firstIndex = -1;
    public int secondIndex = -1;

    public SessionResources(r3.c_2 session, v3.b_2 outputBuffer, v3.b_2 inputBuffer) {
        this.session = session;
        this.outputBuffer = outputBuffer;
        this.inputBuffer = inputBuffer;
    }

    @Override
    public void close() {
        // Each close is isolated, so a failing channel still lets the session close. The input is
        // closed first and the session last.
        try { inputBuffer.close(); } catch (Throwable t) { T3.d_2.t(t); }
        try { outputBuffer.close(); } catch (Throwable t) { T3.d_2.t(t); }
        try { session.m(); } catch (Throwable t) { T3.d_2.t(t); }
    }
}
