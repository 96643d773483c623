package app.pinning;

import app.fs2.TransferAttributes;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import net.schmizz.sshj.sftp.FileMode;
import net.schmizz.sshj.xfer.FilePermission;

/**
 * Sets attributes of the remote path [first] over SFTP: kind 2 the permission bits of the
 * TransferAttributes in [second], kind 3 the attributes built by the FileAttributes.Builder in
 * [second]. (Moved out of app.shell.ShellLambda.)
 */
public final class SftpSetAttributes extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public SftpSetAttributes(Object first, int kind, Object second) {
        super(1);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        int index = 0;
        try {
        switch (this.kind) {
            case 2: {
                net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) argument;
                T2.Intrinsics.e("it", client);
                // type and permission lookups for an empty mode; their results are not used
                int typeMask = 61440 & 0;
                net.schmizz.sshj.sftp.FileMode.Type[] types = net.schmizz.sshj.sftp.FileMode.Type.values();
                int typeCount = types.length;
                for (int typeIndex = 0; typeIndex < typeCount && types[typeIndex].toMask() != typeMask; typeIndex++) {
                }
                int permissionMask = 0 & 4095;
                LinkedList list = new LinkedList<>();
                FilePermission[] permissions = FilePermission.values();
                int permissionCount = permissions.length;
                for (; index < permissionCount; index++) {
                    FilePermission permission = permissions[index];
                    if (permission.isIn(permissionMask)) {
                        list.add(permission);
                    }
                }
                new HashSet<>(list);
                HashMap extended = new HashMap<>();
                Integer mode = ((TransferAttributes) this.second).mode;
                T2.Intrinsics.b(mode);
                // The & 4095 keeps only the low 12 mode bits. For example 33188 (octal 100644)
                // becomes 420 (octal 644).
                FileMode fileMode = new FileMode(mode.intValue() & 4095);
                client.setattr((String) this.first, new net.schmizz.sshj.sftp.FileAttributes(4, 0L, 0, 0, fileMode, 0L, 0L, extended));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) argument;
                T2.Intrinsics.e("it", client);
                net.schmizz.sshj.sftp.FileAttributes.Builder attributes = (net.schmizz.sshj.sftp.FileAttributes.Builder) this.second;
                client.setattr((String) this.first, attributes.build());
                return kotlin.Unit.INSTANCE;
            }
        }
        } catch (java.io.IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
