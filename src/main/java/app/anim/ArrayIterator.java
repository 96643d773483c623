/*
 * Walks the source in index order and reads its size again on every call, so a List that changes
 * length between calls is followed rather than rejected.
 */
package app.anim;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** Iterates the elements of an array (kind 0) or of a List (kind 1) in order. */
public final class ArrayIterator implements Iterator {
    public final int kind;
    public final Object source;
    public int index;

    public ArrayIterator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    private int size() {
        // Any kind other than 1 is read as an Object array.
        return kind == 1 ? ((List) source).size() : ((Object[]) source).length;
    }

    @Override
    public final boolean hasNext() {
        return index < size();
    }

    @Override
    public final Object next() {
        if (index >= size()) {
            throw new NoSuchElementException();
        }
        // For example, index 2 reads element 2 and leaves index at 3.
        int i = index++;
        return kind == 1 ? ((List) source).get(i) : ((Object[]) source)[i];
    }
}
