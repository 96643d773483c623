/*
 * Runs one of several small jobs chosen by taskId against the object in target: loading an emoji
 * font and handing it to a waiting holder, dismissing a dialog, restoring fragment state, moving a
 * pager, refreshing bandwidth state after a network change, releasing a wake or wifi lock, sending
 * process pause and stop events, and video frame callbacks. Each case casts target to the type it
 * needs, so target must match the id or run throws ClassCastException. Any id without its own case
 * falls to the default vsync case.
 */
package app.anim;

// Library copy: the cases of TaskRunner that R8 merged from library internals (EmojiCompat's
// FontRequest loader, fragment and ProcessLifecycleOwner internals, ExoPlayer's bandwidth meter,
// wake and wifi locks, video frame release), and kinds 2 and 22, which act on app views (AppDialog,
// PagerBinder) that no file holds. Nothing creates them; this file stays out.

import app.factory.MultiFactory;
import app.util3.FileUtils;
import bandwidth.NetworkMonitor;
import bandwidth.NetworkState;
import bandwidth.ScanBuffer;
import common.Label;
import connectivity.ExoPlayerDefaults;
import connectivity.NetworkRefresh;
import core.ExecutorHolder;
import core.PagerBinder;
import dialogs.AppDialog;
import emoji.EmojiLoaderState;
import fonts.FontResult;
import fragments.BaseFragment;
import fragments.ItemsHolder;
import loaders.DefaultLoaderFactory;
import tracing.TraceConstants;
import typeface.Loader;

import android.content.Context;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.nio.MappedByteBuffer;
import java.util.Iterator;
import java.util.Locale;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;
import androidx.media3.exoplayer.video.VideoFrameReleaseHelper;

public final class LibraryTaskRunner implements Runnable {
    /**
     * Picks the case in run; no check ties it to the type of target.
     */
    public final int taskId;
    /**
     * Its type depends on taskId; the constructor accepts anything and a mismatch only shows when
     * run casts it.
     */
    public final Object target;

