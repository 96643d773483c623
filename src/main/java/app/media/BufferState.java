package app.media;

import u2.i0_2;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group that starts expanded, with no entries and no job.
 */
public final class BufferState {
    public final String name;
    public boolean expanded;
    public final List entries;
    public i0_2 job;

    public BufferState(String str) {
        this.name = str;
        this.expanded = true;
        this.entries = new ArrayList();
        this.job = null;
    }
}
