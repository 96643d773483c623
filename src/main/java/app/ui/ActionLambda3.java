/*
 * Packs thirty single-argument functions into one Function1 class, with each shared instance fixed
 * to a kind number that invoke uses to pick its branch. The static block builds every instance
 * with arity 1 and kinds 0 to 29 in turn. Callers hand an instance to code that expects a
 * one-argument lambda and must pass a value of the type its branch casts to, or the cast throws
 * ClassCastException. Branches cover hex formatting, string prefix tests, file and throwable
 * accessors, seeking through the queue's shared player, storage statistics, pane titles and
 * fragment creation, and a Dolby Vision to HEVC format swap.
 */
package app.ui;

import android.graphics.pdf.content.PdfPageTextContent;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;

import app.common.CloseableUtil;
import app.dialog.CallbackAdapter2;
import app.dialog.FileIntents;
import app.dialog.RootFileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import app.util.HashUtils;

import kotlin.Pair;
import kotlin.Unit;

import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function1;

import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.media3.common.ColorInfo;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Pattern;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

public final class ActionLambda3 extends Lambda implements Function1 {
    public static final ActionLambda3 APPLY_LOCALE;
    public static final ActionLambda3 CONSUME_BYTES;
    public static final ActionLambda3 CONSUME_UNIT;
    public static final ActionLambda3 CREATE_PICKER_FRAGMENT;
    public static final ActionLambda3 EMPTY_CONSUMER;
    public static final ActionLambda3 FILE_SIZE;
    public static final ActionLambda3 FORMAT_ENTRY;
    public static final ActionLambda3 GET_CAUSE;
    public static final ActionLambda3 GET_MESSAGE;
    public static final ActionLambda3 HAS_EXT_PREFIX;
    public static final ActionLambda3 HAS_TRASH_PREFIX;
    public static final ActionLambda3 HAS_TRASH_PREFIX_ALT;
    public static final ActionLambda3 HAS_X_PREFIX;
    public static final ActionLambda3 HEX_FORMAT;
    public static final ActionLambda3 INVOKE_GETTER;
    public static final ActionLambda3 IS_EMPTY_CHECK;
    public static final ActionLambda3 IS_READY;
    public static final ActionLambda3 LIST_HITS_KEYS;
    public static final ActionLambda3 LIST_HITS_VALUES;
    public static final ActionLambda3 NEGATE_BOOLEAN;
    public static final ActionLambda3 PDF_TEXT;
    public static final ActionLambda3 PICKER_PANE_TITLE;
    public static final ActionLambda3 PREFER_HEVC_FORMAT;
    public static final ActionLambda3 READ_STORAGE_STATS;
    public static final ActionLambda3 ROUTE_FILE;
    public static final ActionLambda3 SET_PLAYBACK;
    public static final ActionLambda3 SET_POSITION;
    public static final ActionLambda3 SET_POSITION_LONG;
    public static final ActionLambda3 SHARE_PANE_TITLE;
    public static final ActionLambda3 TO_INT;
    /**
     * Selects the branch in invoke. It is set once in the constructor and is read on every call;
     * the static block assigns values 0 to 29.
     */
    public final int kind;

