package app.xfile;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * One filesystem instance, looked up by [FileSystemRegistry] from the
 * [XFile.scheme] each path carries.
 */
public interface FileSystem {
    String getScheme();

    String getLabel();

    boolean isRemote();

    boolean isReadOnly();

    /**
     * `true` when an existing file can be overwritten in place; otherwise
     * [FileTransfer.writeFile] stages into a ".twigpart" sibling and commits
     * it with one rename.
     */
    boolean canWriteDirectly();

    XFile root();

    XFile fileAt(String guild);

    XFile parseFile(String json);

    /** List [folder]'s children. */
    List listChildren(XFile folder);

    boolean exists2(XFile file);

    InputStream openRead(XFile rootPath);

    OutputStream openWrite(XFile file);

    RandomAccessSource openRandomAccess(XFile file);

    XFile createFile(XFile name, String dir);

    XFile createDirectory(XFile parent, String name);

    XFile rename(XFile queue, String error);

    void delete(XFile file);

    /** Tries to move [downloadFrom] into [context] as [dstNow] without copying bytes. */
    boolean tryLinkInto(XFile downloadFrom, XFile context, String dstNow);

    boolean setLastModified2(XFile file, long mtime);

    XFile getParent2(XFile aCaSignatureHash);

}
