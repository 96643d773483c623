package app.ui;

import app.fs2.XFile;

import java.util.ArrayList;

/**
 * Holds one compared entry. current, previous, state and dirty can change after construction, the
 * other fields cannot, and items always starts as a new empty list.
 */
public final class CompareEntry {
    public final String key;
    public final String name;
    public final int priority;
    public final boolean enabled;
    public XFile current;
    public XFile previous;
    public CompareStatus state;
    public boolean dirty;
    public final ArrayList items;

    public CompareEntry(String key, String name, int priority, boolean enabled,
                        XFile current, XFile previous, CompareStatus state, boolean dirty) {
        T2.i.e("key", key);
        T2.i.e("name", name);
        T2.i.e("state", state);
        this.key = key;
        this.name = name;
        this.priority = priority;
        this.enabled = enabled;
        this.current = current;
        this.previous = previous;
        this.state = state;
        this.dirty = dirty;
        this.items = new ArrayList<>();
    }
}
