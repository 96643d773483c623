package app.ui;

import android.content.Context;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.dialog.Orientation;
import app.dialog.PermissionState;
import app.dialog.Website;
import app.util.SiteSaveException;
import app.util.SiteUtils;

import com.dormeno.app.R;
import com.dormeno.app.ui.WebsiteActivity;

import java.util.UUID;

/**
 * The website settings editor (job 59): name, address and every per-site setting of Website. A
 * null site adds a new one, starting from the default settings. Saving validates the address,
 * the sign-in and the headers, stores the site (SiteUtils.saveSite) and, inside the website
 * screen, hands the result to it as pendingWebsite.
 */
public final class SiteEditorDialog {
    private SiteEditorDialog() {
    }

    /** AppHelpers' entry (mask bits are the unused optional arguments). */
    public static void show(Context context, Website site, Runnable onSaved) {
        final boolean isNew = site == null;
        final Website base = isNew
                ? Website.copy(SiteUtils.loadDefaults(context), UUID.randomUUID().toString(), "", "", false, false, false, false,
                        false, false, false, false, false, false, null, null, null, null, null, null, null, null, null, false,
                        null, null, null, false, ~7)
                : site;
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = UiHelpers.dpToPx(context, 20);
        form.setPadding(pad, UiHelpers.dpToPx(context, 8), pad, 0);
        final EditText name = UiHelpers.addLabeledField(form, context, R.string.w6_site_name, base.name);
        final EditText url = UiHelpers.addLabeledField(form, context, R.string.w6_site_url, base.url);
        url.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        final CheckBox fullscreen = check(form, R.string.w6_site_fullscreen, base.fullscreen);
        final CheckBox openFullscreen = check(form, R.string.w6_site_open_fullscreen, base.openFullscreen);
        final CheckBox hideStatusBar = check(form, R.string.w6_site_hide_status_bar, base.hideStatusBar);
        final CheckBox hideNavigationBar = check(form, R.string.w6_site_hide_navigation_bar, base.hideNavigationBar);
        final CheckBox pullToRefresh = check(form, R.string.w6_site_pull_to_refresh, base.pullToRefresh);
        final CheckBox doubleTapToolbar = check(form, R.string.w6_site_double_tap_toolbar, base.doubleTapToolbar);
        final CheckBox disableTextSelection = check(form, R.string.w6_site_disable_text_selection, base.disableTextSelection);
        final CheckBox lockScrollAxis = check(form, R.string.w6_site_lock_scroll_axis, base.lockScrollAxis);
        final CheckBox desktopSite = check(form, R.string.w6_site_desktop_site, base.desktopSite);
        final CheckBox allowBackgroundRunning = check(form, R.string.w6_site_background, base.allowBackgroundRunning);
        final CheckBox blockScreenshots = check(form, R.string.w6_site_block_screenshots, base.blockScreenshots);
        final CheckBox applyToDomain = check(form, R.string.w6_site_apply_to_domain, base.applyToDomain);
        final Spinner orientation = spinner(form, R.string.w6_site_orientation, Orientation.values(), base.orientation.ordinal());
        final Spinner microphone = spinner(form, R.string.w6_site_microphone, PermissionState.values(), base.microphonePermission.ordinal());
        final Spinner camera = spinner(form, R.string.w6_site_camera, PermissionState.values(), base.cameraPermission.ordinal());
        final Spinner location = spinner(form, R.string.w6_site_location, PermissionState.values(), base.locationPermission.ordinal());
        final EditText userAgent = UiHelpers.addLabeledField(form, context, R.string.w6_site_user_agent, base.userAgent);
        final EditText username = UiHelpers.addLabeledField(form, context, R.string.w6_site_username, base.basicAuthUsername);
        final EditText password = UiHelpers.addLabeledField(form, context, R.string.w6_site_password, base.basicAuthPassword);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final EditText headers = multiLine(UiHelpers.addLabeledField(form, context, R.string.w6_site_headers, base.headers));
        final EditText script = multiLine(UiHelpers.addLabeledField(form, context, R.string.w6_site_script, base.script));
        final EditText style = multiLine(UiHelpers.addLabeledField(form, context, R.string.w6_site_style, base.style));
        final EditText hiddenElements = multiLine(UiHelpers.addLabeledField(form, context, R.string.w6_site_hidden_elements, base.hiddenElements));
        final EditText blockedRequests = multiLine(UiHelpers.addLabeledField(form, context, R.string.w6_site_blocked_requests, base.blockedRequests));
        ScrollView scroll = new ScrollView(context);
        scroll.addView(form);
        final AlertDialog dialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context)
                .setTitle(isNew ? R.string.w6_site_add_title : R.string.w6_site_edit_title)
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String address = SiteUtils.parseHttpUrl(url.getText().toString());
            if (address == null) {
                url.setError(context.getString(R.string.w6_site_invalid_url));
                url.requestFocus();
                return;
            }
            String user = username.getText().toString();
            String pass = password.getText().toString();
            if (!SiteUtils.isValidCredentials(user, pass)) {
                password.setError(context.getString(R.string.w6_site_invalid_login));
                password.requestFocus();
                return;
            }
            if (SiteUtils.parseHeaders(headers.getText().toString()) == null) {
                headers.setError(context.getString(R.string.w6_site_invalid_headers));
                headers.requestFocus();
                return;
            }
            String label = name.getText().toString().trim();
            Website saved = new Website(base.id, label.isEmpty() ? address : label, address, fullscreen.isChecked(),
                    pullToRefresh.isChecked(), doubleTapToolbar.isChecked(), allowBackgroundRunning.isChecked(),
                    hideStatusBar.isChecked(), hideNavigationBar.isChecked(), disableTextSelection.isChecked(),
                    lockScrollAxis.isChecked(), desktopSite.isChecked(), openFullscreen.isChecked(),
                    Orientation.values()[orientation.getSelectedItemPosition()], script.getText().toString(),
                    style.getText().toString(), hiddenElements.getText().toString(), blockedRequests.getText().toString(),
                    userAgent.getText().toString().trim(), headers.getText().toString(), user, pass, blockScreenshots.isChecked(),
                    PermissionState.values()[microphone.getSelectedItemPosition()],
                    PermissionState.values()[camera.getSelectedItemPosition()],
                    PermissionState.values()[location.getSelectedItemPosition()], applyToDomain.isChecked());
            try {
                SiteUtils.saveSite(context, saved);
            } catch (SiteSaveException e) {
                Toast.makeText(context, R.string.w6_site_save_failed, Toast.LENGTH_LONG).show();
                return;
            }
            WebsiteIcons.clearCached(context, saved);
            if (context instanceof WebsiteActivity) {
                // The open page takes the new settings when it is resumed (onResumeApply).
                WebsiteActivity activity = (WebsiteActivity) context;
                activity.pendingWebsite = saved;
                WebsiteActivity.onResumeApply(activity);
            }
            dialog.dismiss();
            if (onSaved != null) {
                onSaved.run();
            }
        }));
        dialog.show();
    }

    private static CheckBox check(LinearLayout form, int labelRes, boolean checked) {
        CheckBox box = new CheckBox(form.getContext());
        box.setText(labelRes);
        box.setChecked(checked);
        form.addView(box);
        return box;
    }

    private static Spinner spinner(LinearLayout form, int labelRes, Object[] values, int selected) {
        Context context = form.getContext();
        TextView label = new TextView(context);
        label.setText(labelRes);
        label.setPadding(0, UiHelpers.dpToPx(context, 8), 0, 0);
        form.addView(label);
        Spinner spinner = new Spinner(context);
        ArrayAdapter<Object> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selected);
        form.addView(spinner);
        return spinner;
    }

    private static EditText multiLine(EditText field) {
        field.setSingleLine(false);
        field.setMinLines(2);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        return field;
    }
}
