/*
 * Shows or hides one check box as another compound button is checked or unchecked; only kind 2
 * acts, and any other kind ignores the change.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.dialog.MenuItem2;
import app.dialog.SavedConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Kinds of CheckedChangeListener4 that nothing in this program creates (2: the login box). Moved out of CheckedChangeListener4
 * unchanged.
 */
final class CheckedChangeListener4Detached implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    /**
     * The type argument comes second but is stored as kind, while owner and target keep their own
     * positions.
     */
    public CheckedChangeListener4Detached(Object owner, int type, Object target) {
        this.kind = type;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (kind) {
            case 2: {
                final View cbLogin = (CheckBox) owner;
                // 8 is View.GONE and 0 is View.VISIBLE, so the box shows only while unchecked with
                // a non-null target: unchecked with a connection shows it, and checked hides it.
                cbLogin.setVisibility(checked || ((SavedConnection) target) == null ? 8 : 0);
                return;
            }
        }
    }
}
