package app.shell;

import app.shell.ShellQuote;
import app.shell.StatLineParser;
import app.fs2.UnixMetadata;
import app.fs2.XFile;

import root.shell.ShellResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The privileged shell as the local file system uses it: file checks, listings, stat, SELinux
 * context and time changes for paths the app process cannot reach directly. Every command goes
 * through [RootShell.exec], so a lost shell gives empty results rather than exceptions.
 */
public final class Session {
    public final RootShell shell;

    /**
     * Whether this shell's find understands -printf; null until LocalFileSystem.walk has probed
     * it once.
     */
    public volatile Boolean findSupported;

    public Session(RootShell shell) {
        this.shell = shell;
    }

    /** True when [path] exists; a dangling symlink counts as existing. */
    public boolean exists(String path) {
        String quoted = ShellQuote.shellQuote(path);
        return RootShell.exec(shell, "[ -e " + quoted + " ] || [ -L " + quoted + " ]", 2).isSuccess();
    }

    /**
     * The entries of directory [path]; symlinks that resolve to a directory count as folders.
     * Null when the listing failed without any output.
     */
    public ArrayList listDirectory(String path) {
        // Flags 6 log a failing find.
        ShellResult result = RootShell.exec(shell, "find -H " + ShellQuote.shellQuote(path)
                + " -maxdepth 1 -mindepth 1 -exec stat -c '%f|%s|%Y|%n' {} +", 6);
        List lines = (List) result.output;
        if (!result.isSuccess() && lines.isEmpty()) {
            return null;
        }
        ArrayList entries = new ArrayList(lines.size());
        ArrayList links = new ArrayList();
        for (Object line : lines) {
            TrackSelectionHolder entry = StatLineParser.parseHexEntry((String) line);
            if (entry == null) {
                continue;
            }
            if (entry.isLink()) {
                links.add(entry.path);
            }
            entries.add(entry.toFile());
        }
        if (links.isEmpty()) {
            return entries;
        }
        // Links are resolved 200 at a time; stat fails for broken links but still prints the
        // others, so its exit code is ignored.
        HashSet directories = new HashSet();
        for (int start = 0; start < links.size(); start += 200) {
            StringBuilder command = new StringBuilder("stat -L -c '%f|%n'");
            for (Object link : links.subList(start, Math.min(links.size(), start + 200))) {
                command.append(' ').append(ShellQuote.shellQuote((String) link));
            }
            for (Object output : (List) RootShell.exec(shell, command.toString(), 2).output) {
                String line = (String) output;
                int bar = line.indexOf('|');
                if (bar > 0 && isDirectoryMode(line.substring(0, bar))) {
                    directories.add(line.substring(bar + 1));
                }
            }
        }
        if (directories.isEmpty()) {
            return entries;
        }
        ArrayList marked = new ArrayList(entries.size());
        for (Object item : entries) {
            XFile file = (XFile) item;
            marked.add(directories.contains(file.path) ? XFile.withChanges(file, null, true, 0L, null, 251) : file);
        }
        return marked;
    }

    /** The entry at [path], or null when stat fails (missing path, no shell). */
    public XFile resolvePath(String path) {
        String quoted = ShellQuote.shellQuote(path);
        ShellResult result = RootShell.exec(shell, "stat -c '%f|%s|%Y|%n' " + quoted, 2);
        if (!result.isSuccess()) {
            return null;
        }
        TrackSelectionHolder entry = null;
        for (Object line : (List) result.output) {
            entry = StatLineParser.parseHexEntry((String) line);
            if (entry != null) {
                break;
            }
        }
        if (entry == null) {
            return null;
        }
        if (!entry.isLink()) {
            return entry.toFile();
        }
        // A link is a folder when its target is one; a broken link is not.
        List target = (List) RootShell.exec(shell, "stat -L -c '%f' " + quoted, 2).output;
        boolean isDir = !target.isEmpty() && isDirectoryMode((String) target.get(0));
        return XFile.withChanges(entry.toFile(), null, isDir, 0L, null, 251);
    }

    /**
     * Unix metadata of [path] itself (a link is not followed). With [withContext] set, the
     * SELinux context is attached as well. Null when stat fails.
     */
    public UnixMetadata stat(String path, boolean withContext) {
        ShellResult result = RootShell.exec(shell, "stat -c '%f|%u|%g|%s|%Y|%X|%Z' " + ShellQuote.shellQuote(path), 2);
        List lines = (List) result.output;
        if (!result.isSuccess() || lines.isEmpty()) {
            return null;
        }
        String[] fields = ((String) lines.get(0)).trim().split("\\|");
        if (fields.length < 7) {
            return null;
        }
        try {
            // %f is the raw mode in hex; times are whole seconds.
            int mode = Integer.parseInt(fields[0], 16);
            long uid = Long.parseLong(fields[1]);
            long gid = Long.parseLong(fields[2]);
            long size = Long.parseLong(fields[3]);
            long modified = Long.parseLong(fields[4]) * 1000L;
            long accessed = Long.parseLong(fields[5]) * 1000L;
            Long changed = Long.valueOf(Long.parseLong(fields[6]) * 1000L);
            return new UnixMetadata(mode, uid, gid, size, modified, accessed, changed, withContext ? selinuxContext(path) : null);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The SELinux context of [path] from "ls -Zd", or null. */
    public String selinuxContext(String path) {
        ShellResult result = RootShell.exec(shell, "ls -Zd -- " + ShellQuote.shellQuote(path), 2);
        List lines = (List) result.output;
        if (!result.isSuccess() || lines.isEmpty()) {
            return null;
        }
        String line = ((String) lines.get(0)).trim();
        int space = line.indexOf(' ');
        String context = space < 0 ? line : line.substring(0, space);
        // user:role:type:level, where the level may itself contain colons.
        return Pattern.matches("[^:\\s]+:[^:\\s]+:[^:\\s]+:[^\\s]+", context) ? context : null;
    }

    /**
     * Sets the modification time of [path] with touch -t, which takes local time in
     * yyyyMMddHHmm.ss form; milliseconds are dropped.
     */
    public boolean setModified(long time, String path) {
        String stamp = new SimpleDateFormat("yyyyMMddHHmm.ss", Locale.US).format(new Date(time));
        return RootShell.exec(shell, "touch -m -t " + stamp + " " + ShellQuote.shellQuote(path), 6).isSuccess();
    }

    /** Hex mode text (as stat %f prints it) of a directory. */
    private static boolean isDirectoryMode(String hexMode) {
        try {
            return (Integer.parseInt(hexMode.trim(), 16) & 0xf000) == 0x4000;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
