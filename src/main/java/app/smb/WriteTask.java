package app.smb;

import com.dormeno.fs.smb.NativeSmbClient;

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
