/*
 * Builds an android.graphics.Path from an androidsvg path definition. The constructor creates the
 * Path in state and has the definition replay its commands into this sink. Each drawing command
 * appends to that Path and records its end point in lastX and lastY, so an arc can start from the
 * current point.
 */
package app.ui;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGAndroidRenderer;
import android.graphics.Path;

/**
 * The k1.K_2 (androidsvg SVG.PathInterface) sink R8 merged into PathBuilder: a copy of androidsvg's
 * package-private SVGAndroidRenderer.PathConverter. Library copy; the app never reaches it (stays out).
 */
public final class SvgPathConverter implements SVG.PathInterface {
    public Object state;
    public float lastX;
    public float lastY;

    @Override
    public void moveTo(float x, float y) {
        ((Path) this.state).moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    @Override
    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        ((Path) this.state).cubicTo(x1, y1, x2, y2, x3, y3);
        this.lastX = x3;
        this.lastY = y3;
    }

    @Override
    public void close() {
        ((Path) this.state).close();
    }

    @Override
    public void arcTo(float rx, float ry, float angle, boolean largeArc, boolean sweep, float x, float y) {
        // The arc is not drawn here: the library's arcTo gets the start point (lastX, lastY) and
        // this sink, so the segments it produces land in the same Path.
        SVGAndroidRenderer.arcTo(this.lastX, this.lastY, rx, ry, angle, largeArc, sweep, x, y, this);
        this.lastX = x;
        this.lastY = y;
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        ((Path) this.state).quadTo(x1, y1, x2, y2);
        this.lastX = x2;
        this.lastY = y2;
    }

    @Override
    public void lineTo(float x, float y) {
        ((Path) this.state).lineTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    public SvgPathConverter(SVG.PathDefinition definition) {
        this.state = new Path();
        // A null definition leaves state as an empty Path.
        if (definition == null) {
            return;
        }
        definition.enumeratePath(this);
    }
}
