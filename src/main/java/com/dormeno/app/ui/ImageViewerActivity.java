/*
 * Full-screen image viewer that pages through a list of XFile items. The list either comes through
 * the static pendingItems field or is loaded asynchronously from a root folder named in the launch
 * intent. The order list maps each viewing step to an index into items, and currentIndex points
 * into order. step, showCurrent and preloadNext move through that mapping: each draws a page from
 * pageCache at once or launches a coroutine load, then prefetches the next entry. A main-looper
 * handler drives three timed tasks: the slideshow tick, a delayed progress display and auto-hiding
 * of the toolbar and controls bar. The loading and preloading flags decide whether the spinner
 * shows and whether the slideshow timer may be armed.
 */
package com.dormeno.app.ui;

import app.action.DispatchLambda;
import app.dialog.ThemeActivity;
import app.ui.PreviewBitmap;
import checks.NullChecks;
import collections.CollectionUtils;
import collections.IndexUtils;
import coroutines.CoroutineLauncher;
import errors.ErrorLogger;
import androidx.core.view.WindowCompat;
import app.media.CacheSizer;
import app.ui.DiffUtils;
import app.media.ImageCacheLoader;
import app.media.ImagePageLoadContinuationKt;
import app.media.ImageViewerAction;
import app.media.ImageViewerAction2;
import app.media.ImageViewerDismissListener;
import app.media.ImageViewerTask;
import app.ui.ActionListClickListener;
import app.media.MenuClickListener;
import app.media.MenuPresenterCallback;
import app.media.SlideshowLoadContinuationKt;
import app.media.ViewerClickListener;
import app.media.ViewerFunction;
import ranges.RangeUtils;
import app.tasks.RunnableTask;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.fs2.XFile;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.O_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public final class ImageViewerActivity extends ThemeActivity {
    /**
     * Hand-off slot read once in onCreate and reset to null there, so a later launch that does not
     * refill it finishes at once. Being volatile, a write made on another thread is seen by the
     * main thread that reads it.
     */
    public static volatile List pendingItems = null;
    public static volatile MenuPresenterCallback pendingState = null;
    
    /**
     * Decoded pages keyed by file path. showCurrent and preloadNext both consult it before
     * launching any load, and onConfigurationChanged redraws only from it.
     */
    public final CacheSizer pageCache;
    public ImageViewerViews binding;
    public ArrayList items = new ArrayList();
    
    /**
     * Viewing order as item indices. In the pending-items path it is 0..n-1, so order index and
     * item index agree. It starts empty, and every read through currentPosition needs at least one
     * entry.
     */
    public List order;
    
    /**
     * Index into order, not into items.
     */
    public int currentIndex;
    public PreviewBitmap currentPage;
    public boolean autoFit;
    public int currentRotation;
    public boolean loading;
    public boolean preloading;
    public int lastRotation;
    
    public final Handler handler;
    public final ImageViewerTask slideshowRunnable;
    public final RunnableTask progressRunnable;
    public final ImageViewerTask hideControlsRunnable;
    public boolean slideshowActive;
    public boolean slideshowShuffle;
    /**
     * Bumped on every showCurrent call; its current value belongs to the most recent page request.
     */
    public int loadRequestId;
    public boolean itemsLoaded;
    public boolean allowSelect;
    /**
     * Selection keyed by item path; showMenu checks membership to pick between its two select
     * labels.
     */
    public final LinkedHashMap selectedItems;
    public boolean fromExternalIntent;
    public boolean pendingRestore;
    
    /**
     * Translates the viewing position into an item index. With an empty order the get call throws
     * IndexOutOfBoundsException, so this must only run once items exist.
     */
    public final int currentPosition() {
        return ((Number) this.order.get(this.currentIndex)).intValue();
    }
    
    public final void step(int delta) {
        if (this.order.isEmpty()) {
            return;
        }
        // Wrap around at both ends of the order list
        int target = this.currentIndex + delta;
        // Adding size before the modulo keeps a step back from index 0 in range. With 5 entries,
        // (5 + -1) % 5 = 4, and from 4 a step of +1 gives (5 + 5) % 5 = 0. Java's % keeps the
        // dividend's sign, so the result stays non-negative only while currentIndex + delta is at
        // least -size.
        this.currentIndex = (this.order.size() + target) % this.order.size();
        showCurrent();
    }
    
    public final void showCurrent() {
        int pos = currentPosition();
        final String path = ((XFile) this.items.get(pos)).path;
        updateTitle();
        // Each call takes a fresh id before anything is launched and passes it to the load. The
        // value left in loadRequestId always names the newest request, even while older loads may
        // still be running.
        final int requestId = ++this.loadRequestId;
        PreviewBitmap cached = (PreviewBitmap) this.pageCache.get(path);
        // Cache hit: loading is cleared first so the spinner can hide and preloadNext, which skips
        // prefetching while loading is set, may fetch the next entry.
        if (cached != null) {
            this.loading = false;
            updateProgress();
            showPage(cached);
            preloadNext();
        } else {
            // Cache miss: loading stays set after this call. While it is set, preloadNext will not
            // prefetch and startSlideshow will not arm the timer.
            this.loading = true;
            updateProgress();
            CoroutineLauncher.launch(O_2.e(this), null,
                    (kotlin.jvm.functions.Function2) (scope, continuation) -> ImagePageLoadContinuationKt.imagePageLoad(requestId, this, path, pos, (kotlin.coroutines.Continuation) continuation), 3);
        }
    }
    
    public final void preloadNext() {
        if (this.slideshowActive) {
            // Removing before posting leaves at most one pending tick, and restarts the delay from
            // the moment the current page is shown. The interval comes from preferences, 3000 ms
            // by default.
            this.handler.removeCallbacks(this.slideshowRunnable);
            this.handler.postDelayed(this.slideshowRunnable,
                    getSharedPreferences("twig_prefs", 0).getLong("slideshow_interval_ms", 3000L));
        }
        // No prefetch while the current page is still loading or the order is empty.
        if (!this.loading && !this.order.isEmpty()) {
            int nextIdx = ((Number) this.order.get(
                    (this.currentIndex + 1) % this.order.size())).intValue();
            final int next = nextIdx;
            final String nextPath = ((XFile) this.items.get(next)).path;
            // Only uncached pages are fetched. Setting preloading keeps the spinner visible
            // alongside loading.
            if (this.pageCache.get(nextPath) == null) {
                this.preloading = true;
                updateProgress();
                CoroutineLauncher.launch(O_2.e(this), null,
                        (kotlin.jvm.functions.Function2) (scope, continuation) -> new ImageCacheLoader(this, nextPath, next).load((kotlin.coroutines.Continuation) continuation), 3);
            }
        }
    }
    
    public final void scheduleHideControls() {
        // Cancelling before posting means the controls hide 3000 ms after the latest call rather
        // than after the first.
        this.handler.removeCallbacks(this.hideControlsRunnable);
        this.handler.postDelayed(this.hideControlsRunnable, 3000L);
    }
    
    public final void setControlsVisible(boolean visible) {
        // 0 and 8 are View.VISIBLE and View.GONE, so hidden bars give up their layout space.
        int vis = visible ? 0 : 8;
        ImageViewerViews binding2 = this.binding;
        // binding is only assigned in onCreate. If this runs earlier, the uninitialized-property
        // check throws before any view is touched; the same guard repeats before every binding use
        // below.
        if (binding2 == null) {
            NullChecks.throwUninitialized("b");
            throw null;
        }
        ((Toolbar) binding2.toolbar).setVisibility(vis);
        ImageViewerViews binding3 = this.binding;
        if (binding3 == null) {
            NullChecks.throwUninitialized("b");
            throw null;
        }
        ((LinearLayout) binding3.controlsBar).setVisibility(vis);
        // Showing re-arms the auto-hide timer; hiding cancels it so a stale timer cannot fire
        // later.
        if (visible) {
            scheduleHideControls();
        } else {
            this.handler.removeCallbacks(this.hideControlsRunnable);
        }
    }
    
    public final void showPage(PreviewBitmap cp) {
        int rot = 0;
        // Rotate non-square images whose orientation differs from the screen's
        if (this.autoFit) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // A square screen counts as landscape because of >=. Example: on a 1080x2400 portrait
            // screen a 4000x3000 picture is landscape, so the two differ and rot becomes 90.
            boolean isLandscape = dm.widthPixels >= dm.heightPixels;
            boolean isImgLandscape = cp.getBitmap().getWidth() > cp.getBitmap().getHeight();
            if (isImgLandscape != isLandscape &&
                    cp.getBitmap().getWidth() != cp.getBitmap().getHeight()) {
                rot = 90;
            }
        }
        this.currentPage = cp;
        // The extra turn is added to the page's own rotation and reduced modulo 360, so a page at
        // 270 plus 90 gives 0.
        this.currentRotation = (cp.getRotation() + rot) % 360;
        ImageViewerViews binding2 = this.binding;
        if (binding2 == null) {
            NullChecks.throwUninitialized("b");
            throw null;
        }
        // A rotated copy is made only when rot is non-zero; otherwise the cached bitmap is handed
        // over as is. The last argument is true when the page has no picture.
        Bitmap bm = rot != 0 ? DiffUtils.rotateBitmap(cp.getBitmap(), rot) : cp.getBitmap();
        ((ZoomableImageView) binding2.imageView).setImage(bm, cp.getPixelScale(), cp.getPicture() == null);
    }
    
    public final void showMenu() {
        XFile item = (XFile) CollectionUtils.itemAt(currentPosition(), this.items);
        // With no item at the current position, the menu is not shown at all.
        if (item == null) {
            return;
        }
        // Opening the menu stops the slideshow and cancels the hide timer, so neither acts while
        // the dialog is up.
        if (this.slideshowActive) {
            stopSlideshow();
        }
        this.handler.removeCallbacks(this.hideControlsRunnable);
        // labels and actions are filled in step. The position the dialog reports for a tapped
        // label is therefore the position of its action in actions.
        ArrayList labels = new ArrayList();
        ArrayList actions = new ArrayList();
        // The select entry exists only when selection is allowed. Its label depends on whether the
        // path is already in selectedItems; the remaining entries carry action codes 1 to 3.
        if (this.allowSelect) {
            labels.add(getString(
                    this.selectedItems.containsKey(item.path) ? 2131624018 : 2131624009));
            actions.add(new ImageViewerAction(this, item, 0));
        }
        labels.add(getString(2131623987));
        actions.add(new ImageViewerAction(this, item, 1));
        labels.add(getString(2131624012));
        actions.add(new ImageViewerAction(this, item, 2));
        labels.add(getString(com.dormeno.app.R.string.file_details));
        actions.add(new ImageViewerAction(this, item, 3));
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        String title = item.getName();
        builder.setTitle(title);
        builder.setItems(
                (CharSequence[]) labels.toArray(new String[0]),
                new ActionListClickListener(0, actions));
        // The dismiss listener is built with this activity, so closing the dialog reports back
        // here.
        builder.setOnDismissListener(new ImageViewerDismissListener(this, 0));
        builder.show();
    }
    
    public final void startSlideshow() {
        // The flag is set first so that preloadNext, run after each shown page, keeps re-arming
        // the tick.
        this.slideshowActive = true;
        ImageViewerViews binding2 = this.binding;
        if (binding2 == null) {
            NullChecks.throwUninitialized("b");
            throw null;
        }
        ((ImageButton) binding2.playButton).setImageResource(2131165350);
        boolean keepAwake = getSharedPreferences("twig_prefs", 0)
                .getBoolean("slideshow_keep_awake", true);
        // The extra window flag is added only when the keep-awake preference is on, which is the
        // default. stopSlideshow clears it whether or not it was added.
        if (keepAwake) {
            getWindow().addFlags(128);
        }
        // While a page is loading no tick is posted here. The next preloadNext call posts it, so
        // the interval counts from a shown page.
        if (!this.loading) {
            this.handler.removeCallbacks(this.slideshowRunnable);
            this.handler.postDelayed(this.slideshowRunnable,
                    getSharedPreferences("twig_prefs", 0).getLong("slideshow_interval_ms", 3000L));
        }
    }
    
    public final void stopSlideshow() {
        // Clearing the flag stops preloadNext from re-arming the tick, and removing the callback
        // drops any tick already queued.
        this.slideshowActive = false;
        ImageViewerViews binding2 = this.binding;
        if (binding2 == null) {
            NullChecks.throwUninitialized("b");
            throw null;
        }
        ((ImageButton) binding2.playButton).setImageResource(2131165351);
        // Clearing is harmless when the flag was never added, so the keep-awake preference need
        // not be read again here.
        getWindow().clearFlags(128);
        this.handler.removeCallbacks(this.slideshowRunnable);
    }
    
    public final void updateProgress() {
        ImageViewerViews binding2 = this.binding;
        if (binding2 == null) {
            NullChecks.throwUninitialized("b");
            throw null;
        }
        // The spinner shows while either a page load or a prefetch is under way.
        int show = (this.loading || this.preloading) ? 0 : 8;
        ((ProgressBar) binding2.progressBar).setVisibility(show);
    }
    
    public final void updateTitle() {
        XFile item = (XFile) CollectionUtils.itemAt(currentPosition(), this.items);
        if (item == null) {
            return;
        }
        ImageViewerViews binding2 = this.binding;
        if (binding2 == null) {
            NullChecks.throwUninitialized("b");
            throw null;
        }
        // The counter uses the item index, not currentIndex: the item at index 2 of 12, named
        // a.jpg, shows as "3/12  a.jpg".
        String title = (currentPosition() + 1) + "/" + this.items.size() + "  " + item.getName();
        ((Toolbar) binding2.toolbar).setTitle(title);
        // The task description puts the item's name on this task's entry in the recent-tasks list
        // as well.
        setTaskDescription(new ActivityManager.TaskDescription(item.getName()));
    }
    
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        NullChecks.checkNotNull("newConfig", newConfig);
        super.onConfigurationChanged(newConfig);
        // Nothing to redraw before any items are present.
        if (this.order.isEmpty()) {
            return;
        }
        String path = ((XFile) this.items.get(currentPosition())).path;
        // Only a cached page is redrawn after a configuration change. Posting to the image view
        // queues the work on its message queue instead of running it inside this callback.
        PreviewBitmap cp = (PreviewBitmap) this.pageCache.get(path);
        if (cp != null) {
            ImageViewerViews binding2 = this.binding;
            if (binding2 == null) {
                NullChecks.throwUninitialized("b");
                throw null;
            }
            ((ZoomableImageView) binding2.imageView).post(new ShowPageRunnable(this, cp));
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and each required view is looked up in turn. i2
        // is set to each id before its lookup; if any lookup returns null, control falls out of
        // the nested ifs to the throw that names that view.
        View view = getLayoutInflater().inflate(2131427363, null, false);
        int i2 = 2131230870;
        ImageButton imageButton = (ImageButton) ErrorLogger.findChildViewById(view, 2131230870);
        if (imageButton != null) {
            i2 = 2131230874;
            ImageButton imageButton2 = (ImageButton) ErrorLogger.findChildViewById(view, 2131230874);
            if (imageButton2 != null) {
                i2 = 2131230878;
                ImageButton imageButton3 = (ImageButton) ErrorLogger.findChildViewById(view, 2131230878);
                if (imageButton3 != null) {
                    i2 = 2131230879;
                    ImageButton imageButton4 = (ImageButton) ErrorLogger.findChildViewById(view, 2131230879);
                    if (imageButton4 != null) {
                        i2 = 2131230881;
                        ImageButton imageButton5 = (ImageButton) ErrorLogger.findChildViewById(view, 2131230881);
                        if (imageButton5 != null) {
                            i2 = 2131230914;
                            LinearLayout linearLayout = (LinearLayout) ErrorLogger.findChildViewById(view, 2131230914);
                            if (linearLayout != null) {
                                i2 = 2131231005;
                                ZoomableImageView zoomableImageView = (ZoomableImageView) ErrorLogger.findChildViewById(view, 2131231005);
                                if (zoomableImageView != null) {
                                    i2 = 2131231043;
                                    ProgressBar progressBar = (ProgressBar) ErrorLogger.findChildViewById(view, 2131231043);
                                    if (progressBar != null) {
                                        i2 = 2131231233;
                                        Toolbar toolbar = (Toolbar) ErrorLogger.findChildViewById(view, 2131231233);
                                        if (toolbar != null) {
                                            ImageViewerViews binding2 = new ImageViewerViews((FrameLayout) view,
                                                    imageButton, imageButton2, imageButton3,
                                                    imageButton4, imageButton5,
                                                    linearLayout, zoomableImageView, progressBar,
                                                    toolbar);
                                            this.binding = binding2;
                                            setContentView((View) view);
                                            ImageViewerViews binding3 = this.binding;
                                            if (binding3 == null) {
                                                NullChecks.throwUninitialized("b");
                                                throw null;
                                            }
                                            ((Toolbar) binding3.toolbar).setNavigationOnClickListener(
                                                    new ViewerClickListener(this, 0));
                                            ImageViewerViews binding4 = this.binding;
                                            if (binding4 == null) {
                                                NullChecks.throwUninitialized("b");
                                                throw null;
                                            }
                                            MenuItem menuItem = ((Toolbar) binding4.toolbar).getMenu().add(2131623994);
                                            menuItem.setIcon(2131165342);
                                            Drawable icon = menuItem.getIcon();
                                            if (icon != null) {
                                                // A tint of -1 is opaque white as an ARGB int; the
                                                // tint is applied only when the item actually has an
                                                // icon.
                                                icon.setTint(-1);
                                            }
                                            menuItem.setShowAsAction(2);
                                            menuItem.setOnMenuItemClickListener(
                                                    new MenuClickListener(this, 1));
                                            ImageViewerViews binding5 = this.binding;
                                            if (binding5 == null) {
                                                NullChecks.throwUninitialized("b");
                                                throw null;
                                            }
                                            ((ZoomableImageView) binding5.imageView).setOnTap(
                                                    new ImageViewerAction2(this, 0));
                                            ImageViewerViews binding6 = this.binding;
                                            if (binding6 == null) {
                                                NullChecks.throwUninitialized("b");
                                                throw null;
                                            }
                                            ((ZoomableImageView) binding6.imageView).setOnLongPress(
                                                    new ImageViewerAction2(this, 1));
                                            ImageViewerViews binding7 = this.binding;
                                            if (binding7 == null) {
                                                NullChecks.throwUninitialized("b");
                                                throw null;
                                            }
                                            ((ZoomableImageView) binding7.imageView).setOnPage(
                                                    new DispatchLambda(10, this));
                                            ImageViewerViews binding8 = this.binding;
                                            if (binding8 == null) {
                                                NullChecks.throwUninitialized("b");
                                                throw null;
                                            }
                                            ((ZoomableImageView) binding8.imageView).setOnNeedHiRes(
                                                    new ViewerFunction(0, this));
                                            ImageViewerViews binding9 = this.binding;
                                            if (binding9 == null) {
                                                NullChecks.throwUninitialized("b");
                                                throw null;
                                            }
                                            ((ImageButton) binding9.prevButton).setOnClickListener(
                                                    new ViewerClickListener(this, 1));
                                            ImageViewerViews binding10 = this.binding;
                                            if (binding10 == null) {
                                                NullChecks.throwUninitialized("b");
                                                throw null;
                                            }
                                            ((ImageButton) binding10.nextButton).setOnClickListener(
                                                    new ViewerClickListener(this, 2));
                                            ImageViewerViews binding11 = this.binding;
                                            if (binding11 == null) {
                                                NullChecks.throwUninitialized("b");
                                                throw null;
                                            }
                                            ((ImageButton) binding11.playButton).setOnClickListener(
                                                    new ViewerClickListener(this, 3));
                                            ImageViewerViews binding12 = this.binding;
                                            if (binding12 == null) {
                                                NullChecks.throwUninitialized("b");
                                                throw null;
                                            }
                                            ((ImageButton) binding12.shuffleButton).setOnClickListener(
                                                    new ViewerClickListener(this, 4));
                                            // autoFit is read from preferences, on by default. The
                                            // button's alpha mirrors it: full when on, half when
                                            // off.
                                            this.autoFit = getSharedPreferences("twig_prefs", 0)
                                                    .getBoolean("img_autofit", true);
                                            ImageViewerViews binding13 = this.binding;
                                            if (binding13 == null) {
                                                NullChecks.throwUninitialized("b");
                                                throw null;
                                            }
                                            ((ImageButton) binding13.autoFitButton).setAlpha(
                                                    this.autoFit ? 1.0F : 0.5F);
                                            ImageViewerViews binding14 = this.binding;
                                            if (binding14 == null) {
                                                NullChecks.throwUninitialized("b");
                                                throw null;
                                            }
                                            ((ImageButton) binding14.autoFitButton).setOnClickListener(
                                                    new ViewerClickListener(this, 5));
                                            // Controls start visible, so the auto-hide timer is
                                            // armed right away.
                                            scheduleHideControls();
                                            this.allowSelect = getIntent()
                                                    .getBooleanExtra("allow_select", true);
                                            Intent intent = getIntent();
                                            XFile root;
                                            // Mode 1 builds the list from a folder named by the
                                            // scheme and root_path extras. A missing extra
                                            // finishes the activity before anything loads.
                                            if (intent.getIntExtra("mode", 0) == 1) {
                                                String scheme = getIntent().getStringExtra("scheme");
                                                if (scheme == null) {
                                                    finish();
                                                    return;
                                                } 
                                                String rootPath = getIntent().getStringExtra("root_path");
                                                if (rootPath == null) {
                                                    finish();
                                                    return;
                                                } 
                                                this.fromExternalIntent = true;
                                                // Shuffle comes from preferences in this mode, and
                                                // its button's alpha shows the current setting.
                                                this.slideshowShuffle = getSharedPreferences("twig_prefs", 0)
                                                        .getBoolean("slideshow_shuffle", false);
                                                ImageViewerViews binding15 = this.binding;
                                                if (binding15 == null) {
                                                    NullChecks.throwUninitialized("b");
                                                    throw null;
                                                }
                                                ((ImageButton) binding15.shuffleButton).setAlpha(
                                                        this.slideshowShuffle ? 1.0F : 0.5F);
                                                root = new XFile(scheme, rootPath, true, 0L, 0L,
                                                        false, false, null, 248);
                                                // itemsLoaded is false while the folder is scanned.
                                                // The spinner shows at once and progressRunnable is
                                                // posted 400 ms later; onDestroy removes it if the
                                                // activity ends first.
                                                this.itemsLoaded = false;
                                                ImageViewerViews binding16 = this.binding;
                                                if (binding16 == null) {
                                                    NullChecks.throwUninitialized("b");
                                                    throw null;
                                                }
                                                ((ProgressBar) binding16.progressBar).setVisibility(0);
                                                this.handler.postDelayed(
                                                        this.progressRunnable, 400L);
                                                CoroutineLauncher.launch(
                                                        O_2.e(this), null,
                                                        (kotlin.jvm.functions.Function2) (scope, continuation) -> SlideshowLoadContinuationKt.loadSlideshowItems(this, root, (kotlin.coroutines.Continuation) continuation),
                                                        3);
                                            } else {
                                                // Otherwise the list comes from the static hand-off,
                                                // which is cleared at once so only this launch uses
                                                // it. A null or empty list finishes the activity.
                                                List items = pendingItems;
                                                pendingItems = null;
                                                Collection pending = items;
                                                if (pending == null || pending.isEmpty()) {
                                                    finish();
                                                    return;
                                                }
                                                this.items = CollectionUtils.toArrayList(
                                                        pending);
                                                // order starts as the identity 0..n-1, so paging
                                                // follows the list as given.
                                                this.order = CollectionUtils.toList(
                                                        IndexUtils.indices(this.items));
                                                // The start index from the intent is clamped to the
                                                // list: with 10 items, 50 becomes 9 and -3 becomes
                                                // 0.
                                                this.currentIndex = RangeUtils.coerceInInt(
                                                        getIntent().getIntExtra("index", 0), 0,
                                                        IndexUtils.lastIndex(this.items));
                                                ImageViewerViews binding17 = this.binding;
                                                if (binding17 == null) {
                                                    NullChecks.throwUninitialized("b");
                                                    throw null;
                                                }
                                                ((ImageButton) binding17.shuffleButton).setAlpha(0.5F);
                                                showCurrent();
                                                if (this.fromExternalIntent) {
                                                    startSlideshow();
                                                }
                                            } 
                                            return;
                                        } 
                                    } 
                                } 
                            } 
                        } 
                    } 
                } 
            } 
        } 
        // Reached only when a lookup above returned null; i2 then holds that view's id, which
        // becomes part of the exception message.
        String resourceName = view.getResources().getResourceName(i2);
        throw new NullPointerException(
                "Missing required view with ID: ".concat(resourceName));
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The handler runs on the main looper, so queued tasks would still fire after destruction
        // unless all three are removed here.
        this.handler.removeCallbacks(this.slideshowRunnable);
        this.handler.removeCallbacks(this.progressRunnable);
        this.handler.removeCallbacks(this.hideControlsRunnable);
    }
    
    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the foreground stops the slideshow, clearing the window flag and the pending
        // tick. Nothing here restarts it on resume.
        stopSlideshow();
    }
    
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Re-applied on every focus gain: content draws behind the system bars, and the bars
            // are hidden again after focus returns, for instance from the menu dialog.
            androidx.core.view.WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            // Bars come back briefly on a swipe; 7 is the system bars (status, navigation, caption).
            androidx.core.view.WindowInsetsControllerCompat controller = new androidx.core.view.WindowInsetsControllerCompat(window, decorView);
            controller.setSystemBarsBehavior(androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(7);
        }
    }
    
    public ImageViewerActivity() {
        // A quarter of the maximum heap in 1024-byte units, with a floor of 16384. A 256 MiB heap
        // gives 268435456 / 4 / 1024 = 65536; a 48 MiB heap gives 12288, which is raised to 16384.
        int memoryClass = (int) (
                Runtime.getRuntime().maxMemory() / 4L / 1024L);
        this.pageCache = new CacheSizer(
                memoryClass < 16384 ? 16384 : memoryClass, 0);
        // order starts empty so the isEmpty checks in step, preloadNext and onConfigurationChanged
        // hold until items are set.
        this.order = new ArrayList();
        this.autoFit = true;
        this.itemsLoaded = true;
        this.allowSelect = true;
        this.selectedItems = new LinkedHashMap();
        // Bound to the main looper so every posted task runs on the UI thread, where the views it
        // touches live.
        this.handler = new Handler(Looper.getMainLooper());
        // The three timed tasks are built once and reused, which lets removeCallbacks cancel them
        // by identity.
        this.slideshowRunnable = new ImageViewerTask(this, 0);
        this.progressRunnable = new RunnableTask(4, this);
        this.hideControlsRunnable = new ImageViewerTask(this, 1);
    }
}
