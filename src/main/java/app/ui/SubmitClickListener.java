/*
 * Guards against double submission with the job kept in jobHolder, a Ref shared with whoever built
 * this listener: while that job is active, a click does nothing. Otherwise each field value is
 * converted into a new LinkedHashMap and the submit button is disabled. A ProgressDialogAction is
 * then started with the dialog, form state, converted values, status text, context, button and
 * pairs, and its job replaces the previous one in jobHolder.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.CallbackLambda;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import T2.Intrinsics;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;

// Trims the entered values and launches the submit job, unless one is still active.
public final class SubmitClickListener implements View.OnClickListener {

    public final kotlin.jvm.internal.Ref.ObjectRef jobHolder;
    public final LinkedHashMap fieldMap;
    public final Button submitButton;
    public final LifecycleOwner scope;
    public final AlertDialog dialog;
    public final CallbackLambda formState;
    public final TextView statusText;
    public final Context context;
    public final List pairs;
    
    public SubmitClickListener(kotlin.jvm.internal.Ref.ObjectRef jobHolder, LinkedHashMap fieldMap, Button submitButton, LifecycleOwner scope, AlertDialog dialog, CallbackLambda formState, TextView statusText, Context context, List pairs) {
        this.jobHolder = jobHolder;
        this.fieldMap = fieldMap;
        this.submitButton = submitButton;
        this.scope = scope;
        this.dialog = dialog;
        this.formState = formState;
        this.statusText = statusText;
        this.context = context;
        this.pairs = pairs;
    }
    

    @Override
    public final void onClick(View v) {
        kotlin.jvm.internal.Ref.ObjectRef jobHolder = this.jobHolder;
        LinkedHashMap fieldMap = this.fieldMap;
        LifecycleOwner scope = this.scope;
        AlertDialog dialog = this.dialog;
        CallbackLambda formState = this.formState;
        TextView statusText = this.statusText;
        Context context = this.context;
        List pairs = this.pairs;
        Intrinsics.e("$pairs", pairs);
        kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) jobHolder.element;
        // A finished or cancelled previous job does not block a new submit; only an active one
        // does.
        if(job != null) {
            if(job.isActive()) {
                return;
            }
        }
        // The new map keeps fieldMap's insertion order, so values reach ProgressDialogAction in
        // field order, and fieldMap itself stays unchanged for a later retry.
        LinkedHashMap map = new LinkedHashMap(F2.A_2.r0(fieldMap.size()));
        Iterator iterator = fieldMap.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            map.put(entry.getKey(), b3.j_2.q1((String) entry.getValue()).toString());
        }
        Button button = submitButton;
        // Disabling here blocks repeated taps. The button is passed on to ProgressDialogAction,
        // and nothing in this listener enables it again.
        button.setEnabled(false);
        // The stored job lets the isActive check above reject further clicks until the job ends.
        jobHolder.element = c3.x_2.p(androidx.lifecycle.U_2.e(scope), null, null, new ProgressDialogAction(dialog, formState, map, statusText, context, button, pairs, null), 3);
    }
}
