/*
 * Menu item handler for TextViewerActivity, where index picks the item. Index 0 and any index
 * above 5 flip a boolean in twig_prefs (line numbers or wrapping, both defaulting to true), mirror
 * it on the item's check mark and reapply it. Index 1 opens a single-choice theme dialog, 2 shows
 * search, 3 enters edit mode and 4 saves. Index 5 re-renders the preview with network loads
 * allowed and the scroll offsets stored. Every branch returns true.
 */
package app.media;

import android.view.MenuItem;
import android.webkit.WebView;

import com.dormeno.app.ui.TextViewerActivity;

import java.util.ArrayList;

import app.compat2.AppHelpers;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.ui.binding.TextViewerViews;
import kotlin.Pair;
import T2.Intrinsics;
import lists.CollectionUtils2;

public final class TextViewerMenuListener implements MenuItem.OnMenuItemClickListener {
    public final int index;
    public final TextViewerActivity activity;

    public TextViewerMenuListener(TextViewerActivity textViewerActivity, int i) {
        this.index = i;
        this.activity = textViewerActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.index) {
            case 0:
                int i = TextViewerActivity.defaultFlag;
                TextViewerActivity textViewerActivity = this.activity;
                Intrinsics.e("this$0", textViewerActivity);
                Intrinsics.e("it", menuItem);
                // With no stored value the read gives true, so z is false, and that value is
                // saved, checked and applied.
                boolean z = !textViewerActivity.getSharedPreferences("twig_prefs", 0).getBoolean("viewer_line_numbers", true);
                textViewerActivity.getSharedPreferences("twig_prefs", 0).edit().putBoolean("viewer_line_numbers", z).apply();
                menuItem.setChecked(z);
                textViewerActivity.applyLineNumbers();
                return true;
            case 1:
                int i2 = TextViewerActivity.defaultFlag;
                TextViewerActivity textViewerActivity2 = this.activity;
                Intrinsics.e("it", menuItem);
                Iterable themes = Executor2.themes;
                ArrayList list = new ArrayList(CollectionUtils2.collectionSizeOrDefault(themes, 10));
                // Theme names keep the order of Executor2.themes, so a dialog position is also an
                // index into that list.
                for (HexTheme theme : (Iterable<HexTheme>) themes) {
                    list.add(theme.name);
                }
                String[] strArr = (String[]) list.toArray(new String[0]);
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(textViewerActivity2);
                dialogBuilder.setTitle(2131624866);
                // The saved code_theme index goes through AppHelpers.coerceInInt, with bounds 0
                // and length - 1, before it preselects a row. TextViewerDialogListener kind 0
                // receives the click.
                dialogBuilder.setSingleChoiceItems((CharSequence[]) strArr, AppHelpers.coerceInInt(textViewerActivity2.getSharedPreferences("twig_prefs", 0).getInt("code_theme", 0), 0, strArr.length - 1), new TextViewerDialogListener(textViewerActivity2, 0));
                dialogBuilder.show();
                return true;
            case 2:
                int i4 = TextViewerActivity.defaultFlag;
                TextViewerActivity textViewerActivity3 = this.activity;
                Intrinsics.e("this$0", textViewerActivity3);
                Intrinsics.e("it", menuItem);
                textViewerActivity3.setSearchVisible(true);
                return true;
            case 3:
                int i5 = TextViewerActivity.defaultFlag;
                TextViewerActivity textViewerActivity4 = this.activity;
                Intrinsics.e("this$0", textViewerActivity4);
                Intrinsics.e("it", menuItem);
                textViewerActivity4.enterEditMode();
                return true;
            case 4:
                int i6 = TextViewerActivity.defaultFlag;
                TextViewerActivity textViewerActivity5 = this.activity;
                Intrinsics.e("this$0", textViewerActivity5);
                Intrinsics.e("it", menuItem);
                textViewerActivity5.saveFile(false);
                return true;
            case 5:
                TextViewerActivity textViewerActivity6 = this.activity;
                int i7 = TextViewerActivity.defaultFlag;
                Intrinsics.e("this$0", textViewerActivity6);
                Intrinsics.e("it", menuItem);
                TextViewerViews views2 = textViewerActivity6.binding;
                if (views2 == null) {
                    Intrinsics.h("b");
                    throw null;
                }
                ((WebView) views2.webView).stopLoading();
                // pendingUpdate and pendingTask are both set before renderPreview is called.
                textViewerActivity6.pendingUpdate = true;
                TextViewerViews views3 = textViewerActivity6.binding;
                if (views3 == null) {
                    Intrinsics.h("b");
                    throw null;
                }
                ((WebView) views3.webView).getSettings().setBlockNetworkLoads(false);
                TextViewerViews views4 = textViewerActivity6.binding;
                if (views4 == null) {
                    Intrinsics.h("b");
                    throw null;
                }
                Integer valueOf = ((WebView) views4.webView).getScrollX();
                TextViewerViews views5 = textViewerActivity6.binding;
                if (views5 == null) {
                    Intrinsics.h("b");
                    throw null;
                }
                Integer valueOf2 = ((WebView) views5.webView).getScrollY();
                // The current horizontal and vertical scroll offsets are stored as a pair before
                // the page is rebuilt.
                textViewerActivity6.pendingTask = new Pair(valueOf, valueOf2);
                textViewerActivity6.renderPreview();
                return true;
            default:
                int i8 = TextViewerActivity.defaultFlag;
                TextViewerActivity textViewerActivity7 = this.activity;
                Intrinsics.e("this$0", textViewerActivity7);
                Intrinsics.e("it", menuItem);
                // This follows the same toggle pattern as index 0, using viewer_wrap and then
                // updateWrapWidth.
                boolean z2 = !textViewerActivity7.getSharedPreferences("twig_prefs", 0).getBoolean("viewer_wrap", true);
                textViewerActivity7.getSharedPreferences("twig_prefs", 0).edit().putBoolean("viewer_wrap", z2).apply();
                menuItem.setChecked(z2);
                textViewerActivity7.updateWrapWidth();
                return true;
        }
    }
}