    public LibraryTaskRunner(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 2: {
                // Here target is a Ref.ObjectRef whose element may still be null when the dialog
                // was never set, in which case nothing is dismissed.
                AppDialog dialog = (AppDialog) ((kotlin.jvm.internal.Ref.ObjectRef) this.target).element;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 3: {
                EmojiLoaderState emojiLoaderState = (EmojiLoaderState) this.target;
                // A null holder, read under the lock, means no one waits for the font, so the
                // fetch is skipped entirely.
                synchronized (emojiLoaderState.lock) {
                    if (emojiLoaderState.holder == null) {
                        return;
                    }
                }
                try {
                    FontResult fetchFonts = emojiLoaderState.fetchFonts();
                    int statusCode = fetchFonts.statusCode;
                    if (statusCode == 2) {
                        synchronized (emojiLoaderState.lock) {
                        }
                    }
                    // Only status 0 continues; any other code becomes a RuntimeException that the
                    // catch below reports through the holder's onError.
                    if (statusCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
                    }
                    Label label;
                    try {
                        int traceFlag = TraceConstants.TRACE_FLAG;
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        MultiFactory multiFactory = emojiLoaderState.factory;
                        Context context = emojiLoaderState.context;
                        multiFactory.getClass();
                        FontResult[] fontResultArr = {fetchFonts};
                        Loader loader = Loader.INSTANCE;
                        // The typeface comes from the single fetched result at index 0.
                        Typeface loadTypeface = loader.loadTypeface(context, fontResultArr, 0);
                        MappedByteBuffer mappedReadOnlyFile = FileUtils.mapReadOnlyFile(emojiLoaderState.context, fetchFonts.path);
                        // Both the typeface and the mapped file are needed, since the Label pairs
                        // the typeface with metadata read from the buffer.
                        if (mappedReadOnlyFile == null || loadTypeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            label = new Label(loadTypeface, CloseableUtil.readMetadata(mappedReadOnlyFile));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The holder is read again under the lock, so a holder cleared while the font
                    // loaded gets no callback.
                    synchronized (emojiLoaderState.lock) {
                        ExecutorHolder executorHolder = emojiLoaderState.holder;
                        if (executorHolder != null) {
                            executorHolder.onLoaded(label);
                        }
                    }
                    // Called on success and in the catch, so finish runs once whichever way the
                    // load ends.
                    emojiLoaderState.finish();
                } catch (Throwable error) {
                    synchronized (emojiLoaderState.lock) {
                        ExecutorHolder executorHolder = emojiLoaderState.holder;
                        if (executorHolder != null) {
                            executorHolder.onError(error);
                        }
                    }
                    emojiLoaderState.finish();
                }
                return;
            }
            case 20: {
                BaseFragment baseFragment = (BaseFragment) this.target;
                baseFragment.presenter.restorer.restoreState(baseFragment.savedState);
                // Cleared after use so the same saved state is not restored a second time.
                baseFragment.savedState = null;
                return;
            }
            case 21: {
                Iterator it = ((ItemsHolder) this.target).items.iterator();
                if (it.hasNext()) {
                    it.next().getClass();
                    throw new ClassCastException();
                }
                return;
            }
            case 22: {
                PagerBinder pagerBinder = (PagerBinder) this.target;
                // Only when the state is enabled does the pager jump to page index 3, without
                // smooth scrolling.
                if (pagerBinder.state.enabled) {
                    pagerBinder.host.pager.setCurrentItem(3, false);
                    return;
                }
                return;
            }
            case 23: {
                NetworkRefresh networkRefresh = (NetworkRefresh) this.target;
                NetworkMonitor networkMonitor = (NetworkMonitor) networkRefresh.monitorRef.get();
                // When the reference yields no monitor there is nothing to update and the job
                // ends.
                if (networkMonitor != null) {
                    int currentType = networkRefresh.source.currentType();
                    NetworkState networkState = networkMonitor.state;
                    synchronized (networkState) {
                        int lastType = networkState.lastType;
                        // Work happens only when no type has been stored yet (0) or the state is
                        // forced, and then only if the type changed or no country is known.
                        if (lastType == 0 || networkState.forced) {
                            if (lastType != currentType || networkState.countryCode == null) {
                                networkState.lastType = currentType;
                                // For types 1, 0 and 8 only the new type is stored; the country,
                                // bucket and session steps below are skipped.
                                if (currentType != 1 && currentType != 0 && currentType != 8) {
                                    if (networkState.countryCode == null) {
                                        Context context = networkState.context;
                                        String defaultCountry = ExoPlayerDefaults.defaultCountry;
                                        String countryCode;
                                        TelephonyManager telephonyManager;
                                        String networkCountryIso;
                                        // The telephony network country is used when present; an
                                        // empty or unavailable one falls back to the default
                                        // locale's country.
                                        if (context != null
                                                && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null
                                                && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                            countryCode = ExecutorHolder.normalizeCountry(networkCountryIso);
                                        } else {
                                            countryCode = ExecutorHolder.normalizeCountry(Locale.getDefault().getCountry());
                                        }
                                        networkState.countryCode = countryCode;
                                    }
                                    networkState.bucket = networkState.toBucket(currentType);
                                    networkState.clock.getClass();
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    // The session length is the milliseconds since lastElapsed,
                                    // narrowed to int, or 0 when no session has been recorded;
                                    // e.g. lastElapsed 5000 and now 8000 gives 3000.
                                    networkState.recordSession(networkState.sessions > 0 ? (int) (elapsedRealtime - networkState.lastElapsed) : 0, networkState.bytesRead, networkState.bucket);
                                    networkState.lastElapsed = elapsedRealtime;
                                    // Counters start again from zero so the next session measures
                                    // only traffic after this change.
                                    networkState.bytesRead = 0L;
                                    networkState.bytesWritten = 0L;
                                    networkState.bytesSkipped = 0L;
                                    // The scan buffer is emptied with index -1 and zero hits and
                                    // misses, matching a buffer with no entries.
                                    ScanBuffer scanBuffer = networkState.scanBuffer;
                                    scanBuffer.entries.clear();
                                    scanBuffer.index = -1;
                                    scanBuffer.hits = 0;
                                    scanBuffer.misses = 0;
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
                return;
            }
            case 24: {
                DefaultLoaderFactory defaultLoaderFactory = (DefaultLoaderFactory) this.target;
                synchronized (defaultLoaderFactory) {
                    // Cases 24 and 25 read the same lock field, as a WakeLock here and a WifiLock
                    // in 25, both under the factory's monitor so release does not race with code
                    // that swaps the lock.
                    PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) defaultLoaderFactory.lock;
                    if (wakeLock != null) {
                        wakeLock.release();
                        return;
                    }
                    return;
                }
            }
            case 25: {
                DefaultLoaderFactory defaultLoaderFactory = (DefaultLoaderFactory) this.target;
                synchronized (defaultLoaderFactory) {
                    WifiManager.WifiLock wifiLock = (WifiManager.WifiLock) defaultLoaderFactory.lock;
                    if (wifiLock != null) {
                        wifiLock.release();
                    }
                }
                return;
            }
            case 26: {
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.target;
                T2.i.e("this$0", owner);
                int resumedCount = owner.resumedCounter;
                LifecycleRegistry registry = owner.registry;
                // ON_PAUSE is sent only when no activity is resumed; pauseSent then lets ON_STOP
                // follow.
                if (resumedCount == 0) {
                    owner.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP needs both zero started activities and a pause already sent, which keeps
                // ON_PAUSE ahead of ON_STOP.
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                    return;
                }
                return;
            }
            case 27:
                ((androidx.media3.exoplayer.video.DefaultVideoSink) this.target).listener.onFrameAvailableForRendering();
                return;
            case 28:
                ((PlaybackVideoGraphWrapper) this.target).pendingFlushCount--;
                return;
            default: {
                // Reached for any id not matched above, so an unexpected id still runs this case
                // and casts target to the vsync sampler.
                VideoFrameReleaseHelper.VSyncSamplerV33 callback = (VideoFrameReleaseHelper.VSyncSamplerV33) this.target;
                // The sampler passes itself as the callback, so it is posted for the next vsync.
                callback.choreographer.postVsyncCallback(callback);
                return;
            }
        }
    }
}
