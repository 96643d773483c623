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

import kotlin.jvm.internal.Intrinsics;

// Trims the entered values and launches the submit job, unless one is still active.
public final class SubmitClickListener implements View.OnClickListener {

    public final T2.p_2 jobHolder;
    public final LinkedHashMap fieldMap;
    public final Button submitButton;
    public final S.b0_2 scope;
    public final h.g_2 dialog;
    public final CallbackLambda formState;
    public final TextView statusText;
    public final Context context;
    public final List pairs;
    
    public SubmitClickListener(T2.p_2 jobHolder, LinkedHashMap fieldMap, Button submitButton, S.b0_2 scope, h.g_2 dialog, CallbackLambda formState, TextView statusText, Context context, List pairs) {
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
        T2.p_2 jobHolder = this.jobHolder;
        LinkedHashMap fieldMap = this.fieldMap;
        S.b0_2 scope = this.scope;
        h.g_2 dialog = this.dialog;
        CallbackLambda formState = this.formState;
        TextView statusText = this.statusText;
        Context context = this.context;
        List pairs = this.pairs;
        Intrinsics.e("$pairs", pairs);
        // X holds the last job launched. A click while it is active is ignored; a finished job
        // allows another submit.
        c3.Z_2 job = (c3.Z_2) jobHolder.X;
        if(job != null) {
            if(job.isActive()) {
                return;
            }
        }
        // A LinkedHashMap keeps the fields in their original order.
        LinkedHashMap map = new LinkedHashMap(F2.A_2.r0(fieldMap.size()));
        Iterator iterator = fieldMap.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Only values are trimmed; keys and fieldMap itself stay as they are.
            map.put(entry.getKey(), b3.j_2.q1((String) entry.getValue()).toString());
        }
        Button button = submitButton;
        // Disabled before launch so a second tap cannot start another job.
        button.setEnabled(false);
        // Stored so the next click can check whether it is still active.
        jobHolder.X = c3.x_2.p(androidx.lifecycle.U_2.e(scope), null, null, new ProgressDialogAction(dialog, formState, map, statusText, context, button, pairs, null), 3);
    }
}
