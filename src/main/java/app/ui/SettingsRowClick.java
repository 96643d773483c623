package app.ui;

import android.view.View;

import com.dormeno.app.ui.SettingsActivity;

import kotlin.jvm.functions.Function0;
import T2.Intrinsics;

/**
 * Clicks of the settings screen: kind 5 is the toolbar's close button (target is the activity),
 * kind 6 a settings row (target is the row's callback). Was ActionClickListener2 kinds 5 and 6.
 */
public final class SettingsRowClick implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SettingsRowClick(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.kind) {
            case 5:
                int i4 = SettingsActivity.NONE;
                SettingsActivity settingsActivity = (SettingsActivity) obj;
                Intrinsics.e("this$0", settingsActivity);
                settingsActivity.finish();
                return;
            case 6:
                int i5 = SettingsActivity.NONE;
                Function0 function0 = (Function0) obj;
                Intrinsics.e("$cb", function0);
                function0.invoke();
                return;
        }
    }
}
