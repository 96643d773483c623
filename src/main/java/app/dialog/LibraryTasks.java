/*
 * Runs one of five steps picked by kind on whatever thread executes it: caching the platform audio
 * service and waking a waiter, advancing a background-state chain and handing the result to its
 * foreground handler, registering a connectivity receiver, mapping the active network to a numeric
 * type for a NetworkTypeObserver, and, for any other kind, forwarding a video size to a sink's
 * listener. Each kind reads owner and payload as different types, so the kind given to the
 * constructor must match the objects passed with it, or run fails with a ClassCastException.
 */
package app.dialog;

import androidx.media3.common.util.BackgroundThreadStateHandler;
import com.google.common.base.Function;
import androidx.media3.common.audio.AudioManagerCompat;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.common.util.NetworkTypeObserver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.HandlerWrapper;

import app.ui.EventReceiver;

/**
 * The kinds of TaskRunnable that are copies of media3 internals (audio-manager holder, listener
 * chain, NetworkTypeObserver, video frame-release listener), moved out of TaskRunnable unchanged.
 * No caller of the app builds them; the library runs its own. This file is a library copy that
 * stays out of the build.
 */
public final class LibraryTasks implements Runnable {
    /**
     * Selects the branch in run: 25 to 28 each have their own case, and every other value falls to
     * the video-size branch.
     */
    public final int kind;
    /**
     * A Context for 25, the state chain for 26, the observer for 27, the EventReceiver for 28, and
     * a frame renderer for any other kind.
     */
    public final Object owner;
    /**
     * A ConditionVariable for 25, a state function for 26, a Context for 27 and 28, and a
     * VideoSize for any other kind.
     */
    public final Object payload;

    /**
     * The argument order is owner, kind, payload, which differs from the order the fields are
     * declared in.
     */
    public LibraryTasks(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
            switch (this.kind) {
                case 25:
                    // The audio service is stored in the shared static before the condition is
                    // opened, so a thread blocked on the condition finds the field already set
                    // when it wakes.
                    AudioManagerCompat.audioManager = (AudioManager) ((Context) this.owner).getSystemService("audio");
                    ((ConditionVariable) this.payload).open();
                    return;
                case 26: {
                    // The new state is computed and stored on the running thread; the foreground
                    // task captures it in next, so what it reports is this step's result and not
                    // whatever a later step stores.
                    BackgroundThreadStateHandler chain = (BackgroundThreadStateHandler) this.owner;
                    Object previous = chain.backgroundState;
                    Object next = chain.backgroundState = ((Function) this.payload).apply(previous);
                    Runnable task = () -> {
                        // Each posted task lowers the pending count, and only a task that finds it
                        // at zero forwards its captured state, so intermediate states are skipped
                        // while more operations are still pending.
                        chain.pendingOperations--;
                        if (chain.pendingOperations == 0) {
                            chain.updateStateInForeground(next);
                        }
                    };
                    HandlerWrapper queue = (HandlerWrapper) chain.foregroundHandler;
                    // Posting is skipped once the foreground looper's thread has ended, because
                    // nothing would run the task.
                    if (queue.getLooper().getThread().isAlive()) {
                        queue.post(task);
                    }
                    return;
                }
                case 27: {
                    NetworkTypeObserver observer = (NetworkTypeObserver) this.owner;
                    // Called only for its null check: a null observer fails here with a
                    // NullPointerException before any receiver is registered.
                    observer.getClass();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    // Kind 1 of EventReceiver wraps the observer; it is registered for
                    // connectivity broadcasts through the Context given as payload.
                    EventReceiver receiver = new EventReceiver(1, observer);
                    ((Context) this.payload).registerReceiver(receiver, filter);
                    return;
                }
                case 28: {
                    // Maps the active network to a network type for the observer.
                    NetworkTypeObserver observer = (NetworkTypeObserver) ((EventReceiver) this.owner).target;
                    observer.getClass();
                    Context context = (Context) this.payload;
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    // 0 is kept when the connectivity service is missing or reading the active
                    // network throws a SecurityException; 1 means there is no active network or it
                    // is not connected.
                    int networkType = 0;
                    detect: {
                        if (connectivityManager == null) {
                            break detect;
                        }
                        NetworkInfo info;
                        try {
                            info = connectivityManager.getActiveNetworkInfo();
                        } catch (SecurityException e) {
                            break detect;
                        }
                        if (info == null || !info.isConnected()) {
                            networkType = 1;
                            break detect;
                        }
                        // The transport type picks the result directly: 1 gives 2, 6 gives 5, 9
                        // gives 7, and any type other than 0, 4 and 5 gives 8; only types 0, 4 and
                        // 5 go on to the subtype table.
                        int type = info.getType();
                        if (type == 1) {
                            networkType = 2;
                            break detect;
                        }
                        if (type == 6) {
                            networkType = 5;
                            break detect;
                        }
                        if (type == 9) {
                            networkType = 7;
                            break detect;
                        }
                        if (type != 0 && type != 4 && type != 5) {
                            networkType = 8;
                            break detect;
                        }
                        // Subtypes 1 and 2 give 3; 3 to 12, 14, 15 and 17 give 4; 13 gives 5; 18
                        // gives 2; 20 gives 9 only on API level 29 or higher and stays 0 below it;
                        // any other subtype, such as 16 or 19, gives 6.
                        switch (info.getSubtype()) {
                            case 1:
                            case 2:
                                networkType = 3;
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 14:
                            case 15:
                            case 17:
                                networkType = 4;
                                break;
                            case 13:
                                networkType = 5;
                                break;
                            case 18:
                                networkType = 2;
                                break;
                            case 20:
                                if (Build.VERSION.SDK_INT >= 29) {
                                    networkType = 9;
                                }
                                break;
                            default:
                                networkType = 6;
                                break;
                        }
                    }
                    // On API level 31 or higher a result of 5 is not reported here: a display-info
                    // callback is registered on the observer's background executor and then
                    // unregistered, and only if that throws does the observer get 5. Every other
                    // result is reported directly; for example subtype 13 on API level 33 takes
                    // the callback path.
                    if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                        try {
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                            telephonyManager.getClass();
                            NetworkTypeObserver.Api31.DisplayInfoCallback callback = new NetworkTypeObserver.Api31.DisplayInfoCallback(observer);
                            telephonyManager.registerTelephonyCallback(observer.backgroundExecutor, callback);
                            telephonyManager.unregisterTelephonyCallback(callback);
                        } catch (RuntimeException e) {
                            observer.updateNetworkType(5);
                        }
                    } else {
                        observer.updateNetworkType(networkType);
                    }
                    return;
                }
                default:
                    ((androidx.media3.exoplayer.video.DefaultVideoSink.FrameRendererImpl) this.owner).this$0.listener.onVideoSizeChanged((androidx.media3.common.VideoSize) this.payload);
                    return;
            }
    }
}
