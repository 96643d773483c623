package app.ui;

import android.view.View;

/**
 * The toolbar long presses of AppHelpers.bindToolbarLongPress (ToolbarLongPressBinder): runs its
 * action.
 */
public final class ToolbarLongClick implements View.OnLongClickListener {
    public final kotlin.jvm.functions.Function0 action;

    public ToolbarLongClick(kotlin.jvm.functions.Function0 action) {
        this.action = action;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        this.action.invoke();
        return true;
    }
}
