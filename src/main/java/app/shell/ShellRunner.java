package app.shell;

/**
 * Starts processes with the privileges of one privileged mode (su, Shizuku). A null command starts
 * a bare interactive shell that reads commands from its stdin; otherwise the command runs alone.
 */
public interface ShellRunner {
    ProcessWrapper spawn(String command);
}
