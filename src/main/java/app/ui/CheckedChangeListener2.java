package app.ui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.util.List;

/**
 * The six untyped slots are read differently per kind. The caller must order the arguments to
 * match the kind it passes.
 */
public final class CheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    public CheckedChangeListener2(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Kinds 0 and 1 act the same: first is the EditText, second to fourth are Buttons, fifth
        // and sixth are CheckBoxes. The checked value is ignored.
        switch (this.kind) {
            case 0: {
                EditText editText = (EditText) this.first;
                CheckBox checkBox = (CheckBox) this.fifth;
                CheckBox checkBox2 = (CheckBox) this.sixth;
                T2.i.e("<anonymous parameter 0>", compoundButton);
                Button button2 = (Button) this.third;
                Button button3 = (Button) this.fourth;
                UiHelpers.refreshInputState(editText, (Button) this.second, button2, button3, checkBox, checkBox2);
                break;
            }
            case 1: {
                EditText editText = (EditText) this.first;
                CheckBox checkBox = (CheckBox) this.fifth;
                CheckBox checkBox2 = (CheckBox) this.sixth;
                T2.i.e("<anonymous parameter 0>", compoundButton);
                Button button2 = (Button) this.third;
                Button button3 = (Button) this.fourth;
                UiHelpers.refreshInputState(editText, (Button) this.second, button2, button3, checkBox, checkBox2);
                break;
            }
            default: {
                T2.p_2 jobRef = (T2.p_2) this.first;
                T2.p_2 stateRef = (T2.p_2) this.second;
                androidx.lifecycle.q_2 scope = (androidx.lifecycle.q_2) this.third;
                D.m_2 view = (D.m_2) this.fourth;
                List items = (List) this.fifth;
                UpdateTarget target = (UpdateTarget) this.sixth;
                T2.i.e("<anonymous parameter 0>", compoundButton);
                // Cancel the previous job before updating.
                c3.Z_2 job = (c3.Z_2) jobRef.X;
                if (job != null) {
                    job.c(null);
                }
                // The update runs on every toggle, checked or unchecked, after the old job is
                // stopped.
                ToggleHelpers.update(view, stateRef, items, target);
                // A new job starts only when checked and stateRef.X is still null after the
                // update. It is stored in jobRef so the next toggle can stop it. Unchecking leaves
                // the stopped job in jobRef.
                if (z && stateRef.X == null) {
                    jobRef.X = c3.x_2.p(scope, null, null, new UpdateJob(stateRef, items, view, target, null), 3);
                }
                break;
            }
        }
    }
}
