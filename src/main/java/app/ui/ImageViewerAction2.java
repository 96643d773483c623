/*
 * Runs one of four actions on a single item of an ImageViewerActivity, chosen by the selector
 * fixed at construction: toggle its selection, load its bitmap, share it, or show a size dialog
 * titled with the share string. invoke returns Unit in every case.
 */
package app.ui;

import kotlin.Unit;
import app.dialog.FileIntents;
import app.fs2.XFile;
import kotlin.jvm.functions.Function0;
import app.results.ResultKt;
import kotlin.jvm.internal.Lambda;

import com.dormeno.app.R;
import com.dormeno.app.ui.ImageViewerActivity;

public final class ImageViewerAction2 extends Lambda implements Function0 {
    public final int switching_field;
    public final ImageViewerActivity this$0;
    public final XFile $item;

    public ImageViewerAction2(ImageViewerActivity imageViewerActivity, XFile xFile, int i) {
        super(0);
        // Selector 0 toggles, 1 loads and 2 shares; any other value shows the size dialog.
        this.switching_field = i;
        this.this$0 = imageViewerActivity;
        this.$item = xFile;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                this.this$0.toggleSelection(this.$item);
                break;
            case 1:
                // false is passed as loadBitmap's second argument.
                this.this$0.loadBitmap(this.$item, false);
                break;
            case 2:
                ImageViewerActivity imageViewerActivity = this.this$0;
                XFile xFile = this.$item;
                try {
                    // Any exception from sharing is wrapped and then dropped, so a failed share
                    // raises nothing from here.
                    FileIntents.share(imageViewerActivity, xFile);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                break;
            default:
                AppHelpers.showSizeDialog(this.this$0, this.$item, R.string.share);
                break;
        }
        return Unit.INSTANCE;
    }
}
