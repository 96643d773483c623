/*
 * Single-argument callback for the settings screen, where kind picks the action. Kind 0 ignores
 * its TextView argument and shows an alert dialog whose message carries the version info, with two
 * SettingsDialogListener buttons and a plain negative one. Kind 1 stores a date format choice, and
 * any other kind stores a row density choice. Each storing path writes to twig_prefs through an
 * editor from A.d_2.h and returns Unit.
 */
package app.media;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.dormeno.app.ui.SettingsActivity;

import l2.h_2;

public final class SettingsChangeHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   public final int kind;
   public final SettingsActivity activity;

   public SettingsChangeHandler(SettingsActivity activity, int kind) {
      super(1);
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object param) {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      SettingsActivity activity = this.activity;
      switch (kind) {
         case 0:
            h_2.e("<anonymous parameter 0>", (TextView)param);
            int flag = SettingsActivity.DEFAULT_FLAG;
            activity.getClass();
            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
            builder.setTitle(2131624610);
            String message = activity.getString(2131623963, activity.versionInfo(), "https://source.example/app");
            builder.setMessage((CharSequence)message);
            builder.setPositiveButton(2131623966, new SettingsDialogListener(activity, 0));
            builder.setNeutralButton(2131623964, new SettingsDialogListener(activity, 1));
            // With a null listener, the negative button just closes the dialog.
            builder.setNegativeButton(2131624212, null);
            builder.show();
            return unit;
         case 1:
            // The raw number goes through O2.s_2.m with bounds 0 and 3 before it is saved.
            int dateFormat = ((Number)param).intValue();
            SharedPreferences.Editor editor = A.d_2.h(activity, "ctx", "twig_prefs", 0);
            editor.putInt("date_format", O2.s_2.m(dateFormat, 0, 3)).apply();
            return unit;
         default:
            int density = ((Number)param).intValue();
            editor = A.d_2.h(activity, "ctx", "twig_prefs", 0);
            // On a density change, if row_text_size has never been set, it is seeded with the old
            // row_density (default 1) before that value is overwritten, so the earlier choice
            // carries over.
            if (!activity.getSharedPreferences("twig_prefs", 0).contains("row_text_size")
            ) {
               editor.putInt(
                  "row_text_size",
                  activity.getSharedPreferences("twig_prefs", 0).getInt("row_density", 1)
               );
            }

            // Both puts share one editor, so the seeded row_text_size and the new row_density are
            // written by a single apply().
            editor.putInt("row_density", O2.s_2.m(density, 0, 2)).apply();
            return unit;
      }
   }
}
