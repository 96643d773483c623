/*
 * Gathers many single-method callbacks from media playback, window insets, activity results and
 * content input into one class: each instance keeps one object in captured and casts it to
 * whatever type the called method needs. Methods with several behaviours (onActivityResult,
 * consume, invoke, onApplyWindowInsets) switch on kind, while the rest ignore kind. Nothing checks
 * that kind and captured fit together, so a mismatched pair surfaces only as a ClassCastException
 * when the callback runs. ContentInputConnection calls commitContentFromIme when an input method
 * commits content, and captured is then the receiving View.
 */
package app.input;

import androidx.core.view.ViewCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.ui.binding.EpisodeInfo;

import app.media.ContentDataSource;
import app.media.HighlightHelper;
import app.media.TextViewModel;
import app.media.CompareItem;
import app.media.ImportErrorToastAction;
import app.media.UiActionLambda;

import app.fs2.CancelSignal;
import app.xfile.TransferState;
import app.fs2.XFile;

import app.tasks.ActivityHolder;

import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Format;

import a0.G_2;
import androidx.media3.container.ReorderingBufferQueue;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.O_2;
import androidx.recyclerview.widget.RecyclerView;

import androidx.media3.extractor.BinarySearchSeeker;

import com.dormeno.app.ui.CompareActivity;
import com.dormeno.app.ui.PlaylistActivity;

import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import androidx.lifecycle.LifecycleOwner;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;

import com.google.common.collect.ImmutableList;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.exoplayer.DecoderCounters;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import u2.w_2;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.media3.datasource.DataSource;
import androidx.core.graphics.Insets;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.text.CueGroup;
import androidx.media3.extractor.CeaUtil;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.ts.SeiReader;
import androidx.media3.extractor.ts.UserDataReader;
import androidx.core.view.ContentInfoCompat;

/**
 * Shared callback implementation; {@code kind} selects which behaviour each callback runs.
 */
public final class CallbackAdapter implements Consumer, OnApplyWindowInsetsListener, CancelSignal, ActivityResultCallback, DataSource.Factory, BinarySearchSeeker.SeekTimestampConverter, ReorderingBufferQueue.OutputConsumer, MediaCodecUtil.ScoreProvider, DefaultTrackSelector.TrackInfo.Factory, ListenerSet.Event {
    /**
     * Chooses the branch in the switch-based callbacks; a kind that matches no case takes the
     * default branch, and in invoke, which has no default, nothing happens.
     */
    public final int kind;
    /**
     * The single payload every callback reads; its runtime type must match the cast made by
     * whichever method runs.
     */
    public final Object captured;

