package app.ui;

import com.dormeno.app.ui.HexCompareActivity;

import coroutines.CoroutineLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * The hex compare's progress callback (kind 0 of the first commit's merged progress function; the
 * other version's copy is app/media/HexCompareTask kind 0). It reports percent complete to a
 * HexCompareActivity.
 */
public final class HexCompareProgressFunction extends Lambda implements Function1 {
    public final long totalBytes;
    public final Object scope;
    public final Object activity;

    /**
     * Builds the kind 0 progress callback. It reports percent complete to a HexCompareActivity.
     */
    public HexCompareProgressFunction(long totalBytes, CoroutineScope scope, HexCompareActivity activity) {
        super(1);
        this.totalBytes = totalBytes;
        this.scope = scope;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o) {
        long total = totalBytes;
        Unit unit = Unit.INSTANCE;
        Object scopeValue = this.scope;
        Object activityValue = this.activity;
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
}
