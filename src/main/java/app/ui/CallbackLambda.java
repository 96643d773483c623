/*
 * Packs two unrelated two-argument callbacks into one class, choosing the behavior by the selector
 * passed last to the constructor and reading everything else from five captured slots. Selector 0
 * is a file-walk visitor: it tallies directories, files and bytes into shared counter holders and
 * pushes throttled DirStat snapshots into a producer channel. Any other selector handles the
 * outcome of a password prompt, either saving the password or showing an error toast. The slots
 * mean different things per selector, so the constructor arguments must be in the order the chosen
 * case reads them.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.widget.CheckBox;

import java.io.Serializable;

import app.secure.SecureStore;
import app.secure.KeyUnavailableException;
import app.fs2.XFile;
import app.common.CloseableUtil;
public final class CallbackLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    /**
     * Chooses the branch in invoke: 0 selects the tally visitor, and every other value selects the
     * password callback.
     */
    public final int $r8$classId;
    public final Object first;
    public final Object second;
    public final Serializable third;
    public final Serializable fourth;
    public final Object fifth;

    public CallbackLambda(Object obj, Object obj2, Serializable serializable, Serializable serializable2, Object obj3, int i) {
        super(2);
        this.$r8$classId = i;
        this.first = obj;
        this.second = obj2;
        this.third = serializable;
        this.fourth = serializable2;
        this.fifth = obj3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0: {
                // Counts files and directories and sums sizes, publishing progress at most every 200 ms
                XFile xFile = (XFile) obj;
                XFile xFile2 = (XFile) obj2;
                T2.i.e("<anonymous parameter 0>", xFile);
                T2.i.e("file", xFile2);
                // The counters live in Ref holders shared with whoever built this callback, so
                // every visit updates the same totals.
                kotlin.jvm.internal.Ref.LongRef totalSize = (kotlin.jvm.internal.Ref.LongRef) this.third;
                kotlin.jvm.internal.Ref.IntRef fileCount = (kotlin.jvm.internal.Ref.IntRef) this.second;
                kotlin.jvm.internal.Ref.IntRef dirCount = (kotlin.jvm.internal.Ref.IntRef) this.first;
                if (xFile2.isDir) {
                    dirCount.element++;
                } else {
                    fileCount.element++;
                    long l = totalSize.element;
                    // Negative sizes count as zero: a file reporting -1 after files of 100 and 50
                    // bytes leaves the total at 150.
                    totalSize.element = CloseableUtil.coerceAtLeast(xFile2.size, 0L) + l;
                }
                long jElapsedRealtime = SystemClock.elapsedRealtime();
                kotlin.jvm.internal.Ref.LongRef lastUpdate = (kotlin.jvm.internal.Ref.LongRef) this.fourth;
                // The comparison is strict, so an event exactly 200 ms after the last publish
                // sends nothing.
                if (jElapsedRealtime - lastUpdate.element > 200L) {
                    lastUpdate.element = jElapsedRealtime;
                    ((kotlinx.coroutines.channels.ProducerScope) this.fifth).offer(new DirStat(fileCount.element, dirCount.element, totalSize.element));
                }
                return E2.k_2.a;
            }
            default: {
                boolean zBooleanValue = (Boolean) obj;
                String str = (String) obj2;
                if (zBooleanValue) {
                    if (((CheckBox) this.first).isChecked()) {
                        Context context = (Context) this.second;
                        T2.i.e("ctx", context);
                        String str2 = (String) this.third;
                        T2.i.e("repoPath", str2);
                        // Passwords are stored in a private preferences file, keyed by repository
                        // path.
                        SharedPreferences.Editor editorEdit = context.getSharedPreferences("twig_ixdetec_pw", 0).edit();
                        String str3 = (String) this.fourth;
                        // A null password deletes any saved entry for this repository.
                        if (str3 == null) {
                            editorEdit.remove(str2);
                        } else {
                            String strA = null;
                            try {
                                strA = SecureStore.INSTANCE.encrypt(context, str3);
                            } catch (KeyUnavailableException unused) {
                            }
                            // If encryption fails, the old entry stays untouched, yet apply still
                            // runs on the empty edit.
                            if (strA != null) {
                                editorEdit.putString(str2, strA);
                            }
                        }
                        editorEdit.apply();
                    }
                } else {
                    // A null message becomes an empty string before it is formatted into the toast
                    // text.
                    Object[] objArr = {str == null ? "" : str};
                    BrowserFragment host = (BrowserFragment) this.fifth;
                    String string = host.getString(2131624763, objArr);
                    T2.i.d("getString(...)", string);
                    host.showToast(string);
                }
                return E2.k_2.a;
            }
        }
    }
}
