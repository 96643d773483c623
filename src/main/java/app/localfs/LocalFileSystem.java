/*
 * Serves the root of the local disk through one class. Each operation first asks findDelegate
 * whether another FileSystem owns the path, and forwards the call if so. Otherwise it tries plain
 * java.io calls and the lookup functions held in the instance fields. When those fail, it falls
 * back to shell commands on the Session from currentShell(). All work shares the static hooks:
 * delegateResolver routes paths, shellProvider and the per-thread shellSuppressed flag control the
 * fallback, and changeListener hears each path this backend creates, writes, renames, links or
 * deletes.
 */
package app.localfs;

import app.archive.EncryptingOutputStream;
import app.attrs.AttributeDefaults;
import app.localfs.WalkEntryEmitter;
import app.dialog.CommandDefaults;
import app.factory.FileAccessException;
import app.factory.FileComparator;
import app.shell.StatLineParser;
import app.fs2.AttributeResult;
import app.fs2.FileBackend;
import app.fs2.FileOperations;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.MetadataProvider;
import app.fs2.RandomAccessSource;
import app.fs2.TransferAttributes;
import app.fs2.UnixMetadata;
import app.fs2.XFile;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.process.ProcessReleaser;
import app.shell.ProcessOutputStream;
import app.shell.ProcessWrapper;
import app.shell.RootShell;
import app.shell.Session;
import app.shell.ShellRandomAccess;
import root.shell.ShellResult;
import app.shell.TrackSelectionHolder;
import app.sqlite.SortKey;
import app.shell.ShellQuote;

import com.dormeno.core.FsException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Local filesystem backend rooted at "/". Paths may be handed to a delegate file system,
 * and paths the app process cannot access directly fall back to a shell.
 */
public final class LocalFileSystem implements FileSystem, FileBackend, MetadataProvider, FileOperations {

    public static volatile CommandDefaults pathWatcher;

    public static volatile Function2 fileStatProvider;

    public static volatile Function2 fileInfoProvider;

    public static volatile Function1 symlinkResolver;

    public static volatile Function1 pathMapper;

    /** Returns the delegate {@link FileSystem} responsible for a path, or null if none. */
    public static volatile Function1 delegateResolver;

    /** Notified with the path of each file this backend creates, writes, moves or deletes. */
    public static volatile CommandDefaults changeListener;

    /** Shell used as fallback for paths the app process cannot access directly. */
    public static volatile Session shellProvider;

    /** Set to TRUE on a thread to disable the shell fallback there. */
    public static final ThreadLocal shellSuppressed = new ThreadLocal();

    /**
     * Looks up a path's link target string. A non-null result also counts as proof that the path
     * exists in resolve, parseFile and listChildren, and it marks the path as a link in
     * setLastModified, create and toFileEntry.
     */
    public final Function1 knownPaths;
    /**
     * Returns cached UnixMetadata for an absolute path, or null. On null, toFileEntry falls back
     * to java.io values and stat asks the shell.
     */
    public final Function1 statCache;
    /**
     * Called first by create with the path and the requested attributes. A non-null
     * AttributeResult replaces the java.io attempt entirely.
     */
    public final Function2 attributesCache;
    /**
     * Called with (link path, target) by the symlink-creating resolveChild. TRUE means the link
     * was made without the shell; a false result or a throw sends the work to ln -s.
     */
    public final Function2 symlinkCache;
    /**
     * stat reads this per path as the SELinux context to attach when dereferencing. Null makes
     * stat ask the shell instead.
     */
    public final Function1 linkTargetCache;

    public final File root;
    public final String scheme;
    public final String typeName;
    public final String displayName;

    public LocalFileSystem() {
        this.root = new File("/");
        this.displayName = "Local storage";
        this.knownPaths = PathLookup.KNOWN_PATHS;
        this.statCache = PathLookup.STAT_CACHE;
        this.attributesCache = AttributeLookup.ATTRIBUTES_CACHE;
        this.symlinkCache = AttributeLookup.SYMLINK_CACHE;
        this.linkTargetCache = PathLookup.LINK_TARGET_CACHE;
        this.scheme = "file";
        this.typeName = "local";
    }

    /**
     * Deletes depth first and stops at the first child that fails, returning false and leaving the
     * remaining siblings in place. The directory itself goes last because File.delete only removes
     * empty directories.
     */
    public static boolean deleteRecursively(final File root) {
        if (root.isDirectory()) {
            // A symlinked directory is deleted as a link, without descending into it.
            boolean outsideRoot;
            try {
                File parent = root.getParentFile();
                if (parent == null) {
                    outsideRoot = false;
                } else {
                    // The parent is canonicalized and only the last name is appended. For /a/b
                    // linking to /x, the absolute form stays /a/b but the canonical form becomes
                    // /x, so the two differ and only the link is removed. If canonicalization
                    // fails, the entry is treated as a real directory.
                    File canonical = new File(parent.getCanonicalFile(), root.getName());
                    outsideRoot = !Objects.equals(canonical.getCanonicalFile(), canonical.getAbsoluteFile());
                }
            } catch (Throwable ignored) {
                outsideRoot = false;
            }

            if (!outsideRoot) {
                File[] children = root.listFiles();
                if (children != null) {
                    for (final File child : children) {
                        if (!deleteRecursively(child)) return false;
                    }
                }
            }
        }
        return root.delete();
    }

    /**
     * Every shell fallback in this class goes through here. It yields null when the current thread
     * has set shellSuppressed to TRUE, and otherwise yields shellProvider, which may itself be
     * null.
     */
    public static Session currentShell() {
        return Objects.equals(shellSuppressed.get(), Boolean.TRUE) ? null : shellProvider;
    }

