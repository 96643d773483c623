/*
 * Runs one FTP operation for a given file on the FTPClient connection it is invoked with, chosen
 * by kind: 0 deletes recursively, 1 tests whether the file exists, 2 turns an (entry, name) pair
 * into a child file, and any other kind lists a directory's children. The listing branch creates a
 * kind 2 instance to map each entry, so both share the same client and request. IOExceptions from
 * the FTP calls are rethrown unwrapped.
 */
package app.pinning;

import app.actions.ArrayUtil;
import app.factory.FileComparator;
import app.fs2.XFile;
import app.sqlite.SortKey;
import app.ui.ActionFunction;

import kotlin.Result.Failure;
import kotlin.Pair;
import kotlin.Unit;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import kotlin.jvm.functions.Function1;

import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import kotlin.sequences.FilteringSequence;
import kotlin.sequences.TransformingSequence;
import sequences.SequenceUtils;

import support.ByteCodec;
import support.ResultKt;

public final class FtpCommandBlock extends Lambda implements Function1 {
    public final int kind;
    public final FtpFileSystem client;
    /**
     * The target file; for listing it is the directory, and for kind 2 it is the parent whose path
     * prefixes the child.
     */
    public final XFile request;

    public FtpCommandBlock(final FtpFileSystem client, final XFile request, final int kind) {
        super(1);
        this.kind = kind;
        this.client = client;
        this.request = request;
    }

    @Override
    public final Object invoke(final Object o) {
        try {
        switch (this.kind) {
            case 2: {
                final Pair pair = (Pair)o;
                Checks.checkParameter("<name for destructuring parameter 0>", (Object)pair);
                // Joins the parent path with the entry and its already extracted name.
                return this.client.buildChildFile(this.request.path, (FTPFile)pair.getFirst(), (String)pair.getSecond());
            }
            case 1: {
                final FTPClient connection = (FTPClient)o;
                Checks.checkParameter("c", (Object)connection);
                // CWD succeeds for directories, and a positive reply also leaves the connection in
                // that directory.
                if (ByteCodec.isPositiveCompletion(connection.sendCommand("CWD", this.client.toRemotePath(this.request.path)))) {
                    return Boolean.TRUE;
                }
                Object sizeReply;
                try {
                    // SIZE answers for plain files; an exception is captured as a Failure so the
                    // check falls through to the listing instead of aborting.
                    sizeReply = connection.sendCommand("SIZE", this.client.toRemotePath(this.request.path));
                }
                catch (Throwable t) {
                    sizeReply = ResultKt.createFailure(t);
                }
                // 213 answers a successful SIZE; otherwise look for the name in the parent listing
                if (((Number)(sizeReply instanceof Failure ? Integer.valueOf(-1) : sizeReply)).intValue() == 213) {
                    return Boolean.TRUE;
                }
                final String name = this.request.getName();
                Object listing;
                try {
                    // Last resort is to scan the parent listing; a listing error yields an empty
                    // array, so the answer is false rather than an exception.
                    listing = this.client.listEntries(connection, this.request.getParentPath());
                }
                catch (Throwable t) {
                    listing = ResultKt.createFailure(t);
                }
                boolean found = false;
                final Object[] entries = (Object[])(listing instanceof Failure ? new FTPFile[0] : listing);
                for (final Object entry : entries) {
                    final String entryName = ((FTPFile)entry).getName();
                    Checks.checkExpression("getName(...)", (Object)entryName);
                    // An exact, case-sensitive match of the normalized entry name against the
                    // request's name.
                    if (FtpFileSystem.normalizeName(entryName).equals(name)) {
                        found = true;
                        break;
                    }
                }
                return found;
            }
            case 0: {
                final FTPClient connection = (FTPClient)o;
                Checks.checkParameter("c", (Object)connection);
                this.client.deleteRecursive(connection, this.request);
                return Unit.INSTANCE;
            }
        }
        // Reached for any kind other than 0, 1 or 2.
        final FTPClient connection = (FTPClient)o;
        Checks.checkParameter("c", (Object)connection);
        // Entries are mapped to (entry, name) pairs. Pairs with an empty, "." or ".." name are
        // dropped, and each remaining pair becomes a child file via kind 2. The files are then
        // sorted with a FileComparator. Unlike kind 1, listing errors
        // propagate here.
        return SequenceUtils.toList(kotlin.sequences.SequencesKt.sortedWith(new TransformingSequence(new FilteringSequence(new TransformingSequence(ArrayUtil.asSequence(this.client.listEntries(connection, this.request.path)), new ActionFunction(3, this.client)), true, CodecFunction.validName), new FtpCommandBlock(this.client, this.request, 2)), new FileComparator(11, new SortKey(5))));
        } catch (java.io.IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
