/*
 * Runnable that drains one stream of an SSH session channel into a ByteArrayOutputStream the
 * caller supplies; the kind chooses between standard output and error output.
 */
package app.ftp;

import java.io.ByteArrayOutputStream;

/**
 * Copies a channel's output stream (kind 0) or its error stream (other kinds) into a buffer;
 * failures are ignored.
 */
public final class StreamDrainer implements Runnable {
	public final int kind;
	public final net.schmizz.sshj.connection.channel.direct.SessionChannel connection;
	public final ByteArrayOutputStream stream;

    public StreamDrainer(Object executor, net.schmizz.sshj.connection.channel.direct.SessionChannel connection, ByteArrayOutputStream stream, int kind) {
        super();
        this.kind = kind;
        this.connection = connection;
        this.stream = stream;
    }

    @Override
    public final void run() {
        // Kind 0 reads getInputStream and every other value reads getErrorStream; apart from that,
        // both branches do the same work.
        switch (this.kind) {
            case 0: {
                net.schmizz.sshj.connection.channel.direct.SessionChannel connection = this.connection;
                ByteArrayOutputStream stream = this.stream;
                try {
                    java.io.InputStream in = connection.getInputStream();
                    c3.b_2.k(in, stream, 8192);
                } catch (final Throwable e) {
                    l3.d_2.E(e);
                }
            }
                break;
            default: {
                net.schmizz.sshj.connection.channel.direct.SessionChannel connection = this.connection;
                ByteArrayOutputStream stream = this.stream;
                try {
                    java.io.InputStream in = connection.getErrorStream();
                    c3.b_2.k(in, stream, 8192);
                } catch (final Throwable e) {
                    l3.d_2.E(e);
                }
            }
        }
    }
}
