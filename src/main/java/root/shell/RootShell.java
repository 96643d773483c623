/*
 * Keeps one long-lived privileged shell process and runs commands through it one at a time.
 * ensureConnected spawns the shell, wires its stdin and stdout, starts a daemon thread for stderr,
 * and confirms the session by parsing the uid from id. exec serializes callers on connectLock,
 * connects on demand and reconnects once if a run throws. runCommand writes the command plus an
 * echoed unique marker, and a MarkerReader on the single-thread executor collects output until
 * that marker appears. disconnect tears everything down and sets uid to -1, which forces the next
 * call to reconnect.
 */
package root.shell;

import app.dialogs.StreamCallbacks;
import app.dialogs.TaskRunnable;

import kotlin.collections.ArrayDeque;
import collections.CollectionUtils;
import collections.EmptyValues;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.media.NamedThreadFactory;

import app.tasks.DialogBinding;
import app.tasks.DialogHelper;

import sequences.Chain;
import sequences.Errors;
import kotlin.Result.Failure;
import sequences.PlayerSetup;

import text.CharMatcher;
import app.strings.Encodings;
import text.GroupValues;
import kotlin.text.StringsKt;
import text.PatternMatch;
import app.text.StringUtils;

public final class RootShell implements Closeable {
	public RootShell(final ProcessSpawner spawner) {
		super();
		this.spawner = spawner;
		// A single thread means marker readers never overlap on the shared stdout.
		executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(17));
		uid = -1;
	}

	public static boolean ensureConnected(final RootShell owner) {
		synchronized (owner.connectLock) {
			// Fast path: a known uid plus a live process and streams means the session is usable.
			// Anything less is torn down and rebuilt from scratch.
			if (owner.uid >= 0 && owner.process != null && owner.stdin != null && owner.stdout != null) return true;
			owner.disconnect();
			owner.lastError = null;
			final ShellProcess process;
			try {
				// A null command asks the spawner for an interactive shell.
				process = owner.spawner.spawn(null);
			} catch (final Throwable t) {
				owner.lastError = "spawn failed: ".concat(formatError(t));
				final StreamCallbacks logger = RootShell.logger;
				if (logger != null) logger.invoke("connect: " + owner.lastError);
				return false;
			}
			owner.process = process;
			final OutputStream os = process.process.getOutputStream();
			owner.stdin = os;
			final InputStream is = process.process.getInputStream();
			owner.stdout = new BufferedReader(new InputStreamReader(is), 65536);
			// daemon thread for the shell's error stream
			final TaskRunnable client = new TaskRunnable(owner, process, null, 17);
			final Thread thread = new Thread(client);
			thread.setDaemon(true);
			thread.setName("twig-priv-err");
			thread.start();
			final ShellResult idResult;
			try {
				// The first command gets up to 60 s, against 20 s for ordinary commands in exec.
				idResult = owner.runCommand(60000L, "id");
			} catch (final Throwable fail) {
				owner.lastError = "id failed: ".concat(formatError(fail));
				final StreamCallbacks logger = RootShell.logger;
				if (logger != null) logger.invoke("connect: " + owner.lastError);
				owner.disconnect();
				return false;
			}
			// Output lines are joined with newlines before matching, so "uid=0(root) gid=0(root)"
			// gives group "0" and uid 0. No match, or a non-numeric group, leaves uid null.
			final PatternMatch match = CharMatcher.find(UID_PATTERN,
					CollectionUtils.join((Iterable) idResult.output, "\n", null, 62));
			final Integer uid;
			String group;
			if (match != null && (group = (String) ((GroupValues) match.groups()).get(1)) != null) {
				uid = StringsKt.toIntOrNull(group);
			} else {
				uid = null;
			}
			if (uid == null) {
				// Output and stderr are each cut to 200 characters to keep the logged reason
				// short.
				owner.lastError = "no uid in `id` output (exit=" + idResult.exitCode + ", out="
						+ StringUtils.take(200, CollectionUtils.join((Iterable) idResult.output, "\n", null, 62))
						+ ", err=" + StringUtils.take(200, idResult.error) + ")";
				final StreamCallbacks logger = RootShell.logger;
				if (logger != null) logger.invoke("connect: " + owner.lastError);
				owner.disconnect();
				return false;
			}
			// uid is set last, so the fast path above succeeds only after id has confirmed the
			// session.
			owner.uid = uid;
			final StreamCallbacks logger = RootShell.logger;
			if (logger != null) {
				logger.invoke("connect: ok, uid=" + uid);
			}
		}
		return true;
	}

	/**
	 * Unwraps an InvocationTargetException to its target, follows getCause links through
	 * ValueTransform.CAUSE, and joins the chain with " <- " into one line.
	 */
	public static String formatError(final Throwable t) {
		final InvocationTargetException invocation = t instanceof InvocationTargetException
				? (InvocationTargetException) t : null;
		Throwable target = null;
		if (invocation != null) target = invocation.getTargetException();
		final Chain simplified = Errors.causeChain(target != null ? target : t, ValueTransform.CAUSE);
		return Errors.joinChain(simplified instanceof Failure ? ((Failure) simplified).exception : new PlayerSetup(simplified),
				" <- ", 30);
	}

	/**
	 * Failures come back as results with exit -1 and an empty list: no shell after connecting, a
	 * lost shell that cannot be reconnected, or a retry that throws.
	 */
	public static ShellResult exec(final RootShell owner, final String cmd, final int flags) {
		// failures are logged only when bit 4 of flags is set
		final boolean quiet = (flags & 4) == 0;
		ShellResult result;
		// Holding connectLock for the whole run keeps callers from interleaving writes and marker
		// reads on the one shell.
		synchronized (owner.connectLock) {
			final boolean ready = owner.process != null && owner.stdin != null && owner.stdout != null;
			if (!ready && !ensureConnected(owner)) {
				result = new ShellResult(-1, EmptyValues.LIST, "no privileged shell");
			} else {
				ShellResult first = null;
				Throwable failure = null;
				try {
					// A non-zero exit is returned as is and never retried. Only a run that throws,
					// such as a timeout, leads to the reconnect below.
					first = owner.runCommand(20000L, cmd);
					if (!first.isSuccess() && !quiet) logFailure(cmd, first);
				} catch (final Throwable t) {
					failure = t;
				}
				if (failure != null) {
					// A failed run drops the shell; reconnect and try once more.
					owner.disconnect();
					if (!ensureConnected(owner)) {
						final String message = failure.getMessage();
						return new ShellResult(-1, EmptyValues.LIST, message == null ? "shell lost" : message);
					}
					ShellResult retry;
					try {
						retry = owner.runCommand(20000L, cmd);
					} catch (final Throwable t) {
						final String message = t.getMessage();
						retry = new ShellResult(-1, EmptyValues.LIST, message == null ? "shell lost" : message);
					}
					first = retry;
				}
				result = first;
			}
		}
		return result;
	}

	/**
	 * Does nothing without a logger. The command is cut to 160 characters and stderr to 200.
	 */
	public static void logFailure(final String cmd, final ShellResult r) {
		final StreamCallbacks logger = RootShell.logger;
		if (logger == null) return;
		logger.invoke("exec failed (exit=" + r.exitCode + "): " + StringUtils.take(160, cmd) + " | "
				+ StringUtils.take(200, r.error));
	}

	@Override
	public void close() {
		// Holding connectLock means no exec is mid-run. shutdownNow also interrupts a pending
		// marker reader.
		synchronized (connectLock) {
			disconnect();
			executor.shutdownNow();
		}
	}

	/** Runs [cmd] in a process of its own and returns its output as a stream. */
	public WaitingInputStream openStream(final String cmd) {
		// Uses a fresh process from the spawner instead of the shared shell, so it takes no lock
		// and can run beside exec.
		final ShellProcess p = spawner.spawn(cmd);
		final DialogBinding errors = new DialogBinding(this, p);
		final InputStream input = p.process.getInputStream();
		return new WaitingInputStream(p, errors, input);
	}

	/** Runs [cmd] in the shell and waits up to [timeoutMs] for its marker line. */
	public ShellResult runCommand(final long timeoutMs, final String cmd) {
		try {
			final OutputStream stdin = this.stdin;
			if (stdin == null) {
				throw new IllegalStateException("shell closed");
			}
			final BufferedReader stdout = this.stdout;
			if (stdout == null) {
				throw new IllegalStateException("shell closed");
			}
			// The counter plus nanoTime keeps the marker unique, so an earlier command's output
			// cannot be mistaken for this command's end.
			final String mark = "__twig_" + commandCounter++ + "_" + System.nanoTime() + "__";
			synchronized (commandLock) {
				// stderrBuffer is emptied under commandLock before the command is written.
				stderrBuffer.clear();
			}
			// the marker line carries the command's exit code
			final byte[] bytes = (cmd + "\necho " + mark + " $?\n").getBytes(Encodings.DEFAULT);
			stdin.write(bytes);
			stdin.flush();
			// Reading happens on the executor so that the wait below can time out; the calling
			// thread never blocks on stdout itself.
			final Future reader = executor.submit(new MarkerReader(stdout, mark, this));
			try {
				final Object result = reader.get(timeoutMs, TimeUnit.MILLISECONDS);
				return (ShellResult) result;
			} catch (final TimeoutException e) {
				// After a timeout the reader sits somewhere inside the command's output and cannot
				// be realigned with later markers, so the shell is dropped. The process is destroyed
				// first: closing the reader waits for the lock that the blocked read holds.
				reader.cancel(true);
				this.process.destroy();
				disconnect();
				throw new IllegalStateException(DialogHelper.concat("timed out: ", cmd));
			} catch (final ExecutionException e) {
				final Throwable cause = e.getCause();
				final Exception exception = cause instanceof Exception ? (Exception) cause : null;
				// An Exception thrown by the reader is rethrown unchanged; any other throwable
				// becomes an IllegalStateException carrying the wrapper's message.
				if (exception == null) {
					final String message = e.getMessage();
					throw new IllegalStateException(message == null ? "shell failed" : message);
				}
				throw exception;
			}
		} catch (final Throwable t) {
			// sneakyThrow lets checked exceptions from write or flush escape without a throws
			// clause.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Each resource is released in its own try, so a failure closing one still lets the others be
	 * released.
	 */
	public void disconnect() {
		try {
			final OutputStream stdin = this.stdin;
			if (stdin != null) stdin.close();
		} catch (final Throwable t) {
			// ignored
		}
		try {
			final BufferedReader stdout = this.stdout;
			if (stdout != null) stdout.close();
		} catch (final Throwable t) {
			// ignored
		}
		try {
			final ShellProcess process = this.process;
			if (process != null) process.destroy();
		} catch (final Throwable t) {
			// ignored
		}
		// Clearing the fields and uid makes ensureConnected rebuild the session on its next call.
		this.process = null;
		this.stdin = null;
		this.stdout = null;
		this.uid = -1;
	}

	/** Rethrows checked exceptions without declaring them. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static volatile StreamCallbacks logger;
	/**
	 * Numbers the markers and is shared by all instances.
	 */
	public static volatile int commandCounter;

	public ShellProcess process;
	public OutputStream stdin;
	public BufferedReader stdout;
	public final Object connectLock = new Object();
	public final Object commandLock = new Object();
	public final ProcessSpawner spawner;
	/**
	 * Reason for the last failed connect; reset to null at the start of each attempt.
	 */
	public volatile String lastError;
	/**
	 * Stays -1 until id output has been parsed, and disconnect sets it back to -1.
	 */
	public volatile int uid;

	public static final CharMatcher UID_PATTERN = new CharMatcher("uid=(\\d+)");

	public final ArrayDeque stderrBuffer = new ArrayDeque();
	public final ExecutorService executor;
}
