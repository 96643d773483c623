/*
 * Packs several unrelated zero-argument tasks into one Kotlin Function0, with classId choosing
 * which one invoke runs against the stored Context. Branches 0 and 1 call into RootAccess, 2 and 3
 * gather storage locations, 4 asks for notification permission and shows a toast, 5 reads a saved
 * colour, and 6 and any other id return the back or forward icon. Each call re-reads preferences
 * and volumes, since nothing is cached between calls.
 */
package app.dialog;
import com.dormeno.app.R;

import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import T3.ResultKt;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;
import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeferredAction extends Lambda implements Function0 {
    /**
     * Read by every branch; branch 4 also checks whether it is an Activity.
     */
    public final Context app;
    public final int classId;

    /**
     * The scope is not stored; this form always selects branch 4.
     */
    public DeferredAction(Context context, kotlinx.coroutines.CoroutineScope scope) {
        super(0);
        int i = 4;
        this.classId = i;
        this.app = context;
    }

    /**
     * Ids 0 to 6 pick their own branch; any other value, negative ones included, falls through to
     * the forward icon.
     */
    public DeferredAction(Context context, int classId) {
        super(0);
        this.classId = classId;
        this.app = context;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                app.shell.RootShell shell = RootAccess.shell;
                Context context = this.app;
                return RootAccess.check(context);
            case 1:
                Intrinsics.checkNotNullExpressionValue("$app", this.app);
                Context context2 = this.app;
                // Mode 0 opens the preferences privately; only a stored privileged_mode of 2 is
                // re-applied, and any other value leaves things unchanged.
                if (context2.getSharedPreferences("twig_prefs", 0).getInt("privileged_mode", 0) == 2) {
                    app.shell.RootShell shell2 = RootAccess.shell;
                    RootAccess.setPrivilegedMode(context2, 2);
                }
                return Unit.INSTANCE;
            case 2:
                List storageRoots = u.g_2.c0(Environment.getExternalStorageDirectory());
                List list = StorageVolumes.volumes;
                Iterable removableVolumes = StorageVolumes.removableVolumes(this.app);
                ArrayList arrayList = new ArrayList(F2.l_2.collectionSizeOrDefault(removableVolumes, 10));
                Iterator it = removableVolumes.iterator();
                while (it.hasNext()) {
                    arrayList.add(new File(((RemovableVolume) it.next()).path));
                }
                return F2.j_2.plus(storageRoots, arrayList);
            case 3:
                List list2 = StorageVolumes.volumes;
                return StorageVolumes.removableVolumes(this.app);
            case 4:
                Context context3 = this.app;
                Activity activity = context3 instanceof Activity ? (Activity) context3 : null;
                // checkSelfPermission returns 0 when granted, so the request, with code 1, runs
                // only on API 33 and later, only for an Activity, and only while the permission is
                // missing.
                if (Build.VERSION.SDK_INT >= 33 && activity != null && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                    try {
                        activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
                    } catch (Throwable error) {
                        // The failure value is not used, so an error from the request still lets
                        // the toast below show.
                        ResultKt.createFailure(error);
                    }
                }
                Toast.makeText(context3, R.string.backup_restored, 0).show();
                return Unit.INSTANCE;
            case 5:
                Context context4 = this.app;
                Intrinsics.checkNotNullParameter("ctx", context4);
                // Falls back to -1 when no colour is saved; as an ARGB colour int that is opaque
                // white.
                return Integer.valueOf(context4.getSharedPreferences("twig_prefs", 0).getInt("subtitle_text_color", -1));
            case 6:
                Drawable drawable = t.a_2.getDrawable(this.app, R.drawable.ic_back);
                Intrinsics.checkNotNull(drawable);
                return drawable;
            default:
                Drawable drawable2 = t.a_2.getDrawable(this.app, R.drawable.ic_forward);
                Intrinsics.checkNotNull(drawable2);
                return drawable2;
        }
    }
}
