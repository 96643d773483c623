package app.attrs;

import app.fs2.AttributeResult;
import app.fs2.FileOperations;
import app.fs2.FileSystem;
import app.fs2.MetadataProvider;
import app.fs2.TransferAttributes;
import app.fs2.UnixMetadata;
import app.fs2.XFile;

/**
 * Applies copied attributes to a file of any file system: one that implements FileOperations
 * does it itself; on any other only the modification time can be set, and a mode, uid or gid
 * request leaves the result unsatisfied.
 */
public final class AttributeDefaults {
    private AttributeDefaults() {
    }

    public static AttributeResult apply(FileSystem fileSystem, XFile file, TransferAttributes attributes) {
        try {
            if (fileSystem instanceof FileOperations) {
                return ((FileOperations) fileSystem).create(file, attributes);
            }
            Long modified = attributes.modified;
            boolean timeApplied = modified != null && fileSystem.setLastModified(file, modified.longValue());
            boolean applied = attributes.mode == null && attributes.uid == null && attributes.gid == null
                    && (modified == null || timeApplied);
            return new AttributeResult(applied, timeApplied, timeApplied ? modified : null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The attributes of [file] that a copy carries over: its modification time (milliseconds), and
     * mode and owner from the stat of a MetadataProvider ([openHandle] passed on) or else from the file.
     */
    public static TransferAttributes read(FileSystem fileSystem, XFile file, boolean openHandle) {
        Long modified = file.lastModified > 0L ? Long.valueOf(file.lastModified) : null;
        if (fileSystem instanceof MetadataProvider) {
            MetadataProvider provider = (MetadataProvider) fileSystem;
            UnixMetadata stat = provider.stat(file, openHandle);
            if (stat != null) {
                return new TransferAttributes(Integer.valueOf(stat.mode), Long.valueOf(stat.uid), Long.valueOf(stat.gid),
                        modified, provider.getOwnershipDomain());
            }
        }
        return new TransferAttributes(file.unixMode, file.unixUid, file.unixGid, modified, null);
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
