package app.database;

import app.common.CloseableUtil;
import app.fs2.XFile;
import app.pinning.SftpFileSystem;
import app.util3.RemoteEntry;
import app.util3.SftpClient;

import java.util.EnumSet;

import kotlin.Result;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * SFTP stat of a file that also works out the write chunk size from the channel window (was
 * SwitchedLambda's default kind; belongs with the SFTP file system in app.pinning). Nothing in the
 * program creates it.
 */
public final class SftpStatChunk extends Lambda implements Function1 {
    public final Object owner;
    public final Object sql;
    public final Object holder;
    public final Object extra;

    public SftpStatChunk(Object owner, Object sql, Object holder, Object extra) {
        super(1);
        this.owner = owner;
        this.sql = sql;
        this.holder = holder;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (0) {
            default:
                SftpClient sftpClient = (SftpClient) obj;
                Intrinsics.checkNotNullParameter(sftpClient, "");
                RemoteEntry entry = sftpClient.stat(((SftpFileSystem) this.owner).toRemotePath(((XFile) this.sql).path), (EnumSet) this.holder);
                Object remaining;
                try {
                    remaining = CloseableUtil.coerceIn(sftpClient.session.channel.window.remaining - (entry.nameBytes.length + 25), 8192, 131072);
                } catch (Throwable th) {
                    remaining = T3.d_2.t(th);
                }
                Integer fallback = 31744;
                int value = ((Number) (remaining instanceof Result.Failure ? fallback : remaining)).intValue();
                ((Ref.IntRef) this.extra).element = value;
                return entry;
        }
    }
}
