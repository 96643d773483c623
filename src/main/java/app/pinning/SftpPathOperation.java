/*
 * Function1 over an SFTPClient for two-path operations chosen by opcode: 0 creates a symlink, 1
 * tests whether first is a symlink pointing at exactly second, and any other value renames first
 * to second. Every exception, checked or not, is rethrown unchanged.
 */
package app.pinning;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

public final class SftpPathOperation extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int opcode;
    public final String first;
    public final String second;

    public SftpPathOperation(String first, int opcode, String second) {
        super(1);
        this.opcode = opcode;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object  it) {
        try {
            switch (this.opcode) {
                case 0: {
                    net.schmizz.sshj.sftp.SFTPClient it1 = (net.schmizz.sshj.sftp.SFTPClient) it;
                    T2.i.e("it", it1);
                    // sshj's symlink takes the link path and then the target, so first becomes the
                    // link and second is what it points to.
                    it1.symlink(first, second);
                    return E2.k_2.a;
                }
                case 1: {
                    net.schmizz.sshj.sftp.SFTPClient it2 = (net.schmizz.sshj.sftp.SFTPClient) it;
                    T2.i.e("it", it2);
                    String _path = first;
                    net.schmizz.sshj.sftp.FileMode.Type type = net.schmizz.sshj.sftp.FileMode.Type.SYMLINK;
                    // lstat, not stat, so the link itself is examined; a missing first path makes
                    // lstat throw rather than return false.
                    if (it2.lstat(_path).getMode().getType() == type) {
                        String resolved = it2.readlink(_path);
                        // Plain string equality with the raw readlink result: a link to ./b does
                        // not match b.
                        if (resolved.equals(second)) {
                            return true;
                        }
                    }
                    return false;
                }
                default: {
                    net.schmizz.sshj.sftp.SFTPClient it3 = (net.schmizz.sshj.sftp.SFTPClient) it;
                    T2.i.e("it", it3);
                    String oldPath = first;
                    String newPath = second;
                    Set flags2 = EnumSet.noneOf(net.schmizz.sshj.sftp.RenameFlags.class); // default no flags

                    it3.rename(oldPath, newPath, flags2);
                    return E2.k_2.a;
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
