/*
 * Opens a settings dialog on click by passing AppHelpers.showDialog a SettingsCheckBoxBinder built
 * from the captured context and nine checkboxes. The listener keeps no state beyond those
 * references.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import app.runtime.Intrinsics;

public final class BulkCheckClickListener implements View.OnClickListener {
    public final Context $ctx;
    public final CheckBox $hardwareAcceleration;
    public final CheckBox $hardwareDecoding;
    public final CheckBox $playbackOptimization;
    public final CheckBox $redirectResets;
    public final CheckBox $zeroProxy;
    public final CheckBox $allowTls;
    public final CheckBox $multipleWindows;
    public final CheckBox $privateHistory;
    public final CheckBox $rejectIntent;

    /**
     * Checkboxes are stored in a different order from the field declarations (the second goes to
     * $rejectIntent, the third to $zeroProxy, and so on), and the binder receives them in this
     * same constructor order.
     */
    public BulkCheckClickListener(Context context, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, CheckBox checkBox7, CheckBox checkBox8, CheckBox checkBox9) {
        this.$ctx = context;
        this.$hardwareAcceleration = checkBox;
        this.$rejectIntent = checkBox2;
        this.$zeroProxy = checkBox3;
        this.$redirectResets = checkBox4;
        this.$multipleWindows = checkBox5;
        this.$playbackOptimization = checkBox6;
        this.$hardwareDecoding = checkBox7;
        this.$privateHistory = checkBox8;
        this.$allowTls = checkBox9;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.$ctx;
        Intrinsics.checkParamNotNull("$ctx", context);
        // A new binder is created on every click; the two nulls and the trailing 10 are passed to
        // showDialog unchanged.
        AppHelpers.showDialog(AppHelpers.INSTANCE, context, null, null, new SettingsCheckBoxBinder(context, this.$hardwareAcceleration, this.$rejectIntent, this.$zeroProxy, this.$redirectResets, this.$multipleWindows, this.$playbackOptimization, this.$hardwareDecoding, this.$privateHistory, this.$allowTls), 10);
    }
}
