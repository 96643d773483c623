package app.pinning;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Runs one SFTP path operation chosen by opcode. 0 creates a symlink, 1 checks a symlink's target,
 * and any other value renames.
 */
public final class SftpPathOperation extends T2.j_2 implements S2.l_2 {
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
                    w3.s_2 it1 = (w3.s_2) it;
                    T2.i.e("it", it1);
                    w3.t_2 session1 = it1.Y;
                    // SYMLINK needs protocol version 3 or later. Older sessions fail before any
                    // packet is built.
                    if (session1.A1 < 3) {
                        throw new w3.u_2("SYMLINK is not supported in SFTPv" + session1.A1);
                    }
                    String _target = first;
                    String _symlink2 = second;
                    w3.p_2 packet = session1.c(w3.g_2.SYMLINK);
                    // The target (first) is written before the link path (second). Both are
                    // encoded with the same session charset.
                    byte[] targetBytes = _target.getBytes(session1.w1.A1);
                    packet.h(targetBytes, 0, targetBytes.length);
                    packet.m(_symlink2, session1.w1.A1);

                    session1.a(packet).G();
                    return E2.k_2.a;
                }
                case 1: {
                    w3.s_2 it2 = (w3.s_2) it;
                    T2.i.e("it", it2);
                    String _path = first;
                    w3.d_2 type = w3.d_2.SYMLINK;
                    // Only a symlink can match; any other file type returns false. The target is
                    // compared by exact string equality, so a relative target never equals an
                    // absolute one.
                    if (it2.c(_path).a.Z == type) {
                        String resolved = it2.h(_path);
                        if (resolved.equals(second)) {
                            return true;
                        }
                    }
                    return false;
                }
                default: {
                    w3.s_2 it3 = (w3.s_2) it;
                    T2.i.e("it", it3);
                    String oldPath = first;
                    String newPath = second;
                    Set flags2 = EnumSet.noneOf(w3.o_2.class); // default no flags

                    w3.t_2 session2 = it3.Y;
                    // Version 0 sessions have no RENAME request.
                    if (session2.A1 < 1) {
                        throw new w3.u_2("RENAME is not supported in SFTPv" + session2.A1);
                    }


                    w3.g_2 pt = w3.g_2.RENAME;
                    String extensionName = null;
                    long flagBits = 0L;
                    // With flags set, v5 and later send them as a bitmask. Older versions may
                    // switch to the posix-rename extension when OVERWRITE is requested; otherwise
                    // NATIVE lets the flags be dropped with a log message.
                    if (!flags2.isEmpty()) {
                        if (session2.A1 >= 5) {
                            flagBits = 0L;
                            Iterator it6 = ((Iterable) flags2).iterator();
                            while (it6.hasNext())
                                flagBits |= ((w3.o_2) it6.next()).X;
                        } else if (flags2.contains(w3.o_2.OVERWRITE) && session2.B1.containsKey("posix-rename@openssh.com")) {
                            extensionName = "posix-rename@openssh.com";
                            pt = w3.g_2.EXTENDED;
                        } else if (!flags2.contains(w3.o_2.ATOMIC) || flags2.contains(w3.o_2.OVERWRITE) || flags2.contains(w3.o_2.NATIVE) || !session2.B1.containsKey("posix-rename@openssh.com")) {
                            if (!flags2.contains(w3.o_2.NATIVE)) {
                                throw new w3.u_2("RENAME-FLAGS are not supported in SFTPv" + session2.A1 + " and no supported server extension could be found to achieve a similar result.");
                            }
                            // NATIVE allows ignoring the requested flags
                            String message = "Flags are not supported but NATIVE-flag allows to ignore other requested flags: " + flags2.toString();
                            session2.Y.t(message);
                        } else {
                            throw new w3.u_2("RENAME-FLAGS are not supported in SFTPv" + session2.A1 + " but the \"posix-rename@openssh.com\" extension could be used as fallback if OVERWRITE behaviour is acceptable (needs to be activated via RenameFlags.OVERWRITE).");
                        }
                    }

                    // The packet type is RENAME, or EXTENDED when the extension path was chosen
                    // above.
                    w3.p_2 packet1 = session2.c(pt);
                    // serialize extension first
                    if (extensionName != null) {
                        packet1.l(extensionName);
                    }
                    // oldpath newpath
                    packet1.m(oldPath, session2.w1.A1);
                    packet1.m(newPath, session2.w1.A1);
                    // The flag word is appended only when bits were collected, which happens on v5
                    // and later. Otherwise the packet keeps the shorter layout.
                    if (flagBits != 0L) {
                        packet1.n(flagBits);
                    }
                    session2.a(packet1).G();
                    return E2.k_2.a;
                }
            }
        } catch (Throwable e) {
            // Checked failures propagate unwrapped even though invoke declares none.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
