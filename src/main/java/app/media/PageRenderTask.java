/*
 * Runs one of four UI actions chosen by caseId. Two untyped slots, variable and handler, and an
 * int operator change meaning with each case. Case 0 opens a privileged terminal at a file's path.
 * Case 1 shows a non-cancellable progress dialog and launches DialogResultCoroutine for a compare
 * session. Case 2 detects crop bounds for a PDF page and hands them, or null, to a
 * PdfStripUpdater. The default case delegates to PdfPageSizeTask, and the three-argument
 * constructor fixes caseId at 3 so that it always takes that path.
 */
package app.media;

import app.ui.BrowserFragment;
import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.widget.TextView;

import app.dialogs.CompareSession;
import app.fs2.XFile;

import com.dormeno.app.ui.TerminalActivity;

import java.util.Set;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;

public final class PageRenderTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int caseId;
    public final int operator;
    public final Object variable;
    public final Object handler;

    /**
     * Selects case 3 and fills the slots in the order the default branch casts them: variable is
     * the renderer, handler is the callback.
     */
    public PageRenderTask(int operator, app.ui.PdfPageRenderer renderer, SelectionCallback callback) {
        super(0);
        this.caseId = 3;
        this.operator = operator;
        this.variable = renderer;
        this.handler = callback;
    }

    /**
     * obj and obj2 must have the types the chosen case casts them to, or invoke throws
     * ClassCastException. For example, case 0 needs a BrowserFragment and an XFile, and case 2
     * needs a PdfStripUpdater and a PdfPageRenderer.
     */
    public PageRenderTask(Object obj, Object obj2, int i, int i2) {
        super(0);
        this.caseId = i2;
        this.operator = i;
        this.variable = obj;
        this.handler = obj2;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.caseId) {
            case 0: {
                Set sessionKeys = TerminalActivity.SESSION_KEYS;
                ColorUtils.openPrivilegedTerminal(((BrowserFragment) this.variable).requireContext(), ((XFile) this.handler).path, this.operator);
                return unit;
            }
            case 1: {
                BrowserFragment fileBrowserFragment = (BrowserFragment) this.variable;
                Context context = fileBrowserFragment.requireContext();
                // The coroutine is launched in the view lifecycle scope, so it follows the
                // fragment's view lifecycle, not the fragment's own.
                LifecycleCoroutineScope scope = androidx.lifecycle.O_2.e(fileBrowserFragment.getViewLifecycleOwner());
                CompareSession session = (CompareSession) this.handler;
                SessionUpdateHandler refreshPanes = new SessionUpdateHandler(fileBrowserFragment, session, 0);
                DeferredAction notifySessionChanged = new DeferredAction(fileBrowserFragment, 0);
                l2.h_2.e("session", session);
                int i = this.operator;
                // operator 0 picks the first title string and any other value picks the second;
                // the same i is passed on to the coroutine.
                int i2 = i == 0 ? 2131624151 : 2131624152;
                String string = context.getString(i2);
                l2.h_2.d("getString(...)", string);
                // progress label with 20dp/16dp padding
                TextView view = new TextView(context);
                // Padding is converted from dp to pixels using display density and truncated; at
                // density 2.0 it becomes 40 px horizontally and 32 px vertically.
                float density = context.getResources().getDisplayMetrics().density;
                int horizontal = (int) (20 * density);
                int vertical = (int) (16 * density);
                view.setPadding(horizontal, vertical, horizontal, vertical);
                // The label starts formatted with 0 and 0; the same view is passed to the
                // coroutine.
                view.setText(context.getString(2131624162, Integer.valueOf(0), Integer.valueOf(0)));
                // The ObjectRef lets the Cancel listener, which is built before the coroutine
                // exists, reach the job that is stored after launch.
                kotlin.jvm.internal.Ref.ObjectRef job = new kotlin.jvm.internal.Ref.ObjectRef();
                com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
                String string2 = context.getString(2131624164, string);
                dialogBuilder.setTitle(string2);
                dialogBuilder.setView(view);
                // Back presses and outside taps do not dismiss the dialog; the negative button is
                // the user's way out.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setNegativeButton(2131624211, new ActionClickListener2(2, job));
                AlertDialog dialog = dialogBuilder.show();
                // The launched handle is stored in job for the Cancel listener. The coroutine
                // receives the dialog, the view, the scope, the session and both callbacks.
                job.element = u2.w_2.k(scope, null, new DialogResultCoroutine(dialog, context, i, scope, session, refreshPanes, view, notifySessionChanged, null), 3);
                return unit;
            }
            case 2: {
                app.ui.PdfPageRenderer pdfPageThumbnailRenderer = (app.ui.PdfPageRenderer) this.handler;
                Object obj;
                try {
                    obj = app.ui.PdfPageRenderer.detectCropBounds(pdfPageThumbnailRenderer, this.operator);
                } catch (Throwable error) {
                    // Any throwable from bounds detection is caught. A kotlin.Result.Failure result is passed on
                    // as null, so the updater always gets a value or null.
                    obj = l3.d_2.E(error);
                }
                if (obj instanceof kotlin.Result.Failure) {
                    obj = null;
                }
                ((PdfStripUpdater) this.variable).invoke(obj);
                return unit;
            }
            default:
                // Builds a new PdfPageSizeTask on each call and returns whatever its invoke
                // returns.
                return new PdfPageSizeTask(this.operator, (app.ui.PdfPageRenderer) this.variable, (SelectionCallback) this.handler).invoke();
        }
    }
}
