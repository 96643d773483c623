/*
 * On every text change, hands the 29 captured views and references to DiffUtils.updateOptionViews,
 * so the option views refresh while the text is edited. It holds no logic of its own. The
 * constructor only stores its arguments, beforeTextChanged and afterTextChanged do nothing, and
 * onTextChanged passes the stored fields on in constructor order.
 */
package app.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

public final class SettingsTextWatcher implements TextWatcher {
    /**
     * A Kotlin Ref is a shared mutable cell, so a value that updateOptionViews writes into it is
     * seen by every other holder of the same ref.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef stateRef;
    public final Spinner spinner;
    public final LinearLayout layout;
    public final LinearLayout layout2;
    public final Picker picker;
    public final LinearLayout layout3;
    public final Spinner spinner2;
    public final LinearLayout layout4;
    public final Spinner spinner3;
    public final TextView label;
    public final LinearLayout layout5;
    /**
     * Like stateRef, this is a shared cell rather than a copied value.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef flagRef;
    public final FileListAdapter adapter;
    public final TextView label2;
    public final Context context;
    public final ArrayList items;
    public final TextView label3;
    public final AlertDialog dialog;
    public final EditText edit;
    public final EditText edit2;
    public final CheckBox checkBox;
    public final CheckBox checkBox2;
    public final Spinner spinner4;
    public final EditText edit3;
    public final EditText edit4;
    public final EditText edit5;
    public final Picker picker2;
    public final EditText edit6;
    public final Picker picker3;

    /**
     * Several parameters share a type, such as the four Spinners and six EditTexts. Swapping two
     * of them at the call site still compiles, but it wires the wrong widget into
     * updateOptionViews.
     */
    public SettingsTextWatcher(kotlin.jvm.internal.Ref.BooleanRef stateRef, Spinner spinner, LinearLayout linearLayout, LinearLayout linearLayout2, Picker picker, LinearLayout linearLayout3, Spinner spinner2, LinearLayout linearLayout4, Spinner spinner3, TextView textView, LinearLayout linearLayout5, kotlin.jvm.internal.Ref.ObjectRef flagRef, FileListAdapter fileListAdapter, TextView textView2, Context context, ArrayList arrayList, TextView textView3, AlertDialog dialog, EditText editText, EditText editText2, CheckBox checkBox, CheckBox checkBox2, Spinner spinner4, EditText editText3, EditText editText4, EditText editText5, Picker picker2, EditText editText6, Picker picker3) {
        this.stateRef = stateRef;
        this.spinner = spinner;
        this.layout = linearLayout;
        this.layout2 = linearLayout2;
        this.picker = picker;
        this.layout3 = linearLayout3;
        this.spinner2 = spinner2;
        this.layout4 = linearLayout4;
        this.spinner3 = spinner3;
        this.label = textView;
        this.layout5 = linearLayout5;
        this.flagRef = flagRef;
        this.adapter = fileListAdapter;
        this.label2 = textView2;
        this.context = context;
        this.items = arrayList;
        this.label3 = textView3;
        this.dialog = dialog;
        this.edit = editText;
        this.edit2 = editText2;
        this.checkBox = checkBox;
        this.checkBox2 = checkBox2;
        this.spinner4 = spinner4;
        this.edit3 = editText3;
        this.edit4 = editText4;
        this.edit5 = editText5;
        this.picker2 = picker2;
        this.edit6 = editText6;
        this.picker3 = picker3;
    }

    /**
     * All work happens in onTextChanged, so these two callbacks stay empty.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The edited text and the start, before and count positions are not passed on, so
        // updateOptionViews works only from the views' current state. The watcher also fires when
        // the watched text is set from code, not only when it is typed.
        DiffUtils.updateOptionViews(this.stateRef, this.spinner, this.layout, this.layout2, this.picker, this.layout3, this.spinner2, this.layout4, this.spinner3, this.label, this.layout5, this.flagRef, this.adapter, this.label2, this.context, this.items, this.label3, this.dialog, this.edit, this.edit2, this.checkBox, this.checkBox2, this.spinner4, this.edit3, this.edit4, this.edit5, this.picker2, this.edit6, this.picker3);
    }
}
