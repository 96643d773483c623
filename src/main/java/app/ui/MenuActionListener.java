/*
 * Handles clicks on menu items of three activities that share the ThemeActivity type, with kind
 * picking the activity and the action. Kind 0 toggles synchronized zoom in the image comparison
 * screen, kind 1 opens the image viewer's menu, and any other kind asks to pin a music player
 * shortcut. Every path returns true, so the click is always reported as handled.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;
import androidx.core.content.pm.ShortcutInfoCompat;

import com.dormeno.app.ui.ImageCompareActivity;
import com.dormeno.app.ui.ImageCompareBinding;
import com.dormeno.app.ui.ImageViewerActivity;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.ZoomableImageView;
import app.dialog.ThemeActivity;

public final class MenuActionListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final ThemeActivity target;

    /**
     * target must be the activity that matches kind; the cast happens only on click, so a mismatch
     * shows up then as ClassCastException.
     */
    public MenuActionListener(ThemeActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (kind) {
            case 0:
                int defaultValue = ImageCompareActivity.DEFAULT_STATE;
                ImageCompareActivity activity = (ImageCompareActivity) target;
                T2.i.e("it", menuItem);
                // The flag flips on every click and the menu check mark is set from its new value,
                // keeping the two in step.
                activity.syncZoom = !activity.syncZoom;
                menuItem.setChecked(activity.syncZoom);
                if (activity.syncZoom) {
                    // Start the right view from the left view's current zoom.
                    ImageCompareBinding filter = activity.binding;
                    if (filter == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    // Copying happens only when sync is turned on and the left view returns a
                    // matrix; turning sync off leaves both views as they are. A null binding at
                    // either read ends in a thrown exception rather than a silent skip.
                    float[] matrixValues = ((ZoomableImageView) filter.leftImage).getMatrixValues();
                    if (matrixValues != null) {
                        ImageCompareBinding filter2 = activity.binding;
                        if (filter2 != null) {
                            ((ZoomableImageView) filter2.rightImage).setMatrixValues(matrixValues);
                            break;
                        } else {
                            T2.i.h("b");
                            throw null;
                        }
                    }
                }
                return true;
            case 1:
                app.media.MenuPresenterCallback pendingState = ImageViewerActivity.pendingState;
                ImageViewerActivity imageViewerActivity = (ImageViewerActivity) target;
                T2.i.e("this$0", imageViewerActivity);
                T2.i.e("it", menuItem);
                imageViewerActivity.showMenu();
                break;
            default:
                int i = MusicPlayerActivity.requestCode;
                MusicPlayerActivity musicPlayerActivity = (MusicPlayerActivity) target;
                T2.i.e("this$0", musicPlayerActivity);
                T2.i.e("it", menuItem);
                // When u.g_2.Z returns false the user only sees a toast with duration 0,
                // Toast.LENGTH_SHORT, and no shortcut is built.
                if (!u.g_2.Z(musicPlayerActivity)) {
                    Toast.makeText(musicPlayerActivity, 2131624633, 0).show();
                } else {
                    Intent intent = new Intent(musicPlayerActivity, (Class<?>) MusicPlayerActivity.class).setAction("android.intent.action.VIEW");
                    T2.i.d("setAction(...)", intent);
                    String string = musicPlayerActivity.getString(2131624626);
                    // The fixed id "music_pinned" makes every request refer to the same shortcut;
                    // one string resource serves as both labels, and the single intent opens
                    // MusicPlayerActivity with the VIEW action.
                    ShortcutInfoCompat.Builder shortcutInfo2 = new ShortcutInfoCompat.Builder(musicPlayerActivity, "music_pinned");
                    shortcutInfo2.setShortLabel(string);
                    shortcutInfo2.setLongLabel(string);
                    shortcutInfo2.setIcon(UiHelpers.iconFromResource(musicPlayerActivity, 2131165396));
                    shortcutInfo2.setIntents(new Intent[]{intent});
                    u.g_2.p0(musicPlayerActivity, shortcutInfo2.build());
                }
                return true;
        }
        return true;
    }
}
