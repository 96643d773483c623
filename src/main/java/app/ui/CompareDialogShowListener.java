/*
 * Finishes wiring a compare options dialog once it is on screen. onShow first passes the mode
 * spinner, panels, pickers, inputs, checkboxes, adapter and item list to
 * DiffUtils.updateOptionViews, then installs a StartJobOnClickListener on the positive button
 * holding nearly the same views plus the session, settings action and BrowserFragment. The two Ref
 * holders are handed to both calls and are the same objects the creator passed in, so a value one
 * side writes is seen by the others.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import app.dialog.CallbackAdapter2;
import androidx.appcompat.app.AlertDialog;

public final class CompareDialogShowListener implements DialogInterface.OnShowListener {
    /**
     * The Context received as the constructor's context parameter, handed on to both calls.
     */
    public final Context scotchTagRegistry;
    /**
     * Mutable boolean holder received as appSettings; the field holds the same object, not a copy.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef pr;
    public final AlertDialog dialog;
    public final Picker basicGroup;
    public final Picker optionsGroup;
    public final Picker secondGroup;
    public final CallbackAdapter2 session;
    public final LinearLayout containerLayout;
    public final BrowserFragment store;
    public final SettingsActionLambda prefs2;
    public final Spinner modeSpinner;
    public final LinearLayout basicPanel;
    public final LinearLayout advancedPanel;
    public final LinearLayout rowPanel;
    public final LinearLayout filterPanel;
    public final LinearLayout headerPanel;
    public final Spinner sortSpinner;
    public final Spinner orderSpinner;
    public final Spinner typeSpinner;
    public final TextView titleView;
    public final TextView summaryView;
    public final TextView hintView;
    public final EditText nameInput;
    public final EditText pathInput;
    public final EditText minInput;
    public final EditText maxInput;
    public final EditText extInput;
    public final EditText labelInput;
    public final CheckBox caseCheck;
    public final CheckBox wordCheck;
    public final FileListAdapter adapter;
    public final java.util.ArrayList items;
    /**
     * Mutable object holder received as callback and shared the same way as pr.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef listener;

    /**
     * Parameters arrive in a different order from the fields and under other names:
     * callbackAdapter2 becomes session, appSettings pr, callback listener, activityHost store,
     * settingsAction prefs2 and context scotchTagRegistry; keep this mapping when adding or moving
     * arguments.
     */
    public CompareDialogShowListener(CallbackAdapter2 callbackAdapter2, Picker basicPicker, Picker picker, Picker picker2, FileListAdapter fileListAdapter, SettingsActionLambda settingsAction, BrowserFragment activityHost, kotlin.jvm.internal.Ref.BooleanRef appSettings, kotlin.jvm.internal.Ref.ObjectRef callback, Context context, CheckBox checkBox, CheckBox checkBox2, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5, EditText editText6, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, Spinner spinner, Spinner spinner2, Spinner spinner3, Spinner spinner4, TextView textView, TextView textView2, TextView textView3, AlertDialog dialog2, java.util.ArrayList arrayList) {
        this.dialog = dialog2;
        this.pr = appSettings;
        this.modeSpinner = spinner;
        this.basicPanel = linearLayout;
        this.advancedPanel = linearLayout2;
        this.basicGroup = basicPicker;
        this.rowPanel = linearLayout3;
        this.sortSpinner = spinner2;
        this.filterPanel = linearLayout4;
        this.orderSpinner = spinner3;
        this.titleView = textView;
        this.headerPanel = linearLayout5;
        this.listener = callback;
        this.adapter = fileListAdapter;
        this.summaryView = textView2;
        this.scotchTagRegistry = context;
        this.items = arrayList;
        this.hintView = textView3;
        this.nameInput = editText;
        this.pathInput = editText2;
        this.caseCheck = checkBox;
        this.wordCheck = checkBox2;
        this.typeSpinner = spinner4;
        this.minInput = editText3;
        this.maxInput = editText4;
        this.extInput = editText5;
        this.optionsGroup = picker;
        this.labelInput = editText6;
        this.secondGroup = picker2;
        this.session = callbackAdapter2;
        this.containerLayout = linearLayout6;
        this.store = activityHost;
        this.prefs2 = settingsAction;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Option views are brought into their current state before the button handler is set, and
        // this repeats on every show.
        DiffUtils.updateOptionViews(this.pr, this.modeSpinner, this.basicPanel, this.advancedPanel, this.basicGroup, this.rowPanel, this.sortSpinner, this.filterPanel, this.orderSpinner, this.titleView, this.headerPanel, this.listener, this.adapter, this.summaryView, this.scotchTagRegistry, this.items, this.hintView, this.dialog, this.nameInput, this.pathInput, this.caseCheck, this.wordCheck, this.typeSpinner, this.minInput, this.maxInput, this.extInput, this.optionsGroup, this.labelInput, this.secondGroup);
        // -1 is DialogInterface.BUTTON_POSITIVE, whose button exists only once the dialog is
        // shown, which is why this happens here. Setting a View listener on it replaces the
        // dialog's own click handling, so pressing it no longer dismisses the dialog by itself.
        this.dialog.getButton(-1).setOnClickListener(new StartJobOnClickListener(this.session, this.basicGroup, this.optionsGroup, this.secondGroup, this.adapter, this.prefs2, this.store, this.pr, this.listener, this.scotchTagRegistry, this.caseCheck, this.wordCheck, this.nameInput, this.pathInput, this.minInput, this.maxInput, this.extInput, this.labelInput, this.containerLayout, this.basicPanel, this.advancedPanel, this.rowPanel, this.filterPanel, this.headerPanel, this.modeSpinner, this.sortSpinner, this.orderSpinner, this.typeSpinner, this.hintView, this.titleView, this.summaryView, this.dialog, this.items));
    }
}
