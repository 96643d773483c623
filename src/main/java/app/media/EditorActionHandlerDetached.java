package app.media;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dormeno.app.ui.HexViewerActivity;
import com.dormeno.app.ui.TextViewerActivity;
import l2.Intrinsics;
import androidx.appcompat.app.AppCompatActivity;

// Kinds 0 (hex viewer search) and the default (text viewer search) of EditorActionHandler, moved here
// unchanged: nothing creates them (the program's HexViewerActivity and TextViewerActivity set their own
// listeners; PdfViewerActivity creates kind 1 only). This file stays out of the build.
public final class EditorActionHandlerDetached implements TextView.OnEditorActionListener {
    public final int kind;
    public final AppCompatActivity activity;

    public EditorActionHandlerDetached(AppCompatActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        AppCompatActivity activityHost = this.activity;
        switch (this.kind) {
            case 0:
                ((HexViewerActivity) activityHost).search(1);
                return true;
            default:
                TextViewerActivity textViewerActivity = (TextViewerActivity) activityHost;
                Intrinsics.e("this$0", textViewerActivity);
                textViewerActivity.search(1);
                return true;
        }
    }
}
