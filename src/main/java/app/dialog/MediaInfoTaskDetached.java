/*
 * Computes, when invoked, one of two results chosen by kind from four fields that the caller must
 * set beforehand. Kind 0 fills a shared row list with media details: first track rows built from a
 * probe over the player's extractors, then further rows read with MediaMetadataRetriever; the
 * probe step contributes nothing when it fails, and the retriever step keeps whatever it added
 * before a failure. Any other kind opens the host's save dialog with a file name guessed from a
 * string. Checked exceptions thrown inside invoke are rethrown unchanged through sneakyThrow.
 */
package app.dialog;

import app.database.CursorValue;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import app.ui.BrowserFragment;
import app.ui.FileNameDialog;
import app.ui.HostAction;
import app.ui.NumberText;
import app.ui.SaveTarget;
import app.ui.ShortcutLauncher;
import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import com.dormeno.app.ui.OpenShortcutActivity;
import com.dormeno.core.FsException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import builders.PartsList;
import collect.EmptyItems;
import collect.IterableText;
import collect.ListChecks;
import collect.MutableOps;
import kotlin.Pair;
import kotlin.Result.Failure;
import core.VoidResult;
import coroutines.CoroutineLauncher;
import androidx.media3.extractor.DefaultExtractorsFactory;
import kotlin.jvm.functions.Function0;
import com.google.common.util.concurrent.ListenableFuture;
import kotlin.jvm.internal.Lambda;
import lang.Checks;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Format;
import probe.ProbeRequest;
import probe.TrackProbe;
import result.Results;
import text.StringMatch;
import text.TextNumbers;
import text.TextOps;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.TrackGroupArray;
import util.LangSupport;

/**
 * Kinds of MediaInfoTask that nothing in this program creates (kind 0: media details rows of the
 * other version's info dialog; other kinds: the save dialog). Moved out of MediaInfoTask unchanged.
 */
final class MediaInfoTaskDetached extends Lambda implements Function0 {
    /**
     * 0 selects the media details branch; every other value opens the save dialog.
     */
    public int kind;
    /**
     * For kind 0 the four fields hold a Context, the XFile, a MediaProber and the
     * CopyOnWriteArrayList of rows; otherwise the BrowserFragment host, the name string, a
     * CursorValue and the SaveTarget. Field order does not match role order: third is read as the
     * prober or the value, second as the file or the name.
     */
    public Object first;
    public Object third;
    public Object second;
    public Object fourth;

