/*
 * Exposes the local disk as a file system of XFile items, built on java.io.File, with two escape
 * routes for paths it cannot serve directly. Most operations first call delegateFor, which hands
 * items of another scheme, or paths claimed by mountResolver, to a different FileSystem. Paths
 * left to this class are tried with plain java.io calls. When those fail and currentFallback
 * returns a RemoteFallback, the same work is redone through shell commands run with CommandLock.
 * Successful changes report absolute paths to the shared static changeHook, and each thread can
 * switch the shell route off through bypassRoot.
 */
package app.fs.local;

import app.cache.ComparatorSort;
import app.dialog.ChildReporter;
import app.dialog.FsResolver;
import app.dialog.SwitchLambda;
import app.dispatch.CollectionUtils;
import app.dispatch.EmptyItems;
import app.dispatch.IterableUtils;
import app.dispatch.WorkQueue;
import app.files.DataSource;
import app.fs2.XFile;
import root.shell.FileStat;
import app.fs2.FileSystem;
import app.files.FileSystemExtras;
import app.fs2.FileSourceFactory;
import app.files.ResumableFileSystem;
import app.share.ImageHolder;
import app.util.HashUtils;

import checks.Checks;

import closing.Closer;

import com.dormeno.core.FsException;

import errors.ErrorLogger;

import fsutil.FileSystemDefaultsKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import paths.PathJoiner;

import kotlin.Result.Failure;
import kotlin.Pair;
import results.ResultUtils;

import shell.CommandLock;
import shell.FindEntry;
import app.shell.ProcessOutputStream;
import app.shell.ProcessWrapper;
import shell.RemoteDataSource;
import shell.RemoteFallback;
import root.shell.ShellResult;

import streams.NotifyingOutputStream;

import app.factory.FileComparator;
import support.FindParser;
import support.ModifiedTimeException;

