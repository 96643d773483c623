package app.shell;

import app.fs2.XFile;

/**
 * One entry printed by the privileged shell (find -printf '%M|%s|%T@|%p' or stat -c '%f|%s|%Y|%n'),
 * parsed by app.factory.Closer.parseFileEntry / parseHexEntry: the mode with its file-type bits,
 * the size, the modification time in whole seconds and the path.
 */
public final class TrackSelectionHolder {
    public final int mode;
    public final long size;
    public final long time;
    public final String path;

    public TrackSelectionHolder(int mode, long size, long time, String path) {
        this.mode = mode;
        this.size = size;
        this.time = time;
        this.path = path;
    }

    /* File-type bits 0xA000: a symbolic link. */
    public boolean isLink() {
        return (mode & 0xF000) == 0xA000;
    }

    /**
     * The entry as a local file. Directories get size 0; the time goes from seconds to
     * milliseconds. A link is reported as a non-directory link; callers that follow it replace
     * isDir.
     */
    public XFile toFile() {
        boolean isDir = (mode & 0xF000) == 0x4000;
        return new XFile("file", path, isDir, isDir ? 0L : size, time * 1000L, true, true, null, isLink(), null, Integer.valueOf(mode), 0);
    }

    @Override
    public String toString() {
        return "TrackSelectionHolder(mode=" + mode + ", size=" + size + ", time=" + time + ", path=" + path + ")";
    }
}
