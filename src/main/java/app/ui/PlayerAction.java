/*
 * Runs one of three actions for a file from the music player screen, chosen by kind. Kind 0 opens
 * a size dialog. Kind 1 shares the file. Any other value starts an intent built from the file's
 * scheme, parent path and path.
 */
package app.ui;

import com.dormeno.app.MainActivity;
import app.dialog.FileIntents;
import app.fs2.XFile;
import com.dormeno.app.ui.MusicPlayerActivity;
import app.util2.AppUtils;

import java.util.Set;

public final class PlayerAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MusicPlayerActivity activity;
    public final XFile file;

    public PlayerAction(MusicPlayerActivity activity, XFile file, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        XFile file = this.file;
        MusicPlayerActivity activity = this.activity;
        switch (kind) {
            case 0:
                // The numeric argument is a resource id passed through to the dialog helper.
                AppHelpers.showSizeDialog(activity, file, 2131624622);
                return unit;
            case 1:
                ktjvm.Intrinsics.checkNotNullParameter("ctx", activity);
                Set textExtensions = FileIntents.TEXT_EXTENSIONS;
                FileIntents.share(activity, file);
                return unit;
            default:
                ktjvm.Intrinsics.checkNotNullParameter("ctx", activity);
                int noFlags = MainActivity.noFlags;
                String parentPath = file.getParentPath();
                // Any kind other than 0 or 1 lands here.
                activity.startActivity(AppUtils.createRevealIntent(activity, file.scheme, parentPath, file.path));
                return unit;
        }
    }
}
