/*
 * Wires the buttons of a website settings dialog when it is shown, because AlertDialog buttons can
 * only be fetched once the dialog exists. The constructor stores every view and flag the dialog
 * was built with, and onShow reads them back and spreads them over two click listeners. Button -3
 * gets a BulkCheckClickListener over the nine option checkboxes, but only for a dialog that is
 * neither standalone nor tied to a base entry. Button -1 always gets a WebsiteSettingsSaveListener
 * with the full field set, the onConfirm callback and the dialog itself. Listeners set straight on
 * the buttons replace the builder's handlers, so any dismissal on those clicks is up to them.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.dialog.Website;
import androidx.appcompat.app.AlertDialog;

public final class DialogShowListener5 implements DialogInterface.OnShowListener {
    /**
     * Together with baseEntry, decides whether button -3 gets a listener; it is also passed on to
     * the save listener.
     */
    public final boolean standalone;
    /**
     * May be null. Null together with standalone false is the only case that attaches the bulk
     * check listener.
     */
    public final Website baseEntry;
    public final AlertDialog dialog;
    public final Context context;
    public final CheckBox optionCheck1;
    public final CheckBox optionCheck2;
    public final CheckBox optionCheck3;
    public final CheckBox optionCheck4;
    public final CheckBox optionCheck5;
    public final CheckBox optionCheck6;
    public final CheckBox optionCheck7;
    public final CheckBox optionCheck8;
    public final CheckBox optionCheck9;
    public final EditText inputA;
    public final EditText inputB;
    public final EditText inputC;
    public final EditText inputD;
    public final EditText inputE;
    public final EditText inputF;
    public final EditText inputG;
    public final EditText inputH;
    public final EditText inputI;
    /**
     * Passed as the save listener's first argument, ahead of baseEntry.
     */
    public final Website entry;
    /**
     * Never invoked here; it is only passed through to the save listener.
     */
    public final kotlin.jvm.functions.Function0 onConfirm;
    public final EditText inputJ;
    public final CheckBox checkJ;
    public final CheckBox checkK;
    public final Spinner spinnerA;
    public final Spinner spinnerB;
    public final Spinner spinnerC;
    public final CheckBox checkL;
    public final TwoColumnRadioGroup listener5;
    public final LinearLayout container;
    public final TextView title;

    /**
     * The parameter order differs from the field order and from WebsiteSettingsSaveListener's
     * parameters, so match arguments by name when adding or moving a view.
     */
    public DialogShowListener5(Website baseEntry, Website entry, TwoColumnRadioGroup listener5, kotlin.jvm.functions.Function0 onConfirm, Context context,
                               CheckBox optionCheck1, CheckBox optionCheck2, CheckBox optionCheck3, CheckBox optionCheck4,
                               CheckBox optionCheck5, CheckBox optionCheck6, CheckBox optionCheck7,
                               CheckBox optionCheck8, CheckBox optionCheck9, CheckBox checkJ, CheckBox checkK,
                               CheckBox checkL, EditText inputA, EditText inputB, EditText inputC,
                               EditText inputD, EditText inputE, EditText inputF, EditText inputG,
                               EditText inputH, EditText inputI, EditText inputJ,
                               LinearLayout container, Spinner spinnerA, Spinner spinnerB, Spinner spinnerC,
                               TextView title, AlertDialog dialog, boolean standalone) {
        this.standalone = standalone;
        this.baseEntry = baseEntry;
        this.dialog = dialog;
        this.context = context;
        this.optionCheck1 = optionCheck1;
        this.optionCheck2 = optionCheck2;
        this.optionCheck3 = optionCheck3;
        this.optionCheck4 = optionCheck4;
        this.optionCheck5 = optionCheck5;
        this.optionCheck6 = optionCheck6;
        this.optionCheck7 = optionCheck7;
        this.optionCheck8 = optionCheck8;
        this.optionCheck9 = optionCheck9;
        this.inputA = inputA;
        this.inputB = inputB;
        this.inputC = inputC;
        this.inputD = inputD;
        this.inputE = inputE;
        this.inputF = inputF;
        this.inputG = inputG;
        this.inputH = inputH;
        this.inputI = inputI;
        this.entry = entry;
        this.onConfirm = onConfirm;
        this.inputJ = inputJ;
        this.checkJ = checkJ;
        this.checkK = checkK;
        this.spinnerA = spinnerA;
        this.spinnerB = spinnerB;
        this.spinnerC = spinnerC;
        this.checkL = checkL;
        this.listener5 = listener5;
        this.container = container;
        this.title = title;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // The stored AlertDialog is used because the DialogInterface argument has no getButton.
        AlertDialog dialog2 = this.dialog;
        Context context = this.context;
        T2.i.e("$ctx", context);
        CheckBox chkUsernameA = this.optionCheck1;
        CheckBox checkBox2 = this.optionCheck2;
        CheckBox checkBox3 = this.optionCheck3;
        CheckBox checkBox4 = this.optionCheck4;
        CheckBox checkBox5 = this.optionCheck5;
        CheckBox checkBox6 = this.optionCheck6;
        CheckBox checkBox7 = this.optionCheck7;
        CheckBox checkBox8 = this.optionCheck8;
        CheckBox checkBox9 = this.optionCheck9;
        EditText inputA = this.inputA;
        EditText inputB = this.inputB;
        EditText inputC = this.inputC;
        EditText inputD = this.inputD;
        EditText inputE = this.inputE;
        EditText inputF = this.inputF;
        EditText inputG = this.inputG;
        EditText etTitleA = this.inputH;
        EditText etTitleB = this.inputI;
        Website entry = this.entry;
        EditText inputJ = this.inputJ;
        CheckBox checkJ = this.checkJ;
        CheckBox checkK = this.checkK;
        Spinner spinnerA = this.spinnerA;
        Spinner spinnerB = this.spinnerB;
        Spinner spinnerC = this.spinnerC;
        CheckBox checkL = this.checkL;
        TwoColumnRadioGroup listener5 = this.listener5;
        LinearLayout container = this.container;
        TextView txtHeading = this.title;
        boolean standalone = this.standalone;
        Website baseEntry = this.baseEntry;
        // Both conditions must hold: a standalone dialog, or one with a base entry, leaves button
        // -3 without this listener.
        if (!standalone && baseEntry == null) {
            // The bulk listener gets only the context and optionCheck1 to optionCheck9, in that
            // order.
            dialog2.getButton(-3).setOnClickListener(new BulkCheckClickListener(context, chkUsernameA, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, checkBox8, checkBox9));
        }
        // The arguments are reordered relative to the fields. optionCheck3 and optionCheck4 come
        // before optionCheck1 and optionCheck2, and inputH and inputI follow inputG. Swapping any
        // of these hands the wrong views to the save listener.
        dialog2.getButton(-1).setOnClickListener(new WebsiteSettingsSaveListener(
                entry,
                this.baseEntry,
                listener5, this.onConfirm, context,
                          checkBox3, checkBox4, chkUsernameA, checkBox2,
                          checkBox5, checkBox6, checkBox7, checkBox8,
                          checkBox9, checkJ, checkK, checkL,
                          inputA, inputB, inputC, inputD,
                          inputE, inputF, inputG, etTitleA, etTitleB,
                          inputJ, container, spinnerA,
                          spinnerB, spinnerC, txtHeading, dialog2, standalone)
        );
    }
}
