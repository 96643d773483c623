/*
 * Four FTP actions on a target file, chosen by kind. Kinds 0, 1 and 3 receive a connected
 * FTPClient, while kind 2 receives an entry-and-name Pair. Kind 0 hands the work to
 * SettingsCache.handleFile, and kind 1 answers whether the target exists. Kind 3 lists the target
 * directory and turns each entry into a file object. Kind 2 is the per-entry step inside that
 * pipeline and is built by kind 3 itself.
 */
package app.ftp;

import app.dialogs.SortKeyComparator2;
import app.action.DispatchLambda;
import app.files.local.SortKeySelector;
import app.fs2.XFile;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public final class FtpOperation extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final SettingsCache client;
    public final XFile target;

    @Override
    public final Object invoke(Object obj) {
        SettingsCache settingsCache = this.client;
        switch (this.kind) {
            case 0:
                l2.Intrinsics.e("c", (FTPClient) obj);
                settingsCache.handleFile((FTPClient) obj, this.target);
                return kotlin.Unit.INSTANCE;
            case 1:
                l2.Intrinsics.e("c", (FTPClient) obj);
                FTPClient op = (FTPClient) obj;
                // A successful change into the path means it is an existing directory.
                if (g6.g_2.S(op.sendCommand("CWD", client.encodePath(target.path)))) {
                    return Boolean.TRUE;
                }
                Object result;
                try {
                    result = op.sendCommand("SIZE", client.encodePath(target.path));
                } catch (Throwable th) {
                    // A throwing SIZE command becomes a Result.Failure, which is mapped to -1
                    // below so it can never equal 213.
                    result = l3.d_2.E(th);
                }
                // Reply 213 to SIZE means the path is an existing file
                if (((Number) (result instanceof kotlin.Result.Failure ? -1 : (Integer) result)).intValue() == 213) {
                    return Boolean.TRUE;
                }
                // As a last check, the parent directory is listed and each normalized entry name
                // is compared with the target's name. A listing that fails counts as empty, so the
                // answer is false.
                String targetName = target.getName();

                Object result2;
                try {
                    result2 = settingsCache.listFiles(op, target.getTopDir());
                } catch (Throwable th2) {
                    result2 = l3.d_2.E(th2);
                }
                FTPFile[] ftpFileArr = (FTPFile[]) (result2 instanceof kotlin.Result.Failure ? new FTPFile[0] : result2);
                boolean found = false;
                for (FTPFile ftpFile2 : ftpFileArr) {
                    String name = ftpFile2.getName();
                    l2.Intrinsics.d("getName(...)", name);
                    if (SettingsCache.normalizeName(name).equals(targetName)) {
                        found = true;
                        break;
                    }
                }
                return Boolean.valueOf(found);
            case 2:
                kotlin.Pair pair = (kotlin.Pair) obj;
                l2.Intrinsics.e("<name for destructuring parameter 0>", pair);
                FTPFile ftpFile3 = (FTPFile) pair.getFirst();
                String name2 = (String) pair.getSecond();
                String basePath = target.path;
                // The pair is destructured, and the entry and its name are turned into a file
                // object under target.path.
                return client.createFileEntry(basePath, ftpFile3, name2);
            default:
                l2.Intrinsics.e("c", (FTPClient) obj);

                FTPClient session = (FTPClient) obj;

                FTPFile[] ftpFileArr2 = settingsCache.listFiles(session, target.path);

                // An empty listing yields the empty sequence instead of wrapping a zero-length
                // array.
                kotlin.sequences.Sequence entries = ftpFileArr2.length == 0 ? kotlin.sequences.SequencesKt.emptySequence() : kotlin.collections.ArraysKt.asSequence(ftpFileArr2);

                DispatchLambda mapper = new DispatchLambda(19, client);
                // The stages, innermost first, are these. DispatchLambda(19) maps each FTPFile
                // into an entry-and-name pair. FILE_NAME_VALID drops empty, "." and ".." names.
                // Kind 2 builds a file object from each pair. A SortKeyComparator2 is applied
                // last. Kotlin sequence stages are lazy, so each one runs only as s2.i.T iterates
                // the result.
                return s2.i.T(new kotlin.sequences.TransformingSequence(new kotlin.sequences.TransformingSequence(new kotlin.sequences.FilteringSequence(new kotlin.sequences.TransformingSequence(entries, mapper), true, FtpMapper.FILE_NAME_VALID), new FtpOperation(settingsCache, target, 2)), new SortKeyComparator2(7, new SortKeySelector(1))));
        }
    }

    /**
     * kind selects the branch in invoke: 0 handle, 1 existence test, 2 per-entry mapping, and any
     * other value lists the directory.
     */
    public FtpOperation(SettingsCache settingsCache, XFile xFile, int i) {
        super(1);
        this.kind = i;
        this.client = settingsCache;
        this.target = xFile;
    }
}
