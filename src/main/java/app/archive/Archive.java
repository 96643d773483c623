package app.archive;

import java.io.Closeable;
import java.io.InputStream;
import java.util.List;

/**
 * A readable archive whose entries can be listed and opened.
 */
public interface Archive extends Closeable {

    /** Every entry of the archive. */
    public abstract List getEntries();

    /** Open one entry's stream. */
    public abstract InputStream openEntry(String name);

    /**
     * Takes a list of files and returns a list; ArchiveFileSystem returns its argument as is.
     */
    public abstract List checkFiles(List files);
}
