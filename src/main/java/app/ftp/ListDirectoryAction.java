package app.ftp;

import java.util.EnumSet;

import app.xfile.XFile;
import l2.h_2;

public final class ListDirectoryAction extends l2.i implements k2.l_2 {
    public final int mode;
    public final SftpFileSystem owner;
    public final XFile request;

    /**
     * mode picks the action run by invoke.
     */
    public ListDirectoryAction(SftpFileSystem fs, XFile file, int mode) {
        super(1);
        this.mode = mode;
        this.owner = fs;
        this.request = file;
    }

    @Override
    public final Object invoke(Object arg) {
        // Mode 0 lists the directory; every other mode opens the path for reading, so 1 and
        // default behave the same.
        switch (mode) {
            case 0: {
                O2.p_2 it = (O2.p_2) arg;
                h_2.e("it", it);
                String serverPath = owner.toServerPath(request.path);
                O2.q_2 engine = it.Y;
                O2.m_2 packet = engine.e(O2.d_2.OPENDIR);
                packet.m(serverPath, engine.o1.s1);
                O2.o_2 response = engine.a(packet);
                // The reply must be a HANDLE packet before its bytes are read as the directory
                // handle.
                response.F(O2.d_2.HANDLE);
                byte[] handle = response.u();
                O2.f_2 dir = new O2.f_2(engine, serverPath, handle);
                // The directory handle is closed even when reading the listing throws.
                try {
                    return dir.e();
                } finally {
                    dir.close();
                }
            }
            case 1: {
                O2.p_2 it = (O2.p_2) arg;
                h_2.e("it", it);
                String serverPath = owner.toServerPath(request.path);
                O2.b_2[] flags = {O2.b_2.READ};
                EnumSet flagSet = EnumSet.of(flags[0]);
                return it.a(serverPath, flagSet);
            }
            default: {
                O2.p_2 it = (O2.p_2) arg;
                h_2.e("it", it);
                String serverPath = owner.toServerPath(request.path);
                O2.b_2[] flags = {O2.b_2.READ};
                EnumSet flagSet = EnumSet.of(flags[0]);
                return it.a(serverPath, flagSet);
            }
        }
    }
}
