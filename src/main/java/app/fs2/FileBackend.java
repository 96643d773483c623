/*
 * Declares the path-based operations a backend supplies: listing a directory's children against a
 * seen set, existence checks and output streams.
 */
package app.fs2;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;

/**
 * Path-based file operations.
 */
public interface FileBackend {

    ArrayList listChildren(XFile dir, Set seen);

    boolean exists(XFile file);

    OutputStream openOutputStream(XFile file);
}