    /**
     * Arity 0, matching Function0; the fields start unset and must all be assigned before invoke.
     */
    MediaInfoTaskDetached() {
        super(0);
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0: {
                    Context context = (Context) this.first;
                    XFile file = (XFile) this.second;
                    MediaProber prober = (MediaProber) this.third;
                    CopyOnWriteArrayList rows = (CopyOnWriteArrayList) this.fourth;
                    // Track details come from the player's extractors; any failure leaves them empty
                    Object trackResult;
                    try {
                        // The prober-backed data source feeds a progressive media source, so the
                        // player's extractors parse the file without it being played.
                        ProbeSourceFactory sourceFactory = new ProbeSourceFactory(prober, 0, file);
                        DefaultExtractorsFactory extractors = new DefaultExtractorsFactory();
                        synchronized (extractors) {
                            extractors.mode = 1;
                        }
                        ProgressiveMediaSource.Factory mediaSources = new ProgressiveMediaSource.Factory(sourceFactory, extractors);
                        MediaItem item = MediaItem.fromUri("twig:///media.".concat(MediaUris.key(file)));
                        if (context != null) {
                            context.getApplicationContext();
                        }
                        ProbeRequest request = new ProbeRequest(item, mediaSources);
                        TrackProbe probe = new TrackProbe(request);
                        try {
                            ListenableFuture groupsFuture = probe.fetchTrackGroups();
                            ListenableFuture durationFuture = probe.fetchDuration();
                            // Both futures are awaited with the prober's timeout; a timeout or
                            // failure on the track groups throws into the outer catch, so no track
                            // rows are produced at all.
                            TrackGroupArray groups = (TrackGroupArray) groupsFuture.get(prober.timeoutMs(), TimeUnit.MILLISECONDS);
                            ArrayList video = new ArrayList<>();
                            ArrayList audio = new ArrayList<>();
                            ArrayList subtitles = new ArrayList<>();
                            int groupCount = groups.length;
                            for (int i = 0; i < groupCount; i++) {
                                // Only the first format of each group is read, and groups with no
                                // MIME type add no row.
                                Format format = groups.get(i).getFormat(0);
                                Checks.requireNotNullValue("getFormat(...)", format);
                                String mime = format.mimeType;
                                if (mime == null) {
                                    continue;
                                }
                                String language = format.language;
                                String languageTag = null;
                                if (language != null) {
                                    // An absent, blank or "und" language gives no tag; for example
                                    // "eng" becomes "[eng]".
                                    if (TextOps.isBlank(language) || language.equals("und")) {
                                        language = null;
                                    }
                                    if (language != null) {
                                        languageTag = "[" + language + "]";
                                    }
                                }
                                String label = format.label;
                                if (label == null || TextOps.isBlank(label)) {
                                    label = null;
                                }
                                // Groups are sorted by MIME type: video/ first, then audio/, then
                                // subtitle rows for types in textMimes or starting with text/; any
                                // other type adds no row.
                                if (StringMatch.startsWith(mime, "video/", false)) {
                                    PartsList parts = LangSupport.newListBuilder();
                                    parts.add(SortHelper.mimeLabel(mime));
                                    String codecs = format.codecs;
                                    if (codecs != null) {
                                        parts.add("(" + codecs + ")");
                                    }
                                    // Size is added only when both dimensions are positive, e.g.
                                    // 1920 and 1080 give "1920×1080"; a frame rate of 25 formats
                                    // with %.4g as "25.00 fps".
                                    int width = format.width;
                                    if (width > 0) {
                                        int height = format.height;
                                        if (height > 0) {
                                            parts.add(width + "\u00d7" + height);
                                        }
                                    }
                                    float frameRate = format.frameRate;
                                    if (frameRate > 0.0F) {
                                        parts.add(String.format("%.4g fps", frameRate));
                                    }
                                    // Parts are joined with single spaces, so a video line reads
                                    // label, codecs in parentheses, size and rate in that order,
                                    // leaving out the missing ones.
                                    video.add(IterableText.joinToString(LangSupport.buildList(parts), " ", null, null, null, 62));
                                } else if (StringMatch.startsWith(mime, "audio/", false)) {
                                    PartsList parts = LangSupport.newListBuilder();
                                    parts.add(SortHelper.mimeLabel(mime));
                                    int channelCount = format.channelCount;
                                    // Channel count and sample rate are added only when positive;
                                    // a rate of 48000 gives "48000 Hz", followed by the language
                                    // tag and label when present.
                                    if (channelCount > 0) {
                                        parts.add(SortHelper.channelLabel(context, channelCount));
                                    }
                                    int sampleRate = format.sampleRate;
                                    if (sampleRate > 0) {
                                        parts.add(sampleRate + " Hz");
                                    }
                                    if (languageTag != null) {
                                        parts.add(languageTag);
                                    }
                                    if (label != null) {
                                        parts.add(label);
                                    }
                                    audio.add(IterableText.joinToString(LangSupport.buildList(parts), " ", null, null, null, 62));
                                } else if (((Map) SortHelper.textMimes).containsKey(mime) || StringMatch.startsWith(mime, "text/", false)) {
                                    PartsList parts = LangSupport.newListBuilder();
                                    parts.add(SortHelper.mimeLabel(mime));
                                    if (languageTag != null) {
                                        parts.add(languageTag);
                                    }
                                    if (label != null) {
                                        parts.add(label);
                                    }
                                    subtitles.add(IterableText.joinToString(LangSupport.buildList(parts), " ", null, null, null, 62));
                                }
                            }
                            ArrayList details = new ArrayList<>();
                            Object durationResult;
                            // The duration wait has its own catch, so a failed or timed-out
                            // duration only drops the duration row and keeps the track rows.
                            try {
                                durationResult = (Long) durationFuture.get(prober.timeoutMs(), TimeUnit.MILLISECONDS);
                            } catch (Throwable e) {
                                durationResult = Results.failure(e);
                            }
                            Long durationUs = (Long) (durationResult instanceof Failure ? null : durationResult);
                            // A positive value is divided by 1000 before formatting, matching the
                            // unit the retriever path passes as durationMs; zero or negative
                            // values add no row.
                            if (durationUs != null && durationUs > 0L) {
                                String durationLabel = SortHelper.string(context, 2131624474);
                                details.add(new Pair(durationLabel, SortHelper.formatDuration(durationUs / 1000)));
                            }
                            // Sections are passed to addSection in the order video, audio,
                            // subtitles, each with its title taken from a resource string.
                            SortHelper.addSection(details, SortHelper.string(context, 2131624516), video);
                            SortHelper.addSection(details, SortHelper.string(context, 2131624513), audio);
                            SortHelper.addSection(details, SortHelper.string(context, 2131624515), subtitles);
                            trackResult = details;
                        } finally {
                            // The probe is closed on every exit from the track step, including
                            // timeouts and extractor failures.
                            probe.close();
                        }
                    } catch (Throwable e) {
                        trackResult = Results.failure(e);
                    }
                    // A failed track step yields an empty list, so rows gets nothing from it and
                    // the retriever step still runs.
                    List tracks = (List) (trackResult instanceof Failure ? EmptyItems.INSTANCE : trackResult);
                    MutableOps.addAll(rows, tracks);
                    IntRef durationRows = new IntRef();
                    int durationCount = 0;
                    for (Object row : tracks) {
                        // Counts the track rows whose label equals the duration label; if the
                        // increment ever turns negative, countOverflow is called instead of
                        // letting the count wrap silently.
                        if (Checks.equal(((Pair) row).getFirst(), SortHelper.string(context, 2131624474)) && ++durationCount < 0) {
                            ListChecks.countOverflow();
                        }
                    }
                    // Held in an IntRef so every putRow call below receives the same mutable
                    // counter.
                    durationRows.element = durationCount;
                    // The retriever reads from the prober's stream rather than from a path, and is
                    // released in the finally block whatever happens.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        ProbeInput input = prober.open(file);
                        try {
                            retriever.setDataSource(new StreamDataSource(0, input));
                            String durationText = SortHelper.metadata(retriever, 9);
                            if (durationText != null) {
                                Number durationMs = TextNumbers.toLongOrNull(durationText);
                                if (durationMs != null) {
                                    SortHelper.putRow(context, rows, durationRows, 2131624474,
                                            SortHelper.formatDuration(durationMs.longValue()));
                                }
                            }
                            String bitrateText = SortHelper.metadata(retriever, 20);
                            if (bitrateText != null) {
                                Number bitrate = TextNumbers.toLongOrNull(bitrateText);
                                if (bitrate != null) {
                                    long bitsPerSecond = bitrate.longValue();
                                    String bitrateLabel;
                                    // Below one million integer division drops the remainder, so
                                    // 128000 gives "128 kbps" and 999999 gives "999 kbps"; from
                                    // one million up one decimal is kept, so 2500000 gives "2.5
                                    // Mbps".
                                    if (bitsPerSecond < 1000000L) {
                                        bitrateLabel = bitsPerSecond / 1000 + " kbps";
                                    } else {
                                        bitrateLabel = String.format("%.1f Mbps", bitsPerSecond / 1E06);
                                    }
                                    SortHelper.putRow(context, rows, durationRows, 2131624459, bitrateLabel);
                                }
                            }
                            String mimeType = SortHelper.metadata(retriever, 12);
                            if (mimeType != null) {
                                SortHelper.putRow(context, rows, durationRows, 2131624466, mimeType);
                            }
                            // Frame size and sample rate only when the extractors reported nothing but the duration
                            boolean onlyDuration = true;
                            // An empty track list also leaves onlyDuration true, so a failed probe
                            // still gets the rows below from the retriever.
                            for (Object row : tracks) {
                                if (!Checks.equal(((Pair) row).getFirst(), SortHelper.string(context, 2131624474))) {
                                    onlyDuration = false;
                                    break;
                                }
                            }
                            if (onlyDuration) {
                                String width = SortHelper.metadata(retriever, 18);
                                String height = SortHelper.metadata(retriever, 19);
                                // Both values must be present; they are joined with a spaced ×,
                                // unlike the unspaced form of the track rows.
                                if (width != null && height != null) {
                                    SortHelper.putRow(context, rows, durationRows, 2131624492, width + " \u00d7 " + height);
                                }
                                // This key is only read on API level 31 or higher.
                                if (Build.VERSION.SDK_INT >= 31) {
                                    String sampleRate = SortHelper.metadata(retriever, 38);
                                    if (sampleRate != null) {
                                        SortHelper.putRow(context, rows, durationRows, 2131624494, sampleRate + " Hz");
                                    }
                                }
                            }
                            String rotation = SortHelper.metadata(retriever, 24);
                            // A value of "0" adds no row; "90" gives "90°".
                            if (rotation != null && !rotation.equals("0")) {
                                SortHelper.putRow(context, rows, durationRows, 2131624493, rotation + "\u00b0");
                            }
                            String title = SortHelper.metadata(retriever, 7);
                            // These rows are appended with rows.add directly instead of putRow, so
                            // the duration counter is not passed to them.
                            if (title != null) {
                                rows.add(new Pair(SortHelper.string(context, 2131624511), title));
                            }
                            String artist = SortHelper.metadata(retriever, 2);
                            if (artist != null) {
                                rows.add(new Pair(SortHelper.string(context, 2131624458), artist));
                            }
                            String album = SortHelper.metadata(retriever, 1);
                            if (album != null) {
                                rows.add(new Pair(SortHelper.string(context, 2131624432), album));
                            }
                            // Both raw values are normalized before trackPosition combines them; a
                            // null result adds no row.
                            String position = SortHelper.trackPosition(NumberText.normalize(SortHelper.metadata(retriever, 14)),
                                    NumberText.normalize(SortHelper.metadata(retriever, 0)));
                            if (position != null) {
                                rows.add(new Pair(SortHelper.string(context, 2131624514), position));
                            }
                        } catch (Throwable e) {
                            // The stream is closed with the failure attached and the failure is
                            // rethrown, reaching the catch below when it is an Exception.
                            LangSupport.closeFinally(input, e);
                            throw e;
                        }
                        // On success the stream is closed with no pending failure.
                        LangSupport.closeFinally(input, null);
                    } catch (Exception e) {
                        // Metadata is optional; the rows collected so far are kept
                    } finally {
                        try {
                            // A failure while releasing is wrapped in a failure value and
                            // discarded, so it never replaces the result or an error already
                            // propagating.
                            retriever.release();
                        } catch (Throwable e) {
                            Results.failure(e);
                        }
                    }
                    // On normal completion kind 0 returns VoidResult.INSTANCE; its output is only
                    // the rows added to the shared list.
                    return VoidResult.INSTANCE;
                }
                default: {
                    BrowserFragment host = (BrowserFragment) this.first;
                    FileNameDialog dialog = host.saveDialog;
                    // The guess is at most the first 60 characters of the name followed by ".bin";
                    // for example "report" gives "report.bin".
                    String guess = TextOps.take(60, (String) this.second).concat(".bin");
                    CursorValue value = (CursorValue) this.third;
                    HostAction action = new HostAction(host, 13);
                    SaveTarget target = (SaveTarget) this.fourth;
                    // The dialog receives the guess, the value's length, the target and a
                    // HostAction of kind 13 on the host.
                    dialog.show(guess, value.length, target, action);
                    return VoidResult.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows any Throwable as itself; the returned type only lets the statement be
            // written as a throw.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable, checked or not, leaves
     * invoke without being wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
