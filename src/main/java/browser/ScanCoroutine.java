/*
 * Runs LAN share discovery off the main thread and hands the result back to the UI thread.
 * invokeSuspend only starts a daemon thread and returns at once, so the coroutine finishes before
 * any result exists. The thread calls scan and falls back to an empty list on any exception. Then,
 * on the UI thread, it closes the progress dialog and shows either a toast or the pick list. scan
 * uses one socket for the whole exchange and reads ShareController.current to recognise this
 * device's own share.
 */
package browser;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.dialog.MultiActionClickListener;
import app.shortcut.LanUtils;
import app.sqlite.ResourceEntry;
import com.dormeno.app.MainActivity;
import com.dormeno.app.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * LAN scan for other devices sharing with this app. A background thread broadcasts
 * "TWIG-DISCOVER?" to UDP port 45654 on each LanUtils.broadcastAddresses() and collects the JSON replies ("magic" = "twig-share") for
 * 2.5 s. The progress dialog is then dismissed and the shares found are offered in a list
 * (MultiActionClickListener kind 13): the chosen one is added as a WebDAV connection, after a
 * login dialog when it asks for a password, and [onFound] runs.
 */
public final class ScanCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * The probe goes to this port on every broadcast address; replies come back to the sending
     * socket.
     */
    public static final int PORT = 45654;
    /**
     * Total listening time after the probes are sent, not a timeout for each reply.
     */
    public static final long LISTEN_MILLIS = 2500L;

    public final AlertDialog dialog;
    public final MainActivity activity;
    public final kotlin.jvm.functions.Function0 onFound;

    /**
     * Arity 2 matches invoke(scope, continuation). create rebuilds the lambda with the same three
     * captured values and the new continuation.
     */
    public ScanCoroutine(AlertDialog dialog, MainActivity activity, kotlin.jvm.functions.Function0 onFound, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.dialog = dialog;
        this.activity = activity;
        this.onFound = onFound;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The usual suspend-lambda entry: a fresh instance is created for this continuation and
        // its body runs once.
        return ((ScanCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        return new ScanCoroutine(this.dialog, this.activity, this.onFound, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Network calls are not permitted on Android's main thread, so the scan runs here.
        Thread thread = new Thread(() -> {
            List<ResourceEntry> found;
            try {
                found = scan();
            } catch (Exception e) {
                // Any failure, such as being unable to open the socket, is shown the same way as
                // finding no shares.
                found = new ArrayList<>();
            }
            final List<ResourceEntry> entries = found;
            this.activity.runOnUiThread(() -> {
                // The dialog is closed even when the activity is finishing. isShowing skips a
                // dialog the user has already dismissed.
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                if (this.activity.isFinishing()) {
                    return;
                }
                if (entries.isEmpty()) {
                    Toast.makeText(this.activity, R.string.twig_scan_none, Toast.LENGTH_SHORT).show();
                    return;
                }
                CharSequence[] rows = new CharSequence[entries.size()];
                for (int i = 0; i < rows.length; i++) {
                    ResourceEntry entry = entries.get(i);
                    rows[i] = entry.name + (entry.scope == null || entry.scope.length() == 0 ? "" : " (" + entry.scope + ")") + "\n" + entry.host + ":" + entry.port;
                }
                new com.google.android.material.dialog.MaterialAlertDialogBuilder(this.activity)
                        .setTitle(this.activity.getString(R.string.twig_scan_found, rows.length))
                        .setItems(rows, new MultiActionClickListener(this.activity, entries, this.onFound, 13))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            });
        }, "twig-scan");
        // A daemon thread does not keep the process alive while it is still listening.
        thread.setDaemon(true);
        thread.start();
        // Returns before the scan has run; results arrive only through runOnUiThread.
        return kotlin.Unit.INSTANCE;
    }

    /** Broadcasts the probe and returns one entry per answering share (by address:port). */
    public static List<ResourceEntry> scan() throws Exception {
        // Keyed by host:port. A second reply from the same share replaces its entry but keeps its
        // first-seen position in the list.
        LinkedHashMap<String, ResourceEntry> shares = new LinkedHashMap<>();
        List<InetAddress> targets = LanUtils.broadcastAddresses();
        app.sqlite.ShareController.Share running = app.sqlite.ShareController.current;
        // -1 when nothing is being shared. Replies with a port of 0 or below are dropped anyway,
        // so -1 never matches.
        int ownPort = running == null ? -1 : ((app.sqlite.ShareSettings) running.settings).port;
        byte[] probe = "TWIG-DISCOVER?".getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            for (InetAddress target : targets) {
                try {
                    socket.send(new DatagramPacket(probe, probe.length, target, PORT));
                } catch (Exception ignored) {
                    // An interface that refuses the broadcast is skipped.
                }
            }
            // One deadline covers all replies; each receive waits only for the time left.
            long deadline = System.currentTimeMillis() + LISTEN_MILLIS;
            // The buffer is reused for every packet. A datagram over 2048 bytes is truncated, and
            // a cut-off JSON reply then fails to parse and is skipped.
            byte[] buffer = new byte[2048];
            while (true) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                // Here left is between 1 and 2500, so the int cast is exact. It is never 0, which
                // the socket would treat as waiting forever.
                socket.setSoTimeout((int) left);
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    // Nothing more arrived before the deadline, so listening ends.
                    break;
                }
                JSONObject reply;
                try {
                    reply = new JSONObject(new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    // A reply that is not JSON is ignored and listening continues.
                    continue;
                }
                if (!"twig-share".equals(reply.optString("magic"))) {
                    continue;
                }
                // A missing port reads as 0 and is dropped along with negative ports.
                int port = reply.optInt("port", 0);
                if (port <= 0) {
                    continue;
                }
                // This device answers its own probe when it shares too; that one is skipped (another
                // share from this device's address, on another port, is listed).
                if (port == ownPort && NetworkInterface.getByInetAddress(packet.getAddress()) != null) {
                    continue;
                }
                String host = packet.getAddress().getHostAddress();
                // For an IPv6 address, the zone after % is removed and the address is bracketed so
                // host:port stays readable. For example, fe80::1%wlan0 becomes [fe80::1].
                if (host.contains(":")) {
                    host = "[" + host.replaceAll("%.*$", "") + "]";
                }
                // Missing fields fall back to these defaults: the name to the host, read-only to
                // true, auth to false and scope to empty.
                shares.put(host + ":" + port, new ResourceEntry(reply.optString("name", host), host, port,
                        reply.optBoolean("ro", true), reply.optBoolean("auth", false), reply.optString("scope", "")));
            }
        }
        // Returned in first-reply order; the list is empty when nothing valid answered before the
        // deadline.
        return new ArrayList<>(shares.values());
    }
}
