// Adapter: support.ByteCodec is a descriptive alias of org.apache.commons.net.ftp.FTPReply; each member hands on to it.
package support;

import org.apache.commons.net.ftp.FTPReply;

public final class ByteCodec {

    private ByteCodec() {
    }

    public static boolean isPositiveCompletion(int reply) {
        return FTPReply.isPositiveCompletion(reply);
    }
}
