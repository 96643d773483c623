/*
 * Collects written bytes in a temporary file and, on close, puts that file into an archive managed
 * by a ViewerOptions owner. Closing first tries tryReplaceFile; when that returns false,
 * replaceArchive runs with the entry paired to the file and a PathFilter in exact-path mode. The
 * temporary file is deleted afterwards even if either step throws.
 */
package archive;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AtomicFileOutput extends FileOutputStream {
    public final File file;
    public final ViewerOptions owner;
    public final String cacheKey;
    public final String entryName;

    public AtomicFileOutput(ViewerOptions archiveStreams, File file, String str, String entryName) throws FileNotFoundException {
        super(file);
        this.file = file;
        this.owner = archiveStreams;
        this.cacheKey = str;
        this.entryName = entryName;
    }

    @Override
    public final void close() throws IOException {
        File file = this.file;
        // Closing the stream first flushes every byte to the file before it is handed on.
        super.close();
        try {
            if (!ViewerOptions.tryReplaceFile(this.owner, file, this.cacheKey, this.entryName)) {
                ViewerOptions.replaceArchive(this.owner, this.cacheKey, null, X1.x_2.q0(new kotlin.Pair(this.entryName, file)), new PathFilter(this.owner, this.entryName, 1), 2);
            }
        } finally {
            file.delete();
        }
    }

}
