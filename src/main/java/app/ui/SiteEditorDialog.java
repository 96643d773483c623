/*
 * Builds a scrolling form for a website's settings, prefilled from the given site, or from
 * SiteUtils.loadDefaults when the site is null. Each view is created by small helpers that append
 * to one vertical LinearLayout in order. That order matters, because hide finds a field's label by
 * its position. Nothing is saved here: the views, site, base, callback and flags all go to
 * DialogShowListener5, which is attached before the dialog is shown.
 */
package app.ui;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dialog.Orientation;
import app.dialog.PermissionState;
import app.dialog.Website;
import app.util.SiteUtils;

import com.dormeno.app.R;

/**
 * The website settings form: name, address and every per-site setting of Website. A null
 * site adds a new one, its boxes starting from the default settings; standalone edits those
 * default settings themselves. The form's fields go to DialogShowListener5, which hands them to
 * WebsiteSettingsSaveListener, the save of the OK button; a new site's neutral button opens the
 * default settings (BulkCheckClickListener) and takes them over when they are saved.
 */
public final class SiteEditorDialog {
    /**
     * Static entry points only.
     */
    private SiteEditorDialog() {
    }

    /** AppHelpers' entries: the form of site (null: a new one), or of the default settings when standalone. */
    public static void show(Context context, Website site, boolean standalone, kotlin.jvm.functions.Function0 onSaved) {
        // base supplies every initial value, so with a null site the loaded defaults prefill the
        // form.
        final Website base = site != null ? site : SiteUtils.loadDefaults(context);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = UiHelpers.dpToPx(context, 20);
        form.setPadding(pad, UiHelpers.dpToPx(context, 8), pad, 0);
        // Where a field fails its check, showFieldError says why here.
        TextView error = new TextView(context);
        error.setTextColor(context.getColor(android.R.color.holo_red_dark));
        // The error line starts hidden and stays out of the layout until showFieldError makes it
        // visible.
        error.setVisibility(View.GONE);
        form.addView(error);
        EditText name = UiHelpers.addLabeledField(form, context, R.string.w6_site_name, base.name);
        EditText url = UiHelpers.addLabeledField(form, context, R.string.w6_site_url, base.url);
        url.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        // The orientation group is filled now but added to the form later, after its label.
        TwoColumnRadioGroup orientation = new TwoColumnRadioGroup(context);
        for (Orientation value : Orientation.values()) {
            RadioButton button = new RadioButton(context);
            button.setId(View.generateViewId());
            button.setText(value.name());
            // Each radio carries its enum constant as its tag, so the chosen value can be read
            // back from the checked button.
            button.setTag(value);
            orientation.addView(button);
            // When base.orientation matches no value, no radio starts checked.
            if (value == base.orientation) orientation.check(button.getId());
        }
        CheckBox fullscreen = check(form, R.string.w6_site_fullscreen, base.fullscreen);
        CheckBox openFullscreen = check(form, R.string.w6_site_open_fullscreen, base.openFullscreen);
        CheckBox hideStatusBar = check(form, R.string.w6_site_hide_status_bar, base.hideStatusBar);
        CheckBox hideNavigationBar = check(form, R.string.w6_site_hide_navigation_bar, base.hideNavigationBar);
        CheckBox pullToRefresh = check(form, R.string.w6_site_pull_to_refresh, base.pullToRefresh);
        CheckBox doubleTapToolbar = check(form, R.string.w6_site_double_tap_toolbar, base.doubleTapToolbar);
        CheckBox disableTextSelection = check(form, R.string.w6_site_disable_text_selection, base.disableTextSelection);
        CheckBox lockScrollAxis = check(form, R.string.w6_site_lock_scroll_axis, base.lockScrollAxis);
        CheckBox blockScreenshots = check(form, R.string.w6_site_block_screenshots, base.blockScreenshots);
        CheckBox desktopSite = check(form, R.string.w6_site_desktop_site, base.desktopSite);
        CheckBox allowBackgroundRunning = check(form, R.string.w6_site_background, base.allowBackgroundRunning);
        CheckBox applyToDomain = check(form, R.string.w6_site_apply_to_domain, base.applyToDomain);
        TextView orientationLabel = label(form, R.string.w6_site_orientation);
        // Adding the group only here, after its label, places it below the check boxes instead of
        // where it was built.
        form.addView(orientation);
        // Each spinner's label is added just before it, which keeps the label directly before the
        // spinner for hide.
        Spinner microphone = spinner(form, R.string.w6_site_microphone, base.microphonePermission);
        Spinner camera = spinner(form, R.string.w6_site_camera, base.cameraPermission);
        Spinner location = spinner(form, R.string.w6_site_location, base.locationPermission);
        EditText userAgent = UiHelpers.addLabeledField(form, context, R.string.w6_site_user_agent, base.userAgent);
        EditText username = UiHelpers.addLabeledField(form, context, R.string.w6_site_username, base.basicAuthUsername);
        EditText password = UiHelpers.addLabeledField(form, context, R.string.w6_site_password, base.basicAuthPassword);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        EditText headers = multiLine(UiHelpers.addLabeledField(form, context, R.string.w6_site_headers, base.headers));
        EditText script = multiLine(UiHelpers.addLabeledField(form, context, R.string.w6_site_script, base.script));
        EditText style = multiLine(UiHelpers.addLabeledField(form, context, R.string.w6_site_style, base.style));
        EditText hiddenElements = multiLine(UiHelpers.addLabeledField(form, context, R.string.w6_site_hidden_elements, base.hiddenElements));
        EditText blockedRequests = multiLine(UiHelpers.addLabeledField(form, context, R.string.w6_site_blocked_requests, base.blockedRequests));
        // The hidden views stay in the form and are still handed to the listener; they are only
        // invisible.
        if (standalone) {
            // The default settings hold only the settings the save writes for them.
            for (View view : new View[]{name, url, desktopSite, allowBackgroundRunning, applyToDomain, orientationLabel, orientation,
                    microphone, camera, location, username, password, headers}) {
                // For an EditText or Spinner, hide also hides the label just before it. Check
                // boxes, the orientation label and the radio group lose only themselves.
                hide(form, view);
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(form);
        // The title shows defaults when standalone, otherwise add for a null site, otherwise edit.
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context)
                .setTitle(standalone ? R.string.site_defaults_title : site == null ? R.string.w6_site_add_title : R.string.w6_site_edit_title)
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null);
        // Only a new site that is not standalone gets the neutral defaults button.
        if (!standalone && site == null) {
            builder.setNeutralButton(R.string.site_defaults_button, null);
        }
        // create instead of show, so the show listener is in place before the dialog appears and
        // runs once its buttons exist.
        AlertDialog dialog = builder.create();
        // The boxes go where the save listener reads the setting of the same name (see its copy).
        dialog.setOnShowListener(new DialogShowListener5(site, base, orientation, onSaved, context,
                openFullscreen, fullscreen, doubleTapToolbar, blockScreenshots, hideStatusBar, hideNavigationBar, pullToRefresh,
                disableTextSelection, lockScrollAxis, applyToDomain, allowBackgroundRunning, desktopSite,
                url, username, password, userAgent, headers, blockedRequests, script, style, hiddenElements, name,
                form, microphone, camera, location, error, dialog, standalone));
        // show() triggers DialogShowListener5's onShow.
        dialog.show();
    }

