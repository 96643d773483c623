package app.archive;

/**
 * Compression level of the compress dialog. The spinner lists the levels in this order (the
 * selection is the ordinal) and the name is saved under "compress_level". STORE writes without
 * compression (a tar without gzip for TAR_GZ), FAST is deflate level 1 and NORMAL the default
 * level 6 (see LevelGzipOutputStream).
 */
public enum CompressLevel {
    STORE,
    FAST,
    NORMAL
}
