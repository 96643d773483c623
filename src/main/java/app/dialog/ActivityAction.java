/*
 * Flow collector that forwards each emitted value to the activity: kind 0 treats the value as a
 * PlayerState for updateSelectionUi, while any other kind unboxes a Boolean, ignores it and
 * refreshes every strip icon.
 */
package app.dialog;

import app.ui.PlayerState;

import com.dormeno.app.MainActivity;

public final class ActivityAction implements kotlinx.coroutines.flow.FlowCollector {
  public final int kind;

  public final MainActivity activity;

  public ActivityAction(MainActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  public final Object emit(Object param1Object, kotlin.coroutines.Continuation param1Continuation) {
    switch (this.kind) {
      default:
        ((Boolean)param1Object).booleanValue();
        this.activity.updateStripIconsAll();
        return E2.k_2.a;
      case 0:
        break;
    } 
    this.activity.updateSelectionUi((PlayerState)param1Object);
    return E2.k_2.a;
  }
}
