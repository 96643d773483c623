/*
 * Handles three HexCompareActivity menu items, chosen by kind. Kind 0 and kind 1 raise or lower
 * the text size by one from pane A's current textSize and pass the new size to applyTextSize with
 * true. Any other kind opens a single-choice dialog of the SyntaxHighlighter theme names,
 * preselects the index stored under "code_theme" in "twig_prefs", and lets
 * ThemeDialogClickListener of kind 0 handle the pick. Each path that completes returns true, so
 * the click counts as consumed.
 */
package app.media;
import app.ui.EditorTheme;
import app.ui.SyntaxHighlighter;

import android.view.MenuItem;

import com.dormeno.app.R;
import com.dormeno.app.ui.HexCompareActivity;

import java.util.ArrayList;

import app.compat2.AppHelpers;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.collections.CollectionsKt;
import l2.Intrinsics;

public final class HexMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final HexCompareActivity activity;

    public HexMenuClickListener(HexCompareActivity hexCompareActivity, int i) {
        this.kind = i;
        this.activity = hexCompareActivity;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        HexCompareActivity hexCompareActivity = this.activity;
        switch (this.kind) {
            case 0:
                switch (HexCompareActivity.REQUEST_CODE) {
                }
                Intrinsics.e("it", menuItem);
                HexViewer hexViewer = hexCompareActivity.paneA;
                if (hexViewer != null) {
                    // Pane A's size is the reference, so 12 becomes 13; no upper bound is applied
                    // here.
                    hexCompareActivity.applyTextSize(hexViewer.textSize + 1.0f, true);
                    return true;
                }
                Intrinsics.h("paneA");
                throw null;
            case 1:
                int i2 = HexCompareActivity.REQUEST_CODE;
                Intrinsics.e("it", menuItem);
                HexViewer hexViewer2 = hexCompareActivity.paneA;
                if (hexViewer2 != null) {
                    // Pane A's size 12 becomes 11; no lower bound is applied here.
                    hexCompareActivity.applyTextSize(hexViewer2.textSize - 1.0f, true);
                    return true;
                }
                Intrinsics.h("paneA");
                throw null;
            default:
                int i3 = HexCompareActivity.REQUEST_CODE;
                Intrinsics.e("it", menuItem);
                Iterable hexThemes = SyntaxHighlighter.themes;
                // The list is presized to the number of themes, or to 10 when the iterable is not
                // a collection.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(hexThemes, 10));
                for (EditorTheme hexTheme : (Iterable<EditorTheme>) hexThemes) {
                    arrayList.add(hexTheme.name);
                }
                // Converted to an array because setSingleChoiceItems takes a CharSequence array.
                String[] strArr = (String[]) arrayList.toArray(new String[0]);
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(hexCompareActivity);
                dialogBuilder.setTitle(R.string.display_font);
                // The stored index is clamped to 0..length-1, so a saved 7 with five themes
                // preselects item 4 and a stale index still selects a real row.
                int iCoerceInInt = AppHelpers.coerceInInt(hexCompareActivity.getSharedPreferences("twig_prefs", 0).getInt("code_theme", 0), 0, strArr.length - 1);
                ThemeDialogClickListener themeDialogClickListener = new ThemeDialogClickListener(hexCompareActivity, 0);
                dialogBuilder.setSingleChoiceItems((CharSequence[]) strArr, iCoerceInInt, themeDialogClickListener);
                dialogBuilder.show();
                return true;
        }
    }
}
