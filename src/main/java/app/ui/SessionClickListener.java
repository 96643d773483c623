/*
 * Click handler for a session dialog button. It calls UiHelpers.tryRestoreSession with the
 * captured context, transfer task, settings holder, dialog and callback. Kind 0 passes false as
 * the last argument and every other kind passes true, so two buttons can share this class.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.appcompat.app.AlertDialog;

public final class SessionClickListener implements View.OnClickListener {
    public final AlertDialog $b;
    /**
     * BooleanRef is a mutable box held by reference, so a change made by tryRestoreSession or by
     * the code that created this listener is seen by both.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef $settings;
    public final Lambda $ask;
    public final Context $ctx;
    public final TransferTask $session;
    public final int kind;

    public SessionClickListener(Context context, TransferTask transferTask, kotlin.jvm.internal.Ref.BooleanRef settings, AlertDialog b, Function0 function0, int i) {
        this.kind = i;
        this.$ctx = context;
        this.$session = transferTask;
        this.$settings = settings;
        this.$b = b;
        // The Function0 must be a kotlin Lambda subclass, or this cast throws ClassCastException;
        // it is cast back to Function0 when passed on.
        this.$ask = (Lambda) function0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Context context = this.$ctx;
                // Only context and session are checked non-null; the settings holder, dialog and
                // callback are passed on unchecked.
                Intrinsics.checkNotNullParameter(context, "$ctx");
                TransferTask transferTask = this.$session;
                Intrinsics.checkNotNullParameter(transferTask, "$session");
                kotlin.jvm.internal.Ref.BooleanRef settings = this.$settings;
                AlertDialog b = this.$b;
                UiHelpers.tryRestoreSession(context, transferTask, settings, b, (Function0) this.$ask, false);
                break;
            default:
                Context context2 = this.$ctx;
                Intrinsics.checkNotNullParameter(context2, "$ctx");
                TransferTask transferTask2 = this.$session;
                Intrinsics.checkNotNullParameter(transferTask2, "$session");
                kotlin.jvm.internal.Ref.BooleanRef settings2 = this.$settings;
                AlertDialog b2 = this.$b;
                UiHelpers.tryRestoreSession(context2, transferTask2, settings2, b2, (Function0) this.$ask, true);
                break;
        }
    }
}
