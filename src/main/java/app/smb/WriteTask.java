package app.smb;

import com.dormeno.fs.smb.NativeSmbClient;
import com.dormeno.core.FsException;

public final class WriteTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final NativeSmbClient client;
    public final long sessionHandle;

    public final byte[] buffer;

    public final int offset;

    public final kotlin.jvm.internal.Ref.IntRef written;

    public final int length;
    public final long position;

    public WriteTask(NativeSmbClient client, long sessionHandle, long position, byte[] buffer, int offset, kotlin.jvm.internal.Ref.IntRef written, int length) {
        super(0);
        this.client = client;
        this.sessionHandle = sessionHandle;
        this.position = position;
        this.buffer = buffer;
        this.offset = offset;
        this.written = written;
        this.length = length;
    }

    @Override
    public final Object invoke() {
        // Writes the part of the buffer that has not been written yet
        return Integer.valueOf(this.client.nativeWriteFile(this.sessionHandle, this.position, this.buffer, this.offset + this.written.element, this.length - this.written.element));
    }
}

/**
 * Connects a NativeSmbClient with its SmbConfig (kind 3 of app.ui.ActionTask, moved out: the JNI
 * SMB client has no source and the program uses jcifs-ng, so this stays out with SmbRandomAccess
 * and WriteTask, in this file so that it is on the stay-out list with them).
 */
final class SmbConnectTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final Object target;

    public final Object argument;

    public SmbConnectTask(Object target, Object argument) {
        super(0);
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
                NativeSmbClient nativeSmbClient = (NativeSmbClient) this.target;
                SmbConfig smbConfig = (SmbConfig) this.argument;
                // The config is stored before connecting, so it remains set even when the
                // connection fails.
                nativeSmbClient.config = smbConfig;
                String str3 = smbConfig.host;
                long handle = nativeSmbClient.nativeConnect(str3, smbConfig.share, smbConfig.user, smbConfig.password, smbConfig.domain);
                // A zero handle means the connection failed. The handle field is assigned only
                // after a successful connect.
                if (handle == 0) {
                    throw new FsException("SMB connection failed: " + smbConfig.host + "/" + smbConfig.share, null, 2, null);
                }
                nativeSmbClient.handle = handle;
                return E2.k_2.a;
    }
}
