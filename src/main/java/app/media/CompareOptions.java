/*
 * Holds eight immutable comparison settings: a time tolerance, hour-shift and case flags, local
 * and network content limits, a content-only-if-time-differs flag, an exclude list and an
 * incremental flag. The no-argument constructor supplies the defaults, and copy$default derives a
 * changed copy from an existing instance. equals, hashCode and toString cover all eight fields, so
 * two objects with the same settings compare and hash alike.
 */
package app.media;

import java.util.List;

import app.tasks.DialogHelper;
import l2.Intrinsics;

public final class CompareOptions {
    public final long contentLimitLocal;
    public final long contentLimitNetwork;
    public final boolean contentOnlyIfTimeDiffers;
    public final boolean allowHourShift;
    public final boolean ignoreCase;
    public final boolean incrementalSync;
    public final List excludes;
    public final long toleranceMs;

    /**
     * Parameters come in a different order from the field declarations: tolerance, hour shift,
     * ignore case, local limit, network limit, content-only flag, excludes, incremental. Several
     * neighbouring parameters share a type, so callers must keep this order exactly.
     */
    public CompareOptions(long j, boolean z, boolean z2, long j2, long j3, boolean z3, List list, boolean z4) {
        this.toleranceMs = j;
        this.allowHourShift = z;
        this.ignoreCase = z2;
        this.contentLimitLocal = j2;
        this.contentLimitNetwork = j3;
        this.contentOnlyIfTimeDiffers = z3;
        this.excludes = list;
        this.incrementalSync = z4;
    }

    public CompareOptions() {
        // Defaults are a 2000 ms tolerance, hour shift and case-insensitivity on, a 1048576-byte
        // (1 MiB) local content limit and a network limit of 0. Content is compared only when
        // times differ, there are no excludes, and incremental sync is on.
        this(2000L, true, true, 1048576L, 0L, true, kotlin.collections.EmptyList.INSTANCE, true);
    }

    /**
     * Each set bit of i keeps the current field instead of the argument, from bit 0 (toleranceMs)
     * to bit 7, value 128 (incrementalSync). For example, i = 65 (1 + 64) keeps toleranceMs and
     * excludes from compareOptions and takes the other six values from the arguments.
     */
    public static CompareOptions copy$default(CompareOptions compareOptions, long j, boolean z, boolean z1, long j2, long j3, boolean z2, List list, boolean z3, int i) {
        long j4 = (i & 1) != 0 ? compareOptions.toleranceMs : j;
        boolean z4 = (i & 2) != 0 ? compareOptions.allowHourShift : z;
        boolean z5 = (i & 4) != 0 ? compareOptions.ignoreCase : z1;
        long j5 = (i & 8) != 0 ? compareOptions.contentLimitLocal : j2;
        long j6 = (i & 16) != 0 ? compareOptions.contentLimitNetwork : j3;
        boolean z6 = (i & 32) != 0 ? compareOptions.contentOnlyIfTimeDiffers : z2;
        List list2 = (i & 64) != 0 ? compareOptions.excludes : list;
        boolean z7 = (i & 128) != 0 ? compareOptions.incrementalSync : z3;
        return new CompareOptions(j4, z4, z5, j5, j6, z6, list2, z7);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompareOptions)) {
            return false;
        }
        CompareOptions compareOptions = (CompareOptions) obj;
        // All eight fields must match: the primitives are compared with == and the exclude list
        // through Intrinsics.areEqual.
        return this.toleranceMs == compareOptions.toleranceMs && this.allowHourShift == compareOptions.allowHourShift && this.ignoreCase == compareOptions.ignoreCase && this.contentLimitLocal == compareOptions.contentLimitLocal && this.contentLimitNetwork == compareOptions.contentLimitNetwork && this.contentOnlyIfTimeDiffers == compareOptions.contentOnlyIfTimeDiffers && Intrinsics.areEqual(this.excludes, compareOptions.excludes) && this.incrementalSync == compareOptions.incrementalSync;
    }

    @Override
    public final int hashCode() {
        // Starts from the toleranceMs hash times 31 and folds in the remaining fields through the
        // DialogHelper mix helpers with multiplier 31. It then adds the list hash, multiplies by
        // 31 and adds incrementalSync. Every field used in equals feeds in, so equal options give
        // equal hashes.
        return Boolean.hashCode(this.incrementalSync) + ((this.excludes.hashCode() + DialogHelper.mixBoolean(DialogHelper.mixLong(DialogHelper.mixLong(DialogHelper.mixBoolean(DialogHelper.mixBoolean(Long.hashCode(this.toleranceMs) * 31, 31, this.allowHourShift), 31, this.ignoreCase), 31, this.contentLimitLocal), 31, this.contentLimitNetwork), 31, this.contentOnlyIfTimeDiffers)) * 31);
    }

    @Override
    public final String toString() {
        // toleranceMs is printed under the label timeToleranceMs.
        return "CompareOptions(timeToleranceMs=" + this.toleranceMs + ", allowHourShift=" + this.allowHourShift
                + ", ignoreCase=" + this.ignoreCase + ", contentLimitLocal=" + this.contentLimitLocal
                + ", contentLimitNetwork=" + this.contentLimitNetwork + ", contentOnlyIfTimeDiffers="
                + this.contentOnlyIfTimeDiffers + ", excludes=" + this.excludes + ", incrementalSync="
                + this.incrementalSync + ")";
    }
}
