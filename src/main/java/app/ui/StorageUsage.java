/*
 * Immutable value pairing a byte count with a fraction, with value equality. Fractions are
 * compared with Float.compare, so NaN equals NaN and 0.0 differs from -0.0. hashCode uses the same
 * two fields, as 31 * hash(bytes) + hash(fraction).
 */
package app.ui;

public final class StorageUsage {
    public final long bytes;
    public final float fraction;

    public StorageUsage(long j, float f) {
        this.bytes = j;
        this.fraction = f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StorageUsage)) {
            return false;
        }
        StorageUsage usageFooterItem = (StorageUsage) obj;
        return this.bytes == usageFooterItem.bytes && Float.compare(this.fraction, usageFooterItem.fraction) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.fraction) + (Long.hashCode(this.bytes) * 31);
    }

    @Override
    public final String toString() {
        return "Usage(bytes=" + this.bytes + ", fraction=" + this.fraction + ")";
    }
}
