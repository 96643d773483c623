package app.sqlite;

/**
 * Holder for one response entry. Every field is fixed at construction and taken as given, null
 * included.
 */
public final class ResourceEntry {
    public final boolean collection;
    public final String contentType;
    public final String etag;
    public final boolean hidden;
    public final String href;
    public final int statusCode;

    public ResourceEntry(String string, int n, String string2, boolean bl, boolean bl2, String string3) {
        this.href = string;
        this.statusCode = n;
        this.contentType = string2;
        this.collection = bl;
        this.hidden = bl2;
        this.etag = string3;
    }
}
