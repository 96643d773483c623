package root.shell;

/** Starts a shell process, or a process running one given command. */
public interface ProcessSpawner {
	/** An interactive shell for a null command, else a process running [command]. */
	ShellProcess spawn(String command);
}
