package app.archive;

/**
 * Compression of a single-file compressed archive (file.gz, file.xz ...), which
 * ArchiveFileSystem4 shows as a folder holding the one uncompressed file.
 */
public enum Compression {
    GZIP,
    XZ,
    BZIP2,
    ZSTD
}
