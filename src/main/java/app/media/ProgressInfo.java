/*
 * Immutable value holding a path with two counts, entries and diffs, tagged as a SpanTag. Equality
 * compares all three fields, and copy keeps the path while replacing both counts.
 */
package app.media;

import app.tasks.DialogHelper;
import runtime.Intrinsics;

public final class ProgressInfo implements SpanTag
{
    public final int entries;
    
    public final int diffs;
    
    public final String path;
    
    public ProgressInfo(final String path, final int entries, final int diffs) {
        Intrinsics.checkParameterIsNotNull("path", path);
        this.entries = entries;
        this.diffs = diffs;
        this.path = path;
    }
    
    /**
     * Builds a new instance from the source's path, for example copy(p, 5, 2) on a p for "/a"
     * gives ProgressInfo("/a", 5, 2). The source must be non-null.
     */
    public static ProgressInfo copy(final ProgressInfo progressInfo, final int entries, final int diffs) {
        final String path = progressInfo.path;
        progressInfo.getClass();
        Intrinsics.checkParameterIsNotNull("path", path);
        return new ProgressInfo(path, entries, diffs);
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProgressInfo)) {
            return false;
        }
        final ProgressInfo progressInfo = (ProgressInfo)o;
        return this.entries == progressInfo.entries && this.diffs == progressInfo.diffs && Intrinsics.areEqual(this.path, progressInfo.path);
    }
    
    @Override
    public final int hashCode() {
        // Every field that equals compares feeds the hash, through combineHash and path.hashCode,
        // so equal objects hash alike.
        return this.path.hashCode() + DialogHelper.combineHash(this.diffs, Integer.hashCode(this.entries) * 31, 31);
    }
    
    @Override
    public final String toString() {
        return DialogHelper.finish(new StringBuilder("Progress(entries=").append(this.entries).append(", diffs=").append(this.diffs).append(", path="), this.path, ")");
    }
}
