package app.pinning;

/**
 * Connection settings of one SFTP file system. [expected] is the pinned host key fingerprint
 * (empty when none is stored yet); [callback] receives the fingerprint of a key seen for the
 * first time. [remotePath] is the folder on the server that the file system's root maps to.
 */
public final class HostKeyState {
    public final String host;
    public final int port;
    public final String username;
    public final String password;
    public final String keyFile;
    public final String expected;
    public final Object callback;
    public final String remotePath;

    public HostKeyState(String host, int port, String username, String password, String keyFile, String expected, kotlin.jvm.functions.Function1 callback, String remotePath) {
        T2.i.e("host", host);
        T2.i.e("username", username);
        T2.i.e("password", password);
        T2.i.e("keyFile", keyFile);
        T2.i.e("expected", expected);
        T2.i.e("callback", callback);
        T2.i.e("remotePath", remotePath);
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.keyFile = keyFile;
        this.expected = expected;
        this.callback = callback;
        this.remotePath = remotePath;
    }
}
