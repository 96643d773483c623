package app.ftp;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Closing this stream also ends the transfer and hands the FTP client back through releaseClient.
 */
public final class FtpInputStream extends FilterInputStream {
    public final SettingsCache client;
    public final K3.FTPClient session;

    public FtpInputStream(M3.c_2 sessionInput, SettingsCache settingsCache, K3.FTPClient ftpClient) {
        super(sessionInput);
        this.client = settingsCache;
        this.session = ftpClient;
    }

    @Override
    public final void close() throws IOException {
        SettingsCache settingsCache = client;
        K3.FTPClient ftpClient = session;
        try {
            super.close();
        } finally {
            try {
                ftpClient.e();
            } catch (Throwable th) {
                l3.d_2.E(th);
            }
            settingsCache.getClass();
            SettingsCache.releaseClient(ftpClient);
        }
    }
}
