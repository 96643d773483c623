/*
 * Forwards every check-state change of a compound button to one refresh routine,
 * DiffUtils.updateOptionViews. That routine receives the settings, a context, a dialog, a shared
 * item list and a fixed set of spinners, layouts, text fields, checkboxes and pickers. The
 * constructor captures all of these once into final fields, and each callback passes them on
 * unchanged, so one listener instance stays bound to the views it was built with. The listener
 * keeps no state between calls and makes no decisions of its own; all logic lives in the refresh.
 */
package app.ui;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import runtime.AppSettings;
import runtime.Callback;
import runtime.Intrinsics;
import dialog.Dialog2;

public final class CheckChangeListener2 implements CompoundButton.OnCheckedChangeListener {
   public final int mode;
   public final AppSettings settings;
   public final Spinner sourceSpinner;
   public final LinearLayout rowLayout;
   public final LinearLayout panelLayout;
   public final Picker rowPicker;
   public final LinearLayout detailLayout;
   public final Spinner unitSpinner;
   public final LinearLayout sizeLayout;
   public final Spinner formatSpinner;
   public final TextView titleView;
   public final LinearLayout footerLayout;
   public final Callback prefs;
   public final FileListAdapter dialogHelper;
   public final TextView summaryView;
   public final Context appContext;
   /**
    * Holds the caller's list reference rather than a copy, so the refresh sees items added to that
    * same list elsewhere.
    */
   public final ArrayList itemList;
   public final TextView statusView;
   public final Dialog2 dialog;
   public final EditText nameInput;
   public final EditText pathInput;
   public final CheckBox checkA;
   public final CheckBox checkB;
   public final Spinner typeSpinner;
   public final EditText sizeInput;
   public final EditText widthInput;
   public final EditText heightInput;
   public final Picker pickerB;
   public final EditText limitInput;
   public final Picker pickerC;

   /**
    * Both the button and the new checked state are ignored: checking and unchecking trigger the
    * same refresh. Whatever the refresh needs about a checkbox therefore has to come from the
    * views it receives, such as checkA.isChecked(), since isChecked is not passed on.
    */
   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // The locals are the same references captured at construction; the fields are final, so a
      // view replaced in the layout later is never seen here.
      AppSettings settings = this.settings;
      Spinner sourceSpinner = this.sourceSpinner;
      LinearLayout rowLayout = this.rowLayout;
      LinearLayout panelLayout = this.panelLayout;
      Picker rowPicker = this.rowPicker;
      LinearLayout detailLayout = this.detailLayout;
      Spinner unitSpinner = this.unitSpinner;
      LinearLayout sizeLayout = this.sizeLayout;
      Spinner formatSpinner = this.formatSpinner;
      TextView titleView = this.titleView;
      LinearLayout footerLayout = this.footerLayout;
      Callback prefs = this.prefs;
      FileListAdapter dialogHelper = this.dialogHelper;
      TextView summaryView = this.summaryView;
      Context appContext = this.appContext;
      ArrayList itemList = this.itemList;
      TextView statusView = this.statusView;
      Dialog2 dialog = this.dialog;
      EditText nameInput = this.nameInput;
      EditText pathInput = this.pathInput;
      CheckBox checkA = this.checkA;
      CheckBox checkB = this.checkB;
      Spinner typeSpinner = this.typeSpinner;
      EditText sizeInput = this.sizeInput;
      EditText widthInput = this.widthInput;
      EditText heightInput = this.heightInput;
      Picker pickerB = this.pickerB;
      EditText limitInput = this.limitInput;
      Picker pickerC = this.pickerC;
      // Throws if a null button arrives, even though the button is not used afterwards.
      Intrinsics.checkNotNullParameter("<anonymous parameter 0>", button);
      // Argument order must match the refresh's parameter list exactly. Many neighbouring
      // arguments share a type (Spinner, LinearLayout, EditText, Picker), so swapping two of them
      // still compiles but updates the wrong view.
      DiffUtils.updateOptionViews(settings, sourceSpinner, rowLayout, panelLayout, rowPicker, detailLayout, unitSpinner, sizeLayout, formatSpinner, titleView, footerLayout, prefs, dialogHelper, summaryView, appContext, itemList, statusView, dialog, nameInput, pathInput, checkA, checkB, typeSpinner, sizeInput, widthInput, heightInput, pickerB, limitInput, pickerC);
   }

   /**
    * Takes mode last, after the 29 views and helpers. Each value is stored as given, and none is
    * checked for null here.
    */
   public CheckChangeListener2(AppSettings settings, Spinner sourceSpinner, LinearLayout rowLayout, LinearLayout panelLayout, Picker rowPicker, LinearLayout detailLayout, Spinner unitSpinner, LinearLayout sizeLayout, Spinner formatSpinner, TextView titleView, LinearLayout footerLayout, Callback prefs, FileListAdapter dialogHelper, TextView summaryView, Context appContext, ArrayList itemList, TextView statusView, Dialog2 dialog, EditText nameInput, EditText pathInput, CheckBox checkA, CheckBox checkB, Spinner typeSpinner, EditText sizeInput, EditText widthInput, EditText heightInput, Picker pickerB, EditText limitInput, Picker pickerC, int mode) {
      this.mode = mode;
      this.settings = settings;
      this.sourceSpinner = sourceSpinner;
      this.rowLayout = rowLayout;
      this.panelLayout = panelLayout;
      this.rowPicker = rowPicker;
      this.detailLayout = detailLayout;
      this.unitSpinner = unitSpinner;
      this.sizeLayout = sizeLayout;
      this.formatSpinner = formatSpinner;
      this.titleView = titleView;
      this.footerLayout = footerLayout;
      this.prefs = prefs;
      this.dialogHelper = dialogHelper;
      this.summaryView = summaryView;
      this.appContext = appContext;
      this.itemList = itemList;
      this.statusView = statusView;
      this.dialog = dialog;
      this.nameInput = nameInput;
      this.pathInput = pathInput;
      this.checkA = checkA;
      this.checkB = checkB;
      this.typeSpinner = typeSpinner;
      this.sizeInput = sizeInput;
      this.widthInput = widthInput;
      this.heightInput = heightInput;
      this.pickerB = pickerB;
      this.limitInput = limitInput;
      this.pickerC = pickerC;
   }
}
