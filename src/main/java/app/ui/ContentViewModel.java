package app.ui;

import androidx.lifecycle.U_2;
import androidx.lifecycle.Z_2;

import app.fs2.XFile;
import app.source.ContentSource;

public final class ContentViewModel extends Z_2 {

    public final f3.j_2 state = f3.k_2.a(null);

    public ShareTargetChecker session;

    public c3.p0_2 loadJob;
    public boolean loading;
    public boolean paused;
    public Object lastResult = F2.t_2.X;

    /**
     * Cancels any running load and clears the provider string before dropping the session. Every
     * flag and the result go back to their initial values.
     */
    public final void reset() {
        c3.i0_2 job = this.loadJob;
        if (job != null) {
            job.c(null);
        }
        this.loadJob = null;
        ShareTargetChecker session = this.session;
        GeolocationPermissionHandler provider = session != null ? session.root : null;
        if (provider != null) {
            provider.provider = "";
        }
        this.session = null;
        this.state.b(null);
        this.loading = false;
        this.paused = false;
        this.lastResult = F2.t_2.X;
    }

    /**
     * Always cancels the previous job and clears state, even when it then returns early. No new
     * job starts without a session, or when the header already has a destination.
     */
    public final void load() {
        c3.i0_2 job = this.loadJob;
        if (job != null) {
            job.c(null);
        }
        this.state.b(null);
        ShareTargetChecker session = this.session;
        if (session == null) {
            return;
        }
        ShareHeader destination = session.header;
        if (((destination != null ? (XFile) destination.destination : null) != null)) {
            return;
        }
        GeolocationPermissionHandler provider = session.root;
        ContentSource source = provider != null ? (ContentSource) provider.source : null;

        // The handle is kept so the next load or reset can cancel this job.
        this.loadJob = c3.x_2.p(U_2.g(this), null, null, new DataLoader(this, source, session, null), 3);
    }
}
