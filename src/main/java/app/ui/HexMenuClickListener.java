/*
 * Menu click listener bound to the hex compare activity. Kind 0 raises the text size by one and
 * kind 1 lowers it by one, both starting from pane A's current size. Any other kind shows a
 * single-choice list of editor theme names. Each branch returns true to mark the click consumed,
 * and the size branches throw an uninitialized-property error if pane A has not been set.
 */
package app.ui;

import android.view.MenuItem;

import com.dormeno.app.ui.HexCompareActivity;

import java.util.ArrayList;

import app.runtime.Intrinsics;
import app.actions.CollectionUtils2;
import app.common.CloseableUtil;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
public final class HexMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final HexCompareActivity activity;

    public HexMenuClickListener(HexCompareActivity hexCompareActivity, int i) {
        this.kind = i;
        this.activity = hexCompareActivity;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 0:
                HexCompareActivity hexCompareActivity = this.activity;
                Intrinsics.checkParameter("it", menuItem);
                HexViewerAdapter hexViewerAdapter = hexCompareActivity.paneA;
                if (hexViewerAdapter == null) {
                    Intrinsics.throwUninitialized("paneA");
                    throw null;
                }
                // The new size comes from pane A only, so 12.0 becomes 13.0, and it is passed to
                // setTextSize with true.
                hexCompareActivity.setTextSize(hexViewerAdapter.textSize + 1.0f, true);
                return true;
            case 1:
                HexCompareActivity hexCompareActivity2 = this.activity;
                Intrinsics.checkParameter("it", menuItem);
                HexViewerAdapter hexViewerAdapter2 = hexCompareActivity2.paneA;
                if (hexViewerAdapter2 == null) {
                    Intrinsics.throwUninitialized("paneA");
                    throw null;
                }
                hexCompareActivity2.setTextSize(hexViewerAdapter2.textSize - 1.0f, true);
                return true;
            default:
                HexCompareActivity hexCompareActivity3 = this.activity;
                Intrinsics.checkParameter("it", menuItem);
                Iterable themes = SyntaxHighlighter.themes;
                // The initial capacity comes from collectionSizeOrDefault, with 10 as the
                // fallback.
                ArrayList names = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(themes, 10));
                for (EditorTheme codeTheme : (Iterable<EditorTheme>) themes) {
                    names.add(codeTheme.name);
                }
                String[] strArr = (String[]) names.toArray(new String[0]);
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(hexCompareActivity3);
                alertDialogBuilder.setTitle(2131625184);
                // The index saved under code_theme in twig_prefs goes through coerceIn with the
                // bounds 0 and length minus one, so a stale index stays inside the list. With 5
                // names, a stored 9 becomes 4. The chosen item goes to a ThemeDialogClickListener
                // of kind 0.
                alertDialogBuilder.setSingleChoiceItems((CharSequence[]) strArr, CloseableUtil.coerceIn(hexCompareActivity3.getSharedPreferences("twig_prefs", 0).getInt("code_theme", 0), 0, strArr.length - 1), new ThemeDialogClickListener(hexCompareActivity3, 0));
                alertDialogBuilder.show();
                return true;
        }
    }
}
