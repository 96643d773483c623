/*
 * Shows two files side by side as hex, one HexViewerAdapter pane each, inside a layout built in
 * code rather than inflated. onCreate reads both files from the intent, wires the panes so
 * scrolling either one moves the other, and starts PaneComparisonLoader in the lifecycle scope;
 * the loader's results land in differences, which drives the prev/next buttons and the position
 * text. Rows line up only because onLayoutReady gives both panes one shared bytesPerRow, which
 * selectDifference also uses to turn byte offsets into rows. Changes to text size, theme or file
 * sizes set relayoutPending and request a layout so the panes are laid out again.
 */
package com.dormeno.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.Formatter;
import app.dialog.ThemeActivity;
import app.fs2.XFile;
import app.media.DiffRange;
import app.media.HexCompareLambda;
import app.ui.HexCompareClickListener;
import app.ui.HexCompareTask;
import app.ui.HexMenuClickListener;
import app.ui.HexViewerAdapter;
import app.ui.LayoutChangeListener2;
import app.ui.PaneComparisonLoader;
import app.ui.ScrollSyncListener2;
import app.ui.EditorTheme;
import app.ui.SyntaxHighlighter;

import com.dormeno.app.R;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Compares two files byte by byte (extras a_scheme a_path a_size a_time, b_*, title). Both hex
 * panes scroll together and mark the differing ranges that HexCompareLoader found (HexCompareLambda
 * 0); prev/next jump between them, the fast scroll bar moves both panes (HexCompareLambda 1).
 */
public class HexCompareActivity extends ThemeActivity {
    public static final int INITIAL_STATE = 0;

    public HexCompareBinding binding;
    public HexViewerAdapter paneA;
    public HexViewerAdapter paneB;
    public XFile fileA;
    public XFile fileB;
    /** The pane the user is dragging; the other pane follows it. */
    public RecyclerView activeScroller;
    /** Forces one relayout of the panes at the next layout pass (LayoutChangeListener2). */
    public boolean relayoutPending = true;
    /**
     * Starts empty, so moveBy does nothing and both buttons stay disabled until the loader has
     * filled it.
     */
    public List<DiffRange> differences = Collections.emptyList();
    public boolean lengthDiffers;
    /**
     * -1 means no difference is selected yet; the first step forward moves it to 0.
     */
    public int currentIndex = -1;
    public Job loadJob;
    /**
     * Divisor in selectDifference. It holds 16 until onLayoutReady measures the panes, and
     * onLayoutReady never sets it below 1.
     */
    public int bytesPerRow = 16;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fileA = readFile(intent, "a_");
        fileB = readFile(intent, "b_");
        String title = intent.getStringExtra("title");
        // Without a title extra the names are joined, e.g. "a.bin / b.bin".
        binding = buildViews(title != null ? title : fileA.getName() + " / " + fileB.getName());
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setTitle(title != null ? title : fileA.getName() + " / " + fileB.getName());
        binding.toolbar.setNavigationOnClickListener(new HexCompareClickListener(this, 0));

        // The adapters need the binding's lists, so the views must be built first. They must also
        // exist before setTextSize below, which calls into both panes.
        paneA = new HexViewerAdapter(binding.recyclerView, LifecycleOwnerKt.getLifecycleScope(this));
        paneB = new HexViewerAdapter(binding.recyclerViewB, LifecycleOwnerKt.getLifecycleScope(this));
        paneA.onScroll = new HexCompareLambda(this, 0);
        paneB.onScroll = new HexCompareLambda(this, 0);
        // The first pane given is the one being scrolled and the second is the follower, so the
        // two listeners mirror each other.
        binding.recyclerView.addOnScrollListener(new ScrollSyncListener2(this, paneA, paneB));
        binding.recyclerViewB.addOnScrollListener(new ScrollSyncListener2(this, paneB, paneA));
        binding.fastScrollBar.setOnDrag(new HexCompareLambda(this, 1));
        binding.prevButton.setOnClickListener(new HexCompareClickListener(this, 1));
        binding.nextButton.setOnClickListener(new HexCompareClickListener(this, 2));
        binding.root.addOnLayoutChangeListener(new LayoutChangeListener2(1, this));
        paneA.format = codeTheme();
        paneB.format = codeTheme();
        // The saved size is applied with save false, so opening the screen does not write the
        // preference back; setTextSize still clamps it.
        setTextSize(getSharedPreferences("twig_prefs", 0).getFloat("hex_text_size", 12f), false);
        // With no differences yet, both buttons start disabled.
        updateNavigation();

