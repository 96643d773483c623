package app.ui;

import android.graphics.Point;
import android.graphics.pdf.models.selection.SelectionBoundary;

/**
 * Calls into the PDF selection API of newer platform levels, kept apart so that the classes
 * around it load on older levels too.
 */
public final class PdfSelectionApi {

    private PdfSelectionApi() {
    }

    /** Marks the point where the newer API is used; it has nothing to do of its own. */
    public static void check() {
    }

    /** A selection boundary at the given point of the page. */
    public static SelectionBoundary boundaryAt(Point point) {
        return new SelectionBoundary(point);
    }
}
