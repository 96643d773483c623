/*
 * Groups unrelated callbacks in one class, and the classId fixed at construction picks the body
 * each interface method runs. apply turns media cues into Bundles and back: id 12 writes and id 11
 * reads, using the same keys and span type codes, so a written cue reads back with equal fields.
 * It also maps timed values, named values and background colors. createExtractors hands out a
 * fresh single extractor for subtitles, metadata or playlists, and onApplyWindowInsets pads a
 * view. invoke sends player events to listeners, and planTransfer answers OVERWRITE for every pair
 * of files.
 */
package app.anim;

import app.check.CloseableUtil;
import app.common.NamedValue;
import app.common.ServiceListener;
import app.core.AppGlobals;
import app.core.TimedValue;
import app.dialog.AlertDialogBuilder;
import app.error.NoWhenBranch;
import app.event.ErrorEvent;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import app.extractor.impl.TypedExtractor;
import app.extractor.impl.SrtExtractor;
import app.extractor.impl.SsaExtractor;
import app.extractor.impl.TtmlExtractor;
import app.extractor.impl.WebVttExtractor;
import app.factory.MultiFactory;
import app.fs2.CancelSignal;
import app.fs2.ConflictResolution;
import app.fs2.TransferPlanner;
import app.fs2.XFile;
import app.list.PlaylistItem;
import app.list.PlaylistLoader;
import app.meta.MetadataExtractor;
import app.misc.FallbackExtractor;
import app.observe.FixedClock;
import app.observe.ObservableHost;
import androidx.media3.common.util.ListenerSet;
import app.player.PlayerEventDispatcher;
import app.player.PlayerListener;
import androidx.activity.result.ActivityResultCallback;
import app.text.ColorSpan;
import app.text.Cue;
import app.text.FontSpan;
import app.text.ItalicSpan;
import app.text.SpanUtil;
import app.text.VoiceSpan;
import app.ui.PgsSupportingFactory;
import com.google.common.base.Function;
import app.util.wrapper.MultiWrapper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout.Alignment;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.dormeno.app.ui.PlaylistActivity;
import com.dormeno.app.ui.WebsiteActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.graphics.Insets;

/**
 * STAYS OUT (not built). The library ids and interfaces of CueBundleAdapter, moved here unchanged
 * (media3 cue bundles, extractors and player events, window insets); nothing of the program creates
 * them. Ids 10 (the signal that never cancels) and 14 (M2TS extractors) stand in CueBundleAdapter.
 *
 * One instance runs one callback body per interface, chosen by classId. Any id a method does not
 * list falls to that method's default branch, so an id meant for one interface still runs the
 * default of every other.
 */
public final class CueBundleAdapterDetached implements Function, ExtractorsFactory, TransferPlanner, OnApplyWindowInsetsListener, ActivityResultCallback, ListenerSet.Event {
    // Selects which of the merged callback bodies this instance runs.
    public final /* synthetic */ int classId;

    /**
     * The id is the only state and never changes, so each instance keeps the same behaviour in
     * every method.
     */
    public /* synthetic */ CueBundleAdapterDetached(int i) {
        this.classId = i;
    }

