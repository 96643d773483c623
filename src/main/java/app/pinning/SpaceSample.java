/*
 * Pairs a StorageSpace value with the System.nanoTime reading taken when the sample is created, so
 * its age can be measured. That reading is only meaningful as a difference within the same JVM.
 * equals and hashCode include the timestamp, so samples of the same value taken at different times
 * differ.
 */
package app.pinning;

import app.fs2.StorageSpace;

import runtime.Checks;

public final class SpaceSample {
    public final long at;
    public final StorageSpace value;

    public SpaceSample(final StorageSpace storageSpace) {
        final long nanoTime = System.nanoTime();
        this.value = storageSpace;
        this.at = nanoTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SpaceSample)) {
            return false;
        }
        final SpaceSample spaceSample = (SpaceSample)o;
        return Checks.areEqual(this.value, spaceSample.value) && this.at == spaceSample.at;
    }

    @Override
    public int hashCode() {
        final StorageSpace value = this.value;
        int hashCode;
        if (value == null) {
            hashCode = 0;
        }
        else {
            hashCode = value.hashCode();
        }
        // A null value hashes as 0.
        return hashCode * 31 + Long.hashCode(this.at);
    }

    @Override
    public String toString() {
        return "SpaceSample(value=" + this.value + ", at=" + this.at + ")";
    }
}
