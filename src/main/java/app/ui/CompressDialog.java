/*
 * Builds and runs the archive-creation dialog inside a BrowserFragment. onCreateDialog inflates
 * the layout, binds its views, loads them from the CompressOptions held by the view model's
 * session and attaches listeners. onStart then attaches the handlers that need the shown dialog,
 * refreshes the destination and preselects the base name. The session and its options are read
 * from the parent's ContentViewModel on each use; the fragment itself only keeps the binding.
 * refreshState recomputes the destination row, the warning and whether the create button is
 * enabled, while appendExtension and applyVisibility keep the name's extension and the
 * password-related views in step with the chosen format, level and password.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.actions.ArrayUtils;
import app.actions.CollectionUtils2;
import app.actions.ListUtils;
import app.anim.ArrayIterator;
import app.anim.FileStorage;
import app.archive.ArchiveFormat;
import app.archive.CompressLevel;
import app.databinding.ActivityBinding;
import app.dialog.ActionClickListener;
import app.fs2.XFile;
import app.text.StringUtils;
import app.text.TextUtils2;
import app.util3.FileUtils;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public final class CompressDialog extends DialogFragment {
    /**
     * Null until onCreateDialog has found every view, and null again after onDestroyView; every
     * reader checks for null, and onStart dismisses the dialog when it is missing.
     */
    public ActivityBinding binding;

    /**
     * Rewrites the name field so it ends in the extension for the options' current format and
     * level. The candidates are each EnumTable entry's extension plus the TAR_GZ extension at
     * STORE level. The first candidate the name ends with, after a dot, is cut off before the new
     * extension is added, so switching formats replaces the old suffix instead of stacking
     * suffixes such as a.zip.7z.
     */
    public static final void appendExtension(ActivityBinding activityBinding, CompressOptions compressOptions) {
        EditText editText = (EditText) activityBinding.nameInput;
        String name = editText.getText().toString();
        kotlin.enums.EnumEntries entries = EnumTable.entries;
        ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(entries, 10));
        ArrayIterator entryIterator = new ArrayIterator(1, entries);
        while (entryIterator.hasNext()) {
            arrayList.add(((ArchiveFormat) entryIterator.next()).extension);
        }
        // Strip a known archive extension before appending the current one
        Iterator iterator = ListUtils.plusElement(arrayList, ArchiveFormat.TAR_GZ.extensionFor(CompressLevel.STORE)).iterator();
        String matched = null;
        while (iterator.hasNext()) {
            String candidate = (String) iterator.next();
            // The loop stops at the first match, so list order decides between candidates when one
            // extension is itself a suffix of another.
            if (TextUtils2.endsWith(name, "." + candidate, true)) {
                matched = candidate;
                break;
            }
        }
        if (matched != null) {
            // drop is given the extension length plus one for the dot; for "photos.zip" matched on
            // "zip" that is 4, leaving "photos".
            name = StringUtils.drop(matched.length() + 1, name);
        }
        String newName = name + "." + ((ArchiveFormat) compressOptions.format).extensionFor((CompressLevel) compressOptions.level);
        editText.setText(newName);
        // The cursor goes to the end of the base name, just before the new dot; with base "photos"
        // and extension "7z" the text becomes "photos.7z" and the cursor sits at 6.
        editText.setSelection(name.length());
    }

    /**
     * Shows or hides the password-related views, using 0 for View.VISIBLE and 8 for View.GONE. The
     * password field shows for every format except TAR_GZ, the options group only when that holds
     * and the password is non-empty, and the encrypt-names box only for SEVEN_Z with a non-empty
     * password. It has to run again whenever the format or the password changes, or these views
     * fall out of step with the options.
     */
    public static final void applyVisibility(ActivityBinding activityBinding, CompressOptions compressOptions) {
        boolean notTarGz = compressOptions.format != ArchiveFormat.TAR_GZ;
        ((EditText) activityBinding.passwordInput).setVisibility(notTarGz ? 0 : 8);
        // The password is cast and its length read directly, so it must be non-null, with an empty
        // string meaning no password.
        int visibility = notTarGz && ((String) compressOptions.password).length() != 0 ? 0 : 8;
        activityBinding.optionsGroup.setVisibility(visibility);
        ((CheckBox) activityBinding.encryptNames).setVisibility((((String) compressOptions.password).length() <= 0 || compressOptions.format != ArchiveFormat.SEVEN_Z) ? 8 : 0);
    }

    @Override
    public final void onDestroyView() {
        // Clearing the binding releases the destroyed views; refreshState and onStart treat a null
        // binding as nothing to update.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        ShareTargetChecker shareTargetChecker = getController().session;
        CompressOptions compressOptions = shareTargetChecker == null ? null : shareTargetChecker.root;
        if (shareTargetChecker == null || compressOptions == null) {
            return new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext()).create();
        }
        LayoutInflater layoutInflater = getLayoutInflater();
        View inflate = layoutInflater.inflate(2131427377, null, false);
        int missingId = 2131230910;
        CheckBox checkBox = (CheckBox) FileUtils.findDescendantView(inflate, 2131230910);
        if (checkBox != null) {
            missingId = 2131230911;
            CheckBox checkBox2 = (CheckBox) FileUtils.findDescendantView(inflate, 2131230911);
            if (checkBox2 != null) {
                missingId = 2131230912;
                CheckBox checkBox3 = (CheckBox) FileUtils.findDescendantView(inflate, 2131230912);
                if (checkBox3 != null) {
                    missingId = 2131230917;
                    CheckBox checkBox4 = (CheckBox) FileUtils.findDescendantView(inflate, 2131230917);
                    if (checkBox4 != null) {
                        missingId = 2131230956;
                        View findDescendantView = FileUtils.findDescendantView(inflate, 2131230956);
                        if (findDescendantView != null) {
                            FileStorage bind = FileStorage.bind(findDescendantView);
                            missingId = 2131231005;
                            EditText editText = (EditText) FileUtils.findDescendantView(inflate, 2131231005);
                            if (editText != null) {
                                EditText editText2 = (EditText) FileUtils.findDescendantView(inflate, 2131231007);
                                if (editText2 != null) {
                                    RadioButton radioButton = (RadioButton) FileUtils.findDescendantView(inflate, 2131231158);
                                    if (radioButton != null) {
                                        RadioButton radioButton2 = (RadioButton) FileUtils.findDescendantView(inflate, 2131231169);
                                        if (radioButton2 != null) {
                                            RadioButton radioButton3 = (RadioButton) FileUtils.findDescendantView(inflate, 2131231170);
                                            if (radioButton3 != null) {
                                                RadioGroup radioGroup = (RadioGroup) FileUtils.findDescendantView(inflate, 2131231180);
                                                if (radioGroup != null) {
                                                    Spinner spinner = (Spinner) FileUtils.findDescendantView(inflate, 2131231240);
                                                    if (spinner != null) {
                                                        missingId = 2131231328;
                                                        TextView textView = (TextView) FileUtils.findDescendantView(inflate, 2131231328);
                                                        if (textView != null) {
                                                            missingId = 2131231335;
                                                            TextView textView2 = (TextView) FileUtils.findDescendantView(inflate, 2131231335);
                                                            if (textView2 != null) {
                                                                missingId = 2131231353;
                                                                TextView textView3 = (TextView) FileUtils.findDescendantView(inflate, 2131231353);
                                                                if (textView3 != null) {
                                                                    TextView textView4 = (TextView) FileUtils.findDescendantView(inflate, 2131231355);
                                                                    if (textView4 != null) {
                                                                        // Every required view was found; they are passed in
                                                                        // the constructor's fixed argument order, which must
                                                                        // match the binding's fields.
                                                                        ActivityBinding activityBinding = new ActivityBinding((ScrollView) inflate, checkBox, checkBox2, checkBox3, checkBox4, bind, editText, editText2, radioButton, radioButton2, radioButton3, radioGroup, spinner, textView, textView2, textView3, textView4);
                                                                        this.binding = activityBinding;
                                                                        // Saving is turned off so that, when the fragment is
                                                                        // recreated, the platform's restored view state does
                                                                        // not overwrite the value loaded from the session.
                                                                        checkBox2.setSaveEnabled(false);
                                                                        // Each control gets its initial value before its
                                                                        // listener is attached, so loading the session's
                                                                        // state does not fire that listener; the same order
                                                                        // is kept for the text fields, spinner and radio
                                                                        // group below.
                                                                        checkBox2.setChecked(shareTargetChecker.dirty);
                                                                        textView4.setText(shareTargetChecker.summary());
                                                                        checkBox2.setOnCheckedChangeListener(new FormCheckListener(shareTargetChecker, activityBinding, this, 1));
                                                                        editText.setText((String) compressOptions.archiveName);
                                                                        editText2.setText((String) compressOptions.password);
                                                                        applyVisibility(activityBinding, compressOptions);
                                                                        checkBox.setChecked(compressOptions.encryptNames);
                                                                        checkBox.setOnCheckedChangeListener(new HiddenToggleListener(compressOptions));
                                                                        checkBox4.setChecked(compressOptions.useTarget);
                                                                        XFile xFile = (XFile) compressOptions.target;
                                                                        // The box can only be turned on when there is an
                                                                        // explicit target and checkTarget returns null for
                                                                        // it, meaning no problem was found.
                                                                        checkBox4.setEnabled((xFile == null || shareTargetChecker.checkTarget(xFile) != null) ? false : true);
                                                                        checkBox4.setOnCheckedChangeListener(new CheckedChangeListener4(compressOptions, 0, this));
                                                                        // Spinner position i stands for the CompressLevel
                                                                        // whose ordinal is i, because the selection below is
                                                                        // set from the level's ordinal, so these three
                                                                        // labels must follow the enum's order.
                                                                        Iterable levelLabelIds = ArrayUtils.asList(new Integer[]{2131624242, 2131624250, 2131624251});
                                                                        Context requireContext = requireContext();
                                                                        ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(levelLabelIds, 10));
                                                                        Iterator it = levelLabelIds.iterator();
                                                                        while (it.hasNext()) {
                                                                            arrayList.add(getString(((Number) it.next()).intValue()));
                                                                        }
                                                                        ArrayAdapter arrayAdapter = new ArrayAdapter(requireContext, 17367048, arrayList);
                                                                        arrayAdapter.setDropDownViewResource(17367049);
                                                                        spinner.setAdapter(arrayAdapter);
                                                                        int ordinal = ((CompressLevel) compressOptions.level).ordinal();
                                                                        Spinner spinner2 = (Spinner) activityBinding.levelSpinner;
                                                                        spinner2.setSelection(ordinal);
                                                                        spinner2.setOnItemSelectedListener(new CompressLevelListener(compressOptions, this, activityBinding));
                                                                        // Maps the format's ordinal to a radio button: 0 to
                                                                        // the third button found, 1 to the first, 2 to the
                                                                        // second. Any other ordinal throws, so adding an
                                                                        // ArchiveFormat constant needs a new branch here.
                                                                        int ordinal2 = ((ArchiveFormat) compressOptions.format).ordinal();
                                                                        int checkedId;
                                                                        if (ordinal2 == 0) {
                                                                            checkedId = 2131231170;
                                                                        } else if (ordinal2 == 1) {
                                                                            checkedId = 2131231158;
                                                                        } else if (ordinal2 == 2) {
                                                                            checkedId = 2131231169;
                                                                        } else {
                                                                            throw new kotlin.NoWhenBranchMatchedException();
                                                                        }
                                                                        RadioGroup radioGroup2 = (RadioGroup) activityBinding.formatGroup;
                                                                        radioGroup2.check(checkedId);
                                                                        boolean readOnly = shareTargetChecker.readOnly;
                                                                        CheckBox checkBox5 = (CheckBox) activityBinding.readOnlyCheck;
                                                                        checkBox5.setChecked(readOnly);
                                                                        // The read-only box is shown only for a remote
                                                                        // session.
                                                                        checkBox5.setVisibility(shareTargetChecker.remote ? 0 : 8);
                                                                        EditText nameInput = (EditText) activityBinding.nameInput;
                                                                        EditText passwordInput = (EditText) activityBinding.passwordInput;
                                                                        // Saving is disabled on the remaining inputs for the
                                                                        // same reason as the checkbox above, so recreation
                                                                        // never brings back stale text, checks or
                                                                        // selections.
                                                                        for (View view : (List<View>) ArrayUtils.asList(new View[]{nameInput, passwordInput, (RadioButton) activityBinding.radioFormatA, (RadioButton) activityBinding.radioFormatB, (RadioButton) activityBinding.radioFormatC, checkBox5, spinner2, (CheckBox) activityBinding.encryptNames, (CheckBox) activityBinding.extraCheck})) {
                                                                            view.setSaveEnabled(false);
                                                                        }
                                                                        checkBox5.setOnCheckedChangeListener(new CheckChangeListener(shareTargetChecker, 0));
                                                                        nameInput.addTextChangedListener(new FieldTextWatcher(compressOptions, 0, this));
                                                                        passwordInput.addTextChangedListener(new FieldTextWatcher(compressOptions, 1, activityBinding));
                                                                        radioGroup2.setOnCheckedChangeListener(new CompressFormatListener(compressOptions, this, activityBinding));
                                                                        List<XFile> list = shareTargetChecker.sources;
                                                                        String sourceLabel;
                                                                        // One source shows its own name; any other count,
                                                                        // including an empty list, uses a formatted string
                                                                        // with the count, such as 3 for three sources.
                                                                        if (list.size() == 1) {
                                                                            sourceLabel = ((XFile) ListUtils.first(list)).getName();
                                                                        } else {
                                                                            sourceLabel = getString(2131624269, list.size());
                                                                            T2.i.d("getString(...)", sourceLabel);
                                                                        }
                                                                        c3.x_2.p(androidx.lifecycle.U_2.e(this), null, null, new Loader(this, sourceLabel, null), 3);
                                                                        com.google.android.material.dialog.MaterialAlertDialogBuilder alertDialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext());
                                                                        alertDialogBuilder.setTitle(2131624252);
                                                                        alertDialogBuilder.setView((ScrollView) activityBinding.getRoot());
                                                                        alertDialogBuilder.setNegativeButton(2131624284, new ClickHandler4(4, this));
                                                                        // No listener here: the button exists only once the
                                                                        // dialog is shown, so onStart sets ClickHandler5 on
                                                                        // the button view itself, which keeps a tap from
                                                                        // dismissing the dialog on its own.
                                                                        alertDialogBuilder.setPositiveButton(2131624286, null);
                                                                        return alertDialogBuilder.create();
                                                                    }
                                                                    missingId = 2131231355;
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        missingId = 2131231240;
                                                    }
                                                } else {
                                                    missingId = 2131231180;
                                                }
                                            } else {
                                                missingId = 2131231170;
                                            }
                                        } else {
                                            missingId = 2131231169;
                                        }
                                    } else {
                                        missingId = 2131231158;
                                    }
                                } else {
                                    missingId = 2131231007;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns the recorded ID into its
        // resource name for the message.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        T2.i.e("dialog", dialogInterface);
        getController().reset();
    }

    @Override
    public final void onStart() {
        super.onStart();
        ContentViewModel controller = getController();
        ShareTargetChecker shareTargetChecker = controller.session;
        CompressOptions compressOptions = shareTargetChecker == null ? null : shareTargetChecker.root;
        ActivityBinding activityBinding = this.binding;
        if (shareTargetChecker == null || compressOptions == null || activityBinding == null) {
            dismiss();
            return;
        }
        Dialog dialog = getDialog();
        if (dialog == null) {
            throw new IllegalStateException("DialogFragment " + this + " does not have a Dialog.");
        }
        AlertDialog dialog2 = (AlertDialog) dialog;
        ((LinearLayout) ((FileStorage) activityBinding.storage).pathRow).setOnClickListener(new ActionClickListener(this, 3, activityBinding));
        // -1 is DialogInterface.BUTTON_POSITIVE; because the listener is set on the button view, a
        // tap runs ClickHandler5 without the dialog's own dismiss.
        dialog2.getButton(-1).setOnClickListener(new ClickHandler5(this, compressOptions, activityBinding, shareTargetChecker, 0));
        // Called after the dialog is shown, so refreshState finds the positive button and can set
        // its enabled state.
        refreshState();
        EditText editText = (EditText) activityBinding.nameInput;
        editText.requestFocus();
        Window window = dialog2.getWindow();
        if (window != null) {
            window.setSoftInputMode(5);
        }
        String name = editText.getText().toString();
        String prefixed = A.d_2.m(".", ((ArchiveFormat) compressOptions.format).extensionFor((CompressLevel) compressOptions.level));
        // Select the base name without its extension
        int length;
        // Selects only the base name. If the name ends with prefixed, for a 13-character name and
        // a 7-character prefixed the selection covers 13 - 7 = 6 characters; otherwise it stops at
        // dotIndex, or covers the whole name when dotIndex is 0 or less, as for ".hidden" or a
        // name with no dot.
        if (TextUtils2.endsWith(name, prefixed, true)) {
            length = name.length() - prefixed.length();
        } else {
            int dotIndex = StringUtils.lastIndexOf(name, '.', 0, 6);
            length = dotIndex > 0 ? dotIndex : name.length();
        }
        editText.setSelection(0, length);
    }

    /**
     * Requires the parent to be a BrowserFragment; requireParentFragment throws when there is no
     * parent fragment, and the cast fails for any other type.
     */
    public final ContentViewModel getController() {
        return ((BrowserFragment) requireParentFragment()).getContentViewModel();
    }

    /**
     * Recomputes the destination row, the warning and the create button from the session. It
     * returns the destination only when one exists and checkTarget reports no problem, otherwise
     * null, and returns null without touching views when there is no session or binding.
     */
    public final XFile refreshState() {
        ShareTargetChecker shareTargetChecker = getController().session;
        if (shareTargetChecker == null) {
            return null;
        }
        boolean enabled = true;
        CompressOptions compressOptions = shareTargetChecker.root;
        XFile xFile;
        // Destination priority: the options' explicit target when useTarget is set, else the
        // header's target when a header exists and its flag is set, else the session's
        // destination.
        if (compressOptions != null && compressOptions.useTarget) {
            xFile = (XFile) compressOptions.target;
        } else {
            ProbeHeader targetHeader = shareTargetChecker.header;
            xFile = (targetHeader != null && targetHeader.flag) ? (XFile) targetHeader.target : shareTargetChecker.destination;
        }
        ActivityBinding activityBinding = this.binding;
        if (activityBinding == null) {
            return null;
        }
        FileStorage fileStorage = (FileStorage) activityBinding.storage;
        TextView textView2 = (TextView) fileStorage.pathText;
        String label;
        // The label comes from the parent's getMimeType for the file, falling back to a fixed
        // string when there is no file or that call yields null.
        if (xFile == null || (label = ((BrowserFragment) requireParentFragment()).getMimeType(xFile)) == null) {
            label = getString(2131624240);
        }
        textView2.setText(label);
        ImageView imageView = (ImageView) fileStorage.pathIcon;
        int iconRes;
        if (xFile != null) {
            HashMap iconMap = IconResolver.ICONS;
            iconRes = IconResolver.resolveIcon(xFile.scheme);
        } else {
            iconRes = 2131165319;
        }
        imageView.setImageResource(iconRes);
        LinearLayout linearLayout = (LinearLayout) fileStorage.pathRow;
        linearLayout.setContentDescription(getString(2131624268) + ": " + textView2.getText());
        // checkTarget yields a string resource ID describing a problem, or null when the
        // destination is acceptable; that value drives the warning text, its visibility and the
        // button below.
        Number checkTarget = xFile == null ? null : shareTargetChecker.checkTarget(xFile);
        String warningText = checkTarget != null ? getString(checkTarget.intValue()) : null;
        TextView textView3 = (TextView) activityBinding.warning;
        textView3.setText(warningText);
        textView3.setVisibility(checkTarget == null ? 8 : 0);
        Dialog dialog2 = getDialog();
        AlertDialog alertDialog = dialog2 instanceof AlertDialog ? (AlertDialog) dialog2 : null;
        View button = null;
        if (alertDialog != null) {
            button = alertDialog.getButton(-1);
        }
        // The button is null until the dialog is shown; onStart calls this method again once it
        // is.
        if (button != null) {
            String archiveName;
            // Enabled only with a destination, no warning, options present and a non-blank archive
            // name. For destination D with no warning and name "  " the button is disabled, yet D
            // is still returned, since the return value ignores the name.
            if (xFile == null || checkTarget != null || compressOptions == null || (archiveName = (String) compressOptions.archiveName) == null || StringUtils.isBlank(archiveName)) {
                enabled = false;
            }
            button.setEnabled(enabled);
        }
        return xFile != null && checkTarget == null ? xFile : null;
    }
}
