package app.ui;

/**
 * Thrown when the user cancels an install (PackageInstallHelper.installApks checks the flag
 * between copied blocks). TaskRunnable2's install end reports every error but this one.
 */
public final class CancellationMarker extends java.util.concurrent.CancellationException {
    public CancellationMarker() {
        super("cancelled");
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
