/*
 * Holds an immutable set of file-comparison settings, built either from explicit values or from
 * the no-argument defaults, with equals, hashCode and toString over all eight fields. copy builds
 * a new instance in which an eight-bit mask decides, field by field, whether each value comes from
 * an existing instance or from the matching argument; the source instance is not changed. The
 * excludes list is stored as passed, so the instance and the caller share it.
 */
package app.ui;

import java.util.List;

public final class CompareOptions {
    public final boolean allowHourShift;
    public final boolean contentOnlyIfTimeDiffers;
    public final boolean ignoreCase;
    public final boolean incrementalSync;
    public final long contentLimitLocal;
    public final long contentLimitNetwork;
    public final List excludes;
    public final long timeToleranceMs;

    /**
     * Arguments arrive in a different order from the field declarations: tolerance, hour shift,
     * ignore case, the two content limits, the content-only flag, excludes, then the incremental
     * flag. copy and the no-argument constructor both rely on this order.
     */
    public CompareOptions(long j, boolean z3, boolean z5, long j2, long j3, boolean z6, List list, boolean z7) {
        this.timeToleranceMs = j;
        this.allowHourShift = z3;
        this.ignoreCase = z5;
        this.contentLimitLocal = j2;
        this.contentLimitNetwork = j3;
        this.contentOnlyIfTimeDiffers = z6;
        this.excludes = list;
        this.incrementalSync = z7;
    }

    // Copies the options, taking each value from the source where its bit in mask is set
    public static CompareOptions copy(CompareOptions compareOptions, long j, boolean z3, boolean z5, long j2, long j3, boolean z6, List list, boolean z7, int mask) {
        // Bits follow the constructor order: 1 tolerance, 2 hour shift, 4 ignore case, 8 local
        // limit, 0x10 network limit, 0x20 content-only flag, 0x40 excludes, 0x80 incremental.
        // Example: mask 0x41 keeps the source's tolerance and excludes and takes the other six
        // values from the arguments, while mask 0 ignores the source entirely.
        long timeToleranceMs = (mask & 1) != 0 ? compareOptions.timeToleranceMs : j;
        boolean allowHourShift = (mask & 2) != 0 ? compareOptions.allowHourShift : z3;
        boolean ignoreCase = (mask & 4) != 0 ? compareOptions.ignoreCase : z5;
        long contentLimitLocal = (mask & 8) != 0 ? compareOptions.contentLimitLocal : j2;
        long contentLimitNetwork = (mask & 0x10) != 0 ? compareOptions.contentLimitNetwork : j3;
        boolean contentOnlyIfTimeDiffers = (mask & 0x20) != 0 ? compareOptions.contentOnlyIfTimeDiffers : z6;
        List excludes = (mask & 0x40) != 0 ? compareOptions.excludes : list;
        boolean incrementalSync = (mask & 0x80) != 0 ? compareOptions.incrementalSync : z7;
        return new CompareOptions(timeToleranceMs, allowHourShift, ignoreCase, contentLimitLocal, contentLimitNetwork, contentOnlyIfTimeDiffers, excludes, incrementalSync);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompareOptions)) {
            return false;
        }
        CompareOptions compareOptionsVar = (CompareOptions) obj;
        // Two options are equal only when all eight fields match; the excludes lists go through
        // T2.i.a and the other fields are compared with ==.
        return this.timeToleranceMs == compareOptionsVar.timeToleranceMs && this.allowHourShift == compareOptionsVar.allowHourShift && this.ignoreCase == compareOptionsVar.ignoreCase && this.contentLimitLocal == compareOptionsVar.contentLimitLocal && this.contentLimitNetwork == compareOptionsVar.contentLimitNetwork && this.contentOnlyIfTimeDiffers == compareOptionsVar.contentOnlyIfTimeDiffers && T2.i.a(this.excludes, compareOptionsVar.excludes) && this.incrementalSync == compareOptionsVar.incrementalSync;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in constructor order with multiplier 31, except excludes, whose
        // hashCode is added just before incrementalSync; a null excludes list makes hashCode throw
        // NullPointerException.
        int iHash = A.d_2.e(A.d_2.d(A.d_2.d(A.d_2.e(A.d_2.e(Long.hashCode(this.timeToleranceMs) * 31, 31, this.allowHourShift), 31, this.ignoreCase), 31, this.contentLimitLocal), 31, this.contentLimitNetwork), 31, this.contentOnlyIfTimeDiffers);
        return Boolean.hashCode(this.incrementalSync) + ((this.excludes.hashCode() + iHash) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CompareOptions(timeToleranceMs=");
        sb.append(this.timeToleranceMs);
        sb.append(", allowHourShift=");
        sb.append(this.allowHourShift);
        sb.append(", ignoreCase=");
        sb.append(this.ignoreCase);
        sb.append(", contentLimitLocal=");
        sb.append(this.contentLimitLocal);
        sb.append(", contentLimitNetwork=");
        sb.append(this.contentLimitNetwork);
        sb.append(", contentOnlyIfTimeDiffers=");
        sb.append(this.contentOnlyIfTimeDiffers);
        sb.append(", excludes=");
        sb.append(this.excludes);
        sb.append(", incrementalSync=");
        return S4.x_2.l(sb, this.incrementalSync, ")");
    }

    public CompareOptions() {
        // Defaults are a 2000 ms tolerance, hour shift, ignore case, content-only and incremental
        // all on, a local limit of 1048576 (1024 × 1024), a network limit of 0 and Kotlin's shared
        // empty list as excludes.
        this(2000L, true, true, 1048576L, 0L, true, kotlin.collections.EmptyList.INSTANCE, true);
    }
}
