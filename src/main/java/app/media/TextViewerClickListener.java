/*
 * Click handler for the text viewer, with the action chosen by kind: previous match, next match,
 * hide search, or ask to exit.
 */
package app.media;

import android.view.View;

import com.dormeno.app.ui.TextViewerActivity;

public final class TextViewerClickListener implements View.OnClickListener {
    public final int kind;
    public final TextViewerActivity viewerActivity;

    public TextViewerClickListener(TextViewerActivity textViewerActivity, int kind) {
        this.kind = kind;
        this.viewerActivity = textViewerActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        TextViewerActivity textViewerActivity = this.viewerActivity;
        switch (kind) {
            case 0:
                int previousFlag = TextViewerActivity.defaultFlag;
                l2.h_2.e("this$0", textViewerActivity);
                // -1 steps to the previous match.
                textViewerActivity.moveMatch(-1);
                return;
            case 1:
                int nextFlag = TextViewerActivity.defaultFlag;
                l2.h_2.e("this$0", textViewerActivity);
                // +1 steps to the next match.
                textViewerActivity.moveMatch(1);
                return;
            case 2:
                int closeFlag = TextViewerActivity.defaultFlag;
                l2.h_2.e("this$0", textViewerActivity);
                // Hides the search bar.
                textViewerActivity.setSearchVisible(false);
                return;
            default:
                int exitFlag = TextViewerActivity.defaultFlag;
                l2.h_2.e("this$0", textViewerActivity);
                // Any kind other than 0, 1 or 2 asks for exit confirmation instead of closing
                // directly.
                textViewerActivity.confirmExit();
                return;
        }
    }
}
