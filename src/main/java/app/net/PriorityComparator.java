/*
 * Two orderings selected by kind: network interface name pairs ranked by name prefix, and XFile
 * entries compared by their isDir flags.
 */
package app.net;

import app.fs2.XFile;

import java.util.Comparator;

public final class PriorityComparator implements Comparator {
    public final int kind;

    public PriorityComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                // Interface order: Wi-Fi/AP first, then Ethernet, then others, tunnels last.
                String str = (String) ((kotlin.Pair) obj).getFirst();
                l2.h_2.b(str);
                // Ranks 0 for wlan or ap, 1 for eth, 2 for anything else, and 3 for tun or ppp.
                // wlan and ap are tested before eth.
                Integer priority = !t2.r_2.D0(str, "wlan", false) && !t2.r_2.D0(str, "ap", false)
                        ? t2.r_2.D0(str, "eth", false) ? 1
                        : !t2.r_2.D0(str, "tun", false) && !t2.r_2.D0(str, "ppp", false) ? 2 : 3 : 0;
                String str2 = (String) ((kotlin.Pair) obj2).getFirst();
                l2.h_2.b(str2);
                return c3.b_2.i(priority,
                        !t2.r_2.D0(str2, "wlan", false) && !t2.r_2.D0(str2, "ap", false)
                        ? t2.r_2.D0(str2, "eth", false) ? 1
                        : !t2.r_2.D0(str2, "tun", false) && !t2.r_2.D0(str2, "ppp", false) ? 2 : 3 : 0);
            }
            default:
                // obj2's isDir is passed first, the reverse of the argument order used for kind 0.
                return c3.b_2.i(((XFile) obj2).isDir, ((XFile) obj).isDir);
        }
    }
}
