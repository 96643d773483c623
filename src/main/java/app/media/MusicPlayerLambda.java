/*
 * Runs one of three file actions for the music player, picked by type, and returns Unit in every
 * case. Type 0 starts a background thread running FileDetailsTask. Type 1 hands the file to
 * FileActions.shareFile. Any other type starts the activity built by SpecialNodeHelper.openIntent
 * from the file's scheme, parent path and path.
 */
package app.media;

import android.content.Context;

import app.dialogs.FileActions;
import app.fs2.XFile;
import com.dormeno.app.MainActivity;
import com.dormeno.app.ui.MusicPlayerActivity;
import u.SpecialNodeHelper;

import java.util.Set;

public final class MusicPlayerLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int type;
    public final MusicPlayerActivity activity;
    public final XFile file;

    public MusicPlayerLambda(MusicPlayerActivity activity, XFile file, int type) {
        super(0);
        this.type = type;
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        XFile xFile = this.file;
        Context context = this.activity;
        switch (type) {
            case 0:
                l2.h_2.e("activity", context);
                l2.h_2.e("file", xFile);
                Thread thread = new Thread(new FileDetailsTask(xFile, context, 2131624484, 2));
                // A daemon thread does not keep the process alive, and nothing waits for it, so
                // invoke returns at once.
                thread.setDaemon(true);
                thread.start();
                break;
            case 1:
                l2.h_2.e("ctx", context);
                Set entries = FileActions.entries;
                FileActions.shareFile(context, xFile);
                break;
            default:
                l2.h_2.e("ctx", context);
                int flag = MainActivity.noFlags;
                String topDir = xFile.getParentPath();
                context.startActivity(SpecialNodeHelper.openIntent(context, xFile.scheme, topDir, xFile.path));
                break;
        }
        return unit;
    }
}
