/*
 * Menu handler for HexViewerActivity whose action, fixed at construction, selects the behaviour. 0
 * shows search; 1 and 2 raise or lower the pane's text size by one; any other value opens a
 * single-choice dialog listing the names of SyntaxHighlighter's themes.
 */
package app.ui;

import android.view.MenuItem;

import com.dormeno.app.ui.HexViewerActivity;

import java.util.ArrayList;

public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {

    /**
     * 0 search, 1 larger text, 2 smaller text; every other value opens the theme dialog.
     */
    public final int action;

    public final HexViewerActivity activity;

    public MenuClickListener(
            HexViewerActivity hexViewerActivity,
            int i
    ) {
        this.action = i;
        this.activity = hexViewerActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int i = this.action;
        HexViewerActivity hexViewerActivity = this.activity;
        switch (i) {
            case 0: {
                int i2 = HexViewerActivity.defaultMode;
                T2.i.e("it", menuItem);
                hexViewerActivity.setSearchVisible(true);
                return true;
            }

            case 1: {
                int i3 = HexViewerActivity.defaultMode;
                T2.i.e("it", menuItem);
                HexPane pane = hexViewerActivity.pane;
                // A null pane ends in throw null, which raises a NullPointerException before the
                // size changes.
                if (pane == null) {
                    T2.i.h("pane");
                    throw null;
                }
                // No bound is applied here; for example, a size of 14 requests 15.
                hexViewerActivity.setTextSize(pane.textSize + 1.0f, true);
                return true;
            }

            case 2: {
                int i4 = HexViewerActivity.defaultMode;
                T2.i.e("it", menuItem);
                HexPane pane = hexViewerActivity.pane;
                if (pane == null) {
                    T2.i.h("pane");
                    throw null;
                }
                // Same as above in the other direction: 14 requests 13, and no lower bound is
                // applied here.
                hexViewerActivity.setTextSize(pane.textSize - 1.0f, true);
                return true;
            }

            default: {
                int i5 = HexViewerActivity.defaultMode;
                T2.i.e("it", menuItem);

                Iterable iterable = SyntaxHighlighter.themes;
                // Names keep the order of SyntaxHighlighter.themes, so a dialog index equals a
                // theme's position.
                ArrayList arrayList = new ArrayList<>(F2.l_2.N0(iterable, 10));
                for (EditorTheme theme : (Iterable<EditorTheme>) iterable) {
                    arrayList.add(theme.name);
                }
                String[] strArr = (String[]) arrayList.toArray(new String[0]);

                com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(hexViewerActivity);
                alertDialogBuilder.setTitle(2131625184);
                // The preselected item comes from the "code_theme" int in the "twig_prefs"
                // preferences (0 when unset), passed to u.g_2.C together with the bounds 0 and
                // strArr.length - 1.
                alertDialogBuilder.setSingleChoiceItems((CharSequence[]) strArr,
                        u.g_2.C(hexViewerActivity.getSharedPreferences("twig_prefs", 0).getInt("code_theme", 0), 0, strArr.length - 1),
                        new HexViewerDialogListener(hexViewerActivity, 1));
                alertDialogBuilder.show();
                return true;
            }
        }

    }
}
