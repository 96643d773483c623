/*
 * Opens a comparison of two files passed as prefixed intent extras. onCreate rebuilds each side's
 * XFile and builds the two-pane layout in code. It then fills both labels with name and size only
 * and launches CompareUpdater with the pair in the activity's lifecycle scope, keeping the Job in
 * loadJob. Each ZoomableImageView gets a hi-res callback tagged with its side. The options menu
 * holds the sync zoom toggle, and onDestroy cancels the load job.
 */
package com.dormeno.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwnerKt;

import app.dialog.Formatter;
import app.dialog.ThemeActivity;
import app.fs2.XFile;
import app.ui.ActionLambda2;
import app.ui.CompareImageGetter;
import app.ui.CompareUpdater;
import app.ui.MenuActionListener;
import app.ui.PreviewBitmap;

import com.dormeno.app.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Shows two images side by side (stacked in portrait) with their names, sizes and which one has
 * the higher resolution (extras a_scheme a_path a_size a_time, b_*, title). Zooming decodes the
 * visible region again at full resolution; "sync zoom" gives the right image the left one's zoom.
 */
public class ImageCompareActivity extends ThemeActivity {
    public static final int DEFAULT_STATE = 0;

    public ImageCompareBinding binding;
    public XFile leftFile;
    public XFile rightFile;
    /** The decoded images (DiffUtils.loadPreview), null while loading or when a side failed. */
    public Object leftRenderer;
    /**
     * Right side's counterpart of leftRenderer.
     */
    public Object rightRenderer;
    /** Newest region request per side; older region decodes are dropped (RegionBitmapLoader). */
    public int firstRequestId;
    /**
     * Right side's counterpart of firstRequestId.
     */
    public int secondRequestId;
    /**
     * Checked state of the sync zoom menu item; onCreateOptionsMenu copies it into the item each
     * time the menu is built.
     */
    public boolean syncZoom;
    /**
     * Coroutine launched at the end of onCreate, kept so onDestroy can cancel it.
     */
    public Job loadJob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        leftFile = readFile(intent, "a_");
        rightFile = readFile(intent, "b_");
        String title = intent.getStringExtra("title");
        // Without a title extra the toolbar shows both file names, for example "a.jpg / b.jpg".
        binding = buildViews(title != null ? title : leftFile.getName() + " / " + rightFile.getName());
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setTitle(title != null ? title : leftFile.getName() + " / " + rightFile.getName());
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        // No image is decoded yet, so null is passed and each label holds only the side, the name
        // and the file size.
        binding.leftLabel.setText(formatLabel(this, getString(R.string.ai_label_left), leftFile, null));
        binding.rightLabel.setText(formatLabel(this, getString(R.string.ai_label_right), rightFile, null));
        // The second CompareImageGetter argument tags the getter with its side, 0 for left and 1
        // for right.
        binding.leftImage.setOnNeedHiRes(new ActionLambda2(this, binding.leftImage, new CompareImageGetter(this, 0)));
        binding.rightImage.setOnNeedHiRes(new ActionLambda2(this, binding.rightImage, new CompareImageGetter(this, 1)));
        // Final copies of the pair, so the launched block works on the files read here.
        final XFile a = leftFile;
        final XFile b = rightFile;
        loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new CompareUpdater(this, a, b).update(continuation));
    }

    private static XFile readFile(Intent intent, String prefix) {
        // Each missing extra gets a default: scheme "file", an empty path, and 0 for size and
        // time; a size of 0 later keeps the file size out of the label.
        String scheme = intent.getStringExtra(prefix + "scheme");
        String path = intent.getStringExtra(prefix + "path");
        return new XFile(scheme != null ? scheme : "file", path != null ? path : "", false,
                intent.getLongExtra(prefix + "size", 0L), intent.getLongExtra(prefix + "time", 0L));
    }

    private ImageCompareBinding buildViews(String title) {
        // 8 dp converted to pixels and truncated: at density 2.75 this gives 22 px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout sides = new LinearLayout(this);
        // Landscape puts the two sides next to each other, portrait stacks them.
        sides.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        ZoomableImageView left = new ZoomableImageView(this, null);
        ZoomableImageView right = new ZoomableImageView(this, null);
        TextView leftLabel = new TextView(this);
        TextView rightLabel = new TextView(this);
        sides.addView(side(left, leftLabel, pad), sideParams(landscape));
        sides.addView(side(right, rightLabel, pad), sideParams(landscape));
        // Zero height with weight 1 lets the sides fill all the height the toolbar leaves.
        root.addView(sides, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return new ImageCompareBinding(root, toolbar, left, right, leftLabel, rightLabel);
    }

    private LinearLayout side(ZoomableImageView image, TextView label, int pad) {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // With pad 22 the label gets 22 px on the left and right and 11 px above and below.
        label.setPadding(pad, pad / 2, pad, pad / 2);
        column.addView(label);
        // Zero height with weight 1 gives the image all of the column's height below the label.
        column.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return column;
    }

    private static LinearLayout.LayoutParams sideParams(boolean landscape) {
        // A zero size on the split axis plus equal weight 1 gives each side an equal share of the
        // space, whatever the images' sizes.
        return landscape
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 in group 0; it is checkable so the tick shows the sync zoom state, and clicks
        // go to MenuActionListener with action 0.
        MenuItem sync = menu.add(0, 1, 0, R.string.image_compare_sync_zoom);
        sync.setCheckable(true);
        sync.setChecked(syncZoom);
        sync.setOnMenuItemClickListener(new MenuActionListener(this, 0));
        return true;
    }

    @Override
    public void onDestroy() {
        // loadJob is only set at the end of onCreate, so it is checked for null before cancelling.
        if (loadJob != null) {
            loadJob.cancel(null);
        }
        super.onDestroy();
    }

    /**
     * One side's label: "Left: name", the pixel size of the decoded preview, and the file size.
     */
    public static String formatLabel(Context context, String side, XFile file, Object image) {
        StringBuilder label = new StringBuilder(side).append(": ").append(file.getName());
        if (image instanceof PreviewBitmap) {
            // A decoded preview: the source's own pixel size, not the (maybe scaled down) bitmap's.
            label.append("  ").append(((PreviewBitmap) image).getOriginalWidth()).append('\u00d7').append(((PreviewBitmap) image).getOriginalHeight());
        }
        // Files with no known size, such as the 0 from readFile's default, show no size at all.
        if (file.size > 0) {
            label.append("  ").append(Formatter.formatSize(file.size));
        }
        return label.toString();
    }
}
