/*
 * Holds every ArchiveFormat constant as a static entries list built at class load.
 */
package app.ui;

import app.archive.ArchiveFormat;

public abstract class EnumTable {
    public static final kotlin.enums.EnumEntries entries = Y.i.z(ArchiveFormat.values());
}
