// Adapter: errors.ErrorLogger (also spelled under app.util, app.support, app.store, results, l3, logging, checks ...)
// is a descriptive name of a shrunk class into which R8 merged library helpers: kotlin.ResultKt (createFailure,
// throwOnFailure; failure/log/logError/logFailure/wrapFailure/onFailure/report are createFailure calls whose
// result runCatching dropped), androidx.viewbinding.ViewBindings (findChildViewById), media3 Assertions
// (checkState) and Guava Preconditions (checkArgument, require); each member hands on to it.
package errors;

import android.view.View;
import androidx.media3.common.util.Assertions;
import androidx.viewbinding.ViewBindings;
import com.google.common.base.Preconditions;
import kotlin.ResultKt;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    /** ResultKt.createFailure(exception). */
    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** ResultKt.throwOnFailure(result). */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** ResultKt.createFailure(exception). */
    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** ResultKt.createFailure(exception). */
    public static Object log(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** ResultKt.createFailure(exception). */
    public static Object onFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** ResultKt.createFailure(exception). */
    public static Object report(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** ViewBindings.findChildViewById(rootView, id). */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
