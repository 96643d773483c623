package app.ui;

import app.archive.ArchiveFormat;
import app.archive.CompressLevel;
import app.fs2.XFile;

/**
 * The options of one compress (create archive) session, edited in CompressDialog: the archive
 * name, format, compression level and password (cleared when the session ends), whether hidden
 * files go in, the encrypt-names box's state (the 7z writer keeps names readable all the same),
 * and whether the archive is written to target instead of next to the sources
 * (basePath).
 */
public final class CompressOptions {
    public Object archiveName;
    public Object format;
    public Object password;
    public Object level;
    public boolean includeHidden;
    public boolean encryptNames;
    public Object target;
    public boolean useTarget;
    public final Object basePath;

    public CompressOptions(String name, ArchiveFormat group, CompressLevel itemSource, XFile file, String label) {
        this.archiveName = name;
        this.format = group;
        this.password = "";
        this.level = itemSource;
        this.includeHidden = true;
        this.target = file;
        this.useTarget = false;
        this.basePath = label;
    }
}
