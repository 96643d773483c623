package app.shell;

/**
 * A started process (a privileged shell, or one command run through it) and the way to end it.
 */
public final class ProcessWrapper {
    public final Process process;

    public ProcessWrapper(Process process) {
        this.process = process;
    }

    /** Kills the process if it still runs; its streams are closed with it. */
    public final void destroy() {
        this.process.destroy();
    }
}
