/*
 * Menu item listener whose action is chosen by `kind`, with `host` cast to the activity that kind
 * expects. Kind 0 toggles synced zoom in ImageCompareActivity. Any other kind opens the menu in
 * ImageViewerActivity. Both branches return true, so the click is consumed.
 */
package app.media;

import android.view.MenuItem;

import com.dormeno.app.ui.ImageCompareBinding;
import com.dormeno.app.ui.ImageCompareActivity;
import com.dormeno.app.ui.ImageViewerActivity;
import com.dormeno.app.ui.ZoomableImageView;

import java.util.List;
import androidx.appcompat.app.AppCompatActivity;

public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final AppCompatActivity host;

    public MenuClickListener(AppCompatActivity host, int i) {
        this.kind = i;
        this.host = host;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem it) {
        // A host of the wrong type for its kind throws ClassCastException only when the item is
        // clicked.
        switch (this.kind) {
            case 0:
                int i = ImageCompareActivity.DEFAULT_STATE;
                ImageCompareActivity imageCompareActivity = (ImageCompareActivity) this.host;
                l2.h_2.e("it", it);
                // The flag is toggled and the checkbox state is set to match, so menu and field
                // never disagree.
                boolean z_ = !imageCompareActivity.syncZoom;
                imageCompareActivity.syncZoom = z_;
                it.setChecked(z_);
                if (imageCompareActivity.syncZoom) {
                    ImageCompareBinding zoomableImageView = imageCompareActivity.binding;
                    if (zoomableImageView == null) {
                        l2.h_2.h("b");
                        throw null;
                    }
                    // When sync is switched on, the left image's matrix is copied to the right
                    // image so both start at the same zoom and pan. If the left matrix is null,
                    // the right image is left as it is.
                    float[] fArrJ = ((ZoomableImageView) zoomableImageView.leftImage).getMatrixValues();
                    if (fArrJ != null) {
                        ImageCompareBinding zoomableImageView2 = imageCompareActivity.binding;
                        if (zoomableImageView2 == null) {
                            l2.h_2.h("b");
                            throw null;
                        }
                        ((ZoomableImageView) zoomableImageView2.rightImage).setMatrixValues(fArrJ);
                    }
                }
                return true;
            default:
                List pendingItems = ImageViewerActivity.pendingItems;
                ImageViewerActivity imageViewerActivity = (ImageViewerActivity) this.host;
                l2.h_2.e("this$0", imageViewerActivity);
                l2.h_2.e("it", it);
                // This kind always returns true, regardless of what showMenu does.
                imageViewerActivity.showMenu();
                return true;
        }
    }
}
