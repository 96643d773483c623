/*
 * Passes values from a Kotlin flow to a UI object, with mode choosing both the value's type and
 * the object held in target. Mode 0 shows a transfer summary's byte total in an item info dialog.
 * Mode 1 asks a shortcut screen to refresh its confirm button. Any other mode hands a browser
 * state to a browser fragment to render.
 */
package app.ui;

import android.widget.TextView;

import app.dialog.Formatter;
import com.dormeno.app.ui.CreateShortcutActivity;

public final class ActionHandler2 implements kotlinx.coroutines.flow.FlowCollector {
    public final int mode;
    public final Object target;

    public ActionHandler2(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        int i = this.mode;
        Object obj2 = this.target;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Every branch returns Unit without suspending, so the flow moves on as soon as the UI
        // call ends.
        switch (i) {
            case 0:
                app.fs2.TransferResultSummary result = (app.fs2.TransferResultSummary) obj;
                app.databinding.Label label = ((ItemInfoDialog) obj2).binding;
                TextView textView = label != null ? (TextView) label.detailView : null;
                if (textView != null) {
                    // The ellipsis stays when the summary is null or Formatter.format gives null;
                    // if the binding or its detail view is absent, no text is set at all.
                    String str = "…";
                    if (result != null) {
                        ThreadLocal threadFormat = Formatter.cache;
                        String d = Formatter.format(result.totalBytes);
                        if (d != null) {
                            str = d;
                        }
                    }
                    textView.setText(str);
                }
                return unit;
            case 1:
                BrowserState browserState = (BrowserState) obj;
                int i2 = CreateShortcutActivity.DEFAULT_INDEX;
                ((CreateShortcutActivity) obj2).updateConfirmButton();
                return unit;
            default:
                BrowserState browserState2 = (BrowserState) obj;
                ((BrowserFragment) obj2).renderState(browserState2);
                return unit;
        }
    }
}
