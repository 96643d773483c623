/*
 * Exposes the whole local tree from / as a FileSystem whose entries are XFile values built from
 * java.io.File, and retries listing, stat, read, write, mkdir, delete, rename and timestamp
 * changes through a root shell when the process cannot do them itself. The static shell, the
 * per-thread bypass flag and changeListener are shared by all instances, and fallback code obtains
 * the shell through currentShell so a single thread can switch the fallback off. Deletes, moves
 * and renames report absolute paths to changeListener, and write streams are wrapped with it when
 * set. Checked exceptions from the tree walk and from opening streams are rethrown unchanged
 * through sneakyThrow.
 */
package app.files.local;

import app.dialogs.SortKeyComparator2;
import app.dialogs.StreamCallbacks;

import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.xfile.TransferException;
import app.fs2.XFile;

import archive.EncryptingOutputStream;

import common.ShellCloseAction;

import fsdefaults.FileSystemDefaults;

import nodes.NodeStateHelper;

import parsing.SpecialNodeHelper;

import root.shell.FileLister;
import root.shell.FileStat;
import root.shell.RootShell;
import root.shell.ShellDataSource;
import root.shell.ShellProcess;
import root.shell.ShellResult;
import root.shell.WaitingOutputStream;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

/**
 * LocalFileSystem — implements {@link FileSystem} for the local file system
 * through {@link File}, falling back to a root shell for paths the process
 * itself cannot access.  Uses the {@code file} scheme and is rooted at {@code /}.
 */
public final class LocalFileSystem implements FileSystem {

    /**
     * Always the directory /, set once in the constructor; root() converts it to an XFile on each
     * call.
     */
    public final File root;
    /**
     * Fixed label returned by getLabel.
     */
    public final String displayName;
    /**
     * Always "file", the same scheme string that toFileInfo and the shell-route results use.
     */
    public final String scheme;

    // Notified with the absolute path of every file that is changed, moved or deleted.
    public static volatile StreamCallbacks changeListener;

    // ── Shell fallback for inaccessible paths ─────────────────────────────────
    // When a path is not accessible to the current process, entries are listed,
    // stat'ed, read and written through this shell instead.  Null disables the fallback.
    public static volatile FileLister shell;

    // When set to TRUE on the current thread, the shell fallback is disabled.
    public static final ThreadLocal<Boolean> bypassFlag = new ThreadLocal<>();

    /**
     * Returns the current shell, or null if the fallback is disabled on this thread.
     * All shell-fallback paths should call this instead of reading [shell] directly.
     */
    public static FileLister currentShell() {
        // ThreadLocal.get returns null on a thread that never set the flag, and
        // Boolean.TRUE.equals treats that as not bypassed; a thread that sets TRUE keeps the
        // bypass until it sets another value or removes it.
        return Boolean.TRUE.equals(bypassFlag.get()) ? null : shell;
    }

    /**
     * Returns true if a shell is available and the parent of [f] is missing or
     * not readable, signalling that the shell fallback should be attempted.
     */
    public static boolean needsShellAccess(File f) {
        // Without a shell there is nothing to fall back to, so callers go straight to their
        // local-only result.
        if (currentShell() == null) return false;
        File parent = f.getParentFile();
        // A null parent means the path has none, as for / itself or a bare relative name like "x",
        // and such paths always count as needing the shell.
        if (parent == null) return true;
        // Only the parent's readability is tested: for /data/app/x with /data/app unreadable this
        // returns true, while a missing file in a readable directory returns false, so callers
        // report it absent without asking the shell.
        return !parent.canRead();
    }

    // ─────────────────────────────────────────────────────────────────────

