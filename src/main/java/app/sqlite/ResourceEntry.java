/*
 * Describes one resource, either from a listing or from a share found on the network. The first
 * constructor fills href, status, content type, collection flag, hidden flag and etag. The second
 * builds a share entry through the first and then records the announced details.
 */
package app.sqlite;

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

    // A share found by the LAN scan (browser.ScanCoroutine): what its discovery reply announced.
    public String name;
    public String host;
    public int port;
    public boolean readOnly;
    public boolean requiresLogin;
    public String scope;

    public ResourceEntry(String name, String host, int port, boolean readOnly, boolean requiresLogin, String scope) {
        this("http://" + host + ":" + port + "/", 0, null, true, false, null);
        this.name = name;
        this.host = host;
        this.port = port;
        this.readOnly = readOnly;
        this.requiresLogin = requiresLogin;
        this.scope = scope;
    }
}