    public CallbackAdapter(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    /**
     * Returns 1 only if the codec's MIME type matches the format's sample MIME type or its
     * alternative MIME type and the codec also supports the format's profile/level and compressed
     * audio bit depth; every other case returns 0.
     */
    @Override
    public final int getScore(Object item) {
        MediaCodecInfo info = (MediaCodecInfo) item;
        Format format = (Format) captured;
        String formatMimeType = format.sampleMimeType;
        String mimeType = info.mimeType;
        boolean equals = mimeType.equals(formatMimeType);
        // The alternative MIME type is only tried when the direct comparison fails.
        if (!equals) equals = mimeType.equals(MediaCodecUtil.getAlternativeCodecMimeType(format));
        if (!equals || !info.isCodecProfileAndLevelSupported(format, false) || !info.isCompressedAudioBitDepthSupported(format)) return 0;
        return 1;
    }

    /**
     * Each CuesWithTiming is appended to the captured builder, so the built list keeps arrival
     * order.
     */
    @Override
    public final void accept(Object item) {
        CuesWithTiming value = (CuesWithTiming) item;
        ((ImmutableList.Builder) captured).add(value);
    }

    /**
     * Either the underlying signal or the state's own stopped flag is enough to report
     * cancellation.
     */
    @Override
    public final boolean isCancelled() {
        TransferState state = (TransferState) captured;
        return state.cancelSignal.isCancelled() || state.stopped;
    }

    @Override
    public final void onActivityResult(Object object) {
        // Kind 1 handles a result for CompareActivity; every other kind handles a folder pick for
        // ActivityHolder.
        switch (this.kind) {
            case 1: {
                ActivityResult res = (ActivityResult) object;
                int defaultSide = CompareActivity.DEFAULT_SIDE;
                CompareActivity this$0 = (CompareActivity) this.captured;
                l2.h_2.e("res", res);
                // applySelected runs only when the result code is -1, selectedKey is set and
                // nodesByPath has an item for that key; any other case changes nothing.
                if (res.getResultCode() == -1) {
                    String key = this$0.selectedKey;
                    if (key != null) {
                        CompareItem item = (CompareItem) this$0.nodesByPath.get(key);
                        if (item != null) {
                            this$0.applySelected(a.a_2.h0(item));
                        }
                    }
                }
                return;
            }
            default: {
                ActivityResult result = (ActivityResult) object;
                ActivityHolder this$0 = (ActivityHolder) captured;
                l2.h_2.e("this$0", this$0);
                l2.h_2.e("result", result);
                TextViewModel textViewModel = (TextViewModel) this$0.viewModel;
                // The pending owner is taken and cleared before the result is checked, so a
                // cancelled or failed pick still clears it and a later result cannot reuse it.
                String pendingOwner = textViewModel.selectedText;
                textViewModel.selectedText = null;
                if (result.getResultCode() == -1 && pendingOwner != null) {
                    Intent data = result.getData();
                    // A missing data Intent yields null for both extras, and the directory is only
                    // built when both extras are present.
                    String scheme = data != null ? data.getStringExtra("picked_scheme") : null;
                    String path = data != null ? data.getStringExtra("picked_path") : null;
                    if (scheme != null && path != null) {
                        XFile selectedDir = new XFile(scheme, path, true, 0L, 0L, false, false, null, 248);
                        String ownerTag = pendingOwner;
                        // The owner tag "temporary" stops here; any other tag passes an
                        // ImportErrorToastAction holding the holder, the picked directory and the
                        // tag to w_2.k, along with O_2.e applied to the activity as a
                        // LifecycleOwner.
                        if (!ownerTag.equals("temporary")) {
                            w_2.k(O_2.e((LifecycleOwner) this$0.activity), null, new ImportErrorToastAction(this$0, selectedDir, null, ownerTag), 3);
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public final long timeUsToTargetTime(long timeUs) {
        // Turns microseconds into a sample position, multiplying before dividing so whole-second
        // precision is not lost; for example 2,000,000 µs at 44,100 Hz gives 88,200, which G_2.h
        // then receives with the bounds 0 and totalSamples − 1.
        FlacStreamMetadata metadata = (FlacStreamMetadata) captured;
        return G_2.h(timeUs * metadata.sampleRate / 1000000, 0L, metadata.totalSamples - 1);
    }

    @Override
    public final void consume(long presentationTimeUs, ParsableByteArray buffer) {
        // Kind 9 writes through CeaUtil.consume to a SeiReader's outputs; any other kind writes
        // through consumeCcData to a UserDataReader's outputs.
        switch (this.kind) {
            case 9:
                CeaUtil.consume(presentationTimeUs, buffer, ((SeiReader) captured).outputs);
                return;
            default:
                CeaUtil.consumeCcData(presentationTimeUs, buffer, ((UserDataReader) captured).outputs);
                return;
        }
    }

    @Override
    public final ImmutableList create(int rendererIndex, TrackGroup group, int[] intArray) {
        ImmutableList.Builder builder = ImmutableList.builder();
        // Builds one ImageTrackInfo per track, pairing track i with intArray[i], so intArray needs
        // at least group.length entries; captured must be the selector Parameters.
        for (int i = 0; i < group.length; ++i) {
            builder.add(new DefaultTrackSelector.ImageTrackInfo(rendererIndex, group, i, (DefaultTrackSelector.Parameters) captured, intArray[i]));
        }
        return builder.build();
    }

    /**
     * Returns true only when performReceiveContent gives back null, meaning the view took the
     * whole payload; false tells ContentInputConnection to fall back to the wrapped connection.
     * content must be non-null, and its mImpl must be an InputContentInfoSource.
     */
    public final boolean commitContentFromIme(InputContentInfoCompat content, int flags, Bundle bundle) {
        int sdk = Build.VERSION.SDK_INT;
        boolean handled = false;
        // Flag 1 asks for a read permission grant before the content is used.
        if (sdk >= 25 && (flags & 1) != 0) {
            try {
                ((InputContentInfoSource) content.mImpl).requestPermission();
            } catch (Exception ex) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", ex);
                // Failing to obtain permission gives up without offering the content to the view.
                return handled;
            }
            Parcelable unwrap = (Parcelable) ((InputContentInfoSource) content.mImpl).unwrap();
            // The caller's bundle is copied rather than changed, and a null bundle is replaced by
            // a fresh one, before the info entry is added.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            // The platform content object travels in the extras under this key, so a receiver can
            // reach it from the payload.
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", unwrap);
        }
        InputContentInfoSource source = (InputContentInfoSource) content.mImpl;
        // The clip holds exactly one item, the content Uri, described by the content's
        // ClipDescription.
        ClipData data = new ClipData(source.getDescription(), new ClipData.Item(source.getContentUri()));
        ContentInfoCompat.BuilderCompat builder;
        // API 31 and later use the BuilderCompat31Impl builder, while earlier versions use
        // BuilderCompatImpl; both are given the same clip and source value 2.
        if (sdk >= 31) {
            builder = new ContentInfoCompat.BuilderCompat31Impl(data, 2);
        } else {
            ContentInfoCompat.BuilderCompatImpl compatBuilder = new ContentInfoCompat.BuilderCompatImpl(data, 2);
            builder = compatBuilder;
            compatBuilder.mClip = data;
            compatBuilder.mSource = 2;
        }
        builder.setLinkUri(source.getLinkUri());
        builder.setExtras(bundle);
        ContentInfoCompat payload = builder.build();
        // captured must be the View that receives the content.
        if (ViewCompat.performReceiveContent((View) captured, payload) == null) {
            handled = true;
        }
        return handled;
    }

    @Override
    public final DataSource createDataSource() {
        // Each call creates a new ContentDataSource that reads through a kind-1 UiActionLambda
        // over the captured XFile.
        return new ContentDataSource(new UiActionLambda(1, (XFile) captured));
    }

    @Override
    public final void invoke(Object object) {
        // object is the listener being notified and captured is the event payload; kinds 11–16
        // call a Player.Listener method, while kinds 18 and 19 update MediaMetricsListener fields.
        switch (this.kind) {
            case 11:
                ((Player.Listener) object).onMediaMetadataChanged((MediaMetadata) captured);
                return;
            case 12:
                ((Player.Listener) object).onTrackSelectionParametersChanged((TrackSelectionParameters) captured);
                return;
            case 13:
                ((Player.Listener) object).onCues((CueGroup) captured);
                return;
            case 14:
                ((Player.Listener) object).onMediaMetadataChanged(((ExoPlayerImpl.ComponentListener) captured).this$0.mediaMetadata);
                return;
            case 15:
                ((Player.Listener) object).onMetadata((Metadata) captured);
                return;
            case 16:
                ((Player.Listener) object).onCues((ImmutableList) captured);
                return;
            case 18:
                MediaMetricsListener stats = (MediaMetricsListener) object;
                stats.pendingPlayerError = (PlaybackException) captured;
                return;
            case 19:
                MediaMetricsListener totals = (MediaMetricsListener) object;
                final DecoderCounters counters = (DecoderCounters) captured;
                // The counters are added on top of the running totals, so droppedBufferCount
                // values of 3 and then 2 raise droppedFrames by 5.
                totals.droppedFrames += counters.droppedBufferCount;
                totals.playedFrames += counters.renderedOutputBufferCount;
                return;
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat compat) {
        View view2 = view;
        WindowInsetsCompat compat2 = compat;
        Object aorb = captured;
        // Kind 3 pads the playlist screen; every other kind applies a HighlightHelper's padding.
        switch (this.kind) {
            case 3: {
                int initialIndex = PlaylistActivity.INITIAL_INDEX;
                PlaylistActivity this$0 = (PlaylistActivity) aorb;
                l2.h_2.e("<anonymous parameter 0>", view2);
                // The same insets give the root its top padding and the list its bottom padding,
                // and each setPadding call replaces that view's other edges with 0.
                Insets insets = compat2.getInsets(7);
                l2.h_2.d("getInsets(...)", insets);
                EpisodeInfo b = this$0.binding;
                // A null binding ends in an exception after l2.h_2.h is called, so insets must not
                // arrive before the binding is set.
                if (b == null) {
                    l2.h_2.h("b");
                    throw null;
                }
                b.root.setPadding(0, insets.top, 0, 0);
                b = this$0.binding;
                if (b == null) {
                    l2.h_2.h("b");
                    throw null;
                }
                RecyclerView list = (RecyclerView) b.list;
                int bottom = insets.bottom;
                list.setPadding(0, 0, 0, bottom);
                // The insets are returned unchanged, so child views still receive them.
                return compat2;
            }
            default: {
                HighlightHelper this$0 = (HighlightHelper) aorb;
                l2.h_2.e("this$0", this$0);
                l2.h_2.e("<anonymous parameter 0>", view2);
                if (this$0.highlighted) {
                    WindowInsetsCompat impl = compat2;
                    Insets topInsets = impl.getInsets(10);
                    l2.h_2.d("getInsets(...)", topInsets);
                    Insets sideInsets = impl.getInsets(138);
                    l2.h_2.d("getInsets(...)", sideInsets);
                    // Top edge comes from the first inset set, the other edges from the second.
                    Insets combined = Insets.of(sideInsets.left, topInsets.top, sideInsets.right, sideInsets.bottom);
                    // The stored base padding plus the combined insets; for example paddingTop 8
                    // with a top inset of 24 gives 32.
                    this$0.view.setPadding(this$0.paddingLeft + combined.left, this$0.paddingTop + combined.top, this$0.paddingRight + combined.right, this$0.paddingBottom + combined.bottom);
                    // When highlighted, WindowInsetsCompat.CONSUMED is returned in place of the incoming insets.
                    return WindowInsetsCompat.CONSUMED;
                }
                // When not highlighted, the view goes back to its exact base padding and the
                // insets pass on unchanged.
                this$0.view.setPadding(this$0.paddingLeft, this$0.paddingTop, this$0.paddingRight, this$0.paddingBottom);
                return compat2;
            }
        }
    }

    /**
     * Only kind and captured are stored, so this acts like the two-argument constructor.
     */
    public CallbackAdapter(AnalyticsListener.EventTime event, Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    /**
     * kind is always 20 here, and neither event nor value is stored.
     */
    public CallbackAdapter(AnalyticsListener.EventTime event, Object captured, long value) {
        this.kind = 20;
        this.captured = captured;
    }
}
