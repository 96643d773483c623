/*
 * Builds the web share dialog in one of two shapes, chosen by whether ShareController.current
 * holds a running share. In both shapes the positive button goes to a ClickHandler that does the
 * work. The running shape hands it a Label around the address text. The form shape hands it a
 * Filter of the input views, along with the saved settings and the chosen folder. The form's
 * defaults come from the saved share settings, and the folder comes from the given item or,
 * without one, from the saved target.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.dormeno.app.R;

import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import app.share.ComparisonUtils;
import app.sqlite.DirectoryLink;
import app.sqlite.ShareController;
import app.sqlite.ShareSettings;
import binding.Filter;
import binding.Label;

/**
 * The web share dialog: while a share runs it shows the address (Copy address copies it) and offers
 * Stop; otherwise a form takes what to share (the given folder or everything), port, read-only,
 * login and the name announced to LAN discovery. Both Stop and Start are ClickHandler kind 2.
 */
public final class ShareDialog {
    /**
     * Static helpers only, so no instances are made.
     */
    private ShareDialog() {
    }

    /** The folder of [file] (a file's parent) as a share target. */
    public static DirectoryLink folderLink(XFile file) {
        // A directory is used as it is; a file is replaced by an XFile for its parent path on the
        // same scheme, built with true as its last argument.
        XFile dir = file.isDir ? file : new XFile(file.scheme, file.getParentPath(), true);
        String connLabel = file.scheme;
        // If looking up the file system throws a RuntimeException, the label stays the scheme
        // text, so an unknown scheme still yields a link.
        try {
            FileSystem fs = FileSourceFactory.forScheme(file.scheme);
            connLabel = fs.getDisplayName();
        } catch (RuntimeException ignored) {
        }
        return new DirectoryLink(dir.scheme, dir.path, dir.getName(), connLabel);
    }

    static int dp(Context context, int value) {
        // Converts dp to pixels, adding 0.5 before truncation so the result rounds to nearest. For
        // example, 20 dp at density 2.625 gives 52.5 + 0.5 = 53.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void show(final AppCompatActivity activity, XFile item) {
        ShareController.Share current = ShareController.current;
        if (current != null) {
            // String.valueOf turns a null address into the text "null" instead of failing.
            final String address = String.valueOf(current.address);
            TextView text = new TextView(activity);
            int pad = dp(activity, 20);
            text.setPadding(pad, pad, pad, 0);
            text.setTextIsSelectable(true);
            text.setText(current.displayName() + "\n" + address);
            // The positive button gets a null listener here, so the builder's dismiss-on-click is
            // not attached. The real listener is set on the button after show, and the dialog
            // stays open until ClickHandler acts.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.share_dlg_title))
                    .setView(text)
                    .setPositiveButton(activity.getString(R.string.share_dlg_stop), null)
                    .setNeutralButton(activity.getString(R.string.share_dlg_copy), (d, which) -> {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("share", address));
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            // getButton returns the button only once the dialog has been shown, which is why this
            // comes after show().
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    new ClickHandler(null, new Label(text), null, null, item, dialog, activity, activity));
            return;
        }
        ShareSettings saved = ComparisonUtils.loadShareSettings(activity);
        // An explicit item wins. Without one, a saved DirectoryLink target is reused, and any
        // other saved target leaves folder null.
        final DirectoryLink folder = item != null ? folderLink(item)
                : saved.target instanceof DirectoryLink ? (DirectoryLink) saved.target : null;

        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(activity, 20);
        form.setPadding(pad, pad / 2, pad, 0);

        RadioGroup scope = new RadioGroup(activity);
        final RadioButton folderRadio = new RadioButton(activity);
        // Each radio needs its own generated id for RadioGroup.check to select it.
        folderRadio.setId(android.view.View.generateViewId());
        folderRadio.setText(folder != null ? activity.getString(R.string.share_dlg_folder) + ": " + folder.label : activity.getString(R.string.share_dlg_folder));
        // Without a folder, the folder choice is greyed out and only "everything" can be picked.
        folderRadio.setEnabled(folder != null);
        RadioButton allRadio = new RadioButton(activity);
        allRadio.setId(android.view.View.generateViewId());
        allRadio.setText(activity.getString(R.string.share_dlg_everything));
        scope.addView(folderRadio);
        scope.addView(allRadio);
        // folder is non-null exactly when there is an item or a saved DirectoryLink, so this
        // preselects the folder radio whenever a folder exists.
        scope.check(folder != null && (item != null || saved.target instanceof DirectoryLink) ? folderRadio.getId() : allRadio.getId());
        form.addView(scope);

        final EditText port = new EditText(activity);
        port.setHint(activity.getString(R.string.share_dlg_port));
        port.setInputType(InputType.TYPE_CLASS_NUMBER);
        port.setText(String.valueOf(saved.port));
        form.addView(port);

        final SwitchCompat readOnly = new SwitchCompat(activity);
        readOnly.setText(activity.getString(R.string.share_dlg_read_only));
        readOnly.setChecked(saved.readOnly);
        form.addView(readOnly);

        final EditText user = new EditText(activity);
        user.setHint(activity.getString(R.string.share_dlg_user));
        user.setText(saved.user);
        form.addView(user);

        final EditText password = new EditText(activity);
        password.setHint(activity.getString(R.string.share_dlg_password));
        // The password variation masks the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setText(saved.password);
        form.addView(password);

        final EditText device = new EditText(activity);
        device.setHint(activity.getString(R.string.share_dlg_device));
        device.setText(saved.deviceName);
        form.addView(device);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.share_dlg_title))
                .setView(form)
                .setPositiveButton(activity.getString(R.string.share_dlg_start), null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // The form views travel to the handler in a Filter so it can read them at click time. The
        // Label slot is null here, the reverse of the running shape, and saved and folder are
        // passed along.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ClickHandler(
                new Filter(form, folderRadio, port, readOnly, user, password, device), null, saved, folder, item, dialog, activity, activity));
    }
}
