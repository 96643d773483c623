/*
 * Menu item handler for TextViewerActivity, where kind picks one action. The actions are saving,
 * reopening with the current charset, choosing a charset from a dialog, re-rendering the Markdown
 * preview, toggling line wrap or line numbers, opening the theme picker, showing the search bar
 * and entering edit mode. Every branch that returns gives true, so the menu click is consumed. The
 * two toggles store their state in the twig_prefs shared preferences before updating the view.
 */
package app.ui;

import android.view.MenuItem;
import android.webkit.WebView;

import app.databinding.TextViewerBinding;
import app.dialog.CharsetDetector;
import app.dialog.DialogClickListener;

import com.dormeno.app.R;
import com.dormeno.app.ui.TextViewerActivity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TextViewerMenuListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;

    public final TextViewerActivity activity;

    public TextViewerMenuListener(TextViewerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 0: {
                int mode = TextViewerActivity.INITIAL_MODE;
                TextViewerActivity this_ = this.activity;
                T2.i.e("this$0", this_);
                T2.i.e("it", item);
                this_.saveFile(false);
                return true;
            }
            case 1: {
                int mode = TextViewerActivity.INITIAL_MODE;
                TextViewerActivity this_2 = this.activity;
                T2.i.e("this$0", this_2);
                T2.i.e("it", item);
                Charset charset = this_2.charset;
                // A null charset falls back to UTF-8 before the text is reopened together with
                // originalBytes.
                if (charset == null) {
                    charset = kotlin.text.Charsets.UTF_8;
                }
                this_2.reopenWithCharset(charset, this_2.originalBytes);
                return true;
            }
            case 2: {
                int mode = TextViewerActivity.INITIAL_MODE;
                TextViewerActivity this_3 = this.activity;
                T2.i.e("it", item);
                // While a load, a save or the save controller is busy, the dialog is not shown.
                // True is still returned, so the click counts as handled.
                if (this_3.isLoading || this_3.isSaving || this_3.saveController.isRunning()) {
                    return true;
                }
                // items is built from the three UTF names, CharsetDetector.supportedCharsets and
                // ISO-8859-1. all puts the auto-detect label in front of items, and it is items,
                // not all, that is handed to the click listener.
                List items = F2.j_2.X0(F2.j_2.m1(
                        F2.j_2.l1(F2.k_2.H0(new String[]{"UTF-8", "UTF-16LE", "UTF-16BE"}), CharsetDetector.supportedCharsets), "ISO-8859-1"));
                ArrayList all = F2.j_2.l1(u.g_2.c0(this_3.getString(R.string.reader_charset_auto_detect)), items);
                Charset charset2 = this_3.detectedCharset;
                // Position 0 is the auto-detect entry, so a match is shifted by one.
                int checkedIndex;
                // A detected charset equal to the third entry of items gives index 2 and
                // checkedIndex 3. No match sets index to -1 and checkedIndex to 0, which selects
                // auto-detect, as does having no detected charset at all.
                if (charset2 != null) {
                    Iterator it = items.iterator();
                    int index = 0;
                    while (true) {
                        if (it.hasNext()) {
                            // Names are compared as Charset objects from Charset.forName, so
                            // different aliases of the same charset still match.
                            if (!T2.i.a(Charset.forName((String) it.next()), charset2)) {
                                index++;
                                continue;
                            }
                        } else {
                            index = -1;
                        }
                        checkedIndex = index + 1;
                        break;
                    }
                } else {
                    checkedIndex = 0;
                }
                com.google.android.material.dialog.MaterialAlertDialogBuilder materialAlertDialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this_3);
                materialAlertDialogBuilder.setTitle(R.string.reader_charset_title);
                // Choice clicks go to DialogClickListener with items, the activity and the fixed
                // kind 12.
                materialAlertDialogBuilder.setSingleChoiceItems((CharSequence[]) all.toArray(new String[0]), checkedIndex, new DialogClickListener(items, 12, this_3));
                materialAlertDialogBuilder.setNegativeButton(17039360, null);
                materialAlertDialogBuilder.show();
                return true;
            }
            case 3: {
                TextViewerActivity this_4 = this.activity;
                int mode = TextViewerActivity.INITIAL_MODE;
                T2.i.e("this$0", this_4);
                T2.i.e("it", item);
                TextViewerBinding binding = this_4.binding;
                // A null binding never reaches the WebView; the branch throws instead. The same
                // check is repeated before each later use of the binding.
                if (binding == null) {
                    T2.i.h("b");
                    throw null;
                }
                ((WebView) binding.webView).stopLoading();
                // Loading is stopped first. Then loading is set and network loads are unblocked
                // before the preview is rendered again.
                this_4.loading = true;
                TextViewerBinding binding2 = this_4.binding;
                if (binding2 == null) {
                    T2.i.h("b");
                    throw null;
                }
                ((WebView) binding2.webView).getSettings().setBlockNetworkLoads(false);
                TextViewerBinding binding3 = this_4.binding;
                if (binding3 == null) {
                    T2.i.h("b");
                    throw null;
                }
                // The current horizontal and vertical scroll offsets are kept in pendingResult as
                // a Pair (x, y) before renderMarkdownPreview runs.
                Integer value = Integer.valueOf(((WebView) binding3.webView).getScrollX());
                TextViewerBinding binding4 = this_4.binding;
                if (binding4 != null) {
                    this_4.pendingResult = new kotlin.Pair(value, Integer.valueOf(((WebView) binding4.webView).getScrollY()));
                    this_4.renderMarkdownPreview();
                    return true;
                }
                T2.i.h("b");
                throw null;
            }
            case 4: {
                int mode = TextViewerActivity.INITIAL_MODE;
                TextViewerActivity this_5 = this.activity;
                T2.i.e("this$0", this_5);
                T2.i.e("it", item);
                // The stored value defaults to true. The first press on a fresh install therefore
                // writes false and unchecks the item, and the next press writes true.
                boolean z = !this_5.getSharedPreferences("twig_prefs", 0).getBoolean("viewer_wrap", true);
                // apply writes the preference asynchronously. The menu item and wrap width are
                // updated at once from z rather than by reading the preference again.
                this_5.getSharedPreferences("twig_prefs", 0).edit().putBoolean("viewer_wrap", z).apply();
                item.setChecked(z);
                this_5.updateWrapWidth();
                return true;
            }
            case 5: {
                int mode = TextViewerActivity.INITIAL_MODE;
                TextViewerActivity this_6 = this.activity;
                T2.i.e("this$0", this_6);
                T2.i.e("it", item);
                // Same toggle pattern as line wrap, applied to viewer_line_numbers and also
                // defaulting to true, followed by applyLineNumberSetting.
                boolean z3 = !this_6.getSharedPreferences("twig_prefs", 0).getBoolean("viewer_line_numbers", true);
                this_6.getSharedPreferences("twig_prefs", 0).edit().putBoolean("viewer_line_numbers", z3).apply();
                item.setChecked(z3);
                this_6.applyLineNumberSetting();
                return true;
            }
            case 6: {
                int mode = TextViewerActivity.INITIAL_MODE;
                TextViewerActivity this_7 = this.activity;
                T2.i.e("this$0", this_7);
                T2.i.e("it", item);
                // Kind 6 and every kind without its own case both open the theme picker.
                this_7.showThemePicker();
                return true;
            }
            case 7: {
                int mode = TextViewerActivity.INITIAL_MODE;
                TextViewerActivity this_8 = this.activity;
                T2.i.e("this$0", this_8);
                T2.i.e("it", item);
                this_8.setSearchBarVisible(true);
                return true;
            }
            case 8: {
                int mode = TextViewerActivity.INITIAL_MODE;
                TextViewerActivity this_9 = this.activity;
                T2.i.e("this$0", this_9);
                T2.i.e("it", item);
                this_9.enterEditMode();
                return true;
            }
            default: {
                TextViewerActivity this_10 = this.activity;
                T2.i.e("this$0", this_10);
                T2.i.e("it", item);
                int mode = TextViewerActivity.INITIAL_MODE;
                this_10.showThemePicker();
                return true;
            }
        }
    }
}
