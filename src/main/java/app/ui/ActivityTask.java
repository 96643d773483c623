/*
 * Packages one deferred action as a zero-argument Kotlin function whose invoke always returns
 * Unit. The constructor stores a kind, an int value and two untyped objects, and invoke casts
 * target and payload to whatever that kind needs, so a mismatch only shows up as a
 * ClassCastException when invoke runs. The second constructor fixes kind 0 for a media player
 * activity and its player. Kind 2 builds a progress dialog and launches a coroutine, and keeps its
 * job where the dialog's negative button can reach it.
 */
package app.ui;

import androidx.media3.exoplayer.ExoPlayer;
import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.dialog.ServerConfig;
import app.fs2.XFile;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.TerminalActivity;

import java.util.Set;
import androidx.lifecycle.LifecycleCoroutineScope;

/**
 * kind selects the work done by a(). 0 posts a toast task (the load-timeout withdrawal), 1 opens
 * a terminal in the file's folder with the privileged mode value (the file menu's privileged
 * "terminal here"), 2 syncs one side of a saved compare session (the pane's long-press menu:
 * value 0 the left side, 1 the right side is synced from the other), 3 finds crop bounds (page
 * measuring moved to ActivityTaskDetached). a() always returns the unit value.
 */
public final class ActivityTask
extends kotlin.jvm.internal.Lambda
implements kotlin.jvm.functions.Function0 {
    /**
     * Kinds outside 0 to 3 fall through to the final return and do nothing.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    /**
     * Read as an index in kinds 0, 1 and 3, and as the side variant in kind 2.
     */
    public final int value;

    public ActivityTask(int value, int kind, Object target, Object payload) {
        // Arity 0 matches the Function0 interface this lambda implements.
        super(0);
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.value = value;
    }

    public ActivityTask(int value, MediaPlayerActivity mediaPlayerActivity, ExoPlayer player) {
        super(0);
        this.kind = 0;
        this.target = mediaPlayerActivity;
        this.value = value;
        this.payload = player;
    }

    @Override
    public final Object invoke() {
        Object empty = null;
        int index = this.value;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                MediaPlayerActivity activity = (MediaPlayerActivity) target;
                // Posting hands the ToastTask to the activity's handler, so it runs after this
                // call returns, not inside it.
                activity.getHandler().post(new ToastTask(index, activity, (ExoPlayer) payload));
                return unit;
            }
            case 1: {
                Set sessions = TerminalActivity.sessions;
                // The value is passed through as the terminal's mode argument, together with the
                // file's path; 24 is a fixed final argument.
                AppHelpers.openTerminal(((BrowserFragment) target).requireContext(), ((XFile) payload).path, index, 24);
                return unit;
            }
            case 2: {
                BrowserFragment host = (BrowserFragment) target;
                Context context = host.requireContext();
                LifecycleCoroutineScope scope = androidx.lifecycle.U_2.e(host.getViewLifecycleOwner());
                ServerConfig session = (ServerConfig) payload;
                SessionUpdater yes = new SessionUpdater(host, session, 0);
                GitConfig gitConfig = new GitConfig(host, 2);
                T2.i.e("session", session);
                int variant = this.value;
                // Variant 0 picks the first label resource and every other value picks the second,
                // so value 1 gives the second; the label becomes the single format argument of the
                // title.
                int labelRes = variant == 0 ? 2131624214 : 2131624215;
                Object[] titleArgs = new Object[1];
                T2.i.d("getString(...)", titleArgs[0] = context.getString(labelRes));
                TextView progressLabel = new TextView(context);
                float density = context.getResources().getDisplayMetrics().density;
                // Dialog padding in pixels: at density 2.0 this gives 40 px at the sides and 32 px
                // at top and bottom.
                int dp20 = (int) (20 * density);
                int dp16 = (int) (16 * density);
                progressLabel.setPadding(dp20, dp16, dp20, dp16);
                progressLabel.setText(context.getString(2131624225, Integer.valueOf(0), Integer.valueOf(0)));
                // The ref goes to the negative button's handler before any job exists; its element
                // is filled in only after the dialog is shown and the coroutine is launched below.
                kotlin.jvm.internal.Ref.ObjectRef jobRef = new kotlin.jvm.internal.Ref.ObjectRef();
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
                String title = context.getString(2131624227, titleArgs);
                builder.setTitle(title);
                builder.setView(progressLabel);
                // Not cancelable, so back presses and outside taps leave the dialog up, and the
                // negative button is the user's only control.
                builder.setCancelable(false);
                builder.setNegativeButton(2131624284, new ClickHandler4(3, jobRef));
                AlertDialog dialog = builder.show();
                // The dialog, progress label, scope, session and both helpers go to
                // AddDiffPreview; the launch result is stored in jobRef.
                jobRef.element = c3.x_2.p(scope, null, null, new AddDiffPreview(dialog, context, variant, scope, session, yes, progressLabel, gitConfig, null), 3);
                return unit;
            }
            case 3: {
                PdfPageRenderer layout = (PdfPageRenderer) payload;
                Object result;
                try {
                    result = PdfPageRenderer.detectCropBounds(layout, index);
                } catch (Throwable e) {
                    result = T3.d_2.t(e);
                }
                // A failure from crop detection, whether returned or caught, becomes null, so the
                // callback gets either the bounds result or null.
                Object outcome = !(result instanceof kotlin.Result.Failure) ? result : empty;
                ((ViewCallback) target).invoke(outcome);
                return unit;
            }
        }
        // The page measuring kind is not created in this program.
        return unit;
    }
}
