/*
 * Handles every click by switching on action and casting target to the type that branch expects:
 * it finishes one of several activities, opens a playlist drawer, stops music playback, opens a
 * system settings screen, checks a radio button, forwards to a stored callback, or clicks a
 * checkbox. Only the constructor call pairs an action with a target, so a mismatched pair fails
 * with ClassCastException when the click happens, not when the listener is built.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.drawerlayout.widget.DrawerLayout;

import app.dialog.ThemeActivity;
import errors.ErrorLogger;
import app.tasks.ActivityHolder;
import app.ui.binding.Binding;
import app.ui.binding.DetailScreenBinding;
import app.ui.binding.PlaylistBinding;

import com.dormeno.app.ui.MusicService;
import com.dormeno.app.ui.PlaylistActivity;
import com.dormeno.app.ui.SettingsActivity;
import com.dormeno.app.ui.ImageCompareActivity;
import com.dormeno.app.ui.TerminalActivity;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Click handler shared by several screens; {@code action} selects what a click does. */
public final class ActionClickListener implements View.OnClickListener {
   /**
    * Values 0 through 9 have their own cases; any other value reaches the default branch, which
    * treats target as a DetailScreenBinding.
    */
   public final int action;
   public final Object target;

   public ActionClickListener(int action, Object target) {
      this.action = action;
      this.target = target;
   }

   /**
    * Fixes action at 4, so each click calls the callback with no arguments; the cast means a
    * Function0 that is not a Kotlin Lambda fails here, at construction.
    */
   public ActionClickListener(Function0 callback) {
      this.action = 4;
      this.target = (Lambda) callback;
   }

   @Override
   public final void onClick(View view) {
      Object target = this.target;
      switch (this.action) {
         case 0: {
            ((ImageCompareActivity) target).finish();
            return;
         }
         case 1: {
            PlaylistBinding binding = ((PlaylistActivity) target).binding;
            // The activity's binding must already be set; otherwise this throws, and the throw
            // null after it never runs.
            if (binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("b");
               throw null;
            }
            ((DrawerLayout) binding.drawer).open();
            return;
         }
         case 2: {
            ActivityHolder holder = (ActivityHolder) target;
            Context context = (ThemeActivity) holder.host;
            // Stops the player before the service and then runs the playback listeners, so
            // listeners see playback already stopped.
            MusicPlayer.INSTANCE.stop();
            context.getApplicationContext()
                    .stopService(new Intent(context.getApplicationContext(), MusicService.class));
            CopyOnWriteArraySet listeners = PlaybackListeners.listeners;
            Iterator iterator = X1.i.n1(listeners).iterator();
            while (iterator.hasNext()) {
               ((Function0) iterator.next()).invoke();
            }
            // Clearing after the loop means a later stop does not run these listeners again.
            listeners.clear();
            return;
         }
         case 3: {
            Activity activity = (SettingsActivity) target;
            activity.finish();
            return;
         }
         case 4: {
            ((Function0) target).invoke();
            return;
         }
         case 5: {
            Context context = (ThemeActivity) target;
            Object result;
            // Starting an activity throws when no screen handles the action; result then holds a
            // failure value instead of Unit.
            try {
               context.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS")
                       .addFlags(268435456));
               result = Unit.INSTANCE;
            } catch (Throwable e) {
               result = ErrorLogger.createFailure(e);
            }
            // fall back to the general settings screen
            if (W1.e_2.a(result) != null) {
               try {
                  context.startActivity(new Intent("android.settings.SETTINGS").addFlags(268435456));
               } catch (Throwable e) {
                  // A failed fallback is dropped, so the click then has no visible effect.
                  ErrorLogger.createFailure(e);
               }
            }
            return;
         }
         case 6: {
            Binding binding = (Binding) target;
            ((RadioButton) binding.radioButton).setChecked(true);
            return;
         }
         case 7: {
            Function1 callback = (Function1) target;
            // The clicked view itself is passed to the callback.
            callback.invoke(view);
            return;
         }
         case 8: {
            Activity activity = (TerminalActivity) target;
            activity.finish();
            return;
         }
         case 9: {
            View box = (CheckBox) target;
            // Clicking the box toggles it and runs its own listeners, so a tap elsewhere acts like
            // a tap on the box.
            box.performClick();
            return;
         }
         default: {
            DetailScreenBinding panel = (DetailScreenBinding) target;
            // Closes the panel before its callback runs, so the callback sees it closed.
            panel.close();
            ((Function0) panel.callback).invoke();
            return;
         }
      }
   }
}
