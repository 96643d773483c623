/*
 * Answers questions about paths by sending commands through the RootShell owner and parsing their
 * text output. exists runs a test expression, stat runs one stat, and list runs find with stat
 * over the direct children. stat and list parse their lines through SpecialNodeHelper.parseStat
 * into FileStat records and turn them into XFile entries. Plain stat reports symlinks only as
 * links, so stat and list issue a second stat -L to learn whether each target is a directory.
 * Entries whose target is a directory are then rebuilt with XFile.withChanges.
 */
package root.shell;

import app.fs2.XFile;

import app.dialogs.StreamCallbacks;

import app.tasks.DialogHelper;

import collections.CollectionUtils;
import collections.CollectionUtils2;

import helpers.SpecialNodeHelper;

import quoting.NodeStateHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.text.StringsKt;
import app.text.StringUtils;

/**
 * Checks, lists and stats files through the privileged shell's test, find and
 * stat commands.
 */
public final class FileLister {
	/**
	 * Cast to RootShell by exists, list and stat to run their commands.
	 */
	public final Object owner;

	public FileLister(final RootShell owner) {
		super();
		this.owner = owner;
	}

	public boolean exists(final String path) {
		final StreamCallbacks logger = RootShell.logger;
		final String cmd = org.bouncycastle.jcajce.provider.asymmetric.a_2.i("[ -e ", NodeStateHelper.quote(path), " ]");
		// Flags 2 leave bit 4 clear, so a missing path (non-zero exit) is not logged as a failure.
		// Any non-zero exit, including the -1 for no shell, reads as false.
		return RootShell.exec((RootShell) owner, cmd, 2).isSuccess();
	}

	/**
	 * Lists the entries of directory [path]; symlinks that resolve to a
	 * directory count as folders. Returns null when the listing failed
	 * without any output.
	 */
	public ArrayList list(final String path) {
		final StreamCallbacks logger = RootShell.logger;
		// stat prints each child as hex mode, size, modification seconds and name, separated by
		// bars. -H follows a symlink only when it is the start path, and -exec ... + passes many
		// names to each stat call.
		final String cmd = org.bouncycastle.jcajce.provider.asymmetric.a_2.i("find -H ", NodeStateHelper.quote(path),
				" -maxdepth 1 -mindepth 1 -exec stat -c '%f|%s|%Y|%n' {} +");
		final RootShell shell = (RootShell) owner;
		// Flags 6 set bit 4, so a failed listing is logged.
		final ShellResult out = RootShell.exec(shell, cmd, 6);
		final List lines = (List) out.output;
		// A failed exit that still produced output is parsed anyway, so readable entries come back
		// even when find hit errors on others.
		if (!out.isSuccess() && lines.isEmpty()) return null;
		final ArrayList entries = new ArrayList(lines.size());
		final ArrayList symlinks = new ArrayList();
		final Iterator lineIterator = lines.iterator();
		while (lineIterator.hasNext()) {
			final FileStat stat = SpecialNodeHelper.parseStat((String) lineIterator.next());
			// Lines parseStat cannot read are skipped rather than failing the whole listing.
			if (stat == null) continue;
			if (stat.isSymlink()) symlinks.add((String) stat.name);
			entries.add(stat.toFile());
		}
		if (symlinks.isEmpty()) return entries;

		// Resolve the symlinks 200 at a time and collect those that point at
		// directories, then mark their entries as folders.
		final HashSet dirs = new HashSet();
		final int size = symlinks.size();
		// The capacity is the ceiling of size/200: 450 links give 2 + 1 = 3 chunks, holding 200,
		// 200 and 50 names.
		final ArrayList chunks = new ArrayList(size / 200 + (size % 200 == 0 ? 0 : 1));
		// start >= 0 ends the loop if start += 200 ever wraps past Integer.MAX_VALUE.
		for (int start = 0; start >= 0 && start < size; start += 200) {
			int count = size - start;
			if (200 <= count) count = 200;
			final ArrayList chunk = new ArrayList(count);
			for (int index = 0; index < count; index++) {
				chunk.add(symlinks.get(index + start));
			}
			chunks.add(chunk);
		}
		final Iterator chunkIterator = chunks.iterator();
		while (chunkIterator.hasNext()) {
			final List chunk = (List) chunkIterator.next();
			final ShellResult resolved = RootShell.exec(shell,
					"stat -L -c '%f|%n' ".concat(CollectionUtils.join(chunk, " ", ValueTransform.QUOTE_ARG, 30)), 2);
			final Iterator resolvedIterator = ((Iterable) resolved.output).iterator();
			while (resolvedIterator.hasNext()) {
				final String line = (String) resolvedIterator.next();
				// Only the first bar splits mode from name, so names that contain bars stay whole,
				// and bar > 0 rejects lines with nothing before the bar. Example: "41ed|/x/link"
				// parses to 0x41ed, whose type bits equal 16384, a directory.
				final int bar = StringUtils.indexOf(line, '|', 0, 6);
				if (bar > 0) {
					final Integer mode = StringsKt.toIntOrNull(line.substring(0, bar), 16);
					if (mode != null && (mode & 61440) == 16384) dirs.add(line.substring(bar + 1));
				}
			}
		}
		// No link resolved to a directory, so the first-pass entries are returned unchanged.
		if (dirs.isEmpty()) return entries;
		final ArrayList marked = new ArrayList(CollectionUtils2.sizeOrDefault(entries, 10));
		final Iterator entryIterator = entries.iterator();
		while (entryIterator.hasNext()) {
			final XFile e = (XFile) entryIterator.next();
			// Entries are matched on path against the names stat -L printed. Both passes print the
			// names as find produced them, so the two sides compare directly.
			marked.add(dirs.contains(e.path) ? XFile.withChanges(e, null, true, 0L, null, 251) : e);
		}
		return marked;
	}

