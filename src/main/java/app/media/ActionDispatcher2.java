/*
 * Turns one argument into a result through one of twenty-one small branches chosen by caseIndex.
 * The branches format bytes as two hex digits, test string prefixes, build text for pairs and
 * sections, and forward seek or skip requests to PlaybackManager. Others filter files by audio or
 * image type, pull text from a PDF page, apply an app locale, URI-encode strings and post actions
 * to the main handler. Case 4 formats each of its rows through ENTRY_LINE_FORMAT, so those two
 * constants are used together. Several branches only check or read their argument and return Unit.
 */
package app.media;

import android.graphics.pdf.content.PdfPageTextContent;
import android.net.Uri;
import android.os.Build;

import app.anim.DispatchRunnable;
import app.adapter.LocaleListHelper;
import app.adapter.LocaleManagerHelper;
import app.adapter.ThemeManager;
import app.dialogs.FileActions;
import app.dialogs.Section;
import app.fs2.XFile;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import lang.Intrinsics;
import positions.SeekHandler;
import app.util.HashUtils;
import text.StringUtils2;
import kotlin.Pair;
import kotlin.Unit;
import collections.CollectionUtils;
import locale.LocaleListCompat;

import java.util.Arrays;
import java.util.Objects;

/**
 * One callback class whose behaviour is chosen by caseIndex. Each constant below is a shared
 * instance for one case, and all of them pass 1 to Lambda.
 */
public final class ActionDispatcher2 extends Lambda implements Function1 {
    /**
     * Picks the branch in invoke. Values 0 to 19 have their own cases, and 20 or any other value
     * falls to the default branch, which treats the argument as a Function0.
     */
    public final int caseIndex;

    public static final ActionDispatcher2 HEX_BYTE_FORMAT = new ActionDispatcher2(1, 0);
    public static final ActionDispatcher2 EXT_PREFIX_CHECK = new ActionDispatcher2(1, 1);
    public static final ActionDispatcher2 CONSUME_UNIT_A = new ActionDispatcher2(1, 2);
    public static final ActionDispatcher2 ENTRY_LINE_FORMAT = new ActionDispatcher2(1, 3);
    public static final ActionDispatcher2 ENTRY_WRAP_FORMAT = new ActionDispatcher2(1, 4);
    public static final ActionDispatcher2 CONSUME_BYTES = new ActionDispatcher2(1, 5);
    public static final ActionDispatcher2 NUMBER_TO_INT = new ActionDispatcher2(1, 6);
    public static final ActionDispatcher2 SET_LONG_POSITION = new ActionDispatcher2(1, 7);
    public static final ActionDispatcher2 TOGGLE_PLAYBACK = new ActionDispatcher2(1, 8);
    public static final ActionDispatcher2 SET_LONG_POSITION_ALT = new ActionDispatcher2(1, 9);
    public static final ActionDispatcher2 TRACK_LIST_CHECK = new ActionDispatcher2(1, 10);
    public static final ActionDispatcher2 TRACK_LIST_FILTER = new ActionDispatcher2(1, 11);
    public static final ActionDispatcher2 X_PREFIX_CHECK = new ActionDispatcher2(1, 12);
    public static final ActionDispatcher2 PDF_TEXT_EXTRACT = new ActionDispatcher2(1, 13);
    public static final ActionDispatcher2 APPLY_APP_LOCALE = new ActionDispatcher2(1, 14);
    public static final ActionDispatcher2 URI_ENCODE = new ActionDispatcher2(1, 15);
    public static final ActionDispatcher2 APPEND_NEWLINE = new ActionDispatcher2(1, 16);
    public static final ActionDispatcher2 HEX_BYTE_FORMAT_ALT = new ActionDispatcher2(1, 17);
    public static final ActionDispatcher2 CONSUME_LONG = new ActionDispatcher2(1, 18);
    public static final ActionDispatcher2 HEX_BYTE_FORMAT_ALT2 = new ActionDispatcher2(1, 19);
    public static final ActionDispatcher2 POST_ACTION = new ActionDispatcher2(1, 20);

