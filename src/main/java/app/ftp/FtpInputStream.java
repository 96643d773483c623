/*
 * Wraps the data stream of an FTP download so that closing it also ends the transfer on its
 * control connection. The data stream is closed first, then completePendingCommand reads the
 * transfer's final reply, and the client is released even if either step throws. A failure from
 * completePendingCommand goes to l3.d_2.E instead of propagating.
 */
package app.ftp;

import java.io.FilterInputStream;
import java.io.IOException;
import org.apache.commons.net.ftp.FTPClient;

public final class FtpInputStream extends FilterInputStream {
    public final SettingsCache client;
    public final FTPClient session;

    public FtpInputStream(java.io.InputStream sessionInput, SettingsCache settingsCache, FTPClient ftpClient) {
        super(sessionInput);
        this.client = settingsCache;
        this.session = ftpClient;
    }

    @Override
    public final void close() throws IOException {
        SettingsCache settingsCache = client;
        FTPClient ftpClient = session;
        try {
            super.close();
        } finally {
            try {
                ftpClient.completePendingCommand();
            } catch (Throwable th) {
                l3.d_2.E(th);
            }
            settingsCache.getClass();
            SettingsCache.releaseClient(ftpClient);
        }
    }
}
