/*
 * Bundles several no-argument callbacks for a CompareActivity into one Function0 class, and the
 * mode fixed at construction chooses which body invoke runs. Modes 0 and 1 answer Boolean
 * questions about the activity. Modes 2 to 4 act on it and return Unit, and every other mode
 * refreshes its list.
 */
package app.ui;

import com.dormeno.app.ui.CompareActivity;

public final class CompareActivityTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final CompareActivity activity;

    public CompareActivityTask(CompareActivity compareActivity, int mode) {
        // Arity 0 matches Function0, so invoke takes no arguments.
        super(0);
        this.mode = mode;
        this.activity = compareActivity;
    }

    @Override
    public final Object invoke() {
        boolean active = true;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        CompareActivity compareActivity = this.activity;
        switch (this.mode) {
            case 0:
                int stable = CompareActivity.DEFAULT_MODE;
                // True while a swipe may switch panes: only in portrait, where one pane shows.
                return Boolean.valueOf(!compareActivity.isLandscape());
            case 1:
                // Yields false once the activity is finishing or destroyed, and true otherwise.
                if (compareActivity.isFinishing() || compareActivity.isDestroyed()) {
                    active = false;
                }
                return Boolean.valueOf(active);
            case 2:
                // The result of getString is passed to showToast.
                String string = compareActivity.getString(2131625121);
                T2.i.d("getString(...)", string);
                compareActivity.showToast(string);
                return unit;
            case 3:
                compareActivity.setOverlay(null);
                return unit;
            case 4:
                int stable2 = CompareActivity.DEFAULT_MODE;
                compareActivity.initOverlay();
                return unit;
            // Any mode above 4, or a negative one, lands here.
            default:
                compareActivity.refreshList();
                return unit;
        }
    }
}
