/*
 * Fills nine settings checkboxes from the stored default website settings when invoked, giving
 * each box one field in the order the constructor received them. It only sets checked states and
 * attaches no listeners, so invoking it again syncs the boxes with whatever SiteUtils.loadDefaults
 * returns at that moment.
 */
package app.ui;

import android.content.Context;
import android.widget.CheckBox;

import app.dialog.Website;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.util.SiteUtils;

public final class SettingsCheckBoxBinder extends Lambda implements Function0 {
   public final Context context;
   public final CheckBox checkBox1;
   public final CheckBox checkBox2;
   public final CheckBox checkBox3;
   public final CheckBox checkBox4;
   public final CheckBox checkBox5;
   public final CheckBox checkBox6;
   public final CheckBox checkBox7;
   public final CheckBox checkBox8;
   public final CheckBox checkBox9;

   /**
    * The order of the boxes is fixed: box 1 receives openFullscreen and box 9 receives
    * lockScrollAxis, as mapped in invoke.
    */
   public SettingsCheckBoxBinder(Context context, CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, CheckBox checkBox7, CheckBox checkBox8, CheckBox checkBox9) {
      super(0);
      this.context = context;
      this.checkBox1 = checkBox1;
      this.checkBox2 = checkBox2;
      this.checkBox3 = checkBox3;
      this.checkBox4 = checkBox4;
      this.checkBox5 = checkBox5;
      this.checkBox6 = checkBox6;
      this.checkBox7 = checkBox7;
      this.checkBox8 = checkBox8;
      this.checkBox9 = checkBox9;
   }

   @Override
      public final Object invoke() {
      // Defaults are reloaded on every call rather than cached, so settings saved since
      // construction show up.
      Website website = SiteUtils.loadDefaults(this.context);
      this.checkBox1.setChecked(website.openFullscreen);
      this.checkBox2.setChecked(website.fullscreen);
      this.checkBox3.setChecked(website.doubleTapToolbar);
      this.checkBox4.setChecked(website.blockScreenshots);
      this.checkBox5.setChecked(website.hideStatusBar);
      this.checkBox6.setChecked(website.hideNavigationBar);
      this.checkBox7.setChecked(website.pullToRefresh);
      this.checkBox8.setChecked(website.disableTextSelection);
      this.checkBox9.setChecked(website.lockScrollAxis);
      return Unit.INSTANCE;
   }
}
