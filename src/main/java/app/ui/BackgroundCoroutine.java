/*
 * Runs work on a new thread, then posts to the fragment's main-thread handler, which shows any
 * thrown error as a toast and then calls onDone. invoke returns Unit without waiting for the
 * thread.
 */
package app.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The block BrowserFragment.runInBackground launches: work runs on a worker thread, onDone on
 * the main thread afterwards, unless the pane's view is gone by then.
 */
public final class BackgroundCoroutine implements Function2<Object, Object, Object> {
    public final Function0 work;
    public final Function0 onDone;
    public final BrowserFragment fragment;

    public BackgroundCoroutine(Function0 work, Function0 onDone, BrowserFragment fragment, Continuation completion) {
        this.work = work;
        this.onDone = onDone;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        new Thread(() -> {
            Throwable failure = null;
            try {
                this.work.invoke();
            } catch (Throwable e) {
                failure = e;
            }
            // An effectively final copy, so the posted lambda can capture it.
            Throwable error = failure;
            this.fragment.mainHandler.post(() -> {
                // Checked on the main thread after work ends: a view destroyed meanwhile skips
                // both the toast and onDone.
                if (this.fragment.getView() == null) {
                    return;
                }
                if (error != null) {
                    String message = error.getMessage();
                    // An error without a message shows a fixed string resource instead.
                    this.fragment.showToast(message != null ? message : this.fragment.getString(2131624241));
                }
                if (this.onDone != null) {
                    this.onDone.invoke();
                }
            });
        }, "twig-pane-work").start();
        return Unit.INSTANCE;
    }
}
