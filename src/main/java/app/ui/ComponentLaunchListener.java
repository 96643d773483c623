/*
 * Launches an info card entry when it is clicked and tells the user when the launch fails. The
 * context, entry and group are kept as plain Object fields and cast back on each click. The group
 * only decides which failure message is shown.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;
import app.core.Result;
import app.dialog.Group;
import app.dialog.GroupKind;
import app.dialog.SettingsEntry;
import app.results.ResultKt;
import app.shortcut.LaunchUtils;
import kotlin.Unit;

/**
 * Click on a launchable entry of an app's info card: launches the activity, shortcut or
 * intents of the entry through LaunchUtils.launch. Moved out of ActionClickListener3 (case 2).
 */
public final class ComponentLaunchListener implements View.OnClickListener {
    public final Object transform_field;
    public final Object transform_field2;
    public final Object transform_field3;

    public ComponentLaunchListener(Context context, SettingsEntry settingsEntry, Group group) {
        this.transform_field = context;
        this.transform_field2 = settingsEntry;
        this.transform_field3 = group;
    }

    @Override
    public final void onClick(View view) {
                Context context = (Context) this.transform_field;
                SettingsEntry settingsEntry = (SettingsEntry) this.transform_field2;
                Group group = (Group) this.transform_field3;
                Object result;
                // Any Throwable from the launch, errors included, becomes a failure result instead
                // of escaping the click handler.
                try {
                    LaunchUtils.launch(context, settingsEntry);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                if (Result.exceptionOrNull(result) != null) {
                    GroupKind groupKind = GroupKind.SHORTCUTS;
                    // A group of kind SHORTCUTS gets one message and any other group gets another;
                    // a duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, context.getString(group.kind == groupKind ? 2131624448 : 2131624431), 0).show();
                }
                return;
    }
}
