/*
 * Static helpers that construct platform PDF objects and loudness codec controllers. applyPassword
 * sets a password on a builder from newLoadParamsBuilder, and the built params are passed with a
 * file descriptor to openRenderer. Loudness listener callbacks are delivered on
 * SharedExecutor.INSTANCE.
 */
package app.ui;

import android.graphics.Point;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.models.selection.SelectionBoundary;
import android.media.LoudnessCodecController;
import android.os.ParcelFileDescriptor;

import audio.LoudnessListener;
import concurrency.SharedExecutor;

import java.io.IOException;

public abstract class PdfFactory {

    public static LoadParams.Builder newLoadParamsBuilder() {
        return new LoadParams.Builder();
    }

    public static PdfRenderer openRenderer(ParcelFileDescriptor input, LoadParams params) throws IOException {
        return new PdfRenderer(input, params);
    }

    public static SelectionBoundary newSelectionBoundary(Point position) {
        return new SelectionBoundary(position);
    }

    public static LoudnessCodecController createLoudnessCodecController(int sessionId, LoudnessListener listener) {
        return LoudnessCodecController.create(sessionId, SharedExecutor.INSTANCE, listener);
    }

    public static void applyPassword(LoadParams.Builder params, String pwd) {
        params.setPassword(pwd);
    }

    public static void warmUp() {
    }

    public static void shutdown() {
    }
}
