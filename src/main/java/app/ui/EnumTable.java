package app.ui;

import app.archive.ArchiveFormat;

public abstract class EnumTable {
    /**
     * Built from ArchiveFormat.values(), so it covers every archive format.
     */
    public static final L2.a_2 entries = Y.i.z(ArchiveFormat.values());
}
