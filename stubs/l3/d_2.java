// Adapter: l3.d_2 is a shrunk class into which R8 merged static helpers of several libraries (and of
// the app). Only its library members are here; each hands on to the real library member.
package l3;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import kotlin.ResultKt;

public final class d_2 {
    private d_2() {
    }

    /** kotlin.ResultKt.createFailure(exception). */
    public static Object E(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** kotlin.ResultKt.throwOnFailure(result). */
    public static void q0(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** androidx.viewbinding.ViewBindings.findChildViewById(view, id). */
    public static <T extends View> T K(View view, int id) {
        return ViewBindings.findChildViewById(view, id);
    }
}
