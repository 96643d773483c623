package app.ui;

import androidx.media3.common.FlagSet;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.SystemHandlerWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

import androidx.media3.common.util.Clock;
import androidx.media3.common.util.HandlerWrapper;

/**
 * The media3 ListenerSet copy R8 merged into WebPermissionHandler (register, drain, enqueue,
 * dispatchListeners, enqueueAndDrain, assertThread and its two constructors), moved out unchanged.
 * Library copy (used only by DispatchRunnable2's library kinds): STAYS OUT.
 */
public final class WebListenerSetCopy {
    public boolean paused;
    public final Object owner;
    public final Object urlProvider;
    public final Object originProvider;
    public Object requestedPermissions;
    public final Object permissionLauncher;
    public Object listeners;
    public Object taskQueue;
    public boolean debugChecks;

    /**
     * Once dispatchListeners has set paused, new observers are silently dropped. A null observer
     * throws at getClass.
     */
    public void register(Object observer) {
        observer.getClass();
        synchronized (this.requestedPermissions) {
            if (this.paused) {
                return;
            }
            ((CopyOnWriteArraySet) this.listeners).add(new ListenerSet.ListenerHolder(observer));
        }
    }

    /**
     * Moves queued tasks onto the running queue and runs them in FIFO order on the owner thread.
     */
    public void drain() {
        assertThread();
        ArrayDeque queued = (ArrayDeque) this.permissionLauncher;
        if (queued.isEmpty()) {
            return;
        }
        if (((ListenerSet.IterationFinishedEvent) this.originProvider) != null) {
            HandlerWrapper handlerWrapper = (HandlerWrapper) this.urlProvider;
            handlerWrapper.getClass();
            Handler handler = ((SystemHandlerWrapper) handlerWrapper).handler;
            // At most one message 1 is pending at a time, and it is posted at the front of the
            // queue.
            if (!handler.hasMessages(1)) {
                SystemHandlerWrapper.SystemMessage wrappedMessage = (SystemHandlerWrapper.SystemMessage) handlerWrapper.obtainMessage(1);
                Message message = wrappedMessage.message;
                message.getClass();
                handler.sendMessageAtFrontOfQueue(message);
                wrappedMessage.recycle();
            }
        }
        ArrayDeque running = (ArrayDeque) this.taskQueue;
        boolean empty = running.isEmpty();
        running.addAll(queued);
        queued.clear();
        // a run already in progress further up the stack drains the newly added tasks
        if (!empty) {
            return;
        }
        while (!running.isEmpty()) {
            ((Runnable) running.peekFirst()).run();
            running.removeFirst();
        }
    }

    public void enqueue(int eventId, ListenerSet.Event event) {
        assertThread();
        // Snapshot of the listeners, so observers added after enqueue do not receive this event.
        CopyOnWriteArraySet listeners = new CopyOnWriteArraySet((CopyOnWriteArraySet) this.listeners);
        ((ArrayDeque) this.permissionLauncher).add(new DispatchRunnable2(eventId, 5, listeners, event));
    }

    public void dispatchListeners() {
        assertThread();
        // After this, register rejects new observers. The set is emptied once the loop ends.
        synchronized (this.requestedPermissions) {
            this.paused = true;
        }
        for (ListenerSet.ListenerHolder entry : (CopyOnWriteArraySet<ListenerSet.ListenerHolder>) this.listeners) {
            ListenerSet.IterationFinishedEvent notifier = (ListenerSet.IterationFinishedEvent) this.originProvider;
            entry.released = true;
            if (notifier != null && entry.needsIterationFinishedEvent) {
                entry.needsIterationFinishedEvent = false;
                FlagSet payload = entry.flagsBuilder.build();
                notifier.invoke(entry.listener, payload);
            }
        }
        ((CopyOnWriteArraySet) this.listeners).clear();
    }

    public void enqueueAndDrain(int eventId, ListenerSet.Event event) {
        enqueue(eventId, event);
        drain();
    }

    private boolean handleMessage(Message message) {
        ListenerSet.IterationFinishedEvent notifier = (ListenerSet.IterationFinishedEvent) this.originProvider;
        for (ListenerSet.ListenerHolder entry : (CopyOnWriteArraySet<ListenerSet.ListenerHolder>) this.listeners) {
            if (notifier != null && !entry.released && entry.needsIterationFinishedEvent) {
                FlagSet payload = entry.flagsBuilder.build();
                entry.flagsBuilder = new FlagSet.Builder();
                entry.needsIterationFinishedEvent = false;
                notifier.invoke(entry.listener, payload);
            }
            if (((SystemHandlerWrapper) this.urlProvider).handler.hasMessages(1)) {
                break;
            }
        }
        return true;
    }

    public void assertThread() {
        // The thread comparison runs only when debugChecks is set.
        if (!this.debugChecks) {
            return;
        }
        u.g_2.t(Thread.currentThread() == ((Thread) this.owner));
    }

    public WebListenerSetCopy(Thread thread) {
        // Uses a fresh listener set and no looper, so urlProvider stays null. Debug checks start
        // on.
        this(new CopyOnWriteArraySet(), null, thread, null, null, true);
    }

    public WebListenerSetCopy(CopyOnWriteArraySet listeners, Looper looper, Thread ownerThread, Clock clock, ListenerSet.IterationFinishedEvent notifier, boolean debugChecks) {
        this.owner = ownerThread;
        this.listeners = listeners;
        this.originProvider = notifier;
        this.requestedPermissions = new Object();
        this.taskQueue = new ArrayDeque();
        this.permissionLauncher = new ArrayDeque();
        // Without all three, no handler is created and drain never posts message 1.
        if (looper == null || clock == null || notifier == null) {
            this.urlProvider = null;
        } else {
            Handler.Callback callback = this::handleMessage;
            this.urlProvider = clock.createHandler(looper, callback);
        }
        this.debugChecks = debugChecks;
    }
}
