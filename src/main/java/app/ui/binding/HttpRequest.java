/*
 * Packs several unrelated roles into one class. The kind value and the constructor that ran decide
 * which role an instance plays. Kind 4 is an HTTP request value that can print itself and turn
 * back into a builder. Kinds 0 and 2 hold view references, kind 8 holds id tables that drive tint
 * lookup, kind 7 holds a task scheduler, and kind 5 caches one timeline per period id. The six
 * Object fields change meaning with the role, so each instance method casts them to what its role
 * stores, and calling it on another role fails with ClassCastException or NullPointerException.
 * Static helpers build color state lists and progress layer drawables, and match the player's
 * current position against queued period ids.
 */
package app.ui.binding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import builder.FrozenMapBuilder;

import checks.NullChecks;

import collection.IndexChecks;
import collection.MapFactory;

import color.ColorBlend;

import http.HeaderList;
import http.RequestBuilder2;
import http.RequestUrl;

import immutable.ArrayFrozenList;
import immutable.FrozenList;
import immutable.FrozenMap;
import immutable.ViewerOptions;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import media.MediaTimeline;
import media.TimelinePeriod;

import playback.PlaybackController;

import resource.ColorResources;

import shared.RequestContent;

import source.PeriodId;

import streams.StreamListener;

import tasks.TaskScheduler;

import timing.TimeUnits;

import tint.DrawableResources;
import tint.DrawableTintManager;
import tint.LoadItemsCoroutine;

import kotlin.Pair;

public final class HttpRequest {
    // Selects which of the merged roles this instance plays; only kind 4 prints as a request
    public final int kind;
    public final Object url;
    public Object method;
    public Object headers;
    public Object body;
    public Object tags;
    public Object extra;

    /**
     * Lets the caller choose kind freely, so the caller must pass field values of the types that
     * role's methods cast to.
     */
    public HttpRequest(Object url, Object method, Object headers, Object body, Object tags, Object extra, int kind) {
        this.kind = kind;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.tags = tags;
        this.extra = extra;
    }

