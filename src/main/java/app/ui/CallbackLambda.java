package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.widget.CheckBox;

import java.io.Serializable;

import app.crypto.SecretStore;
import app.crypto.SecretStoreException;
import app.fs2.XFile;
import app.util.CloseableUtil;

/**
 * classId selects the behavior: 0 tallies a directory walk, and any other value handles the result
 * of a password prompt.
 */
public final class CallbackLambda extends T2.j_2 implements S2.p_2 {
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
    public final Object h(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0: {
                // Counts files and directories and sums sizes, publishing progress at most every 200 ms
                XFile xFile = (XFile) obj;
                XFile xFile2 = (XFile) obj2;
                T2.i.e("<anonymous parameter 0>", xFile);
                T2.i.e("file", xFile2);
                T2.o_2 totalSize = (T2.o_2) this.third;
                T2.n_2 fileCount = (T2.n_2) this.second;
                T2.n_2 dirCount = (T2.n_2) this.first;
                if (xFile2.isDirectory) {
                    dirCount.X++;
                } else {
                    fileCount.X++;
                    long l = totalSize.X;
                    // Negative file sizes count as zero.
                    totalSize.X = CloseableUtil.coerceAtLeast(xFile2.size, 0L) + l;
                }
                long jElapsedRealtime = SystemClock.elapsedRealtime();
                T2.o_2 lastUpdate = (T2.o_2) this.fourth;
                if (jElapsedRealtime - lastUpdate.X > 200L) {
                    lastUpdate.X = jElapsedRealtime;
                    ((e3.o_2) this.fifth).k(new DirStat(fileCount.X, dirCount.X, totalSize.X));
                }
                return E2.k_2.a;
            }
            default: {
                // On success with the box checked, the password is saved encrypted under repoPath.
                // A null password removes the saved entry, and an encryption failure leaves the
                // old entry in place.
                boolean zBooleanValue = (Boolean) obj;
                String str = (String) obj2;
                if (zBooleanValue) {
                    if (((CheckBox) this.first).isChecked()) {
                        Context context = (Context) this.second;
                        T2.i.e("ctx", context);
                        String str2 = (String) this.third;
                        T2.i.e("repoPath", str2);
                        SharedPreferences.Editor editorEdit = context.getSharedPreferences("twig_ixdetec_pw", 0).edit();
                        String str3 = (String) this.fourth;
                        if (str3 == null) {
                            editorEdit.remove(str2);
                        } else {
                            String strA = null;
                            try {
                                strA = SecretStore.INSTANCE.encrypt(context, str3);
                            } catch (SecretStoreException unused) {
                            }
                            if (strA != null) {
                                editorEdit.putString(str2, strA);
                            }
                        }
                        editorEdit.apply();
                    }
                } else {
                    // A null error text is shown as "".
                    Object[] objArr = {str == null ? "" : str};
                    ActivityHost host = (ActivityHost) this.fifth;
                    String string = host.getString(2131624763, objArr);
                    T2.i.d("getString(...)", string);
                    host.showMessage(string);
                }
                return E2.k_2.a;
            }
        }
    }
}
