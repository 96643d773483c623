/*
 * Value record of one command run: the exit code, the output lines and the stderr text. isSuccess
 * looks only for an exit code of 0, so the -1 that RootShell.exec uses for a missing or lost shell
 * counts as failure. equals and hashCode cover all three fields, so two runs with identical code,
 * lines and stderr compare equal.
 */
package root.shell;

import java.util.List;

import app.util.HashUtils;

/** Exit code, output lines and stderr of one finished command. */
public final class ShellResult {
	public ShellResult(final int exitCode, final List output, final String error) {
		super();
		this.exitCode = exitCode;
		this.output = output;
		this.error = error;
	}

	public final boolean isSuccess() {
		return exitCode == 0;
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof ShellResult)) return false;
		final ShellResult result = (ShellResult) other;
		if (exitCode != result.exitCode) return false;
		if (!output.equals(result.output)) return false;
		if (!error.equals(result.error)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		var result = Integer.hashCode(exitCode);
		result = (31 * result) + output.hashCode();
		result = (31 * result) + error.hashCode();
		return result;
	}

	@Override
	public String toString() {
		final var sb = new StringBuilder();
		sb.append("Result(code=");
		sb.append(exitCode);
		sb.append(", lines=");
		sb.append(output);
		sb.append(", err=");
		return HashUtils.append(sb, error, ")");
	}

	public final String error;
	public final int exitCode;
	public final Object output;
}
