/*
 * Sets up a UDP socket for LAN discovery and hands it to a daemon thread named "twig-discovery".
 * start binds port 45654 with address reuse and sets a one-second receive timeout. It publishes
 * the socket and the running flag before starting the thread. If any step fails, the socket is
 * closed and start returns without doing anything.
 */
package app.sqlite;

import app.dialog.TaskRunnable;

import T2.i;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;

public final class DiscoveryResponder {
    public volatile DatagramSocket socket;
    public volatile boolean running;
    public final ShareSettings owner;
    public final String scopeLabel;

    public DiscoveryResponder(ShareSettings fileServer, String string) {
        i.e("scopeLabel", string);
        this.owner = fileServer;
        this.scopeLabel = string;
    }

    public final void start() {
        Object object = null;
        try {
            DatagramSocket datagramSocket = new DatagramSocket(null);
            object = datagramSocket;
            datagramSocket.setReuseAddress(true);
            datagramSocket.bind(new InetSocketAddress(45654));
            // Each receive on this socket gives up after one second instead of blocking
            // indefinitely.
            datagramSocket.setSoTimeout(1000);
        }
        catch (Throwable throwable) {
            if (object instanceof DatagramSocket) {
                ((DatagramSocket) object).close();
            }
            // The failure is wrapped in a kotlin.Result.Failure value, which the check below turns
            // into a null socket.
            object = T3.d_2.t(throwable);
        }
        // Discovery is silently skipped when the socket cannot be set up.
        DatagramSocket datagramSocket = (DatagramSocket)(object instanceof kotlin.Result.Failure ? null : object);
        if (datagramSocket == null) {
            return;
        }
        // Both fields are volatile, so the values written here are visible to other threads that
        // read them.
        this.socket = datagramSocket;
        this.running = true;
        Thread thread = new Thread(new TaskRunnable(this, 1, datagramSocket), "twig-discovery");
        thread.setDaemon(true);
        thread.start();
    }
}
