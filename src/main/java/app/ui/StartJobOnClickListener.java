/*
 * Starts an import when the dialog button is clicked. It reads the current list from the shared
 * ref, follows each chosen file through the link function to build a map of every file to its next
 * link, and marks the shared flag. It then locks the dialog: not cancelable, both buttons
 * disabled, the options panel disabled and the status line shown. Finally it hands all fields, the
 * list and the map to ImportProgressCoroutine, launched on the owner's lifecycle scope.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.actions.ListUtils;
import androidx.appcompat.app.AlertDialog;
import c3.BuildersKt;
import app.dialog.CallbackAdapter2;
import app.fs2.XFile;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import com.dormeno.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class StartJobOnClickListener implements View.OnClickListener {
    /**
     * Its element must be an Iterable; it is read when the click happens, not at construction.
     */
    public final ObjectRef scope;
    public final ArrayList items;
    /**
     * Maps a file to its next link; null ends the chain.
     */
    public final CallbackAdapter2 loadingState;
    /**
     * Shared with the coroutine and set to true on click.
     */
    public final BooleanRef settings;
    public final AlertDialog dialog;
    public final LinearLayout progressBar;
    public final TextView repository;
    public final BrowserFragment owner;
    public final SettingsActionLambda format;
    public final Context context;
    public final Spinner spinner;
    public final LinearLayout layout1;
    public final LinearLayout layout2;
    public final Picker flow;
    public final LinearLayout layout3;
    public final Spinner shape;
    public final LinearLayout layout4;
    public final Spinner gamma;
    public final TextView textView1;
    public final LinearLayout layout5;
    public final FileListAdapter adapter;
    public final TextView textView2;
    public final EditText input1;
    public final EditText input2;
    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final Spinner norm;
    public final EditText input3;
    public final EditText input4;
    public final EditText input5;
    public final Picker temp;
    public final EditText input6;
    public final Picker rate;

    /**
     * Parameters arrive in a different order from the fields; for example, callback is stored as
     * scope and checkBox as checkBox1.
     */
    public StartJobOnClickListener(CallbackAdapter2 callbackAdapter2, Picker picker, Picker picker2, Picker picker3, FileListAdapter fileListAdapter, SettingsActionLambda settingsActionLambda, BrowserFragment activityHost, BooleanRef appSettings, ObjectRef callback, Context context, CheckBox checkBox, CheckBox checkBox2, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5, EditText editText6, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, Spinner spinner, Spinner spinner2, Spinner spinner3, Spinner spinner4, TextView textView, TextView textView2, TextView textView3, AlertDialog dialog2, ArrayList arrayList) {
        this.scope = callback;
        this.items = arrayList;
        this.loadingState = callbackAdapter2;
        this.settings = appSettings;
        this.dialog = dialog2;
        this.progressBar = linearLayout;
        this.repository = textView;
        this.owner = activityHost;
        this.format = settingsActionLambda;
        this.context = context;
        this.spinner = spinner;
        this.layout1 = linearLayout2;
        this.layout2 = linearLayout3;
        this.flow = picker;
        this.layout3 = linearLayout4;
        this.shape = spinner2;
        this.layout4 = linearLayout5;
        this.gamma = spinner3;
        this.textView1 = textView2;
        this.layout5 = linearLayout6;
        this.adapter = fileListAdapter;
        this.textView2 = textView3;
        this.input1 = editText;
        this.input2 = editText2;
        this.checkBox1 = checkBox;
        this.checkBox2 = checkBox2;
        this.norm = spinner4;
        this.input3 = editText3;
        this.input4 = editText4;
        this.input5 = editText5;
        this.temp = picker2;
        this.input6 = editText6;
        this.rate = picker3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ObjectRef scope = this.scope;
        ArrayList items = this.items;
        CallbackAdapter2 loadingState = this.loadingState;
        BooleanRef settings = this.settings;
        AlertDialog dialog = this.dialog;
        LinearLayout progressBar = this.progressBar;
        TextView repository = this.repository;
        BrowserFragment owner = this.owner;
        SettingsActionLambda format = this.format;
        Context context = this.context;
        Spinner spinner = this.spinner;
        LinearLayout layout1 = this.layout1;
        LinearLayout layout2 = this.layout2;
        Picker flow = this.flow;
        LinearLayout layout3 = this.layout3;
        Spinner shape = this.shape;
        LinearLayout layout4 = this.layout4;
        Spinner gamma = this.gamma;
        TextView textView1 = this.textView1;
        LinearLayout layout5 = this.layout5;
        FileListAdapter adapter = this.adapter;
        TextView textView2 = this.textView2;
        EditText input1 = this.input1;
        EditText input2 = this.input2;
        CheckBox checkBox1 = this.checkBox1;
        CheckBox checkBox2 = this.checkBox2;
        Spinner norm = this.norm;
        EditText input3 = this.input3;
        EditText input4 = this.input4;
        EditText input5 = this.input5;
        Picker temp = this.temp;
        EditText input6 = this.input6;
        Picker rate = this.rate;
        List list = ListUtils.toList((Iterable) scope.element);
        HashMap map = new HashMap();
        // Walk each item's chain, recording every link once.
        Iterator it = items.iterator();
        while (it.hasNext()) {
            XFile next;
            // A walk stops at null or at a file already in the map, so loops and shared tails end.
            // For example, A→B→C→null and then D→B gives A:B, B:C, C:null, D:B; the second walk
            // stops at B, and C is stored with a null value.
            for (XFile file = (XFile) it.next(); file != null && !map.containsKey(file); file = next) {
                next = (XFile) loadingState.invoke(file);
                map.put(file, next);
            }
        }
        settings.element = true;
        dialog.setCancelable(false);
        // -1 and -2 are the dialog's positive and negative buttons, both disabled so the import
        // cannot be started twice or dismissed.
        dialog.getButton(-1).setEnabled(false);
        dialog.getButton(-2).setEnabled(false);
        DiffUtils.setEnabledRecursive(progressBar, false);
        // 0 is View.VISIBLE; the status line appears with its title before the coroutine starts.
        repository.setVisibility(0);
        repository.setText(R.string.import_status_title);
        // The coroutine is bound to the owner's lifecycle scope, so it is cancelled when that
        // lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), null, null, new ImportProgressCoroutine(format, settings, progressBar, dialog, repository, context, items, list, map, spinner, layout1, layout2, flow, layout3, shape, layout4, gamma, textView1, layout5, scope, adapter, textView2, input1, input2, checkBox1, checkBox2, norm, input3, input4, input5, temp, input6, rate, null), 3);
    }
}
