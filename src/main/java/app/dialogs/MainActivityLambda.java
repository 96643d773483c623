/*
 * Zero-argument callback bound to one MainActivity, whose kind picks what invoke does. Kind 0
 * refreshes state and then opens "dav" in the current pane's browser, kind 1 reloads, and any
 * other kind posts a MainActivityRunner of kind 2 onto the UI thread. Every kind returns Unit.
 */
package app.dialogs;

import app.ui.BrowserFragment;

import com.dormeno.app.MainActivity;

public final class MainActivityLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MainActivity activity;
    public final int kind;

    public MainActivityLambda(MainActivity mainActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                mainActivity.refreshState();
                BrowserFragment fileBrowserFragmentN = mainActivity.findBrowserFragment(mainActivity.currentPane);
                // If the current pane has no browser fragment, only the refresh happens.
                if (fileBrowserFragmentN != null) {
                    fileBrowserFragmentN.getNavigator().open("dav");
                }
                break;
            case 1:
                int i = MainActivity.STABLE_FLAGS;
                mainActivity.reload();
                break;
            default:
                mainActivity.runOnUiThread(new MainActivityRunner(mainActivity, 2));
        }
        return unit;
    }
}
