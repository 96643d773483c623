/*
 * Carries the parameters of one archive export as an immutable TransferRoute: the entries to pack,
 * the source and target files, the archive format and compression level, flags for empty entries
 * and incremental mode, a jid string and a map of target paths.
 */
package app.ui;

import app.archive.ArchiveFormat;
import app.archive.CompressLevel;
import app.fs2.XFile;

import java.util.List;
import java.util.Map;

public final class ExportRequest extends TransferRoute {
    public final List items;
    public final XFile src;
    public final XFile target;
    public final ArchiveFormat format;
    public final boolean includeEmpty;
    public final String jid;
    public final CompressLevel level;
    public final boolean incremental;
    public final Map targetPaths;

    public ExportRequest(List list, XFile xFile, XFile xFile2, ArchiveFormat archiveFormat, boolean z3, String str, CompressLevel compressLevel, boolean z4, Map map) {
        super();
        this.items = list;
        this.src = xFile;
        this.target = xFile2;
        this.format = archiveFormat;
        this.includeEmpty = z3;
        this.jid = str;
        this.level = compressLevel;
        this.incremental = z4;
        this.targetPaths = map;
    }

    @Override
    public final List getEntries() {
        return this.items;
    }
}