    /** A field that failed its check (WebsiteSettingsSaveListener): the form says why and the field takes the focus. */
    public static void showFieldError(Context context, LinearLayout form, TextView errorView, EditText field, int messageRes) {
        // The same message goes to the form's error line and to the field's own error indicator.
        String message = context.getString(messageRes);
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
        field.setError(message);
        field.requestFocus();
    }

    private static void hide(LinearLayout form, View view) {
        view.setVisibility(View.GONE);
        // A labeled field's label is the view just before it.
        int index = form.indexOfChild(view);
        // Check boxes and the orientation label have no separate label view before them, so only
        // the view itself is hidden.
        if (view instanceof EditText || view instanceof Spinner) {
            form.getChildAt(index - 1).setVisibility(View.GONE);
        }
    }

    /**
     * Appends a check box labeled from a string resource, ticked as given, and returns it for the
     * listener.
     */
    private static CheckBox check(LinearLayout form, int labelRes, boolean checked) {
        CheckBox box = new CheckBox(form.getContext());
        box.setText(labelRes);
        box.setChecked(checked);
        form.addView(box);
        return box;
    }

    private static TextView label(LinearLayout form, int labelRes) {
        Context context = form.getContext();
        TextView label = new TextView(context);
        label.setText(labelRes);
        // Only an 8 dp top padding separates the label from the view above.
        label.setPadding(0, UiHelpers.dpToPx(context, 8), 0, 0);
        form.addView(label);
        return label;
    }

    /** A spinner of the PermissionState choices (their order is the one the save reads). */
    private static Spinner spinner(LinearLayout form, int labelRes, PermissionState selected) {
        Context context = form.getContext();
        label(form, labelRes);
        Spinner spinner = new Spinner(context);
        // Choices come from PermissionState.entries in declaration order, so an item's position
        // equals its ordinal.
        ArrayAdapter<Object> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, PermissionState.entries.toArray());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // selected must not be null, since its ordinal picks the starting row.
        spinner.setSelection(selected.ordinal());
        form.addView(spinner);
        return spinner;
    }

    private static EditText multiLine(EditText field) {
        field.setSingleLine(false);
        field.setMinLines(2);
        // Multi-line turns on once single-line mode is off and at least two lines show. The
        // no-suggestions flag keeps the keyboard from altering headers, scripts or styles as they
        // are typed.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        return field;
    }
}
