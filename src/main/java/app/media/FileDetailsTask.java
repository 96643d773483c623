/*
 * Builds a file's details dialog in two steps. A kind 2 task calls DetailsProvider.fullDetails,
 * turns the result into text and posts a kind 3 task to the activity's UI thread, which shows that
 * text. For kind 2, target is the file and payload the activity; for kind 3, target is the
 * activity and payload the message. In both, index is the title resource. The two constructors
 * fill the same four fields in a different parameter order.
 */
package app.media;

import android.app.Activity;

import app.dialog.DetailsProvider;
import app.dialog.Section;
import app.dialog.SectionDetails;
import app.fs2.XFile;
import app.runtime.Intrinsics;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Pair;
import kotlin.Result.Failure;

/**
 * The details dialog of a file (the image viewer's "details" action): kind 2 collects the file's
 * details on a worker thread (app.dialog.DetailsProvider.fullDetails), kind 3 shows them as a
 * message on the UI thread (was kinds 2/3 of app.media.TaskRunnable).
 */
public final class FileDetailsTask implements Runnable {

    public final int kind;
    public final Object target;
    public final int index;
    public final Object payload;

    public FileDetailsTask(Object target, int index, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    public FileDetailsTask(Object target, Object payload, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.index = index;
    }

    /** One section as text: its title, then a "  name: value" line per row. */
    public static String formatSection(Section section) {
        // A null title starts the text empty, so that section yields only its row lines, each
        // opening with a newline.
        StringBuilder sb = new StringBuilder(section.title != null ? section.title : "");
        // Each row is cast to a Pair; e.g. title "File" with the row (size, 10 KB) gives "File\n
        // size: 10 KB".
        for (Object row : section.rows) {
            Pair pair = (Pair) row;
            sb.append("\n  ").append(pair.getFirst()).append(": ").append(pair.getSecond());
        }
        return sb.toString();
    }

    /** The sections of [details] separated by blank lines. */
    public static String formatDetails(SectionDetails details) {
        StringBuilder sb = new StringBuilder();
        for (Object section : details.sections) {
            // The separator goes in only once text exists, so sections A and B give "A\n\nB" and
            // no sections give an empty string.
            if (sb.length() > 0) {
                sb.append("\n\n");
            }
            sb.append(formatSection((Section) section));
        }
        return sb.toString();
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                XFile xFile = (XFile) this.target;
                Activity activity = (Activity) this.payload;
                Intrinsics.e("$activity", activity);
                Object found = null;
                Object outcome;
                try {
                    outcome = DetailsProvider.INSTANCE.fullDetails(activity, xFile);
                } catch (Throwable error) {
                    outcome = kotlin.ResultKt.createFailure(error);
                }
                // Any Throwable from fullDetails becomes a Result failure and leaves found null,
                // so a failed lookup takes the fallback below instead of escaping run.
                if (!(outcome instanceof Failure)) {
                    found = outcome;
                }
                SectionDetails details = (SectionDetails) found;
                int titleRes = this.index;
                // On failure the dialog shows just the file's name; this constructor order makes
                // the activity the target and the message the payload, as kind 3 reads them.
                activity.runOnUiThread(new FileDetailsTask(activity, titleRes,
                        details != null ? formatDetails(details)
                                : xFile.getName(), 3));
                return;
            }
            case 3: {
                Activity activity2 = (Activity) this.target;
                Intrinsics.e("$activity", activity2);
                String message = (String) this.payload;
                Intrinsics.e("$msg", message);
                // If the activity is already finishing when the message arrives, the message is
                // dropped instead of shown.
                if (!activity2.isFinishing()) {
                    MaterialAlertDialogBuilder DialogBuilder = new MaterialAlertDialogBuilder(activity2);
                    DialogBuilder.setTitle(this.index);
                    DialogBuilder.setMessage(message);
                    DialogBuilder.setPositiveButton(17039370, null);
                    DialogBuilder.show();
                }
                return;
            }
        }
    }
}
