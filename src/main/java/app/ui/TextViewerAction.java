/*
 * Bundles small text-viewer operations behind one callback, selected by kind. The operations
 * return the activity or report whether it is still alive. They also save the text size, reopen
 * the file with the default charset, or save the file.
 */
package app.ui;

import com.dormeno.app.ui.TextViewerActivity;
import java.nio.charset.Charset;

public final class TextViewerAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final TextViewerActivity activity;

    public TextViewerAction(TextViewerActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        boolean defaultValue = false;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        TextViewerActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Returns the activity itself rather than Unit.
                return activity;
            case 1:
                return androidx.lifecycle.U_2.e(activity);
            case 2:
                // True only while the activity is neither finishing nor destroyed, so callers can
                // skip UI work on a dead screen.
                return !activity.isFinishing() && !activity.isDestroyed() ? true : defaultValue;
            case 3:
                float textSize = activity.textSize;
                // Persists the current text size so the viewer starts with it next time.
                activity.getSharedPreferences("twig_prefs", 0).edit().putFloat("viewer_text_size", textSize).apply();
                return unit;
            case 4:
                Charset charset = text.CharsetConstants.DEFAULT;
                int initialMode = TextViewerActivity.INITIAL_MODE;
                // Reopens the current file decoded with the default charset.
                activity.reopenWithCharset(charset, null);
                return unit;
            default:
                initialMode = TextViewerActivity.INITIAL_MODE;
                activity.saveFile(true);
                return unit;
        }
    }
}
