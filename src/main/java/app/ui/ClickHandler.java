package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.dialog.PlaybackMark;
import app.fs2.XFile;
import app.sqlite.DirectoryLink;
import app.sqlite.EmptyDirectory;
import app.sqlite.ShareController;
import app.sqlite.ShareSettings;
import com.dormeno.app.R;
import com.dormeno.app.ui.PickerActivity;
import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import T2.Intrinsics;

import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import app.dialog.MediaInfoTask;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import androidx.appcompat.app.AppCompatActivity;

/**
 * FileNameDialog's OK button (kind 1; the rest is in ClickHandlerDetached). The fields are cast back
 * as the matching constructor stored them.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object secondary;

    public final Object target;
    public final Context context;
    public final Object holder;
    public final Object extra;

    public final Object tertiary;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        int index = 0;

        switch (kind) {
            case 1: {
                 EditText editText = (EditText) this.target;
                 FileNameDialog fileNameDialog = (FileNameDialog)this.holder;
                Intrinsics.e("this$0", fileNameDialog);

                SuspendLambda callback = (SuspendLambda) this.secondary;
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) this.tertiary;
                Intrinsics.e("$onSaved", function1);
                AlertDialog dialog2 = (AlertDialog) this.owner;

                String name = b3.j_2.q1(editText.getText().toString()).toString();
                Intrinsics.e("name", name);

                // Keep the dialog open and show an error instead of silently rejecting.
                if (b3.j_2.P0(name) || F2.E_2.X0(new String[]{".", ".."}).contains(name)) {
                    editText.setError(context.getString(R.string.error_invalid_name, name));
                    return;
                }

                for (; index < name.length(); index++) {
                    char ch1 = name.charAt(index);


                    // Both separator styles, control characters below a space and DEL (0x7F) are
                    // rejected. So "a/b" or a name containing a tab shows the error and the dialog
                    // stays open.
                    if (ch1 == '/' || ch1 == '\\' || ch1 < ' ' || ch1 == '\u007f') {

                        String string = context.getString(R.string.error_invalid_name, name);
                        editText.setError(string);
                        return;
                    }
                }

                Draft draft = new Draft(name, (Long) this.extra, (kotlin.jvm.functions.Function3) callback, function1);

                // The draft is stored on fileNameDialog before the dialog is dismissed, so it
                // outlives the dialog while the destination picker runs.
                fileNameDialog.pendingDialog = draft;
                dialog2.dismiss();

                int flags = PickerActivity.DEFAULT_INDEX;
                String string2 = context.getString(R.string.title_destination);

                Intent createDirPickerIntent = AppHelpers.createDirPickerIntent(context, string2);
                fileNameDialog.permissionLauncher.launch(createDirPickerIntent);
                return;
            }
        }
    }

    public ClickHandler(EditText text, Context context, FileNameDialog fileNameDialog, Long size, kotlin.jvm.functions.Function3 callback, kotlin.jvm.functions.Function1 onSaved, AlertDialog dialog) {
        this.kind = 1;
        this.target = text;
        this.context = context;
        this.holder = fileNameDialog;
        this.extra = size;
        this.secondary = (SuspendLambda) callback;
        this.tertiary = onSaved;
        this.owner = dialog;
    }
}
