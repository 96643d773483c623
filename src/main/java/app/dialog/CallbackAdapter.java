package app.dialog;

import app.fs2.CancelSignal;
import app.fs2.XFile;
import app.ui.DownloadSession;
import app.ui.UriDataSource2;
import app.ui.WebsiteDownloader;
import androidx.media3.datasource.DataSource;

/**
 * Which interface method is valid depends on how the instance was built, because each method casts
 * owner and extra to different types. Calling the wrong one throws ClassCastException.
 */
public final class CallbackAdapter implements a0.n_2, a0.m_2, a0.h_2 {

    public final int mode;
    public final Object owner;
    public final Object extra;

    /**
     * Always sets mode 3, so invoke takes its first branch.
     */
    public CallbackAdapter(f0.a_2 eventTime, X.p_2 value, e0.d_2 source) {
        this.mode = 3;
        this.owner = eventTime;
        this.extra = value;
    }

    public CallbackAdapter(Object obj, int mode, Object obj2) {
        this.mode = mode;
        this.owner = obj;
        this.extra = obj2;
    }

    @Override
    public void a(Object obj, X.n_2 flags) {
        f0.b_2 listener = (f0.b_2) obj;
        X4.l_2 events = new X4.l_2(flags, ((f0.e) this.owner).e);
        listener.d((e0.D_2) this.extra, events);
    }

    @Override
    public void invoke(Object obj) {
        // Mode 3 calls g with an f0.a_2 and an X.p_2. Every other mode calls i with a T1.b_2 as
        // extra.
        switch (this.mode) {
            case 3:
                ((f0.b_2) obj).g((f0.a_2) this.owner, (X.p_2) this.extra);
                break;
            default:
                ((f0.b_2) obj).i((f0.a_2) this.owner, (T1.b_2) this.extra);
                break;
        }
    }

    @Override
    public void accept(Object obj) {
        h0.g_2 info = (h0.g_2) this.owner;
        ((l0.F_2) obj).f(info.a, info.b, (T1.b_2) this.extra);
    }
}