    /**
     * Breadth-first walk below [dir] up to [maxDepth] levels, reporting every entry
     * to [callback].  Directories that cannot be listed locally are walked through
     * the shell.
     */
    public static void walkTree(XFile dir, int maxDepth,
                                 Function1<File, XFile> toFileInfo,
                                 Function0<Boolean> cancelled,
                                 Function1<XFile, Unit> callback) {
        try {
        // Queue of (directory, depth) pairs used FIFO through addLast and removeFirst, so the walk
        // is breadth-first; dir starts at depth 0.
        Deque<Pair<XFile, Integer>> stack = new ArrayDeque<>();
        stack.addLast(new Pair<>(dir, 0));
        outerLoop:
        while (!stack.isEmpty() && !cancelled.invoke()) {
            Pair<XFile, Integer> entry = stack.removeFirst();
            XFile fi = entry.getFirst();
            int depth = entry.getSecond();
            // A directory at depth d has its children reported at level d+1, so with maxDepth 2
            // the children of dir and their children are reported and nothing deeper; maxDepth 0
            // or less reports nothing.
            if (depth >= maxDepth) continue;
            // listFiles returns null when the path is not a directory or cannot be read, which is
            // what routes this directory to the shell.
            File[] listing = new File(fi.getPath()).listFiles();
            if (listing == null) {
                // Shell fallback — one `find` call covers everything inside this dir.
                FileLister sh = currentShell();
                if (sh != null) {
                    String fiPath;
                    // Made absolute so the prefix test below matches the paths find prints, which
                    // begin with the start path as given.
                    fiPath = new File(fi.getPath()).getAbsolutePath();
                    // The shell covers only the levels still allowed: with maxDepth 3 and a
                    // directory found at depth 1, remainingDepth is 2.
                    int remainingDepth = maxDepth - depth;
                    if (!cancelled.invoke()) {
                        // A cached answer skips the probe, so the probe runs only while the shell
                        // has none stored.
                        Boolean cached = sh.getSupportsFindPrintf();
                        boolean supportsPrintf;
                        if (cached != null) {
                            supportsPrintf = cached;
                        } else {
                            // Probe once whether find(1) understands -printf; the result is cached on the shell.
                            ShellResult probe = RootShell.exec(sh.getShell(),
                                    "find / -maxdepth 0 -printf '%M|%s|%T@|%p\\0\\n'", 2);
                            // Support is assumed only if an output line ends in the NUL that
                            // -printf emits and its remainder parses as a find record; a failed
                            // command or unparsable output leaves it false.
                            supportsPrintf = false;
                            if (probe.isSuccess()) {
                                for (String line : probe.getOutput()) {
                                    if (line.endsWith("\0")
                                            && SpecialNodeHelper.parseFindLine(line.substring(0, line.length() - 1)) != null) {
                                        supportsPrintf = true;
                                        break;
                                    }
                                }
                            }
                            // Storing false as well as true keeps later walks from probing a find
                            // that lacks -printf again.
                            sh.setSupportsFindPrintf(supportsPrintf);
                        }
                        if (!supportsPrintf) {
                            // Old find without -printf support: fall back to a breadth-first walk via list().
                            Deque<Pair<String, Integer>> bfsDeque = new ArrayDeque<>();
                            bfsDeque.addLast(new Pair<>(fiPath, 0));
                            while (!bfsDeque.isEmpty()) {
                                if (cancelled.invoke()) break;
                                Pair<String, Integer> bfsEntry = bfsDeque.removeFirst();
                                String currentPath = bfsEntry.getFirst();
                                int currentDepth = bfsEntry.getSecond();
                                if (currentDepth >= remainingDepth) continue;
                                List<XFile> children = sh.list(currentPath);
                                // A null listing is treated as empty, so an unreadable
                                // subdirectory is skipped rather than failing the walk.
                                if (children == null) children = Collections.emptyList();
                                for (XFile child : children) {
                                    // Continuing the labelled outer loop re-tests cancelled in its
                                    // condition, which ends the whole walk.
                                    if (cancelled.invoke()) continue outerLoop;
                                    callback.invoke(child);
                                    if (child.isDir()) bfsDeque.addLast(new Pair<>(child.getPath(), currentDepth + 1));
                                }
                            }
                            // Skips the local listing loop below, since listing was null for this
                            // directory.
                            continue;
                        }
                        Deque<Pair<String, Integer>> subStack = new ArrayDeque<>();
                        // Each entry pairs a start path with its own -maxdepth; symlinked
                        // directories found below are pushed here to be walked by a separate find.
                        subStack.addLast(new Pair<>(fiPath, remainingDepth));
                        while (!subStack.isEmpty()) {
                            if (cancelled.invoke()) break;
                            Pair<String, Integer> subEntry = subStack.removeFirst();
                            String currentPath = subEntry.getFirst();
                            int limit = subEntry.getSecond();
                            // A link whose depth budget is used up has already been reported but
                            // is not entered.
                            if (limit <= 0) continue;
                            // Normalised to end in exactly one slash, so /data/ and /data both
                            // give /data/, and / gives /, for the containment test below.
                            String prefix = StringsKt.trimEnd(currentPath, '/') + "/";
                            // `-H` follows the starting path if it is a symlink; entries are NUL-separated.
                            String findCmd = "exec find -H " + NodeStateHelper.shellQuote(currentPath) + " -mindepth 1 -maxdepth " + limit
                                + " -printf '%M|%s|%T@|%p\\0'";
                            BufferedReader reader;
                            try {
                                reader = new BufferedReader(
                                    new InputStreamReader(sh.getShell().openStream(findCmd), Charsets.UTF_8), 65536);
                            } catch (Exception e) {
                                // An IOException while opening skips just this start path; any
                                // other exception propagates to the outer catch.
                                if (e instanceof IOException) continue;
                                throw e;
                            }
                            try (BufferedReader in = reader) {
                                // Records are split on NUL rather than newline because file names
                                // may contain newlines; a record can span reads, so it accumulates
                                // in entry2 across buffer refills.
                                char[] buf = new char[16384];
                                StringBuilder entry2 = new StringBuilder();
                                readLoop:
                                while (!cancelled.invoke()) {
                                    int n = in.read(buf);
                                    if (n < 0) break;
                                    for (int i = 0; i < n; i++) {
                                        if (buf[i] != '\0') { entry2.append(buf[i]); continue; }
                                        if (cancelled.invoke()) break readLoop;
                                        String entryStr = entry2.toString();
                                        FileStat st = SpecialNodeHelper.parseFindLine(entryStr);
                                        // Cleared before any skip so the next record never
                                        // inherits characters from this one; text left without a
                                        // closing NUL at end of stream is never parsed.
                                        entry2.setLength(0);
                                        // Unparsable records and names outside the start directory
                                        // are dropped.
                                        if (st == null || !st.getName().startsWith(prefix)) continue;
                                        XFile fileInfo;
                                        if (st.isSymlink()) {
                                            // Symlink: resolve target type via stat -L so the file
                                            // browser can navigate into symlinked directories.
                                            String quoted = NodeStateHelper.shellQuote(st.getName());
                                            String statOut = CollectionsKt.firstOrNull(
                                                    RootShell.exec(sh.getShell(), "stat -L -c '%f' " + quoted, 2)
                                                        .getOutput());
                                            Integer modeInt = null;
                                            if (statOut != null) {
                                                // The first output line is trimmed and parsed as
                                                // hexadecimal; anything unparsable leaves modeInt
                                                // null.
                                                String modeHex = StringsKt.trim((CharSequence) statOut).toString();
                                                modeInt = StringsKt.toIntOrNull(modeHex, 16);
                                            }
                                            XFile base = st.toFile();
                                            // 0xF000 masks the file-type bits of the st_mode
                                            // printed by %f and 0x4000 is the directory type, so a
                                            // mode of 41ed resolves to a directory; a failed stat
                                            // leaves modeInt null and the link is treated as a
                                            // non-directory.
                                            boolean isDir = modeInt != null && (modeInt & 0xF000) == 0x4000;
                                            fileInfo = XFile.withChanges(base, null, isDir, 0L, null, 251);
                                        } else {
                                            fileInfo = st.toFile();
                                        }
                                        callback.invoke(fileInfo);
                                        // Plain directories are already covered by this find's own
                                        // -maxdepth; only symlinked directories need a new walk,
                                        // because find -H follows links only at its start path.
                                        if (st.isSymlink() && fileInfo.isDir()) {
                                            // Walk into the link target and reduce the remaining depth
                                            // by the number of path components below the prefix.
                                            String rel = st.getName().substring(prefix.length());
                                            int slashes = 0;
                                            for (int ci = 0; ci < rel.length(); ci++) if (rel.charAt(ci) == '/') slashes++;
                                            // Example: prefix /data/, name /data/a/link and limit
                                            // 3 give rel a/link with one slash, so the link is
                                            // re-walked with limit 1; a result of 0 or below is
                                            // skipped by the limit check.
                                            subStack.addLast(new Pair<>(st.getName(), limit - slashes - 1));
                                        }
                                    }
                                }
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
                // Reached with or without a shell; a directory that is unreadable while no shell
                // is set contributes no entries.
                continue;
            }
            for (File child : listing) {
                // Cancellation during the local listing returns at once, leaving queued
                // directories unvisited.
                if (cancelled.invoke()) return;
                XFile childInfo = toFileInfo.invoke(child);
                callback.invoke(childInfo);
                // Testing depth + 1 here keeps directories whose children would fall past maxDepth
                // out of the queue.
                if (childInfo.isDir() && depth + 1 < maxDepth) {
                    stack.addLast(new Pair<>(childInfo, depth + 1));
                }
            }
        }
        } catch (Throwable t) {
            // Rethrows the original throwable, checked or not, without wrapping, since the method
            // declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    public LocalFileSystem() {
        // The file system covers the whole tree from /, whatever the working directory.
        File userDir = new File("/");
        this.root   = userDir;
        this.displayName = "Local storage";
        this.scheme      = "file";
    }

    // ── Identity ────────────────────────────────────────────────────────

    public static boolean deleteRecursively(File f) {
        // Anything that is not a directory falls straight through to a single delete.
        if (f.isDirectory()) {
            // A directory whose canonical path differs from its absolute path is a
            // symlink: delete only the link, not the target's contents.
            boolean isLink;
            try {
                File parent = f.getParentFile();
                if (parent == null) {
                    isLink = false;
                } else {
                    // Only the last path component is tested: the parent is canonicalised first,
                    // so /sdcard/x counts as a link only when x itself resolves elsewhere, not
                    // when /sdcard does.
                    File actual = new File(parent.getCanonicalFile(), f.getName());
                    isLink = !actual.getCanonicalFile().equals(actual.getAbsoluteFile());
                }
            } catch (Throwable e) {
                // If canonicalisation fails the entry is treated as a real directory and its
                // contents are deleted.
                isLink = false;
            }
            if (!isLink) {
                File[] children = f.listFiles();
                if (children != null) {
                    for (File child : children) {
                        // The first child that cannot be deleted stops the recursion with false;
                        // children removed before it stay removed.
                        if (!deleteRecursively(child)) return false;
                    }
                }
            }
        }
        // For a directory this succeeds only once it is empty; for a symlinked directory it
        // removes just the link.
        return f.delete();
    }

    // ── Navigation ──────────────────────────────────────────────────────

    @Override public String getScheme() { return scheme; }

    @Override public String getLabel() { return displayName; }

    /**
     * Builds a fresh XFile for / on each call, so its flags reflect the moment of the call.
     */
    @Override public XFile root() { return toFileInfo(root); }

    @Override
    public XFile fileAt(String path) {
        File f = new File(path);
        // An existing path is described locally; the shell is consulted only when exists is false.
        if (f.exists()) return toFileInfo(f);
        // Not visible to this process: try the shell fallback.
        if (needsShellAccess(f)) {
            FileLister sh = currentShell();
            // sh.stat may itself return null, which becomes this method's null result.
            if (sh != null) return sh.stat(path);
        }
        // Returns null rather than throwing; requireFileAt is the variant that throws.
        return null;
    }

    @Override
    public XFile requireFileAt(String path) {
        File f = new File(path);
        if (!f.exists()) {
            if (needsShellAccess(f)) {
                FileLister sh = currentShell();
                if (sh != null) {
                    XFile found = sh.stat(path);
                    // A null from the shell falls through to the same exception as a plainly
                    // missing path.
                    if (found != null) return found;
                }
            }
            throw new TransferException("No such path: " + path, null);
        }
        return toFileInfo(f);
    }

    @Override
    public XFile resolveChild(XFile parent, String name) {
        return FileSystemDefaults.resolveChild(this, parent, name);
    }

    @Override
    public XFile getParent(XFile fi) {
        return FileSystemDefaults.getParent(this, fi);
    }

    @Override
    public boolean exists(XFile fi) {
        String path = fi.getPath();
        File f = new File(path);
        if (f.exists()) return true;
        // A missing path under a readable parent is reported absent without asking the shell.
        if (!needsShellAccess(f)) return false;
        FileLister sh = currentShell();
        return sh != null && sh.exists(path);
    }

    @Override
    public List<XFile> listChildren(XFile dir) {
        String path = dir.getPath();
        File f = new File(path);
        // A path that is not a local directory, including one hidden from this process, goes
        // straight to the shell without the needsShellAccess test used elsewhere; no shell or a
        // null listing becomes a Not a directory error.
        if (!f.isDirectory()) {
            FileLister sh = currentShell();
            List<XFile> list = sh != null ? sh.list(path) : null;
            if (list == null) throw new TransferException("Not a directory: " + path, null);
            return CollectionsKt.sortedWith(list, new SortKeyComparator2(6, new EntryComparator(0)));
        }
        File[] files = f.listFiles();
        // isDirectory was true yet listFiles returned null, meaning the directory exists but could
        // not be read.
        if (files == null) {
            // Shell fallback — directory exists but cannot be listed by this process.
            FileLister sh = currentShell();
            List<XFile> list = sh != null ? sh.list(path) : null;
            if (list == null) throw new TransferException("Cannot read directory (permission?): " + path, null);
            return CollectionsKt.sortedWith(list, new SortKeyComparator2(6, new EntryComparator(0)));
        }
        List<XFile> list = new ArrayList<>(files.length);
        for (File child : files) {
            list.add(toFileInfo(child));
        }
        // All three branches sort with the same comparator, so the order does not depend on which
        // route produced the entries.
        return CollectionsKt.sortedWith(list, new SortKeyComparator2(6, new EntryComparator(0)));
    }

    @Override public OutputStream openWrite(XFile fi) {
        try {
            File f = new File(fi.getPath());
            File parentFile = f.getParentFile();
            // Missing parent directories are created first; if that fails, the FileOutputStream
            // below fails too and the shell route is tried.
            if (parentFile != null && !parentFile.exists()) parentFile.mkdirs();
            OutputStream raw;
            try {
                // append false truncates an existing file, so the stream starts from an empty
                // file.
                raw = new FileOutputStream(f, false);
            } catch (Throwable e) {
                // Shell fallback — write via `cat > path` through the root shell.
                FileLister sh = currentShell();
                if (sh == null) throw e;
                String parentPath = f.getParent();
                // The shell repeats the parent creation with mkdir -p, which also succeeds when
                // the directory already exists.
                if (parentPath != null) RootShell.exec(sh.getShell(), "mkdir -p " + NodeStateHelper.shellQuote(parentPath), 6);
                String cmd = "cat > " + NodeStateHelper.shellQuote(fi.getPath());
                RootShell rootShell = sh.getShell();
                // The spawned command sends cat's output into the file, and the returned stream
                // writes to the process's stdin; the close action is bound to this shell and
                // process.
                ShellProcess process = rootShell.getSpawner().spawn(cmd);
                ShellCloseAction onClose = new ShellCloseAction(rootShell, process);
                raw = new WaitingOutputStream(process, onClose, process.getProcess().getOutputStream());
            }
            StreamCallbacks listener = changeListener;
            // The local and the shell stream are wrapped alike when a listener is set, with the
            // target File passed along; without a listener the raw stream is returned.
            return listener != null ? new EncryptingOutputStream(raw, listener, f) : raw;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override public XFile createDirectory(XFile parent, String name) {
        File dir = new File(parent.getPath(), name);
        // An existing path returns its description without error, even if it is a file rather than
        // a directory; mkdirs also creates missing ancestors.
        if (!dir.exists() && !dir.mkdirs()) {
            // Shell fallback — parent directory is not writable by the current user.
            FileLister sh = currentShell();
            if (sh != null) {
                String dirPath = dir.getPath();
                // Plain mkdir, unlike mkdirs, needs the parent to exist already; on success the
                // XFile is built directly as a directory with zero size and time.
                if (RootShell.exec(sh.getShell(), "mkdir " + NodeStateHelper.shellQuote(dirPath), 6).isSuccess())
                    return new XFile("file", dir.getPath(), true, 0L, 0L, false, false, null, 248);
            }
            // Reached when there is no shell or its mkdir fails.
            throw new TransferException("Could not create directory: " + dir.getPath(), null);
        }
        // Either dir.exists() returned true, or dir.mkdirs() succeeded.
        return toFileInfo(dir);
    }

    @Override public InputStream openRead(XFile fi) {
        try {
            String path = fi.getPath();
            InputStream stream;
            try {
                // Any failure here, not only a missing file, sends the read to the shell.
                stream = new FileInputStream(new File(path));
            } catch (Throwable e) {
                // Shell fallback — read via `cat` for files this process cannot open.
                FileLister sh = currentShell();
                // Without a shell the original exception is rethrown unchanged.
                if (sh == null) throw e;
                // The shell's cat output becomes the returned stream directly, with no size or
                // existence check first.
                stream = sh.getShell().openStream("cat " + NodeStateHelper.shellQuote(path));
            }
            return stream;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // ── Optional operations ─────────────────────────────────────────────

    @Override public void delete(XFile fi) {
        File f = new File(fi.getPath());
        // deleteRecursively may have removed part of a tree before failing; rm -rf is then run on
        // the whole path.
        if (!deleteRecursively(f)) {
            // Shell fallback when the local delete fails.
            FileLister sh = currentShell();
            if (sh != null) {
                String path = fi.getPath();
                if (RootShell.exec(sh.getShell(), "rm -rf " + NodeStateHelper.shellQuote(path), 6).isSuccess()) { /* fall through to success */ }
                else throw new TransferException("Delete failed: " + fi.getPath(), null);
            } else
                throw new TransferException("Delete failed: " + fi.getPath(), null);
        }
        StreamCallbacks listener = changeListener;
        // Reached only after a successful delete by either route, reporting the absolute path of
        // the deleted entry.
        if (listener != null) listener.invoke(f.getAbsolutePath());
    }

    @Override public boolean moveTo(XFile fi, XFile destDir, String newName) {
        File f = new File(fi.getPath());
        File target = new File(destDir.getPath(), newName);
        // An existing target makes this return false without touching either path.
        if (target.exists()) return false;
        boolean moved;
        try {
            // renameTo can fail across file systems, and there is no shell or copy fallback here,
            // so such moves return false.
            moved = f.renameTo(target);
        } catch (Throwable e) {
            // An exception from renameTo, such as a SecurityException, is treated the same as a
            // false result.
            moved = false;
        }
        // On success the old path is reported first, then the new one.
        if (moved) {
            StreamCallbacks listener = changeListener;
            if (listener != null) listener.invoke(f.getAbsolutePath());
            StreamCallbacks listener2 = changeListener;
            if (listener2 != null) listener2.invoke(target.getAbsolutePath());
        }
        return moved;
    }

    @Override public XFile rename(XFile fi, String newName) {
        File f = new File(fi.getPath());
        File parent = f.getParentFile();
        File target = new File(parent, newName);
        // Unlike moveTo, an existing target is an error here rather than a false result.
        if (target.exists()) {
            throw new TransferException("Target already exists: " + newName, null);
        }
        boolean renamed = f.renameTo(target);
        if (!renamed) {
            // Shell fallback — either the source or the target directory is not
            // writable by us.
            FileLister sh = currentShell();
            if (sh == null) {
                throw new TransferException("Rename failed: " + fi.getPath(), null);
            }
            String targetPath = target.getPath();
            // The target is checked again through the shell, which may see entries this process
            // cannot.
            if (sh.exists(targetPath)) {
                throw new TransferException("Target already exists: " + newName, null);
            }
            String srcPath = f.getPath();
            String tgtPath = target.getPath();
            // The exit status of mv decides success; failure throws with the source path.
            boolean shOk = !sh.exists(tgtPath) && RootShell.exec(sh.getShell(), "mv " + NodeStateHelper.shellQuote(srcPath) + " " + NodeStateHelper.shellQuote(tgtPath), 6).isSuccess();
            if (!shOk)
                throw new TransferException("Rename failed: " + fi.getPath(), null);
        }
        // Listeners get the old path and then the new one after either route succeeds.
        StreamCallbacks listener = changeListener;
        if (listener != null) listener.invoke(f.getAbsolutePath());
        StreamCallbacks listener2 = changeListener;
        if (listener2 != null) listener2.invoke(target.getAbsolutePath());
        if (renamed) return toFileInfo(target);
        // After a shell rename the result carries the source's directory flag with zero size and
        // time, as the new entry is not read back.
        return new XFile("file", target.getPath(), fi.isDir(), 0L, 0L, false, false, null, 248);
    }

    @Override public boolean setLastModified2(XFile fi, long epochMs) {
        String path = fi.getPath();
        // setLastModified returns false rather than throwing for a missing or unwritable file,
        // which leads to the shell route.
        boolean localSuccess = new File(path).setLastModified(epochMs);
        if (!localSuccess) {
            // Shell fallback — set the time with `touch -t`.
            FileLister sh = currentShell();
            if (sh != null) {
                // The pattern matches the MMDDhhmm.ss form of touch -t, formatted in the JVM's
                // default time zone with milliseconds dropped, so a time of 09:30:15.750 ends in
                // 0930.15.
                String ts = new SimpleDateFormat("yyyyMMddHHmm.ss", Locale.US)
                        .format(new Date(epochMs));
                if (RootShell.exec(sh.getShell(), "touch -t " + ts + " " + NodeStateHelper.shellQuote(path), 6).isSuccess()) return true;
            }
            // Returns false when there is no shell or touch fails.
            return false;
        }
        return true;
    }

    // ── Diagnostics ─────────────────────────────────────────────────────

    @Override public boolean supportsRandomAccess() { return true; }
    @Override public boolean canWriteDirectly()     { return true; }
    @Override public boolean isRemote()             { return false; }

    @Override
    public RandomAccessSource openRandomAccess(XFile file) {
        try {
            String path = file.getPath();
            RandomAccessFile raf;
            try {
                // Opened read-only.
                raf = new RandomAccessFile(path, "r");
            } catch (IOException e) {
                // Shell fallback: read through the shell once its size is known.
                FileLister sh = currentShell();
                if (sh == null) throw e;
                // Only an IOException leads here, unlike the catch-all in openRead; -L makes stat
                // report the size of a symlink's target, and %s prints it in bytes.
                ShellResult stat = RootShell.exec(sh.getShell(), "stat -L -c '%s' " + NodeStateHelper.shellQuote(path), 2);
                String statOut = CollectionsKt.firstOrNull(stat.getOutput());
                Long size = null;
                if (statOut != null) {
                    String statOutStr = StringsKt.trim((CharSequence) statOut).toString();
                    size = StringsKt.toLongOrNull(statOutStr);
                }
                // A failed stat or output that is not a whole number becomes an IOException,
                // rethrown unchanged by the outer catch.
                if (!stat.isSuccess() || size == null) throw new IOException("Cannot stat file: " + path);
                // The size read now is handed to the shell-backed source together with the shell
                // and path.
                return new ShellDataSource(sh, path, size);
            }
            return new LocalRandomAccess(raf);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // ── Internals ───────────────────────────────────────────────────────

    public static XFile toFileInfo(File f) {
        // Directories get size 0 because File.length is unspecified for them; a path that no
        // longer exists yields false flags and 0 for size and time rather than an error.
        return new XFile("file", f.getAbsolutePath(), f.isDirectory(), f.isDirectory() ? 0L : f.length(),
            f.lastModified(), f.canRead(), f.canWrite(), null, 128);
    }

    /**
     * The cast to an erased type variable lets the compiler accept any throwable as T, so checked
     * exceptions escape undeclared; it never returns, and the RuntimeException return type lets
     * callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
