package app.media;

import android.view.WindowManager;

/**
 * Applies a display cutout mode to the given window layout params.
 */
public abstract class CutoutModes {
  /**
   * Only writes the mode into lp; the window sees it once these params are set on it.
   */
  public static void setLayoutMode(WindowManager.LayoutParams lp, int mode) {
    lp.layoutInDisplayCutoutMode = mode;
  }
}
