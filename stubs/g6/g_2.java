// Adapter: g6.g_2 is a shrunk class that merged kotlin.io.CloseableKt, org.apache.commons.net.ftp.FTPReply and androidx.emoji2.text.DefaultEmojiCompatConfig; each member hands on to the real library.
package g6;

import java.io.Closeable;

public final class g_2 {
    private g_2() {
    }

    /** kotlin.io.CloseableKt.closeFinally: closes the resource, adding a close failure to the given cause. */
    public static void l(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
