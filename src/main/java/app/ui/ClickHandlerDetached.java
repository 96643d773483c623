/*
 * A click listener whose action is chosen by kind, usable both on a view and on a dialog button.
 * As a view listener, kind 0 either rewrites every stored history entry or clears the history,
 * then refreshes the settings lists. As a dialog listener, each branch reads text from an EditText
 * and, when it is usable, starts a file action through BrowserFragment.collectFlows. Every
 * constructor stores its arguments in untyped slots, and each branch casts them back, so a branch
 * only works on an instance built by the constructor that filled those slots.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.dialog.PlaybackMark;
import app.fs2.XFile;
import com.dormeno.app.R;
import com.dormeno.app.ui.PickerActivity;
import app.util3.FileUtils;
import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import playback.PlaybackStateHolder;
import T2.Intrinsics;

import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import app.callback.FileResultHandler;
import app.dialog.MediaInfoTask;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Kinds of app.ui.ClickHandler that nothing in this program creates (view kind 0: the other
 * version's history setting; the DialogInterface listener kinds of the other version's
 * rename/encoding dialogs). Moved out of ClickHandler unchanged.
 */
final class ClickHandlerDetached implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * Picks the branch in both onClick methods. The view constructor and the three-argument dialog
     * constructor fix it at 0, while the four-argument one takes any value.
     */
    public final int kind;
    public final Object secondary;

    /**
     * Each constructor sets the slots it needs and leaves the rest null. Reading a slot under a
     * different kind than the one that filled it fails at the cast.
     */
    public final Object target;
    public final Context context;
    public final Object holder;
    public final Object extra;

    public final Object tertiary;
    public final Object owner;

    /**
     * Layout for the view listener: settings goes to target, onConfirm to holder, onCancel to
     * extra, the two adapters to secondary and tertiary, and state to owner. The input field stays
     * null.
     */
    public ClickHandlerDetached(
         ConnectionListAdapter firstAdapter, ConnectionListAdapter secondAdapter, kotlin.jvm.internal.Ref.BooleanRef settings,
         kotlin.jvm.internal.Ref.ObjectRef onConfirm, kotlin.jvm.internal.Ref.ObjectRef onCancel,
         Context context, PlaybackStateHolder state) {
        this.kind=0;
        this.target = settings;
        this.context = context;
        this.holder = onConfirm;
        this.extra = onCancel;
        this.secondary = firstAdapter;
        this.tertiary = secondAdapter;
        this.owner = state;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                 kotlin.jvm.internal.Ref.BooleanRef settings = (kotlin.jvm.internal.Ref.BooleanRef) this.target;
                 kotlin.jvm.internal.Ref.ObjectRef onConfirm = (kotlin.jvm.internal.Ref.ObjectRef) this.holder;
                 kotlin.jvm.internal.Ref.ObjectRef onCancel = (kotlin.jvm.internal.Ref.ObjectRef) this.extra;
                 ConnectionListAdapter firstAdapter = (ConnectionListAdapter) this.secondary;
                ConnectionListAdapter secondAdapter = (ConnectionListAdapter) this.tertiary;
                PlaybackStateHolder state = (PlaybackStateHolder) this.owner;

                // When X is set, every stored history entry is rewritten through PlaybackMark.copy
                // and saved back. Otherwise the whole "list" key is removed from the
                // "twig_history" preferences.
                if (settings.element) {
                    Iterable iterable = FileUtils.loadHistory(context);
                    ArrayList destination = new ArrayList<>(F2.l_2.N0(iterable, 10));
                    for (PlaybackMark item : (Iterable<PlaybackMark>) iterable) {
                        // Each entry is replaced by a copy rather than changed in place. The new
                        // list keeps the order in which the entries were loaded.
                        PlaybackMark it = PlaybackMark.copy(item, 0L, 0L, true, 383);

                        destination.add(it);
                    }
                    // The whole rewritten list is saved in one call, replacing what was stored.
                    FileUtils.saveHistory(context, destination);
                } else {
                    context.getSharedPreferences("twig_history", 0).edit().remove("list").apply();
                }
                // Both branches end by passing the same seven stored objects to the refresh, so
                // the lists are rebuilt whichever way the history changed.
                AppHelpers.refreshSettingsLists(firstAdapter, secondAdapter, settings, onConfirm, onCancel, context, state);
                return;
            }
        }
    }



    // ---- moved from ClickHandler.2.java (the DialogInterface listener that shares this name) ----
    /**
     * Which dialog action runs on click is chosen by kind. Every branch returns without doing anything
     * when the entered text is empty.
     */
    public EditText input;

    /**
     * Layout for the dialog listener: the EditText goes to input, the fragment to owner and the
     * file to target. The other slots are null because no dialog branch reads them.
     */
    public ClickHandlerDetached(EditText editText, BrowserFragment browserFragment, XFile xFile, int i) {
        this.kind = i;
        this.input = editText;
        this.owner = browserFragment;
        this.context = null;
        this.holder = null;
        this.extra = null;
        this.secondary = null;
        this.tertiary = null;
        this.target = xFile;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                EditText input = this.input;
                XFile xFile = (XFile) this.target;
                T2.i.e("$target", xFile);
                BrowserFragment browserFragment = (BrowserFragment) owner;
                T2.i.e("this$0", browserFragment);
                String obj = b3.j_2.q1(input.getText().toString()).toString();
                // Nothing happens when the processed text is empty or equals the file's current
                // name.
                if (obj.length() != 0 && !obj.equals(xFile.getName())) {
                    // This branch builds FileNameAction with 1, while the default branch builds it
                    // with 0. Its result goes to SettingsActionLambda kind 14.
                    browserFragment.collectFlows(new FileNameAction(xFile, obj, 1), new SettingsActionLambda(browserFragment, 14));
                }
                return;
            case 2:
                EditText input3 = this.input;
                BrowserFragment owner2 = (BrowserFragment) owner;
                T2.i.e("this$0", owner2);
                XFile target = (XFile) this.target;
                // Unlike kind 0, this branch and the default one read the text through A.d_2.j.
                // They only check that it is not empty and never compare it with the file's
                // current name.
                String encoding2 = A.d_2.j(input3);
                if (encoding2.length() != 0) {
                    // The same holder instance goes to both the task and the result handler.
                    kotlin.jvm.internal.Ref.ObjectRef resultRef = new kotlin.jvm.internal.Ref.ObjectRef();
                    owner2.collectFlows(new MediaInfoTask(target, encoding2, owner2, resultRef), new FileResultHandler(owner2, target, resultRef, 8));
                }
                return;
            // Handles every kind other than 0 and 2, including 1 and any other value passed to the
            // four-argument constructor.
            default:
                EditText editText = this.input;
                BrowserFragment browserFragment3 = (BrowserFragment) owner;
                T2.i.e("this$0", browserFragment3);
                XFile xFile2 = (XFile) this.target;
                String j = A.d_2.j(editText);
                if (j.length() != 0) {
                    // The callback gets the same fragment and file as the action, so it can act on
                    // the file the action was started for.
                    browserFragment3.collectFlows(new FileNameAction(xFile2, j, 0), new FileActionCallback(browserFragment3, xFile2, 0));
                }
                return;
        }
    }

    /**
     * This constructor always sets kind to 0.
     */
    public ClickHandlerDetached(EditText editText, XFile xFile, BrowserFragment browserFragment) {
        // Fills the same slots as the four-argument constructor, with the file and fragment
        // arguments in a different order. Its instances therefore run the first dialog branch.
        this.kind = 0;
        this.input = editText;
        this.target = xFile;
        this.owner = browserFragment;
        this.context = null;
        this.holder = null;
        this.extra = null;
        this.secondary = null;
        this.tertiary = null;
    }
}
