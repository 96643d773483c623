/*
 * Signals that an archive needs a password; wrongPassword tells a rejected password apart from a
 * missing one, and the message ends with the archive path.
 */
package archive;

import l2.Intrinsics;

public final class PasswordException extends RuntimeException {
    public final boolean wrongPassword;

    public PasswordException(String archivePath, boolean wrong) {
        super((wrong ? "Wrong password for archive: " : "Password required for archive: ").concat(archivePath));
        Intrinsics.e("archivePath", archivePath);
        this.wrongPassword = wrong;
    }
}
