/*
 * Turns the share server's port and the device's network interfaces into URLs a client can open.
 * listLocalAddresses keeps interfaces that are up and not loopback, pairs each of their addresses
 * with the interface name, keeps the non-loopback IPv4 ones, orders them with
 * PriorityComparator(0) and formats each as an http URL on the configured port. getServerUrl takes
 * one of those URLs through X1.i.a1, or a wildcard URL on the same port when that gives null.
 */
package app.net;

import kotlin.collections.EmptyList;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * A running share server as the UI sees it: owner is its ShareConfig, store the scope label, table
 * the ShareSpec and helper the ShareAuth policy (was kind 8 of app.compat.ComponentHolder).
 */
public final class ShareServerHandle {
    public Object owner;
    public Object store;
    public Object table;
    public Object helper;

    public ShareServerHandle(ShareConfig server, String scopeLabel, ShareSpec shareSpec, ShareAuth authPolicy) {
        l2.h_2.e("scopeLabel", scopeLabel);
        this.owner = server;
        this.store = scopeLabel;
        this.table = shareSpec;
        this.helper = authPolicy;
    }

    /**
     * The port always comes from the ShareConfig in owner, so both branches point at the same
     * server.
     */
    public String getServerUrl() {
        String str = (String) X1.i.a1(listLocalAddresses());
        return str == null ? "http://0.0.0.0:" + ((ShareConfig) this.owner).port : str;
    }

    public ArrayList listLocalAddresses() {
        Object result;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            l2.h_2.d("getNetworkInterfaces(...)", networkInterfaces);
            Iterable interfaces = Collections.list(networkInterfaces);
            l2.h_2.d("list(...)", interfaces);
            ArrayList activeInterfaces = new ArrayList<>();
            for (Object item : interfaces) {
                NetworkInterface networkInterface = (NetworkInterface) item;
                Object isActive;
                try {
                    // Loopback interfaces are dropped here. Only interfaces reported as up are
                    // kept.
                    isActive = networkInterface.isUp() && !networkInterface.isLoopback();
                } catch (Throwable th) {
                    // An interface whose state cannot be read counts as inactive.
                    isActive = l3.d_2.E(th);
                }
                Boolean fallback = Boolean.FALSE;
                if (isActive instanceof kotlin.Result.Failure) {
                    isActive = fallback;
                }
                if ((Boolean) isActive) {
                    activeInterfaces.add(item);
                }
            }
            ArrayList namedAddresses = new ArrayList<>();
            for (NetworkInterface networkInterface : (ArrayList<NetworkInterface>) activeInterfaces) {
                // This call sits outside the per-interface try, so a throw here reaches the outer
                // catch and the whole result becomes empty.
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                l2.h_2.d("getInetAddresses(...)", inetAddresses);
                Iterable addresses = Collections.list(inetAddresses);
                l2.h_2.d("list(...)", addresses);
                ArrayList pairs = new ArrayList<>(X1.k_2.Q0(addresses, 10));
                for (InetAddress inetAddress : (Iterable<InetAddress>) addresses) {
                    String name = networkInterface.getName();
                    pairs.add(new kotlin.Pair(name, inetAddress));
                }
                X1.p_2.S0(pairs, namedAddresses);
            }
            ArrayList ipv4Addresses = new ArrayList<>();
            for (Object item : namedAddresses) {
                InetAddress inetAddress = (InetAddress) ((kotlin.Pair) item).getSecond();
                // Both IPv6 and loopback addresses are removed, so an interface with only IPv6
                // addresses adds no URL.
                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                    ipv4Addresses.add(item);
                }
            }
            // The order comes from PriorityComparator(0) applied to the name and address pairs,
            // and that order decides which URL is first.
            Iterable sorted = X1.i.k1(ipv4Addresses, new PriorityComparator(0));
            ArrayList hostAddresses = new ArrayList<>();
            for (kotlin.Pair pair : (Iterable<kotlin.Pair>) sorted) {
                String hostAddress = ((InetAddress) pair.getSecond()).getHostAddress();
                if (hostAddress != null) {
                    hostAddresses.add(hostAddress);
                }
            }
            result = X1.i.W0(hostAddresses);
        } catch (Throwable th) {
            // Any throw during the enumeration turns into a failure result, and the caller then
            // sees an empty list instead of an exception.
            result = l3.d_2.E(th);
        }
        EmptyList empty = EmptyList.INSTANCE;
        Iterable hosts = (List) (result instanceof kotlin.Result.Failure ? empty : result);
        ArrayList urls = new ArrayList<>(X1.k_2.Q0(hosts, 10));
        Iterator iterator = hosts.iterator();
        while (iterator.hasNext()) {
            urls.add("http://" + (String) iterator.next() + ":" + ((ShareConfig) this.owner).port);
        }
        return urls;
    }
}
