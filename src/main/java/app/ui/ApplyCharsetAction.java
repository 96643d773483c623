/*
 * Switches a text viewer back to the default charset, drops its saved original bytes, updates the
 * charset subtitle and then saves with the stored flag.
 */
package app.ui;

import com.dormeno.app.ui.TextViewerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import text.CharsetConstants;
import java.nio.charset.Charset;

public final class ApplyCharsetAction extends Lambda implements Function0 {
    public final TextViewerActivity activity;
    public final boolean applyCharset;

    public ApplyCharsetAction(TextViewerActivity textViewerActivity, boolean z) {
        super(0);
        this.activity = textViewerActivity;
        this.applyCharset = z;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Charset charset = CharsetConstants.DEFAULT_CHARSET;
        TextViewerActivity textViewerActivity = this.activity;
        // Both fields are set before the subtitle update and saveFile, so both of those see the
        // new charset.
        textViewerActivity.charset = charset;
        textViewerActivity.originalBytes = null;
        TextViewerActivity.updateCharsetSubtitle(textViewerActivity);
        textViewerActivity.saveFile(this.applyCharset);
        return Unit.INSTANCE;
    }
}
