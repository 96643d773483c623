package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.databinding.ActionListener;

import com.dormeno.app.ui.TreemapView;

public final class ControlClickListener implements View.OnClickListener {
   public final int kind;
   public final ActivityHost owner;

   public ControlClickListener(ActivityHost owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            {
               ActivityHost host = this.owner;
               HostActivity parent = host.getParentActivity();
               if (parent != null) {
                  // The parent is told about the interaction before the control acts.
                  parent.onChildInteraction(host);
               }

               ActionListener binding = host.binding;
               ((TreemapView) binding.treemap).refresh();
               return;
            }
         case 1:
            {
               ActivityHost host = this.owner;
               // Ignored while in selection mode.
               if (!host.selectionMode) {
                  host.showChoiceDialog();
               }
               return;
            }
         case 2:
            {
               ActivityHost host = this.owner;
               HostActivity parent = host.getParentActivity();
               if (parent != null) {
                  parent.onChildInteraction(host);
               }

               if (!host.selectionMode) {
                  // Toggles the expanded flag, then redraws the breadcrumbs so they show the new
                  // state.
                  host.getViewModel().expanded = !host.getViewModel().expanded;
                  host.refreshBreadcrumbs();
               }
               return;
            }
         default:
            {
               ActivityHost host = this.owner;
               ActionListener binding = host.binding;
               ((LinearLayout) binding.pathBar).performClick();
               return;
            }
      }
   }
}
