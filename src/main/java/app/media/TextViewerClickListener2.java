/*
 * Dialog button handler for a TextViewerActivity. It resets the charset to UTF-8, clears
 * cipherKey, refreshes the encoding subtitle, and then calls saveFile with keepOpen.
 */
package app.media;

import android.content.DialogInterface;

import com.dormeno.app.ui.TextViewerActivity;

import l2.Intrinsics;
import kotlin.text.Charsets;

public final class TextViewerClickListener2 implements DialogInterface.OnClickListener {
    public final TextViewerActivity activity;
    public final boolean keepOpen;

    public TextViewerClickListener2(TextViewerActivity textViewerActivity, boolean z) {
        this.activity = textViewerActivity;
        this.keepOpen = z;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = TextViewerActivity.defaultFlag;
        TextViewerActivity textViewerActivity = this.activity;
        Intrinsics.e("this$0", textViewerActivity);
        // Charset and key are set before saveFile runs, so both values are already in place when
        // the save starts.
        textViewerActivity.charset = Charsets.UTF_8;
        textViewerActivity.cipherKey = null;
        textViewerActivity.updateEncodingSubtitle();
        textViewerActivity.saveFile(this.keepOpen);
    }
}
