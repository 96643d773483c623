/*
 * Routes a tap in a dialog's list to a callback, choosing by kind how the tapped position becomes
 * a value. Both constructors fill the same three untyped slots, and onItemClick casts them back
 * for its kind, so each slot's real type depends on which constructor and kind built the listener.
 * Every branch dismisses the dialog before running the callback.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.AppFolder;
import app.dialog.CallbackAdapter2;
import app.dialog.FileActionFunction;

import java.io.Serializable;
import java.util.List;
import androidx.appcompat.app.AlertDialog;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 0 resolves the item through a MixedListAdapter; 1 passes the list element to a
     * CallbackAdapter2; any other value passes it to a FileActionFunction with FALSE as the second
     * argument.
     */
    public final int kind;

    public final Serializable callback;
    /**
     * Holds the adapter for kind 0 and the function for the other kinds, whatever the name
     * suggests.
     */
    public final Object dialog;
    public final AlertDialog target;

    /**
     * For kind 1 the function must also be a CallbackAdapter2, and for other kinds a
     * FileActionFunction, or the click throws ClassCastException.
     */
    public DialogItemClickListener(AlertDialog target, kotlin.jvm.internal.FunctionReferenceImpl function, kotlin.jvm.internal.Ref.ObjectRef itemsRef, int kind) {
        this.kind = kind;
        this.target = target;
        this.dialog = function;
        this.callback = itemsRef;
    }

    public DialogItemClickListener(MixedListAdapter mixedListAdapter, AlertDialog dialog, CallbackAdapter2 callbackAdapter2) {
        this.kind = 0;
        this.dialog = mixedListAdapter;
        this.target = dialog;
        this.callback = callbackAdapter2;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.kind) {
            case 0:
                MixedListAdapter mixedListAdapter = (MixedListAdapter) this.dialog;
                AlertDialog dialog = this.target;
                CallbackAdapter2 callbackAdapter2 = (CallbackAdapter2) this.callback;
                // Position i is looked up in the adapter, so the item there must be an AppFolder
                // for the cast below.
                Object item = mixedListAdapter.getItem(i);
                T2.i.b(item);
                AppFolder appFolder = (AppFolder) item;
                dialog.dismiss();
                callbackAdapter2.invoke(appFolder.file);
                return;
            case 1:
                AlertDialog dialog2 = this.target;
                CallbackAdapter2 itemCallback = (CallbackAdapter2) this.dialog;
                kotlin.jvm.internal.Ref.ObjectRef itemsRef = (kotlin.jvm.internal.Ref.ObjectRef) this.callback;
                dialog2.dismiss();
                // The list is read from itemsRef at click time, so a list assigned after
                // construction is the one indexed; i must be below its size.
                itemCallback.invoke(((List) itemsRef.element).get(i));
                return;
            default:
                AlertDialog dialog3 = this.target;
                FileActionFunction fileActionFunction = (FileActionFunction) this.dialog;
                kotlin.jvm.internal.Ref.ObjectRef itemsRef2 = (kotlin.jvm.internal.Ref.ObjectRef) this.callback;
                dialog3.dismiss();
                fileActionFunction.invoke(((List) itemsRef2.element).get(i), Boolean.FALSE);
                return;
        }
    }
}
