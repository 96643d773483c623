/*
 * Holds an integer kind together with an optional track descriptor and an optional suffix string.
 * Equality and hashing compare all three fields. A second constructor builds the same record but
 * can drop the track or the suffix according to flags.
 */
package app.dialogs;

import app.keys.CodeHelpers;

public final class SubMemo {
    public final int kind;
    public final TrackDescriptor track;
    public final String suffix;

    public SubMemo(int kind, TrackDescriptor track, String suffix) {
        this.kind = kind;
        this.track = track;
        this.suffix = suffix;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SubMemo)) {
            return false;
        }
        SubMemo memo = (SubMemo) other;
        // The primitive kind is compared first, before the two object fields.
        if (this.kind != memo.kind) {
            return false;
        }
        if (!l2.h_2.a(this.track, memo.track)) {
            return false;
        }
        if (!l2.h_2.a(this.suffix, memo.suffix)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null track or suffix contributes 0. For example, kind 2 with both fields null gives 2*31
        // = 62, then (62+0)*31 = 1922, then 1922+0 = 1922.
        int result = Integer.hashCode(this.kind) * 31;
        TrackDescriptor track = this.track;
        result = (result + (track == null ? 0 : track.hashCode())) * 31;
        String suffix = this.suffix;
        return result + (suffix != null ? suffix.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("SubMemo(kind=");
        builder.append(this.kind);
        builder.append(", track=");
        builder.append(this.track);
        builder.append(", suffix=");
        return CodeHelpers.appendTwoStrings(builder, this.suffix, ")");
    }

    // Bits 2 and 4 of the mask replace track and suffix with null.
    public SubMemo(int kind, TrackDescriptor track, String suffix, int mask) {
        // All other mask bits are ignored. For example, mask 6 clears both fields, giving (kind,
        // null, null), and mask 1 keeps both fields.
        this(kind, (mask & 2) != 0 ? null : track, (mask & 4) != 0 ? null : suffix);
    }
}
