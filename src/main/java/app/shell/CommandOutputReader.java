package app.shell;

import collections.CollectionUtils;
import root.shell.ShellResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.text.StringsKt;
import app.text.StringUtils;
import text.StringUtils2;

/**
 * Collects the output lines of one command up to its marker line, which
 * carries the exit code, and takes the stderr lines gathered meanwhile.
 */
public final class CommandOutputReader implements Callable {
	public CommandOutputReader(final BufferedReader src, final String mark, final RootShell owner) {
		super();
		this.reader = src;
		this.mark = mark;
		this.shell = owner;
	}

	@Override
	public Object call() throws IOException {
		final BufferedReader src = this.reader;
		final String mark = this.mark;
		final RootShell owner = this.shell;
		final ArrayList out = new ArrayList();
		while (true) {
			final String line = src.readLine();
			// readLine gives null when the shell's stdout ended before the marker arrived.
			if (line == null) {
				throw new IllegalStateException("shell closed");
			}
			// Every line before the marker is output. The marker is unique per command, so
			// ordinary output is unlikely to match it.
			if (StringUtils2.startsWith(line, mark, false)) {
				final String rest = line.substring(mark.length());
				// A marker with no parseable code yields exit code -1.
				final Integer code = StringsKt.toIntOrNull(StringUtils.trim(rest).toString());
				final String err;
				// The buffer is read under queueLock, the same lock runCommand holds while
				// clearing it before the command is sent.
				synchronized (owner.queueLock) {
					err = CollectionUtils.join(owner.outputBuffer, "\n", null, 62);
				}
				return new ShellResult(code != null ? code : -1, out, err);
			}
			out.add(line);
		}
	}

	public final BufferedReader reader;
	public final String mark;
	public final RootShell shell;
}
