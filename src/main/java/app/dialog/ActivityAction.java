package app.dialog;

import app.ui.PlayerState;

import com.dormeno.app.MainActivity;

public final class ActivityAction implements f3.d_2 {
  public final int kind;

  public final MainActivity activity;

  public ActivityAction(MainActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  /**
   * Kind 0 passes the new PlayerState to the selection UI. Every other kind ignores its Boolean
   * value and refreshes the strip icons.
   */
  public final Object c(Object param1Object, I2.d_2 param1Continuation) {
    switch (this.kind) {
      default:
        ((Boolean)param1Object).booleanValue();
        this.activity.updateStripIcons();
        return E2.k_2.a;
      case 0:
        break;
    } 
    this.activity.updateSelectionUi((PlayerState)param1Object);
    return E2.k_2.a;
  }
}
