/*
 * A dialog button listener whose int kind picks one action on a single payload object: invoking a
 * callback, clearing a pane adapter's selection, cancelling a job, finishing an activity or
 * clearing a host's listener. Kind and payload are fixed by one of two constructors. onClick casts
 * the payload to the type its kind expects and never uses the dialog or the button index.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dormeno.app.ui.PdfViewerActivity;
import com.dormeno.app.ui.PickerActivity;
import com.dormeno.app.ui.PlaylistActivity;
import com.dormeno.app.ui.TerminalActivity;

import app.runtime.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.result.ResultKt;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.Job;
import app.dialog.CallbackLambda;
import app.dialog.ConnectionAction;
import app.dialog.LambdaDispatcher;
import app.util3.FileUtils;
import app.support.ActivityHost;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
/**
 * Kinds of ClickHandler4 that nothing in this program creates (6 to 9, 12, 15 to 18 and the
 * default).
 * Moved out of ClickHandler4 unchanged.
 */
final class ClickHandler4Detached implements DialogInterface.OnClickListener {
    /**
     * Any value without a case below, such as 0 to 5, 10, 11, 13 or 14, takes the default branch
     * and needs an ActivityHost payload.
     */
    public final int kind;
    public final Object payload;

    /**
     * The payload must have the type the chosen kind casts to; a mismatch only shows as a
     * ClassCastException at click time.
     */
    public ClickHandler4Detached(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    /**
     * This constructor always selects kind 15, which simply invokes the given function.
     */
    public ClickHandler4Detached(Function0 function0) {
        this.kind = 15;
        // The cast to Lambda makes a Function0 that is not a Kotlin Lambda fail here, at
        // construction, rather than on click.
        this.payload = (Lambda) function0;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.payload;
        // Kinds 0 to 18 are handled explicitly. Any other value reaches default, which expects an
        // ActivityHost payload.
        switch (this.kind) {
            case 6:
                Intrinsics.checkParameter("$onCancel", (Function0) obj);
                ((Function0) obj).invoke();
                break;
            case 7:
                ViewHost viewHost = (ViewHost) obj;
                Intrinsics.checkParameter("this$0", viewHost);
                PaneAdapter fileAdapter = viewHost.adapter;
                // If the adapter was never assigned, the click ends in an exception instead of
                // clearing the selection.
                if (fileAdapter == null) {
                    // throwUninitialized always throws. The following throw null only ends the
                    // branch for the compiler.
                    Intrinsics.throwUninitialized("adapter");
                    throw null;
                }
                fileAdapter.clearSelection();
                break;
            case 8:
                Job job3 = (Job) obj;
                // A null job is allowed and makes the click do nothing; cancel(null) cancels
                // without a specific cause.
                if (job3 != null) {
                    job3.cancel(null);
                    break;
                }
                break;
            case 9:
                ((PdfViewerActivity) obj).finish();
                break;
            case 12:
                ((CallbackLambda) obj).invoke(Boolean.FALSE);
                break;
            case 15:
                ((Function0) (Lambda) obj).invoke();
                break;
            case 16:
                ((LambdaDispatcher) obj).invoke();
                break;
            case 17:
                CancelableHolder cancelableHolder = (CancelableHolder) obj;
                Intrinsics.checkParameter("this$0", cancelableHolder);
                // The holder's own onCancel callback runs, so pressing this button acts as a
                // cancel.
                cancelableHolder.onCancel.invoke();
                break;
            case 18:
                ((ConnectionAction) obj).invoke(null, Boolean.FALSE);
                break;
            default:
                // Default clears the host's listener reference.
                ActivityHost activityHost = (ActivityHost) obj;
                Intrinsics.checkParameter("this$0", activityHost);
                // Only the reference is cleared; the dialog is not dismissed here.
                activityHost.listener = null;
                break;
        }
    }
}
