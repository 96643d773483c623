package app.dialog;

/**
 * Common type of the targets a launch can name: ActivityTarget, IntentsTarget and HostedTarget.
 */
public interface LaunchTarget {
}
