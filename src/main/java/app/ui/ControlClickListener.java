/*
 * Dispatches clicks for a BrowserFragment's controls by the kind fixed at construction: 0 notifies
 * the parent activity and refreshes the treemap, 1 opens the choice dialog, 2 notifies the parent
 * and toggles the view model's expanded flag before rebuilding the breadcrumbs, and any other
 * value forwards the click to the path bar.
 */
package app.ui;

import com.dormeno.app.MainActivity;
import android.view.View;
import android.widget.LinearLayout;

import app.databinding.PaneListBinding;

import com.dormeno.app.ui.TreemapView;

public final class ControlClickListener implements View.OnClickListener {
   public final int kind;
   public final BrowserFragment owner;

   public ControlClickListener(BrowserFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            {
               BrowserFragment host = this.owner;
               MainActivity parent = host.getParentActivity();
               // getParentActivity can return null; then only the notification is skipped, and the
               // treemap refresh still runs.
               if (parent != null) {
                  parent.onChildInteraction(host);
               }

               PaneListBinding binding = host.binding;
               ((TreemapView) binding.treemap).refresh();
               return;
            }
         case 1:
            {
               BrowserFragment host = this.owner;
               // Ignored while the fragment is in selection mode.
               if (!host.selectionMode) {
                  host.showChoiceDialog();
               }
               return;
            }
         case 2:
            {
               BrowserFragment host = this.owner;
               MainActivity parent = host.getParentActivity();
               if (parent != null) {
                  parent.onChildInteraction(host);
               }

               // In selection mode the parent is still notified, but expanded is left as is.
               if (!host.selectionMode) {
                  host.getViewModel().expanded = !host.getViewModel().expanded;
                  host.refreshBreadcrumbs();
               }
               return;
            }
         default:
            {
               BrowserFragment host = this.owner;
               PaneListBinding binding = host.binding;
               ((LinearLayout) binding.pathBar).performClick();
               return;
            }
      }
   }
}
