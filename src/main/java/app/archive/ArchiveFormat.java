package app.archive;

/**
 * Archive format of the compress dialog, in the order of its radio buttons (ZIP, 7z, tar.gz). The
 * name is saved under "compress_format".
 */
public enum ArchiveFormat {
    ZIP("zip"),
    SEVEN_Z("7z"),
    TAR_GZ("tar.gz");

    /** File extension without the dot. */
    public final String extension;

    ArchiveFormat(String extension) {
        this.extension = extension;
    }

    /**
     * Extension of an archive written at the given level: a TAR_GZ stored without compression is a
     * plain "tar"; every other pair keeps the format's extension.
     */
    public final String extensionFor(CompressLevel level) {
        if (this == TAR_GZ && level == CompressLevel.STORE) {
            return "tar";
        }
        return this.extension;
    }
}
