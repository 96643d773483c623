/*
 * Thin static wrappers over platform classes: one builds a PDF SelectionBoundary from a point, and
 * the other creates a LoudnessCodecController whose listener runs on the direct executor, the
 * thread that delivers each update. init does nothing.
 */
package app.media;

import android.graphics.Point;
import android.graphics.pdf.models.selection.SelectionBoundary;
import android.media.LoudnessCodecController;

public abstract class PlatformHelpers {
    public static void init() {
    }

    public static SelectionBoundary toSelectionBoundary(Point point) {
        return new SelectionBoundary(point);
    }

    public static LoudnessCodecController createLoudnessController(int sessionId, LoudnessCodecController.OnLoudnessCodecUpdateListener listener) {
        return LoudnessCodecController.create(sessionId, com.google.common.util.concurrent.MoreExecutors.directExecutor(), listener);
    }
}
