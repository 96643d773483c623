/*
 * Maps one XFile to a FileSystemNode whose path sits under a fixed prefix. invoke percent-encodes
 * the file name and adds a trailing "/" for directories. For example, prefix "/share" and a
 * directory named "docs" give "/share/docs/". Directories get a size of -1 in place of the file
 * size. The display name stays unencoded.
 */
package app.sqlite;

import app.fs2.XFile;

import app.state.PlaybackStateHolder;

import app.util.SiteUtils;

public final class EntryMapper
extends kotlin.jvm.internal.Lambda
implements kotlin.jvm.functions.Function1 {
    public final FileSystemNode owner;
    public final String prefix;
    public final boolean followSymlinks;

    public EntryMapper(FileSystemNode fileSystemNode, String string, boolean bl) {
        super(1);
        this.owner = fileSystemNode;
        this.prefix = string;
        this.followSymlinks = bl;
    }

    @Override
    public final Object invoke(Object object) {
        XFile xFile = (XFile)object;
        T2.i.e("f", xFile);
        PlaybackStateHolder holder = FtpSession.j;
        String string = SiteUtils.percentEncode(xFile.getName());
        String suffix = xFile.isDir ? "/" : "";
        String string2 = new StringBuilder().append(this.prefix).append("/").append(string).append(suffix).toString();
        String name = xFile.getName();
        boolean bl = xFile.isDir;
        long l = bl ? -1L : xFile.size;
        long l2 = xFile.lastModified;
        boolean follow = this.followSymlinks;
        return FileSystemNode.create(this.owner, string2, name, bl, l, l2, follow);
    }
}
