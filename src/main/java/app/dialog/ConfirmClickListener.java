/*
 * Runs one of four dialog click actions chosen by mode, reading five untyped slots cast per case.
 * Mode 0 saves an accepted certificate fingerprint, mode 1 launches a file operation on a list of
 * targets, and mode 2 adds a resource entry and runs a callback. Any other mode answers a web
 * permission request through WebPermissionHandler. The slot order in each constructor must match
 * the casts of its mode.
 */
package app.dialog;

import app.sqlite.ResourceEntry;
import app.ui.AppHelpers;
import app.ui.TargetUrlList;
import app.ui.UiHelpers;
import app.ui.WebPermissionHandler;

import T2.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.webkit.PermissionRequest;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleCoroutineScope;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    /**
     * Always builds mode 1; the checkbox may be null, which reads as unchecked.
     */
    public ConfirmClickListener(CheckBox checkBox, Context context, LifecycleCoroutineScope owner, List items, kotlin.jvm.functions.Function1 callback) {
        this.mode = 1;
        this.first = checkBox;
        this.second = context;
        this.third = owner;
        this.fourth = items;
        this.fifth = (kotlin.jvm.internal.Lambda) callback;
    }

    /**
     * Fills first to fifth in argument order; mode 0 expects the active flag, the result holder,
     * SharedPreferences, the authority and the fingerprint.
     */
    public ConfirmClickListener(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
    }

    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.first;
                Intrinsics.e("$active", atomicBoolean);
                kotlin.jvm.internal.Ref.BooleanRef accepted = (kotlin.jvm.internal.Ref.BooleanRef) this.second;
                Intrinsics.e("$accepted", accepted);
                String str = (String) this.fourth;
                Intrinsics.e("$authority", str);
                String str2 = (String) this.fifth;
                Intrinsics.e("$fingerprint", str2);
                // compareAndSet lets only the click that flips active from true to false write, so
                // a later click or a flag cleared elsewhere changes nothing.
                if (atomicBoolean.compareAndSet(true, false)) {
                    // The fingerprint is stored under the authority as key, and commit's boolean,
                    // true when the write reached storage, becomes the accepted result.
                    accepted.element = ((SharedPreferences) this.third).edit().putString(str, str2).commit();
                }
                return;
            case 1:
                CheckBox checkBox = (CheckBox) this.first;
                boolean checked = checkBox != null && checkBox.isChecked();
                // TargetUrlList gets the item list with the checkbox state, and
                // launchFileOperation gets the context, scope and callback.
                TargetUrlList selection = new TargetUrlList((List) this.fourth, checked);
                AppHelpers.launchFileOperation((Context) this.second, (LifecycleCoroutineScope) this.third, selection, (kotlin.jvm.functions.Function1) (kotlin.jvm.internal.Lambda) this.fifth);
                return;
            case 2:
                AppCompatActivity activity = (AppCompatActivity) this.first;
                Intrinsics.e("$act", activity);
                ResourceEntry resourceEntry = (ResourceEntry) this.second;
                EditText iconNameField = (EditText) this.third;
                EditText tableNameField = (EditText) this.fourth;
                kotlin.jvm.functions.Function0 onAdded = (kotlin.jvm.functions.Function0) this.fifth;
                Intrinsics.e("$onAdded", onAdded);
                // The icon name passes through q1 while the table name is passed as typed, and
                // onAdded runs only after addEntry returns.
                UiHelpers.addEntry(activity, resourceEntry, b3.j_2.q1(iconNameField.getText().toString()).toString(), tableNameField.getText().toString());
                onAdded.invoke();
                return;
            default:
                // Any mode other than 0, 1 or 2 ends here; the last argument to onPromptResult is
                // always an empty list.
                WebPermissionHandler webPermissionHandler = (WebPermissionHandler) this.first;
                Intrinsics.e("this$0", webPermissionHandler);
                PermissionRequest permissionRequest = (PermissionRequest) this.second;
                ArrayList grants = (ArrayList) this.fifth;
                kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
                WebPermissionHandler.onPromptResult(webPermissionHandler, permissionRequest, (CheckBox) this.third, (Website) this.fourth, grants, emptyList);
                return;
        }
    }
}
