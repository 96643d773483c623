/*
 * Failure that keeps both the temporary and the intended name of a save whose rename failed.
 */
package app.fs2;

import com.dormeno.core.FsException;

/**
 * The content was saved under [tmpName], but renaming it to [targetName] failed.
 */
public final class RenameFailedException extends FsException {

    public final String tmpName;
    public final String targetName;

    public RenameFailedException(String tmpName, String targetName, Throwable cause) {
        super(describe(tmpName, targetName, cause), cause);
        this.tmpName = tmpName;
        this.targetName = targetName;
    }

    /**
     * Static so it can run inside the super call. cause must be non-null. For example, a.tmp and a
     * give "Saved as a.tmp but could not rename it to a: " followed by the cause's message.
     */
    private static String describe(String tmpName, String targetName, Throwable cause) {
        T2.i.e("tmpName", tmpName);
        T2.i.e("targetName", targetName);
        String message = cause.getMessage();
        return "Saved as " + tmpName + " but could not rename it to " + targetName + ": " + message;
    }
}
