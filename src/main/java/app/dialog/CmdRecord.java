/*
 * Pairs a RemoteCmd with a long time value; both fields are immutable.
 */
package app.dialog;

public final class CmdRecord {
    public final RemoteCmd cmd;
    public final long time;

    public CmdRecord(long j, RemoteCmd remoteCmd) {
        this.time = j;
        this.cmd = remoteCmd;
    }
}
