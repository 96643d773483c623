/*
 * Builds and shows a dialog for compressing the given files into the other pane's current
 * directory, stopping with a message if that directory is missing or not writable. Required views
 * are looked up in the inflated layout one at a time and gathered into one binding. The binding is
 * filled with source, destination and a default name, then shared by the format and password
 * listeners, a background coroutine and the confirm listener. A single holder object is also
 * passed to both the coroutine and the confirm listener. If any required view is missing, nothing
 * is shown and an exception names that view's resource.
 */
package app.ui;

import com.dormeno.app.MainActivity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import java.util.List;
import androidx.lifecycle.LifecycleCoroutineScope;

/**
 * The pane's compress dialog of the other version (layout dialog_compress_options, confirmed by
 * CompressConfirmListener), MOVED out of BrowserFragment unchanged but for the suggested name, which
 * stands in BrowserFragment.archiveBaseName: the strip's compress runs the program's own
 * CompressDialog (BrowserFragment.showCompressOptions). Stays out of the build.
 */
final class BrowserFragmentDetached extends BrowserFragment {
    /**
     * Compression always writes into the other pane's current directory, which must exist and be
     * writable, or only a toast is shown.
     */
    public final void showCompressDialog(List files) {
        // Without a parent activity there is no second pane, so the destination falls back to null
        // and the method ends on the message below.
        MainActivity activity = getParentActivity();
        BrowserFragment other;
        if (activity != null) {
            other = activity.otherPane(this);
        } else {
            other = null;
        }
        app.fs2.XFile destination;
        if (other != null) {
            destination = other.getViewModel().currentDir;
        } else {
            destination = null;
        }
        // Destination is null when there is no activity, no other pane, or the other pane has no
        // current directory; all three cases get the same message and no dialog.
        if (destination == null) {
            app.util.HashUtils.showMessage(this, 2131624466, "getString(...)");
            return;
        }
        // Writability is checked before any view is inflated, so a read-only destination costs
        // nothing but the message.
        if (!app.fs2.FileSourceFactory.isWritable(destination)) {
            app.util.HashUtils.showMessage(this, 2131624460, "getString(...)");
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        View view = (inflater == null ? getLayoutInflater() : inflater).inflate(2131427374, null, false);
        // missingId is set to each id just before that id is looked up, so when a lookup fails the
        // throw at the end names exactly that view; for example, a missing password field leaves
        // it at 2131230971.
        int missingId = 2131230889;
        CheckBox box = (CheckBox) errors.ErrorLogger.findChildViewById(view, 2131230889);
        if (box != null) {
            missingId = 2131230969;
            EditText nameField = (EditText) errors.ErrorLogger.findChildViewById(view, 2131230969);
            if (nameField != null) {
                missingId = 2131230971;
                EditText passwordField = (EditText) errors.ErrorLogger.findChildViewById(view, 2131230971);
                if (passwordField != null) {
                    missingId = 2131231021;
                    ImageView iconView = (ImageView) errors.ErrorLogger.findChildViewById(view, 2131231021);
                    if (iconView != null) {
                        missingId = 2131231100;
                        // These two radio buttons are only checked for presence; they are not kept
                        // in the binding.
                        if ((RadioButton) errors.ErrorLogger.findChildViewById(view, 2131231100) != null) {
                            missingId = 2131231110;
                            if ((RadioButton) errors.ErrorLogger.findChildViewById(view, 2131231110) != null) {
                                missingId = 2131231120;
                                RadioGroup formatGroup = (RadioGroup) errors.ErrorLogger.findChildViewById(view, 2131231120);
                                if (formatGroup != null) {
                                    missingId = 2131231250;
                                    TextView destinationView = (TextView) errors.ErrorLogger.findChildViewById(view, 2131231250);
                                    if (destinationView != null) {
                                        missingId = 2131231256;
                                        TextView infoView = (TextView) errors.ErrorLogger.findChildViewById(view, 2131231256);
                                        if (infoView != null) {
                                            missingId = 2131231273;
                                            TextView sourceView = (TextView) errors.ErrorLogger.findChildViewById(view, 2131231273);
                                            if (sourceView != null) {
                                                // The layout root is cast to LinearLayout, so the
                                                // root of that layout must be a LinearLayout or this
                                                // throws ClassCastException.
                                                LinearLayout layout = (LinearLayout) view;
                                                panels.ArchiveDialogBinding dialogBinding = new panels.ArchiveDialogBinding(
                                                        layout, box, nameField, passwordField, iconView, formatGroup,
                                                        destinationView, infoView, sourceView);
                                                // A single file shows its own name; several show a
                                                // formatted string with the count, so three files
                                                // pass the value 3 to that string.
                                                sourceView.setText(files.size() == 1 ? ((app.fs2.XFile) files.get(0)).getName()
                                                        : getString(2131624197, Integer.valueOf(files.size())));
                                                destinationView.setText(displayPath(destination));
                                                iconView.setImageResource(app.ui.IconResolver.iconFor(destination.scheme));
                                                String baseName = archiveBaseName(files);
                                                // The suggested name is always given a ".zip"
                                                // suffix, whichever format the radio group starts
                                                // on.
                                                nameField.setText(baseName + ".zip");
                                                // The format listener and password watcher hold the
                                                // same binding, so they can act on the other fields
                                                // of this dialog.
                                                formatGroup.setOnCheckedChangeListener(
                                                        new FormatChangeListener(this, dialogBinding));
                                                passwordField.addTextChangedListener(new TextWatcherAdapter(1, dialogBinding));
                                                // The same holder instance goes to the coroutine and
                                                // to the confirm listener, so a value stored by one
                                                // is visible to the other.
                                                kotlin.jvm.internal.Ref.ObjectRef sizeInfo = new kotlin.jvm.internal.Ref.ObjectRef();
                                                // The coroutine runs in a scope taken from the view
                                                // lifecycle owner, not the fragment itself.
                                                LifecycleCoroutineScope scope = androidx.lifecycle.O_2.e(getViewLifecycleOwner());
                                                coroutines.Builders.launch(scope, null,
                                                        new ArchiveInfoCoroutine(sizeInfo, this, dialogBinding, files, null), 3);
                                                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext());
                                                builder.setTitle(2131624182);
                                                builder.setView(layout);
                                                // A null listener on the negative button means it
                                                // only dismisses the dialog.
                                                builder.setNegativeButton(2131624211, null);
                                                // The confirm listener gets the binding, file list,
                                                // checked destination and holder, so it reads the
                                                // user's final choices when pressed.
                                                builder.setPositiveButton(2131624213, new CompressConfirmListener(
                                                        dialogBinding, this, files, destination, sizeInfo, 1));
                                                Dialog dialog = builder.create();
                                                // The window exists only after create(), so the
                                                // keyboard mode is set between create() and show().
                                                Window window = dialog.getWindow();
                                                if (window != null) {
                                                    // Mode 5 asks for the keyboard to be shown when the
                                                    // dialog opens, so the name can be edited straight
                                                    // away.
                                                    window.setSoftInputMode(5);
                                                }
                                                dialog.show();
                                                // Focus is requested after show(), when the field is
                                                // part of a visible window.
                                                nameField.requestFocus();
                                                // Selects the name without its archive extension, so
                                                // typing replaces the base name and keeps the
                                                // suffix.
                                                nameField.setSelection(0,
                                                        stripArchiveExtension(nameField.getText().toString()).length());
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; the resource name from
        // missingId is put into the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