	/** Single stat of [path]; symlinks resolve (broken → not a folder). */
	public XFile stat(final String path) {
		final StreamCallbacks logger = RootShell.logger;
		final String cmd = DialogHelper.concat("stat -c '%f|%s|%Y|%n' ", NodeStateHelper.quote(path));
		final RootShell shell = (RootShell) owner;
		final ShellResult out = RootShell.exec(shell, cmd, 2);
		Integer mode = null;
		// A non-zero exit, including the -1 from a missing shell, means no file.
		if (!out.isSuccess()) return null;
		FileStat s = null;
		final Iterator iterator = ((Iterable) out.output).iterator();
		while (iterator.hasNext()) {
			s = SpecialNodeHelper.parseStat((String) iterator.next());
			if (s != null) break;
		}
		// Output lines are tried in order and the first parsable one wins; if none parses, the
		// result is null.
		if (s == null) return null;
		if (!s.isSymlink()) return s.toFile();
		// The link: follow it to see if it points at a directory.
		final StreamCallbacks logger2 = RootShell.logger;
		// stat -L follows the link. When no first line parses as a hex mode, mode stays null and
		// the link is returned as a non-folder.
		final String modeStr = (String) CollectionUtils
				.firstOrNull((List) RootShell.exec(shell, "stat -L -c '%f' " + NodeStateHelper.quote(path), 2).output);
		if (modeStr != null) {
			final String trimmed = StringUtils.trim(modeStr).toString();
			if (trimmed != null) mode = StringsKt.toIntOrNull(trimmed, 16);
		}
		final boolean isDir = mode != null && (mode & 61440) == 16384;
		return XFile.withChanges(s.toFile(), null, isDir, 0L, null, 251);
	}

	/** Holds an empty set instead of a shell. */
	public FileLister() {
		super();
		this.owner = new CopyOnWriteArraySet<>();
	}

	public volatile Object cache;
}
