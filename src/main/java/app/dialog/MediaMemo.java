/*
 * An immutable value of remembered playback choices, compared and hashed over all four fields;
 * copy$default lets callers change some fields while keeping the rest.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

/**
 * Remembered per-media choices: audio track, subtitle, scale and skip. A null field is unset.
 */
public final class MediaMemo {
    public final TrackDescriptor audio;
    public final SubMemo sub;
    public final Integer scale;
    public final EpisodeSkip skip;

    /**
     * Bits 1, 2 and 4 of the mask null out audio, sub and scale whatever was passed; skip is
     * always null through this constructor.
     */
    public MediaMemo(@Nullable TrackDescriptor audio, @Nullable SubMemo sub, @Nullable Integer scale, int i) {
        this((i & 1) != 0 ? null : audio, (i & 2) != 0 ? null : sub, (i & 4) != 0 ? null : scale, null);
    }

    public MediaMemo(@Nullable TrackDescriptor audio, @Nullable SubMemo sub, @Nullable Integer scale, @Nullable EpisodeSkip skip) {
        this.audio = audio;
        this.sub = sub;
        this.scale = scale;
        this.skip = skip;
    }

    /**
     * A set bit replaces the passed value with the memo's own field, so callers pass only the
     * fields to change. copy$default(m, newAudio, null, null, null, 14) sets bits 2, 4 and 8,
     * keeping sub, scale and skip and changing only the audio.
     */
    public static MediaMemo copy$default(MediaMemo mediaMemo, TrackDescriptor audio, SubMemo sub, Integer num, EpisodeSkip episodeSkip, int i) {
        if ((i & 1) != 0) {
            audio = mediaMemo.audio;
        }
        if ((i & 2) != 0) {
            sub = mediaMemo.sub;
        }
        if ((i & 4) != 0) {
            num = mediaMemo.scale;
        }
        if ((i & 8) != 0) {
            episodeSkip = mediaMemo.skip;
        }
        // Throws NullPointerException for a null memo even when all four values were passed in.
        mediaMemo.getClass();
        return new MediaMemo(audio, sub, num, episodeSkip);
    }

    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaMemo)) {
            return false;
        }
        MediaMemo mediaMemo = (MediaMemo) obj;
        return Intrinsics.areEqual(this.audio, mediaMemo.audio) && Intrinsics.areEqual(this.sub, mediaMemo.sub) && Intrinsics.areEqual(this.scale, mediaMemo.scale) && Intrinsics.areEqual(this.skip, mediaMemo.skip);
    }

    /**
     * Each field is chained with a 31 multiplier and null counts as 0, so memos that are equal
     * field by field hash alike.
     */
    public final int hashCode() {
        TrackDescriptor trackDescriptor = this.audio;
        int hashCode = (trackDescriptor == null ? 0 : trackDescriptor.hashCode()) * 31;
        SubMemo subMemo = this.sub;
        int hashCode2 = (hashCode + (subMemo == null ? 0 : subMemo.hashCode())) * 31;
        Integer num = this.scale;
        int hashCode3 = (hashCode2 + (num == null ? 0 : num.hashCode())) * 31;
        EpisodeSkip episodeSkip = this.skip;
        return hashCode3 + (episodeSkip != null ? episodeSkip.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("MediaMemo(audio=");
        sb.append(this.audio);
        sb.append(", sub=");
        sb.append(this.sub);
        sb.append(", scale=");
        sb.append(this.scale);
        sb.append(", skip=");
        sb.append(this.skip);
        sb.append(")");
        return sb.toString();
    }
}
