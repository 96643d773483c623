/*
 * Mutable holder for an entry's method number, offset and payload.
 */
package app.archive;

public final class EntryHolder {
    public int method;

    public long offset;

    public Object payload;
}
