/*
 * Supplies an ownership domain, Unix metadata for files and link targets.
 */
package app.fs2;

public interface MetadataProvider {

    String getOwnershipDomain();

    UnixMetadata stat(XFile file, boolean openHandle);

    String readLink(XFile file);
}
