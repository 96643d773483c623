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
    public static Object logError(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** ResultKt.createFailure(exception). */
    public static Object logFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** ResultKt.createFailure(exception). */
    public static Object wrapFailure(Throwable exception) {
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

    /** ViewBindings.findChildViewById(rootView, id). */
    public static <T extends View> T findView(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** ViewBindings.findChildViewById(rootView, id). */
    public static <T extends View> T findRequiredView(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /** Assertions.checkState(expression). */
    public static void checkState(boolean expression) {
        Assertions.checkState(expression);
    }

    /** Assertions.checkState(expression). */
    public static void check(boolean expression) {
        Assertions.checkState(expression);
    }

    /** Preconditions.checkArgument(expression, template, value) (arguments in another order). */
    public static void checkArgument(long value, String template, boolean expression) {
        Preconditions.checkArgument(expression, template, value);
    }

    /** Preconditions.checkArgument(expression). */
    public static void require(boolean expression) {
        Preconditions.checkArgument(expression);
    }

    /** Preconditions.checkArgument(expression, message) (arguments in the other order). */
    public static void require(Object message, boolean expression) {
        Preconditions.checkArgument(expression, message);
    }
}
