/*
 * Lazy value for a MediaPlayerActivity: kind 0 returns the ConnectivityManager system service, any
 * other kind 24 dp in pixels from the display density.
 */
package app.ui;

import android.net.ConnectivityManager;

import com.dormeno.app.ui.MediaPlayerActivity;

public final class ServiceSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final int kind;
   public final MediaPlayerActivity activity;

   public ServiceSupplier(MediaPlayerActivity activity, int kind) {
      super(0);
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return (ConnectivityManager) this.activity.getSystemService(ConnectivityManager.class);
         default:
            // e.g. density 2.0 gives 48.0 as a boxed Float.
            return this.activity.getResources().getDisplayMetrics().density * 24.0F;
      }
   }
}
