/*
 * Opens a file item in whichever pane of a MainActivity is active, as a Kotlin one-argument
 * function. The argument is cast to XFile, the pane is looked up by the activity's activePane
 * index, and the file goes to that pane's view model, whose openFile result is returned.
 */
package app.dialog;

import app.ui.BrowserFragment;
import app.fs2.XFile;

import com.dormeno.app.MainActivity;

/** One-argument lambda bodies over a {@link MainActivity}; {@code kind} picks which one runs. */
public final class ActivityFileLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final MainActivity activity;

    public ActivityFileLambda(MainActivity mainActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                XFile fileItem = (XFile) arg;
                T2.i.e("it", fileItem);
                MainActivity activity = this.activity;
                BrowserFragment browser = activity.getPane(activity.activePane);
                // getPane can give null for the active index; the file is then not opened and null
                // is returned.
                if (browser != null) {
                    return browser.getViewModel().openFile(fileItem);
                }
                return null;
            default:
                XFile fileItem2 = (XFile) arg;
                T2.i.e("it", fileItem2);
                MainActivity activity2 = this.activity;
                BrowserFragment browser2 = activity2.getPane(activity2.activePane);
                if (browser2 != null) {
                    return browser2.getViewModel().openFile(fileItem2);
                }
                return null;
        }
    }
}
