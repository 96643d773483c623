/*
 * Immutable description of one media track, with a JSON export that leaves out absent or unset
 * fields and with field-by-field equality, hashing and a readable string form. copyWithoutIndex
 * makes a copy whose index of -1 keeps the index out of the JSON.
 */
package app.dialogs;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.DialogHelper;
import checks.Intrinsics;

/**
 * Description of a single media track.
 *
 * language  language code, or null.
 * label     human-readable name, or null.
 * mime      MIME type, or null.
 * channels  channel count; only written to JSON when positive.
 * index     track index; only written to JSON when not negative.
 */
public final class TrackDescriptor {

    public final String language;
    public final String label;
    public final String mime;
    public final int channels;
    public final boolean forced;
    public final boolean isDefault;
    public final int index;

    /**
     * No argument is checked, so any index, including a negative one, is accepted; codecChannels
     * is stored as channels.
     */
    public TrackDescriptor(
            String language,
            String label,
            String mime,
            int codecChannels,
            boolean forced,
            boolean isDefault,
            int index
    ) {
        this.language = language;
        this.label = label;
        this.mime = mime;
        this.channels = codecChannels;
        this.forced = forced;
        this.isDefault = isDefault;
        this.index = index;
    }

    /**
     * The -1 makes toJson skip the index, since it only writes indexes of 0 or more; the copy
     * equals the original only if that already had index -1.
     */
    public static TrackDescriptor copyWithoutIndex(TrackDescriptor track) {
        return new TrackDescriptor(
                track.language,
                track.label,
                track.mime,
                track.channels,
                track.forced,
                track.isDefault,
                -1
        );
    }

    /**
     * Nulls, channel counts of zero or less, false flags and negative indexes are omitted, so a
     * track with only forced set yields just {"forced":true}.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        if (language != null) jo.put("lang", language);
        if (label != null) jo.put("label", label);
        if (mime  != null) jo.put("mime", mime);
        if (channels > 0) jo.put("", channels);
        if (forced) jo.put("forced", true);
        if (isDefault) jo.put("", true);
        if (index >= 0) jo.put("", index);
        return jo;
    }

    /**
     * All seven fields are compared, the strings with null-tolerant equality, so two descriptors
     * built from the same arguments are equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TrackDescriptor)) {
            return false;
        }
        TrackDescriptor other = (TrackDescriptor) o;
        if (!Intrinsics.areEqual(language, other.language)) {
            return false;
        }
        if (!Intrinsics.areEqual(label, other.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(mime, other.mime)) {
            return false;
        }
        if (channels != other.channels) {
            return false;
        }
        if (forced != other.forced) {
            return false;
        }
        if (isDefault != other.isDefault) {
            return false;
        }
        return index == other.index;
    }

    @Override
    public final int hashCode() {
        // Each null string adds 0; channels and both flags are folded in with multiplier 31 and
        // the index is added last, so descriptors equal under equals hash alike.
        int h = (language == null ? 0 : language.hashCode()) * 31;
        h = (h + (label == null ? 0 : label.hashCode())) * 31;
        h = (h + (mime != null ? mime.hashCode() : 0)) * 31;
        int combined = DialogHelper.hashBoolean(
                DialogHelper.hashBoolean(DialogHelper.hashInt(channels, h, 31), 31, forced), 31, isDefault);
        return Integer.hashCode(index) + combined;
    }

    @Override
    public final String toString() {
        return DialogHelper.appendAndBuild(new StringBuilder("TrackDesc(lang=").append(language).append(", label=")
                .append(label).append(", mime=").append(mime).append(", channels=").append(channels)
                .append(", forced=").append(forced).append(", isDefault=").append(isDefault)
                .append(", index="), index, ")");
    }
}
