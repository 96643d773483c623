/*
 * Resolves twenty-one views of the text viewer layout under a LinearLayout root, among them a
 * DrawerLayout, two RecyclerViews, an EditText and a WebView, and keeps them in public final
 * fields. inflate builds the tree and passes it to bind, which looks the ids up in the
 * alphabetical order of their names, throws on the first absent one, and only then calls the
 * private constructor. Every field of an existing binding is therefore non-null, and the
 * references never change.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;
import com.dormeno.app.ui.CodeEditText;
import com.dormeno.app.ui.CodeScrollView;
import com.dormeno.app.ui.LineNumberGutter;

/** View binding for res/layout/text_viewer.xml: its root and the views the code reaches by id. */
public final class TextViewerBinding implements ViewBinding {
    /**
     * The root itself; the DrawerLayout is found as a descendant, so the root stays a LinearLayout
     * and bind casts it to that.
     */
    private final LinearLayout rootView;
    public final CodeScrollView codeView;
    public final DrawerLayout drawerLayout;
    public final CodeEditText editText;
    public final CodeEditText editor;
    public final LineNumberGutter gutter;
    public final HorizontalScrollView horizontalScroll;
    /**
     * lineNumbers and gutter are both LineNumberGutter but bound from two ids, gutter and
     * line_numbers; both must exist.
     */
    public final LineNumberGutter lineNumbers;
    public final RecyclerView list;
    public final TextView matchCount;
    /**
     * Plain View: only its presence under progress_overlay is checked.
     */
    public final View progressOverlay;
    public final RecyclerView recyclerView;
    public final CodeScrollView scroll;
    /**
     * scroll, scrollView and codeView are three CodeScrollView fields from three separate ids,
     * each required.
     */
    public final CodeScrollView scrollView;
    public final LinearLayout searchBar;
    public final ImageButton searchClose;
    public final TextView searchCount;
    public final EditText searchInput;
    public final ImageButton searchNext;
    public final ImageButton searchPrev;
    /**
     * AndroidX appcompat Toolbar, so a platform Toolbar under this id fails the cast in bind.
     */
    public final Toolbar toolbar;
    public final WebView webView;

