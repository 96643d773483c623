package app.secure;

/** The encryption key is not available (e.g. device locked or keystore failure). */
public final class KeyUnavailableException extends IllegalStateException {
    /**
     * Unchecked, so encrypt can throw it without declaring it.
     */
    public KeyUnavailableException() {
        super("encryption key unavailable (locked?)");
    }
}
