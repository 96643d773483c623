/*
 * Routes each gesture callback from a GestureDetector to one of several screens, casting the
 * single target to the type its mode implies and reading or writing that target's fields directly.
 * For a gesture a mode does not handle, the call falls back to the SimpleOnGestureListener
 * default. Some state links calls: for the PDF strip, the axis that onScroll locks decides how
 * onFling moves, and onDown stops a running fling. For the media player, the first scroll past a
 * threshold picks seek, brightness or volume and records starting values, and later scrolls
 * compute from those values; a held long-press boost makes scrolls do nothing.
 */
package app.media;

import android.graphics.PointF;
import android.media.AudioManager;
import android.os.Build;
import androidx.media3.exoplayer.ExoPlayer;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.OverScroller;

import app.ui.binding.Binding2;
import com.dormeno.app.R;
import com.dormeno.app.ui.CompareActivity;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.TreemapView;
import com.dormeno.app.ui.ZoomableImageView;

/**
 * Shared gesture listener; mode selects the target: 0 compare screen, 1 media player,
 * 2 music player, 3 PDF strip, 4 treemap, 5 zoomable image.
 */
public final class ViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Typed as KeyEvent.Callback so one field can hold both activities and views; each branch
     * casts it to the class its mode requires, and a mismatch throws ClassCastException.
     */
    public final KeyEvent.Callback target;
    /**
     * Fixed at construction; every callback switches on it, and any value outside the handled
     * cases takes the default branch.
     */
    public final int mode;

    public ViewGestureListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        KeyEvent.Callback t = target;
        switch (mode) {
            case 0:
            case 1:
            case 3:
            case 5:
            // The media player, PDF strip and image react to taps in onSingleTapConfirmed instead,
            // after a double tap is ruled out.
            default: return super.onSingleTapUp(e);
            case 4:
            {

                l2.h_2.e("e", e);
                float x = e.getX();
                float y = e.getY();
                TreemapView view = (TreemapView)t;
                // When hitTest returns null the tile callback is skipped, but the tap is still
                // consumed by returning true.
                TextRegion region = TreemapView.hitTest(view, x, y);
                if (region != null) {
                    kotlin.jvm.functions.Function1 onTapTile = view.getOnTapTile();
                    if (onTapTile != null) onTapTile.invoke(region.entry);
                }
                return true;
            }
            case 2:
            {

                l2.h_2.e("e", e);
                MusicPlayerActivity view = (MusicPlayerActivity)t;
                // Handled here rather than in onSingleTapConfirmed, so the toggle does not wait
                // for the double-tap timeout.
                view.togglePlayback();
                return true;
            }
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        KeyEvent.Callback t = target;
        switch (mode) {
            case 0:
            case 2:
            case 4:
            default: return super.onDoubleTap(e);
            case 1:
            {

                l2.h_2.e("e", e);
                ExoPlayer engine = ((MediaPlayerActivity)t).player;
                // A double tap does nothing until a player exists and isPrepared is set; after
                // that it flips playWhenReady, pausing a playing stream or resuming a paused one.
                if (engine == null || !((MediaPlayerActivity)t).isPrepared) return true;
                if (engine.getPlayWhenReady()) engine.setPlayWhenReady(false);
                else engine.setPlayWhenReady(true);
                
                return true;
            }
            case 3:
            {

                l2.h_2.e("e", e);
                PdfStripView view = (PdfStripView)t;
                // fitMode alternates between 1 and 2; any other value, such as 0, becomes 1 on the
                // first double tap.
                view.fitMode = (view.fitMode == 1) ? 2 : 1;
                if (view.fitMode == 1) {
                    // Entering mode 1 pins cropPageIndex to the page now shown and requests its
                    // crop bounds ahead of applyFitMode.
                    view.cropPageIndex = view.currentPage;
                    view.requestCropBounds(view.cropPageIndex);
                }
                view.applyFitMode();
                return true;
            }
            case 5:
            {

                l2.h_2.e("e", e);
                ZoomableImageView view = (ZoomableImageView)t;
                int[] modes = ZoomableImageView.getScaleModes(view);
                // The value one past l0's result is taken modulo the array length: with three
                // modes, a result of 2 gives 3 and wraps to modes[0], and a result of -1 gives
                // modes[0] too.
                int index = X1.g_2.l0(modes, view.scaleMode) + 1;
                int element = modes[index % modes.length];
                view.scaleMode = element;
                view.applyScale();
                // A locked view skips onTransform, but the new scale mode is still applied.
                if (!view.locked) {
                    kotlin.jvm.functions.Function0 onTransform = view.onTransform;
                    if (onTransform != null) onTransform.invoke();
                }
                return true;
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        KeyEvent.Callback t = target;
        switch (mode) {
            case 0:
            case 2:
            default: super.onLongPress(e); return;
            case 3:
            {

                l2.h_2.e("e", e);
                // Selection by long press only runs on API level 35 or higher; below that the
                // press is ignored.
                if (Build.VERSION.SDK_INT < 35) return;
                float x = e.getX();
                float y = e.getY();
                PdfStripView view = (PdfStripView)t;
                FileDescriptorHolder doc = view.document;
                kotlin.Pair hit = null;
                if (doc != null) {
                    float[] pageTops = view.pageTops;
                    if (pageTops.length != 0) {
                        // Converts the touch y into document space by removing the scroll offset
                        // and dividing by the zoom: y 500, offsetY -1000 and scale 2 give docY
                        // 750.
                        float docY = (y - view.offsetY) / view.scale;
                        // Following the convention in the comment below, pageTops {0, 1000, 2000}
                        // and docY 1500 give -3, so the page is 3 - 2 = 1; an exact hit on 1000
                        // gives 1 directly.
                        int found = X1.g_2.b0(pageTops, docY);
                        // a miss gives -(insertion point) - 1; step back to the page that starts above
                        int page = O2.s_2.m(found < 0 ? -found - 2 : found, 0, doc.pageCount - 1);
                        // pageX and pageY are measured from the hit page's top-left corner; a
                        // point left of or above it, or beyond its width or height, leaves hit
                        // null so nothing is selected.
                        float pageX = (x - view.offsetX) / view.scale - view.pageLeft(page);
                        float pageY = docY - view.pageTops[page];
                        if (!(pageX < 0.0f) && !(pageY < 0.0f) && !(pageX > view.pageWidth(page))
                                && !(pageY > view.pageHeight(page))) {
                            Integer pageIndex = page;
                            PointF point = new PointF(pageX, pageY);
                            hit = new kotlin.Pair(pageIndex, point);
                        }
                    }
                }
                if (hit != null) {
                    int pageIndex = ((Number)hit.getFirst()).intValue();
                    PointF point = (PointF)hit.getSecond();
                    // Start and end are set to the same point, so the selection has zero extent
                    // when handleDrag is set and dispatchSelection is called.
                    view.selectedIndex = pageIndex;
                    view.selectionStart.set(point.x, point.y);
                    view.selectionEnd.set(point.x, point.y);
                    view.handleDrag = 2;
                    view.performHapticFeedback(0);
                    view.dispatchSelection();
                }
                return;
            }
            case 4: {

                l2.h_2.e("e", e);
                float x = e.getX();
                float y = e.getY();
                TreemapView view = (TreemapView)t;
                // Uses the same hit test as a tap, but reports the tile's entry to onLongTile.
                TextRegion entry = TreemapView.hitTest(view, x, y);
                if (entry != null) {
                    kotlin.jvm.functions.Function1 onLongTile = view.getOnLongTile();
                    if (onLongTile != null) onLongTile.invoke(entry.entry);
                }
                return;
            }
            case 1:
            {

                l2.h_2.e("e", e);
                MediaPlayerActivity view = (MediaPlayerActivity)t;
                // The boost only starts when no drag mode is active and no boost is already held.
                if (view.repeatMode != PlayerSeekState.NONE || view.unusedFlag) return;
                ExoPlayer engine = view.player;
                if (engine == null) return;
                // Only a prepared player that is set to play gets the boost; a paused one is left
                // alone.
                engine = view.isPrepared && engine.getPlayWhenReady() ? engine : null;
                if (engine == null) return;
                view.unusedFlag = true;
                // The current speed is saved in playbackSpeed before the boost replaces it.
                view.playbackSpeed = engine.getPlaybackParameters().speed;
                // The preference is stored as a percentage with default 200, giving 2.0; a stored
                // 150 gives 1.5.
                float holdSpeed = view.getSharedPreferences("twig_prefs", 0).getInt("longpress_speed", 200) / 100.0f;
                engine.setPlaybackSpeed(holdSpeed);
                Binding2 binding = view.binding;
                // A null binding ends in throw null, so the binding must be set before any gesture
                // reaches this branch.
                if (binding == null) {
                    l2.h_2.h("b");
                    throw null;
                }
                int wholeSpeed = (int)holdSpeed;
                // A whole speed prints without decimals, so 2.0 shows as "2" and 1.5 as "1.5".
                String speedText = (holdSpeed == wholeSpeed) ? String.valueOf(wholeSpeed) : String.valueOf(holdSpeed);
                binding.overlayText.setText(view.getString(R.string.speed_hold, speedText));
                binding = view.binding;
                if (binding == null) {
                    l2.h_2.h("b");
                    throw null;
                }
                // Value 0 is View.VISIBLE, which shows the overlay that now holds the speed text.
                binding.overlayText.setVisibility(0);
                return;
            }
            case 5:
            {

                l2.h_2.e("e", e);
                kotlin.jvm.functions.Function0 onLongPress = ((ZoomableImageView)t).getOnLongPress();
                if (onLongPress != null) onLongPress.invoke();
                return;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e, MotionEvent e2, float distanceX, float distanceY) {
        KeyEvent.Callback t = target;
        switch (mode) {
            case 0:
            case 2:
            default: return super.onScroll(e, e2, distanceX, distanceY);
            case 3:
            {


                l2.h_2.e("e2", e2);
                PdfStripView view = (PdfStripView)t;
                // While gestureState is 0, absolute deltas pile up in touchDownX and touchDownY;
                // once the larger passes touchSlop the axis locks, vertical winning ties. For
                // example, totals 5 and 12 with slop 8 lock to vertical state 1.
                if (view.gestureState == 0) {
                    view.touchDownX += Math.abs(distanceX);
                    view.touchDownY += Math.abs(distanceY);
                    float diff = (float)Math.max(view.touchDownX, view.touchDownY);
                    if (diff > view.touchSlop) {
                        view.gestureState = (view.touchDownY >= view.touchDownX) ? 1 : 2;
                    }
                }
                switch (view.gestureState) {
                    case 1:
                        view.offsetY -= distanceY;
                        break;
                    case 2:
                        view.offsetX -= distanceX;
                        break;
                    // Still within the slop, so the scroll is consumed without moving anything.
                    default:
                        return true;
                }
                // Drag page flipping only applies in page mode on the vertical axis; other drags
                // just refresh the viewport.
                if (!view.getPageMode() || view.gestureState != 1) {
                    view.updateViewport();
                    return true;
                }
                float[] b = view.getVerticalBounds();
                // Dragging up (positive distanceY) more than 48 beyond the lower bound b[0] jumps
                // to the next page, if there is one.
                if (distanceY > 0.0f && view.offsetY < b[0] - 48.0f) {
                    int page = view.currentPage;
                    FileDescriptorHolder doc = view.document;
                    // Without a document the count is taken as 1, so no next page exists.
                    int pc = (doc != null) ? doc.pageCount : 1;
                    if (page < pc - 1) {
                        view.scrollToPage(page + 1, false);
                        view.updateViewport();
                        return true;
                    }
                }
                // In the mirror case, dragging down past b[1] moves to the previous page; offsetY
                // is then set from a fresh getVerticalBounds call made after scrollToPage, not
                // from b.
                if (distanceY < 0.0f && view.offsetY > b[1] + 48.0f) {
                    int page = view.currentPage;
                    if (page > 0) {
                        view.scrollToPage(page - 1, false);
                        view.offsetY = view.getVerticalBounds()[0];
                    }
                }
                view.updateViewport();
                return true;
            }
            case 1:
            {

                l2.h_2.e("e2", e2);
                MediaPlayerActivity view = (MediaPlayerActivity)t;
                // while a long press holds the speed boost, drags are consumed without effect
                if (view.unusedFlag) return true;
                // Without the down event no offset can be measured, so the scroll is reported
                // unhandled.
                if (e == null) return false;
                float diffX = e2.getX() - e.getX();
                float diffY = e2.getY() - e.getY();
                if (view.repeatMode == PlayerSeekState.NONE) {
                    // Movement under 24 on both axes picks no mode and returns false; once a mode
                    // is set, later calls skip this block while repeatMode is not NONE.
                    if (Math.abs(diffX) < 24.0f && Math.abs(diffY) < 24.0f) return false;
                    PlayerSeekState state;
                    // A mostly horizontal drag seeks. A vertical drag sets brightness on the left
                    // half of the root and volume on the right half, so a start at x 300 on a
                    // 1080-wide root picks BRIGHT.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        state = PlayerSeekState.SEEK;
                    } else {
                        float startX = e.getX();
                        Binding2 binding = view.binding;
                        if (binding == null) {
                            l2.h_2.h("b");
                            throw null;
                        }
                        state = (startX < binding.root.getWidth() / 2.0f) ? PlayerSeekState.BRIGHT
                                : PlayerSeekState.VOL;
                    }
                    view.repeatMode = state;
                    ExoPlayer engine = view.player;
                    // Starting values are captured once: position, brightness and stream volume.
                    // Each later scroll computes from these plus the total offset from the down
                    // event, rather than adding up deltas.
                    view.unusedIndexA = (engine != null && view.isPrepared) ? (int)engine.getCurrentPosition() : 0;
                    float screenBrightness = view.getWindow().getAttributes().screenBrightness;
                    // A negative window brightness means the window follows the system setting.
                    // The system value, read on a 0 to 255 scale, is converted, so 128 becomes
                    // about 0.5; if reading fails, 0.5 is used.
                    if (screenBrightness >= 0.0f) {
                        view.defaultBrightness = screenBrightness;
                    } else {
                        float systemBrightness;
                        try {
                            systemBrightness = Settings.System.getInt(view.getContentResolver(), "screen_brightness") / 255.0f;
                        } catch (Throwable ex) {
                            systemBrightness = 0.5f;
                        }
                        view.defaultBrightness = systemBrightness;
                    }
                    AudioManager audio = view.audioManager;
                    if (audio == null) {
                        l2.h_2.h("audio");
                        throw null;
                    }
                    // Stream 3 is AudioManager.STREAM_MUSIC, used by both the read here and the
                    // later writes.
                    view.unusedIndexB = audio.getStreamVolume(3);
                }
                switch (view.repeatMode) {
                    case SEEK:
                    {
                        ExoPlayer engine = view.player;
                        if (engine == null || !view.isPrepared) return true;
                        int duration = (int)engine.getDuration();
                        int start = view.unusedIndexA;
                        Binding2 binding = view.binding;
                        if (binding == null) {
                            l2.h_2.h("b");
                            throw null;
                        }
                        // A full-width drag moves 90000 ms: on a 1080-wide root, a 540 pixel drag
                        // adds 45000 ms to the start, and m also receives 0 and the duration.
                        int position = O2.s_2.m(start + (int)(diffX / binding.root.getWidth() * 90000), 0, duration);
                        view.queueIndex = position;
                        // queueIndex keeps the target position; this branch only updates the seek
                        // bar and the time text. Integer division gives the seconds delta: 45000
                        // ms shows "+45s", while -1500 ms shows "-1s".
                        int di = (position - view.unusedIndexA) / 1000;
                        StringBuilder message = new StringBuilder();
                        message.append(MediaPlayerActivity.formatTime(view, position));
                        message.append("  [");
                        message.append((di >= 0) ? "+" : "");
                        message.append(di);
                        message.append("s]");
                        MediaPlayerActivity.showOverlayMessageDefault(view, message.toString(), 6);
                        binding = view.binding;
                        if (binding == null) {
                            l2.h_2.h("b");
                            throw null;
                        }
                        binding.seekBar.setProgress(position);
                        binding = view.binding;
                        if (binding == null) {
                            l2.h_2.h("b");
                            throw null;
                        }
                        binding.timeText.setText(MediaPlayerActivity.formatTime(view, position));
                        return true;
                    }
                    case BRIGHT:
                    {
                        float start = view.defaultBrightness;
                        Binding2 binding = view.binding;
                        if (binding == null) {
                            l2.h_2.h("b");
                            throw null;
                        }
                        // A drag across the full root height changes brightness by 1.0: start 0.5
                        // with a 540 pixel upward drag on a 1080-high root gives 1.0, passed to l
                        // with 0.01 and 1.0.
                        float brightness = O2.s_2.l(start - diffY / binding.root.getHeight(), 0.01f, 1.0f);
                        view.originalBrightness = brightness;
                        Window window = view.getWindow();
                        WindowManager.LayoutParams layoutParams = view.getWindow().getAttributes();
                        layoutParams.screenBrightness = brightness;
                        window.setAttributes(layoutParams);
                        // The percentage truncates, so 0.505 shows as 50.
                        String text = view.getString(R.string.brightness_percent, (int)(brightness * 100));
                        l2.h_2.d("getString(...)", text);
                        MediaPlayerActivity.showOverlayMessageDefault(view, text, 6);
                        return true;
                    }
                    case VOL:
                    {
                        AudioManager audio = view.audioManager;
                        if (audio == null) {
                            l2.h_2.h("audio");
                            throw null;
                        }
                        int maxVolume = audio.getStreamMaxVolume(3);
                        int start = view.unusedIndexB;
                        Binding2 binding = view.binding;
                        if (binding == null) {
                            l2.h_2.h("b");
                            throw null;
                        }
                        // The full height spans 1.2 times the maximum volume: with max 15, a drag
                        // up half the height adds (int)(0.5 * 15 * 1.2) = 9 steps to the starting
                        // volume.
                        int volume = O2.s_2.m(start + (int)(-diffY / binding.root.getHeight() * maxVolume * 1.2f), 0, maxVolume);
                        audio = view.audioManager;
                        if (audio == null) {
                            l2.h_2.h("audio");
                            throw null;
                        }
                        // Flag 0 sets the volume without showing the system volume panel.
                        audio.setStreamVolume(3, volume, 0);
                        // Integer math gives the percentage, so 9 of 15 shows 60.
                        String text = view.getString(R.string.volume_percent, volume * 100 / maxVolume);
                        l2.h_2.d("getString(...)", text);
                        MediaPlayerActivity.showOverlayMessageDefault(view, text, 6);
                        return true;
                    }
                    default:
                        return true;
                }
            }
            case 4: {

                l2.h_2.e("e2", e2);
                TreemapView view = (TreemapView)t;
                // Panning only works when zoomed in; at zoom 1 or less the scroll is reported
                // unhandled.
                if (view.zoom <= 1.0f) return false;
                view.translateX -= distanceX;
                view.translateY -= distanceY;
                TreemapView.clampTranslation(view);
                view.invalidate();
                return true;
            }
            case 5:
            {

                l2.h_2.e("e2", e2);
                ZoomableImageView view = (ZoomableImageView)t;
                // Unlike the treemap, the image pans at any zoom and always consumes the scroll,
                // clamping before onTransform fires.
                view.translateX -= distanceX;
                view.translateY -= distanceY;
                view.clampTranslation();
                if (!view.locked) {
                    kotlin.jvm.functions.Function0 onTransform = view.onTransform;
                    if (onTransform != null) onTransform.invoke();
                }
                return true;
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        KeyEvent.Callback t = target;
        switch (mode) {
            case 0:
            {

                l2.h_2.e("e2", e2);
                CompareActivity view = (CompareActivity)t;
                // In portrait only, a mostly horizontal fling of at least 600 switches sides: a
                // leftward fling (negative velocity) passes 1, a rightward one 0.
                if (!view.isLandscape() && !(Math.abs(velocityX) <= Math.abs(velocityY)) && !(Math.abs(velocityX) < 600.0f)) {
                    view.switchSide(velocityX < 0.0f ? 1 : 0);
                    return true;
                }
                return false;
            }
            case 1:
            default: return super.onFling(e1, e2, velocityX, velocityY);
            case 2:
            {

                l2.h_2.e("e2", e2);
                float x = e2.getX();
                if (e1 != null) {
                    float diffX = x - e1.getX();
                    if (Math.abs(diffX) > Math.abs(e2.getY() - e1.getY())) {
                        // The distance threshold is 48 dp in pixels, so 144 at density 3.0; a left
                        // swipe skips to the next track and a right swipe to the previous one.
                        int threshold = (int) (48 * ((MusicPlayerActivity) t).getResources().getDisplayMetrics().density);
                        if (Math.abs(diffX) <= threshold) return false;
                        if (diffX < 0.0f) PlaybackManager.INSTANCE.skipToNext();
                        else PlaybackManager.INSTANCE.skipToPrevious();

                        return true;
                    }
                }
                return false;
            }
            case 3:
            {

                l2.h_2.e("e2", e2);
                PdfStripView view = (PdfStripView)t;
                // This local shadows the listener's own mode field and holds the axis that
                // onScroll locked.
                int mode = view.gestureState;
                OverScroller scroller = view.scroller;
                // A horizontal lock flings along x only, with the y minimum and maximum both fixed
                // at the current offset. OverScroller positions are negated offsets, so offsets,
                // velocity and bounds are negated before c0, and the bounds swap places, with b[1]
                // becoming the minimum.
                if (mode == 2) {
                    float[] b = view.getHorizontalBounds();
                    scroller.fling(l3.l_2.c0(-view.offsetX),
                            l3.l_2.c0(-view.offsetY),
                            l3.l_2.c0(-velocityX),
                            0,
                            l3.l_2.c0(-b[1]),
                            l3.l_2.c0(-b[0]),
                            l3.l_2.c0(-view.offsetY),
                            l3.l_2.c0(-view.offsetY));
                    
                    view.postInvalidateOnAnimation();
                    return true;
                }
                // In page mode, a vertical fling at an edge turns the page: an upward fling
                // (negative velocityY) within 1 of b[0] goes forward, and a downward one within 1
                // of b[1] goes back.
                if (view.getPageMode()) {
                    float[] b = view.getVerticalBounds();
                    if (velocityY < 0.0f && view.offsetY <= b[0] + 1.0f) {
                        view.scrollToPage(view.currentPage + 1, true);
                        return true;
                    }
                    if (velocityY > 0.0f && view.offsetY >= b[1] - 1.0f) {
                        view.scrollToPage(view.currentPage - 1, true);
                        return true;
                    }
                }
                float[] b = view.getVerticalBounds();
                // Otherwise the fling runs on y only, with x pinned to the current offset and the
                // bounds negated and swapped as in the horizontal case.
                scroller.fling(l3.l_2.c0(-view.offsetX),
                        l3.l_2.c0(-view.offsetY),
                        0,
                        l3.l_2.c0(-velocityY),
                        l3.l_2.c0(-view.offsetX),
                        l3.l_2.c0(-view.offsetX),
                        l3.l_2.c0(-b[1]),
                        l3.l_2.c0(-b[0]));
                
                view.postInvalidateOnAnimation();
                return true;
            }
            case 5:
            {

                l2.h_2.e("e2", e2);
                ZoomableImageView view = (ZoomableImageView)t;
                // Paging needs the scaled image to fit the view width within 1, and a mostly
                // horizontal fling faster than 500; a rightward fling passes -1 to onPage and a
                // leftward one passes 1.
                if (view.zoom * view.baseWidth > view.getWidth() + 1.0f
                        || Math.abs(velocityX) <= Math.abs(velocityY)
                        || Math.abs(velocityX) <= 500.0f) {
                    return false;
                }
                kotlin.jvm.functions.Function1 onPage = view.getOnPage();
                if (onPage != null) onPage.invoke((velocityX > 0.0f) ? -1 : 1);
                return true;
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The music player, PDF strip and treemap return true here to mark the down event as
        // handled.
        switch (mode) {
            case 2:
                l2.h_2.e("e", e);
                return true;
            case 3:
                l2.h_2.e("e", e);
                ((PdfStripView)target).scroller.forceFinished(true);
                return true;
            case 4:
                l2.h_2.e("e", e);
                return true;
            default:
                return super.onDown(e);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        KeyEvent.Callback t = target;
        switch (mode) {
            case 1:
            {

                l2.h_2.e("e", e);
                MediaPlayerActivity view = (MediaPlayerActivity)t;
                Binding2 binding = view.binding;
                if (binding == null) {
                    l2.h_2.h("b");
                    throw null;
                }
                // Value 0 is View.VISIBLE and 8 is View.GONE, so each confirmed tap flips the
                // controls panel; the top panel copies the controls panel's new state rather than
                // toggling on its own.
                int visibility = (binding.controlsPanel.getVisibility() != 0) ? 0 : 8;
                binding = view.binding;
                if (binding == null) {
                    l2.h_2.h("b");
                    throw null;
                }
                binding.controlsPanel.setVisibility(visibility);
                binding = view.binding;
                if (binding == null) {
                    l2.h_2.h("b");
                    throw null;
                }
                binding.topPanel.setVisibility(visibility);
                view.updateControlsState();
                return true;
            }
            case 3:
            {

                l2.h_2.e("e", e);
                PdfStripView view = (PdfStripView)t;
                // A tap first clears an existing selection that has rectangles; only when there is
                // none does it reach onTap.
                if (view.selectedIndex >= 0 && !view.selectionRects.isEmpty()) {
                    view.clearSelection();
                } else {
                    kotlin.jvm.functions.Function0 onTap = view.getOnTap();
                    if (onTap != null) onTap.invoke();
                }
                return true;
            }
            case 5:
            {

                l2.h_2.e("e", e);
                kotlin.jvm.functions.Function0 onTap = ((ZoomableImageView)t).getOnTap();
                if (onTap != null) onTap.invoke();
                return true;
            }
            default:
                return super.onSingleTapConfirmed(e);
        }
    }
}
