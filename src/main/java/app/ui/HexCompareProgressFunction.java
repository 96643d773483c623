package app.ui;

import app.fs2.TransferExecutor;
import app.fs2.TransferListener;
import app.fs2.XFile;
import app.pinning.SftpFileSystem;
import com.dormeno.app.ui.HexCompareActivity;

import coroutines.CoroutineLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * One callback serving four roles chosen by kind (the other version's copy is
 * app/media/HexCompareTask, whose kind 1 is this kind 2 and whose last kind is this kind 3). The
 * types held in scope and activity depend on kind, and each branch casts them without checking.
 */
public final class HexCompareProgressFunction extends Lambda implements Function1 {
    public final int kind;
    public final long totalBytes;
    public final Object scope;
    public final Object activity;

    /**
     * Builds the kind 0 progress callback. It reports percent complete to a HexCompareActivity.
     */
    public HexCompareProgressFunction(long totalBytes, CoroutineScope scope, HexCompareActivity activity) {
        super(1);
        this.kind = 0;
        this.totalBytes = totalBytes;
        this.scope = scope;
        this.activity = activity;
    }

    /**
     * The caller must match the types to kind. Kind 1 takes a LongRef and a TransferListener (a
     * website download), kind 2 a LongRef and a TransferExecutor (a file copy). Any other kind
     * takes an SftpFileSystem and an XFile, and totalBytes is used as a time value.
     */
    public HexCompareProgressFunction(Object scope, Object activity, long totalBytes, int kind) {
        super(1);
        this.kind = kind;
        this.scope = scope;
        this.activity = activity;
        this.totalBytes = totalBytes;
    }

    @Override
    public final Object invoke(Object o) {
        long total = totalBytes;
        Unit unit = Unit.INSTANCE;
        Object scopeValue = this.scope;
        Object activityValue = this.activity;
        switch (kind) {
            case 0:
                {
                    // o is the count of bytes done. For example, 512 of 2048 gives 25. The result
                    // is clamped to 0..100, and total must be nonzero or the long division throws
                    // ArithmeticException.
                    int percent = RangesKt.coerceIn((int) (((Number) o).longValue() * 100 / total), 0, 100);
                    CoroutineDispatcher launchDispatcher = Dispatchers.getMain();
                    HexCompareActivity activity = (HexCompareActivity) activityValue;
                    HexCompareTitleTask label = new HexCompareTitleTask(activity, percent, null);
                    CoroutineLauncher.launch((CoroutineScope) scopeValue, launchDispatcher, label, 2);
                    return unit;
                }
            case 1:
                {
                    // o is the size of one chunk of the download. The running count is reported
                    // against the expected length; a null listener only counts.
                    LongRef ref = (LongRef) scopeValue;
                    ref.element += ((Number) o).longValue();
                    TransferListener listener = (TransferListener) activityValue;
                    if (listener != null) {
                        listener.onBytes(ref.element, total);
                    }
                    return unit;
                }
            case 2:
                {
                    // o is the size of one chunk. It is added both to the running counter in the
                    // LongRef and to the executor's transferredBytes.
                    long delta = ((Number) o).longValue();
                    LongRef ref = (LongRef) scopeValue;
                    long before = ref.element;
                    long after = ref.element = before + delta;
                    TransferExecutor state = (TransferExecutor) activityValue;
                    state.transferredBytes += delta;
                    TransferListener listener = state.listener;
                    if (listener != null) {
                        // onProgress gets this file's running count against totalBytes, while
                        // onBytes gets the executor's own totals.
                        listener.onProgress(after, total);
                        listener.onBytes(state.transferredBytes, state.limit);
                    }
                    return unit;
                }
            default:
                {
                    net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) o;
                    T2.i.e("it", client);
                    XFile file = (XFile) activityValue;
                    String serverPath = ((SftpFileSystem) scopeValue).toRemotePath(file.path);
                    // Here totalBytes holds a timestamp. It is used for both time fields of the
                    // attributes.
                    long startTime = totalBytes;
                    long endTime = startTime;
                    net.schmizz.sshj.sftp.FileAttributes metadata = new net.schmizz.sshj.sftp.FileAttributes.Builder()
                            .withAtimeMtime(startTime, endTime).build();
                    try {
                        // Blocks until the server answers the SETSTAT request.
                        client.setattr(serverPath, metadata);
                    } catch (java.io.IOException e) {
                        throw sneakyThrow(e);
                    }
                    return unit;
                }
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
