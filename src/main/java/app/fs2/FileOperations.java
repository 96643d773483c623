package app.fs2;

import app.util3.SftpException;

public interface FileOperations {

    FileRequest resolveChild(FileRequest dir, String name, String absolute);

    /**
     * Failures surface as SftpException rather than an unchecked error.
     */
    AttributeResult create(FileRequest file, TransferAttributes attributes) throws SftpException;
}
