package app.util;

/** The website list could not be written (SiteUtils.saveSite). */
public final class SiteSaveException extends RuntimeException {
    public SiteSaveException(String message) {
        super(message);
    }
}
