/*
 * Value describing one media track: language, label, MIME type, channel count, the forced and
 * default flags, and an index. toJson writes only the fields that differ from their defaults,
 * under short keys, and fromJson reads them back. An absent key therefore means null text, 0
 * channels, false flags or index -1. withoutIndex makes a copy with index -1, since equals and
 * hashCode include the index.
 */
package app.dialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackDescriptor {

    public final String lang;
    public final String label;
    public final String mime;
    public final int channels;
    public final boolean isDefault;
    public final boolean forced;
    /**
     * -1 means there is no index, and toJson leaves out any negative value.
     */
    public final int index;

    /**
     * forced comes before isDefault in the arguments, the reverse of the field order.
     */
    public TrackDescriptor(String lang, String label, String mime, int channels, boolean forced, boolean isDefault, int index) {
        this.lang = lang;
        this.label = label;
        this.mime = mime;
        this.channels = channels;
        this.forced = forced;
        this.isDefault = isDefault;
        this.index = index;
    }

    // Copy of the descriptor with the index cleared
    public static TrackDescriptor withoutIndex(TrackDescriptor descriptor) {
        return new TrackDescriptor(descriptor.lang, descriptor.label, descriptor.mime, descriptor.channels, descriptor.forced, descriptor.isDefault, -1);
    }

    public final boolean equals(Object obj) {
        // Every field is compared, the index included.
        if (this != obj) {
            if (!(obj instanceof TrackDescriptor)) {
                return false;
            }
            TrackDescriptor trackDescriptor = (TrackDescriptor) obj;
            if (!T2.i.a(this.lang, trackDescriptor.lang)) {
                return false;
            }
            if (!T2.i.a(this.label, trackDescriptor.label)) {
                return false;
            }
            if (!T2.i.a(this.mime, trackDescriptor.mime)) {
                return false;
            }
            if (this.channels != trackDescriptor.channels) {
                return false;
            }
            if (this.forced != trackDescriptor.forced) {
                return false;
            }
            if (this.isDefault != trackDescriptor.isDefault) {
                return false;
            }
            if (this.index != trackDescriptor.index) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        String lang = this.lang;
        int langHash = (lang == null ? 0 : lang.hashCode()) * 31;
        String label = this.label;
        int labelHash = (langHash + (label == null ? 0 : label.hashCode())) * 31;
        String mime = this.mime;
        return Integer.hashCode(this.index) + A.d_2.e(A.d_2.e(A.d_2.a(this.channels, (labelHash + (mime != null ? mime.hashCode() : 0)) * 31, 31), 31, this.forced), 31, this.isDefault);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TrackDesc(lang=");
        sb.append(this.lang);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", mime=");
        sb.append(this.mime);
        sb.append(", channels=");
        sb.append(this.channels);
        sb.append(", forced=");
        sb.append(this.forced);
        sb.append(", isDefault=");
        sb.append(this.isDefault);
        sb.append(", index=");
        return A.d_2.q(sb, this.index, ")");
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        String lang = this.lang;
        if (lang != null) {
            json.put("lang", lang);
        }
        String label = this.label;
        if (label != null) {
            json.put("label", label);
        }
        String mime = this.mime;
        if (mime != null) {
            json.put("mime", mime);
        }
        int channels = this.channels;
        // Counts that are not positive are left out, so a count of -2 reads back as 0.
        if (channels > 0) {
            json.put("ch", channels);
        }
        if (this.forced) {
            json.put("forced", true);
        }
        if (this.isDefault) {
            json.put("def", true);
        }
        int index = this.index;
        // A negative index is left out and reads back as -1, so -5 becomes -1 after a round trip.
        if (index >= 0) {
            json.put("i", index);
        }
        return json;
    }

    /** Reads what toJson wrote; missing keys give the defaults toJson leaves out. */
    public static TrackDescriptor fromJson(JSONObject json) {
        String lang = json.optString("lang", "");
        String label = json.optString("label", "");
        String mime = json.optString("mime", "");
        // An empty string read from JSON becomes null, so an empty label written by toJson comes
        // back as null.
        return new TrackDescriptor(lang.length() == 0 ? null : lang, label.length() == 0 ? null : label,
                mime.length() == 0 ? null : mime, json.optInt("ch", 0), json.optBoolean("forced", false),
                json.optBoolean("def", false), json.optInt("i", -1));
    }
}
