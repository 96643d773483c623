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
import app.tasks.DeliverTask;
import androidx.appcompat.app.AlertDialog;

/**
 * One of several background or UI actions, picked by kind; the five Object fields hold different
 * types for each kind.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object source;
    public final Object owner;
    public final Object activity;
    public final Object name;
    public final Object callback;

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
                    // Cancellation is checked once; after that both UI posts go ahead even if
                    // cancelled later.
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
                                F2.a_2 formatter = new F2.a_2(15, activity);
                                String text = F2.j_2.h1(quickDetails.sections, "\n\n", null, null, formatter, 30);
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
                        // Text falls back from full details to the file name, then to a message
                        // built from the requested name when no file was loaded.
                        if (fullDetails != null) {
                            F2.a_2 formatter = new F2.a_2(15, activity);
                            text = F2.j_2.h1(fullDetails.sections, "\n\n", null, null, formatter, 30);
                        } else if (file != null) {
                            text = file.getName();
                        } else {
                            text = activity.getString(2131624612, str);
                            T2.i.d("getString(...)", text);
                        }
                        activity.runOnUiThread(new TaskRunnable2(activity, dialog, text, 7));
                    }
                    return;
                }
            case 1:
                {
                    Set openSessions = TerminalActivity.sessions;
                    TerminalActivity terminalActivity = (TerminalActivity) this.owner;
                    T2.i.e("this$0", terminalActivity);
                    TerminalSessionHolder session = (TerminalSessionHolder) this.activity;
                    ArrayList list = TerminalSessions.INSTANCE.getSessions();
                    boolean empty = list.isEmpty();
                    SessionResources resources = (SessionResources) this.source;
                    stillOpen:
                    {
                        // The session must still be in the registry, compared by identity; an
                        // empty registry counts as gone.
                        if (!empty) {
                            Iterator iterator = list.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    break stillOpen;
                                }
                            } while ((TerminalSessionHolder) iterator.next() != session);
                            // Without resources the session is dropped: a toast unless the
                            // activity is destroyed, then removal from the registry.
                            if (resources == null) {
                                if (!terminalActivity.isDestroyed()) {
                                    Toast.makeText(terminalActivity, 2131625088, 0).show();
                                }
                                TerminalSessionHolder next = TerminalSessions.INSTANCE.removeSession(session);
                                // If it was the current session, the next one is shown, or the
                                // activity finishes when none remains.
                                if (terminalActivity.currentSession == session) {
                                    terminalActivity.currentSession = null;
                                    if (next == null) {
                                        terminalActivity.finish();
                                        return;
                                    }
                                    terminalActivity.showSession(next);
                                    return;
                                }
                                terminalActivity.refreshTabs();
                                return;
                            }
                            terminalActivity.attachSession(session, resources, (String) this.name, (String) this.callback);
                            return;
                        }
                    }
                    // The session is gone, so its resources are released
                    if (resources != null) {
                        resources.close();
                    }
                    return;
                }
            case 2:
                {
                    Map map = (Map) this.source;
                    Toolbar toolbar = (Toolbar) this.owner;
                    // Each map key is a view id; ids not found in the toolbar are skipped.
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        int intValue = ((Number) entry.getKey()).intValue();
                        kotlin.jvm.functions.Function0 value = (kotlin.jvm.functions.Function0) entry.getValue();
                        View view = toolbar.findViewById(intValue);
                        if (view != null) {
                            view.setOnLongClickListener(new LongClickHandler(2, value));
                        }
                    }
                    int childCount = toolbar.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = toolbar.getChildAt(i);
                        // Toolbar children are matched by type: menu items whose m.l_2 params have
                        // a set, the navigation button, and the title view; a null action leaves
                        // that child unchanged.
                        if (childAt instanceof ActionMenuView) {
                            kotlin.jvm.functions.Function0 overflowAction = (kotlin.jvm.functions.Function0) this.activity;
                            if (overflowAction != null) {
                                ViewGroup group = (ActionMenuView) childAt;
                                int menuChildCount = group.getChildCount();
                                for (int j = 0; j < menuChildCount; j++) {
                                    View menuChild = group.getChildAt(j);
                                    ViewGroup.LayoutParams layoutParams = menuChild.getLayoutParams();
                                    ActionMenuView.LayoutParams menuParams;
                                    if (layoutParams instanceof ActionMenuView.LayoutParams) {
                                        menuParams = (ActionMenuView.LayoutParams) layoutParams;
                                    } else {
                                        menuParams = null;
                                    }
                                    if (menuParams != null && menuParams.isOverflowButton) {
                                        menuChild.setOnLongClickListener(new LongClickHandler(2, overflowAction));
                                    }
                                }
                            }
                        } else if (childAt instanceof ImageButton) {
                            kotlin.jvm.functions.Function0 navigationAction = (kotlin.jvm.functions.Function0) this.name;
                            // The navigation button is found by drawable identity, the title by
                            // text equality.
                            if (navigationAction != null && ((ImageButton) childAt).getDrawable() == toolbar.getNavigationIcon()) {
                                childAt.setOnLongClickListener(new LongClickHandler(2, navigationAction));
                            }
                        } else if (childAt instanceof TextView) {
                            kotlin.jvm.functions.Function0 titleAction = (kotlin.jvm.functions.Function0) this.callback;
                            if (titleAction != null && T2.i.a(((TextView) childAt).getText(), toolbar.getTitle())) {
                                childAt.setOnLongClickListener(new LongClickHandler(2, titleAction));
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    File dir = (File) this.source;
                    String key = (String) this.name;
                    DownloadQueue downloadQueue = (DownloadQueue) this.owner;
                    LabeledTarget labeledTarget = (LabeledTarget) this.activity;
                    XFile xFile = (XFile) this.callback;
                    T2.i.e("this$0", downloadQueue);
                    // The disk read runs outside the lock; a failed read or any length other than
                    // 240 bytes counts as no data.
                    File cacheFile = new File(dir, key);
                    Object read;
                    try {
                        read = P2.j_2.j0(cacheFile);
                    } catch (Throwable e) {
                        read = T3.d_2.t(e);
                    }
                    byte[] bytes = (byte[]) (read instanceof kotlin.Result.Failure ? null : read);
                    byte[] data = null;
                    if (bytes != null && bytes.length == 240) {
                        data = bytes;
                    }
                    synchronized (downloadQueue.lock) {
                        // Nothing happens unless the target is still the primary or secondary one,
                        // even when bytes were read.
                        if (downloadQueue.primaryTarget == labeledTarget || downloadQueue.secondaryTarget == labeledTarget) {
                            byte[] cached = (byte[]) downloadQueue.cache.get(key);
                            // The in-memory entry takes priority over the disk bytes; the chosen
                            // data is stored back before delivery.
                            if (cached != null) {
                                data = cached;
                            }
                            if (data != null) {
                                downloadQueue.cache.put(key, data);
                                DeliverTask deliverTask = new DeliverTask(downloadQueue, data, labeledTarget, 15);
                                UiThread.dispatcher.invoke(deliverTask);
                            } else if (!downloadQueue.pending.containsKey(key)) {
                                // The request records the current generation.
                                PendingRequest request = new PendingRequest(downloadQueue.generation, key);
                                downloadQueue.pending.put(key, request);
                                downloadQueue.executor.execute(new LoadTask(downloadQueue, request, key, xFile, dir, cacheFile));
                            }
                        }
                    }
                    return;
                }
        }
    }

    public SwitchRunnable(File file, String str, DownloadQueue downloadQueue, LabeledTarget labeledTarget, XFile xFile) {
        this.kind = 3;
        this.source = file;
        this.name = str;
        this.owner = downloadQueue;
        this.activity = labeledTarget;
        this.callback = xFile;
    }

    /**
     * The key callback is stored as owner, so this constructor serves kinds that read owner as the
     * activity.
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
