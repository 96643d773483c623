/*
 * Paths map onto a repository read through repo: the first path part picks a snapshot, the
 * remaining parts walk that snapshot's trees, and a file's bytes are the concatenation of its data
 * blobs. Every method first normalizes the path with partsOf, so the snapshot lookup, tree walk
 * and stream all see the same parts. The root lists the snapshots from repo.snapshotsLazy. Writes
 * always throw, and isReadOnly reports true.
 */
package app.ixdetec;

import app.fs2.FileSystem;
import app.fs2.XFile;
import com.dormeno.core.FsException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The read-only file system of an unlocked ixdetec repository, registered under its session id
 * (the scheme). "/" lists the snapshots ("/latest" first, then each by its short id); below a
 * snapshot are the folders and files it saved. location is the repository's folder.
 */
public final class IxdetecRepo implements FileSystem {
    public final IxdetecRepository repo;
    public final String id;
    public final XFile location;

    public IxdetecRepo(IxdetecRepository repo, String id, XFile location) {
        this.repo = repo;
        this.id = id;
        this.location = location;
    }

    public String id() {
        return id;
    }

    @Override
    public String getScheme() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return location.getName();
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public XFile getRoot() {
        return new XFile(id, "/", true);
    }

    /**
     * Empty segments are dropped, so "/a//b/" gives [a, b], and both "/" and "" give an empty
     * list, which every caller treats as the root.
     */
    private static List<String> partsOf(String path) {
        ArrayList<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    /**
     * Precondition: parts is not empty. An unknown first part throws instead of returning null, so
     * resolve, listFiles and openInputStream fail with a message naming the snapshot.
     */
    private Session sessionOf(List<String> parts) {
        Session session = repo.findSnapshot(parts.get(0));
        if (session == null) {
            throw new FsException("ixdetec: no snapshot " + parts.get(0));
        }
        return session;
    }

    @Override
    public XFile resolve(String path) {
        List<String> parts = partsOf(path);
        // The root and a snapshot folder are synthesized rather than read from a tree. The root
        // gets time 0 and a snapshot folder gets its session's time.
        if (parts.size() <= 1) {
            long time = parts.isEmpty() ? 0L : sessionOf(parts).time;
            return new XFile(id, parts.isEmpty() ? "/" : "/" + parts.get(0), true, 0L, time);
        }
        // For example, "/abcd1234/etc/hosts" becomes session abcd1234 and tree path [etc, hosts].
        // The returned XFile carries the normalized path, not the caller's spelling.
        TreeNode node = repo.findNode(sessionOf(parts), parts.subList(1, parts.size()));
        if (node == null) {
            throw new FsException("ixdetec: not found: " + path);
        }
        return new XFile(id, "/" + String.join("/", parts), node.isDir, node.size, node.mtime);
    }

    @Override
    public List<XFile> listFiles(XFile folder) {
        List<String> parts = partsOf(folder.path);
        ArrayList<XFile> files = new ArrayList<>();
        if (parts.isEmpty()) {
            List<Session> sessions = repo.snapshotsLazy.getValue();
            if (!sessions.isEmpty()) {
                // "/latest" takes the time of the last session, which is the newest because the
                // snapshot list is sorted oldest first.
                files.add(new XFile(id, "/latest", true, 0L, sessions.get(sessions.size() - 1).time));
            }
            // Newest first.
            for (int i = sessions.size() - 1; i >= 0; i--) {
                Session session = sessions.get(i);
                files.add(new XFile(id, "/" + session.shortId, true, 0L, session.time));
            }
            return files;
        }
        Session session = sessionOf(parts);
        // A null tree id means the path is missing or is a file. Child paths are built on the
        // normalized prefix, so a folder path with a trailing or doubled slash still yields clean
        // child paths.
        String tree = repo.resolvePath(session, parts.subList(1, parts.size()));
        if (tree == null) {
            throw new FsException("ixdetec: not a folder: " + folder.path);
        }
        String prefix = "/" + String.join("/", parts) + "/";
        for (TreeNode node : repo.loadTree(tree)) {
            files.add(new XFile(id, prefix + node.name, node.isDir, node.size, node.mtime));
        }
        return files;
    }

    @Override
    public boolean exists(XFile file) {
        // Every RuntimeException counts as absent, including a failure while reading repository
        // data, not only a missing path.
        try {
            resolve(file.path);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The file's data: its blobs read one after another as the stream is read. */
    @Override
    public InputStream openInputStream(XFile file) {
        List<String> parts = partsOf(file.path);
        if (parts.size() < 2) {
            throw new FsException("ixdetec: not a file: " + file.path);
        }
        TreeNode node = repo.findNode(sessionOf(parts), parts.subList(1, parts.size()));
        if (node == null || node.isDir) {
            throw new FsException("ixdetec: not a file: " + file.path);
        }
        // Blobs are loaded one at a time, only when the previous one is used up, and each is held
        // whole in memory.
        Iterator<String> blobs = node.content.iterator();
        return new InputStream() {
            private InputStream current = IxdetecRepository.EMPTY_STREAM;

            // The loop skips blobs that load as zero bytes; ByteArrayInputStream.available is its
            // remaining count. Without the loop, an empty blob in the middle would end the stream
            // early. This returns false only when the iterator is exhausted.
            private boolean advance() {
                while (true) {
                    try {
                        if (current.available() > 0) {
                            return true;
                        }
                    } catch (IOException e) {
                        return false;
                    }
                    if (!blobs.hasNext()) {
                        return false;
                    }
                    current = new ByteArrayInputStream(repo.loadBlob(blobs.next()));
                }
            }

            @Override
            public int read() throws IOException {
                return advance() ? current.read() : -1;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                // InputStream requires a zero-length read to return 0, and returning here also
                // avoids loading the next blob.
                if (length == 0) {
                    return 0;
                }
                return advance() ? current.read(buffer, offset, length) : -1;
            }
        };
    }

    @Override
    public OutputStream openOutputStream(XFile file, boolean append) {
        throw new FsException("ixdetec: repository is read-only");
    }

    /** The snapshot a path of this file system lies in ("latest" or a short id); null for "/" or an unknown id. */
    public IxdetecSnapshot findSnapshot(String path) {
        List<String> parts = partsOf(path);
        if (parts.isEmpty()) {
            return null;
        }
        Session session = repo.findSnapshot(parts.get(0));
        if (session == null) {
            return null;
        }
        // The time is formatted in the default time zone with Locale.ROOT digits. A time of 0 or
        // less gives an empty label.
        String label = session.time > 0L
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(session.time)) : "";
        // Paths are joined with single spaces after the hostname, with no leading space when the
        // hostname is empty. For example, host "pc" with paths [/home, /etc] gives "pc /home
        // /etc".
        StringBuilder detail = new StringBuilder(session.hostname);
        for (String saved : session.paths) {
            if (detail.length() > 0) {
                detail.append(' ');
            }
            detail.append(saved);
        }
        return new IxdetecSnapshot(session.shortId, label, detail.toString());
    }
}
