/*
 * Runs one of three zero-argument actions against a DownloadPrompt's host activity, chosen by the
 * actionType fixed at construction. Action 0 reports whether the activity is still usable, meaning
 * neither finishing nor destroyed. Action 1 asks for the notification permission when it is
 * needed, and any other value clears the prompt's pending field.
 */
package app.ui;

import android.os.Build;

import com.dormeno.app.ui.WebsiteActivity;

import common.DownloadPrompt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityFinishCheck extends Lambda implements Function0 {
   public final DownloadPrompt host;
   public final int actionType;

   @Override
   public Object invoke() {
      Object result;
      switch (this.actionType) {
         case 0:
            DownloadPrompt activityHost = this.host;
            result = Boolean.valueOf(!((WebsiteActivity)activityHost.host).isFinishing() && !((WebsiteActivity)activityHost.host).isDestroyed());
            break;
         case 1:
            DownloadPrompt permissionHost = this.host;
            result = Unit.INSTANCE;
            // Runtime notification permission exists only from API 33, so older versions request
            // nothing.
            if (Build.VERSION.SDK_INT >= 33) {
               WebsiteActivity websiteActivity = (WebsiteActivity)permissionHost.host;
               // A result other than 0 (PERMISSION_GRANTED) means not yet granted; request code 1
               // comes back in the activity's permission result callback.
               if (websiteActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                  websiteActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
               }
            } else {
               permissionHost.getClass();
            }
            break;
         default:
            this.host.pending = null;
            result = Unit.INSTANCE;
      }

      return result;
   }

   public ActivityFinishCheck(DownloadPrompt host, int actionType) {
      super(0);
      this.actionType = actionType;
      this.host = host;
   }
}
