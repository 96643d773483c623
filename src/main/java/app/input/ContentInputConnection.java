/*
 * Wraps an input connection so that content committed by an input method is first offered to a
 * CallbackAdapter, which hands it to a View. The wrapped connection only receives the commit when
 * the adapter reports it was not handled.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final CallbackAdapter callback;

    public ContentInputConnection(InputConnection inputConnection, CallbackAdapter callbackAdapter) {
        // The second argument is false, so the wrapper is created as not mutable.
        super(inputConnection, 0 != 0);
        this.callback = callbackAdapter;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int n, Bundle bundle) {
        InputContentInfoCompat content = null;
        // Below API 25, or when the info is null, the adapter receives null content.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            content = new InputContentInfoCompat(new InputContentInfoWrapper(inputContentInfo));
        }
        // The short-circuit calls super only when the adapter returns false.
        return this.callback.commitContentFromIme(content, n, bundle) || super.commitContent(inputContentInfo, n, bundle);
    }
}
