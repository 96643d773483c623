package app.common;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * Two values kept together, told apart by kind. The pane adapter's selection holds its selected
 * keys (a LinkedHashSet of "f:scheme:path" keys, in selection order) and their files (a
 * LinkedHashMap from key to file); a table-grid row (kind 8) holds its root view and its grid.
 */
public final class Holder {
    public final Object keys;
    public final int kind;
    public final Object values;

    public Holder(Object keys, int kind, Object values) {
        this.keys = keys;
        this.kind = kind;
        this.values = values;
    }

    /** An empty selection: ordered keys and the files selected under them. */
    public Holder() {
        this(new LinkedHashSet<String>(), 0, new LinkedHashMap<String, Object>());
    }
}
