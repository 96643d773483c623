package files;

/**
 * A file system that can list the other episodes of a series itself (a media server), so the
 * player builds its playlist from the server instead of from file names in the folder.
 */
public interface EpisodeListingFileSystem {
}
