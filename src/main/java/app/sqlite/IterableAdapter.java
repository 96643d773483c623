package app.sqlite;

import app.actions.Closer;

import java.util.Collection;
import java.util.Iterator;

public final class IterableAdapter implements Closer {
    public final Collection items;
    public final int kind;

    /**
     * Both kinds currently iterate the collection and convert elements identically. The kind value
     * does not change behaviour.
     */
    public IterableAdapter(int kind, Collection seq) {
        this.kind = kind;
        this.items = seq;
    }

    @Override // app.actions.Closer
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return this.items.iterator();
            default:
                return this.items.iterator();
        }
    }

    @Override // app.actions.Closer
    public final String asString(Object obj) {
        switch (this.kind) {
            case 0:
                return (String) obj;
            default:
                return (String) obj;
        }
    }
}