        binding.progressBar.setVisibility(View.VISIBLE);
        final XFile a = fileA;
        final XFile b = fileB;
        // The job is kept so onDestroy can cancel a comparison that is still running when the
        // screen closes.
        loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> PaneComparisonLoader.INSTANCE.load(this, a, b, continuation));
    }

    private static XFile readFile(Intent intent, String prefix) {
        String scheme = intent.getStringExtra(prefix + "scheme");
        String path = intent.getStringExtra(prefix + "path");
        // A missing scheme falls back to "file", a missing path to "", and a missing size or time
        // to 0.
        return new XFile(scheme != null ? scheme : "file", path != null ? path : "", false,
                intent.getLongExtra(prefix + "size", 0L), intent.getLongExtra(prefix + "time", 0L));
    }

    /**
     * Top to bottom: toolbar, title text, status text, progress bar, the pane row, then the
     * prev/next row. The two lists have width 0 and weight 1, so they split the width equally. At
     * density 2.0 the padding is 24 px, the divider 2 px and the scroll bar 32 px.
     */
    private HexCompareBinding buildViews(String title) {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleView = new TextView(this);
        titleView.setPadding(pad, 0, pad, 0);
        root.addView(titleView);
        TextView status = new TextView(this);
        status.setPadding(pad, pad / 3, pad, pad / 3);
        root.addView(status);
        ProgressBar progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progress.setIndeterminate(true);
        root.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout panes = new LinearLayout(this);
        panes.setOrientation(LinearLayout.HORIZONTAL);
        RecyclerView listA = new RecyclerView(this);
        RecyclerView listB = new RecyclerView(this);
        FastScrollBar bar = new FastScrollBar(this, null);
        View divider = new View(this);
        divider.setBackgroundColor(0x40808080);
        panes.addView(listA, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        // The divider is at least 1 px wide: at density 0.75 the cast gives 0, which is raised to
        // 1.
        panes.addView(divider, new LinearLayout.LayoutParams(Math.max(1, (int) density), ViewGroup.LayoutParams.MATCH_PARENT));
        panes.addView(listB, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        panes.addView(bar, new LinearLayout.LayoutParams((int) (16 * density), ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 lets the pane row take whatever height the other rows leave.
        root.addView(panes, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout nav = new LinearLayout(this);
        nav.setOrientation(LinearLayout.HORIZONTAL);
        nav.setGravity(Gravity.CENTER);
        Button prev = new Button(this);
        prev.setText(R.string.hex_compare_prev);
        Button next = new Button(this);
        next.setText(R.string.hex_compare_next);
        TextView offset = new TextView(this);
        offset.setVisibility(View.GONE);
        nav.addView(prev);
        nav.addView(next);
        nav.addView(offset);
        root.addView(nav, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HexCompareBinding(root, toolbar, titleView, status, progress, listA, listB, bar, prev, next, offset);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 to 3 pair with listener kinds 0 to 2, in the same order.
        menu.add(0, 1, 0, R.string.hex_compare_zoom_in).setOnMenuItemClickListener(new HexMenuClickListener(this, 0));
        menu.add(0, 2, 0, R.string.hex_compare_zoom_out).setOnMenuItemClickListener(new HexMenuClickListener(this, 1));
        menu.add(0, 3, 0, R.string.hex_compare_theme).setOnMenuItemClickListener(new HexMenuClickListener(this, 2));
        return true;
    }

    @Override
    public void onDestroy() {
        // The null checks cover an onCreate that stopped before these were assigned.
        if (loadJob != null) {
            loadJob.cancel(null);
        }
        if (paneA != null) {
            paneA.releaseSource();
        }
        if (paneB != null) {
            paneB.releaseSource();
        }
        super.onDestroy();
    }

    public int rowCount() {
        // Rows are counted from pane A only; with no adapter attached the count is 0.
        RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
        return adapter != null ? adapter.getItemCount() : 0;
    }

    /** The last row a scroll bar fraction of 1 reaches. */
    public int scrollRange() {
        // For example, 100 rows give 99, and 0 rows give 0 rather than -1.
        return Math.max(rowCount() - 1, 0);
    }

    private void scrollBothTo(int row) {
        for (RecyclerView list : new RecyclerView[]{binding.recyclerView, binding.recyclerViewB}) {
            // A list without a LinearLayoutManager is left where it is. The row is clamped at 0,
            // and offset 0 puts it at the top.
            if (list.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(Math.max(row, 0), 0);
            }
        }
    }

    /** The width is known: both panes get the same bytes per row (the smaller fit), so rows line up. */
    public void onLayoutReady() {
        // Uses the larger listed size: a 5,000,000,000-byte file exceeds 0xFFFFFFFF and gets 16
        // address characters; smaller files get 8.
        int addressChars = Math.max(fileA.size, fileB.size) > 0xFFFFFFFFL ? 16 : 8;
        // The pane that fits fewer bytes sets the width for both: fits of 16 and 12 give 12.
        bytesPerRow = Math.max(1, Math.min(paneA.computeBytesPerRow(addressChars), paneB.computeBytesPerRow(addressChars)));
        paneA.updateLayout(bytesPerRow, addressChars, true);
        paneB.updateLayout(bytesPerRow, addressChars, true);
        refreshPanes();
    }

    public void refreshPanes() {
        paneA.notifyRowsChanged();
        paneB.notifyRowsChanged();
        refreshScrollBar();
    }

    /** Text size of both panes (6..32); saved when the user chose it. */
    public void setTextSize(float size, boolean save) {
        // For example, 40 becomes 32 and 3 becomes 6.
        float clamped = Math.max(6f, Math.min(32f, size));
        boolean changedA = paneA.setTextSize(clamped);
        boolean changedB = paneB.setTextSize(clamped);
        if (save) {
            getSharedPreferences("twig_prefs", 0).edit().putFloat("hex_text_size", clamped).apply();
        }
        // A relayout is requested only when at least one pane reports that its size actually
        // changed.
        if (changedA || changedB) {
            relayoutPending = true;
            binding.root.requestLayout();
        }
    }

    /** The saved code theme (index clamped into the theme list): colours of both panes. */
    public EditorTheme codeTheme() {
        List<EditorTheme> themes = SyntaxHighlighter.themes;
        int index = getSharedPreferences("twig_prefs", 0).getInt("code_theme", 0);
        // The saved index is clamped: with 5 themes, a saved 9 picks index 4 and a negative value
        // picks 0.
        return themes.get(Math.max(0, Math.min(themes.size() - 1, index)));
    }

    /** A new code theme was saved: the rows are laid out and drawn again. */
    public void applyTheme() {
        paneA.format = codeTheme();
        paneB.format = codeTheme();
        relayoutPending = true;
        binding.root.requestLayout();
    }

    public void moveBy(int delta) {
        if (differences.isEmpty()) {
            return;
        }
        // Steps stop at the ends. From -1, +1 selects 0; at the last index, +1 selects it again,
        // which scrolls back to it.
        selectDifference(Math.max(0, Math.min(differences.size() - 1, currentIndex + delta)));
    }

    /** Scrolls both panes to the first row of difference index. */
    public void selectDifference(int index) {
        if (index < 0 || index >= differences.size()) {
            return;
        }
        currentIndex = index;
        DiffRange range = differences.get(index);
        // Integer division gives the row: start 1000 with 16 bytes per row is row 62.
        scrollBothTo((int) (range.start / bytesPerRow));
        // The position is shown 1-based, followed by the count, the start offset and the length
        // (end minus start).
        binding.title.setText(getString(R.string.hex_compare_position, index + 1, differences.size(), range.start, range.end - range.start));
        updateNavigation();
        // Posted to pane A's queue, so it runs after this call returns and not inside it.
        binding.recyclerView.post(new HexCompareTask(this, 2));
    }

    public void updateNavigation() {
        // Prev needs a selection past the first; next needs a difference after the current one, so
        // with -1 it is enabled whenever any difference exists.
        binding.prevButton.setEnabled(currentIndex > 0);
        binding.nextButton.setEnabled(!differences.isEmpty() && currentIndex < differences.size() - 1);
    }

    /** Names and listed sizes of both files under the toolbar. */
    public void refreshSummary() {
        // Uses the sizes from the intent; bindOffsets shows the sizes read from the opened files.
        binding.toolbar.setSubtitle(fileA.getName() + " (" + Formatter.formatSize(fileA.size) + ") / " + fileB.getName() + " (" + Formatter.formatSize(fileB.size) + ")");
    }

    /** Sizes read from the opened sources, which may differ from the listing's; both panes count their rows again at the next layout pass. */
    public void bindOffsets(long sizeA, long sizeB) {
        binding.title.setText(getString(R.string.hex_compare_sizes, Formatter.formatSize(sizeA), Formatter.formatSize(sizeB)));
        relayoutPending = true;
        binding.root.requestLayout();
    }

    public void refreshScrollBar() {
        if (!(binding.recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int rows = rowCount();
        int first = ((LinearLayoutManager) binding.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // Fraction is first / (rows - 1), matching scrollRange: 101 rows with row 50 first gives
        // 0.5. With one row or none visible it is 0.
        binding.fastScrollBar.setFraction(rows <= 1 || first < 0 ? 0f : first / (float) (rows - 1));
    }
}
