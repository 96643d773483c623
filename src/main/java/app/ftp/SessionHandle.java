package app.ftp;

import java.io.Closeable;

import J2.d_2;
import N2.b_2;

public final class SessionHandle implements Closeable {
    public final d_2 channel;
    public final b_2 input;
    public final b_2 output;
    /**
     * A separate lock per handle, so synchronizing on it only orders work on this handle.
     */
    public final Object lock;
    public int readIndex;
    public int writeIndex;

    public SessionHandle(d_2 channel, b_2 input, b_2 output) {
        this.channel = channel;
        this.input = input;
        this.output = output;
        this.lock = new Object();
        // Both indices start at -1, not 0.
        this.readIndex = -1;
        this.writeIndex = -1;
    }

    @Override
    public void close() {
        // Each step runs even if an earlier one fails.
        try {
            // The order is output, then input, then the channel; a failure in any step only goes
            // to l3.d_2.E and never leaves close().
            this.output.close();
        } catch (Throwable e) {
            l3.d_2.E(e);
        }
        try {
            this.input.close();
        } catch (Throwable e) {
            l3.d_2.E(e);
        }
        try {
            this.channel.s();
        } catch (Throwable e) {
            l3.d_2.E(e);
        }
    }
}
