/*
 * Handles results of activities launched from BrowserFragment, with behaviour chosen by kind. Kind
 * 0 asks the fragment to processUninstallQueue; when that returns false, it clears the pane and
 * fragment selections and reloads the view model. Any other kind reads a picked path from the
 * result Intent and writes it into the fragment's search field as a shell command, adding an
 * interpreter prefix for a few script extensions.
 */
package app.media;

import app.ui.BrowserFragment;
import app.ui.PaneAdapter;
import android.content.Intent;
import android.widget.EditText;

import app.tasks.DialogHelper;

import java.util.Locale;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class PickResultCallback implements ActivityResultCallback {
    public final int kind;
    public final BrowserFragment owner;

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.kind;
        ActivityResult activityResult = (ActivityResult) obj;
        switch (i) {
            case 0:
                BrowserFragment fileBrowserFragment = this.owner;
                l2.h_2.e("this$0", fileBrowserFragment);
                l2.h_2.e("it", activityResult);
                // A true result leaves the selection and the listing as they are.
                if (!fileBrowserFragment.processUninstallQueue()) {
                    PaneAdapter paneadapter = fileBrowserFragment.adapter;
                    if (paneadapter == null) {
                        l2.h_2.h("adapter");
                        throw null;
                    }
                    paneadapter.clearSelection();
                    fileBrowserFragment.clearSelection();
                    fileBrowserFragment.getViewModel().reload();
                    return;
                }
                return;
            default:
                BrowserFragment fileBrowserFragment2 = this.owner;
                l2.h_2.e("r", activityResult);
                // A missing Intent, a missing picked_path extra or a null search field each end
                // the callback without any change.
                Intent intent = activityResult.getData();
                if (intent != null) {
                    String stringExtra = intent.getStringExtra("picked_path");
                    if (stringExtra != null) {
                        EditText editText = fileBrowserFragment2.searchField;
                        if (editText != null) {
                            // The result is wrapped in single quotes; the replacement '\\'' is the
                            // shell idiom that closes a quote, adds a literal quote and reopens
                            // it, so a quote inside the path cannot end the argument early.
                            String command = app.util.HashUtils.concat("'", t2.r_2.B0(stringExtra, "'", "'\\''"), "'");
                            // The text is lowercased with Locale.ROOT so the match ignores case
                            // and the device locale: PY becomes py.
                            String lowerCase = t2.j_2.i1(stringExtra, '.', "").toLowerCase(Locale.ROOT);
                            l2.h_2.d("toLowerCase(...)", lowerCase);
                            // The hash comparisons form a string switch, with each hash confirmed
                            // by equals; sh and bash both run through bash, py runs through
                            // python3, and any other text leaves the quoted path without a prefix.
                            int hashCode = lowerCase.hashCode();
                            if (hashCode != 3593) {
                                if (hashCode != 3669) {
                                    if (hashCode == 3016404 && lowerCase.equals("bash")) {
                                        command = DialogHelper.concat("bash ", command);
                                    }
                                } else if (lowerCase.equals("sh")) {
                                    command = DialogHelper.concat("bash ", command);
                                }
                            } else if (lowerCase.equals("py")) {
                                command = DialogHelper.concat("python3 ", command);
                            }
                            editText.setText(command);
                            // Moves the cursor to the end of the inserted command.
                            editText.setSelection(editText.getText().length());
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public PickResultCallback(BrowserFragment fileBrowserFragment, int i) {
        this.kind = i;
        this.owner = fileBrowserFragment;
    }
}
