/*
 * Immutable value that holds an audio track choice, a subtitle memo and a scale, each of which may
 * be null. Equality and hashing cover all three fields, so two memos with matching fields are
 * interchangeable as map keys.
 */
package app.dialogs;

public final class MediaMemo {
    public final TrackDescriptor audio;
    public final SubMemo sub;
    public final Integer scale;

    public MediaMemo(TrackDescriptor trackDescriptor, SubMemo subMemo, Integer num) {
        this.audio = trackDescriptor;
        this.sub = subMemo;
        this.scale = num;
    }

    /**
     * Copy helper in which each set bit of i keeps the existing field instead of the argument: 1
     * is audio, 2 is sub and 4 is scale. For example, i = 5 keeps audio and scale and takes the
     * new sub.
     */
    public static MediaMemo copy$default(MediaMemo mediaMemo, TrackDescriptor trackDescriptor, SubMemo subMemo, Integer num, int i) {
        if ((i & 1) != 0) {
            trackDescriptor = mediaMemo.audio;
        }
        if ((i & 2) != 0) {
            subMemo = mediaMemo.sub;
        }
        if ((i & 4) != 0) {
            num = mediaMemo.scale;
        }
        mediaMemo.getClass();
        return new MediaMemo(trackDescriptor, subMemo, num);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaMemo)) {
            return false;
        }
        MediaMemo mediaMemo = (MediaMemo) obj;
        return l2.h_2.a(this.audio, mediaMemo.audio) && l2.h_2.a(this.sub, mediaMemo.sub) && l2.h_2.a(this.scale, mediaMemo.scale);
    }

    public final int hashCode() {
        TrackDescriptor trackDescriptor = this.audio;
        // The hash is (audio·31 + sub)·31 + scale, with a null field counting as 0, which keeps it
        // consistent with equals.
        int iHashCode = (trackDescriptor == null ? 0 : trackDescriptor.hashCode()) * 31;
        SubMemo subMemo = this.sub;
        int iHashCode2 = (iHashCode + (subMemo == null ? 0 : subMemo.hashCode())) * 31;
        Integer num = this.scale;
        return iHashCode2 + (num != null ? num.hashCode() : 0);
    }

    public final String toString() {
        return "MediaMemo(audio=" + this.audio + ", sub=" + this.sub + ", scale=" + this.scale + ")";
    }
}
