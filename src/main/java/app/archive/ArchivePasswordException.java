/*
 * Unchecked error for an archive needing a password; the message and wrongPassword tell a missing
 * password apart from a rejected one.
 */
package app.archive;

import app.lang.Checks;

public final class ArchivePasswordException extends RuntimeException {

    public final boolean wrongPassword;

    public ArchivePasswordException(final java.lang.String archivePath, final boolean wrongPassword) {
        super(messageFor(archivePath, wrongPassword));
        this.wrongPassword = wrongPassword;
    }

    private static String messageFor(String archivePath, boolean wrongPassword) {
        Checks.checkParam("archivePath", archivePath);
        return (wrongPassword ? "Wrong password for archive: " : "Password required for archive: ").concat(archivePath);
    }
}
