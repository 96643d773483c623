/*
 * Dialog button listener whose kind picks one of three actions. Kind 0 opens a favorite node with
 * the typed password; kind 1 reads archive options from a form and passes an ArchivePasswordPrompt
 * for the chosen files to u2.w_2.k; any other kind passes two server fields to
 * FileUtilsKt.showServerUrl and then runs a callback. The five Object fields hold different types
 * per kind and are cast back in onClick, so each constructor call must pair its kind with matching
 * arguments or the click throws ClassCastException.
 */
package app.media;

import app.ui.BrowserFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.net.SavedServer;
import app.tasks.DialogHelper;
import app.ui.binding.HttpRequest;
import app.xfile.TransferPlan;
import app.fs2.XFile;
import app.archive.ArchiveFormat;

import java.util.List;
import androidx.appcompat.app.AppCompatActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object data;
    public final Object input;
    public final Object extra;
    public final Object callback;

    /**
     * This form always sets kind 2, which onClick handles in its default branch.
     */
    public DialogClickListener(AppCompatActivity activityHost, SavedServer savedServer, EditText editText, EditText editText2, kotlin.jvm.functions.Function0 callback) {
        this.kind = 2;
        this.owner = activityHost;
        this.data = savedServer;
        this.input = editText;
        this.extra = editText2;
        this.callback = callback;
    }

    /**
     * Mind the argument order: the first argument lands in input and the fragment in owner, so
     * callers pass the text source first.
     */
    public DialogClickListener(Object obj, BrowserFragment fileBrowserFragment, Object obj2, Object obj3, Object obj4, int kind) {
        this.kind = kind;
        this.input = obj;
        this.owner = fileBrowserFragment;
        this.data = obj2;
        this.extra = obj3;
        this.callback = obj4;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                EditText editText = (EditText) this.input;
                BrowserFragment fileBrowserFragment = (BrowserFragment) this.owner;
                FavoriteNode favoriteNode = (FavoriteNode) this.data;
                l2.h_2.e("$node", favoriteNode);
                CheckBox checkBox = (CheckBox) this.extra;
                Context context = (Context) this.callback;
                String obj = editText.getText().toString();
                // An empty password does nothing, and the node is not opened.
                if (obj.length() == 0) {
                    return;
                }
                fileBrowserFragment.getViewModel().openWithPassword(favoriteNode, obj, new IxdetecPasswordSaver(checkBox, context, favoriteNode, obj, fileBrowserFragment));
                return;
            case 1:
                ArchiveFormat format;
                HttpRequest httpRequest = (HttpRequest) this.input;
                BrowserFragment fileBrowserFragment2 = (BrowserFragment) this.owner;
                l2.h_2.e("this$0", fileBrowserFragment2);
                List list = (List) this.data;
                kotlin.jvm.internal.Ref.ObjectRef holder = (kotlin.jvm.internal.Ref.ObjectRef) this.callback;
                // The HttpRequest fields hold views here: method is the name field, stream the
                // format group, url the option checkbox and tags a text field.
                String name = DialogHelper.readText((EditText) httpRequest.method);
                if (name.length() == 0) {
                    return;
                }
                int checkedRadioButtonId = ((RadioGroup) httpRequest.stream).getCheckedRadioButtonId();
                // Only the one fixed button id chooses SEVEN_Z; any other id, including -1 when
                // nothing is checked, falls back to ZIP.
                if (checkedRadioButtonId == 2131231100) {
                    format = ArchiveFormat.SEVEN_Z;
                } else {
                    format = ArchiveFormat.ZIP;
                }
                boolean checked = ((CheckBox) httpRequest.url).isChecked();
                // The plan is read from the holder at click time, so a value stored there after
                // this listener was built is the one used.
                TransferPlan transferPlan = (TransferPlan) holder.element;
                String tagsText = ((EditText) httpRequest.tags).getText().toString();
                u2.w_2.k(androidx.lifecycle.O_2.e(fileBrowserFragment2.getViewLifecycleOwner()), null, new ArchivePasswordPrompt((XFile) this.extra, fileBrowserFragment2, name, list, format, checked, transferPlan, tagsText, null), 3);
                return;
            default:
                AppCompatActivity activityHost = (AppCompatActivity) this.owner;
                l2.h_2.e("$act", activityHost);
                SavedServer savedServer = (SavedServer) this.data;
                EditText editText3 = (EditText) this.input;
                EditText editText4 = (EditText) this.extra;
                kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) this.callback;
                l2.h_2.e("$onAdded", callback);
                // Only the first field's text goes through t2.j_2.o1; the second is passed exactly
                // as typed.
                FileUtilsKt.showServerUrl(activityHost, savedServer, t2.j_2.o1(editText3.getText().toString()).toString(), editText4.getText().toString());
                // The callback runs only after showServerUrl returns; if that call throws, the
                // callback is skipped.
                callback.invoke();
                return;
        }
    }
}
