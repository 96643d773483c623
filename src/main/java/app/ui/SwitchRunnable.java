/*
 * A `Runnable` that, for kind 0, loads an `XFile` through a supplied function off the UI thread
 * and fills a dialog with text about it. Unless the shared flag is set after loading, it posts
 * quick details first, when they can be had. It then posts full details, or a fallback text,
 * through `TaskRunnable2` with kind 7 on the UI thread. Throws from loading or detail lookups are
 * caught and read as missing data. `run` has no other case, so any other kind does nothing.
 */
package app.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.dormeno.app.ui.TerminalActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dialog.DetailsProvider;
import app.dialog.SectionDetails;
import app.dialog.TaskRunnable2;
import app.fs2.XFile;
import app.pinning.SessionResources;
import androidx.appcompat.app.AlertDialog;

public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object source;
    /**
     * The six fields are typed `Object` so that one class can hold different argument sets. Their
     * real types depend on `kind`.
     */
    public final Object owner;
    public final Object activity;
    public final Object name;
    public final Object callback;

    /**
     * Fixes the kind at 0 and stores the loader, the cancel flag, the activity, a display name
     * used in the fallback message, and the dialog to update.
     */
    public SwitchRunnable(kotlin.jvm.functions.Function0 function0, AtomicBoolean atomicBoolean, Activity activity, String str, AlertDialog dialog) {
        this.kind = 0;
        this.source = (kotlin.jvm.internal.Lambda) function0;
        this.owner = atomicBoolean;
        this.activity = activity;
        this.name = str;
        this.callback = dialog;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    kotlin.jvm.internal.Lambda loader = (kotlin.jvm.internal.Lambda) this.source;
                    AtomicBoolean cancelled = (AtomicBoolean) this.owner;
                    Activity activity = (Activity) this.activity;
                    T2.i.e("$activity", activity);
                    String str = (String) this.name;
                    T2.i.e("$name", str);
                    Object loaded;
                    try {
                        loaded = ((kotlin.jvm.functions.Function0) loader).invoke();
                    } catch (Throwable e) {
                        loaded = T3.d_2.t(e);
                    }
                    // A throw from the loader is caught, and an kotlin.Result.Failure result is read as no file.
                    XFile file = (XFile) (loaded instanceof kotlin.Result.Failure ? null : loaded);
                    // The flag is checked once, after loading. Setting it later does not stop the
                    // detail lookups or the posts that follow.
                    if (!cancelled.get()) {
                        AlertDialog dialog = (AlertDialog) this.callback;
                        // Quick details are shown first, then replaced by the full ones
                        if (file != null) {
                            Object quick;
                            try {
                                DetailsProvider provider = DetailsProvider.INSTANCE;
                                quick = DetailsProvider.quickDetails(activity, file);
                            } catch (Throwable e) {
                                quick = T3.d_2.t(e);
                            }
                            SectionDetails quickDetails = (SectionDetails) (quick instanceof kotlin.Result.Failure ? null : quick);
                            if (quickDetails != null) {
                                kotlin.jvm.functions.Function1 formatter = section -> app.media.FileDetailsTask.formatSection((app.dialog.Section) section);
                                String text = F2.j_2.h1(quickDetails.sections, "\n\n", null, null, formatter, 30);
                                // Quick text is posted only if quick details succeed. The full
                                // lookup then runs on this same thread, so the dialog keeps the
                                // quick text until the final post replaces it.
                                activity.runOnUiThread(new TaskRunnable2(activity, dialog, text, 7));
                            }
                        }
                        SectionDetails fullDetails = null;
                        if (file != null) {
                            Object full;
                            try {
                                full = DetailsProvider.INSTANCE.fullDetails(activity, file);
                            } catch (Throwable e) {
                                full = T3.d_2.t(e);
                            }
                            fullDetails = (SectionDetails) (full instanceof kotlin.Result.Failure ? null : full);
                        }
                        String text;
                        // The final text is chosen in order: formatted full details, then the file
                        // name alone, then a resource string built with the name. For example, if
                        // the loader throws, `file` is null and the name-based message is shown.
                        if (fullDetails != null) {
                            kotlin.jvm.functions.Function1 formatter = section -> app.media.FileDetailsTask.formatSection((app.dialog.Section) section);
                            text = F2.j_2.h1(fullDetails.sections, "\n\n", null, null, formatter, 30);
                        } else if (file != null) {
                            text = file.getName();
                        } else {
                            text = activity.getString(2131624612, str);
                            T2.i.d("getString(...)", text);
                        }
                        // This post happens on every path that was not cancelled, so any quick
                        // text is always followed by a second update.
                        activity.runOnUiThread(new TaskRunnable2(activity, dialog, text, 7));
                    }
                    return;
                }
        }
    }

    /**
     * A general constructor that stores any kind and argument set. With a `kind` other than 0,
     * `run` returns without doing anything.
     */
    public SwitchRunnable(Object obj, KeyEvent.Callback keyCallback, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.source = obj;
        this.owner = keyCallback;
        this.activity = obj2;
        this.name = obj3;
        this.callback = obj4;
    }
}
