/*
 * Pairs a RemoteCmd from app.dialog with a long timestamp, and defines no equals or hashCode of
 * its own.
 */
package app.dialogs;

import app.dialog.RemoteCmd;

public final class TimedCommand {
    public final RemoteCmd command;
    public final long timestamp;

    public TimedCommand(long timestamp, RemoteCmd command) {
        this.timestamp = timestamp;
        this.command = command;
    }
}
