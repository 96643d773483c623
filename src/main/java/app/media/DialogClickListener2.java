/*
 * Dialog click handler that branches on kind. Kind 0 opens the screen for allowing installs from
 * unknown sources for this package; any other value removes the saved "list" entry from the
 * "twig_history" preferences. The clicked button index is ignored.
 */
package app.media;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {

    public final int kind;

    public final Context context;

    public DialogClickListener2(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object result2;
        switch (this.kind) {
            case 0:
                Context context = this.context;
                try {
                    // The "package:" data URI points the settings screen at this app; a throw,
                    // such as a missing activity, is caught.
                    context.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.getPackageName())));
                    result2 = W1.i.a;
                } catch (Throwable th) {
                    result2 = l3.d_2.E(th);
                }
                // Fall back to the general security settings when the per-app screen is unavailable
                if (result2 instanceof kotlin.Result.Failure) {
                    try {
                        // A failure here is swallowed too, so if neither screen can start, the
                        // click does nothing.
                        context.startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
                        break;
                    } catch (Throwable th2) {
                        l3.d_2.E(th2);
                        break;
                    }
                }
                break;
            default:
                Context ctx = this.context;
                l2.h_2.e("$ctx", ctx);
                // Mode 0 opens the preferences privately, and apply writes the removal
                // asynchronously without reporting errors.
                ctx.getSharedPreferences("twig_history", 0).edit().remove("list").apply();
                break;
        }
    }
}
