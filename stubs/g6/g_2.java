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

    /** org.apache.commons.net.ftp.FTPReply.isPositiveCompletion. */
    public static boolean S(int reply) {
        return org.apache.commons.net.ftp.FTPReply.isPositiveCompletion(reply);
    }

    /** androidx.emoji2.text.DefaultEmojiCompatConfig.create: the font-provider config, or null when none is installed. */
    public static androidx.emoji2.text.FontRequestEmojiCompatConfig p(android.content.Context context) {
        return androidx.emoji2.text.DefaultEmojiCompatConfig.create(context);
    }
}
