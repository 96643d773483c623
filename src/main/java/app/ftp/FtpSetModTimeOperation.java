/*
 * Sets a remote file's modification time with the MFMT command. The millisecond time is formatted
 * with the caller's SimpleDateFormat and sent, followed by one space and the encoded path, and the
 * reply is checked through g6.g_2.S into a Boolean. The pattern and time zone of the timestamp
 * come entirely from the format the caller passes in.
 */
package app.ftp;

import java.text.SimpleDateFormat;
import java.util.Date;
import app.fs2.XFile;
import org.apache.commons.net.ftp.FTPClient;

public final class FtpSetModTimeOperation extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final SettingsCache client;
    public final XFile file;
    public final SimpleDateFormat format;
    public final long time;

    @Override
    public final Object invoke(Object obj) {
        l2.Intrinsics.e("c", (FTPClient) obj);
        FTPClient op = (FTPClient) obj;
        return Boolean.valueOf(g6.g_2.S(op.sendCommand("MFMT", format.format(new Date(time)) + " " + client.encodePath(file.path))));
    }

    public FtpSetModTimeOperation(SettingsCache settingsCache, XFile xFile, SimpleDateFormat simpleDateFormat, long j) {
        super(1);
        this.client = settingsCache;
        this.file = xFile;
        this.format = simpleDateFormat;
        this.time = j;
    }
}
