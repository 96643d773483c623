package app.ui;

import com.dormeno.app.R;
import com.dormeno.app.ui.HexCompareActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Progress of the hex compare scan (DiffUtils.compareStreams reports the bytes compared so far):
 * shows the percentage of limit in the status line, on the main thread, while the scan's scope
 * is still active.
 */
public final class HexCompareProgressFunction extends Lambda implements Function1 {
    public final long limit;
    public final CoroutineScope scope;
    public final HexCompareActivity activity;

    public HexCompareProgressFunction(long limit, CoroutineScope scope, HexCompareActivity activity) {
        super(1);
        this.limit = limit;
        this.scope = scope;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        long done = ((Number) obj).longValue();
        long percent = Math.min(100L, done * 100L / Math.max(1L, this.limit));
        HexCompareActivity target = this.activity;
        target.runOnUiThread(() -> {
            // A cancelled scan leaves the status line to whatever replaced it.
            if (CoroutineScopeKt.isActive(this.scope)) {
                target.binding.statusText.setText(target.getString(R.string.compare_scanning, String.valueOf(percent)));
            }
        });
        return Unit.INSTANCE;
    }
}
