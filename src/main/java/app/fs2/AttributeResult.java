package app.fs2;

/**
 * What [FileOperations.create] managed to apply to a copied file: whether all requested
 * attributes were applied, and whether a modification time was set (and which).
 */
public final class AttributeResult {
    public final boolean applied;
    public final boolean hasTime;
    public final Long time;

    public AttributeResult(boolean applied, boolean hasTime, Long time) {
        this.applied = applied;
        this.hasTime = hasTime;
        this.time = time;
    }

    /** The form with defaults: bits 2 and 4 of [mask] leave hasTime false and time null. */
    public AttributeResult(int mask, boolean applied, boolean hasTime) {
        this(applied, (mask & 2) != 0 ? false : hasTime, null);
    }
}
