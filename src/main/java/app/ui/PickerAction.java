/*
 * Picker button action chosen by caseIndex: any non-zero value closes the picker, and 0 confirms
 * the current location. Confirming cancels any earlier pending job. When the activity allows
 * confirming and has a browser fragment, it then dims and disables the select button and launches
 * a ViewStartedCoroutine with the view model, running either a CloudRouteCheck or
 * ActionLambda3.IS_READY, and stores the job in pendingJob. updateState runs after every confirm
 * attempt.
 */
package app.ui;

import android.widget.TextView;

import com.dormeno.app.ui.PickerActivity;

import kotlinx.coroutines.Job;
import coroutines.CoroutineLauncher;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class PickerAction extends Lambda implements Function0 {
    public final PickerActivity activity;
    public final int caseIndex;

    public PickerAction(PickerActivity pickerActivity, int i) {
        super(0);
        this.caseIndex = i;
        this.activity = pickerActivity;
    }

    @Override
    public final Object invoke() {
        if (this.caseIndex != 0) {
            this.activity.closePicker();
        } else {
            PickerActivity activity = this.activity;
            Job currentLoad = activity.pendingJob;
            Job job = null;
            if (currentLoad != null) {
                // Cancelling first means this action leaves at most one check running.
                currentLoad.cancel(null);
            }
            if (activity.canConfirm) {
                BrowserFragment browserFragment = activity.getBrowserFragment();
                if (browserFragment != null) {
                    // The extra defaults to true, so the CloudRouteCheck path is taken unless the
                    // caller passes false.
                    if (activity.getIntent().getBooleanExtra("require_writable_dir", true)) {
                        TextView navigateToPath = (TextView) activity.getBinding().selectButton;
                        CloudRouteCheck routeFile = CloudRouteCheck.INSTANCE;
                        navigateToPath.setEnabled(false);
                        navigateToPath.setAlpha(0.4f);
                        BrowserViewModel navigateToPathCaseless = browserFragment.getViewModel();
                        job = CoroutineLauncher.launch(androidx.lifecycle.U_2.e(activity), null, null, new ViewStartedCoroutine(activity, navigateToPathCaseless, navigateToPath, routeFile, null), 3);
                    } else {
                        TextView navigateToPath2 = (TextView) activity.getBinding().selectButton;
                        ActionLambda3 isReady = ActionLambda3.IS_READY;
                        navigateToPath2.setEnabled(false);
                        navigateToPath2.setAlpha(0.4f);
                        BrowserViewModel navigateToPathCaseless2 = browserFragment.getViewModel();
                        job = CoroutineLauncher.launch(androidx.lifecycle.U_2.e(activity), null, null, new ViewStartedCoroutine(activity, navigateToPathCaseless2, navigateToPath2, isReady, null), 3);
                    }
                }
                // Becomes null when there is no browser fragment, so the cancelled job is not
                // kept; when canConfirm is false the field stays as it was.
                activity.pendingJob = job;
            }
            activity.updateState();
        }
        return Unit.INSTANCE;
    }
}
