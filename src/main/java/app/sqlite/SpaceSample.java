/*
 * Pairs a StorageSpace, which may be null, with the System.nanoTime reading taken when the sample
 * is built. Equality needs the same space and the same reading, so two samples of one space taken
 * at different moments are not equal.
 */
package app.sqlite;

import app.fs2.StorageSpace;
import app.runtime.Intrinsics;

public final class SpaceSample {
    /**
     * Set by the field initializer before the constructor body runs. nanoTime readings are only
     * comparable with other readings from the same JVM.
     */
    public final long sampleNanos = System.nanoTime();
    public final StorageSpace space;

    public SpaceSample(StorageSpace storageSpace) {
        this.space = storageSpace;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SpaceSample)) {
            return false;
        }
        SpaceSample spaceSample = (SpaceSample) obj;
        StorageSpace storageSpace = spaceSample.space;
        if (!Intrinsics.areEqual(this.space, storageSpace)) {
            return false;
        }
        return this.sampleNanos == spaceSample.sampleNanos;
    }

    public final int hashCode() {
        StorageSpace storageSpace = this.space;
        // A null space counts as 0. For example, a null space with sampleNanos 5 hashes to
        // Long.hashCode(5) = 5.
        return Long.hashCode(this.sampleNanos) + ((storageSpace == null ? 0 : storageSpace.hashCode()) * 31);
    }

    public final String toString() {
        return "SpaceSample(space=" + this.space + ", at=" + this.sampleNanos + ")";
    }
}