    /**
     * True when shell fallback should be active: a shell provider exists and the
     * file has no parent or its parent directory cannot be read directly.
     */
    public static boolean needsShellAccess(final File file) {
        if (currentShell() == null) return false;
        File parent = file.getParentFile();
        // A readable parent means java.io can see the entry, so a missing file is taken as really
        // absent. The root, having no parent, always qualifies for the shell.
        return parent == null || !parent.canRead();
    }

    @Override
    public final XFile resolveChild(final XFile parent, final String name) {
        FileSystem delegate = findDelegate(parent);
        if (delegate != null) {
            XFile child = delegate.resolveChild(parent, name);
            if (child != null) return child;
        }
        // The fallback path adds a separator only when the parent lacks a trailing slash: "/" with
        // "a" gives "/a", and "/data" with "a" gives "/data/a".
        XFile child = FileSystem.super.resolveChild(parent, name);
        // resolve finds only existing files: a name not there yet (a copy's target, a new
        // archive) is still named, as createFile names a new file.
        return child != null ? child : new XFile(parent.scheme, parent.path.endsWith("/") ? parent.path + name : parent.path + "/" + name, false);
    }

    @Override
    public final boolean supportsRandomAccess() {
        return true;
    }

    @Override
    public final RandomAccessSource openRandomAccess(final XFile file) {
        try {
            String path = file.path;
            FileSystem delegate = findDelegate(file);
            if (delegate != null) return delegate.openRandomAccess(file);

            RandomAccessFile randomAccessFile;
            try {
                // FileNotFoundException is an IOException, so both missing and unreadable files
                // reach the shell branch.
                randomAccessFile = new RandomAccessFile(path, "r");
            } catch (IOException e) {
                Session shell = currentShell();
                if (shell == null) throw e;

                // stat -L follows links and %s prints the size in bytes. The first output line,
                // trimmed and parsed, becomes the fixed length that ShellRandomAccess is given at
                // open time.
                ShellResult statResult = RootShell.exec(shell.shell, "stat -L -c '%s' " + ShellQuote.shellQuote(path), 2);
                String sizeOutput = (String) firstOrNull((List) statResult.output);
                Long fileSize = sizeOutput != null ? parseLongOrNull(trimWhitespace(sizeOutput)) : null;

                if (!statResult.isSuccess() || fileSize == null) throw new IOException("Cannot stat file: " + path);
                return new ShellRandomAccess(shell, path, fileSize);
            }
            // The successful local handle is wrapped in IndexEntry, opened read-only.
            return new IndexEntry(randomAccessFile);
        } catch (Throwable undeclared) {
            // Lets checked exceptions such as IOException escape even though this method declares
            // none.
            throw rethrow(undeclared);
        }
    }

