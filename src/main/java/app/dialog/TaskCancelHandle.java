package app.dialog;

import java.io.Closeable;
import java.util.List;

import app.fs2.XFile;

/**
 * The result a finished transfer holds for the screen that hands it over (TransferTask.state):
 * the files it produced, and what has to be closed once they were delivered or dropped
 * (a temporary copy, an open archive ...). release closes it once; released tells whether that
 * happened.
 */
public final class TaskCancelHandle {
    public final List<XFile> files;
    public final Closeable resource;
    public volatile boolean released;

    public TaskCancelHandle(List<XFile> files, Closeable resource) {
        this.files = files;
        this.resource = resource;
    }

    /** Closes the held resource; a second call does nothing. A failing close is ignored. */
    public final void release() {
        synchronized (this) {
            if (this.released) {
                return;
            }
            this.released = true;
        }
        if (this.resource != null) {
            try {
                this.resource.close();
            } catch (Exception ignored) {
                // The files were already handed over; a failed cleanup does not undo that.
            }
        }
    }
}
