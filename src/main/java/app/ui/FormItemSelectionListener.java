/*
 * Forwards every selection change of a spinner to DiffUtils.updateOptionViews, along with the 29
 * dialog views and shared holders captured at construction, so that routine can update the dialog
 * from their current state. The selected position and id are not passed on. updateOptionViews must
 * therefore read any choice it needs from the spinners themselves. Clearing the selection changes
 * nothing.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

public final class FormItemSelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * A Kotlin Ref holder shared with the code that created it. A flag written through it by
     * updateOptionViews is seen by that code too, and the other way round.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef settings;
    public final Spinner modeSpinner;
    public final LinearLayout modeRow;
    public final LinearLayout formatRow;
    public final Picker formatPicker;
    public final LinearLayout rangeRow;
    public final Spinner rangeSpinner;
    public final LinearLayout sliderRow;
    public final Spinner sliderSpinner;
    public final TextView sliderLabel;
    public final LinearLayout qualityRow;
    /**
     * The same sharing applies here: either side can swap the object inside this holder after
     * construction.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef qualityPanel;
    public final FileListAdapter switchRow;
    public final TextView switchLabel;
    public final Context context;
    /**
     * The list itself is kept, not a copy, so items added or removed later are visible on the next
     * selection.
     */
    public final ArrayList items;
    public final TextView summaryLabel;
    public final AlertDialog prefs;
    public final EditText nameField;
    public final EditText pathField;
    public final CheckBox hiddenCheck;
    public final CheckBox sortCheck;
    public final Spinner filterSpinner;
    public final EditText minSizeField;
    public final EditText maxSizeField;
    public final EditText dateField;
    public final Picker dateRow;
    public final EditText extensionField;
    public final Picker extensionRow;

    public FormItemSelectionListener(kotlin.jvm.internal.Ref.BooleanRef settings, Spinner modeSpinner, LinearLayout modeRow, LinearLayout formatRow, Picker formatPicker,
                                     LinearLayout rangeRow, Spinner rangeSpinner, LinearLayout sliderRow, Spinner sliderSpinner, TextView sliderLabel,
                                     LinearLayout qualityRow, kotlin.jvm.internal.Ref.ObjectRef qualityPanel, FileListAdapter switchRow, TextView switchLabel, Context context,
                                     ArrayList items, TextView summaryLabel, AlertDialog prefs, EditText nameField, EditText pathField, CheckBox hiddenCheck,
                                     CheckBox sortCheck, Spinner filterSpinner, EditText minSizeField, EditText maxSizeField, EditText dateField,
                                     Picker dateRow, EditText extensionField, Picker extensionRow)
    {
        // Each argument is stored unchanged, and none is checked for null here.
        this.settings = settings;
        this.modeSpinner = modeSpinner;
        this.modeRow = modeRow;
        this.formatRow = formatRow;
        this.formatPicker = formatPicker;
        this.rangeRow = rangeRow;
        this.rangeSpinner = rangeSpinner;
        this.sliderRow = sliderRow;
        this.sliderSpinner = sliderSpinner;
        this.sliderLabel = sliderLabel;
        this.qualityRow = qualityRow;
        this.qualityPanel = qualityPanel;
        this.switchRow = switchRow;
        this.switchLabel = switchLabel;
        this.context = context;
        this.items = items;
        this.summaryLabel = summaryLabel;
        this.prefs = prefs;
        this.nameField = nameField;
        this.pathField = pathField;
        this.hiddenCheck = hiddenCheck;
        this.sortCheck = sortCheck;
        this.filterSpinner = filterSpinner;
        this.minSizeField = minSizeField;
        this.maxSizeField = maxSizeField;
        this.dateField = dateField;
        this.dateRow = dateRow;
        this.extensionField = extensionField;
        this.extensionRow = extensionRow;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        // Arguments go out in constructor order. Several neighbours share a type (Spinner,
        // LinearLayout, EditText, Picker), so swapping two of them would still compile but hand
        // the wrong view to updateOptionViews.
        DiffUtils.updateOptionViews(
                settings, modeSpinner, modeRow, formatRow, formatPicker,
                rangeRow, rangeSpinner, sliderRow, sliderSpinner, sliderLabel,
                qualityRow, qualityPanel, switchRow, switchLabel, context,
                items, summaryLabel, prefs, nameField, pathField,
                hiddenCheck, sortCheck, filterSpinner, minSizeField,
                maxSizeField, dateField, dateRow, extensionField, extensionRow);
    }

    /**
     * Left empty, so when the adapter reports no selection the views keep the state the last
     * selection gave them.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
