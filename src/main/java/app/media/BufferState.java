/*
 * Holds one named buffer's display state: an expanded flag that starts true, an entry list that
 * starts empty, and a Job that starts null.
 */
package app.media;

import kotlinx.coroutines.Job;

import java.util.ArrayList;
import java.util.List;

public final class BufferState {
    public final String name;
    public boolean expanded;
    public final List entries;
    public Job job;

    public BufferState(String str) {
        this.name = str;
        this.expanded = true;
        this.entries = new ArrayList();
        this.job = null;
    }
}