    @Override
    public Object invoke(Object object) {
        switch (this.caseIndex) {
            case 0:
                // The number is narrowed to a byte before formatting, so 10 prints "0a", and 255
                // and -1 both print "ff".
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) object).byteValue())}, 1));

            case 1:
                String candidate = (String) object;
                Intrinsics.checkNotNullParameter("it", candidate);
                // Returns a boxed Boolean, so this constant can be used directly as a filter
                // predicate over strings.
                return Boolean.valueOf(StringUtils2.startsWith(candidate, "ext:", false));

            case 2:
                // Case 2 only rejects a null snapshot and otherwise does nothing.
                Intrinsics.checkNotNullParameter("it", (SnapshotData) object);
                return Unit.INSTANCE;

            case 3:
                Pair pair = (Pair) object;
                Intrinsics.checkNotNullParameter("it", pair);
                // Builds an indented "key: value" line, for example Pair("size", 12) becomes "
                // size: 12".
                StringBuilder sb = new StringBuilder("  ");
                sb.append(pair.getFirst());
                sb.append(": ");
                sb.append(pair.getSecond());
                return sb.toString();

            case 4:
                Section section = (Section) object;
                Intrinsics.checkNotNullParameter("s", section);
                // The result is the section title, a newline, then every row formatted by
                // ENTRY_LINE_FORMAT and joined with newlines, so each row appears as its own
                // indented line under the title.
                return HashUtils.concat(new StringBuilder(), section.title, "\n", CollectionUtils.joinToString(section.rows, "\n", ENTRY_LINE_FORMAT, 30));

            case 5:
                // Case 5 only rejects a null byte array and returns Unit.
                Intrinsics.checkNotNullParameter("it", (byte[]) object);
                return Unit.INSTANCE;

            case 6:
                return Integer.valueOf(((Number) object).intValue());

            case 7:
                // Cases 7 and 9 behave identically. The position goes to the PlaybackManager seek
                // handler when one is registered and is dropped silently when none is.
                long position = ((Number) object).longValue();
                SeekHandler seekHandler = PlaybackManager.seekHandler;
                if (seekHandler != null) {
                    seekHandler.onSeek(position);
                }
                return Unit.INSTANCE;

            case 8:
                // true skips to the next track and false to the previous one.
                if (((Boolean) object).booleanValue()) PlaybackManager.skipToNext(); else PlaybackManager.skipToPrevious();
                return Unit.INSTANCE;

            case 9:
                long position2 = ((Number) object).longValue();
                SeekHandler seekHandler2 = PlaybackManager.seekHandler;
                if (seekHandler2 != null) {
                    seekHandler2.onSeek(position2);
                }
                return Unit.INSTANCE;

            case 10:
                XFile file = (XFile) object;
                Intrinsics.checkNotNullParameter("it", file);
                // Cases 10 and 11 are predicates used to keep only audio files or only image
                // files.
                return Boolean.valueOf(FileActions.isAudio(file));

            case 11:
                XFile file2 = (XFile) object;
                Intrinsics.checkNotNullParameter("it", file2);
                return Boolean.valueOf(FileActions.isImage(file2));

            case 12:
                String candidate2 = (String) object;
                Intrinsics.checkNotNullParameter("it", candidate2);
                return Boolean.valueOf(StringUtils2.startsWith(candidate2, "x:", false));

            case 13:
                String text = ((PdfPageTextContent) object).getText();
                // A null text from the PDF page throws here instead of being returned.
                Intrinsics.checkNotNullExpressionValue("getText(...)", text);
                return text;

            case 14:
                int ordinal = ((Number) object).intValue();
                // The argument indexes LanguageOptions.LANGUAGES, and the first element of that
                // pair is a language-tag string. An empty tag becomes the empty locale list, which
                // leaves the choice to the system.
                String str = (String) ((Pair) LanguageOptions.LANGUAGES.get(ordinal)).getFirst();
                LocaleListCompat forLanguageTags;
                if (str.length() == 0) {
                    forLanguageTags = LocaleListCompat.EMPTY;
                } else {
                    forLanguageTags = LocaleListCompat.forLanguageTags(str);
                }
                Objects.requireNonNull(forLanguageTags);
                // API 33+ hands the locales to the system locale manager
                if (Build.VERSION.SDK_INT >= 33) {
                    // On API 33 and above, nothing happens when no locale manager is available.
                    Object localeManager = ThemeManager.getLocaleManager();
                    if (localeManager != null) {
                        LocaleManagerHelper.setApplicationLocales(localeManager, LocaleListHelper.forLanguageTags(forLanguageTags.impl.locales.toLanguageTags()));
                    }
                } else if (!forLanguageTags.equals(ThemeManager.requestedLocales)) {
                    synchronized (ThemeManager.localesLock) {
                        ThemeManager.requestedLocales = forLanguageTags;
                        ThemeManager.applyRequestedLocales();
                    }
                }
                return Unit.INSTANCE;

            case 15:
                String raw = (String) object;
                Intrinsics.checkNotNullParameter("it", raw);
                // Uri.encode percent-escapes reserved characters, for example "a b/c" becomes
                // "a%20b%2Fc".
                String encode = Uri.encode(raw);
                Intrinsics.checkNotNullExpressionValue("encode(...)", encode);
                return encode;

            case 16:
                String line = (String) object;
                Intrinsics.checkNotNullParameter("it", line);
                // Case 16 returns the line with one newline appended.
                return line.concat("\n");

            case 17:
                // Cases 17 and 19 repeat the byte formatting of case 0.
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) object).byteValue())}, 1));

            // Case 18 reads the value as a long, discards it and returns Unit.
            case 18:
                ((Number) object).longValue();
                return Unit.INSTANCE;

            case 19:
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) object).byteValue())}, 1));

            default:
                // The action is wrapped and posted to WaveformGenerator.mainHandler, so it runs
                // later on that handler's thread while this call returns at once.
                Function0 action = (Function0) object;
                Intrinsics.checkNotNullParameter("action", action);
                WaveformGenerator.mainHandler.post(new DispatchRunnable(13, action));
                return Unit.INSTANCE;
        }
    }

    /**
     * The second argument is stored unchecked as caseIndex, so an unknown value silently selects
     * the default branch.
     */
    public ActionDispatcher2(int i, int i2) {
        super(i);
        this.caseIndex = i2;
    }
}