    static {
        // Every instance takes one argument, matching Function1, and the arity is passed up to
        // Lambda's constructor.
        int arity = 1;
        HEX_FORMAT = new ActionLambda3(arity, 0);
        EMPTY_CONSUMER = new ActionLambda3(arity, 1);
        IS_READY = new ActionLambda3(arity, 2);
        ROUTE_FILE = new ActionLambda3(arity, 3);
        INVOKE_GETTER = new ActionLambda3(arity, 4);
        PREFER_HEVC_FORMAT = new ActionLambda3(arity, 5);
        HAS_EXT_PREFIX = new ActionLambda3(arity, 6);
        GET_CAUSE = new ActionLambda3(arity, 7);
        GET_MESSAGE = new ActionLambda3(arity, 8);
        CONSUME_UNIT = new ActionLambda3(arity, 9);
        FORMAT_ENTRY = new ActionLambda3(arity, 10);
        CONSUME_BYTES = new ActionLambda3(arity, 11);
        TO_INT = new ActionLambda3(arity, 12);
        SET_POSITION = new ActionLambda3(arity, 13);
        SET_PLAYBACK = new ActionLambda3(arity, 14);
        SET_POSITION_LONG = new ActionLambda3(arity, 15);
        LIST_HITS_KEYS = new ActionLambda3(arity, 16);
        LIST_HITS_VALUES = new ActionLambda3(arity, 17);
        NEGATE_BOOLEAN = new ActionLambda3(arity, 18);
        READ_STORAGE_STATS = new ActionLambda3(arity, 19);
        HAS_TRASH_PREFIX = new ActionLambda3(arity, 20);
        HAS_TRASH_PREFIX_ALT = new ActionLambda3(arity, 21);
        IS_EMPTY_CHECK = new ActionLambda3(arity, 22);
        FILE_SIZE = new ActionLambda3(arity, 23);
        HAS_X_PREFIX = new ActionLambda3(arity, 24);
        PDF_TEXT = new ActionLambda3(arity, 25);
        PICKER_PANE_TITLE = new ActionLambda3(arity, 26);
        CREATE_PICKER_FRAGMENT = new ActionLambda3(arity, 27);
        APPLY_LOCALE = new ActionLambda3(arity, 28);
        SHARE_PANE_TITLE = new ActionLambda3(arity, 29);
    }

