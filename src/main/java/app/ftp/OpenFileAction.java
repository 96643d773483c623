package app.ftp;

import java.util.EnumSet;

import app.xfile.XFile;
import l2.h_2;

public final class OpenFileAction extends l2.i implements k2.l_2 {
    public final SftpFileSystem owner;
    public final XFile request;
    public final EnumSet flags;
    public final l2.m_2 result;

    public OpenFileAction(SftpFileSystem fs, XFile file, EnumSet flags, l2.m_2 result) {
        super(1);
        this.owner = fs;
        this.request = file;
        this.flags = flags;
        this.result = result;
    }

    @Override
    public final Object invoke(Object arg) {
        O2.p_2 c = (O2.p_2) arg;
        h_2.e("c", c);
        String serverPath = this.owner.toServerPath(this.request.path);
        O2.j_2 handle = c.a(serverPath, this.flags);
        Object chunk;
        try {
            // Limit from the SFTP engine minus the handle's overhead, clamped to 8192..131072
            chunk = O2.s_2.m(c.Y.o1.A1.c - (handle.o1.length + 25), 8192, 131072);
        } catch (Throwable e) {
            chunk = l3.d_2.E(e);
        }
        // Used when the size computation above throws.
        Integer fallbackChunk = 31744;
        // Example: a limit of 32768 and a 4-byte handle give 32768 - 29 = 32739, inside the range.
        int chunkSize = ((Number) (chunk instanceof W1.d_2 ? fallbackChunk : chunk)).intValue();
        // The chosen size is handed back to the caller through result.X.
        this.result.X = chunkSize;
        return handle;
    }
}