    /**
     * Private; reached only from bind with every argument checked, in the same order as the
     * fields.
     */
    private TextViewerBinding(LinearLayout rootView, CodeScrollView codeView, DrawerLayout drawerLayout, CodeEditText editText, CodeEditText editor, LineNumberGutter gutter, HorizontalScrollView horizontalScroll, LineNumberGutter lineNumbers, RecyclerView list, TextView matchCount, View progressOverlay, RecyclerView recyclerView, CodeScrollView scroll, CodeScrollView scrollView, LinearLayout searchBar, ImageButton searchClose, TextView searchCount, EditText searchInput, ImageButton searchNext, ImageButton searchPrev, Toolbar toolbar, WebView webView) {
        this.rootView = rootView;
        this.codeView = codeView;
        this.drawerLayout = drawerLayout;
        this.editText = editText;
        this.editor = editor;
        this.gutter = gutter;
        this.horizontalScroll = horizontalScroll;
        this.lineNumbers = lineNumbers;
        this.list = list;
        this.matchCount = matchCount;
        this.progressOverlay = progressOverlay;
        this.recyclerView = recyclerView;
        this.scroll = scroll;
        this.scrollView = scrollView;
        this.searchBar = searchBar;
        this.searchClose = searchClose;
        this.searchCount = searchCount;
        this.searchInput = searchInput;
        this.searchNext = searchNext;
        this.searchPrev = searchPrev;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TextViewerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout params while attach stays false; adding happens below only when
     * asked and then needs a non-null parent.
     */
    public static TextViewerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.text_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also accepts a root inflated elsewhere. Example: a layout with everything but search_prev
     * passes the first eighteen lookups and throws on the nineteenth, naming search_prev; toolbar
     * and web_view are never looked up.
     */
    public static TextViewerBinding bind(View rootView) {
        // Reused per lookup so missing names exactly the id that failed.
        int id;
        id = R.id.code_view;
        // The assignment casts to CodeScrollView; a view of another class under code_view throws
        // ClassCastException rather than the missing-view error.
        CodeScrollView codeView = rootView.findViewById(id);
        if (codeView == null) {
            throw missing(rootView, id);
        }
        id = R.id.drawer_layout;
        DrawerLayout drawerLayout = rootView.findViewById(id);
        if (drawerLayout == null) {
            throw missing(rootView, id);
        }
        id = R.id.edit_text;
        // edit_text and editor are looked up separately as CodeEditText; the name order puts
        // edit_text first because the underscore sorts before letters.
        CodeEditText editText = rootView.findViewById(id);
        if (editText == null) {
            throw missing(rootView, id);
        }
        id = R.id.editor;
        CodeEditText editor = rootView.findViewById(id);
        if (editor == null) {
            throw missing(rootView, id);
        }
        id = R.id.gutter;
        LineNumberGutter gutter = rootView.findViewById(id);
        if (gutter == null) {
            throw missing(rootView, id);
        }
        id = R.id.horizontal_scroll;
        HorizontalScrollView horizontalScroll = rootView.findViewById(id);
        if (horizontalScroll == null) {
            throw missing(rootView, id);
        }
        id = R.id.line_numbers;
        LineNumberGutter lineNumbers = rootView.findViewById(id);
        if (lineNumbers == null) {
            throw missing(rootView, id);
        }
        id = R.id.list;
        RecyclerView list = rootView.findViewById(id);
        if (list == null) {
            throw missing(rootView, id);
        }
        id = R.id.match_count;
        TextView matchCount = rootView.findViewById(id);
        if (matchCount == null) {
            throw missing(rootView, id);
        }
        id = R.id.progress_overlay;
        View progressOverlay = rootView.findViewById(id);
        if (progressOverlay == null) {
            throw missing(rootView, id);
        }
        id = R.id.recycler_view;
        // recycler_view is a second RecyclerView besides list; each needs its own id in the
        // layout.
        RecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
            throw missing(rootView, id);
        }
        id = R.id.scroll;
        CodeScrollView scroll = rootView.findViewById(id);
        if (scroll == null) {
            throw missing(rootView, id);
        }
        id = R.id.scroll_view;
        CodeScrollView scrollView = rootView.findViewById(id);
        if (scrollView == null) {
            throw missing(rootView, id);
        }
        id = R.id.search_bar;
        LinearLayout searchBar = rootView.findViewById(id);
        if (searchBar == null) {
            throw missing(rootView, id);
        }
        id = R.id.search_close;
        ImageButton searchClose = rootView.findViewById(id);
        if (searchClose == null) {
            throw missing(rootView, id);
        }
        id = R.id.search_count;
        TextView searchCount = rootView.findViewById(id);
        if (searchCount == null) {
            throw missing(rootView, id);
        }
        id = R.id.search_input;
        EditText searchInput = rootView.findViewById(id);
        if (searchInput == null) {
            throw missing(rootView, id);
        }
        id = R.id.search_next;
        ImageButton searchNext = rootView.findViewById(id);
        if (searchNext == null) {
            throw missing(rootView, id);
        }
        id = R.id.search_prev;
        ImageButton searchPrev = rootView.findViewById(id);
        if (searchPrev == null) {
            throw missing(rootView, id);
        }
        id = R.id.toolbar;
        Toolbar toolbar = rootView.findViewById(id);
        if (toolbar == null) {
            throw missing(rootView, id);
        }
        id = R.id.web_view;
        // Last lookup; once it passes, all twenty-one ids are present.
        WebView webView = rootView.findViewById(id);
        if (webView == null) {
            throw missing(rootView, id);
        }
        // The LinearLayout cast of the root comes after every child was found.
        return new TextViewerBinding((LinearLayout) rootView, codeView, drawerLayout, editText, editor, gutter, horizontalScroll, lineNumbers, list, matchCount, progressOverlay, recyclerView, scroll, scrollView, searchBar, searchClose, searchCount, searchInput, searchNext, searchPrev, toolbar, webView);
    }

    /**
     * getResourceName renders the id as package:type/name, e.g. a message ending in
     * id/search_prev.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
