/*
 * Routes every GestureDetector callback to one of several screens chosen at construction: a swipe
 * listener, a media player activity, a PDF strip, a search strip item, a SQLite grid, a treemap
 * and a zoomable image. Each callback switches on the mode, casts the stored target to the
 * matching type and changes that target's fields or calls its callbacks directly. Modes that a
 * callback does not handle fall back to the SimpleOnGestureListener default. Some choices made
 * early in a gesture are stored on the target and read by later callbacks of the same gesture: the
 * player's gesture mode and starting values, the PDF strip's locked scroll axis and the image's
 * userZoomed flag.
 */
package app.ui;

import android.graphics.PointF;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dormeno.app.ui.EpisodeSeekBar;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.SearchStripItem;
import com.dormeno.app.ui.SqliteGridView;
import com.dormeno.app.ui.TreemapView;
import com.dormeno.app.ui.ZoomableImageView;

import app.databinding.MediaPlayerBinding;
import checks.Intrinsics;
import results.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Pair;
import kotlin.Result.Failure;
import app.actions.ArrayUtil;
import app.common.CloseableUtil;
import androidx.media3.exoplayer.ExoPlayer;

// _flags selects the target: 0 swipe listener, 1 media player, 2 PDF strip, 3 search strip item,
// 4 SQLite grid, 5 treemap, 6 zoomable image.
public final class GestureModeListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Fixed for the life of the listener, so one instance serves exactly one target type.
     */
    public final int _flags;
    /**
     * The object each branch casts to its own type; if it does not match the type that _flags
     * selects, the cast throws as soon as that gesture arrives.
     */
    public final Object _ordinal;

    public GestureModeListener(int flags, Object target) {
        this._flags = flags;
        this._ordinal = target;
    }

    /**
     * Fires only once the double-tap window has passed, so a double tap never also counts as a
     * single tap here.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Function0 onTap2;
        switch (this._flags) {
            case 1:
                Intrinsics.checkParameterNotNull("e", e);
                MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) this._ordinal;
                MediaPlayerBinding mediaPlayerBinding = mediaPlayerActivity.binding;
                if (mediaPlayerBinding != null) {
                    // Toggles the player controls: they are shown when the toolbar's visibility is
                    // anything other than 0 and hidden otherwise.
                    mediaPlayerActivity.setControlsVisible(((Toolbar) mediaPlayerBinding.toolbar).getVisibility() != 0);
                    return true;
                }
                Intrinsics.throwUninitialized("b");
                throw null;
            case 2:
                Intrinsics.checkParameterNotNull("e", e);
                PdfStripView pdfStripView = (PdfStripView) this._ordinal;
                // A tap first dismisses an active text selection; the tap callback runs only when
                // no page is selected or the selection has no rectangles.
                if (pdfStripView.selectedPage < 0 || pdfStripView.selectionRects.isEmpty()) {
                    Function0 onTap3 = pdfStripView.getOnTap();
                    if (onTap3 != null) {
                        onTap3.invoke();
                    }
                } else {
                    pdfStripView.clearSelection();
                }
                return true;
            case 6:
                Intrinsics.checkParameterNotNull("e", e);
                ZoomableImageView zoomableImageView = (ZoomableImageView) this._ordinal;
                onTap2 = zoomableImageView.getOnTap();
                if (onTap2 != null) {
                    onTap2.invoke();
                }
                return true;
            default:
                return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Player double tap toggles playback, PDF double tap switches fit mode and image double tap
     * steps through the zoom levels.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Function0 function0;
        switch (this._flags) {
            case 1:
                Intrinsics.checkParameterNotNull("e", e);
                ((MediaPlayerActivity) this._ordinal).togglePlayback();
                return true;
            case 2:
                Intrinsics.checkParameterNotNull("e", e);
                PdfStripView pdfStripView = (PdfStripView) this._ordinal;
                // Alternates fit mode between 1 and 2; any other stored value becomes 1. Entering
                // mode 1 records the current page as the crop page and asks for its crop box
                // before the layout is refreshed.
                pdfStripView.fitMode = pdfStripView.fitMode == 1 ? 2 : 1;
                if (pdfStripView.fitMode == 1) {
                    int page = pdfStripView.currentPage;
                    pdfStripView.cropPage = page;
                    pdfStripView.requestCropBox(page);
                }
                pdfStripView.refreshLayout();
                return true;
            case 6:
                Intrinsics.checkParameterNotNull("e", e);
                ZoomableImageView zoomableImageView = (ZoomableImageView) this._ordinal;
                zoomableImageView.userZoomed = true;
                // Steps to the next zoom level and wraps around; a level that is not in the list
                // restarts at index 0. With levels {100, 200, 400}, 200 becomes 400, 400 wraps
                // back to 100 and 150 goes to 100.
                int[] levels = ZoomableImageView.zoomLevels(zoomableImageView);
                int levelIndex = ArrayUtil.indexOf(levels, zoomableImageView.zoomLevel);
                zoomableImageView.zoomLevel = levels[(levelIndex < 0 ? 0 : levelIndex + 1) % levels.length];
                zoomableImageView.applyZoom();
                // Setting userZoomed also blocks the long-press callback later on, in the
                // long-press branch for this view.
                if (!zoomableImageView.suppressTransformCallback && (function0 = zoomableImageView.onTransform) != null) {
                    function0.invoke();
                }
                return true;
            default:
                return super.onDoubleTap(e);
        }
    }

    /**
     * Reporting the down as handled for modes 2 to 5 lets these views claim the gesture; the other
     * modes use the default.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        switch (this._flags) {
            case 2:
                Intrinsics.checkParameterNotNull("e", e);
                ((PdfStripView) this._ordinal).scroller.forceFinished(true);
                return true;
            case 3:
                Intrinsics.checkParameterNotNull("event", e);
                return true;
            case 4:
                Intrinsics.checkParameterNotNull("e", e);
                return true;
            case 5:
                Intrinsics.checkParameterNotNull("e", e);
                return true;
            default:
                return super.onDown(e);
        }
    }

    /**
     * The grid and the treemap act on the raw tap-up without waiting for the double-tap timeout.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (this._flags) {
            case 4:
                Intrinsics.checkParameterNotNull("e", e);
                int flags = SqliteGridView.DEFAULT_FLAGS;
                SqliteGridView sqliteGridView = (SqliteGridView) this._ordinal;
                // The false flag marks a plain tap; the long-press branch passes true to the same
                // method.
                sqliteGridView.handleTap(e, false);
                sqliteGridView.performClick();
                return true;
            case 5:
                Intrinsics.checkParameterNotNull("e", e);
                TreemapView treemapView = (TreemapView) this._ordinal;
                // Taps that fall outside every tile are consumed without calling anything.
                SearchHit hit = TreemapView.hitTest(treemapView, e.getX(), e.getY());
                if (hit != null) {
                    Function1 onTapTile = treemapView.getOnTapTile();
                    if (onTapTile != null) {
                        onTapTile.invoke(hit.entry);
                    }
                }
                return true;
            default:
                return super.onSingleTapUp(e);
        }
    }

    /**
     * The first event is the gesture's down event, and f and f2 are the distances since the
     * previous scroll event. They are positive when the finger moves left or up, which is why
     * offsets subtract them.
     */
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent e2, float f, float f2) {
        Function0 function0;
        switch (this._flags) {
            case 1:
                Intrinsics.checkParameterNotNull("e2", e2);
                MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) this._ordinal;
                // Once a long press has raised the playback speed, the rest of that gesture is
                // swallowed so it cannot also seek or adjust levels.
                if (mediaPlayerActivity.getGestureConsumed()) {
                    return true;
                }
                if (motionEvent == null) {
                    return false;
                }
                // dx and dy are measured from the down event, not the last move, so every
                // adjustment below is absolute from where the gesture started.
                float dx = e2.getX() - motionEvent.getX();
                float dy = e2.getY() - motionEvent.getY();
                if (mediaPlayerActivity.getGestureMode() == PlayerGestureMode.NONE) {
                    // Nothing is chosen until the finger has moved at least 24 px on some axis;
                    // smaller moves are left unconsumed.
                    if (Math.abs(dx) < 24.0f && Math.abs(dy) < 24.0f) {
                        return false;
                    }
                    PlayerGestureMode playerGestureMode;
                    // A mostly horizontal drag seeks. A vertical drag changes brightness on the
                    // left half of the screen and volume on the right half, decided by where the
                    // finger went down.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        playerGestureMode = PlayerGestureMode.SEEK;
                    } else {
                        float downX = motionEvent.getX();
                        MediaPlayerBinding sideBinding = mediaPlayerActivity.binding;
                        if (sideBinding == null) {
                            Intrinsics.throwUninitialized("b");
                            throw null;
                        }
                        playerGestureMode = downX < ((FrameLayout) sideBinding.getRoot()).getWidth() / 2.0f ? PlayerGestureMode.BRIGHT : PlayerGestureMode.VOL;
                    }
                    mediaPlayerActivity.setGestureMode(playerGestureMode);
                    ExoPlayer exoPlayerImpl = mediaPlayerActivity.getPlayer();
                    // Position, brightness and volume at the start are saved once per gesture, so
                    // each later event computes from the same baseline.
                    mediaPlayerActivity.seekStartPosition = (exoPlayerImpl != null && mediaPlayerActivity.isPrepared()) ? (int) exoPlayerImpl.getCurrentPosition() : 0;
                    float screenBrightness = mediaPlayerActivity.getWindow().getAttributes().screenBrightness;
                    float startBrightness;
                    // A negative window brightness means the window does not override the system
                    // level, so the system setting is read instead.
                    if (screenBrightness >= 0.0f) {
                        startBrightness = screenBrightness;
                    } else {
                        // Fall back to the system brightness, or 0.5 if it cannot be read.
                        Object result;
                        try {
                            result = Settings.System.getInt(mediaPlayerActivity.getContentResolver(), "screen_brightness") / 255.0f;
                        } catch (Throwable t) {
                            result = ResultKt.createFailure(t);
                        }
                        // The system value, in the range 0 to 255, is scaled to 0 to 1; if reading
                        // it throws, 0.5 is used.
                        startBrightness = ((Number) (result instanceof Failure ? Float.valueOf(0.5f) : result)).floatValue();
                    }
                    mediaPlayerActivity.setStartBrightness(startBrightness);
                    AudioManager audioManager = mediaPlayerActivity.audioManager;
                    if (audioManager == null) {
                        Intrinsics.throwUninitialized("audio");
                        throw null;
                    }
                    mediaPlayerActivity.setStartVolume(audioManager.getStreamVolume(3));
                }
                // Branches on the stored mode's ordinal. 1 scrubs the position, 2 sets window
                // brightness, 3 sets the stream volume, and any other value just consumes the
                // event.
                int ordinal = mediaPlayerActivity.getGestureMode().ordinal();
                if (ordinal == 1) {
                    ExoPlayer exoPlayerImpl2 = mediaPlayerActivity.getPlayer();
                    if (exoPlayerImpl2 == null || !mediaPlayerActivity.isPrepared()) {
                        return true;
                    }
                    int duration = (int) exoPlayerImpl2.getDuration();
                    int startPosition = mediaPlayerActivity.seekStartPosition;
                    MediaPlayerBinding seekBinding = mediaPlayerActivity.binding;
                    if (seekBinding == null) {
                        Intrinsics.throwUninitialized("b");
                        throw null;
                    }
                    // A drag across the full width moves 90 seconds. For example, with a width of
                    // 1080 and dx of 540, 45000 ms is added to the start; the result is clamped to
                    // 0 through duration.
                    int target = CloseableUtil.coerceIn(startPosition + ((int) (dx / ((FrameLayout) seekBinding.getRoot()).getWidth() * 90000)), 0, duration);
                    mediaPlayerActivity.setSeekGestureTarget(target);
                    // Integer division truncates toward zero, so 1500 ms back shows "-1s", and no
                    // movement shows "+0s" because zero takes the plus sign.
                    int deltaSeconds = (target - mediaPlayerActivity.seekStartPosition) / 1000;
                    String formatTime = MediaPlayerActivity.Companion.formatTime(target);
                    StringBuilder sb = new StringBuilder();
                    sb.append(formatTime);
                    sb.append("  [");
                    sb.append(deltaSeconds >= 0 ? "+" : "");
                    sb.append(deltaSeconds);
                    sb.append("s]");
                    mediaPlayerActivity.showOverlayText(600L, sb.toString(), false);
                    MediaPlayerBinding mediaPlayerBinding = mediaPlayerActivity.binding;
                    if (mediaPlayerBinding == null) {
                        Intrinsics.throwUninitialized("b");
                        throw null;
                    }
                    ((EpisodeSeekBar) mediaPlayerBinding.seekBar).setProgress(target);
                    MediaPlayerBinding mediaPlayerBinding2 = mediaPlayerActivity.binding;
                    if (mediaPlayerBinding2 != null) {
                        ((TextView) mediaPlayerBinding2.timeLabel).setText(MediaPlayerActivity.Companion.formatTime(target));
                        return true;
                    }
                    Intrinsics.throwUninitialized("b");
                    throw null;
                }
                if (ordinal == 2) {
                    float baseBrightness = mediaPlayerActivity.getStartBrightness();
                    MediaPlayerBinding mediaPlayerBinding3 = mediaPlayerActivity.binding;
                    if (mediaPlayerBinding3 == null) {
                        Intrinsics.throwUninitialized("b");
                        throw null;
                    }
                    // A drag over the full height changes brightness by 1.0, and upward raises it.
                    // From 0.5, moving 480 px up on a 1920 px height gives 0.75, shown as 75; the
                    // floor of 0.01 keeps the screen from going fully dark.
                    float brightness = CloseableUtil.coerceIn(baseBrightness - dy / ((FrameLayout) mediaPlayerBinding3.getRoot()).getHeight(), 0.01f, 1.0f);
                    mediaPlayerActivity.setLastBrightness(brightness);
                    Object[] formatArgs = {Integer.valueOf((int) (brightness * 100))};
                    Window window = mediaPlayerActivity.getWindow();
                    WindowManager.LayoutParams attributes = mediaPlayerActivity.getWindow().getAttributes();
                    // Writes the attributes back, because changing the copy returned by
                    // getAttributes alone does not update the window.
                    attributes.screenBrightness = brightness;
                    window.setAttributes(attributes);
                    String brightnessText = mediaPlayerActivity.getString(2131624703, formatArgs);
                    Intrinsics.checkExpressionNotNull("getString(...)", brightnessText);
                    mediaPlayerActivity.showOverlayText(600L, brightnessText, false);
                    return true;
                }
                if (ordinal != 3) {
                    return true;
                }
                AudioManager audioManager2 = mediaPlayerActivity.audioManager;
                if (audioManager2 == null) {
                    Intrinsics.throwUninitialized("audio");
                    throw null;
                }
                int streamMaxVolume = audioManager2.getStreamMaxVolume(3);
                int startVolume = mediaPlayerActivity.getStartVolume();
                float upward = -dy;
                MediaPlayerBinding volumeBinding = mediaPlayerActivity.binding;
                if (volumeBinding == null) {
                    Intrinsics.throwUninitialized("b");
                    throw null;
                }
                // A drag over the full height spans 1.2 times the maximum volume. With a maximum
                // of 15 and a height of 2000, moving 1000 px up adds 9 steps, so 4 becomes 13,
                // clamped to 0 through the maximum.
                int volume = CloseableUtil.coerceIn(startVolume + ((int) (upward / ((FrameLayout) volumeBinding.getRoot()).getHeight() * streamMaxVolume * 1.2f)), 0, streamMaxVolume);
                AudioManager audioManager3 = mediaPlayerActivity.audioManager;
                if (audioManager3 == null) {
                    Intrinsics.throwUninitialized("audio");
                    throw null;
                }
                audioManager3.setStreamVolume(3, volume, 0);
                // The percentage uses integer math, so 13 of 15 shows as 86.
                String string = mediaPlayerActivity.getString(2131624731, Integer.valueOf((volume * 100) / streamMaxVolume));
                Intrinsics.checkExpressionNotNull("getString(...)", string);
                mediaPlayerActivity.showOverlayText(600L, string, false);
                return true;
            case 2:
                Intrinsics.checkParameterNotNull("e2", e2);
                PdfStripView pdfStripView = (PdfStripView) this._ordinal;
                // Until an axis is locked, movement on each axis adds up. Once the larger total
                // passes touchSlop, the strip locks to vertical (1) if vertical movement is at
                // least as large, ties included, or otherwise to horizontal (2). Before that it
                // consumes the event without moving.
                if (pdfStripView.touchDownCount == 0) {
                    pdfStripView.touchDownX += Math.abs(f);
                    pdfStripView.touchDownY += Math.abs(f2);
                    if (Math.max(pdfStripView.touchDownX, pdfStripView.touchDownY) > pdfStripView.touchSlop) {
                        pdfStripView.touchDownCount = pdfStripView.touchDownY >= pdfStripView.touchDownX ? 1 : 2;
                    }
                }
                int axis = pdfStripView.touchDownCount;
                if (axis != 1) {
                    if (axis != 2) {
                        return true;
                    }
                    pdfStripView.offsetX -= f;
                } else {
                    pdfStripView.offsetY -= f2;
                }
                // In page mode, overscrolling vertically by more than 48 px past an end bound
                // turns the page.
                if (pdfStripView.getPageMode() && pdfStripView.touchDownCount == 1) {
                    float[] verticalBounds = pdfStripView.getVerticalBounds();
                    // With no document the page count counts as 1, so the forward turn can never
                    // fire.
                    if (f2 > 0.0f && pdfStripView.offsetY < verticalBounds[0] - 48.0f && pdfStripView.currentPage < ((pdfStripView.document != null ? pdfStripView.document.pageCount : 1) - 1)) {
                        pdfStripView.goToPage(pdfStripView.currentPage + 1, false);
                        pdfStripView.updateViewport();
                        return true;
                    }
                    // After moving back, the offset is set to the first vertical bound of the new
                    // page, the same bound a forward drag has to pass.
                    if (f2 < 0.0f && pdfStripView.offsetY > verticalBounds[1] + 48.0f) {
                        if (pdfStripView.currentPage > 0) {
                            pdfStripView.goToPage(pdfStripView.currentPage - 1, false);
                            pdfStripView.offsetY = pdfStripView.getVerticalBounds()[0];
                        }
                    }
                }
                pdfStripView.updateViewport();
                return true;
            case 5:
                Intrinsics.checkParameterNotNull("e2", e2);
                TreemapView treemapView = (TreemapView) this._ordinal;
                // Panning is possible only when zoomed in; at scale 1 or below the scroll is left
                // unconsumed.
                if (treemapView.scale <= 1.0f) {
                    return false;
                }
                treemapView.panX -= f;
                treemapView.panY -= f2;
                // Clamped after both axes change, so the pan cannot leave the scaled content.
                TreemapView.clampOffsets(treemapView);
                treemapView.invalidate();
                return true;
            case 6:
                Intrinsics.checkParameterNotNull("e2", e2);
                ZoomableImageView zoomableImageView = (ZoomableImageView) this._ordinal;
                // Pans only with one finger and no pinch in progress. The event is consumed either
                // way, so a pinch never turns into a pan.
                if (!zoomableImageView.scaleDetector.isInProgress() && e2.getPointerCount() <= 1) {
                    zoomableImageView.translateX -= f;
                    zoomableImageView.translateY -= f2;
                    zoomableImageView.clampTranslation();
                    if (!zoomableImageView.suppressTransformCallback && (function0 = zoomableImageView.onTransform) != null) {
                        function0.invoke();
                    }
                }
                return true;
            default:
                return super.onScroll(motionEvent, e2, f, f2);
        }
    }

    /**
     * Velocities are in pixels per second and are positive toward the right and down.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent e2, float f, float f2) {
        switch (this._flags) {
            case 0:
                Intrinsics.checkParameterNotNull("e2", e2);
                SwipeTouchListener swipeTouchListener = (SwipeTouchListener) this._ordinal;
                // A fling counts only while swiping, when the callback allows it, when the motion
                // is mostly horizontal and when the horizontal speed is at least 600.
                boolean handled = swipeTouchListener.swiping && ((Boolean) swipeTouchListener.callback.invoke()).booleanValue() && !(Math.abs(f) <= Math.abs(f2)) && !(Math.abs(f) < 600.0f);
                // The flung flag makes onFling fire once. Later qualifying flings still return
                // true but do not call it again.
                if (handled && !swipeTouchListener.flung) {
                    swipeTouchListener.flung = true;
                    swipeTouchListener.onFling.invoke(Float.valueOf(f));
                }
                return handled;
            case 2:
                Intrinsics.checkParameterNotNull("e2", e2);
                PdfStripView pdfStripView = (PdfStripView) this._ordinal;
                if (pdfStripView.touchDownCount == 2) {
                    float[] horizontalBounds = pdfStripView.getHorizontalBounds();
                    // The scroller works in negated offsets. A horizontally locked strip flings
                    // only on X, with the Y range pinned to the current Y, and the bounds are
                    // swapped because they were negated.
                    pdfStripView.scroller.fling(ResultKt.roundToInt(-pdfStripView.offsetX), ResultKt.roundToInt(-pdfStripView.offsetY), ResultKt.roundToInt(-f), 0, ResultKt.roundToInt(-horizontalBounds[1]), ResultKt.roundToInt(-horizontalBounds[0]), ResultKt.roundToInt(-pdfStripView.offsetY), ResultKt.roundToInt(-pdfStripView.offsetY));
                    pdfStripView.postInvalidateOnAnimation();
                } else {
                    if (pdfStripView.getPageMode()) {
                        float[] verticalBounds = pdfStripView.getVerticalBounds();
                        // In page mode, an upward fling while already at the first vertical bound,
                        // within 1 px, turns to the next page. A downward fling at the other bound
                        // turns back. Both turns are animated.
                        if (f2 < 0.0f && pdfStripView.offsetY <= verticalBounds[0] + 1.0f) {
                            pdfStripView.goToPage(pdfStripView.currentPage + 1, true);
                            return true;
                        }
                        if (f2 > 0.0f && pdfStripView.offsetY >= verticalBounds[1] - 1.0f) {
                            pdfStripView.goToPage(pdfStripView.currentPage - 1, true);
                            return true;
                        }
                    }
                    float[] verticalBounds2 = pdfStripView.getVerticalBounds();
                    // Any other fling is vertical only, with X pinned to its current value.
                    pdfStripView.scroller.fling(ResultKt.roundToInt(-pdfStripView.offsetX), ResultKt.roundToInt(-pdfStripView.offsetY), 0, ResultKt.roundToInt(-f2), ResultKt.roundToInt(-pdfStripView.offsetX), ResultKt.roundToInt(-pdfStripView.offsetX), ResultKt.roundToInt(-verticalBounds2[1]), ResultKt.roundToInt(-verticalBounds2[0]));
                    pdfStripView.postInvalidateOnAnimation();
                }
                return true;
            case 4:
                Intrinsics.checkParameterNotNull("e2", e2);
                SqliteGridView sqliteGridView = (SqliteGridView) this._ordinal;
                sqliteGridView.scrollerLastX = 0;
                sqliteGridView.scrollerLastY = 0;
                // The fling starts at 0,0 with bounds of one million either way, and the last-seen
                // positions are reset to match. Only the axis that scrollAxis selects gets
                // velocity: 1 for horizontal, 2 for vertical.
                sqliteGridView.scroller.fling(0, 0, sqliteGridView.scrollAxis == 1 ? -((int) f) : 0, sqliteGridView.scrollAxis == 2 ? -((int) f2) : 0, -1000000, 1000000, -1000000, 1000000);
                sqliteGridView.postInvalidateOnAnimation();
                return true;
            case 6:
                Intrinsics.checkParameterNotNull("e2", e2);
                ZoomableImageView zoomableImageView = (ZoomableImageView) this._ordinal;
                // Flings are swallowed while an animation is running.
                if (zoomableImageView.animating) {
                    return true;
                }
                boolean horizontal = Math.abs(f) > Math.abs(f2);
                float velocity = horizontal ? f : f2;
                // Paging needs the content to fit on the dominant axis, with 1 px of slack. A
                // zoomed image that overflows pans instead, and the fling is then reported as
                // unhandled.
                boolean fits = horizontal ? zoomableImageView.contentWidth * zoomableImageView.scale <= zoomableImageView.getWidth() + 1.0f : zoomableImageView.contentHeight * zoomableImageView.scale <= zoomableImageView.getHeight() + 1.0f;
                if (!fits || !(Math.abs(velocity) > 500.0f)) {
                    return false;
                }
                Function1 onPage = zoomableImageView.getOnPage();
                if (onPage != null) {
                    // A positive velocity, meaning the finger moved right or down, asks for the
                    // previous page (-1); a negative one asks for the next (+1). Speeds of 500 or
                    // less do not page.
                    onPage.invoke(Integer.valueOf(velocity > 0.0f ? -1 : 1));
                }
                return true;
            default:
                return super.onFling(motionEvent, e2, f, f2);
        }
    }

    /**
     * Long press actions differ by mode: a temporary speed boost, starting a text selection, a
     * long click, a long-tap on the grid, a tile callback, or the image callback.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        switch (this._flags) {
            case 1:
                Intrinsics.checkParameterNotNull("e", e);
                MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) this._ordinal;
                // Applies only before any drag mode was chosen and only once per gesture.
                if (mediaPlayerActivity.getGestureMode() == PlayerGestureMode.NONE && !mediaPlayerActivity.getGestureConsumed()) {
                    ExoPlayer exoPlayerImpl = mediaPlayerActivity.getPlayer();
                    if (exoPlayerImpl != null) {
                        // The boost needs a prepared player that is playing; otherwise the press
                        // does nothing.
                        if (!mediaPlayerActivity.isPrepared() || !exoPlayerImpl.isPlaying()) {
                            exoPlayerImpl = null;
                        }
                        if (exoPlayerImpl != null) {
                            mediaPlayerActivity.setGestureConsumed(true);
                            mediaPlayerActivity.setPlaybackSpeed(exoPlayerImpl.getPlaybackParameters().speed);
                            // The current speed is saved on the activity before it is replaced.
                            // The speed setting is stored as a percentage, and its default of 200
                            // gives 2.0x.
                            float speed = mediaPlayerActivity.getSharedPreferences("twig_prefs", 0).getInt("longpress_speed", 200) / 100.0f;
                            exoPlayerImpl.setPlaybackSpeed(speed);
                            MediaPlayerBinding mediaPlayerBinding = mediaPlayerActivity.binding;
                            if (mediaPlayerBinding == null) {
                                Intrinsics.throwUninitialized("b");
                                throw null;
                            }
                            int wholeSpeed = (int) speed;
                            // Whole speeds drop the decimal, so 2.0 shows as "2" while 1.5 stays
                            // "1.5".
                            String speedText = mediaPlayerActivity.getString(2131624720, speed == wholeSpeed ? String.valueOf(wholeSpeed) : String.valueOf(speed));
                            ((TextView) mediaPlayerBinding.speedLabel).setText(speedText);
                            MediaPlayerBinding mediaPlayerBinding2 = mediaPlayerActivity.binding;
                            if (mediaPlayerBinding2 != null) {
                                ((TextView) mediaPlayerBinding2.speedLabel).setVisibility(0);
                                return;
                            } else {
                                Intrinsics.throwUninitialized("b");
                                throw null;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                Intrinsics.checkParameterNotNull("e", e);
                // Text selection is attempted only on API level 35 or higher; lower levels ignore
                // the long press.
                if (Build.VERSION.SDK_INT >= 35) {
                    float x = e.getX();
                    float y = e.getY();
                    PdfStripView pdfStripView = (PdfStripView) this._ordinal;
                    Pair hit = null;
                    PdfPageRenderer document = pdfStripView.document;
                    if (document != null) {
                        float[] pageOffsets = pdfStripView.pageOffsets;
                        if (pageOffsets.length != 0) {
                            float docY = (y - pdfStripView.offsetY) / pdfStripView.scale;
                            // For example, with page offsets {0, 1000, 2000} a docY of 1500 misses
                            // with insertion point 2, giving page 1, while exactly 1000 finds page
                            // 1 directly. The result is clamped to the valid page range.
                            int found = ArrayUtil.binarySearch(pageOffsets, docY);
                            // A miss yields -(insertion point) - 1; the page is the one before the insertion point.
                            int page = CloseableUtil.coerceIn(found < 0 ? -found - 2 : found, 0, document.pageCount - 1);
                            float pageLeft = ((x - pdfStripView.offsetX) / pdfStripView.scale) - pdfStripView.getPageLeft(page);
                            float pageTop = docY - pdfStripView.pageOffsets[page];
                            // Only a point inside the page's own width and height starts a
                            // selection; margins and gaps between pages do not.
                            if (!(pageLeft < 0.0f) && !(pageTop < 0.0f) && !(pageLeft > pdfStripView.getPageWidth(page)) && !(pageTop > pdfStripView.getPageHeight(page))) {
                                hit = new Pair(Integer.valueOf(page), new PointF(pageLeft, pageTop));
                            }
                        }
                    }
                    if (hit != null) {
                        int intValue = ((Number) hit.getFirst()).intValue();
                        PointF pointF = (PointF) hit.getSecond();
                        // Selection starts as a single point, with both ends at the touch and the
                        // drag handle set to 2, before it is rendered.
                        pdfStripView.selectedPage = intValue;
                        pdfStripView.dragStart.set(pointF.x, pointF.y);
                        pdfStripView.dragEnd.set(pointF.x, pointF.y);
                        pdfStripView.dragHandle = 2;
                        pdfStripView.performHapticFeedback(0);
                        pdfStripView.requestSelectionRender();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                Intrinsics.checkParameterNotNull("event", e);
                SearchStripItem searchStripItem = (SearchStripItem) this._ordinal;
                // Performs a long click only when the item is disabled but still long-clickable.
                if (!searchStripItem.isEnabled() && searchStripItem.isLongClickable()) {
                    searchStripItem.performLongClick();
                    return;
                }
                return;
            case 4:
                Intrinsics.checkParameterNotNull("e", e);
                int flags = SqliteGridView.DEFAULT_FLAGS;
                ((SqliteGridView) this._ordinal).handleTap(e, true);
                return;
            case 5:
                Intrinsics.checkParameterNotNull("e", e);
                TreemapView treemapView = (TreemapView) this._ordinal;
                SearchHit tileHit = TreemapView.hitTest(treemapView, e.getX(), e.getY());
                if (tileHit != null) {
                    Function1 onLongTile = treemapView.getOnLongTile();
                    if (onLongTile != null) {
                        onLongTile.invoke(tileHit.entry);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                Intrinsics.checkParameterNotNull("e", e);
                ZoomableImageView zoomableImageView = (ZoomableImageView) this._ordinal;
                // The long-press callback runs only if the user has not zoomed with a double tap.
                if (!zoomableImageView.userZoomed) {
                    Function0 onLongPress = zoomableImageView.getOnLongPress();
                    if (onLongPress != null) {
                        onLongPress.invoke();
                        return;
                    }
                    return;
                }
                return;
            default:
                super.onLongPress(e);
                return;
        }
    }
}
