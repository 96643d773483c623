package app.ui;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.config.SshClientConfig;
import app.dialog.ThemeActivity;

import com.dormeno.app.ui.PdfViewerActivity;
import com.dormeno.app.ui.TextViewerActivity;

import T2.Intrinsics;

// Kinds 1 (PDF page input) and 2 (text viewer next match) of EditorActionListener: nothing in the
// program creates them (the website screen creates kind 3; the PDF and text screens use their own
// listeners). Moved here unchanged; this file stays out of the build.
public final class EditorActionListenerDetached implements TextView.OnEditorActionListener {
    public final int kind;
    public final ThemeActivity target;

    public EditorActionListenerDetached(ThemeActivity themeActivity, int i) {
        this.kind = i;
        this.target = themeActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (this.kind) {
            case 1:
                int i3 = PdfViewerActivity.DEFAULT_PAGE;
                PdfViewerActivity pdfViewerActivity = (PdfViewerActivity) this.target;
                SshClientConfig sshClientConfig = pdfViewerActivity.binding;
                if (sshClientConfig != null) {
                    ((EditText) sshClientConfig.input).removeCallbacks(pdfViewerActivity.inputRunnable);
                    pdfViewerActivity.applyInput();
                    return true;
                }
                Intrinsics.h("b");
                throw null;
            case 2:
                int i4 = TextViewerActivity.INITIAL_MODE;
                TextViewerActivity textViewerActivity = (TextViewerActivity) this.target;
                Intrinsics.e("this$0", textViewerActivity);
                textViewerActivity.stepMatch(1);
                return true;
        }
        return true;
    }
}
