/*
 * On each global layout of the terminal activity, reapplies the terminal size when the freeze
 * layout is frozen, or recomputes it otherwise. It then compares shouldShowAltIcon with the cached
 * showingAltIcon, and only when they differ swaps the icon of toolbar menu item 2 for a tinted
 * copy. Layout passes happen often, so the cache keeps the drawable from being reloaded on every
 * pass.
 */
package app.media;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.Toolbar;

import app.ui.binding.HttpRequest;

import com.dormeno.app.ui.TermSizeFreezeLayout;
import com.dormeno.app.ui.TerminalActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TerminalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final TerminalActivity activity;

   public TerminalLayoutListener(TerminalActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onGlobalLayout() {
      TerminalActivity activity = this.activity;
      HttpRequest binding = activity.binding;
      Drawable icon = null;
      // The activity's binding must be set before layout callbacks arrive; otherwise this throws,
      // and the throw null after it never runs.
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("b");
         throw null;
      }

      if (((TermSizeFreezeLayout) binding.tags).getFrozen()) {
         // While frozen, the stored size is applied with false rather than measured again.
         activity.applyTermSize(false);
      } else {
         activity.updateTermSize();
      }

      boolean showAlt = activity.shouldShowAltIcon();
      if (showAlt != activity.showingAltIcon) {
         // The cache is updated even when the menu item is absent, so the icon is not tried again
         // until the state flips.
         activity.showingAltIcon = showAlt;
         int iconRes = showAlt ? 2131165322 : 2131165321;
         HttpRequest current = activity.binding;
         if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
         }

         MenuItem item = ((Toolbar) current.stream).getMenu().findItem(2);
         if (item != null) {
            Drawable drawable = t.a_2.b(activity, iconRes);
            if (drawable != null) {
               // mutate gives this item its own drawable state, so the tint does not change other
               // users of the same resource.
               Drawable mutated = drawable.mutate();
               if (mutated != null) {
                  mutated.setTint(-1);
                  icon = mutated;
               }
            }

            // If the drawable cannot be loaded, icon stays null and the item's icon is cleared.
            item.setIcon(icon);
         }
      }
   }
}
