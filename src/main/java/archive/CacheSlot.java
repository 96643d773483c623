/*
 * Mutable holder pairing a count and an offset with any payload.
 */
package archive;

public final class CacheSlot {
    public int count;
    public long offset;
    public Object payload;
}
