package app.ui;

import androidx.lifecycle.U_2;
import androidx.lifecycle.ViewModel;
import app.fs2.XFile;
import app.archive.ArchiveFormat;
import java.util.List;

public final class ContentViewModel extends ViewModel {

    public final kotlinx.coroutines.flow.MutableStateFlow state = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);

    public ShareTargetChecker session;

    public kotlinx.coroutines.Job loadJob;
    public boolean loading;
    public boolean paused;
    public Object lastResult = kotlin.collections.EmptyList.INSTANCE;
    /**
     * Move mode: set while the host lets the user pick the session's destination in the other
     * pane (MainActivity.onMoveRequested / completeMoveMode). paused records that the destination
     * confirmation was open when move mode started.
     */
    public boolean active;
    /** The files the move-mode session works on, taken from the pane's selection. */
    public List files = kotlin.collections.EmptyList.INSTANCE;

    /**
     * Cancels any running load and clears the provider string before dropping the session. Every
     * flag and the result go back to their initial values.
     */
    public final void reset() {
        kotlinx.coroutines.Job job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }
        this.loadJob = null;
        ShareTargetChecker session = this.session;
        CompressOptions provider = session != null ? session.root : null;
        if (provider != null) {
            provider.password = "";
        }
        this.session = null;
        this.state.setValue(null);
        this.loading = false;
        this.paused = false;
        this.lastResult = kotlin.collections.EmptyList.INSTANCE;
    }

    /**
     * Undoes a cancelled move mode: the queued files are dropped and the session ends, as reset()
     * does, so the pane goes back to the state before the destination was asked for.
     */
    public final void rollBack() {
        this.files = kotlin.collections.EmptyList.INSTANCE;
        this.active = false;
        reset();
    }

    /**
     * Always cancels the previous job and clears state, even when it then returns early. No new
     * job starts without a session, or when the header already has a destination.
     */
    public final void load() {
        kotlinx.coroutines.Job job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }
        this.state.setValue(null);
        ShareTargetChecker session = this.session;
        if (session == null) {
            return;
        }
        ProbeHeader destination = session.header;
        if (((destination != null ? (XFile) destination.target : null) != null)) {
            return;
        }
        CompressOptions provider = session.root;
        ArchiveFormat source = provider != null ? (ArchiveFormat) provider.format : null;

        // The handle is kept so the next load or reset can cancel this job.
        this.loadJob = c3.x_2.p(U_2.g(this), null, null, new DataLoader(this, source, session, null), 3);
    }
}
