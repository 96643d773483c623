/*
 * Turns a view click into one of five actions chosen by kind, each acting on the single target
 * object. Kind 3 opens the playlist screen's drawer. Kind 7 opens the battery-optimization
 * settings screen and falls back to the general settings screen. Kind 8 checks a filter's radio
 * button, kind 9 runs a media info task, and kind 13 closes an ActivityCallbackRunnable and then
 * invokes its callback. Each branch casts the target without a check, so the target's type must
 * match the kind.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.drawerlayout.widget.DrawerLayout;

import app.databinding.Filter;
import app.databinding.TextViewerBinding;
import app.util.CoreUtils;
import app.dialog.MediaInfoTask;

import com.dormeno.app.ui.PlaylistActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import T2.Intrinsics;

/**
 * Kinds 3, 7, 8, 9 and 13 of ActionClickListener2 MOVED out unchanged: nothing in the program
 * creates them (its creators use kinds 0, 4, 10 and 14). Stays out of the build.
 */
final class ActionClickListener2Detached {
    /**
     * Selects the branch of onClick; any value other than 3, 7, 8, 9 or 13 makes a click do
     * nothing.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on; its expected type differs per kind.
     */
    public final Object target;

    ActionClickListener2Detached(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    public final void onClick(View view) {
        String str = null;
        Object obj = this.target;
        switch (this.kind) {
            case 3:
                int i3 = PlaylistActivity.INITIAL_STATE;
                TextViewerBinding textViewerBinding = ((PlaylistActivity) obj).binding;
                // Without a binding the drawer cannot be reached, so the else branch ends the
                // click in a throw instead of returning.
                if (textViewerBinding != null) {
                    ((DrawerLayout) textViewerBinding.drawerLayout).open();
                    return;
                } else {
                    Intrinsics.h("b");
                    throw null;
                }
            case 7:
                Context settingsContext = (Context) obj;
                Intrinsics.e("$ctx", settingsContext);
                Object result;
                // The first start's outcome becomes a value: Unit on success, or
                // CoreUtils.createFailure of the throwable. The test below inspects that value
                // before trying the general settings screen.
                try {
                    settingsContext.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS").addFlags(268435456));
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = CoreUtils.createFailure(th);
                }
                if (E2.g_2.a(result) != null) {
                    try {
                        settingsContext.startActivity(new Intent("android.settings.SETTINGS").addFlags(268435456));
                    } catch (Throwable th2) {
                        // A failure of the general settings screen is only wrapped and dropped, so
                        // the click then has no visible effect and nothing propagates.
                        CoreUtils.createFailure(th2);
                    }
                }
                return;
            case 8:
                Filter filterBinding = (Filter) obj;
                Intrinsics.e("$b", filterBinding);
                ((RadioButton) filterBinding.radioButton).setChecked(true);
                return;
            case 9:
                ((MediaInfoTask) obj).run();
                return;
            case 13:
                ActivityCallbackRunnable callbackRunnable = (ActivityCallbackRunnable) obj;
                Intrinsics.e("this$0", callbackRunnable);
                callbackRunnable.close();
                ((Function0) callbackRunnable.callback).invoke();
                return;
            default:
                return;
        }
    }
}
