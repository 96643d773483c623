/*
 * Immutable value holding a draft's name, optional size, suspending write function and onSaved
 * callback, with equals, hashCode and toString over all four fields.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import jvm.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class Draft {
    public final String name;
    public final Long size;
    public final SuspendLambda write;
    public final Function1 onSaved;

    public Draft(String name, Long size, Function3 write, Function1 onSaved) {
        this.name = name;
        this.size = size;
        // write must be a SuspendLambda at runtime; any other Function3 fails this cast with
        // ClassCastException.
        this.write = (SuspendLambda) write;
        this.onSaved = onSaved;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Draft draft)) {
            return false;
        }
        String str = draft.name;
        return this.name.equals(str) && Intrinsics.areEqual(this.size, draft.size) && this.write.equals(draft.write) && Intrinsics.areEqual(this.onSaved, draft.onSaved);
    }

    public final int hashCode() {
        int hashCode = this.name.hashCode() * 31;
        Long l = this.size;
        // Standard 31-based hash in field order name, size, write, onSaved; a null size
        // contributes 0, which matches equals treating two null sizes as equal.
        return this.onSaved.hashCode() + ((this.write.hashCode() + ((hashCode + (l == null ? 0 : l.hashCode())) * 31)) * 31);
    }

    public final String toString() {
        return "Draft(name=" + this.name + ", size=" + this.size + ", write=" + this.write + ", onSaved=" + this.onSaved + ")";
    }
}
