/*
 * Handles a tap in the terminal colour chooser. The tapped position indexes the list of scheme
 * values: a scheme is saved as the preference, the colours are reloaded and onApplied runs, while
 * a null entry hands off to onCancel instead. The dialog is dismissed first in either case.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import T2.Intrinsics;

/**
 * Item click of the terminal colours chooser (TerminalColors.resolve): a scheme value is stored as
 * the "terminal_colors" preference, a null entry (the import item) runs onCancel (was
 * app.dialog.ActionClickListener2 mode 9).
 */
public final class TerminalColorChoice implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object source;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    /**
     * The list must line up with the dialog's items, position for position, for the tapped index
     * to pick the right scheme.
     */
    public TerminalColorChoice(ArrayList arrayList, kotlin.jvm.functions.Function0 onCancel, Activity activity, kotlin.jvm.functions.Function0 onApplied) {
        this.mode = 9;
        this.source = arrayList;
        this.owner = (kotlin.jvm.internal.Lambda) onCancel;
        this.payload = activity;
        this.extra = (kotlin.jvm.internal.Lambda) onApplied;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
            {
                ArrayList schemes = (ArrayList) this.source;
                kotlin.jvm.internal.Lambda onCancel = (kotlin.jvm.internal.Lambda) this.owner;
                Context act = (Activity) this.payload;
                Intrinsics.e("$act", act);
                kotlin.jvm.internal.Lambda onApplied = (kotlin.jvm.internal.Lambda) this.extra;
                dialogInterface.dismiss();
                String scheme = (String) schemes.get(i);
                // A null entry saves nothing and skips both the reload and onApplied.
                if (scheme == null) {
                    ((kotlin.jvm.functions.Function0) onCancel).invoke();
                    return;
                }
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a read right after already sees the new value.
                act.getSharedPreferences("twig_prefs", 0).edit().putString("terminal_colors", scheme).apply();
                TerminalColors.reload(act);
                ((kotlin.jvm.functions.Function0) onApplied).invoke();
                return;
            }
    }
}
