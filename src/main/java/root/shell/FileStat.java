/*
 * Holds one file's numeric mode, size, modification time in seconds and name, as printed by stat,
 * and maps them to an XFile. The type bits of the mode decide whether the file is a symlink or a
 * directory.
 */
package root.shell;

import app.fs2.XFile;

import app.git.ItemInfo;

/** stat -c '%f|%s|%Y|%n' output, parsed. */
public final class FileStat {
	public final int mode;
	public final long size;
	public final long mtime;
	public final Object name;

	public FileStat(final int mode, final ItemInfo info, final long size, final long mtime) {
		super();
		this.mode = mode;
		this.name = info;
		this.size = size;
		this.mtime = mtime;
	}

	public FileStat(final int mode, final long size, final long mtime, final String name) {
		super();
		this.mode = mode;
		this.size = size;
		this.mtime = mtime;
		this.name = name;
	}

	// 61440 masks the file type bits of the mode: 40960 is a symlink, 16384 a directory
	public boolean isSymlink() {
		return (mode & 61440) == 40960;
	}

	public XFile toFile() {
		final boolean isDir = (mode & 61440) == 16384;
		final long fileSize = (mode & 61440) == 16384 ? 0L : size;
		// Directories report size 0, and mtime seconds become milliseconds: 5 becomes 5000.
		return new XFile("file", (String) name, isDir, fileSize, mtime * 1000L, true, true, null, 128);
	}
}
