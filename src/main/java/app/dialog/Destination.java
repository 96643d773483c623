package app.dialog;

/**
 * Common type of what a settings entry opens: ActivityRef, HostedApp or IntentList.
 */
public interface Destination {
}