    /**
     * Plain linear scan. An empty array gives false and a null array throws NullPointerException.
     * getTintList uses it to test membership in the id tables set by the no-argument constructor.
     */
    public static boolean arrayContains(int[] values, int value) {
        for (int candidate : values) {
            if (candidate == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds four state and color pairs in the order disabled, pressed, focused, default.
     * ColorStateList takes the first entry whose state set matches, so the empty default set has
     * to come last or it would shadow the others. Pressed and focused are computed the same way,
     * so they always get the same color.
     */
    public static ColorStateList createButtonColorStateList(Context context, int baseColor) {
        int[] colors = new int[4];
        int highlightColor = LoadItemsCoroutine.getThemeAttrColor(context, 2130903161);
        colors[0] = LoadItemsCoroutine.getDisabledThemeAttrColor(context, 2130903159);
        int[][] states = new int[4][];
        states[0] = LoadItemsCoroutine.DISABLED_STATE_SET;
        states[1] = LoadItemsCoroutine.PRESSED_STATE_SET;
        int pressedColor = ColorBlend.composite(highlightColor, baseColor);
        states[2] = LoadItemsCoroutine.FOCUSED_STATE_SET;
        int focusedColor = ColorBlend.composite(highlightColor, baseColor);
        states[3] = LoadItemsCoroutine.EMPTY_STATE_SET;
        colors[1] = pressedColor;
        colors[2] = focusedColor;
        colors[3] = baseColor;
        return new ColorStateList(states, colors);
    }

    /**
     * Returns the queued period id that matches where the player is now. A match needs the current
     * period uid plus either the ad being played or, during content, the next ad group after the
     * content position. The queue is searched in order and the first match wins. The fallback is
     * tried only when the queue is empty, and null comes back when nothing matches. The period
     * argument is reused as the output of getPeriod.
     */
    public static PeriodId findCurrentPeriodId(PlaybackController player, FrozenList queue, PeriodId fallbackPeriodId,
            TimelinePeriod period) {
        MediaTimeline timeline = player.getCurrentTimeline();
        int periodIndex = player.getCurrentPeriodIndex();
        Object periodUid;
        // An empty timeline yields a null uid. isMatchingPeriod then calls equals on a non-null
        // candidate uid with null, which gives false, so nothing in the queue matches.
        if (timeline.isEmpty()) {
            periodUid = null;
        } else {
            periodUid = timeline.getPeriodUid(periodIndex);
        }
        int adGroupIndex;
        // The next ad group only matters during content playback. getPeriod runs before its
        // argument is evaluated, so positionInWindowUs is read from the period it just filled. For
        // example, 2000 ms of content at a window offset of 500000 µs gives 2000000 - 500000 =
        // 1500000 µs into the period.
        if (!player.isPlayingAd() && !timeline.isEmpty()) {
            adGroupIndex = timeline.getPeriod(periodIndex, period, false).getAdGroupIndexAfterPositionUs(
                    TimeUnits.millisToMicros(player.getContentPosition()) - period.positionInWindowUs);
        } else {
            adGroupIndex = -1;
        }
        for (int i = 0; i < queue.size(); i++) {
            PeriodId candidate = (PeriodId) queue.get(i);
            if (isMatchingPeriod(candidate, periodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(),
                    player.getCurrentAdIndexInAdGroup(), adGroupIndex)) {
                return candidate;
            }
        }
        // The fallback counts only when the queue is empty. With a non-empty queue and no match
        // the result is null, even if the fallback would match.
        if (queue.isEmpty() && fallbackPeriodId != null && isMatchingPeriod(fallbackPeriodId, periodUid,
                player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(),
                adGroupIndex)) {
            return fallbackPeriodId;
        }
        return null;
    }

    /**
     * Builds a three-layer drawable for a progress bar: background, then secondary, then progress.
     * The background and progress layers share one source. The layers are tagged with the platform
     * background, secondaryProgress and progress ids so a ProgressBar can find them. A source is
     * used directly only when it is already a BitmapDrawable of exactly size by size pixels;
     * otherwise it is drawn into a new square ARGB_8888 bitmap.
     */
    public static LayerDrawable createTiledLayerDrawable(DrawableResources resources, Context context, int sizeResId) {
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(sizeResId);
        Drawable progressSource = resources.getDrawable(context, 2131165248);
        Drawable secondarySource = resources.getDrawable(context, 2131165249);
        BitmapDrawable backgroundLayer;
        BitmapDrawable progressLayer;
        if (progressSource instanceof BitmapDrawable && progressSource.getIntrinsicWidth() == dimensionPixelSize
                && progressSource.getIntrinsicHeight() == dimensionPixelSize) {
            backgroundLayer = (BitmapDrawable) progressSource;
            // A second BitmapDrawable over the same bitmap, so setting repeat tiling on the
            // progress layer leaves the background layer as it is.
            progressLayer = new BitmapDrawable(backgroundLayer.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // setBounds changes the source drawable's own bounds, so after this call it stays
            // sized to the square.
            progressSource.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            progressSource.draw(canvas);
            backgroundLayer = new BitmapDrawable(bitmap);
            progressLayer = new BitmapDrawable(bitmap);
        }
        // Only the progress layer repeats along x; the background and secondary layers keep their
        // default tiling.
        progressLayer.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryLayer;
        if (secondarySource instanceof BitmapDrawable && secondarySource.getIntrinsicWidth() == dimensionPixelSize
                && secondarySource.getIntrinsicHeight() == dimensionPixelSize) {
            secondaryLayer = (BitmapDrawable) secondarySource;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            secondarySource.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            secondarySource.draw(canvas);
            secondaryLayer = new BitmapDrawable(bitmap);
        }
        LayerDrawable layers = new LayerDrawable(new Drawable[]{backgroundLayer, secondaryLayer, progressLayer});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        return layers;
    }

    /**
     * Matches only when the uid is equal and one of two cases holds. In an ad, both the ad group
     * and the ad index must match. In content, the id must have no ad group (-1) and a
     * next-ad-group index equal to nextAdGroupIndex. For example, in content with nextAdGroupIndex
     * 2, an id with adGroupIndex -1 and nextAdGroupIndex 2 matches, but one with nextAdGroupIndex
     * 1 does not. A null periodId throws NullPointerException.
     */
    public static boolean isMatchingPeriod(PeriodId periodId, Object periodUid, boolean playingAd, int adGroupIndex,
            int adIndexInAdGroup, int nextAdGroupIndex) {
        boolean equals = periodId.periodUid.equals(periodUid);
        boolean noMatch = false;
        if (!equals) {
            return false;
        }
        int periodAdGroupIndex = periodId.adGroupIndex;
        return playingAd && periodAdGroupIndex == adGroupIndex && periodId.adIndexInAdGroup == adIndexInAdGroup
                || !playingAd && periodAdGroupIndex == -1 && periodId.nextAdGroupIndex == nextAdGroupIndex
                ? true : noMatch;
    }

    /**
     * Calls mutate first so the filter is not shared with other drawables built from the same
     * constant state. A null mode falls back to the default tint mode. The filter lookup runs
     * while holding the DrawableTintManager class lock.
     */
    public static void applyColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        Drawable mutated = drawable.mutate();
        if (mode == null) {
            mode = DrawableTintManager.DEFAULT_TINT_MODE;
        }
        PorterDuff.Mode defaultMode = DrawableTintManager.DEFAULT_TINT_MODE;
        PorterDuffColorFilter filter;
        synchronized (DrawableTintManager.class) {
            filter = DrawableResources.getPorterDuffColorFilter(color, mode);
        }
        mutated.setColorFilter(filter);
    }

    /**
     * Adds one period's timeline to the builder. It uses the new timeline when that timeline still
     * contains the period's uid, otherwise the timeline cached in headers for the same id. A null
     * id, or an id known to neither, adds nothing. headers must be a FrozenMap, as the kind-5
     * constructor sets it.
     */
    public void putTimeline(FrozenMapBuilder builder, PeriodId periodId, MediaTimeline timeline) {
        if (periodId == null) {
            return;
        }
        if (timeline.indexOfPeriod(periodId.periodUid) != -1) {
            builder.put(periodId, timeline);
        } else {
            MediaTimeline knownTimeline = (MediaTimeline) ((FrozenMap) headers).get(periodId);
            if (knownTimeline != null) {
                builder.put(periodId, knownTimeline);
            }
        }
    }

    /**
     * Maps a fixed set of ids to tint lists. Some get single color resources, some get state lists
     * built here from theme values, and ids found in the method, tags or extra tables get shared
     * lists. Everything else gets null. The tables are cast to int[], so only an instance built by
     * the no-argument constructor can reach those checks without failing.
     */
    public ColorStateList getTintList(Context context, int resId) {
        if (resId == 2131165205) {
            return ColorResources.getColorStateList(context, 2131034133);
        }
        if (resId == 2131165251) {
            return ColorResources.getColorStateList(context, 2131034136);
        }
        if (resId == 2131165250) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList themeColors = LoadItemsCoroutine.getThemeAttrColorStateList(context, 2130903166);
            // With a stateful theme list, the disabled and default colors come from that list.
            // Otherwise the disabled color comes from getDisabledThemeAttrColor and the default is
            // read as a plain color. The checked color is read the same way in both branches, and
            // the empty default set stays last in both.
            if (themeColors != null && themeColors.isStateful()) {
                // states[0] is assigned inside the argument, so the disabled set is both stored
                // and used for the lookup. The 0 is returned only if no entry of the list matches
                // that set.
                colors[0] = themeColors.getColorForState(states[0] = LoadItemsCoroutine.DISABLED_STATE_SET, 0);
                states[1] = LoadItemsCoroutine.CHECKED_STATE_SET;
                colors[1] = LoadItemsCoroutine.getThemeAttrColor(context, 2130903160);
                states[2] = LoadItemsCoroutine.EMPTY_STATE_SET;
                colors[2] = themeColors.getDefaultColor();
            } else {
                states[0] = LoadItemsCoroutine.DISABLED_STATE_SET;
                colors[0] = LoadItemsCoroutine.getDisabledThemeAttrColor(context, 2130903166);
                states[1] = LoadItemsCoroutine.CHECKED_STATE_SET;
                colors[1] = LoadItemsCoroutine.getThemeAttrColor(context, 2130903160);
                states[2] = LoadItemsCoroutine.EMPTY_STATE_SET;
                colors[2] = LoadItemsCoroutine.getThemeAttrColor(context, 2130903166);
            }
            return new ColorStateList(states, colors);
        }
        if (resId == 2131165193) {
            return createButtonColorStateList(context, LoadItemsCoroutine.getThemeAttrColor(context, 2130903159));
        }
        if (resId == 2131165187) {
            // A base color of 0 makes the default state fully transparent, while pressed and
            // focused still get the composited highlight.
            return createButtonColorStateList(context, 0);
        }
        if (resId == 2131165192) {
            return createButtonColorStateList(context, LoadItemsCoroutine.getThemeAttrColor(context, 2130903157));
        }
        // These two ids skip the table checks and both fall through to the color resource returned
        // at the end.
        if (resId != 2131165246 && resId != 2131165247) {
            if (arrayContains((int[]) method, resId)) {
                return LoadItemsCoroutine.getThemeAttrColorStateList(context, 2130903162);
            }
            if (arrayContains((int[]) tags, resId)) {
                return ColorResources.getColorStateList(context, 2131034132);
            }
            if (arrayContains((int[]) extra, resId)) {
                return ColorResources.getColorStateList(context, 2131034131);
            }
            if (resId == 2131165243) {
                return ColorResources.getColorStateList(context, 2131034134);
            }
            return null;
        }
        return ColorResources.getColorStateList(context, 2131034135);
    }

    /**
     * Lowercases with Locale.ROOT so the key does not change with the device locale; the Turkish
     * dotted and dotless i are the usual example. Keys stored in tags must already be lowercase to
     * be found. An absent key returns null.
     */
    public String getByLowerCaseKey(String key) {
        String lowerKey = key.toLowerCase(Locale.ROOT);
        NullChecks.checkExpressionNotNull("toLowerCase(...)", lowerKey);
        return (String) ((Map) tags).get(lowerKey);
    }

    /**
     * Fills a new builder from this request. url, method and body are assigned as they are. tags
     * goes through MapFactory.toMutableMap, or becomes a new LinkedHashMap when empty. headers
     * comes from the header list's own newBuilder. Only meaningful for kind 4, whose fields have
     * these types.
     */
    public RequestBuilder2 newBuilder() {
        RequestBuilder2 builder = new RequestBuilder2(0);
        builder.tags = new LinkedHashMap<>();
        builder.url = (RequestUrl) url;
        builder.method = (String) method;
        builder.body = (RequestContent) body;
        Map tagMap = (Map) tags;
        builder.tags = tagMap.isEmpty() ? new LinkedHashMap<>() : MapFactory.toMutableMap(tagMap);
        builder.headers = ((HeaderList) headers).newBuilder();
        return builder;
    }

    /**
     * Rebuilds the period-to-timeline map in headers from scratch. With an empty queue in method,
     * it keeps the timelines for tags, extra and body. Otherwise it keeps every queued id plus
     * body when body is not queued. The equality checks stop any id from being put twice. Ids
     * whose period is missing from both the new timeline and the old map drop out.
     */
    public void updateTimelines(MediaTimeline timeline) {
        FrozenMapBuilder builder = FrozenMap.builder();
        if (((FrozenList) method).isEmpty()) {
            putTimeline(builder, (PeriodId) tags, timeline);
            if (!Objects.equals((PeriodId) extra, (PeriodId) tags)) {
                putTimeline(builder, (PeriodId) extra, timeline);
            }
            if (!Objects.equals((PeriodId) body, (PeriodId) tags) && !Objects.equals((PeriodId) body, (PeriodId) extra)) {
                putTimeline(builder, (PeriodId) body, timeline);
            }
        } else {
            for (int i = 0; i < ((FrozenList) method).size(); i++) {
                putTimeline(builder, (PeriodId) ((FrozenList) method).get(i), timeline);
            }
            if (!((FrozenList) method).contains((PeriodId) body)) {
                putTimeline(builder, (PeriodId) body, timeline);
            }
        }
        // putTimeline reads the old map from headers, so the new map may replace it only after
        // every lookup is done.
        headers = builder.build(true);
    }

    @Override
    public String toString() {
        // Only kind 4 has a method string, a RequestUrl, a header list and a tag map to print;
        // every other kind uses the default form.
        switch (kind) {
            case 4:
                {
                    StringBuilder builder = new StringBuilder("Request{method=");
                    builder.append((String) method);
                    builder.append(", url=");
                    builder.append((RequestUrl) url);
                    HeaderList headerList = (HeaderList) this.headers;
                    // Headers are printed only when present, as name:value pairs separated by
                    // commas, e.g. two headers give [A:1, B:2].
                    if (headerList.size() != 0) {
                        builder.append(", headers=[");
                        Iterator iterator = headerList.iterator();
                        int index = 0;
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            int nextIndex = index + 1;
                            // index turns negative only after int overflow; that case is passed to
                            // IndexChecks.throwIndexOverflow.
                            if (index < 0) {
                                IndexChecks.throwIndexOverflow();
                                throw null;
                            }
                            Pair header = (Pair) next;
                            String name = (String) header.getFirst();
                            String value = (String) header.getSecond();
                            if (index > 0) {
                                builder.append(", ");
                            }
                            builder.append(name);
                            builder.append(':');
                            builder.append(value);
                            index = nextIndex;
                        }
                        builder.append(']');
                    }
                    Map tagMap = (Map) tags;
                    // Tags appear only when the map is non-empty, in the map's own toString form.
                    if (!tagMap.isEmpty()) {
                        builder.append(", tags=");
                        builder.append(tagMap);
                    }
                    String result = builder.append('}').toString();
                    NullChecks.checkExpressionNotNull("StringBuilder().apply(builderAction).toString()", result);
                    return result;
                }
            default:
                // Falls back to Object's class-name@hash form.
                return super.toString();
        }
    }

    /**
     * Kind 3 keeps strings, maps and a stream untyped. getByLowerCaseKey on such an instance reads
     * the tags map passed here.
     */
    public HttpRequest(String url, String method, String headers, Map body, Map tags, InputStream extra, String label) {
        kind = 3;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.tags = tags;
        this.extra = extra;
    }

    /**
     * Kind 4 checks only url and method for null. toString and newBuilder cast and dereference
     * headers and tags, so both need real values for those methods to work. extra stays null.
     */
    public HttpRequest(RequestUrl url, String method, HeaderList headers, RequestContent body, Map tags) {
        kind = 4;
        NullChecks.checkParameterNotNull("url", url);
        NullChecks.checkParameterNotNull("method", method);
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.tags = tags;
    }

    /**
     * Kind 0 stores views, so the request-named fields hold a list, a progress bar, texts and a
     * toolbar here.
     */
    public HttpRequest(LinearLayout layout, RecyclerView recyclerView, ProgressBar progressBar, TextView firstText,
            TextView secondText, Toolbar toolbar, TextView thirdText) {
        kind = 0;
        this.url = recyclerView;
        method = progressBar;
        this.headers = firstText;
        this.body = secondText;
        this.extra = toolbar;
        tags = thirdText;
    }

    /**
     * Kind 2 stores form views in the request-named fields; method and tags hold EditTexts here,
     * not a string and a map.
     */
    public HttpRequest(LinearLayout layout, CheckBox checkBox, EditText firstInput, EditText secondInput,
            ImageView icon, RadioGroup radioGroup, TextView label, TextView firstText, TextView secondText) {
        kind = 2;
        this.url = checkBox;
        method = firstInput;
        tags = secondInput;
        this.extra = radioGroup;
        this.headers = firstText;
        this.body = secondText;
    }

    /**
     * Kind 8 fills every field with a fixed table of ids; getTintList reads the method, tags and
     * extra tables from this instance.
     */
    public HttpRequest() {
        kind = 8;
        url = new int[]{2131165261, 2131165259, 2131165185};
        method = new int[]{2131165209, 2131165244, 2131165216, 2131165211, 2131165212, 2131165215, 2131165214};
        headers = new int[]{2131165258, 2131165260, 2131165202, 2131165254, 2131165255, 2131165256, 2131165257};
        body = new int[]{2131165234, 2131165200, 2131165233};
        tags = new int[]{2131165252, 2131165262};
        extra = new int[]{2131165188, 2131165194, 2131165189, 2131165195};
    }

    /**
     * Kind 7 keeps the scheduler in url and sets extra to StreamListener.REFUSE_INCOMING; the
     * remaining fields stay null.
     */
    public HttpRequest(TaskScheduler taskRunner) {
        kind = 7;
        NullChecks.checkParameterNotNull("taskRunner", taskRunner);
        this.url = taskRunner;
        extra = StreamListener.REFUSE_INCOMING;
    }

    /**
     * Kind 5 starts with an empty queue in method and an empty timeline map in headers. body, tags
     * and extra stay null until set, and putTimeline skips null ids, so updateTimelines works on a
     * fresh instance.
     */
    public HttpRequest(TimelinePeriod period) {
        kind = 5;
        this.url = period;
        ViewerOptions defaultOptions = FrozenList.DEFAULT_OPTIONS;
        method = ArrayFrozenList.EMPTY;
        headers = FrozenMap.EMPTY;
    }
}
