/*
 * A one-argument callback whose behaviour depends on `kind`, and whose `scope` and `activity`
 * fields are read as different types for each kind. Kind 0 turns a byte count into a percentage of
 * `totalBytes` and launches a label update on the main dispatcher in the given scope. Kind 1 adds
 * a chunk size to a shared `LongRef` counter and to a `TransferState`, then notifies that state's
 * listener. Any other kind sends an SFTP SETSTAT request for a file, with both metadata times set
 * from `totalBytes`, and waits for the reply.
 */
package app.media;

import app.anim.AnimSpec;
import app.compat2.AppHelpers;
import app.compat2.Channel;
import app.compat2.Metadata;
import app.compat2.Request;
import app.compat2.ResponseMapper;
import app.compat2.Token;
import kotlinx.coroutines.CoroutineDispatcher;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import app.ftp.SftpFileSystem;
import kotlin.jvm.internal.Lambda;
import app.kotlin.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.Unit;
import app.kotlin.function.Callback2;
import app.xfile.TransferListener;
import app.xfile.TransferState;
import app.fs2.XFile;
import com.dormeno.app.ui.HexCompareActivity;

import java.util.HashMap;
import kotlin.jvm.functions.Function1;

public final class HexCompareTask extends Lambda implements Function1 {
    public final int kind;
    public final long totalBytes;
    public final Object scope;
    public final Object activity;

    /**
     * This constructor fixes `kind` at 0, for percentage label updates in a `HexCompareActivity`.
     */
    public HexCompareTask(long totalBytes, CoroutineScope scope, HexCompareActivity activity) {
        super(1);
        this.kind = 0;
        this.totalBytes = totalBytes;
        this.scope = scope;
        this.activity = activity;
    }

    /**
     * The general constructor. `scope` and `activity` must be of the types that `invoke` casts
     * them to for the given kind.
     */
    public HexCompareTask(Object scope, Object activity, long totalBytes, int kind) {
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
                    // The percentage is computed in long arithmetic and then clamped to 0..100.
                    // For example, 250 of 1000 bytes gives 25. A `totalBytes` of 0 makes the
                    // division throw `ArithmeticException`.
                    int percent = AppHelpers.coerceInInt((int) (((Number) o).longValue() * 100 / total), 0, 100);
                    CoroutineDispatcher dispatcher = Dispatchers.getMain();
                    CoroutineDispatcher launchDispatcher = Dispatchers.getMain();
                    HexCompareActivity activity = (HexCompareActivity) activityValue;
                    HexLabelUpdate label = new HexLabelUpdate(activity, percent, null);
                    // The label update is launched, not awaited, so `invoke` returns before the
                    // label changes.
                    CoroutineLauncher.launch((CoroutineScope) scopeValue, launchDispatcher, label, 2);
                    return unit;
                }
            case 1:
                {
                    int intValue = ((Number) o).intValue();
                    // For kind 1, `scope` holds the running counter and `activity` holds the
                    // transfer state.
                    LongRef ref = (LongRef) scopeValue;
                    long before = ref.element;
                    long delta = intValue;
                    long after = ref.element = before + delta;
                    TransferState state = (TransferState) activityValue;
                    state.bytesDone += delta;
                    TransferListener listener = state.listener;
                    if (listener != null) {
                        // `onScanned` reports the counter against this task's `totalBytes`. For
                        // example, a counter of 100 plus a chunk of 50 reports 150. `onProgress`
                        // reports the state's own done and total values.
                        listener.onScanned(after, total);
                    }
                    if (listener != null) {
                        listener.onProgress(state.bytesDone, state.totalBytes);
                    }
                    return unit;
                }
            default:
                {
                    ResponseMapper mapper = (ResponseMapper) o;
                    // For the default kind, the argument must be a non-null `ResponseMapper`,
                    // `scope` an `SftpFileSystem` and `activity` an `XFile`.
                    Intrinsics.checkNotNullParameter("it", mapper);
                    XFile file = (XFile) activityValue;
                    String serverPath = ((SftpFileSystem) scopeValue).toServerPath(file.path);
                    AnimSpec spec = new AnimSpec(0);
                    HashMap map = new HashMap<>();
                    Object empty = Metadata.EMPTY;
                    // Here `totalBytes` supplies both the start and end time values of the
                    // metadata rather than a byte count.
                    long startTime = totalBytes;
                    long endTime = startTime;
                    Metadata metadata = new Metadata(8, 0L, 0, 0, spec, startTime, endTime, map);
                    Channel channel = mapper.channel;
                    channel.getClass();
                    Request request = channel.newRequest(Token.SETSTAT);
                    request.setAttribute(serverPath, channel.state.handle);
                    request.attach(metadata);
                    // `awaitResult` makes `invoke` wait for the server's reply before returning.
                    channel.submit(request).awaitResult();
                    return unit;
                }
        }
    }
}
