/*
 * Dispatches one single-argument callback to one of several unrelated jobs, chosen by kind, with
 * owner cast to whatever object that job needs. The jobs are: forwarding touch events to a
 * TreemapView's gesture detector; storing a picked element in a WebPickerController; toasting the
 * outcome of a finished transfer; pairing an FTP listing entry with its normalized name; fetching
 * through an HttpDownloader; working on an owner CharSequence with an IntRange; and, for any other
 * kind, releasing a semaphore permit.
 */
package app.ui;

import android.view.MotionEvent;
import android.widget.Toast;

import app.pinning.FtpFileSystem;
import app.pinning.HttpDownloader;
import com.dormeno.app.ui.TreemapView;
import com.dormeno.app.ui.WebsiteActivity;

public final class ActionFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Kind and owner must be created as a matching pair, because invoke casts owner to the type
     * its branch expects and fails with ClassCastException on the first call otherwise.
     */
    public final int kind;
    public final Object owner;

    public ActionFunction(int i, Object obj) {
        // Arity one matches the Function1 interface this lambda implements.
        super(1);
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                MotionEvent motionEvent = (MotionEvent) obj;
                T2.i.e("it", motionEvent);
                ((TreemapView) this.owner).gestureDetector.onTouchEvent(motionEvent);
                return E2.k_2.a;
            case 1:
                Selection2 location = (Selection2) obj;
                WebPickerController inspectorPanel = (WebPickerController) this.owner;
                inspectorPanel.selectedElement = location;
                inspectorPanel.updateButtons();
                return E2.k_2.a;
            case 2:
                TransferTask navigationEvent = (TransferTask) obj;
                T2.i.e("finished", navigationEvent);
                // A cancelled transfer produces no toast at all, whether it succeeded or failed.
                if (!navigationEvent.cancelled.get()) {
                    WebsiteActivity websiteActivity = (WebsiteActivity) ((common.DownloadPrompt) this.owner).host;
                    String string = null;
                    E2.g_2 result = navigationEvent.details;
                    // A null tunnel or one holding an kotlin.Result.Failure is a failure: the exception message
                    // is shown, or resource 2131625126 when there is none.
                    if (result == null || result.X instanceof kotlin.Result.Failure) {
                        if (result != null) {
                            Throwable e = E2.g_2.a(result.X);
                            if (e != null) {
                                string = e.getMessage();
                                if (string == null) {
                                    string = ((WebsiteActivity) ((common.DownloadPrompt) this.owner).host).getString(2131625126);
                                    T2.i.d("getString(...)", string);
                                }
                            } else {
                                string = ((WebsiteActivity) ((common.DownloadPrompt) this.owner).host).getString(2131625126);
                                T2.i.d("getString(...)", string);
                            }
                        } else {
                            string = ((WebsiteActivity) ((common.DownloadPrompt) this.owner).host).getString(2131625126);
                            T2.i.d("getString(...)", string);
                        }
                    } else {
                        // A non-null result that is not a Failure counts as success and shows
                        // resource 2131625124 instead of the failure text.
                        string = ((WebsiteActivity) ((common.DownloadPrompt) this.owner).host).getString(2131625124);
                    }
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(websiteActivity, string, 1).show();
                }
                return E2.k_2.a;
            case 3:
                org.apache.commons.net.ftp.FTPFile fTPFile = (org.apache.commons.net.ftp.FTPFile) obj;
                T2.i.e("it", fTPFile);
                String name = fTPFile.getName();
                T2.i.d("getName(...)", name);
                // The FTPFile is kept unchanged next to its normalized name, so callers can match
                // on the name and still reach the original entry.
                return new kotlin.Pair(fTPFile, FtpFileSystem.normalizeName(name));
            case 4:
                try {
                // obj must be a Number, and its long value is what fetch receives; an IOException
                // is passed through sneakyThrow, so it reaches callers as the same checked
                // exception even though invoke does not declare it.
                return ((HttpDownloader) this.owner).fetch(((Number) obj).longValue());
                } catch (java.io.IOException e) {
                    throw sneakyThrow(e);
                }
            // Kind 5 (a connected client of the other version's native SMB set) is in ActionFunctionDetached.
            case 6:
                kotlin.ranges.IntRange match = (kotlin.ranges.IntRange) obj;
                T2.i.e("it", match);
                // For this kind, owner must be a CharSequence and the argument an IntRange.
                return b3.j_2.g1((CharSequence) this.owner, match);
            default:
                ((kotlinx.coroutines.sync.Semaphore) this.owner).release();
                return E2.k_2.a;
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // it is; the RuntimeException return type only lets callers write "throw sneakyThrow(e)",
        // and the method never returns normally.
        throw (T) thrown;
    }
}
