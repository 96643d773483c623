package app.database;

/**
 * One cell value read from a cursor: type is 'n' (null), 'i' (integer), 'r' (real), 't' (text)
 * or 'b' (blob); text is the value as text (empty for null); length is the full length of the
 * value, larger than the text when only a part was read; disabled marks a value that cannot be
 * picked.
 */
public final class CursorValue {
    public final char type;
    public final String text;
    public final long length;
    public final boolean disabled;

    public CursorValue(char type, String text, long length, boolean disabled) {
        this.type = type;
        this.text = text;
        this.length = length;
        this.disabled = disabled;
    }

    /** Bit 2 of mask: length is the text's length; bit 3: not disabled. */
    public CursorValue(char type, String text, long length, int mask) {
        this(type, text, (mask & 4) != 0 ? text.length() : length, false);
    }

    public CursorValue(char type, String text) {
        this(type, text, text.length(), false);
    }

    /**
     * Copy with another length (and disabled flag); a set bit of mask keeps the field of value
     * (bit 0 type, 1 text, 2 length, 3 disabled).
     */
    public static CursorValue truncate(CursorValue value, long length, boolean disabled, int mask) {
        return new CursorValue(value.type, value.text, (mask & 4) != 0 ? value.length : length, (mask & 8) != 0 ? value.disabled : disabled);
    }

    public final boolean isNull() {
        return this.type == 'n';
    }

    /** True when only a part of the value was read. */
    public final boolean isTruncated() {
        return this.length > this.text.length();
    }

    public final boolean isDisabled() {
        return this.disabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CursorValue)) {
            return false;
        }
        CursorValue other = (CursorValue) obj;
        return this.type == other.type && this.text.equals(other.text) && this.length == other.length && this.disabled == other.disabled;
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(this.type, this.text, this.length, this.disabled);
    }

    @Override
    public final String toString() {
        return "CursorValue(type=" + this.type + ", text=" + this.text + ", length=" + this.length + ", disabled=" + this.disabled + ")";
    }
    /**
     * Decodes a value read through SqliteQueries.buildSortKey: 'n' for null, "b<length>:<hex of the
     * first bytes>", "t<length>:<first characters>", "i<integer>" or "r<real>". With [flagged], the
     * text starts with '1' or '0' (whether the row matches the text filter); a '0' row cannot be
     * picked.
     */
    public static CursorValue parse(String encoded, boolean flagged) {
        boolean disabled = false;
        if (flagged) {
            disabled = encoded.charAt(0) == '0';
            encoded = encoded.substring(1);
        }
        char type = encoded.charAt(0);
        String rest = encoded.substring(1);
        switch (type) {
            case 'n':
                return new CursorValue('n', "", 0L, disabled);
            case 'b':
            case 't': {
                int colon = rest.indexOf(':');
                long length = Long.parseLong(rest.substring(0, colon));
                return new CursorValue(type, rest.substring(colon + 1), length, disabled);
            }
            default:
                return new CursorValue(type, rest, rest.length(), disabled);
        }
    }
}
