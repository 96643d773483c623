/*
 * Reacts to layout changes in three modes on the object passed in, mainly when a view's width
 * changes. The eight ints are the new and old left, top, right and bottom, so i7 - i5 is the new
 * width and i11 - i9 the old one. For example, 0..720 after 0..1080 is a change, while 0..720
 * moving to 100..820 is not.
 */
package app.ui;

import app.databinding.ActionListener;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.jvm.Intrinsics;
import com.dormeno.app.ui.HexViewerActivity;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Modes of LayoutChangeListener2 that nothing in this program creates (0: the other version's
 * FileRowViewHolder title ellipsis; 2: the other version's HexViewerActivity; 3: the other
 * version's BrowserFragment title). Moved out of LayoutChangeListener2 unchanged.
 */
final class LayoutChangeListener2Detached {
   static void onLayoutChange(int mode, Object obj, int i5, int i6, int i7, int i8, int i9, int i10, int i11, int i12) {
      switch (mode) {
         case 0:
            FileRowViewHolder fileRowViewHolder = (FileRowViewHolder) obj;
            Intrinsics.checkNotNullParameter("this$0", fileRowViewHolder);
            if (i7 - i5 != i11 - i9) {
                fileRowViewHolder.updateTitleEllipsis();
            }
            break;
         case 2:
            int i14 = HexViewerActivity.defaultMode;
            HexViewerActivity hexViewerActivity = (HexViewerActivity) obj;
            // The first layout while atStart is set also passes, and clearing the flag leaves
            // later layouts to the width test alone; posting ViewerTask defers it to a later
            // message on the view.
            if (i7 - i5 != i11 - i9 || hexViewerActivity.atStart) {
                hexViewerActivity.atStart = false;
                ActionListener actionListener = hexViewerActivity.binding;
                if (actionListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                ViewerTask viewerTask = new ViewerTask(hexViewerActivity, 0);
                ((RecyclerView) actionListener.recyclerView).post(viewerTask);
            }
            break;
         case 3:
            BrowserFragment browserFragment = (BrowserFragment) obj;
            Intrinsics.checkNotNullParameter("this$0", browserFragment);
            // The title is left alone in selection mode, even when the width changed.
            if (i7 - i5 != i11 - i9 && !browserFragment.selectionMode) {
                browserFragment.updateTitle(((BrowserState) ((MutableStateFlow) browserFragment.getViewModel().stateHolder2.value).getValue()).currentDir);
            }
            break;
      }
   }
}