    /**
     * Accepts any int as kind. A kind that matches no branch is not rejected here: kind 3 throws
     * in invoke, and any other unmatched value falls to the share pane default.
     */
    public ActionLambda3(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    /**
     * Dispatches on kind with a chain of ifs and then a final switch. The returned Object is
     * either a computed value or Unit.INSTANCE for branches that exist only for their side
     * effects.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (i == 0) {
            // Kind 0 renders one byte as two lowercase hex digits. byteValue first truncates the
            // number to a byte, so 10 gives "0a" and 255 becomes byte -1, which prints as "ff".
            return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
        }
        if (i == 1) {
            // Kind 1 does nothing with its TransferTask beyond the cast and the parameter check,
            // and it returns Unit.
            Intrinsics.checkNotNullParameter("it", (TransferTask) obj);
            return Unit.INSTANCE;
        }
        if (i == 2) {
            XFile xFile = (XFile) obj;
            Intrinsics.checkNotNullParameter("it", xFile);
            // Kind 2 is true only for an XFile that is both a directory and readable; either flag
            // false gives false.
            return Boolean.valueOf(xFile.isDir && xFile.canRead);
        }
        // Everything inside this block excludes kind 3 (now CloudRouteCheck), which fell through to
        // the very end. Kinds 24, 25 and 27 are reached by leaving the nested guards
        // below.
        if (i != 3) {
            // Kind 5 takes a video Format and may return an HEVC copy of it. Only a Dolby Vision
            // format whose codecs match profile 7 and that has no DRM data is considered. Every
            // other input comes back as the same object.
            if (i == 5) {
                Format format = (Format) obj;
                Intrinsics.checkNotNullParameter("it", format);
                // Wraps Defaults.decoderSupports so that the original and the rewritten format can
                // be tested with the same check further down. It is built on every kind 5 call,
                // including for formats that are returned at once.
                CallbackAdapter2 decoderSupports = new CallbackAdapter2(1, Defaults.INSTANCE, Defaults.class, "decoderSupports", "decoderSupports(Landroidx/media3/common/Format;)Z", 0, 4);
                if (!Intrinsics.areEqual(format.sampleMimeType, "video/dolby-vision")) {
                    // A non-Dolby-Vision format returns here before its codecs string is read.
                    return format;
                }
                String codecs = format.codecs;
                if (codecs != null) {
                    // matches() needs the whole string to fit, so "dvhe.07.06" qualifies, while
                    // "dvhe.08.06" and "dvhe.07.06.01" do not.
                    Pattern compile = Pattern.compile("dvhe\\.07\\.\\d{2}");
                    Intrinsics.checkNotNullExpressionValue("compile(...)", compile);
                    // Formats that carry DRM init data are left alone even when their codecs
                    // match.
                    if (compile.matcher(codecs).matches() && format.drmInitData == null) {
                        // Builds an HEVC-only variant of the Dolby Vision profile 7 stream
                        Format hevcFormat;
                        // Any RuntimeException while reading codec data or building the new format
                        // keeps the original format.
                        try {
                            // Needs parsed HEVC SPS data from the format's codec config, which
                            // supplies the fallback colour and bit-depth values. Without it the
                            // format is kept.
                            androidx.media3.container.NalUnitUtil.H265SpsData spsData = UiHelpers.extractCodecConfig(format);
                            if (spsData == null) {
                                return format;
                            }
                            // The base-layer codecs string replaces the Dolby Vision codecs in the
                            // new format. When it is null, none could be derived and the original
                            // is returned.
                            String hevcCodecs = androidx.media3.container.NalUnitUtil.getH265BaseLayerCodecsString(format.initializationData);
                            if (hevcCodecs == null) {
                                return format;
                            }
                            ColorInfo colorInfo = format.colorInfo;
                            // A colorInfo value of -1 counts as unset. Only then is the
                            // SPS-derived value used, e.g. colorSpace -1 falls back to spsData.colorSpace.
                            int colorSpace = spsData.colorSpace;
                            if (colorInfo != null) {
                                Integer value = colorInfo.colorSpace;
                                if (value == -1) {
                                    value = null;
                                }
                                if (value != null) {
                                    colorSpace = value.intValue();
                                }
                            }
                            int colorTransfer = spsData.colorTransfer;
                            if (colorInfo != null) {
                                Integer value = colorInfo.colorTransfer;
                                if (value == -1) {
                                    value = null;
                                }
                                if (value != null) {
                                    colorTransfer = value.intValue();
                                }
                            }
                            // The swap only goes ahead when the resolved colour space and transfer
                            // both equal 6. For example, if colorInfo gives transfer 6 but leaves
                            // space at -1, the SPS space is used, and if that is not 6 the format
                            // is kept.
                            if (colorSpace != 6 || colorTransfer != 6) {
                                return format;
                            }
                            // Starting from the existing colorInfo carries over any fields not set
                            // below. Without one, an empty builder is used.
                            ColorInfo.Builder colorBuilder = colorInfo != null ? colorInfo.buildUpon() : new ColorInfo.Builder();
                            colorBuilder.setColorSpace(colorSpace);
                            colorBuilder.setColorTransfer(colorTransfer);
                            int colorRange = spsData.colorRange;
                            if (colorInfo != null) {
                                Integer value = colorInfo.colorRange;
                                if (value == -1) {
                                    value = null;
                                }
                                if (value != null) {
                                    colorRange = value.intValue();
                                }
                            }
                            colorBuilder.setColorRange(colorRange);
                            // The fallback adds 8 to spsData.bitDepthLumaMinus8, so 2 yields a depth of 10. The
                            // chroma depth follows the same rule.
                            int lumaBitdepth = spsData.bitDepthLumaMinus8 + 8;
                            if (colorInfo != null) {
                                Integer value = colorInfo.lumaBitdepth;
                                if (value == -1) {
                                    value = null;
                                }
                                if (value != null) {
                                    lumaBitdepth = value.intValue();
                                }
                            }
                            colorBuilder.setLumaBitdepth(lumaBitdepth);
                            int chromaBitdepth = spsData.bitDepthChromaMinus8 + 8;
                            if (colorInfo != null) {
                                Integer value = colorInfo.chromaBitdepth;
                                if (value == -1) {
                                    value = null;
                                }
                                if (value != null) {
                                    chromaBitdepth = value.intValue();
                                }
                            }
                            colorBuilder.setChromaBitdepth(chromaBitdepth);
                            // Space and transfer in the new colorInfo are both 6 at this point.
                            // Range and bit depths come from colorInfo where set, otherwise from
                            // the SPS.
                            ColorInfo hevcColorInfo = colorBuilder.build();
                            // The copy keeps every other field of the original and changes only
                            // MIME type, codecs and colour info.
                            Format.Builder formatBuilder = format.buildUpon();
                            formatBuilder.setSampleMimeType(MimeTypes.normalizeMimeType("video/hevc"));
                            formatBuilder.setCodecs(hevcCodecs);
                            formatBuilder.setColorInfo(hevcColorInfo);
                            // hevcFormat is assigned only on this path, and every other exit from
                            // the try returns, so it always holds a value when the decoder checks
                            // below run.
                            hevcFormat = formatBuilder.build();
                        } catch (RuntimeException ignored) {
                            return format;
                        }
                        try {
                            // Lets the checked decoder query exception be caught below
                            if (false) {
                                throw (MediaCodecUtil.DecoderQueryException) null;
                            }
                            // HEVC is picked only when no decoder supports the original but one
                            // supports the copy. If the original already passes, the && stops
                            // before the copy is queried and the original is returned. A
                            // DecoderQueryException from either query also keeps the original.
                            if (!((Boolean) decoderSupports.invoke(format)).booleanValue() && ((Boolean) decoderSupports.invoke(hevcFormat)).booleanValue()) {
                                return hevcFormat;
                            }
                        } catch (MediaCodecUtil.DecoderQueryException ignored) {
                        }
                    }
                }
                return format;
            }
            if (i == 6) {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter("it", str);
                // Kind 6 passes the string, "ext:" and false to b3.r_2.B0 and returns its Boolean.
                return Boolean.valueOf(b3.r_2.B0(str, "ext:", false));
            }
            if (i == 7) {
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter("it", th);
                // Kind 7 returns the throwable's cause, which is null when none was set.
                return th.getCause();
            }
            if (i == 8) {
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter("it", th);
                String message = th.getMessage();
                // Kind 8 maps a missing message to an empty string, so this branch always returns
                // a non-null String.
                return message == null ? "" : message;
            }
            if (i == 9) {
                // Kind 9 ignores its ThemeSnapshot beyond the null check and returns Unit.
                Intrinsics.checkNotNullParameter("it", (ThemeSnapshot) obj);
                return Unit.INSTANCE;
            }
            if (i == 28) {
                // Kind 28 hands the raw argument to ApplyLocale.INSTANCE and returns whatever that
                // gives back, with no cast or check here.
                return ApplyLocale.INSTANCE.invoke(obj);
            }
            if (i != 24) {
                if (i != 25) {
                    if (i == 26) {
                        int paneIndex = ((Number) obj).intValue();
                        // Kind 26 names a picker pane: index 0 gives plain "picker_pane", and any
                        // other index goes to HashUtils.withPrefix with "picker_pane_".
                        return paneIndex == 0 ? "picker_pane" : HashUtils.withPrefix(paneIndex, "picker_pane_");
                    }
                    if (i != 27) {
                        switch (i) {
                            case 10: {
                                Pair pair = (Pair) obj;
                                Intrinsics.checkNotNullParameter("it", pair);
                                // Kind 10 formats a pair as an indented line, so ("size", 42)
                                // becomes "  size: 42". A null component prints as "null".
                                return "  " + pair.getFirst() + ": " + pair.getSecond();
                            }
                            case 11:
                                // Kind 11 does nothing with the byte array but the null check.
                                Intrinsics.checkNotNullParameter("it", (byte[]) obj);
                                return Unit.INSTANCE;
                            case 12:
                                // Kind 12 narrows any Number to int, so 3.9 becomes 3 and a long
                                // outside int range wraps around.
                                return Integer.valueOf(((Number) obj).intValue());
                            case 13: {
                                // Kinds 13 and 15 run the same code: they seek the shared
                                // QueueManager player to the position, in milliseconds as
                                // ExoPlayer.seekTo expects. They do nothing when no player exists.
                                long position = ((Number) obj).longValue();
                                ExoPlayer player = QueueManager.player;
                                if (player != null) {
                                    player.seekTo(position);
                                }
                                return Unit.INSTANCE;
                            }
                            case 14:
                                // Kind 14 skips to the next item for true and to the previous one
                                // for false. A null argument throws on unboxing.
                                if (((Boolean) obj).booleanValue()) {
                                    QueueManager.skipToNext();
                                } else {
                                    QueueManager.skipToPrevious();
                                }
                                return Unit.INSTANCE;
                            case 15: {
                                long position = ((Number) obj).longValue();
                                ExoPlayer player = QueueManager.player;
                                if (player != null) {
                                    player.seekTo(position);
                                }
                                return Unit.INSTANCE;
                            }
                            case 16: {
                                XFile xFile = (XFile) obj;
                                Intrinsics.checkNotNullParameter("it", xFile);
                                // Kinds 16 and 17 act as file filters, taking the audio or image
                                // test from FileIntents respectively.
                                return Boolean.valueOf(FileIntents.isAudio(xFile));
                            }
                            case 17: {
                                XFile xFile = (XFile) obj;
                                Intrinsics.checkNotNullParameter("it", xFile);
                                return Boolean.valueOf(FileIntents.isImage(xFile));
                            }
                            case 18:
                                // Kind 18 negates its Boolean. A null argument throws on unboxing
                                // rather than returning a value.
                                return Boolean.valueOf(!((Boolean) obj).booleanValue());
                            case 19: {
                                String path = (String) obj;
                                Intrinsics.checkNotNullParameter("path", path);
                                // Kind 19 reads the file system that holds the path through StatFs
                                // and returns a Pair of available bytes, then total bytes. StatFs
                                // throws IllegalArgumentException when the path cannot be read.
                                StatFs statFs = new StatFs(path);
                                return new Pair(Long.valueOf(statFs.getAvailableBytes()), Long.valueOf(statFs.getTotalBytes()));
                            }
                            case 20: {
                                String str = (String) obj;
                                Intrinsics.checkNotNullParameter("it", str);
                                // Kinds 20 and 21 run identical code with the "f:trash:" string.
                                return Boolean.valueOf(b3.r_2.B0(str, "f:trash:", false));
                            }
                            case 21: {
                                String str = (String) obj;
                                Intrinsics.checkNotNullParameter("it", str);
                                return Boolean.valueOf(b3.r_2.B0(str, "f:trash:", false));
                            }
                            case 22: {
                                UsageBranch usageBranch = (UsageBranch) obj;
                                Intrinsics.checkNotNullParameter("it", usageBranch);
                                // Kind 22 is true when the UsageBranch has no entries.
                                return Boolean.valueOf(usageBranch.entries.isEmpty());
                            }
                            case 23: {
                                XFile file = (XFile) obj;
                                Intrinsics.checkNotNullParameter("file", file);
                                // Non-trash files yield their own size. Only trash files ask the
                                // root file system for a size, giving 0 when it is not a
                                // RootFileSystem or the size is unknown.
                                if (!Intrinsics.areEqual(file.scheme, "trash")) {
                                    return Long.valueOf(file.size);
                                }
                                FileSystem fileSystem = FileSourceFactory.fileSystemOf(file);
                                RootFileSystem rootFileSystem = fileSystem instanceof RootFileSystem ? (RootFileSystem) fileSystem : null;
                                Long sizeOrNull = rootFileSystem != null ? rootFileSystem.getSizeOrNull(file) : null;
                                return Long.valueOf(sizeOrNull != null ? sizeOrNull.longValue() : 0L);
                            }
                            default:
                                // Reached by kind 29 and by any other kind not caught earlier,
                                // including 4 and values outside 0 to 29. The argument must be a
                                // Number or the cast fails.
                                return HashUtils.withPrefix(((Number) obj).intValue(), "share_pane_");
                        }
                    }
                    int fragmentIndex = ((Number) obj).intValue();
                    // Kind 27 builds a new BrowserFragment for the given index. The index goes in
                    // its arguments Bundle under "index", which the framework keeps across
                    // fragment recreation.
                    Fragment fragment = new BrowserFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", fragmentIndex);
                    fragment.setArguments(bundle);
                    return fragment;
                }
                // Kind 25 returns the text of a PdfPageTextContent.
                String text = ((PdfPageTextContent) obj).getText();
                Intrinsics.checkNotNullExpressionValue("getText(...)", text);
                return text;
            }
            // Kind 24 is handled here, after the i != 24 guard has been left, using the "x:"
            // string with b3.r_2.B0.
            String str = (String) obj;
            Intrinsics.checkNotNullParameter("it", str);
            return Boolean.valueOf(b3.r_2.B0(str, "x:", false));
        }
        // Kind 3 (ROUTE_FILE) moved to CloudRouteCheck, kind 4 (INVOKE_GETTER) to LiveRequestFilter.
        throw new IllegalStateException("ActionLambda3 kind " + i);
    }
}
