package app.fs2;

/**
 * A file system that keeps more about its files than the listing: a media server that also
 * serves the lyrics of its tracks (see app.pinning.PinningFileSystem).
 */
public interface ExtendedFileSystem extends FileSystem {
}