import text.DefaultCharsets;
import kotlin.text.StringsKt;
import text.StringMatching;
import app.text.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LocalFileSystem implements FileSystem, ResumableFileSystem, FileSystemExtras {
    public static volatile SwitchLambda pathHook;
    public static volatile FsResolver primaryResolver;
    public static volatile FsResolver secondaryResolver;
    /**
     * Maps a path to the FileSystem that owns it, or to null when the path stays local; it is read
     * into a local before each use, so a concurrent reset cannot null it between the check and the
     * call.
     */
    public static volatile FsResolver mountResolver;
    /**
     * Receives the absolute path of every file changed by moveTo, rename, delete or a stream from
     * openOutput; each caller null-checks a local copy before invoking it.
     */
    public static volatile SwitchLambda changeHook;
    /**
     * The shell route used when direct java.io access fails; callers reach it only through
     * currentFallback so the per-thread bypass is honoured.
     */
    public static volatile RemoteFallback rootShell;

    // Holds TRUE on threads that must not fall back to the root shell.
    public static final ThreadLocal bypassRoot = new ThreadLocal<>();

    /**
     * getRoot converts this on every call, so the root item always carries fresh stat data.
     */
    public final File root = new File("/");
    public final String description = "Local storage";
    /**
     * Takes an absolute path and yields its symlink target as a String, or null when none is
     * known; resolve also uses a non-null result to accept dangling links that File.exists reports
     * as missing.
     */
    public final Function1 linkTargetLookup = Lookups.LINK_TARGET;
    /**
     * Takes an absolute path and yields a FileStat, or null; a null makes toFileItem fall back to
     * File queries and stat fall back to the shell.
     */
    public final Function1 statLookup = Lookups.STAT;
    public final Function1 labelLookup = Lookups.LABEL;
    /**
     * Items whose scheme differs from this value are always routed to FileSourceFactory by
     * delegateFor.
     */
    public final String scheme = "file";

    /**
     * True only when a shell route exists and the parent is missing or unreadable, e.g. "/data/x"
     * under an unreadable "/data"; with a readable parent a missing file is simply absent, so no
     * shell query is spent on it.
     */
    public static boolean needsRootFallback(File dir) {
        if (currentFallback() == null) {
            return false;
        }
        File parentFile = dir.getParentFile();
        return parentFile == null || !parentFile.canRead();
    }

    /**
     * Deletes depth-first, children before their directory, and returns false at the first child
     * that cannot be removed, leaving the rest in place.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            // A directory reached through a symlink is removed as a link, without touching the target's contents.
            Object result;
            try {
                File parentFile = file.getParentFile();
                if (parentFile == null) {
                    result = Boolean.FALSE;
                } else {
                    // Only the parent is canonicalised, so the name's own link status survives:
                    // for /a/link pointing to /b/dir, resolved is /a/link while its canonical form
                    // is /b/dir, and the mismatch marks a link.
                    File resolved = new File(parentFile.getCanonicalFile(), file.getName());
                    result = !Checks.areEqual(resolved.getCanonicalFile(), resolved.getAbsoluteFile());
                }
            } catch (Throwable th) {
                result = ErrorLogger.failure(th);
            }
            // If the link check throws, the directory is treated as real and its contents are
            // deleted.
            boolean isLink = (Boolean) (result instanceof Failure ? Boolean.FALSE : result);
            if (!isLink) {
                File[] fileArrListFiles = file.listFiles();
                // An unreadable directory lists as null; its children are skipped and the final
                // delete then fails unless it was already empty.
                if (fileArrListFiles != null) {
                    for (File file2 : fileArrListFiles) {
                        if (!deleteRecursively(file2)) {
                            return false;
                        }
                    }
                }
            }
        }
        // Removes a plain file, an emptied directory, or a symlink itself.
        return file.delete();
    }

    /**
     * Only an explicit Boolean.TRUE in bypassRoot disables the shell; null or FALSE return
     * rootShell, which may itself be null.
     */
    public static RemoteFallback currentFallback() {
        return Checks.areEqual(bypassRoot.get(), Boolean.TRUE) ? null : rootShell;
    }

    /**
     * Like listEntries but maps each File through the caller's mapper, skips per-entry mount
     * checks and does not sort; a shell listing is returned as the fallback built it, without the
     * mapper.
     */
    public final List listWith(XFile dir, Function1 mapper) {
        FileSystem delegate = delegateFor(dir);
        if (delegate != null) {
            return delegate.listEntries(dir);
        }
        String str = dir.path;
        File[] fileArrListFiles = new File(str).listFiles();
        if (fileArrListFiles == null) {
            RemoteFallback fallback = currentFallback();
            ArrayList list = fallback != null ? fallback.list(str) : null;
            if (list == null) {
                throw new FsException(HashUtils.concat("Cannot read directory (permission?): ", str), null, 2, null);
            }
            return list;
        }
        ArrayList arrayList = new ArrayList<>(fileArrListFiles.length);
        for (File file : fileArrListFiles) {
            arrayList.add(mapper.invoke(file));
        }
        return arrayList;
    }

    /**
     * Reads stat first and asks linkTargetLookup only when stat is missing or reports a symlink,
     * saving a lookup for ordinary entries.
     */
    public final XFile toFileItem(File file) {
        // 61440 masks the file type bits of a mode; 40960 marks a symlink, 16384 a directory.
        String absolutePath = file.getAbsolutePath();
        FileStat fileStat = (FileStat) this.statLookup.invoke(absolutePath);
        String linkTarget;
        if (fileStat != null && (fileStat.mode & 61440) != 40960) {
            linkTarget = null;
        } else {
            String absolutePath2 = file.getAbsolutePath();
            linkTarget = (String) this.linkTargetLookup.invoke(absolutePath2);
        }
        // With stat data the mode decides whether this is a link; without it, any found link
        // target does.
        boolean z = fileStat != null ? (fileStat.mode & 61440) == 40960 : linkTarget != null;
        // For links, and when stat is missing, File.isDirectory follows the link; otherwise the
        // directory bit comes straight from the stat mode.
        boolean zIsDirectory = (fileStat == null || z) ? file.isDirectory() : (fileStat.mode & 61440) == 16384;
        String absolutePath3 = file.getAbsolutePath();
        // Size is 0 for directories, the stat size for non-link entries with stat data, and
        // otherwise File.length, which measures the link target.
        return new XFile("file", absolutePath3, zIsDirectory, zIsDirectory ? 0L : fileStat != null && !z ? fileStat.size : file.length(), file.lastModified(), file.canRead(), file.canWrite(), null, z, linkTarget, fileStat != null ? Integer.valueOf(fileStat.mode) : null, 128);
    }

    /**
     * Returns null for delegated items; otherwise merges statLookup data with a security label, or
     * builds the whole record from the shell when statLookup yields nothing.
     */
    public final FileStat stat(XFile file) {
        if (delegateFor(file) != null) {
            return null;
        }
        String path = file.path;
        FileStat fileStat = (FileStat) this.statLookup.invoke(path);
        if (fileStat == null) {
            FileStat result = null;
            RemoteFallback fallback = currentFallback();
            if (fallback != null) {
                // GNU stat format fields: hex raw mode, owner uid, group gid, size, then
                // modification, access and change times in epoch seconds, all separated by '|'.
                String command = HashUtils.concat("stat -c '%f|%u|%g|%s|%Y|%X|%Z' ", FileSystemDefaultsKt.shellQuote(path));
                ShellResult shellResult = CommandLock.run(fallback.shell, command, 2);
                if (shellResult.isSuccess()) {
                    String line = (String) CollectionUtils.firstOrNull((List) shellResult.output);
                    if (line != null) {
                        List parts = StringUtils.split(line, new char[]{'|'}, 6);
                        // Anything but exactly seven fields leaves the result null.
                        if (parts.size() == 7) {
                            // The mode is hexadecimal, so "81a4" parses to 33188; an unparseable
                            // mode leaves the result null.
                            Integer mode = StringsKt.toIntOrNull((String) parts.get(0), 16);
                            if (mode != null) {
                                Iterable rest = CollectionUtils.drop(1, parts);
                                ArrayList numbers = new ArrayList<>(IterableUtils.sizeOrDefault(rest, 10));
                                for (String part : (Iterable<String>) rest) {
                                    Long number = StringsKt.toLongOrNull(part);
                                    if (number == null) {
                                        // A single non-numeric field abandons the whole record and
                                        // returns null.
                                        return result;
                                    }
                                    numbers.add(number);
                                }
                                // Times come in seconds and are stored in milliseconds.
                                result = new FileStat(mode, ((Number) numbers.get(0)).longValue(),
                                        ((Number) numbers.get(1)).longValue(), ((Number) numbers.get(2)).longValue(),
                                        ((Number) numbers.get(3)).longValue() * 1000L,
                                        ((Number) numbers.get(4)).longValue() * 1000L,
                                        ((Number) numbers.get(5)).longValue() * 1000L, fallback.readLabel(path));
                            }
                        }
                    }
                }
            }
            return result;
        }
        // The label comes from labelLookup and, failing that, from the shell; withLabel then
        // attaches it, possibly null, to the stat record.
        String str = (String) this.labelLookup.invoke(path);
        if (str == null) {
            RemoteFallback fallback = currentFallback();
            if (fallback != null) {
                str = fallback.readLabel(path);
            }
        }
        return FileStat.withLabel(fileStat, str);
    }

    /**
     * Breadth-first walk from dir over a queue of (item, depth) pairs, calling output(parent,
     * child) for each child found. Children of an item at depth d are reported only when d <
     * maxDepth and queued only when d + 1 < maxDepth, so maxDepth 1 yields just dir's direct
     * children and 0 yields nothing. shouldStop is polled before each queued item and each child.
     */
    public final void walk(XFile dir, int maxDepth, Function1 mapper, Function0 shouldStop, Function2 output) {
        WorkQueue queue = new WorkQueue();
        queue.addLast(new Pair(dir, 0));
        outer:
        while (!queue.isEmpty() && !(Boolean) shouldStop.invoke()) {
            Pair pair = (Pair) queue.removeFirst();
            XFile fileItem = (XFile) pair.getFirst();
            int depth = ((Number) pair.getSecond()).intValue();
            if (depth >= maxDepth) {
                continue;
            }
            FileSystem delegate = delegateFor(fileItem);
            if (delegate != null) {
                // Delegated directories are listed by their own file system, and their
                // subdirectories still go through this queue.
                for (XFile child : (List<XFile>) delegate.listEntries(fileItem)) {
                    if ((Boolean) shouldStop.invoke()) {
                        return;
                    }
                    output.invoke(fileItem, child);
                    if (child.isDirectory) {
                        int next = depth + 1;
                        if (next < maxDepth) {
                            queue.addLast(new Pair(child, next));
                        }
                    }
                }
                continue;
            }
            // Local directories are listed with File and each entry is turned into an item by the
            // caller's mapper.
            File[] fileArrListFiles = new File(fileItem.path).listFiles();
            if (fileArrListFiles != null) {
                for (File file : fileArrListFiles) {
                    if ((Boolean) shouldStop.invoke()) {
                        return;
                    }
                    XFile child = (XFile) mapper.invoke(file);
                    output.invoke(fileItem, child);
                    if (child.isDirectory) {
                        int next = depth + 1;
                        if (next < maxDepth) {
                            queue.addLast(new Pair(child, next));
                        }
                    }
                }
                continue;
            }
            // Only directories java.io cannot list reach this point, and without a shell route
            // they are silently skipped.
            RemoteFallback fallback = currentFallback();
            if (fallback == null) {
                continue;
            }
            String absolutePath = new File(fileItem.path).getAbsolutePath();
            // Levels still allowed below this directory, e.g. maxDepth 3 at depth 1 leaves 2.
            int remaining = maxDepth - depth;
            // Entries found through the shell are passed to reporter rather than straight to
            // output, and they are never added to the outer queue.
            ChildReporter reporter = new ChildReporter(output, this);
            if ((Boolean) shouldStop.invoke()) {
                continue;
            }
            // Probe once whether the shell's find supports -printf with NUL separators.
            Boolean cached = fallback.supportsPrintf;
            // The probe result is stored on the fallback, so only the first walk on that shell
            // pays for it.
            boolean supportsPrintf;
            if (cached != null) {
                supportsPrintf = cached;
            } else {
                ShellResult probe = CommandLock.run(fallback.shell, "find / -maxdepth 0 -printf '%M|%s|%T@|%p\\0\\n'", 2);
                supportsPrintf = false;
                if (probe.isSuccess()) {
                    for (String line : (Iterable<String>) probe.output) {
                        // Support is accepted when any output line ends with NUL and the remainder
                        // parses as a find record.
                        if (StringUtils.endsWith(line, '\0') && FindParser.parse(StringUtils.dropLast(1, line)) != null) {
                            supportsPrintf = true;
                            break;
                        }
                    }
                }
                fallback.supportsPrintf = supportsPrintf;
            }
            // Without -printf, this subtree is walked breadth-first with fallback.list, one shell
            // listing per directory, counting levels from 0 up to remaining; a failed listing
            // counts as empty.
            if (!supportsPrintf) {
                WorkQueue pending = new WorkQueue();
                pending.addLast(new Pair(absolutePath, 0));
                while (!pending.isEmpty() && !(Boolean) shouldStop.invoke()) {
                    Pair next = (Pair) pending.removeFirst();
                    String path = (String) next.getFirst();
                    int level = ((Number) next.getSecond()).intValue();
                    if (level < remaining) {
                        List children = fallback.list(path);
                        if (children == null) {
                            children = EmptyItems.INSTANCE;
                        }
                        for (XFile child : (List<XFile>) children) {
                            if ((Boolean) shouldStop.invoke()) {
                                // Leaves this subtree and returns to the outer loop, whose
                                // shouldStop check then ends the walk.
                                continue outer;
                            }
                            reporter.invoke(child);
                            if (child.isDirectory) {
                                pending.addLast(new Pair(child.path, level + 1));
                            }
                        }
                    }
                }
                continue;
            }
            // With -printf, each pending path is searched by one find call limited to its
            // remaining level budget.
            WorkQueue pending = new WorkQueue();
            pending.addLast(new Pair(absolutePath, remaining));
            while (!pending.isEmpty() && !(Boolean) shouldStop.invoke()) {
                Pair next = (Pair) pending.removeFirst();
                String path = (String) next.getFirst();
                int levels = ((Number) next.getSecond()).intValue();
                if (levels <= 0) {
                    continue;
                }
                // Trailing slashes are trimmed and one slash added, so "/data" and "/data/" both
                // give "/data/"; records outside this prefix are dropped.
                String prefix = PathJoiner.concat(StringUtils.trimEnd(path, '/'), "/");
                // -mindepth 1 leaves out the start directory itself; each record carries the mode
                // string, size, modification time and path, terminated by NUL.
                String command = "exec find -H " + FileSystemDefaultsKt.shellQuote(path) + " -mindepth 1 -maxdepth " + levels
                        + " -printf '%M|%s|%T@|%p\\0'";
                try {
                    Reader reader = new BufferedReader(new InputStreamReader(fallback.shell.openStream(command), DefaultCharsets.UTF_8), 65536);
                    Throwable failure = null;
                    try {
                        // Characters are read in blocks and joined in sb across block boundaries,
                        // so a record split between two reads is still parsed whole; text after
                        // the last NUL is dropped.
                        char[] cArr = new char[16384];
                        StringBuilder sb = new StringBuilder();
                        reading:
                        while (!(Boolean) shouldStop.invoke()) {
                            int read = reader.read(cArr);
                            if (read < 0) {
                                break;
                            }
                            for (int index = 0; index < read; index++) {
                                char c = cArr[index];
                                if (c != '\0') {
                                    sb.append(c);
                                    continue;
                                }
                                if ((Boolean) shouldStop.invoke()) {
                                    break reading;
                                }
                                String record = sb.toString();
                                FindEntry entry = FindParser.parse(record);
                                sb.setLength(0);
                                // Unparseable records and paths outside the prefix are skipped
                                // without stopping the read.
                                if (entry == null || !StringMatching.startsWith((String) entry.path, prefix, false)) {
                                    continue;
                                }
                                XFile item;
                                // find reports a link's own type, so a separate stat -L fetches
                                // the target's mode; an unreadable or unparseable reply makes the
                                // item a non-directory.
                                if (entry.isSymlink()) {
                                    String quoted = FileSystemDefaultsKt.shellQuote((String) entry.path);
                                    String line = (String) CollectionUtils.firstOrNull((List) CommandLock.run(fallback.shell,
                                            "stat -L -c '%f' " + quoted, 2).output);
                                    String trimmed;
                                    Integer targetMode;
                                    if (line != null && (trimmed = StringUtils.trim(line).toString()) != null) {
                                        targetMode = StringsKt.toIntOrNull(trimmed, 16);
                                    } else {
                                        targetMode = null;
                                    }
                                    boolean isDirectory = targetMode != null && (targetMode & 61440) == 16384;
                                    item = XFile.copy(entry.toFileItem(), null, null, isDirectory, 0L, 0L, false, false, null, null, 2043);
                                } else {
                                    item = entry.toFileItem();
                                }
                                reporter.invoke(item);
                                // find -H does not descend into symlinked directories, so they are walked separately.
                                if (entry.isSymlink() && item.isDirectory) {
                                    // The link's depth below the start is its slash count in the
                                    // relative path plus one: with prefix "/data/" and link
                                    // "/data/a/b", relative "a/b" has one slash, used is 2, and
                                    // with levels 3 the link is re-searched with a budget of 1.
                                    String relative = ((String) entry.path).substring(prefix.length());
                                    int used = 0;
                                    for (int i = 0; i < relative.length(); i++) {
                                        if (relative.charAt(i) == '/') {
                                            used++;
                                        }
                                    }
                                    used++;
                                    pending.addLast(new Pair(entry.path, levels - used));
                                }
                            }
                        }
                    } catch (Throwable th) {
                        failure = th;
                        throw th;
                    } finally {
                        // Closes the reader in every case, passing along any exception already
                        // thrown so it is not lost.
                        Closer.closeFinally(reader, failure);
                    }
                } catch (IOException e) {
                    // The shell could not list this directory; go on with the rest.
                }
            }
        }
    }

    @Override
    public final XFile resolve(String path) {
        FsResolver fsResolver = mountResolver;
        FileSystem fileSystem = fsResolver != null ? (FileSystem) fsResolver.invoke(path) : null;
        if (fileSystem != null) {
            return fileSystem.resolve(path);
        }
        File file = new File(path);
        if (!file.exists() && this.linkTargetLookup.invoke(path) == null) {
            if (needsRootFallback(file)) {
                RemoteFallback fallback = currentFallback();
                return fallback != null ? fallback.statItem(path) : null;
            }
            return null;
        }
        return toFileItem(file);
    }

    @Override
    public final XFile resolveOrFail(String path) {
        RemoteFallback fallback;
        FsResolver fsResolver = mountResolver;
        FileSystem fileSystem = fsResolver != null ? (FileSystem) fsResolver.invoke(path) : null;
        if (fileSystem != null) {
            return fileSystem.resolveOrFail(path);
        }
        File file = new File(path);
        if (!file.exists() && this.linkTargetLookup.invoke(path) == null) {
            if (needsRootFallback(file) && (fallback = currentFallback()) != null) {
                XFile fileItem = fallback.statItem(path);
                if (fileItem != null) {
                    return fileItem;
                }
            }
            throw new FsException("No such path: ".concat(path), null, 2, null);
        }
        return toFileItem(file);
    }

    @Override
    public final OutputStream openAppend(XFile file) {
        return openOutput(file, true);
    }

    @Override
    public final XFile getRoot() {
        return toFileItem(this.root);
    }

    @Override
    public final String getScheme() {
        return this.scheme;
    }

    @Override
    public final boolean moveTo(XFile file, XFile target, String newName) {
        Object objV;
        if (delegateFor(file) != null || delegateFor(target) != null) {
            return false;
        }
        File file2 = new File(file.path);
        File file3 = new File(target.path, newName);
        if (file3.exists()) {
            return false;
        }
        try {
            objV = file2.renameTo(file3);
        } catch (Throwable th) {
            objV = ErrorLogger.failure(th);
        }
        Boolean bool = Boolean.FALSE;
        if (objV instanceof Failure) {
            objV = bool;
        }
        boolean zBooleanValue = (Boolean) objV;
        if (zBooleanValue) {
            SwitchLambda switchLambda = changeHook;
            if (switchLambda != null) {
                switchLambda.invoke(file2.getAbsolutePath());
            }
            SwitchLambda switchLambda2 = changeHook;
            if (switchLambda2 != null) {
                switchLambda2.invoke(file3.getAbsolutePath());
            }
        }
        return zBooleanValue;
    }

    @Override
    public final boolean isLocalScheme(XFile file) {
        return Checks.areEqual(file.scheme, this.scheme) && delegateFor(file) == null;
    }

    @Override
    public final XFile canonicalize(XFile file) {
        return FileSystemDefaultsKt.canonicalize(this, file);
    }

    @Override
    public final boolean isReadOnly() {
        return false;
    }

    @Override
    public final XFile rename(XFile file, String newName) {
        FileSystem delegate = delegateFor(file);
        if (delegate != null) {
            return delegate.rename(file, newName);
        }
        File file2 = new File(file.path);
        File file3 = new File(file2.getParentFile(), newName);
        if (file3.exists()) {
            throw new FsException("Target already exists: ".concat(newName), null, 2, null);
        }
        if (file2.renameTo(file3)) {
            SwitchLambda switchLambda = changeHook;
            if (switchLambda != null) {
                switchLambda.invoke(file2.getAbsolutePath());
            }
            SwitchLambda switchLambda2 = changeHook;
            if (switchLambda2 != null) {
                switchLambda2.invoke(file3.getAbsolutePath());
            }
            return toFileItem(file3);
        }
        RemoteFallback fallback = currentFallback();
        if (fallback == null) {
            throw new FsException(HashUtils.concat("Rename failed: ", file.path), null, 2, null);
        }
        String path = file3.getPath();
        if (fallback.exists(path)) {
            throw new FsException("Target already exists: ".concat(newName), null, 2, null);
        }
        String fromPath = file2.getPath();
        String toPath = file3.getPath();
        boolean moved;
        if (fallback.exists(toPath)) {
            moved = false;
        } else {
            String command = HashUtils.concat("mv ", FileSystemDefaultsKt.shellQuote(fromPath), " ", FileSystemDefaultsKt.shellQuote(toPath));
            moved = CommandLock.run(fallback.shell, command, 6).isSuccess();
        }
        if (moved) {
            SwitchLambda switchLambda3 = changeHook;
            if (switchLambda3 != null) {
                switchLambda3.invoke(file2.getAbsolutePath());
            }
            SwitchLambda switchLambda4 = changeHook;
            if (switchLambda4 != null) {
                switchLambda4.invoke(file3.getAbsolutePath());
            }
            String path2 = file3.getPath();
            // The shell-renamed item carries only path and the original directory flag, since no
            // stat is taken afterwards.
            return new XFile("file", path2, file.isDirectory, 0L, 0L, false, false, null, false, null, null, 2040);
        }
        throw new FsException(HashUtils.concat("Rename failed: ", file.path), null, 2, null);
    }

    @Override
    public final void delete(XFile file) {
        RemoteFallback fallback;
        FileSystem delegate = delegateFor(file);
        if (delegate != null) {
            delegate.delete(file);
            return;
        }
        File file2 = new File(file.path);
        if (deleteRecursively(file2) || ((fallback = currentFallback()) != null
                && CommandLock.run(fallback.shell, HashUtils.concat("rm -rf ", FileSystemDefaultsKt.shellQuote(file.path)), 6).isSuccess())) {
            SwitchLambda switchLambda = changeHook;
            if (switchLambda != null) {
                switchLambda.invoke(file2.getAbsolutePath());
            }
            return;
        }
        throw new FsException(HashUtils.concat("Delete failed: ", file.path), null, 2, null);
    }

    @Override
    public final boolean exists(XFile file) {
        FileSystem delegate = delegateFor(file);
        if (delegate != null) {
            return delegate.exists(file);
        }
        String str = file.path;
        File file2 = new File(str);
        if (file2.exists()) {
            return true;
        }
        if (!needsRootFallback(file2)) {
            return false;
        }
        RemoteFallback fallback = currentFallback();
        return fallback != null && fallback.exists(str);
    }

    @Override
    public final XFile child(XFile parent, String name) {
        XFile fileItem;
        FileSystem delegate = delegateFor(parent);
        return (delegate == null || (fileItem = delegate.child(parent, name)) == null) ? FileSystemDefaultsKt.child(this, parent, name) : fileItem;
    }

    @Override
    public final boolean isHierarchical() {
        return true;
    }

    @Override
    public final DataSource openDataSource(XFile file) {
        String str = file.path;
        FileSystem delegate = delegateFor(file);
        if (delegate != null) {
            return delegate.openDataSource(file);
        }
        RandomAccessFile randomAccessFile;
        try {
            randomAccessFile = new RandomAccessFile(str, "r");
        } catch (IOException e2) {
            RemoteFallback fallback = currentFallback();
            if (fallback == null) {
                throw sneakyThrow(e2);
            }
            String command = HashUtils.concat("stat -L -c '%s' ", FileSystemDefaultsKt.shellQuote(str));
            ShellResult shellResult = CommandLock.run(fallback.shell, command, 2);
            String line = (String) CollectionUtils.firstOrNull((List) shellResult.output);
            String trimmed;
            Long size;
            if (line != null && (trimmed = StringUtils.trim(line).toString()) != null) {
                size = StringsKt.toLongOrNull(trimmed);
            } else {
                size = null;
            }
            // A failed command or unparseable size ends with an IOException for this path.
            if (!shellResult.isSuccess() || size == null) {
                throw sneakyThrow(new IOException("Cannot stat file: ".concat(str)));
            }
            return new RemoteDataSource(fallback, str, size);
        }
        return new BatterySampler(randomAccessFile);
    }

    @Override
    public final OutputStream openOutput(XFile target, boolean append) {
        FileSystem delegate = delegateFor(target);
        if (delegate != null) {
            return delegate.openOutput(target, append);
        }
        File file = new File(target.path);
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        Object result;
        try {
            result = new FileOutputStream(file, append);
        } catch (Throwable th) {
            result = ErrorLogger.failure(th);
        }
        Throwable error = ResultUtils.exceptionOrNull(result);
        if (error != null) {
            RemoteFallback fallback = currentFallback();
            if (fallback == null) {
                throw sneakyThrow(error);
            }
            // The shell route also creates parents, then streams the written bytes into cat, with
            // ">>" for append and ">" to overwrite.
            String parent = file.getParent();
            if (parent != null) {
                CommandLock.run(fallback.shell, "mkdir -p " + FileSystemDefaultsKt.shellQuote(parent), 6);
            }
            String path = target.path;
            String redirect = append ? ">>" : ">";
            String command = HashUtils.concat("cat ", redirect, " ", FileSystemDefaultsKt.shellQuote(path));
            CommandLock commandLock = fallback.shell;
            ProcessWrapper processWrapper = commandLock.runner.start(command);
            ImageHolder imageHolder = new ImageHolder(commandLock, processWrapper);
            OutputStream processInput = processWrapper.process.getOutputStream();
            result = new ProcessOutputStream(processWrapper, imageHolder, processInput);
        }
        OutputStream stream = (OutputStream) result;
        SwitchLambda switchLambda = changeHook;
        if (switchLambda == null) {
            return stream;
        }
        // With a hook set, the stream is wrapped together with the hook and the file.
        return new NotifyingOutputStream(stream, switchLambda, file);
    }

    @Override
    public final boolean supportsWrite() {
        return true;
    }

    @Override
    public final boolean setLastModified(XFile file, long time) throws ModifiedTimeException {
        FileSystem delegate = delegateFor(file);
        if (delegate != null) {
            return delegate.setLastModified(file, time);
        }
        String str = file.path;
        if (new File(str).setLastModified(time)) {
            return true;
        }
        RemoteFallback fallback = currentFallback();
        if (fallback == null) {
            return false;
        }
        // touch -t takes local time as year, month, day, hour and minute digits, a dot and two
        // seconds digits; SimpleDateFormat formats in the default time zone, so both sides must
        // agree on it.
        String stamp = new SimpleDateFormat("yyyyMMddHHmm.ss", Locale.US).format(new Date(time));
        String command = HashUtils.concat("touch -t ", stamp, " ", FileSystemDefaultsKt.shellQuote(str));
        return CommandLock.run(fallback.shell, command, 6).isSuccess();
    }

    @Override
    public final String getDescription() {
        return this.description;
    }

    @Override
    public final InputStream openInput(XFile file) {
        String str = file.path;
        FileSystem delegate = delegateFor(file);
        if (delegate != null) {
            InputStream stream = delegate.openInput(file);
            if (stream != null) {
                return stream;
            }
        }
        Object result;
        try {
            result = new FileInputStream(new File(str));
        } catch (Throwable th) {
            result = ErrorLogger.failure(th);
        }
        Throwable error = ResultUtils.exceptionOrNull(result);
        if (error != null) {
            RemoteFallback fallback = currentFallback();
            if (fallback == null) {
                throw sneakyThrow(error);
            }
            result = fallback.shell.openStream(HashUtils.concat("cat ", FileSystemDefaultsKt.shellQuote(str)));
        }
        return (InputStream) result;
    }

    @Override
    public final XFile createDirectory(XFile parent, String name) {
        FileSystem delegate = delegateFor(parent);
        if (delegate != null) {
            return delegate.createDirectory(parent, name);
        }
        File file = new File(parent.path, name);
        if (!file.exists() && !file.mkdirs()) {
            RemoteFallback fallback = currentFallback();
            if (fallback != null) {
                String command = HashUtils.concat("mkdir ", FileSystemDefaultsKt.shellQuote(file.getPath()));
                if (CommandLock.run(fallback.shell, command, 6).isSuccess()) {
                    return new XFile("file", file.getPath(), true, 0L, 0L, false, false, null, false, null, null, 2040);
                }
            }
            throw new FsException(HashUtils.concat("Could not create directory: ", file.getPath()), null, 2, null);
        }
        return toFileItem(file);
    }

    @Override
    public final List listEntries(XFile dir) {
        FileSystem delegate = delegateFor(dir);
        if (delegate != null) {
            return delegate.listEntries(dir);
        }
        String str = dir.path;
        File file = new File(str);
        if (!file.isDirectory()) {
            RemoteFallback fallback = currentFallback();
            ArrayList list = fallback != null ? fallback.list(str) : null;
            if (list == null) {
                throw new FsException(HashUtils.concat("Not a directory: ", str), null, 2, null);
            }
            return CollectionUtils.sortedWith(list, new FileComparator(11, new ComparatorSort(4)));
        }
        File[] fileArrListFiles = file.listFiles();
        if (fileArrListFiles == null) {
            RemoteFallback fallback = currentFallback();
            ArrayList list = fallback != null ? fallback.list(str) : null;
            if (list == null) {
                throw new FsException(HashUtils.concat("Cannot read directory (permission?): ", str), null, 2, null);
            }
            return CollectionUtils.sortedWith(list, new FileComparator(11, new ComparatorSort(4)));
        }
        ArrayList arrayList = new ArrayList<>(fileArrListFiles.length);
        for (File file2 : fileArrListFiles) {
            String path = file2.getPath();
            FsResolver fsResolver = mountResolver;
            // Each entry is checked against mountResolver on its own, so a mount point inside this
            // directory is described by its owning file system when that one resolves it.
            FileSystem fileSystem = fsResolver != null ? (FileSystem) fsResolver.invoke(path) : null;
            XFile fileItem;
            if (fileSystem != null) {
                fileItem = fileSystem.resolve(file2.getPath());
                if (fileItem == null) {
                    fileItem = toFileItem(file2);
                }
            } else {
                fileItem = toFileItem(file2);
            }
            arrayList.add(fileItem);
        }
        return CollectionUtils.sortedWith(arrayList, new FileComparator(11, new ComparatorSort(4)));
    }

    /**
     * Items of another scheme go to FileSourceFactory; "file" items go to the mount resolver, and
     * a null result means this class handles the path.
     */
    public final FileSystem delegateFor(XFile fileItem) {
        if (!Checks.areEqual(fileItem.scheme, this.scheme)) {
            return FileSourceFactory.fileSystemOf(fileItem);
        }
        String path = fileItem.path;
        FsResolver fsResolver = mountResolver;
        return fsResolver != null ? (FileSystem) fsResolver.invoke(path) : null;
    }

    /**
     * Uses the item's stored target, then linkTargetLookup, then shell readlink; the appended echo
     * ends the output line, the lines are joined with "\n", and an empty result becomes null.
     */
    public final String readLinkTarget(XFile file) {
        String target = file.linkTarget;
        if (target == null) {
            String path = file.path;
            target = (String) this.linkTargetLookup.invoke(path);
            if (target == null) {
                RemoteFallback fallback = currentFallback();
                if (fallback != null) {
                    String command = PathJoiner.concat("readlink -n ", FileSystemDefaultsKt.shellQuote(path), "; echo");
                    target = CollectionUtils.joinToString((Iterable) CommandLock.run(fallback.shell, command, 2).output, "\n", null, null, null, 62);
                    if (target.length() > 0) {
                        return target;
                    }
                }
                target = null;
            }
        }
        return target;
    }

    // Rethrows a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast a no-op at run time, so the original exception
        // propagates unchanged; callers write throw sneakyThrow(e) so the compiler treats that
        // branch as ending.
        throw (T) thrown;
    }
}