    @Override
    public final OutputStream openOutputStream(final XFile file, final boolean append) {
        try {
            FileSystem delegate = findDelegate(file);
            if (delegate != null) return delegate.openOutputStream(file, append);

            File target = new File(file.path);
            File parent = target.getParentFile();
            // The result of mkdirs is ignored. If it fails, opening the stream fails too, and the
            // shell branch retries with mkdir -p.
            if (parent != null && !parent.exists()) parent.mkdirs();

            OutputStream stream;
            try {
                stream = new FileOutputStream(target, append);
            } catch (Throwable openError) {
                Session shell = currentShell();
                if (shell == null) throw openError;

                String parentPath = target.getParent();
                if (parentPath != null) {
                    RootShell.exec(shell.shell, "mkdir -p " + ShellQuote.shellQuote(parentPath), 6);
                }

                String redirect = append ? ">>" : ">";
                // cat copies its stdin into the file: ">>" appends and ">" truncates. Bytes
                // written to the returned stream therefore go to the spawned process, and
                // ProcessReleaser ties that process to the root shell.
                String catCommand = "cat " + redirect + " " + ShellQuote.shellQuote(file.path);
                RootShell rootShell = shell.shell;
                ProcessWrapper process = rootShell.launcher.spawn(catCommand);
                ProcessReleaser releaser = new ProcessReleaser(rootShell, process);
                stream = new ProcessOutputStream(process, releaser, process.process.getOutputStream());
            }

            // The listener is read once at open time. Streams opened while it is null are never
            // wrapped, even if a listener is set later.
            CommandDefaults listener = changeListener;
            if (listener == null) return stream;
            return new EncryptingOutputStream(stream, listener, target);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final boolean isWritable() {
        return true;
    }

    @Override
    public final boolean setLastModified(final XFile file, final long time) throws FileAccessException {
        FileSystem delegate = findDelegate(file);
        if (delegate != null) return delegate.setLastModified(file, time);

        // Links are refused, returning false without touching the disk, because
        // File.setLastModified acts on the link's target.
        if (file.isSymbolicLink) return false;
        String path = file.path;
        if (knownPaths.invoke(path) != null) return false;
        if (new File(path).setLastModified(time)) return true;
        // The shell is tried only after java.io refused the change.
        Session shell = currentShell();
        return shell != null && shell.setModified(time, path);
    }

    @Override
    public final String getDisplayName() {
        return displayName;
    }

    @Override
    public final InputStream openInputStream(final XFile file) {
        try {
            String path = file.path;
            FileSystem delegate = findDelegate(file);
            if (delegate != null) {
                InputStream result = delegate.openInputStream(file);
                // A delegate returning null does not end the call; the local file and then shell
                // cat are tried next.
                if (result != null) return result;
            }

            InputStream inputStream;
            try {
                inputStream = new FileInputStream(new File(path));
            } catch (Throwable openError) {
                Session shell = currentShell();
                if (shell == null) throw openError;
                inputStream = shell.shell.openStream("cat " + ShellQuote.shellQuote(path));
            }
            return inputStream;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final XFile createDirectory(final XFile parent, final String name) {
        FileSystem delegate = findDelegate(parent);
        if (delegate != null) return delegate.createDirectory(parent, name);

        File target = new File(parent.path, name);
        // A path that already exists is returned as found, whatever its kind. mkdirs creates
        // missing ancestors, but the shell fallback runs plain mkdir, so there the parent must
        // already exist.
        if (!target.exists() && !target.mkdirs()) {
            Session shell = currentShell();
            if (shell != null
                    && RootShell.exec(shell.shell, "mkdir " + ShellQuote.shellQuote(target.getPath()), 6).isSuccess()) {
                // Built without stat: size and times are zero and no mode or owner is filled in.
                return new XFile("file", target.getPath(), true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
            }
            throw new FsException("Could not create directory: " + target.getPath(), null, 2, null);
        }
        return toFileEntry(target);
    }

    @Override
    public final List listFiles(final XFile directory) {
        FileSystem delegate = findDelegate(directory);
        if (delegate != null) return delegate.listFiles(directory);

        String path = directory.path;
        File dir = new File(path);
        // isDirectory is also false when the directory cannot be seen at all. The shell listing is
        // tried first, and only its null result means "Not a directory".
        if (!dir.isDirectory()) {
            Session shell = currentShell();
            ArrayList shellEntries = shell != null ? shell.listDirectory(path) : null;
            if (shellEntries == null) {
                throw new FsException("Not a directory: " + path, null, 2, null);
            }
            // Every branch of listFiles returns a sorted copy with the same comparator, so callers
            // see one order whether entries came from java.io or the shell.
            return sortedCopy(shellEntries, new FileComparator(10, new SortKey(4)));
        }

        File[] children = dir.listFiles();
        if (children == null) {
            Session shell = currentShell();
            ArrayList shellEntries = shell != null ? shell.listDirectory(path) : null;
            if (shellEntries == null) {
                throw new FsException("Cannot read directory (permission?): " + path, null, 2, null);
            }
            return sortedCopy(shellEntries, new FileComparator(10, new SortKey(4)));
        }

        ArrayList result = new ArrayList(children.length);
        for (final File child : children) {
            String childPath = child.getPath();
            // delegateResolver is consulted for each child, so a child owned by a delegate is
            // described by that delegate. If the delegate cannot resolve it, the local description
            // is used.
            Function1 resolver = delegateResolver;
            FileSystem childDelegate = resolver != null ? (FileSystem) resolver.invoke(childPath) : null;
            XFile entry;
            if (childDelegate != null) {
                entry = childDelegate.resolve(child.getPath());
                if (entry == null) {
                    entry = toFileEntry(child);
                }
            } else {
                entry = toFileEntry(child);
            }
            result.add(entry);
        }
        return sortedCopy(result, new FileComparator(10, new SortKey(4)));
    }

    @Override
    public final XFile resolve(final String path) {
        Function1 resolver = delegateResolver;
        FileSystem delegate = resolver != null ? (FileSystem) resolver.invoke(path) : null;
        if (delegate != null) return delegate.resolve(path);

        File file = new File(path);
        // File.exists follows links, so a link whose target is missing reads as absent. A non-null
        // knownPaths entry keeps such a path resolvable through toFileEntry.
        if (!file.exists() && knownPaths.invoke(path) == null) {
            XFile result = null;
            if (needsShellAccess(file)) {
                Session shell = currentShell();
                if (shell != null) {
                    result = shell.resolvePath(path);
                }
            }
            // Null here means the path is missing. The shell is asked only when the parent cannot
            // be read.
            return result;
        }
        return toFileEntry(file);
    }

    @Override
    public final OutputStream openOutputStream(final XFile file) {
        // This overload appends rather than truncates.
        return openOutputStream(file, true);
    }

    @Override
    public final XFile parseFile(final String path) {
        Function1 resolver = delegateResolver;
        FileSystem delegate = resolver != null ? (FileSystem) resolver.invoke(path) : null;
        if (delegate != null) return delegate.parseFile(path);

        File file = new File(path);
        // Same lookup order as resolve, except a miss throws instead of returning null.
        if (!file.exists() && knownPaths.invoke(path) == null) {
            if (needsShellAccess(file)) {
                Session shell = currentShell();
                if (shell != null) {
                    XFile shellResult = shell.resolvePath(path);
                    if (shellResult != null) return shellResult;
                }
            }
            throw new FsException("No such path: " + path, null, 2, null);
        }
        return toFileEntry(file);
    }

    @Override
    public final AttributeResult create(final XFile file, final TransferAttributes attributes) {
        FileSystem delegate = findDelegate(file);
        if (delegate != null) return AttributeDefaults.apply(delegate, file, attributes);

        String path = file.path;
        // Mode, owner and group cannot be set through java.io, so locally only the time is
        // attempted unless attributesCache answers.
        AttributeResult localResult = (AttributeResult) attributesCache.invoke(path, attributes);
        Long groupId = attributes.gid;
        Long ownerId = attributes.uid;
        Integer fileMode = attributes.mode;
        Number modifiedTime = attributes.modified;

        if (localResult == null) {
            boolean isSymlink = file.isSymbolicLink || knownPaths.invoke(path) != null;

            boolean timeApplied = false;
            if (modifiedTime != null && !isSymlink) {
                timeApplied = new File(path).setLastModified(modifiedTime.longValue());
            }

            // The local step counts as complete only when no mode, uid or gid was asked for, and
            // the time was either not asked for, skipped for a link, or set successfully.
            boolean satisfied = fileMode == null && ownerId == null && groupId == null
                    && (modifiedTime == null || isSymlink || timeApplied);

            // The time is read back after setting, so the result reports what the file system
            // actually stored.
            Long resultTimestamp = timeApplied ? Long.valueOf(new File(path).lastModified()) : null;
            localResult = new AttributeResult(satisfied, timeApplied, resultTimestamp);
        }

        // The shell runs only for what the local step could not finish.
        if (localResult.applied) return localResult;

        Session shell = currentShell();
        if (shell == null) return localResult;

        // Not dereferenced, so a link is compared and changed as the link itself, matching chown
        // -h.
        UnixMetadata currentInfo = shell.stat(path, false);
        AttributeResult shellResult;
        if (currentInfo == null) {
            shellResult = new AttributeResult(6, false, false);
        } else {
            String quotedPath = ShellQuote.shellQuote(path);
            RootShell rootShell = shell.shell;

            boolean ownerChanged;
            boolean allApplied;
            // chown runs only when a requested uid or gid differs from the current one.
            if ((ownerId == null || ownerId.longValue() == currentInfo.uid)
                    && (groupId == null || groupId.longValue() == currentInfo.gid)) {
                allApplied = true;
                ownerChanged = false;
            } else {
                String owner = ownerId != null ? ownerId.toString() : "";
                // The argument is uid, ":gid" or both: uid 1000 alone gives "1000", gid 1015 alone
                // gives ":1015", and both give "1000:1015".
                String group = groupId != null ? ":" + groupId.longValue() : "";
                ownerChanged = RootShell.exec(rootShell,
                        "chown -h -- " + ShellQuote.shellQuote(owner + group) + " " + quotedPath, 2).isSuccess();
                allApplied = ownerChanged;
            }

            // Keeps the permission, set-id and sticky bits. For mode 0100644 the mask gives 0644
            // (decimal 420), and Integer.toString(420, 8) yields "644".
            Integer permissionBits = fileMode != null ? Integer.valueOf(fileMode.intValue() & 0xfff) : null;
            // chmod is also rerun after a successful chown, because on Linux chown can clear the
            // set-user-ID and set-group-ID bits. The shell guard re-checks for a link at the
            // moment chmod runs.
            if (!currentInfo.isSymbolicLink() && permissionBits != null
                    && (ownerChanged || (currentInfo.mode & 0xfff) != permissionBits.intValue())) {
                String octalMode = Integer.toString(permissionBits.intValue(), 8);
                if (!RootShell.exec(rootShell,
                        "[ ! -L " + quotedPath + " ] && chmod " + octalMode + " " + quotedPath, 2).isSuccess()) {
                    allApplied = false;
                }
            }

            boolean timeApplied;
            if (modifiedTime != null && !currentInfo.isSymbolicLink()) {
                long time = modifiedTime.longValue();
                // The time is set only if the path is still not a link when the check runs.
                timeApplied = !RootShell.exec(rootShell, "[ -L " + quotedPath + " ]", 2).isSuccess()
                        && shell.setModified(time, path);
            } else {
                timeApplied = false;
            }
            if (modifiedTime != null && !currentInfo.isSymbolicLink() && !timeApplied) {
                allApplied = false;
            }

            // The shell sets whole seconds only.
            Long appliedTime;
            if (modifiedTime != null && timeApplied) {
                // Truncated to whole seconds, for example 12345678 becomes 12345000, so the
                // reported time matches what the shell stored.
                appliedTime = modifiedTime.longValue() / 1000L * 1000L;
            } else {
                appliedTime = null;
            }
            shellResult = new AttributeResult(allApplied, timeApplied, appliedTime);
        }

        // A time counts as changed if either step set it; the shell's value wins when both exist.
        // Overall success is taken from the shell step alone.
        boolean finalTimeChanged = localResult.hasTime || shellResult.hasTime;
        Long finalTimestamp = shellResult.time != null ? shellResult.time : localResult.time;
        boolean overallSatisfied = shellResult.applied;

        return new AttributeResult(overallSatisfied, finalTimeChanged, finalTimestamp);
    }

    @Override
    public final boolean exists(final XFile directory) {
        // Does not touch the disk. It is true only when the file uses this backend's scheme and no
        // delegate claims its path.
        return Objects.equals(directory.scheme, scheme) && findDelegate(directory) == null;
    }

    @Override
    public final XFile resolveChild(final XFile parent, final String name, final String linkTarget) {
        if (findDelegate(parent) != null) {
            throw new FsException("Document storage cannot create symbolic links", null, 2, null);
        }

        // The name must be a single path component: non-empty, not "." or "..", and free of "/"
        // and NUL.
        if (!(
            name.length() > 0
            && !name.equals(".")
            && !name.equals("..")
            && name.indexOf('/') < 0
            && name.indexOf('\0') < 0
        )) {
            throw new IllegalArgumentException("Failed requirement.");
        }

        String linkPath = FileSystem.super.resolveChild(parent, name).path;

        boolean onDisk;
        try {
            // The unchecked cast unboxes the Boolean. A null result or any throw counts as "not
            // created" and moves the work to the shell.
            onDisk = (Boolean) symlinkCache.invoke(linkPath, linkTarget);
        } catch (Throwable th) {
            onDisk = false;
        }

        if (!onDisk) {
            Session shell = currentShell();
            if (shell == null
                    || !RootShell.exec(shell.shell, "ln -s -- " + ShellQuote.shellQuote(linkTarget) + " "
                            + ShellQuote.shellQuote(linkPath), 2).isSuccess()) {
                throw new FsException("Cannot create symbolic link: " + name, null, 2, null);
            }
        }
        CommandDefaults listener = changeListener;
        if (listener != null) {
            listener.invoke(linkPath);
        }
        // The returned entry is built from the requested target without a stat, so size and times
        // are zero.
        return new XFile(
            scheme, linkPath, false, 0L, 0L, false, false, null, true,
            linkTarget, null, null, null, 7416);
    }

    @Override
    public final ArrayList listChildren(final XFile directory, final Set requestedNames) {
        FileSystem delegate = findDelegate(directory);
        if (delegate != null) {
            // Delegates offer no lookup by name, so the full listing is filtered.
            List allEntries = delegate.listFiles(directory);
            ArrayList result = new ArrayList();
            for (Object entry : allEntries) {
                if (requestedNames.contains(((XFile) entry).getName())) result.add(entry);
            }
            return result;
        }

        // Direct access: check each requested name individually.
        File base = new File(directory.path);
        // When the directory is readable, each requested name is probed alone instead of listing
        // everything. Names that do not exist and are not in knownPaths are left out. Requested
        // names absent on disk simply yield no entry.
        if (base.isDirectory() && base.canRead()) {
            ArrayList directList = new ArrayList();
            for (String name : (Set<String>) requestedNames) {
                File child = new File(base, name);
                XFile match;
                if (child.exists()) {
                    match = toFileEntry(child);
                } else {
                    String childPath = child.getPath();
                    match = knownPaths.invoke(childPath) != null ? toFileEntry(child) : null;
                }
                if (match != null) directList.add(match);
            }
            return directList;
        }

        // Fallback: listDirectory goes through currentShell() when needed.
        List shellEntries = listFiles(directory);
        ArrayList result = new ArrayList();
        for (Object entry : shellEntries) {
            if (requestedNames.contains(((XFile) entry).getName())) result.add(entry);
        }
        return result;
    }

    @Override
    public final XFile getRoot() {
        return toFileEntry(root);
    }

    @Override
    public final String getScheme() {
        return scheme;
    }

    @Override
    public final UnixMetadata stat(final XFile file, final boolean dereference) {
        // Delegate-owned files never get Unix metadata from this backend.
        if (findDelegate(file) != null) return null;

        String filePath = file.path;
        UnixMetadata localStat = (UnixMetadata) statCache.invoke(filePath);
        if (localStat == null) {
            Session shell = currentShell();
            return shell != null ? shell.stat(filePath, dereference) : null;
        }
        // On the local path the flag only decides whether a context is attached. The metadata
        // itself comes from statCache either way.
        if (dereference) {
            String context = (String) linkTargetCache.invoke(filePath);
            if (context == null) {
                Session shell = currentShell();
                if (shell != null) {
                    context = shell.selinuxContext(filePath);
                }
            }
            localStat = UnixMetadata.withSelinuxContext(localStat, context);
        }
        return localStat;
    }

    @Override
    public final String getOwnershipDomain() {
        return typeName;
    }

    @Override
    public final String readLink(final XFile file) {
        // Lookup order: the target already carried by the XFile, then knownPaths, then shell
        // readlink.
        String known = file.linkTarget;
        if (known == null) {
            String path = file.path;
            known = (String) knownPaths.invoke(path);
            if (known == null) {
                Session shell = currentShell();
                if (shell != null) {
                    known = String.join("\n", (List<String>) RootShell.exec(shell.shell,
                            "readlink -n " + ShellQuote.shellQuote(path) + "; echo", 2).output);
                    if (known.length() > 0) {
                        return known;
                    }
                }
                known = null;
            }
        }
        return known;
    }

    @Override
    public final boolean moveFile(final XFile file, final XFile targetDir, final String targetName) {
        // Only moves within this backend are handled; any delegate on either side makes the call
        // return false.
        if (findDelegate(file) == null && findDelegate(targetDir) == null) {
            File source = new File(file.path);
            File target = new File(targetDir.path, targetName);
            if (target.exists()) return false;

            boolean moved;
            try {
                // No shell fallback and no copy: if renameTo fails, for example across file
                // systems, false is returned.
                moved = source.renameTo(target);
            } catch (Throwable th) {
                moved = false;
            }
            if (moved) {
                CommandDefaults listener = changeListener;
                if (listener != null) listener.invoke(source.getAbsolutePath());
                CommandDefaults targetListener = changeListener;
                if (targetListener != null) targetListener.invoke(target.getAbsolutePath());
            }
            return moved;
        }
        return false;
    }

    @Override
    public final XFile canonicalize(final XFile file) {
        return FileSystem.super.canonicalize(file);
    }

    public final FileSystem findDelegate(final XFile parent) {
        // For this scheme, delegateResolver decides by path. An XFile of any other scheme is
        // always sent to the file system FileSourceFactory gives for it.
        if (Objects.equals(parent.scheme, scheme)) {
            Function1 resolver = delegateResolver;
            return resolver != null ? (FileSystem) resolver.invoke(parent.path) : null;
        }
        return FileSourceFactory.fileSystemOf(parent);
    }

    @Override
    public final boolean isRemote() {
        return false;
    }

    /**
     * Like listFiles but unsorted, with no per-child delegate check. Entries are built by the
     * caller's mapper, except on the shell path, where the shell's entries are returned unmapped.
     */
    public final List listMapped(final XFile directory, final Function1 mapper) {
        FileSystem delegate = findDelegate(directory);
        if (delegate != null) return delegate.listFiles(directory);

        String path = directory.path;
        File[] children = new File(path).listFiles();
        if (children == null) {
            Session shell = currentShell();
            ArrayList shellEntries = shell != null ? shell.listDirectory(path) : null;
            if (shellEntries == null) {
                throw new FsException("Cannot read directory (permission?): " + path, null, 2, null);
            }
            return shellEntries;
        }
        ArrayList result = new ArrayList(children.length);
        for (final File child : children) {
            result.add(mapper.invoke(child));
        }
        return result;
    }

    public final XFile toFileEntry(final File file) {
        String absolutePath = file.getAbsolutePath();
        // Cached metadata is preferred; the link target is fetched only when there is no metadata
        // or the metadata marks a link.
        UnixMetadata metadata = (UnixMetadata) statCache.invoke(absolutePath);

        String linkTarget;
        if (metadata != null && !metadata.isSymbolicLink()) {
            linkTarget = null;
        } else {
            linkTarget = (String) knownPaths.invoke(file.getAbsolutePath());
        }

        boolean isLinkOrMetaLink = metadata != null ? metadata.isSymbolicLink() : linkTarget != null;
        // For links and unknown entries, File.isDirectory follows the link, so a link to a
        // directory counts as a directory. Otherwise the mode's type bits decide: 040755 masked
        // with 0xf000 gives 16384, the directory type.
        boolean isDirectory = metadata == null || isLinkOrMetaLink
            ? file.isDirectory()
            : (metadata.mode & 0xf000) == 16384;

        // Directories report 0. Links and uncached entries use File.length, which measures the
        // link's target. Times and read/write flags always come from java.io.
        long size = isDirectory ? 0L : metadata != null && !isLinkOrMetaLink ? metadata.size : file.length();

        return new XFile(
            "file",
            file.getAbsolutePath(),
            isDirectory,
            size,
            file.lastModified(),
            file.canRead(),
            file.canWrite(),
            null,
            isLinkOrMetaLink,
            linkTarget,
            metadata != null ? Integer.valueOf(metadata.mode) : null,
            metadata != null ? Long.valueOf(metadata.uid) : null,
            metadata != null ? Long.valueOf(metadata.gid) : null,
            128);
    }

    /**
     * Breadth-first walk in which the root sits at depth 0. A directory at depth d is listed only
     * while d < maxDepth, and its subdirectories are queued at d+1 only if d+1 < maxDepth. With
     * maxDepth 2, entries up to two levels below the root are visited; with maxDepth of 0 or less,
     * nothing is. The visitor receives (parent, entry) for each entry, and shouldCancel is polled
     * between entries and between directories.
     */
    public final void walk(final XFile root, final int maxDepth, final Function1 mapper, final Function0 shouldCancel, final Function2 visitor) {
        try {
            ArrayDeque<Map.Entry<XFile, Integer>> bfsQueue = new ArrayDeque<>();
            bfsQueue.addLast(new AbstractMap.SimpleEntry<>(root, 0));
            outer:
            while (!bfsQueue.isEmpty() && !(Boolean) shouldCancel.invoke()) {
                Map.Entry<XFile, Integer> entry = bfsQueue.removeFirst();
                XFile dir = entry.getKey();
                int depth = entry.getValue();
                if (depth >= maxDepth) continue;

                FileSystem delegate = findDelegate(dir);
                if (delegate != null) {
                    for (final XFile node : (List<XFile>) delegate.listFiles(dir)) {
                        if ((Boolean) shouldCancel.invoke()) return;
                        visitor.invoke(dir, node);
                        if (node.isDir && depth + 1 < maxDepth) {
                            bfsQueue.addLast(new AbstractMap.SimpleEntry<>(node, depth + 1));
                        }
                    }
                    continue;
                }

                // java.io entries are built by the caller's mapper. A null listing means the
                // directory cannot be read directly, and only then is the shell used.
                File[] rawChildren = new File(dir.path).listFiles();
                if (rawChildren != null) {
                    for (final File rawEntry : rawChildren) {
                        if ((Boolean) shouldCancel.invoke()) return;
                        XFile node = (XFile) mapper.invoke(rawEntry);
                        visitor.invoke(dir, node);
                        if (node.isDir && depth + 1 < maxDepth) {
                            bfsQueue.addLast(new AbstractMap.SimpleEntry<>(node, depth + 1));
                        }
                    }
                    continue;
                }

                Session shell = currentShell();
                if (shell == null) continue;

                String dirAbsPath = new File(dir.path).getAbsolutePath();
                // In the shell branch the remaining depth is handed over in full. Shell results go
                // to the emitter and are not queued in the outer walk.
                int remainingDepth = maxDepth - depth;
                WalkEntryEmitter emit = new WalkEntryEmitter(visitor, this);

                if ((Boolean) shouldCancel.invoke()) continue;

                // Probe once per shell whether find supports -printf.
                boolean supportsFind;
                // The answer is stored on the Session, so each shell is probed at most once and
                // later walks reuse the result.
                Boolean cachedSupport = shell.findSupported;
                if (cachedSupport != null) {
                    supportsFind = cachedSupport;
                } else {
                    ShellResult probe = RootShell.exec(shell.shell,
                            "find / -maxdepth 0 -printf '%M|%s|%T@|%p\\0\\n'", 2);
                    supportsFind = false;
                    // The probe counts as supported only if some output line ends with NUL and the
                    // text before it parses as an entry; this shows -printf honoured the format.
                    if (probe.isSuccess() && !((Collection) probe.output).isEmpty()) {
                        for (Object output : (Iterable) probe.output) {
                            String line = (String) output;
                            if (line.length() > 0 && line.charAt(line.length() - 1) == '\0'
                                    && StatLineParser.parseFileEntry(line.substring(0, line.length() - 1)) != null) {
                                supportsFind = true;
                                break;
                            }
                        }
                    }
                    shell.findSupported = supportsFind;
                }

                if (!supportsFind) {
                    ArrayDeque<Map.Entry<String, Integer>> pathQueue = new ArrayDeque<>();
                    pathQueue.addLast(new AbstractMap.SimpleEntry<>(dirAbsPath, 0));
                    while (!pathQueue.isEmpty() && !(Boolean) shouldCancel.invoke()) {
                        Map.Entry<String, Integer> entry2 = pathQueue.removeFirst();
                        String path = entry2.getKey();
                        int shellDepth = entry2.getValue();
                        // Without find, the shell lists directories breadth first. shellDepth
                        // counts levels below dir, and children are queued without a limit and
                        // checked against remainingDepth when dequeued.
                        if (shellDepth >= remainingDepth) continue;
                        List children = shell.listDirectory(path);
                        if (children == null) children = Collections.emptyList();
                        for (XFile child : (List<XFile>) children) {
                            // Cancelling here returns to the outer loop, whose condition sees the
                            // same cancellation and ends the walk.
                            if ((Boolean) shouldCancel.invoke()) continue outer;
                            emit.invoke(child);
                            if (child.isDir) {
                                pathQueue.addLast(new AbstractMap.SimpleEntry<>(child.path, shellDepth + 1));
                            }
                        }
                    }
                    continue;
                }

                ArrayDeque<Map.Entry<String, Integer>> findQueue = new ArrayDeque<>();
                // Each find queue entry is a start path with the number of levels still allowed
                // below it.
                findQueue.addLast(new AbstractMap.SimpleEntry<>(dirAbsPath, remainingDepth));
                while (!findQueue.isEmpty() && !(Boolean) shouldCancel.invoke()) {
                    Map.Entry<String, Integer> entry2 = findQueue.removeFirst();
                    String startPath = entry2.getKey();
                    int branchLimit = entry2.getValue();
                    if (branchLimit <= 0) continue;

                    // The trailing slash keeps siblings such as "/a/bc" from matching start
                    // "/a/b"; for "/" the prefix trims to empty and becomes "/".
                    String rootPrefix = trimTrailing(startPath, '/') + "/";
                    // -H follows only a link given as the start path, and -mindepth 1 leaves out
                    // the start itself, which the caller already emitted. Records are
                    // NUL-terminated so names containing newlines survive.
                    String findCommand = "exec find -H " + ShellQuote.shellQuote(startPath) + " -mindepth 1 -maxdepth "
                            + branchLimit + " -printf '%M|%s|%T@|%p\\0'";

                    BufferedReader reader;
                    try {
                        reader = new BufferedReader(
                                new InputStreamReader(shell.shell.openStream(findCommand), StandardCharsets.UTF_8), 65536);
                    } catch (Exception openError) {
                        // A branch whose stream cannot be opened is skipped; any other failure
                        // ends the walk.
                        if (openError instanceof IOException) continue;
                        throw openError;
                    }

                    try (BufferedReader input = reader) {
                        char[] charBuf = new char[16384];
                        StringBuilder lineBuilder = new StringBuilder();
                        reading:
                        while (!(Boolean) shouldCancel.invoke()) {
                            // The output is read in chunks and split on NUL by hand. A record left
                            // unterminated when the stream ends is dropped.
                            int readCount = input.read(charBuf);
                            if (readCount < 0) break;
                            for (int pos = 0; pos < readCount; pos++) {
                                char ch = charBuf[pos];
                                if (ch != '\0') {
                                    lineBuilder.append(ch);
                                    continue;
                                }
                                if ((Boolean) shouldCancel.invoke()) break reading;

                                String line = lineBuilder.toString();
                                TrackSelectionHolder node = StatLineParser.parseFileEntry(line);
                                lineBuilder.setLength(0);
                                if (node == null) continue;
                                if (!((String) node.path).startsWith(rootPrefix)) continue;

                                XFile nodeFile;
                                if (node.isLink()) {
                                    // stat -L prints the target's raw mode in hex: "41ed" parses
                                    // to 0x41ED, and masking with 0xf000 gives 16384, so the link
                                    // counts as a directory.
                                    String statOutput = (String) firstOrNull((List) RootShell.exec(
                                            shell.shell,
                                            "stat -L -c '%f' " + ShellQuote.shellQuote((String) node.path),
                                            2).output);
                                    Integer targetMode = statOutput != null
                                            ? parseIntOrNull(trimWhitespace(statOutput), 16) : null;
                                    boolean targetIsDir = targetMode != null && (targetMode.intValue() & 0xf000) == 16384;
                                    nodeFile = XFile.copy(node.toFile(), null, null, targetIsDir,
                                            0L, 0L, false, false, null, false, null, null, 8187);
                                } else {
                                    nodeFile = node.toFile();
                                }

                                emit.invoke(nodeFile);

                                // find -H does not follow nested symlinks; walk linked directories separately.
                                if (node.isLink() && nodeFile.isDir) {
                                    // The link's depth below the start is its slash count plus
                                    // one. For "x/y/link" under a limit of 5, the depth is 3, and
                                    // the link is queued with 2 levels left. Limits of zero or
                                    // less are skipped when dequeued.
                                    String remainder = ((String) node.path).substring(rootPrefix.length());
                                    int depthChange = 0;
                                    for (int i = 0; i < remainder.length(); i++) {
                                        if (remainder.charAt(i) == '/') depthChange++;
                                    }
                                    depthChange++;
                                    findQueue.addLast(new AbstractMap.SimpleEntry<>((String) node.path, branchLimit - depthChange));
                                }
                            }
                        }
                    } catch (IOException ignored) {
                        // An unreadable branch is skipped.
                    }
                }
            }
        } catch (Throwable undeclared) {
            // Lets checked exceptions raised by the reader or the callbacks escape undeclared.
            throw rethrow(undeclared);
        }
    }

    @Override
    public final XFile rename(final XFile file, final String newName) {
        FileSystem delegate = findDelegate(file);
        if (delegate != null) return delegate.rename(file, newName);

        File source = new File(file.path);
        File target = new File(source.getParentFile(), newName);
        // Existing targets are rejected up front, because renameTo may replace them on some
        // platforms.
        if (target.exists()) throw new FsException("Target already exists: " + newName, null, 2, null);

        if (!source.renameTo(target)) {
            Session shell = currentShell();
            if (shell == null) {
                throw new FsException("Rename failed: " + file.path, null, 2, null);
            }
            // Before falling back to mv, the target is checked through the shell, since java.io
            // may not see it.
            if (shell.exists(target.getPath())) {
                throw new FsException("Target already exists: " + newName, null, 2, null);
            }
            String sourcePath = source.getPath();
            String targetPath = target.getPath();
            boolean ok = !shell.exists(targetPath)
                && RootShell.exec(shell.shell, "mv " + ShellQuote.shellQuote(sourcePath) + " "
                        + ShellQuote.shellQuote(targetPath), 6).isSuccess();
            if (!ok) {
                throw new FsException("Rename failed: " + file.path, null, 2, null);
            }
            CommandDefaults listener = changeListener;
            if (listener != null) listener.invoke(source.getAbsolutePath());
            CommandDefaults targetListener = changeListener;
            if (targetListener != null) targetListener.invoke(target.getAbsolutePath());
            // The shell result is built without stat; only the path and the isDir flag of the
            // source are known.
            return new XFile("file", target.getPath(), file.isDir, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
        }

        CommandDefaults listener = changeListener;
        if (listener != null) listener.invoke(source.getAbsolutePath());
        CommandDefaults targetListener = changeListener;
        if (targetListener != null) targetListener.invoke(target.getAbsolutePath());
        return toFileEntry(target);
    }

    @Override
    public final void delete(final XFile file) {
        FileSystem delegate = findDelegate(file);
        if (delegate != null) {
            delegate.delete(file);
            return;
        }

        File target = new File(file.path);
        // If the local delete stops partway, rm -rf finishes whatever is left.
        if (!deleteRecursively(target)) {
            Session shell = currentShell();
            if (shell == null
                    || !RootShell.exec(shell.shell, "rm -rf " + ShellQuote.shellQuote(file.path), 6).isSuccess()) {
                throw new FsException("Delete failed: " + file.path, null, 2, null);
            }
        }
        // The listener is told only the top path, not each removed descendant.
        CommandDefaults listener = changeListener;
        if (listener != null) {
            listener.invoke(target.getAbsolutePath());
        }
    }

    @Override
    public final boolean fileExists(final XFile file) {
        FileSystem delegate = findDelegate(file);
        if (delegate != null) return delegate.fileExists(file);

        String path = file.path;
        File local = new File(path);
        if (local.exists()) {
            return true;
        }
        // The shell is asked only when the parent cannot be read; otherwise the local answer
        // stands.
        if (!needsShellAccess(local)) {
            return false;
        }
        Session shell = currentShell();
        return shell != null && shell.exists(path);
    }

    private static Object firstOrNull(final List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** Trims leading and trailing whitespace, including Unicode space characters. */
    private static String trimWhitespace(final String text) {
        int start = 0;
        int end = text.length();
        while (start < end && isWhitespace(text.charAt(start))) start++;
        while (end > start && isWhitespace(text.charAt(end - 1))) end--;
        return text.substring(start, end);
    }

    private static boolean isWhitespace(final char ch) {
        // Character.isWhitespace misses non-breaking spaces such as U+00A0, and isSpaceChar adds
        // them.
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /**
     * Removes every trailing copy of ch: "/a//" becomes "/a", and "///" becomes "".
     */
    private static String trimTrailing(final String text, final char ch) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == ch) end--;
        return text.substring(0, end);
    }

    private static Long parseLongOrNull(final String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer parseIntOrNull(final String text, final int radix) {
        try {
            return Integer.parseInt(text, radix);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The caller's list is left unchanged, and Collections.sort keeps equal elements in their
     * original order.
     */
    private static List sortedCopy(final List list, final Comparator comparator) {
        ArrayList sorted = new ArrayList(list);
        Collections.sort(sorted, comparator);
        return sorted;
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked exceptions pass through
        // undeclared. The return type lets callers write "throw rethrow(e)" so the compiler treats
        // the call as ending the method.
        throw (T) thrown;
    }
}
