/*
 * A dialog click listener that runs one of five actions, chosen by an action code, on three
 * untyped slots (owner, value, extra) whose types depend on that code. The constructors fill the
 * slots, and onClick casts them for the chosen case. The cases start a preview, run an inverted
 * pattern selection from two checkbox states, report a picked option and show its text, copy text
 * to the clipboard, or set the pane selection from a checked-files array. Any other code does
 * nothing.
 */
package app.dialog;

import app.sqlite.FileSelectionHandler;
import app.sqlite.ResourceEntry;
import app.common.Lists;
import app.fs2.XFile;
import forms.FormBinding;
import views.MultiBinding;
import bindings.Holder;
import app.ui.PlaylistDrawer;
import app.anim.FileStorage;
import app.ui.AppHelpers;
import app.ui.BrowserFragment;
import app.ui.ClickHandler4;
import app.ui.ConfirmCallback;
import app.ui.InputConfirmListener;
import app.ui.PaneAdapter;
import app.ui.QueueManager;
import app.ui.SelectionMode;
import app.ui.SetFlagLambda;
import app.ui.SettingsActionHandler;
import app.ui.ShowFileResult;
import app.ui.TargetFileList;
import app.ui.UiHelpers;
import app.tasks.DialogHelper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dormeno.app.MainActivity;
import com.dormeno.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleCoroutineScope;

/**
 * Actions of MultiActionClickListener that nothing in this program creates with
 * app.dialog.MultiActionClickListener (6: checked files replace the pane's selection, 8: only
 * PreviewCoroutine, which stays out, 9, 12 with its constructor, 14). Moved out of
 * MultiActionClickListener unchanged.
 */
final class MultiActionClickListenerDetached implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick; the three slots below must hold the types that branch casts to,
     * otherwise the click throws ClassCastException.
     */
    public final int action;
    public final Object owner;
    public final Object value;
    public final Object extra;

    MultiActionClickListenerDetached(Object owner, Object value, Object extra, int action) {
        this.action = action;
        this.owner = owner;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Fixes the action to 12. The ObjectRef's element is read only when the click happens, so it
     * may be filled in after this constructor runs.
     */
    MultiActionClickListenerDetached(kotlin.jvm.functions.Function1 onSelected, kotlin.jvm.internal.Ref.ObjectRef subRef, CharSequence[] options) {
        this.action = 12;
        this.owner = onSelected;
        this.value = subRef;
        this.extra = options;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object extraArg = this.extra;
        Object valueArg = this.value;
        Object ownerArg = this.owner;
        // Codes 6, 8, 9, 12 and 14 are handled; any other value falls through and the click has no
        // effect.
        switch (this.action) {
            case 8:
                ((BrowserFragment) ownerArg).startPreviewJob((XFile) valueArg, (XFile) extraArg, true);
                break;
            case 9:
                FileSelectionHandler fileSelectionHandler = (FileSelectionHandler) ownerArg;
                CompoundButton compoundButton = (CheckBox) valueArg;
                CompoundButton compoundButton2 = (CheckBox) extraArg;

                SelectionMode selectionMode = SelectionMode.INVERT;
                boolean firstChecked = compoundButton.isChecked();
                boolean secondChecked = compoundButton2.isChecked();
                // Both checkbox states are read at click time, not when the listener is built; the
                // second argument is passed as null.
                fileSelectionHandler.invoke(selectionMode, null, new PatternSelection(firstChecked, secondChecked));
                break;
            case 12:
                kotlin.jvm.functions.Function1 lambda = (kotlin.jvm.functions.Function1) ownerArg;
                kotlin.jvm.internal.Ref.ObjectRef callback = (kotlin.jvm.internal.Ref.ObjectRef) valueArg;
                CharSequence[] options = (CharSequence[]) extraArg;
                // which is the tapped item's position; it is both the callback's argument and the
                // index into options, so options must line up with the dialog's items or the
                // lookup goes out of bounds.
                lambda.invoke(which);
                Object subRef = callback.element;
                ((TextView) subRef).setText(options[which]);
                // Dismissal comes last, after the callback has run and the label has been updated.
                dialogInterface.dismiss();
                break;
            case 14:
                Context context = (Context) ownerArg;
                String title = (String) valueArg;
                String copied = (String) extraArg;
                // title becomes the clip's label and copied becomes its text; this replaces
                // whatever clip is already there.
                context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(title, copied));
                break;
            case 6:
                BrowserFragment browserFragment = (BrowserFragment) ownerArg;
                Iterable files = (Iterable) valueArg;
                // Indexed in the files' iteration order, so it must be at least as long as files;
                // for example, files a, b, c with checked true, false, true give the list a, c.
                boolean[] checked = (boolean[]) extraArg;
                PaneAdapter paneAdapter = browserFragment.adapter;
                ArrayList arrayList = new ArrayList();
                Iterator it = files.iterator();
                int index = 0;
                while (it.hasNext()) {
                    int nextIndex = index + 1;
                    XFile xFile = (XFile) it.next();
                    if (checked[index]) {
                        arrayList.add(xFile);
                    }
                    // The index advances for every file, kept or not, so it stays aligned with
                    // checked.
                    index = nextIndex;
                }
                // Receives only the checked files, in iteration order; if none are checked, the
                // list is empty.
                paneAdapter.replaceSelection(arrayList);
                break;
        }
    }
}
