/*
 * Zero-argument lambda that runs one action on a BrowserFragment, picked by id. Some ids clear
 * fields, rebuild the menu or show details in the parent MainActivity, and others clear the
 * adapter's selection. The rest return a value, such as the fragment itself, its context, a
 * lifecycle-derived object, or whether a binding or a pending dialog exists. Ids 5 to 10 and 16
 * have no case of their own and fall to the default branch.
 */
package app.ui;

import com.dormeno.app.MainActivity;
import android.content.Context;
import android.os.Build;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialog.SearchProviders;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Ids of SettingsActionLambda that nothing in this program creates (only ListActions creates id 16,
 * ExtractCallback 5 to 9, the pane 10; 14 came from ClickHandlerDetached, 15 from ListActionsDetached). Moved
 * out of SettingsActionLambda unchanged.
 */
final class SettingsActionLambdaDetached extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int $id;
    public final BrowserFragment owner;

    public SettingsActionLambdaDetached(BrowserFragment activityHost, int i) {
        super(0);
        this.$id = i;
        this.owner = activityHost;
    }

    @Override
    public final Object invoke() {
        switch (this.$id) {
            case 0:
                this.owner.showChoiceDialog();
                // Action branches all return the same E2.k_2.a object, while value branches return
                // their result instead.
                return E2.k_2.a;
            case 1:
                this.owner.currentPath = null;
                return E2.k_2.a;
            case 2:
                this.owner.setupMenu();
                return E2.k_2.a;
            case 3:
                this.owner.setupMenu();
                return E2.k_2.a;
            case 4:
                BrowserFragment activityHost = this.owner;
                MainActivity parentActivity = activityHost.getParentActivity();
                // getParentActivity may be null, so details are shown only when a MainActivity is
                // attached; awaitingLockPath is cleared either way.
                if (parentActivity != null) {
                    parentActivity.showDetails(activityHost);
                }
                activityHost.awaitingLockPath = false;
                return E2.k_2.a;
            // Same as case 4, except that awaitingLockPath is left as it is.
            case 11:
                BrowserFragment activityHost4 = this.owner;
                MainActivity parentActivity4 = activityHost4.getParentActivity();
                if (parentActivity4 != null) {
                    parentActivity4.showDetails(activityHost4);
                }
                return E2.k_2.a;
            case 12:
                BrowserFragment activityHost5 = this.owner;
                // The selection count is updated before the activity is paused, whether or not an
                // activity is attached.
                activityHost5.updateSelectionCount();
                MainActivity parentActivity5 = activityHost5.getParentActivity();
                if (parentActivity5 != null) {
                    parentActivity5.pause();
                }
                return E2.k_2.a;
            case 13:
                BrowserFragment activityHost6 = this.owner;
                PaneAdapter fileAdapter = activityHost6.adapter;
                // The adapter's selection is cleared first, then the fragment's own, and then the
                // view model dispatches the changes.
                if (fileAdapter != null) {
                    fileAdapter.clearSelection();
                    activityHost6.clearSelection();
                    activityHost6.getViewModel().dispatchChanges();
                    return E2.k_2.a;
                }
                // With no adapter, T2.i.h is called with the field name; if that call returns,
                // throw null still raises a NullPointerException.
                T2.i.h("adapter");
                throw null;
            // Same steps as case 13.
            case 14:
                BrowserFragment activityHost7 = this.owner;
                PaneAdapter fileAdapter2 = activityHost7.adapter;
                if (fileAdapter2 != null) {
                    fileAdapter2.clearSelection();
                    activityHost7.clearSelection();
                    activityHost7.getViewModel().dispatchChanges();
                    return E2.k_2.a;
                }
                T2.i.h("adapter");
                throw null;
            case 15:
                BrowserFragment activityHost8 = this.owner;
                PaneAdapter fileAdapter3 = activityHost8.adapter;
                // Unlike 13 and 14, only the adapter's selection is cleared, and the fragment is
                // then set refreshing.
                if (fileAdapter3 != null) {
                    fileAdapter3.clearSelection();
                    BrowserFragment.setRefreshing(activityHost8);
                    return E2.k_2.a;
                }
                T2.i.h("adapter");
                throw null;
            case 17:
                return this.owner.binding != null;
            case 18:
                BrowserFragment activityHost10 = this.owner;
                AppCompatActivity activity = activityHost10.getParentActivity();
                // On API 33 and above, notification permission is requested with request code 1
                // when it is not granted (0 is PERMISSION_GRANTED). Older versions and a detached
                // fragment skip the request.
                if (activity != null && Build.VERSION.SDK_INT >= 33
                        && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                    // A failing request is caught and passed to T3.d_2.t, so the A.d_2.w call
                    // below still runs.
                    try {
                        activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                }
                A.d_2.w(activityHost10, 2131625121, "getString(...)");
                return E2.k_2.a;
            case 19:
                this.owner.contextMenu = null;
                return E2.k_2.a;
            // Ids 20 and 21 both return the fragment itself.
            case 20:
                return this.owner;
            case 21:
                return this.owner;
            case 22:
                return this.owner.requireContext();
            case 23:
                return androidx.lifecycle.U_2.e(this.owner.getViewLifecycleOwner());
            // Every id without its own case lands here and reports whether a dialog is pending.
            default:
                return Boolean.valueOf(this.owner.pendingDialog != null);
        }
    }
}
