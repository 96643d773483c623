/*
 * Hands every radio group change to DiffUtils.updateOptionViews, together with the views, adapter,
 * context, item list, dialog and two Ref holders captured at construction. The listener keeps
 * nothing but these references. Each change, whatever button was picked, therefore works on the
 * views and the list as they are at that moment, not on copies taken when the listener was built.
 */
package app.ui;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Kotlin Ref holders are shared mutable cells. A value that updateOptionViews writes into
     * callback or handler is seen by any code holding the same Ref, including the next change.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef callback;
    public final Spinner spinnerA;
    public final LinearLayout layoutA;
    public final LinearLayout layoutB;
    public final Picker sectionA;
    public final LinearLayout layoutC;
    public final Spinner spinnerB;
    public final LinearLayout layoutD;
    public final Spinner spinnerC;
    public final TextView labelA;
    public final LinearLayout layoutE;
    public final kotlin.jvm.internal.Ref.ObjectRef handler;
    public final FileListAdapter sectionB;
    public final TextView labelB;
    public final Context context;
    /**
     * The list reference given to the constructor is stored as is, so items added or removed
     * elsewhere show up on the next change.
     */
    public final ArrayList items;
    public final TextView labelC;
    public final AlertDialog holder;
    public final EditText editA;
    public final EditText editB;
    public final CheckBox checkA;
    public final CheckBox checkB;
    public final Spinner spinnerD;
    public final EditText editC;
    public final EditText editD;
    public final EditText editE;
    public final Picker sectionC;
    public final EditText editF;
    public final Picker sectionD;

    /**
     * Several parameters share a type: six EditTexts, five LinearLayouts and four Spinners.
     * Swapping two of them still compiles but wires the wrong view, so the order must match the
     * forwarding call.
     */
    public SettingsRadioListener(kotlin.jvm.internal.Ref.BooleanRef callback, Spinner spinner, LinearLayout linearLayout, LinearLayout linearLayout2, Picker picker, LinearLayout linearLayout3, Spinner spinner2, LinearLayout linearLayout4, Spinner spinner3, TextView textView, LinearLayout linearLayout5, kotlin.jvm.internal.Ref.ObjectRef handler, FileListAdapter fileListAdapter, TextView textView2, Context context, ArrayList arrayList, TextView textView3, AlertDialog dialog, EditText editText, EditText editText2, CheckBox checkBox, CheckBox checkBox2, Spinner spinner4, EditText editText3, EditText editText4, EditText editText5, Picker picker2, EditText editText6, Picker picker3) {
        this.callback = callback;
        this.spinnerA = spinner;
        this.layoutA = linearLayout;
        this.layoutB = linearLayout2;
        this.sectionA = picker;
        this.layoutC = linearLayout3;
        this.spinnerB = spinner2;
        this.layoutD = linearLayout4;
        this.spinnerC = spinner3;
        this.labelA = textView;
        this.layoutE = linearLayout5;
        this.handler = handler;
        this.sectionB = fileListAdapter;
        this.labelB = textView2;
        this.context = context;
        this.items = arrayList;
        this.labelC = textView3;
        this.holder = dialog;
        this.editA = editText;
        this.editB = editText2;
        this.checkA = checkBox;
        this.checkB = checkBox2;
        this.spinnerD = spinner4;
        this.editC = editText3;
        this.editD = editText4;
        this.editE = editText5;
        this.sectionC = picker2;
        this.editF = editText6;
        this.sectionD = picker3;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        T2.i.e("<anonymous parameter 0>", radioGroup);
        // The arguments follow the constructor's parameter order exactly.
        DiffUtils.updateOptionViews(this.callback, this.spinnerA, this.layoutA, this.layoutB, this.sectionA, this.layoutC, this.spinnerB, this.layoutD, this.spinnerC, this.labelA, this.layoutE, this.handler, this.sectionB, this.labelB, this.context, this.items, this.labelC, this.holder, this.editA, this.editB, this.checkA, this.checkB, this.spinnerD, this.editC, this.editD, this.editE, this.sectionC, this.editF, this.sectionD);
    }
}
