/*
 * Static one-line wrappers around WindowInsetsController and BiometricManager calls with fixed
 * arguments. In setSystemBarsAppearance(value, mask), only the bits in mask change, so value 0
 * clears those bits and value equal to mask sets them: 8 is the light status bar bit and 16 the
 * light navigation bar bit.
 */
package app.anim;

import android.hardware.biometrics.BiometricManager;
import android.view.WindowInsetsController;

public abstract class WindowInsetsControllerHelper {

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static int canAuthenticateAny(BiometricManager biometricManager) {
        // Passes authenticator mask 15, which is BIOMETRIC_STRONG, and returns the manager's
        // status code unchanged.
        return biometricManager.canAuthenticate(15);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(16, 16);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }

    public static void setTransientBarsBehavior(WindowInsetsController windowInsetsController) {
        // Behavior 2 lets hidden system bars reappear temporarily on a swipe.
        windowInsetsController.setSystemBarsBehavior(2);
    }
}