    @Override // app.anim.ChoiceAdapter
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Id 15 pads only top and bottom and passes the incoming insets on unchanged. Every other
        // id pads all four sides and returns WindowInsetsCompat.b instead.
        switch (this.classId) {
            case 15:
                int i = PlaylistActivity.INITIAL_STATE;
                Insets f = windowInsetsCompat.getInsets(7);
                view.setPadding(0, f.top, 0, f.bottom);
                break;
            default:
                Uri uri = WebsiteActivity.DEFAULT_URI;
                Insets f2 = windowInsetsCompat.getInsets(8);
                view.setPadding(f2.left, f2.top, f2.right, f2.bottom);
                // Returning the consumed insets means child views receive no further insets from
                // this dispatch.
                windowInsetsCompat = WindowInsetsCompat.CONSUMED;
                break;
        }
        return windowInsetsCompat;
    }

    @Override // app.fs2.TransferPlanner
    public final ConflictResolution planTransfer(XFile xFile, XFile xFile2) {
        // The two files are not inspected, so every conflict is resolved by overwriting.
        return ConflictResolution.OVERWRITE;
    }

    /**
     * Each id converts obj to one result type, and an id with no case builds a
     * PlayerEventDispatcher.
     */
    @Override // app.util.Converter
    public final Object apply(Object obj) {
        Bundle bundle;
        CharSequence charSequence;
        float f;
        int i;
        int i2;
        float f2;
        int i3;
        float f3;
        int i4;
        float f4;
        int i5;
        float f5;
        float f6;
        int i6;
        int i7;
        boolean z = true;
        switch (this.classId) {
            case 5:
                // Only a cast, so a non-PlaylistItem throws ClassCastException.
                return (PlaylistItem) obj;
            case 11:
                Bundle bundle3 = (Bundle) obj;
                charSequence = bundle3.getCharSequence(Cue.KEY_TEXT);
                if (charSequence != null) {
                    // Spans are added only when both the text and the span list exist. Plain text
                    // comes back as the original CharSequence.
                    ArrayList parcelableArrayList = bundle3.getParcelableArrayList(Cue.KEY_SPANS);
                    if (parcelableArrayList != null) {
                        SpannableString valueOf = SpannableString.valueOf(charSequence);
                        Iterator it = parcelableArrayList.iterator();
                        while (it.hasNext()) {
                            Bundle bundle4 = (Bundle) it.next();
                            int i8 = bundle4.getInt(SpanUtil.KEY_START);
                            int i9 = bundle4.getInt(SpanUtil.KEY_END);
                            int i10 = bundle4.getInt(SpanUtil.KEY_FLAGS);
                            // The type defaults to -1, so a span bundle without a type adds no
                            // span.
                            int i11 = bundle4.getInt(SpanUtil.KEY_TYPE, -1);
                            Bundle bundle5 = bundle4.getBundle(SpanUtil.KEY_BUNDLE);
                            // The type codes 1 to 4 mean voice, color, italic and font, the same
                            // codes case 12 writes.
                            if (i11 != 1) {
                                if (i11 != 2) {
                                    if (i11 != 3) {
                                        if (i11 == 4) {
                                            // A missing family or extra bundle throws here instead
                                            // of producing a font span with no name.
                                            valueOf.setSpan(new FontSpan(Objects.requireNonNull(bundle5.getString(FontSpan.KEY_FAMILY))), i8, i9, i10);
                                        }
                                    } else {
                                        valueOf.setSpan(new ItalicSpan(), i8, i9, i10);
                                    }
                                } else {
                                    valueOf.setSpan(new ColorSpan(bundle5.getInt(ColorSpan.KEY_RED), bundle5.getInt(ColorSpan.KEY_GREEN), bundle5.getInt(ColorSpan.KEY_BLUE)), i8, i9, i10);
                                }
                            } else {
                                valueOf.setSpan(new VoiceSpan(Objects.requireNonNull(bundle5.getString(VoiceSpan.KEY_VOICE)), bundle5.getInt(VoiceSpan.KEY_VALUE)), i8, i9, i10);
                            }
                        }
                        charSequence = valueOf;
                    }
                } else {
                    charSequence = null;
                }
                Alignment alignment3 = (Alignment) bundle3.getSerializable(Cue.KEY_TEXT_ALIGNMENT);
                if (alignment3 == null) {
                    alignment3 = null;
                }
                Alignment alignment4 = (Alignment) bundle3.getSerializable(Cue.KEY_MULTI_ROW_ALIGNMENT);
                if (alignment4 == null) {
                    alignment4 = null;
                }
                // A Parcelable bitmap is used first, and otherwise PNG bytes are decoded. When
                // either is present the text is set to null, so a cue carries a bitmap or text,
                // not both. Bytes that fail to decode leave both null.
                Bitmap bitmap = (Bitmap) bundle3.getParcelable(Cue.KEY_BITMAP);
                if (bitmap == null) {
                    byte[] byteArray = bundle3.getByteArray(Cue.KEY_BITMAP_BYTES);
                    if (byteArray != null) {
                        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        charSequence = null;
                    } else {
                        bitmap = null;
                    }
                } else {
                    charSequence = null;
                }
                // Line and line type are read only as a pair. If either key is missing, both take
                // the unset values, -Float.MAX_VALUE and Integer.MIN_VALUE. Text size is handled
                // the same way below.
                String str = Cue.KEY_LINE;
                if (bundle3.containsKey(str)) {
                    String str2 = Cue.KEY_LINE_TYPE;
                    if (bundle3.containsKey(str2)) {
                        float f7 = bundle3.getFloat(str);
                        i4 = bundle3.getInt(str2);
                        f3 = f7;
                    } else {
                        f3 = -3.4028235E38f;
                        i4 = Integer.MIN_VALUE;
                    }
                } else {
                    f3 = -3.4028235E38f;
                    i4 = Integer.MIN_VALUE;
                }
                // Each remaining field falls back to its own unset value when its key is absent:
                // Integer.MIN_VALUE for anchors, -Float.MAX_VALUE for floats.
                String str3 = Cue.KEY_LINE_ANCHOR;
                if (bundle3.containsKey(str3)) {
                    i5 = bundle3.getInt(str3);
                } else {
                    i5 = Integer.MIN_VALUE;
                }
                String str4 = Cue.KEY_POSITION;
                if (bundle3.containsKey(str4)) {
                    f4 = bundle3.getFloat(str4);
                } else {
                    f4 = -3.4028235E38f;
                }
                String str5 = Cue.KEY_POSITION_ANCHOR;
                if (bundle3.containsKey(str5)) {
                    i3 = bundle3.getInt(str5);
                } else {
                    i3 = Integer.MIN_VALUE;
                }
                String str6 = Cue.KEY_TEXT_SIZE;
                if (bundle3.containsKey(str6)) {
                    String str7 = Cue.KEY_TEXT_SIZE_TYPE;
                    if (bundle3.containsKey(str7)) {
                        float f8 = bundle3.getFloat(str6);
                        i2 = bundle3.getInt(str7);
                        f = f8;
                    } else {
                        f = -3.4028235E38f;
                        i2 = Integer.MIN_VALUE;
                    }
                } else {
                    f = -3.4028235E38f;
                    i2 = Integer.MIN_VALUE;
                }
                String str8 = Cue.KEY_SIZE;
                if (bundle3.containsKey(str8)) {
                    f5 = bundle3.getFloat(str8);
                } else {
                    f5 = -3.4028235E38f;
                }
                String str9 = Cue.KEY_BITMAP_HEIGHT;
                if (bundle3.containsKey(str9)) {
                    f2 = bundle3.getFloat(str9);
                } else {
                    f2 = -3.4028235E38f;
                }
                // windowColorSet ends true only when the color key is present and the set flag is
                // true. A stored color with no flag gives false, and the color stays the default
                // -16777216 when its key is missing.
                String str10 = Cue.KEY_WINDOW_COLOR;
                if (bundle3.containsKey(str10)) {
                    i6 = bundle3.getInt(str10);
                } else {
                    i6 = -16777216;
                    z = false;
                }
                String str11 = Cue.KEY_WINDOW_COLOR_SET;
                if (!bundle3.getBoolean(str11, false)) {
                    z = false;
                }
                String str12 = Cue.KEY_TEXT_COLOR;
                if (bundle3.containsKey(str12)) {
                    i7 = bundle3.getInt(str12);
                } else {
                    i7 = Integer.MIN_VALUE;
                }
                // Shadow and background color default to 0, not to an unset sentinel.
                String str13 = Cue.KEY_SHADOW;
                if (bundle3.containsKey(str13)) {
                    f6 = bundle3.getFloat(str13);
                } else {
                    f6 = 0.0f;
                }
                String str14 = Cue.KEY_BACKGROUND_COLOR;
                if (bundle3.containsKey(str14)) {
                    i = bundle3.getInt(str14);
                } else {
                    i = 0;
                }
                // The argument order has to match the Cue constructor. Swapping two floats or two
                // ints of the same type would still compile but mix up the fields.
                return new Cue(charSequence, alignment3, alignment4, bitmap, f3, i4, i5, f4, i3, i2, f, f5, f2, z, i6, i7, f6, i);
            // Writes every field of the cue into a new Bundle in the form case 11 reads.
            case 12:
                Cue cue = (Cue) obj;
                bundle = new Bundle();
                CharSequence charSequence2 = cue.text;
                if (charSequence2 != null) {
                    bundle.putCharSequence(Cue.KEY_TEXT, charSequence2);
                    // Only Spanned text gets a span list. getSpans over the full length collects
                    // spans anywhere in the text, grouped by type in the order voice, color,
                    // italic, font.
                    if (charSequence2 instanceof Spanned) {
                        Spanned spanned = (Spanned) charSequence2;
                        String startKey = SpanUtil.KEY_START;
                        ArrayList arrayList = new ArrayList();
                        for (VoiceSpan voiceSpan : spanned.getSpans(0, spanned.length(), VoiceSpan.class)) {
                            voiceSpan.getClass();
                            Bundle bundle6 = new Bundle();
                            bundle6.putString(VoiceSpan.KEY_VOICE, voiceSpan.voice);
                            bundle6.putInt(VoiceSpan.KEY_VALUE, voiceSpan.value);
                            arrayList.add(SpanUtil.toBundle(spanned, voiceSpan, 1, bundle6));
                        }
                        for (ColorSpan colorSpan : spanned.getSpans(0, spanned.length(), ColorSpan.class)) {
                            colorSpan.getClass();
                            Bundle bundle7 = new Bundle();
                            bundle7.putInt(ColorSpan.KEY_RED, colorSpan.red);
                            bundle7.putInt(ColorSpan.KEY_GREEN, colorSpan.green);
                            bundle7.putInt(ColorSpan.KEY_BLUE, colorSpan.blue);
                            arrayList.add(SpanUtil.toBundle(spanned, colorSpan, 2, bundle7));
                        }
                        for (ItalicSpan italicSpan : spanned.getSpans(0, spanned.length(), ItalicSpan.class)) {
                            // Italic spans need no extra data, so they pass a null bundle, and the
                            // reader does not look at one for type 3.
                            arrayList.add(SpanUtil.toBundle(spanned, italicSpan, 3, null));
                        }
                        for (FontSpan fontSpan : spanned.getSpans(0, spanned.length(), FontSpan.class)) {
                            fontSpan.getClass();
                            Bundle bundle8 = new Bundle();
                            bundle8.putString(FontSpan.KEY_FAMILY, fontSpan.family);
                            arrayList.add(SpanUtil.toBundle(spanned, fontSpan, 4, bundle8));
                        }
                        // An empty span list is not written, so the reader returns the text
                        // without building a SpannableString.
                        if (!arrayList.isEmpty()) {
                            bundle.putParcelableArrayList(Cue.KEY_SPANS, arrayList);
                        }
                    }
                }
                // All scalar fields are written unconditionally, unset sentinels included. The
                // reader's containsKey checks then all succeed, and values such as
                // Integer.MIN_VALUE come back unchanged.
                bundle.putSerializable(Cue.KEY_TEXT_ALIGNMENT, cue.textAlignment);
                bundle.putSerializable(Cue.KEY_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment);
                bundle.putFloat(Cue.KEY_LINE, cue.line);
                bundle.putInt(Cue.KEY_LINE_TYPE, cue.lineType);
                bundle.putInt(Cue.KEY_LINE_ANCHOR, cue.lineAnchor);
                bundle.putFloat(Cue.KEY_POSITION, cue.position);
                bundle.putInt(Cue.KEY_POSITION_ANCHOR, cue.positionAnchor);
                bundle.putInt(Cue.KEY_TEXT_SIZE_TYPE, cue.textSizeType);
                bundle.putFloat(Cue.KEY_TEXT_SIZE, cue.textSize);
                bundle.putFloat(Cue.KEY_SIZE, cue.size);
                bundle.putFloat(Cue.KEY_BITMAP_HEIGHT, cue.bitmapHeight);
                bundle.putBoolean(Cue.KEY_WINDOW_COLOR_SET, cue.windowColorSet);
                bundle.putInt(Cue.KEY_WINDOW_COLOR, cue.windowColor);
                bundle.putInt(Cue.KEY_TEXT_COLOR, cue.textColor);
                bundle.putFloat(Cue.KEY_SHADOW, cue.shadow);
                bundle.putInt(Cue.KEY_BACKGROUND_COLOR, cue.backgroundColor);
                Bitmap bitmap2 = cue.bitmap;
                if (bitmap2 != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The bitmap is stored as PNG bytes, not as a Parcelable, so the reader takes
                    // its decode path. requireSuccess is given compress's result, so a failed
                    // encode does not go unnoticed.
                    CloseableUtil.requireSuccess(bitmap2.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream));
                    bundle.putByteArray(Cue.KEY_BITMAP_BYTES, byteArrayOutputStream.toByteArray());
                }
                return bundle;
            case 13:
                // The sentinel Long.MIN_VALUE + 1 becomes 0. Any other time, such as 5000, is
                // returned unchanged and boxed.
                long j = ((TimedValue) obj).timeUs;
                if (j == -9223372036854775807L) {
                    j = 0;
                }
                return Long.valueOf(j);
            case 18:
                NamedValue namedValue = (NamedValue) obj;
                // Joins name and value with a colon and space, so name Title and value Song give
                // Title: Song.
                return namedValue.name + ": " + namedValue.value;
            case 24:
                return Integer.valueOf(((Cue) obj).backgroundColor);
            default:
                // Any obj that is not an ObservableHost throws ClassCastException here, including
                // one passed under an extractor or insets id.
                return new PlayerEventDispatcher((ObservableHost) obj);
        }
    }


    @Override // app.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        ((Boolean) obj).booleanValue();
        Uri uri2 = WebsiteActivity.DEFAULT_URI;
    }

    @Override // app.extractor.ExtractorsProvider
    public final Extractor[] createExtractors() {
        // The factory is read once per call and shared by the ids that build a playlist loader or
        // a typed extractor.
        MultiFactory multiFactory = AppGlobals.factory;
        switch (this.classId) {
            case 6:
                return new Extractor[]{new PlaylistLoader(16, multiFactory)};
            case 7:
                return new Extractor[]{new MetadataExtractor()};
            case 19:
                return new Extractor[]{new SrtExtractor()};
            case 20:
                return new Extractor[]{new SsaExtractor()};
            case 21:
                return new Extractor[]{new TtmlExtractor()};
            case 22:
                return new Extractor[]{new WebVttExtractor()};
            case 23:
                // The typed extractor gets a clock fixed at 0 instead of a running one.
                return new Extractor[]{new TypedExtractor(1, multiFactory, new FixedClock(0L), new AlertDialogBuilder(0, 6))};
            default:
                // Every id not listed, including cue and insets ids, gets a FallbackExtractor.
                return new Extractor[]{new FallbackExtractor()};
        }
    }

    @Override // app.observe.ObservableListener
    public final void invoke(Object obj) {
        // Each id sends a different event to a different listener type. The cast fails if obj does
        // not match the id.
        switch (this.classId) {
            case 27:
                ((ServiceListener) obj).onError(new ErrorEvent(2, new NoWhenBranch("Player release timed out.", 0), 1003));
                return;
            case 28:
                ((ServiceListener) obj).onFinished();
                return;
            default:
                ((PlayerListener) obj).getClass();
                return;
        }
    }
}
