/*
 * Reacts to a compound button's checked change in one of two ways chosen by kind, using six
 * untyped slots whose types depend on kind. Kinds 0 and 1 run the same code: they cast the slots
 * to an EditText, three Buttons and two CheckBoxes and hand them to UiHelpers.refreshInputState.
 * Any other kind reads the slots as shared job and state holders, a lifecycle scope, a view, an
 * item list and a target. It cancels the job it last stored, runs ToggleHelpers.update, and may
 * start an UpdateJob whose handle goes back into the shared job holder.
 */
package app.ui;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.util.List;
import androidx.lifecycle.LifecycleCoroutineScope;

public final class CheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * Arguments are kept as given and cast only when a change arrives, so a slot of the wrong type
     * for kind fails with ClassCastException on the first toggle rather than here; kind is the
     * last parameter.
     */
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
                kotlin.jvm.internal.Ref.ObjectRef jobRef = (kotlin.jvm.internal.Ref.ObjectRef) this.first;
                kotlin.jvm.internal.Ref.ObjectRef stateRef = (kotlin.jvm.internal.Ref.ObjectRef) this.second;
                LifecycleCoroutineScope scope = (LifecycleCoroutineScope) this.third;
                D.m_2 view = (D.m_2) this.fourth;
                List items = (List) this.fifth;
                UpdateTarget target = (UpdateTarget) this.sixth;
                T2.i.e("<anonymous parameter 0>", compoundButton);
                // Cancel the previous job before updating.
                kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) jobRef.element;
                if (job != null) {
                    job.cancel(null);
                }
                ToggleHelpers.update(view, stateRef, items, target);
                // This check reads stateRef after ToggleHelpers.update, which receives it, so the
                // update's effect on it decides the launch; unchecking only cancels the old job
                // and never starts a new one.
                if (z && stateRef.element == null) {
                    // The handle stored here is the one the next change cancels, so at most one
                    // UpdateJob started by this listener is left uncancelled after each toggle.
                    jobRef.element = c3.x_2.p(scope, null, null, new UpdateJob(stateRef, items, view, target, null), 3);
                }
                break;
            }
        }
    }
}
