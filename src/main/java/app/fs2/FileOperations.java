/*
 * Resolves a named child of a directory and creates files with transfer attributes.
 */
package app.fs2;

import net.schmizz.sshj.sftp.SFTPException;

public interface FileOperations {

    XFile resolveChild(XFile dir, String name, String absolute);

    AttributeResult create(XFile file, TransferAttributes attributes) throws SFTPException;
}
