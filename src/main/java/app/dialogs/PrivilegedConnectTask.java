/*
 * Wraps two privileged-shell actions as a no-argument callback selected by caseIndex. Case 0
 * connects the shell and returns the result of that call. Any other index re-applies privileged
 * mode 2, but only when the saved preference already holds 2.
 */
package app.dialogs;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import root.shell.RootShell;
import kotlin.Unit;

public final class PrivilegedConnectTask extends Lambda implements Function0 {

    public final int caseIndex;
    public final Context context;

    public PrivilegedConnectTask(Context context, int caseIndex) {
        super(0);
        this.caseIndex = caseIndex;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: {
                RootShell shell = PrivilegedShell.shell;
                return PrivilegedShell.connect(this.context);
            }
            default: {
                Context context = this.context;
                l2.Intrinsics.d("$app", context);
                // Reads the "privileged_mode" int from the "twig_prefs" preferences with a default
                // of 0, so nothing happens when the key was never saved.
                if (context.getSharedPreferences("twig_prefs", 0).getInt("privileged_mode", 0) == 2) {
                    PrivilegedShell.setPrivilegedMode(context, 2);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
